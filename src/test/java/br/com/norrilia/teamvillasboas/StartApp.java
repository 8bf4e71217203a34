package br.com.norrilia.teamvillasboas;

import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * Starts the program as the host would (README, "Start"): the splash with its setup, MainActivity
 * and its first sync, against the stub server. Prints what the screen shows, tab by tab, ending on
 * the first tab. Not a test: surefire runs it only by name.
 */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a common phone screen
public class StartApp {

    @Test
    public void start() throws Exception {
        // As on a phone: touch mode, so lists select no row and keep their top in view.
        ((Instrumentation) Class.forName("androidx.test.platform.app.InstrumentationRegistry")
                .getMethod("getInstrumentation").invoke(null)).setInTouchMode(true);
        MainActivity main = MainActivityTest.start();
        TabLayout tabs = main.findViewById(R.id.tabs);
        System.out.println("\n== " + main.getClass().getSimpleName() + ": " + texts(main.findViewById(R.id.toolbar)));
        // Tab 0 comes last, so the run ends on the first tab after each other tab has been opened
        // once.
        for (int i : new int[] {1, 2, 3, 4, 5, 0}) {
            tabs.getTabAt(i).select();
            // The condition never holds, so this always idles the full three seconds (300 steps of
            // 10 ms) while the page loads.
            TestUtils.until(3, () -> false);
            // A page whose fragment has no view yet prints an empty line.
            View page = MainActivityTest.page(main, i).getView();
            System.out.println("== Aba selecionada: " + tabs.getTabAt(tabs.getSelectedTabPosition()).getText()
                    + (i == 0 ? " (imagens em destaque: " + MainActivityTest.homeImages(main) + ")" : ""));
            System.out.println(page == null ? "" : texts(page));
        }
    }

    /**
     * Gives one line per visible, non-empty text, indented two spaces, in child order.
     */
    private static String texts(View v) {
        // A view that is not shown hides its whole subtree, so nothing under it is printed.
        if (!v.isShown()) {
            return "";
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            // Line breaks become spaces, so one view never spans two output lines.
            return t.isEmpty() ? "" : "  " + t.replace("\n", " ") + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                // A pager keeps its neighbour pages beside the one on screen.
                if (!(v instanceof ViewPager) || child.getLeft() == v.getScrollX()) {
                    sb.append(texts(child));
                }
            }
        }
        return sb.toString();
    }
}
