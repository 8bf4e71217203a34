/*
 * Robolectric test of the app's start-up against the stub server. start() builds the splash,
 * follows the activity it starts into MainActivity and polls until Home's slideshow has frames.
 * page() reaches a tab's fragment through the pager adapter, and homeImages() counts the slideshow
 * frames, giving 0 while the view or animation is missing. The test then checks the tab count, the
 * featured images and the about tab against StubServer.state().
 */
package br.com.norrilia.teamvillasboas;

import static br.com.norrilia.teamvillasboas.TestUtils.until;
import static br.com.norrilia.teamvillasboas.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The start: the splash runs setup against the stub server, then MainActivity and its first sync. */
@RunWith(StubServerRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Each test starts from the stub server's initial state.
        StubServer.reset();
    }

    static Fragment page(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.container);
        // For a position it already holds, instantiateItem returns that fragment, otherwise it
        // creates one, so the test reads the tab's real view.
        return (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, position);
    }

    static int homeImages(MainActivity main) {
        Fragment home = page(main, 0);
        ImageView img = home.getView() == null ? null : home.getView().findViewById(R.id.img_destaque);
        // Home shows a plain resource when it has no images, so anything but an AnimationDrawable
        // counts as 0 and waitFor keeps polling.
        return img != null && img.getDrawable() instanceof AnimationDrawable
                ? ((AnimationDrawable) img.getDrawable()).getNumberOfFrames() : 0;
    }

    /** Launches the splash, waits for setup and MainActivity, then for the first sync to reach Home. */
    static MainActivity start() throws InterruptedException {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built with the intent the splash sent, as the app itself would start it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> homeImages(main) > 0);
        return main;
    }

    @Test
    public void startEndsOnMainWithSixTabsAndTheFeaturedImagesOnHome() throws Exception {
        MainActivity main = start();
        assertEquals(6, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
        assertEquals(6, ((ViewPager) main.findViewById(R.id.container)).getAdapter().getCount());
        JSONObject state = StubServer.state();
        // Each featured image must become one frame; FragmentHome drops files that do not decode,
        // which would make the counts differ.
        assertEquals(state.getJSONObject("featured").getJSONArray("images").length(), homeImages(main));

        // Each tab shows what setup brought from the server.
        TabLayout tabs = main.findViewById(R.id.tabs);
        tabs.getTabAt(5).select();
        // With a condition that is always false, until only waits, which gives the pager time to
        // create tab 5's view.
        until(2, () -> false);
        View about = page(main, 5).getView();
        JSONObject trainer = state.getJSONObject("trainer");
        assertEquals(trainer.getString("firstname") + " " + trainer.getString("lastname"),
                ((TextView) about.findViewById(R.id.txt_trainer_nome)).getText().toString());
        // The about list holds one row more than the stub server's blog posts.
        assertEquals(1 + state.getJSONObject("blog").getJSONArray("posts").length(),
                ((ListView) about.findViewById(R.id.lst_about)).getAdapter().getCount());
    }
}
