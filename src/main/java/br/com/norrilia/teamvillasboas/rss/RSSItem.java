package br.com.norrilia.teamvillasboas.rss;

import java.net.URL;

/**
 * One item of an RSS feed: title, link (never null), description (HTML), content:encoded and the
 * raw pubDate.
 */
public class RSSItem {

    private String title;
    /**
     * SimpleRss2Parser builds an item only after this URL parses, so it is never null there.
     */
    private URL link;
    private String description;
    private String content;
    private String date;

    /**
     * Values are stored as given. SimpleRss2Parser passes "" for a missing tag, never null.
     */
    public RSSItem(String title, URL link, String description, String content, String date) {
        this.title = title;
        this.link = link;
        this.description = description;
        this.content = content;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public URL getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }
}
