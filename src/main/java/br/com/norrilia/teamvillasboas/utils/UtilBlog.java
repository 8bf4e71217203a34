/*
 * Turns parsed RSS items into rows for the blog content provider and replaces the stored feed with
 * them: all old rows are deleted, then the new ones are bulk inserted. Each date is rewritten from
 * the RSS pubDate form into day/month/year text before it is stored.
 */
package br.com.norrilia.teamvillasboas.utils;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import br.com.norrilia.teamvillasboas.database.ProviderBlog;
import br.com.norrilia.teamvillasboas.rss.RSSItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UtilBlog {

	private static final String TAG = UtilBlog.class.getSimpleName();

    public UtilBlog(){}

    /**
     * Builds one ContentValues per item in list order. getLink() must be non-null, or the toString
     * call throws.
     */
    public static void updateTable(Context context, List<RSSItem> rssItems){

        List<ContentValues> feeds = new ArrayList<ContentValues>();

        feeds.clear();
        for (int i = 0; i < rssItems.size(); i++) {
            ContentValues values = new ContentValues();

            values.put("blog_data", formatePubDate(rssItems.get(i).getDate()));
            values.put("blog_titulo", rssItems.get(i).getTitle());
            values.put("blog_descricao", rssItems.get(i).getDescription());
            values.put("blog_conteudo", rssItems.get(i).getContent());
            values.put("blog_link", rssItems.get(i).getLink().toString());

            feeds.add(values);
        }

        // An empty list leaves the table untouched, so a feed that returns no items keeps the
        // previous rows.
        if (!feeds.isEmpty()) {

            // The selection "1" is a condition that is true for every row in an SQL WHERE clause,
            // so this clears the table.
            int j = context.getContentResolver().delete(ProviderBlog.CONTENT_URI, "1", null);
            Log.i(TAG, "removeu: " + j + " feeds");

            ContentValues[] cvFeeds = new ContentValues[feeds.size()];
            cvFeeds = feeds.toArray(cvFeeds);
            j = context.getContentResolver().bulkInsert(ProviderBlog.CONTENT_URI, cvFeeds);
            Log.i(TAG, "inseriu: " + j + " feeds");

        } else {
            Log.i(TAG, "Sem feeds");
        }

    }

    public static String formatePubDate(String stData){
        String format = "EEE, dd MMM yyyy HH:mm:ss Z";
        // Locale.ENGLISH lets English day and month names such as "Mon" and "Jan" parse whatever
        // the device language is.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);

        String format2 = "dd/MM/yyyy";
        SimpleDateFormat sdf2 = new SimpleDateFormat(format2, Locale.getDefault());

        Date data;
        String data2 = "";

        try {
            data = sdf.parse(stData);
            // The parsed instant is formatted in the device's default time zone, so a time near
            // midnight can land on the previous or next day.
            data2 = sdf2.format(data);
        } catch (ParseException e) {
            // When parsing fails the method returns "", and that empty text is what gets stored as
            // the date.
            Log.e(TAG, "ParseException - " + e);
        }

        return data2;
    }


	
}
