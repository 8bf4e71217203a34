/*
 * doParser fetches the feed and closes the stream before handing the parsed list on. parse walks
 * the pull-parser events with one field map that exists only between an item's start and end tags.
 * addItem turns each finished map into an RSSItem through value, which turns absent fields into
 * empty strings.
 */
package br.com.norrilia.teamvillasboas.rss;

import android.app.Activity;
import android.util.Xml;

import br.com.norrilia.teamvillasboas.utils.UtilBlog;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the RSS 2.0 feed at the given URL and hands its items to UtilBlog.updateTable, which
 * replaces the blog table through ProviderBlog. Every failure (network, bad XML, provider) is
 * only logged: a broken feed must not fail the update that runs it.
 */
public class SimpleRss2Parser {

    private static final String TAG = SimpleRss2Parser.class.getSimpleName();

    private Activity activity;
    private String url;

    public SimpleRss2Parser(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void doParser() {
        try {
            HttpClient client = new DefaultHttpClient();
            // Only connecting is bounded, at 10 s.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
            HttpResponse response = client.execute(new HttpGet(url));
            // Any status but 200 ends the run before the body is read, so updateTable is not
            // called for this feed.
            if (response.getStatusLine().getStatusCode() != 200) {
                UtilLog.LOGW(TAG, "feed " + url + ": HTTP " + response.getStatusLine().getStatusCode());
                return;
            }
            InputStream in = response.getEntity().getContent();
            List<RSSItem> items;
            try {
                items = parse(in);
            } finally {
                in.close();
            }
            UtilLog.LOGD(TAG, items.size() + " posts em " + url);
            UtilBlog.updateTable(activity, items);
        } catch (Exception e) {
            UtilLog.LOGE(TAG, "feed " + url + " falhou: " + e.getMessage(), e);
        }
    }

    private List<RSSItem> parse(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // Without namespace processing "content:encoded" keeps its prefix in getName().
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // A null encoding lets the parser take it from the XML declaration or the stream itself.
        parser.setInput(in, null);

        List<RSSItem> items = new ArrayList<RSSItem>();
        // Null outside an item, so channel-level tags such as the feed's own title and link are
        // not collected.
        Map<String, String> fields = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if ("item".equals(parser.getName())) {
                    fields = new HashMap<String, String>();
                } else if (fields != null) {
                    String name = parser.getName();
                    // nextText leaves the parser on this element's end tag, so next() moves past
                    // it. A tag repeated inside one item keeps its last value.
                    fields.put(name, parser.nextText().trim());
                }
            } else if (event == XmlPullParser.END_TAG && "item".equals(parser.getName()) && fields != null) {
                addItem(items, fields);
                fields = null;
            }
            event = parser.next();
        }
        return items;
    }

    /** An item without a valid link is skipped: the blog table stores the link as text. */
    private void addItem(List<RSSItem> items, Map<String, String> f) {
        try {
            // A missing link becomes the empty string, which new URL rejects. For example, an item
            // with only <title>Foo</title> is logged as "item sem link: Foo" and left out.
            URL link = new URL(value(f, "link"));
            items.add(new RSSItem(value(f, "title"), link, value(f, "description"), value(f, "content:encoded"), value(f, "pubDate")));
        } catch (MalformedURLException e) {
            UtilLog.LOGW(TAG, "item sem link: " + value(f, "title"));
        }
    }

    private static String value(Map<String, String> f, String key) {
        String v = f.get(key);
        // Absent fields come back as "" rather than null, so the RSSItem built here holds no null
        // strings.
        return v == null ? "" : v;
    }
}
