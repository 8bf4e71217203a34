package br.com.norrilia.teamvillasboas.transaction;

import android.app.Activity;

import java.io.IOException;

import org.json.JSONException;

/**
 * Downloads the class schedule.
 * Not implemented yet: a shell with only the members existing code calls.
 */
public class ClassScheduleTransaction {

    public ClassScheduleTransaction(Activity activity) {
        throw new UnsupportedOperationException();
    }

    public String getClassSchedule() throws IOException, JSONException {
        throw new UnsupportedOperationException();
    }
}
