package br.com.norrilia.teamvillasboas;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Starts the program as the host would (README, "Start"): the splash with its setup, MainActivity
 * and its first sync, against the stub server. Prints what the screen shows, tab by tab, ending on
 * the first tab. Not a test: surefire runs it only by name.
 */
@RunWith(StubServerRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = MainActivityTest.start();
        TabLayout tabs = main.findViewById(R.id.tabs);
        System.out.println("\n== " + main.getClass().getSimpleName() + ": " + texts(main.findViewById(R.id.toolbar)));
        for (int i : new int[] {1, 2, 3, 4, 5, 0}) {
            tabs.getTabAt(i).select();
            MainActivityTest.until(3, () -> false);
            View page = MainActivityTest.page(main, i).getView();
            System.out.println("== Aba selecionada: " + tabs.getTabAt(tabs.getSelectedTabPosition()).getText()
                    + (i == 0 ? " (imagens em destaque: " + MainActivityTest.homeImages(main) + ")" : ""));
            System.out.println(page == null ? "" : texts(page));
        }
    }

    private static String texts(View v) {
        if (!v.isShown()) {
            return "";
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            return t.isEmpty() ? "" : "  " + t.replace("\n", " ") + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
