/*
 * Sends requests to the stub server's control paths so that tests can reset it, take it down, or
 * read its recorded state as JSON. All three public methods go through call, which returns the
 * response body as text. Tests call reset in their set-up, before any activity can start a chat
 * poll.
 */
package br.com.norrilia.teamvillasboas;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import br.com.norrilia.teamvillasboas.tasks.CheckMessageTask;

/** Test helper: drives the stub server that stubs/run.sh starts (reset, down, state). */
public final class StubServer {

    private StubServer() {
    }

    /**
     * Also clears the chat poll's pending flag: a poll that an earlier test's end cut off never
     * posts its result, and every later check would be skipped.
     */
    public static void reset() {
        // An empty form still makes call write a body, so this request goes out as a POST with no
        // fields.
        call("/__stub/reset", "");
        try {
            // The private static field is reached by reflection. If it is renamed,
            // getDeclaredField throws and reset fails the test.
            Field running = CheckMessageTask.class.getDeclaredField("running");
            running.setAccessible(true);
            running.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void down(boolean down) {
        call("/__stub/down", "down=" + (down ? "1" : "0"));
    }

    public static JSONObject state() {
        try {
            // A null form leaves doOutput off, so this request is a plain GET.
            return new JSONObject(call("/__stub/state", null));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String call(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://fitapi.example" + path).openConnection();
            // setDoOutput(true) turns the request into a POST.
            if (form != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                return buf.toString("UTF-8");
            }
        } catch (Exception e) {
            // Any failure, including an HTTP error status that makes getInputStream throw, is
            // reported as the server being unreachable.
            throw new IllegalStateException("stub server not reachable: run the tests with bash stubs/run.sh", e);
        }
    }
}
