package br.com.norrilia.teamvillasboas.rss;

import android.app.Activity;

/**
 * Reads an RSS 2.0 feed into the blog table.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class SimpleRss2Parser {

    public SimpleRss2Parser(Activity activity, String url) {
        throw new UnsupportedOperationException();
    }

    public void doParser() {
        throw new UnsupportedOperationException();
    }
}
