/*
 * Checks UtilBlog's date formatting, SharedUtils' string-array storage and UtilDisplay's density
 * buckets under Robolectric, which supplies a real Activity and application context; the density
 * test resets the qualifiers for each assertion.
 */
package br.com.norrilia.teamvillasboas.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** UtilBlog's date format, SharedUtils' string arrays and UtilDisplay's density buckets. */
@RunWith(RobolectricTestRunner.class)
public class UtilsBaseTest {

    @Test
    public void pubDateBecomesDayMonthYearAndBadDatesEmpty() {
        assertEquals("05/01/2015", UtilBlog.formatePubDate("Mon, 05 Jan 2015 10:00:00 +0000"));
        // A date not in the day-name, day, month-name, year form yields an empty string.
        assertEquals("", UtilBlog.formatePubDate("2015-01-05"));
    }

    @Test
    public void stringArraysKeepTheirValuesWithoutDuplicates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedUtils shared = new SharedUtils(activity);
        String[] fallback = {"none"};
        // Before any save the key is absent, so the fallback array is returned.
        assertArrayEquals(fallback, shared.getStringArrayFromShared("featuredImages", fallback));

        shared.saveStringArrayToShared("featuredImages", new String[] {"a", "b", "a"});
        String[] read = shared.getStringArrayFromShared("featuredImages", fallback);
        // Duplicates are dropped and the order is not fixed, so the array is sorted before the
        // comparison.
        Arrays.sort(read);
        assertArrayEquals(new String[] {"a", "b"}, read);
    }

    private static String bucket(String qualifier) {
        // The qualifier must be set before getDisplay runs, so the bucket reflects the new
        // density.
        RuntimeEnvironment.setQualifiers(qualifier);
        return new UtilDisplay().getDisplay(RuntimeEnvironment.getApplication());
    }

    @Test
    public void densitiesMapToTheirBuckets() {
        assertEquals(UtilDisplay.TELA_LDPI, bucket("ldpi"));
        assertEquals(UtilDisplay.TELA_MDPI, bucket("mdpi"));
        // tvdpi and, further down, xxxhdpi are both expected in the MDPI bucket.
        assertEquals(UtilDisplay.TELA_MDPI, bucket("tvdpi"));
        assertEquals(UtilDisplay.TELA_HDPI, bucket("hdpi"));
        assertEquals(UtilDisplay.TELA_XHDPI, bucket("xhdpi"));
        assertEquals(UtilDisplay.TELA_MDPI, bucket("xxxhdpi"));
    }
}
