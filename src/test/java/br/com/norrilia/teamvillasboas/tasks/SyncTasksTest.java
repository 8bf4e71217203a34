/*
 * Drives the app's background tasks against the stub server and checks the tables, preferences and
 * files they leave behind. Tasks that report through a callback are awaited with
 * TestUtils.waitFor, which idles the main looper until a flag set by the callback turns true.
 * Tasks that return a string are blocked on with get, and the looper is idled afterwards.
 * StubServer.reset runs before each test, and down(true) makes the requests that follow fail.
 */
package br.com.norrilia.teamvillasboas.tasks;

import static br.com.norrilia.teamvillasboas.TestUtils.count;
import static br.com.norrilia.teamvillasboas.TestUtils.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import br.com.norrilia.teamvillasboas.ActivitySplash;
import br.com.norrilia.teamvillasboas.StubServerRunner;
import br.com.norrilia.teamvillasboas.MainActivity;
import br.com.norrilia.teamvillasboas.StubServer;
import br.com.norrilia.teamvillasboas.database.ProviderBlog;
import br.com.norrilia.teamvillasboas.database.TableFeatured;
import br.com.norrilia.teamvillasboas.database.TableMessage;
import br.com.norrilia.teamvillasboas.database.TableSerie;
import br.com.norrilia.teamvillasboas.database.TableUpdate;
import br.com.norrilia.teamvillasboas.objects.Chat;
import br.com.norrilia.teamvillasboas.objects.Update;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilDownloadImage;

/** First-launch setup, the update check and its sync, the series sync, and the featured and profile image downloads, against the stub server. */
@RunWith(StubServerRunner.class)
public class SyncTasksTest {

    private Activity activity;
    private SharedUtils shared;

    @Before
    public void setUp() {
        StubServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shared = new SharedUtils(activity);
    }

    @Test
    public void splashSetupFillsThePublicContentThenOpensMain() throws Exception {
        // The splash starts the setup on its own. The test waits until the splash finishes and
        // then checks which activity it opened.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        waitFor(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default passed is true, so reading false shows the setup wrote the flag.
        assertFalse(shared.getBooleanFromShared("FirstTime", true));

        assertEquals(3, shared.getStringArrayFromShared("featuredImages", new String[0]).length);
        // The featured row stays unverified until DownloadFeaturedTask has fetched the images, as
        // the featured test below shows.
        assertEquals(0, new TableFeatured(activity).getAllFeatured().get(0).getIsVerified());
        assertEquals(1, count(activity, "SELECT COUNT(*) FROM TrainerInfo WHERE firstName = 'Rafael'"));
        assertEquals(1, shared.getIntFromShared("BlogHas"));
        assertEquals("https://blog.example/feed", shared.getStringFromShared("BlogUrl", ""));
        // Blog posts are read through the content provider's URI rather than a table class.
        Cursor posts = activity.getContentResolver().query(ProviderBlog.CONTENT_URI, null, null, null, null);
        assertEquals(2, posts.getCount());
        posts.close();
        // The post's date is stored as day/month/year.
        assertEquals(1, count(activity, "SELECT COUNT(*) FROM FeedBlog WHERE blog_data = '05/12/2026' AND blog_link = 'https://blog.example/cinco-dicas'"));
        assertEquals(1, shared.getIntFromShared("ClassScheduleHas"));
        assertEquals(2, count(activity, "SELECT COUNT(*) FROM Classschedule WHERE weekday = '0'"));
        assertEquals(2, count(activity, "SELECT COUNT(*) FROM InappTraining"));
        // The demo series for training 301 is stored locked.
        assertEquals(1, count(activity, "SELECT COUNT(*) FROM DemoSeries WHERE training_id = 301 AND serie_islock = 1"));
        assertEquals(2, count(activity, "SELECT COUNT(*) FROM DemoExercise"));
        Update dates = new TableUpdate(activity).getAllUpdate().get(0);
        // The blog date takes the server's value, while the profile date keeps the default.
        assertEquals("2026-12-05 08:00:00", dates.getBlog());
        assertEquals(Update.DEFAULT_DATE, dates.getProfile());
    }

    @Test
    public void setupCallsBackWithTheServerDown() throws Exception {
        StubServer.down(true);
        AtomicBoolean called = new AtomicBoolean();
        new SetupTask(activity, false, () -> called.set(true)).execute();
        waitFor(called::get);
        // With the server down, setup still calls back, stores no featured rows and leaves one
        // dates row.
        assertEquals(0, new TableFeatured(activity).getFeaturedCount());
        assertEquals(1, new TableUpdate(activity).getUpdateCount());
    }

    private List<Integer> check() throws InterruptedException {
        return check(null);
    }

    /** As MainActivity's poll starts them: logged off without a user, else logged on. */
    private List<Integer> check(User user) throws InterruptedException {
        // Lambdas cannot assign locals, so the result and the done flag go through atomics.
        AtomicReference<List<Integer>> tables = new AtomicReference<>();
        AtomicBoolean called = new AtomicBoolean();
        if (user == null) {
            new CheckUpdateTaskLogoff(activity, t -> {
                tables.set(t);
                called.set(true);
            }).execute();
        } else {
            new CheckUpdateTaskLogOn(activity, user, t -> {
                tables.set(t);
                called.set(true);
            }).execute();
        }
        waitFor(called::get);
        return tables.get();
    }

    @Test
    public void updateCheckReportsStaleModulesUntilDoUpdateRanThem() throws Exception {
        List<Integer> stale = check();
        // A fresh logged-off check reports these four module numbers as stale, in this order.
        assertEquals(Arrays.asList(50, 60, 40, 100), stale);

        AtomicBoolean synced = new AtomicBoolean();
        new DoUpdateTask(activity, stale, () -> synced.set(true)).execute();
        waitFor(synced::get);
        // After DoUpdateTask ran them, a second check reports an empty list, not null.
        assertEquals(new ArrayList<Integer>(), check());
        // Logged in, the never fetched profile is stale too.
        User user = new User();
        user.setApiKey("key-trainee-101");
        assertEquals(Arrays.asList(80), check(user));

        // A failed check clears the flag MainActivity set and calls back with null.
        shared.saveBooleanToShared("isUpdating", true);
        StubServer.down(true);
        assertNull(check());
        assertFalse(shared.getBooleanFromShared("isUpdating", true));
    }

    @Test
    public void featuredDownloadLeavesTheImagesInTheDensityFolder() throws Exception {
        AtomicBoolean called = new AtomicBoolean();
        // Setup runs first so that the featured addresses are in preferences.
        new SetupTask(activity, false, () -> called.set(true)).execute();
        waitFor(called::get);

        // As MainActivity.checkFeaturedImages starts it.
        AtomicReference<File> folder = new AtomicReference<>();
        called.set(false);
        // The flag is set as MainActivity sets it; the asserts below show that the task clears it.
        shared.saveBooleanToShared("isUpdating", true);
        new DownloadFeaturedTask(activity, shared.getStringArrayFromShared("featuredImages", new String[0]), f -> {
            folder.set(f);
            called.set(true);
        }).execute();
        waitFor(called::get);
        // The images land under files/destaques, in a folder for the screen density, mdpi here.
        assertEquals(new File(activity.getFilesDir(), "destaques/android_mdpi"), folder.get());
        String[] names = folder.get().list();
        // Sorting makes the check independent of the order in which the files were written.
        Arrays.sort(names);
        assertArrayEquals(new String[] {"1_treino_funcional.png", "2_aulas_coletivas.png", "3_loja_de_treinos.png"}, names);
        assertTrue(new File(folder.get(), names[0]).length() > 0);
        // A full download marks the featured row verified and clears the updating flag.
        assertEquals(1, new TableFeatured(activity).getAllFeatured().get(0).getIsVerified());
        assertFalse(shared.getBooleanFromShared("isUpdating", true));

        // A missing image fails the download and hands a null folder.
        called.set(false);
        new DownloadFeaturedTask(activity, new String[] {"https://fitness-api.example/nada.png"}, f -> {
            folder.set(f);
            called.set(true);
        }).execute();
        waitFor(called::get);
        assertNull(folder.get());

        // The store's images and a thumbnail (plain http), as InappDetailsAdapterHeaderVideo starts it.
        AtomicReference<List<String>> paths = new AtomicReference<>();
        String[] images = {"http://img.youtube.com/vi/dQw4w9WgXcQ/mqdefault.jpg", "https://fitness-api.example/images/store/301_fundo.png"};
        new DownloadAnimationTask(activity, images, null, paths::set).execute();
        waitFor(() -> paths.get() != null);
        // The paths come back in the order of the given addresses, so the second one ends in the
        // store image's name.
        assertEquals(2, paths.get().size());
        assertTrue(paths.get().get(1).endsWith("301_fundo.png"));
        assertTrue(new File(paths.get().get(0)).length() > 0);
    }

    @Test
    public void profileImageIsWrittenAndItsFileClosed() throws Exception {
        // The call is synchronous, so the file is checked as soon as it returns.
        UtilDownloadImage.download(activity, UtilDownloadImage.DOWNLOAD_PERFIL, "https://fitness-api.example/img/profile/101.png", "7");
        File image = new File(activity.getFilesDir(), "images/profile/7");
        assertTrue(image.length() > 0);
        // No descriptor this process holds open still points at the image.
        for (File fd : new File("/dev/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().equals(image.getCanonicalPath()));
        }
    }

    /** As FragmentSerie's sync starts it: training type, training id, product id. */
    private String syncSeries(User user, int type, int trainingId, int productId) throws Exception {
        DoUpdateSerieTask task = new DoUpdateSerieTask(activity, type, trainingId, productId, user, false, () -> { }, false);
        task.execute();
        String result = task.get(60, TimeUnit.SECONDS);
        // The idle lets the task's main-thread part run before the database is read.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void seriesSyncKeepsStoredSeriesOnAnErrorAndReplacesProductSeriesWhole() throws Exception {
        User user = new User();
        user.setApiKey("key-trainee-101");
        user.setServerid(101);
        // Type 1 with both ids 0 fills the trainee's normal series and their exercises, which are
        // checked below.
        assertEquals("OK", syncSeries(user, 1, 0, 0));
        // A refused key changes nothing stored.
        user.setApiKey("revogada");
        assertEquals("609", syncSeries(user, 1, 0, 0));
        // Still the two series and four exercises from the first sync.
        assertEquals(2, new TableSerie(activity).getSeriesNormalTraining(101).size());
        assertEquals(4, count(activity, "SELECT COUNT(*) FROM Exercise WHERE trainingId = 11"));

        // Store (3) and assessoria (2) downloads of product 9 alone, twice: one series, one exercise.
        user.setApiKey("key-trainee-101");
        for (int type : new int[] {3, 2}) {
            assertEquals("OK", syncSeries(user, type, 0, 9));
            // A second run must replace what the first one stored, not add to it.
            assertEquals("OK", syncSeries(user, type, 0, 9));
            // Product 9's series is stored with treinoId 9, and its exercise under serie 91.
            assertEquals(1, count(activity, "SELECT COUNT(*) FROM Serie WHERE treinoId = 9"));
            assertEquals(1, count(activity, "SELECT COUNT(*) FROM Exercise WHERE trainingId = 91"));
        }
    }

    private int[] checkMessages(User user) throws InterruptedException {
        // -1 marks that no callback has come yet. The callback writes the unread counter and the
        // result flag as 1 or 0.
        int[] out = {-1, -1};
        new CheckMessageTask(activity, user, (counter, result) -> {
            out[0] = counter;
            out[1] = result ? 1 : 0;
        }).execute();
        waitFor(() -> out[0] >= 0);
        return out;
    }

    @Test
    public void messageCheckStoresOnlyNewMessagesAndCountsUnread() throws Exception {
        User user = new User();
        user.setApiKey("key-trainee-101");
        user.setServerid(101);
        user.setTrainerid(100);
        // Message 1 came with the login's chat download.
        Chat first = new Chat();
        first.setMessageId(1);
        first.setSenderId(100);
        first.setRecipientId(101);
        // Stored as already read, so this message does not count as unread.
        first.setRead(1);
        TableMessage table = new TableMessage(activity);
        table.addMessage(first);

        // The check stores the messages after id 1, reports one unread message, and returns true.
        assertArrayEquals(new int[] {1, 1}, checkMessages(user));
        assertEquals(3, count(activity, "SELECT COUNT(*) FROM Message"));
        // The new message 3 is stored unread with status 11.
        assertEquals(1, count(activity, "SELECT COUNT(*) FROM Message WHERE message_id = 3 AND read = 0 AND status = 11"));

        // Nothing new, then the server down: still called back, with the stored count.
        assertArrayEquals(new int[] {1, 0}, checkMessages(user));
        StubServer.down(true);
        assertArrayEquals(new int[] {1, 0}, checkMessages(user));
        // The last message id for the trainee is still 3, so the failed check stored nothing.
        assertEquals(3, table.getLastMessageId(101));
    }
}
