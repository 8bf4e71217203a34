/*
 * Drives MainActivity's second pager page and the login, register and chat screens under
 * Robolectric against a stub server that each test resets first. Tests reach the page's current
 * fragment through R.id.layout_fragment_decisao, fill its EditText fields and click its buttons.
 * They then wait on asynchronous work with waitFor before reading toasts, alert dialogs, started
 * intents, SharedUtils values or the stub server's stored state. seedLogin writes a logged-in user
 * straight into the user table and shared values, so the chat tests skip the login request. The
 * fields main and activity are set only by startMain, so any helper reading them needs startMain
 * called first.
 */
package br.com.norrilia.teamvillasboas.ui;

import static br.com.norrilia.teamvillasboas.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import br.com.norrilia.teamvillasboas.MainActivity;
import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.StubServer;
import br.com.norrilia.teamvillasboas.StubServerRunner;
import br.com.norrilia.teamvillasboas.adapter.MensagensAdapter;
import br.com.norrilia.teamvillasboas.database.DatabaseHandler;
import br.com.norrilia.teamvillasboas.database.TableMessage;
import br.com.norrilia.teamvillasboas.database.TableUser;
import br.com.norrilia.teamvillasboas.objects.Chat;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;

/** Tab 1 (login, purchases, logout), register and chat, from MainActivity against the stub server. */
@RunWith(StubServerRunner.class)
public class AccountChatTest {

    /**
     * Controller of the MainActivity built by startMain, kept so tests can pause, resume, stop,
     * restart or destroy it; null until startMain runs.
     */
    private ActivityController<MainActivity> main;
    private MainActivity activity;

    /**
     * Resets the stub server before every test, so each test starts from the reset state rather
     * than from what an earlier test changed.
     */
    @Before
    public void setUp() {
        StubServer.reset();
    }

    /**
     * Builds MainActivity through create, start and resume and moves the pager to page 1, the
     * second page. It then idles the main looper so the page's fragment transactions and posted
     * work run before a test calls tab().
     */
    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looked up fresh on each call because the fragment in this container changes after a login, a
     * logout or a resume; tests check its class to tell the login page from the purchases page.
     */
    private Fragment tab() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_decisao);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Fills both fields on the current tab and clicks enter; a validation toast can be read right
     * after the call, while a server login is asynchronous and needs a waitFor.
     */
    private void login(String email, String pass) {
        View v = tab().getView();
        type(v, R.id.edt_login_email, email);
        type(v, R.id.edt_login_senha, pass);
        v.findViewById(R.id.btn_login_entrar).performClick();
    }

    /**
     * Returns the message of the newest alert dialog, or null before any has appeared, which is
     * what the waitFor conditions poll on.
     */
    private static String alert() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Text of R.id.txt_nome on the current tab, where the purchases page shows the logged-in
     * user's name.
     */
    private String name() {
        return ((TextView) tab().getView().findViewById(R.id.txt_nome)).getText().toString();
    }

    /** The user LoginTask stores for aluna@example.com, put in directly. */
    private static void seedLogin() {
        // A bare Activity supplies the Context for the user table and the shared values, which
        // ActivityMensagens and MainActivity later read in the chat tests.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        User u = new User();
        u.setEmail("aluna@example.com");
        u.setApiKey("key-trainee-101");
        u.setServerid(101);
        u.setTrainerid(100);
        SharedUtils s = new SharedUtils(a);
        // AdminId stores the row id that addUser returns for the new user, as a string.
        s.saveStringToShared("AdminId", String.valueOf(new TableUser(a).addUser(u)));
        // Login true, together with server id 101 and trainer id 100, lets the chat screen and
        // MainActivity run as a logged-in trainee without a login request.
        s.saveBooleanToShared("Login", true);
        s.saveStringToShared("UserServerId", "101");
        s.saveStringToShared("UserTRainerId", "100");
        s.saveIntToShared("ChatHas", 1);
    }

    @Test
    public void loggedOutTabShowsLoginWhoseChecksAndWrongPasswordKeepIt() throws Exception {
        // Each bad input is rejected locally with a toast: first empty fields, then an email with
        // no domain, then a five-character password.
        startMain();
        assertTrue(tab() instanceof FragmentLogin);

        login("", "");
        assertEquals("Por favor, informe o nome de usuário e a senha.", ShadowToast.getTextOfLatestToast());
        login("aluna@", "senha123");
        assertEquals("O email fornecido não é válido.", ShadowToast.getTextOfLatestToast());
        login("aluna@example.com", "12345");
        assertEquals("A senha dever ter mais de 6 caracteres.", ShadowToast.getTextOfLatestToast());

        // A seven-character password passes the local checks and reaches the server, which rejects
        // it; the answer comes as an alert, the tab stays on login and Login stays false.
        login("aluna@example.com", "errada1");
        waitFor(() -> alert() != null);
        assertEquals("Usuário ou senha incorretos.\nTente novamente.", alert());
        assertTrue(tab() instanceof FragmentLogin);
        assertFalse(new SharedUtils(activity).getBooleanFromShared("Login", false));
    }

    @Test
    public void loginShowsPurchasesThenLogoutAndSameEmailLogsInAgain() throws Exception {
        startMain();
        login("aluna@example.com", "senha123");
        // A successful login swaps the tab to FragmentInapp under tag FRAGMENT_INAPP, and the
        // FRAGMENT_DECISION tag no longer resolves.
        waitFor(() -> tab() instanceof FragmentInapp);
        assertEquals(tab(), activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_INAPP"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_DECISION"));
        assertEquals("Ana Souza", name());

        // Two purchases, one known only by its product id: a tap opens the one tapped.
        ListView list = (ListView) tab().getView().findViewById(R.id.lst_inapp);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 carries training id 7 with product id 0, and row 1 carries product id 9 with
        // training id 0; the default of -1 makes a missing extra fail either assert.
        for (int i = 0; i < 2; i++) {
            list.performItemClick(null, i, i);
            Intent it = shadowOf(activity).getNextStartedActivity();
            assertEquals(ActivityTraining.class.getName(), it.getComponent().getClassName());
            assertEquals(i == 0 ? 7 : 0, it.getIntExtra("TrainingID", -1));
            assertEquals(i == 0 ? 0 : 9, it.getIntExtra("DigitalProductID", -1));
        }

        // History not yet sent keeps the user's key for the next login; with the purchases gone a
        // resume lists none.
        SQLiteDatabase db = new DatabaseHandler(activity).getWritable();
        // An unsynced History row (isSync 0) for trainee 101 is what the later logout check
        // expects to keep the user's key as oldUser_apiKey.
        db.execSQL("INSERT INTO History(endDate, isSync, trainingId, trainingName, traineeId) VALUES ('2026-12-12 10:00:00', 0, 11, 'Treino A', 101)");
        db.execSQL("DELETE FROM InappPurchase");
        db.close();
        // Pausing and resuming after the table is emptied shows that the same ListView reloads
        // from InappPurchase on resume, giving a count of 0.
        main.pause().resume();
        assertEquals(0, list.getAdapter().getCount());
        // The more button starts ActivityMore; Robolectric only records the intent, so the test
        // builds that activity from it.
        tab().getView().findViewById(R.id.img_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        ActivityMore screen = Robolectric.buildActivity(ActivityMore.class, more).setup().get();
        assertEquals("aluna@example.com", ((TextView) screen.findViewById(R.id.txt_email)).getText().toString());
        screen.findViewById(R.id.btn_logout).performClick();
        // Logout finishes the screen, stores the old key and sets AdminId to the string 0.
        assertTrue(screen.isFinishing());
        SharedUtils shared = new SharedUtils(activity);
        assertEquals("key-trainee-101", shared.getStringFromShared("oldUser_apiKey", ""));
        assertEquals("0", shared.getStringFromShared("AdminId", ""));

        // Resuming MainActivity after logout and idling the looper brings the login page back.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab() instanceof FragmentLogin);

        // Logging in again with the same account restores both the name and the two purchases.
        login("aluna@example.com", "senha123");
        waitFor(() -> tab() instanceof FragmentInapp);
        assertEquals("Ana Souza", name());
        assertEquals(2, ((ListView) tab().getView().findViewById(R.id.lst_inapp)).getAdapter().getCount());
    }

    @Test
    public void loginEndingAfterTheUserLeftShowsThePurchasesOnReturn() throws Exception {
        // The user leaves while the login runs: by back (destroyed), then by home (stopped).
        for (boolean destroy : new boolean[] {true, false}) {
            // Each round starts logged out; an Activity that is built but never set up is enough
            // to supply the Context.
            new SharedUtils(Robolectric.buildActivity(Activity.class).get()).saveBooleanToShared("Login", false);
            startMain();
            login("aluna@example.com", "senha123");
            // The newest dialog right after the click is taken as the login's progress dialog, and
            // its closing marks the login as done while the activity is no longer in front.
            Dialog progress = ShadowDialog.getLatestDialog();
            main.pause().stop();
            // The first round also destroys the activity, as leaving by back would; the second
            // round only stops it, as home would.
            if (destroy) {
                main.destroy();
            }
            waitFor(() -> !progress.isShowing());
        }
        // Only the second round's controller is restarted, so the final check shows that a login
        // finishing while the activity is stopped still leads to the purchases page.
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab() instanceof FragmentInapp);
    }

    @Test
    public void loginScreenOfTheInappPromptClosesOnSuccess() throws Exception {
        // ActivityLogin runs the same form outside MainActivity; the wait ends when a successful
        // login finishes the activity, after which Login is true.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        View v = login.getWindow().getDecorView();
        type(v, R.id.edt_login_email, "aluna@example.com");
        type(v, R.id.edt_login_senha, "senha123");
        v.findViewById(R.id.btn_login_entrar).performClick();
        waitFor(login::isFinishing);
        assertTrue(new SharedUtils(login).getBooleanFromShared("Login", false));
    }

    @Test
    public void registerShowsTheServersErrorForAUsedEmail() throws Exception {
        startMain();
        // The register button on the login tab starts ActivityRegister, which the test builds from
        // the captured intent.
        tab().getView().findViewById(R.id.btn_login_cadastrar).performClick();
        Intent it = shadowOf(activity).getNextStartedActivity();
        ActivityRegister reg = Robolectric.buildActivity(ActivityRegister.class, it).setup().get();
        View v = reg.getWindow().getDecorView();
        type(v, R.id.edt_register_nome, "Ana Souza");
        type(v, R.id.edt_register_email, "aluna@example.com");
        type(v, R.id.edt_register_senha, "senha123");
        v.findViewById(R.id.btn_register_enviar).performClick();
        // The server's rejection of an email already in use arrives as an alert and leaves the
        // register screen open.
        waitFor(() -> alert() != null);
        assertEquals("Este e-mail já está cadastrado.", alert());
        assertFalse(reg.isFinishing());

        // Changing only the email and sending again succeeds: the screen finishes with a toast,
        // and the server's users list now holds the new email.
        type(v, R.id.edt_register_email, "nova@example.com");
        v.findViewById(R.id.btn_register_enviar).performClick();
        waitFor(reg::isFinishing);
        assertEquals("Cadastro realizado! Entre com seu e-mail e senha.", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.state().getJSONArray("users").toString().contains("nova@example.com"));
    }

    /**
     * Returns the newest Chat in the list; the adapter must hold at least one item, or the index
     * getCount() - 1 becomes -1.
     */
    private static Chat last(ListView list) {
        return (Chat) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    @Test
    public void sentMessageShowsSendingThenSentOrFailed() throws Exception {
        seedLogin();
        // The chat opens with extra yrecipient 100, the trainer id that seedLogin stored.
        Intent it = new Intent(Intent.ACTION_MAIN).setClassName("br.com.norrilia.teamvillasboas", ActivityMensagens.class.getName());
        it.putExtra("yrecipient", "100");
        ActivityMensagens chat = Robolectric.buildActivity(ActivityMensagens.class, it).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.lst_mensagens);
        View v = chat.getWindow().getDecorView();

        type(v, R.id.edt_mensagem, "Terminei o treino A");
        v.findViewById(R.id.btn_enviar).performClick();
        // The last row reports status 22 as soon as the click returns and 11 once the server has
        // answered. The stored message must carry the text, sender 101, recipient 100 and the same
        // message id that the row now holds.
        assertEquals(22, last(list).getStatus());
        waitFor(() -> last(list).getStatus() == 11);
        JSONArray msgs = StubServer.state().getJSONArray("messages");
        JSONObject sent = msgs.getJSONObject(msgs.length() - 1);
        assertEquals("Terminei o treino A", sent.getString("text"));
        assertEquals(101, sent.getInt("sender_id"));
        assertEquals(100, sent.getInt("recipient_id"));
        assertEquals(sent.getInt("message_id"), last(list).getMessageId());

        // MainActivity's poll still brings the trainer's unread message 3, whose id is below ours.
        startMain();
        waitFor(() -> chatIcon() == R.drawable.chat_1);
        assertTrue(new TableMessage(chat).hasMessage(3));

        // With the server marked down, a new send ends with status 33 and a row of type 1.
        StubServer.down(true);
        type(v, R.id.edt_mensagem, "Sem rede");
        v.findViewById(R.id.btn_enviar).performClick();
        waitFor(() -> last(list).getStatus() == 33);
        assertEquals(1, last(list).getType());
    }

    @Test
    public void senderNameShowsWhenTheSenderChangesAlsoOnARecycledRow() {
        // Senders 100, 100 and 200 set up the cases: row 1 repeats row 0's sender, and row 2
        // changes it.
        List<Chat> msgs = new ArrayList<>();
        for (int sender : new int[] {100, 100, 200}) {
            Chat c = new Chat();
            c.setSenderId(sender);
            c.setSenderName("Nome " + sender);
            c.setContent("Oi");
            c.setDateTime("");
            msgs.add(c);
        }
        MensagensAdapter adapter = new MensagensAdapter(msgs);
        ListView parent = new ListView(Robolectric.buildActivity(Activity.class).setup().get());
        // Row 1, built fresh, hides the name because its sender matches row 0; passing that same
        // view as convertView for row 2 must make the name visible again.
        View row = adapter.getView(1, null, parent);
        assertEquals(View.GONE, row.findViewById(R.id.txt_user_name).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(2, row, parent).findViewById(R.id.txt_user_name).getVisibility());
        // Row 0 has no earlier message, so a recycled row that was built hidden must show the name
        // again.
        row = adapter.getView(1, null, parent);
        assertEquals(View.VISIBLE, adapter.getView(0, row, parent).findViewById(R.id.txt_user_name).getVisibility());
    }

    /**
     * Resource id that the chat icon was created from, or 0 while the toolbar has no chat item
     * yet, so waitFor can poll before the menu exists.
     */
    private int chatIcon() {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_chat);
        return item == null ? 0 : shadowOf(item.getIcon()).getCreatedFromResId();
    }

    @Test
    public void unreadTrainerMessageRaisesCounterAndOpeningTheChatClearsIt() throws Exception {
        seedLogin();
        startMain();
        // With the seeded login, MainActivity's fetch of the trainer's unread message turns the
        // chat icon into chat_1.
        waitFor(() -> chatIcon() == R.drawable.chat_1);

        // Selecting the chat item starts ActivityMensagens with yrecipient 100; opening it lists
        // three messages and leaves no unread message for trainee 101.
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_chat));
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals("100", it.getExtras().getString("yrecipient"));
        ActivityMensagens chat = Robolectric.buildActivity(ActivityMensagens.class, it).setup().get();
        assertEquals(3, ((ListView) chat.findViewById(R.id.lst_mensagens)).getAdapter().getCount());
        assertEquals(0, new TableMessage(chat).getTotalUnread(101));

        // Because the chat was opened, resuming MainActivity redraws the icon as chat_0.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.chat_0, chatIcon());
    }
}
