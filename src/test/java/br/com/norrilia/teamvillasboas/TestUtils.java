package br.com.norrilia.teamvillasboas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import br.com.norrilia.teamvillasboas.database.DatabaseHandler;

/** Test helper: runs the main looper while async work ends, and counts rows of the app's database. */
public final class TestUtils {

    private TestUtils() {
    }

    /**
     * Idles the main looper until done holds or about the seconds pass; returns done. Counted in
     * steps: in the sandbox System.currentTimeMillis() is the looper's clock, which idling moves.
     */
    public static boolean until(int seconds, BooleanSupplier done) throws InterruptedException {
        // done is checked before each step, so a condition that already holds returns at once. 60
        // seconds allows at most 6000 steps.
        for (int i = 0; i < seconds * 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background threads real time between idles. The bound counts steps,
            // not the clock.
            Thread.sleep(10);
        }
        // Checked once more, so a condition reached on the last step still counts.
        return done.getAsBoolean();
    }

    /** As until, failing the test when done does not hold within a minute. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        assertTrue("the async work did not end", until(60, done));
    }

    /** The first column of the first row of a query, e.g. a SELECT COUNT(*). */
    public static int count(Context context, String sql) {
        SQLiteDatabase db = new DatabaseHandler(context).getReadable();
        Cursor c = db.rawQuery(sql, null);
        // Expects a row. On an empty result moveToFirst is false and getInt throws.
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.close();
        return n;
    }
}
