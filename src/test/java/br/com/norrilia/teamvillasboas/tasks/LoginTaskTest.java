/*
 * Runs the login and password-reset tasks against the stub server and checks what they store
 * locally and what the server records. Each test first resets the server and builds a bare
 * Activity. login registers a push token with Gcm, starts LoginTask, blocks up to a minute on its
 * result, then idles the main looper. The server's recorded users, history and reset requests are
 * read back with StubServer.state.
 */
package br.com.norrilia.teamvillasboas.tasks;

import static br.com.norrilia.teamvillasboas.TestUtils.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.concurrent.TimeUnit;

import br.com.norrilia.teamvillasboas.StubServer;
import br.com.norrilia.teamvillasboas.StubServerRunner;
import br.com.norrilia.teamvillasboas.database.TableHistory;
import br.com.norrilia.teamvillasboas.database.TableInappPurchase;
import br.com.norrilia.teamvillasboas.database.TableMessage;
import br.com.norrilia.teamvillasboas.database.TableProfile;
import br.com.norrilia.teamvillasboas.database.TableSerie;
import br.com.norrilia.teamvillasboas.database.TableUser;
import br.com.norrilia.teamvillasboas.gcm.Gcm;
import br.com.norrilia.teamvillasboas.objects.History;
import br.com.norrilia.teamvillasboas.objects.InappPurchase;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;

/** LoginTask and ForgotPasswordTask, started as FragmentLogin starts them, against the stub server. */
@RunWith(StubServerRunner.class)
public class LoginTaskTest {

    private Activity activity;
    private SharedUtils shared;
    /**
     * Set by the callback that LoginTask runs on success. login clears it first, so each call is
     * checked on its own.
     */
    private boolean calledBack;

    @Before
    public void setUp() {
        StubServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shared = new SharedUtils(activity);
    }

    private String login(String email, String pass) throws Exception {
        calledBack = false;
        // The token has to exist before the login, because the test then expects it on the
        // server's record of the user.
        new Gcm(activity).init();
        LoginTask task = new LoginTask(activity, email, pass, () -> calledBack = true);
        task.execute();
        String result = task.get(60, TimeUnit.SECONDS);
        // get returns the background result. The idle then runs whatever the task posted to the
        // main looper before the asserts read anything.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static JSONObject user(int id) throws Exception {
        // Scans the server's users for the id. A missing user fails the test instead of returning
        // null.
        JSONArray users = StubServer.state().getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getInt("id") == id) {
                return users.getJSONObject(i);
            }
        }
        throw new AssertionError("no user " + id);
    }

    @Test
    public void traineeLoginStoresTheUserAndEverythingTheServerSent() throws Exception {
        assertEquals("OK", login("aluna@example.com", "senha123"));
        assertTrue(calledBack);

        assertTrue(shared.getBooleanFromShared("Login", false));
        // AdminId holds the local row id of the stored user as a string, and the user is looked up
        // by it.
        String adminId = shared.getStringFromShared("AdminId", "0");
        assertEquals("aluna@example.com", new TableUser(activity).getUser(Integer.valueOf(adminId)).getEmail());
        assertEquals("101", shared.getStringFromShared("UserServerId", ""));
        assertEquals("100", shared.getStringFromShared("UserTRainerId", ""));

        // The push token is kept in a separate preferences file from the app's default one.
        String token = new SharedUtils(activity, "gcm").getStringFromShared("registration_id", "");
        assertFalse(token.isEmpty());
        assertEquals(token, user(101).getString("tokenid"));

        // These counts come from what the login downloaded: synced purchases, normal series, the
        // exercises of serie 11, and synced history of this trainee.
        assertEquals(2, new TableInappPurchase(activity).getAllSync().size());
        assertEquals(2, new TableSerie(activity).getSeriesNormalTraining(101).size());
        assertEquals(4, count(activity, "SELECT COUNT(*) FROM Exercise WHERE trainingId = 11"));
        assertEquals(2, count(activity, "SELECT COUNT(*) FROM History WHERE isSync = 1 AND traineeId = 101"));

        TableProfile profiles = new TableProfile(activity);
        assertEquals(1, profiles.getProfileCountWhere("userId_fk", adminId));
        assertEquals("Ana", profiles.getProfile(adminId).getFirstName());
        // The profile photo is written under files/images/profile, named by the local user id.
        assertTrue(new File(activity.getFilesDir(), "images/profile/" + adminId).length() > 0);

        assertEquals(3, count(activity, "SELECT COUNT(*) FROM Message"));
        assertEquals(1, new TableMessage(activity).getTotalUnread(101));
        assertEquals(1, shared.getIntFromShared("ChatHas"));
    }

    @Test
    public void pendingPurchaseAndPreviousUsersHistoryAreSentAndNothingDoublesOnTheNextLogin() throws Exception {
        // An offline purchase, an unsent workout and an API key left by an earlier user are all
        // set up before the login.
        InappPurchase buy = new InappPurchase();
        buy.setTraining_id(5);
        buy.setInappid("treino_5");
        buy.setTransaction("GPA.0099");
        buy.setPrice("R$ 19,90");
        buy.setSync(0);
        new TableInappPurchase(activity).add(buy);
        History done = new History();
        done.setTrainingId(12);
        done.setTrainingName("Treino B");
        done.setEndDate("2026-12-12 07:00:00");
        done.setIsSync(0);
        new TableHistory(activity).addHistory(done);
        // The unsent history goes up under this earlier key, and the server records user 102 for
        // it.
        shared.saveStringToShared("oldUser_apiKey", "key-trainee-102");

        assertEquals("OK", login("aluna@example.com", "senha123"));
        TableInappPurchase purchases = new TableInappPurchase(activity);
        // The offline purchase is now marked synced and counted once for training 5, beside the
        // two purchases the server sent.
        assertTrue(purchases.getAllNotSync().isEmpty());
        assertEquals(3, purchases.getAllSync().size());
        assertEquals(1, purchases.countByTrainingId(5));
        assertTrue(StubServer.state().getJSONArray("history").toString().contains("\"user_id\":102"));
        assertEquals(0, new TableHistory(activity).getNotSyncHistoryCount());
        // The earlier user's key is cleared after the upload.
        assertEquals("", shared.getStringFromShared("oldUser_apiKey", "x"));

        // A second login must not add rows: purchases, history, messages and the profile keep
        // their counts.
        assertEquals("OK", login("aluna@example.com", "senha123"));
        assertEquals(3, new TableInappPurchase(activity).getAllSync().size());
        assertEquals(2, new TableHistory(activity).getAllHistory().size());
        assertEquals(3, count(activity, "SELECT COUNT(*) FROM Message"));
        assertEquals(1, count(activity, "SELECT COUNT(*) FROM Profile"));
    }

    @Test
    public void wrongPasswordAndTrainerAccountStoreNothing() throws Exception {
        // A wrong password returns 500 and a trainer account returns NOTTREAINEE. Neither runs the
        // callback, sets the login flag, or stores a user or a purchase.
        assertEquals("500", login("aluna@example.com", "errada123"));
        assertEquals("NOTTREAINEE", login("treinador@example.com", "treino123"));
        assertFalse(calledBack);
        assertFalse(shared.getBooleanFromShared("Login", false));
        assertEquals(0, count(activity, "SELECT COUNT(*) FROM User"));
        assertEquals(0, count(activity, "SELECT COUNT(*) FROM InappPurchase"));
    }

    @Test
    public void historySyncSendsUnsentRowsAndAServerErrorChangesNothing() throws Exception {
        assertEquals("OK", login("aluna@example.com", "senha123"));
        History done = new History();
        done.setEndDate("2026-12-12 07:00:00");
        done.setIsSync(0);
        TableHistory history = new TableHistory(activity);
        history.addHistory(done);
        // Reloads the stored user, whose API key the server accepts.
        User user = new TableUser(activity).getUser(Integer.valueOf(shared.getStringFromShared("AdminId", "0")));

        DoUpdateHistoryTask sync = new DoUpdateHistoryTask(activity, user, () -> { });
        sync.execute();
        assertEquals("OK", sync.get(60, TimeUnit.SECONDS));
        // The new row joins the two synced ones and is marked synced as well.
        assertEquals(3, history.getAllHistory().size());
        assertEquals(0, history.getNotSyncHistoryCount());

        // With a key the server refuses, the task returns 609 and history keeps its three rows.
        user.setApiKey("revogada");
        DoUpdateHistoryTask refused = new DoUpdateHistoryTask(activity, user, () -> { });
        refused.execute();
        assertEquals("609", refused.get(60, TimeUnit.SECONDS));
        // The idle lets any main-thread completion run before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, history.getAllHistory().size());
    }

    @Test
    public void forgotPasswordKnowsOnlyRegisteredEmails() throws Exception {
        ForgotPasswordTask known = new ForgotPasswordTask(activity, "aluna@example.com");
        known.execute();
        assertEquals("OK", known.get(60, TimeUnit.SECONDS));
        ForgotPasswordTask unknown = new ForgotPasswordTask(activity, "ninguem@example.com");
        unknown.execute();
        // An unknown email returns 803. The server's forgot list holds one entry, from the known
        // email.
        assertEquals("803", unknown.get(60, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, StubServer.state().getJSONArray("forgot").length());
    }
}
