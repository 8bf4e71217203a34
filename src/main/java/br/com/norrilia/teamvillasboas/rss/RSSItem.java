package br.com.norrilia.teamvillasboas.rss;

import java.net.URL;

/**
 * One item of an RSS feed.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class RSSItem {

    public String getTitle() {
        throw new UnsupportedOperationException();
    }

    public URL getLink() {
        throw new UnsupportedOperationException();
    }

    public String getDescription() {
        throw new UnsupportedOperationException();
    }

    public String getContent() {
        throw new UnsupportedOperationException();
    }

    public String getDate() {
        throw new UnsupportedOperationException();
    }
}
