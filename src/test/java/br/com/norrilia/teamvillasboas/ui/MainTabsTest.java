/*
 * Hosts each of MainActivity's tab fragments in a bare AppCompatActivity by adding it to
 * android.R.id.content and idling the main looper, so the fragment runs without the pager. Tests
 * seed what a tab reads, such as image files under the app's files folder, database tables, the
 * blog content provider and SharedUtils flags. Each test then shows a fresh fragment and checks
 * its views, adapter counts and the intents it starts. The stub server is reset before each test,
 * and the video test marks it down to check what the tab keeps.
 */
package br.com.norrilia.teamvillasboas.ui;

import static br.com.norrilia.teamvillasboas.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import br.com.norrilia.teamvillasboas.StubServerRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.StubServer;
import br.com.norrilia.teamvillasboas.adapter.BlogDBAdapter;
import br.com.norrilia.teamvillasboas.database.ProviderBlog;
import br.com.norrilia.teamvillasboas.database.TableClassSchedule;
import br.com.norrilia.teamvillasboas.database.TableTrainerInfo;
import br.com.norrilia.teamvillasboas.objects.ClassSchedule;
import br.com.norrilia.teamvillasboas.objects.TrainerInfo;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilDisplay;

/** The Home, class schedule, video and About tabs, each hosted as MainActivity's pager hosts it. */
@RunWith(StubServerRunner.class)
public class MainTabsTest {

    /**
     * Host activity, rebuilt before every test so fragments from one test are not left over in the
     * next.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        StubServer.reset();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private <F extends Fragment> F show(F fragment) {
        // commitNow attaches the fragment synchronously, and the idle then runs any work it posted
        // to the main looper; the same fragment is returned with its own type.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void homeShowsTheCachedImagesAndKeepsThemWhenADownloadFails() throws Exception {
        // Calling animStop, animate(null) and animStart on a fragment that was never attached, and
        // so has no view, must not throw.
        FragmentHome early = new FragmentHome();
        early.animStop();
        early.animate(null);
        early.animStart();

        // The images go where FragmentHome reads them: destaques/android_ plus the display value
        // UtilDisplay reports, inside getFilesDir.
        File folder = new File(activity.getFilesDir(), "destaques/android_" + new UtilDisplay().getDisplay(activity));
        folder.mkdirs();
        for (String name : new String[] {"1.png", "2.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // Each file is a small 4 by 4 ARGB bitmap saved as PNG; only the number of frames
                // is checked, not the picture.
                android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 90, out);
            }
        }
        // Two cached files give an AnimationDrawable of two frames, already running once the
        // fragment is shown.
        FragmentHome home = show(new FragmentHome());
        ImageView img = home.getView().findViewById(R.id.img_destaque);
        AnimationDrawable anim = (AnimationDrawable) img.getDrawable();
        assertEquals(2, anim.getNumberOfFrames());
        assertTrue(anim.isRunning());

        // Stopping and then calling animate(null) keeps the two cached frames.
        home.animStop();
        home.animate(null);
        home.animStart();
        assertEquals(2, ((AnimationDrawable) img.getDrawable()).getNumberOfFrames());

        // Pointing animate at a folder that was never created replaces the animation with a
        // drawable that is not an AnimationDrawable.
        home.animate(new File(activity.getFilesDir(), "vazia"));
        assertTrue(!(img.getDrawable() instanceof AnimationDrawable));
    }

    /**
     * Builds a class for a weekday given as a string index; only weekday and name differ between
     * calls.
     */
    private static ClassSchedule aula(String weekday, String name) {
        ClassSchedule c = new ClassSchedule();
        c.setWeekday(weekday);
        c.setName(name);
        c.setTeacher("Ana");
        c.setInit("18:30");
        c.setDuration("60");
        return c;
    }

    /**
     * Moves the schedule pager to the given page and finds the child fragment whose position
     * argument matches, because the pager can keep neighbouring pages alive; throws if none
     * matches.
     */
    private ListView day(FragmentClass fc, int position) {
        ViewPager pager = fc.getView().findViewById(R.id.pager_class);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : fc.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == position) {
                return f.getView().findViewById(R.id.lst_class_schedule);
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void eachWeekdayListsItsOwnClasses() {
        // Before ClassScheduleHas is set, the empty text is shown and the pager is gone.
        FragmentClass off = show(new FragmentClass());
        assertEquals(View.VISIBLE, off.getView().findViewById(R.id.txt_class_empty).getVisibility());
        assertEquals(View.GONE, off.getView().findViewById(R.id.pager_class).getVisibility());

        TableClassSchedule table = new TableClassSchedule(activity);
        // Weekdays 0 and 2 get two classes and one class; page 0 lists its two in insertion order,
        // page 2 lists its one and page 6 lists none.
        table.addClassSchedule(aula("0", "Spinning"));
        table.addClassSchedule(aula("0", "Pilates"));
        table.addClassSchedule(aula("2", "Yoga"));
        // The flag is set before the second fragment is created, so that fragment shows the pager
        // instead of the empty text.
        new SharedUtils(activity).saveIntToShared("ClassScheduleHas", 1);
        FragmentClass fc = show(new FragmentClass());

        ListView monday = day(fc, 0);
        assertEquals(2, monday.getAdapter().getCount());
        assertEquals("Spinning", ((ClassSchedule) monday.getAdapter().getItem(0)).getName());
        ListView wednesday = day(fc, 2);
        assertEquals(1, wednesday.getAdapter().getCount());
        assertEquals("Yoga", ((ClassSchedule) wednesday.getAdapter().getItem(0)).getName());
        assertEquals(0, day(fc, 6).getAdapter().getCount());
    }

    @Test
    public void videosAreListedAndATapPlaysTheVideo() throws Exception {
        FragmentYoutube yt = show(new FragmentYoutube());
        ListView list = yt.getView().findViewById(R.id.lst_youtube);
        // The three videos arrive from the stub server asynchronously, so the test waits for an
        // adapter that has three rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Agachamento: a execução correta", ((TextView) row.findViewById(R.id.txt_youtube_titulo)).getText().toString());
        // The thumbnail loads after the row is built; once it has loaded, the play icon is visible
        // and the progress spinner is gone.
        waitFor(() -> row.findViewById(R.id.img_youtube_play).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row.findViewById(R.id.prg_youtube_thumbnail).getVisibility());

        // Tapping row 1 starts PlayerActivity with that video's id; PlayerActivity passes the id
        // on in an ACTION_VIEW intent and finishes itself.
        shadowOf(list).performItemClick(1);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("tvbAgacha02", player.getStringExtra("VIDEO_ID"));

        PlayerActivity p = Robolectric.buildActivity(PlayerActivity.class, player).setup().get();
        Intent view = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("tvbAgacha02"));
        assertTrue(p.isFinishing());

        // A null id, an empty id or the literal text null starts nothing and finishes at once; the
        // unavailable-video toast is checked after the loop.
        for (String none : new String[] {null, "", "null"}) {
            PlayerActivity q = Robolectric.buildActivity(PlayerActivity.class,
                    new Intent(activity, PlayerActivity.class).putExtra("VIDEO_ID", none)).setup().get();
            assertNull(shadowOf(q).getNextStartedActivity());
            assertTrue(q.isFinishing());
        }
        assertEquals("Vídeo indisponível.", ShadowToast.getTextOfLatestToast());

        // Server down: an alert, and the stored list stays.
        StubServer.down(true);
        // With the server down, a new fragment shows an alert but still lists the three videos
        // from the earlier fetch.
        FragmentYoutube again = show(new FragmentYoutube());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(3, ((ListView) again.getView().findViewById(R.id.lst_youtube)).getAdapter().getCount());
    }

    @Test
    public void aboutShowsTheTrainerAndThePostsWhenTheBlogIsOn() {
        // One trainer row with no email, plus two posts inserted through the blog content
        // provider.
        TrainerInfo t = new TrainerInfo();
        t.setFirstName("Carlos");
        t.setLastName("Villas Boas");
        t.setBiography("Personal trainer");
        t.setPhone("+5511999990000");
        new TableTrainerInfo(activity).addTrainerInfo(t);
        for (String titulo : new String[] {"Post 1", "Post 2"}) {
            ContentValues cv = new ContentValues();
            cv.put(BlogDBAdapter.BLOG_FEED_TITULO, titulo);
            cv.put(BlogDBAdapter.BLOG_FEED_DESCRICAO, "<p>texto</p>");
            cv.put(BlogDBAdapter.BLOG_FEED_DATA, "05/01/2015");
            cv.put(BlogDBAdapter.BLOG_FEED_LINK, "https://blog.example/" + titulo.replace(" ", ""));
            activity.getContentResolver().insert(ProviderBlog.CONTENT_URI, cv);
        }

        // With BlogHas unset, the list has a single row even though two posts exist.
        FragmentAbout off = show(new FragmentAbout());
        ListView offList = off.getView().findViewById(R.id.lst_about);
        assertEquals(1, offList.getAdapter().getCount());

        new SharedUtils(activity).saveIntToShared("BlogHas", 1);
        // Once BlogHas is 1, the list has three rows, the two posts following the trainer row, and
        // the email view is hidden because no email was set.
        FragmentAbout about = show(new FragmentAbout());
        View v = about.getView();
        ListView list = v.findViewById(R.id.lst_about);
        assertEquals("Carlos Villas Boas", ((TextView) v.findViewById(R.id.txt_trainer_nome)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.txt_trainer_email).getVisibility());
        assertEquals(3, list.getAdapter().getCount());

        // The phone view starts a dial intent, and tapping row 2 opens the link stored for the
        // second post.
        v.findViewById(R.id.txt_trainer_phone).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(list).performItemClick(2);
        assertEquals("https://blog.example/Post2", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
