/*
 * Covers the training screens: ActivityTraining's series list for normal, store and assessoria
 * trainings; ActivityExercicio with its ordered rows, circuit header and done toggle; finishing a
 * series into TableHistory and the stub server; ActivityHistorico's list for today and its manual
 * sync; and ActivitySobreTreino. setUp logs in trainee 101 as a stored session: a user row plus
 * the Login, AdminId and UserServerId preferences. The helpers seed the local tables directly and
 * then open screens with the extras those screens read. The TrainingType extra is 1 for normal, 2
 * for assessoria and 3 for store, matching the flags that purchase() sets.
 */
package br.com.norrilia.teamvillasboas.ui;

import static br.com.norrilia.teamvillasboas.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.StubServer;
import br.com.norrilia.teamvillasboas.StubServerRunner;
import br.com.norrilia.teamvillasboas.adapter.ExerciciosAdapter.RowType;
import br.com.norrilia.teamvillasboas.database.DatabaseHandler;
import br.com.norrilia.teamvillasboas.database.TableExercise;
import br.com.norrilia.teamvillasboas.database.TableHistory;
import br.com.norrilia.teamvillasboas.database.TableInappPurchase;
import br.com.norrilia.teamvillasboas.database.TableQuestionario;
import br.com.norrilia.teamvillasboas.database.TableSerie;
import br.com.norrilia.teamvillasboas.database.TableUser;
import br.com.norrilia.teamvillasboas.objects.Day;
import br.com.norrilia.teamvillasboas.objects.Exercise;
import br.com.norrilia.teamvillasboas.objects.History;
import br.com.norrilia.teamvillasboas.objects.InappPurchase;
import br.com.norrilia.teamvillasboas.objects.Questionario;
import br.com.norrilia.teamvillasboas.objects.Serie;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;

/** Series of a training, its exercises, finishing a series, the history and the about screen. */
@RunWith(StubServerRunner.class)
public class TrainingTest {

    /**
     * Context for the database and preferences, not a screen under test.
     */
    private Activity activity;

    @Before
    public void setUp() {
        StubServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        login(101);
    }

    /** The stub server's trainee of that id, logged in as LoginTask leaves it. */
    private void login(int serverId) {
        // The email and api key are derived from the id; for example 102 gives key-trainee-102.
        User u = new User();
        u.setEmail(serverId + "@example.com");
        u.setServerid(serverId);
        u.setApiKey("key-trainee-" + serverId);
        long id = new TableUser(activity).addUser(u);
        SharedUtils shared = new SharedUtils(activity);
        shared.saveBooleanToShared("Login", true);
        shared.saveStringToShared("AdminId", String.valueOf(id));
        // The server id is stored as text, like AdminId.
        shared.saveStringToShared("UserServerId", String.valueOf(serverId));
    }

    private void serie(int serieId, int treinoId, String name, int order) {
        Serie s = new Serie();
        s.setSerieId(serieId);
        s.setTreinoId(treinoId);
        // treinoId 0 marks a normal-training series; any other id ties the series to that
        // purchased training.
        s.setTreinoIsNormal(treinoId == 0 ? 1 : 0);
        // Always trainee 101, the one setUp logs in, even after login switches to another trainee.
        s.setTraineeId(101);
        s.setName(name);
        s.setFullDescription("Descrição de " + name);
        s.setOrder(order);
        new TableSerie(activity).addSerie(s);
    }

    private void exercise(int serieId, String name, int order, int isCircuit, int circuitId) {
        Exercise e = new Exercise();
        // The exercise's training id field holds the series id.
        e.setTrainingId(serieId);
        e.setName(name);
        e.setOrder(order);
        // isCircuit 1 makes the row a circuit header; exercises sharing its circuitId belong to
        // that circuit.
        e.setIsCircuit(isCircuit);
        e.setCircuitId(circuitId);
        // Three sets of twelve, shown as "3 x 12".
        e.setSerie("3");
        e.setRepeat("12");
        e.setLoad("20 kg");
        e.setRest("60 s");
        new TableExercise(activity).addExercise(e);
    }

    private void purchase(int trainingId, int type, int showanamnese) {
        InappPurchase p = new InappPurchase();
        p.setTraining_id(trainingId);
        p.setName("Hipertrofia");
        p.setDescription("Doze semanas de treino");
        // Type 1 sets the normal flag and 2 the online advisor flag; any other value, such as 3
        // for store, sets neither.
        p.setIsnormaltraining(type == 1 ? 1 : 0);
        p.setIsonlineadvisor(type == 2 ? 1 : 0);
        p.setShowanamnese(showanamnese);
        p.setWelcomevideo("");
        // Stored as already synced with the server.
        p.setSync(1);
        new TableInappPurchase(activity).add(p);
    }

    private static Intent training(int trainingId, int type) {
        // TrainingID 0 with type 1 opens the normal training.
        return new Intent().putExtra("TrainingID", trainingId).putExtra("TrainingType", type);
    }

    private static ListView seriesList(ActivityTraining a) {
        // The list lives in the fragment tagged FRAGMENT_TRAINING, not directly in the activity's
        // layout.
        return (ListView) a.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TRAINING")
                .getView().findViewById(R.id.lst_meus_treinos);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void seriesOpensItsExercisesInOrderWithTheCircuitHeader() throws Exception {
        // The series are inserted out of order; the list must come back sorted by order, with
        // Treino A first.
        serie(901, 0, "Treino B", 2);
        serie(900, 0, "Treino A", 1);
        // The exercises are inserted shuffled: circuit 7 has a header (isCircuit 1, order 2) and
        // two members of order 1 and 2.
        exercise(900, "Remada", 3, 0, 0);
        exercise(900, "Prancha", 2, 0, 7);
        exercise(900, "Circuito core", 2, 1, 7);
        exercise(900, "Supino", 1, 0, 0);
        exercise(900, "Abdominal", 1, 0, 7);
        exercise(901, "Agachamento", 1, 0, 0);

        ActivityTraining training = Robolectric.buildActivity(ActivityTraining.class, training(0, 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = seriesList(training);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent it = shadowOf(training).getNextStartedActivity();
        assertEquals(ActivityExercicio.class.getName(), it.getComponent().getClassName());
        // Row 0 is Treino A, series 900, opened for trainee 101.
        assertEquals(900, it.getIntExtra("TrainingID", 0));
        assertEquals(101, it.getIntExtra("TraineeID", 0));

        ActivityExercicio ex = Robolectric.buildActivity(ActivityExercicio.class, it).setup().get();
        ListAdapter rows = ((ListView) ex.findViewById(R.id.lst_exercicios)).getAdapter();
        // The description header comes first, then items by order, with each circuit's members
        // following its header: Supino 1, circuit header 2, its Abdominal 1 and Prancha 2, then
        // Remada 3.
        String[] names = {null, "Supino", "Circuito core", "Abdominal", "Prancha", "Remada"};
        RowType[] types = {RowType.HEADER_DESC, RowType.LIST_ITEM_DO, RowType.HEADER_ITEM,
                RowType.LIST_ITEM_DO, RowType.LIST_ITEM_DO, RowType.LIST_ITEM_DO};
        assertEquals(names.length, rows.getCount());
        // Row 0 is the description header, which has no name, so checking starts at 1.
        for (int i = 1; i < names.length; i++) {
            assertEquals(types[i].ordinal(), rows.getItemViewType(i));
            View row = rows.getView(i, null, null);
            // The circuit header shows its name in its own view.
            assertEquals(names[i], text(row, i == 2 ? R.id.txt_circuito_nome : R.id.txt_exercicio_nome));
        }
        View supino = rows.getView(1, null, null);
        // Sets and repeats are shown as "serie x repeat"; load and rest carry their labels.
        assertEquals("3 x 12", text(supino, R.id.txt_exercicio_series));
        assertEquals("Carga: 20 kg", text(supino, R.id.txt_exercicio_carga));
        assertEquals("Descanso: 60 s", text(supino, R.id.txt_exercicio_descanso));

        // "ver mais" opens the whole description with the series name
        rows.getView(0, null, null).findViewById(R.id.viewmore).performClick();
        // The "ver mais" link starts ActivityDescription with the series name and its full
        // description.
        Intent more = shadowOf(ex).getNextStartedActivity();
        ActivityDescription d = Robolectric.buildActivity(ActivityDescription.class, more).setup().get();
        View content = d.findViewById(android.R.id.content);
        assertEquals("Treino A", text(content, R.id.txt_seriename));
        assertEquals("Descrição de Treino A", text(content, R.id.txt_description));

        // a tap marks an exercise done, a second tap undoes it
        ListView lst = ex.findViewById(R.id.lst_exercicios);
        // the header's ellipsis check ran at its layout and does not run again on later ones
        View viewmore = lst.getChildAt(0).findViewById(R.id.viewmore);
        // Forced invisible, then another layout pass is dispatched; it must stay invisible, so
        // later passes leave it alone.
        viewmore.setVisibility(View.INVISIBLE);
        lst.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.INVISIBLE, viewmore.getVisibility());
        // Row 3 is Abdominal; one tap marks it done and the next tap undoes it.
        lst.performItemClick(null, 3, 0);
        assertEquals(RowType.LIST_ITEM_DONE.ordinal(), lst.getAdapter().getItemViewType(3));
        lst.performItemClick(null, 3, 0);
        assertEquals(RowType.LIST_ITEM_DO.ordinal(), lst.getAdapter().getItemViewType(3));
    }

    private static String names(ListView list) {
        StringBuilder b = new StringBuilder();
        // A null adapter gives an empty string, as on the waiting assessoria screen.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Rows are Serie objects, each name followed by ';', for example "Treino A;Treino B;".
            b.append(((Serie) list.getAdapter().getItem(i)).getName()).append(';');
        }
        return b.toString();
    }

    private ActivityTraining open(int trainingId, int type) {
        return Robolectric.buildActivity(ActivityTraining.class, training(trainingId, type)).setup().get();
    }

    @Test
    public void eachTypeListsItsServedSeriesAndAssessoriaWaitsForTheQuestionnaire() throws Exception {
        // normal: a stale local series is shown until the sync button brings the served ones
        serie(10, 0, "Treino velho", 1);
        // Opened without a sync, the screen shows only the series stored locally.
        final ActivityTraining normal = open(0, 1);
        assertEquals("Treino velho;", names(seriesList(normal)));
        normal.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TRAINING").getView()
                .findViewById(R.id.btn_menu_normal_sync).performClick();
        // The sync button replaces the stale series with the two served ones.
        waitFor(() -> names(seriesList(normal)).equals("Treino A;Treino B;"));

        // store: nothing stored yet, so opening it downloads its series
        purchase(7, 3, 0);
        final ActivityTraining store = open(7, 3);
        waitFor(() -> names(seriesList(store)).equals("Loja 1;"));

        // assessoria: the questionnaire block, and no series, until its four parts are done
        login(102);
        purchase(8, 2, 1);
        ActivityTraining pending = open(8, 2);
        // No condition can signal that series did not appear, so a fixed wait lets any background
        // load finish before nothing is asserted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        View frag = pending.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TRAINING").getView();
        assertEquals(View.VISIBLE, frag.findViewById(R.id.lyt_question).getVisibility());
        assertNull(seriesList(pending).getAdapter());
        // Nothing was downloaded for training 8 either.
        assertEquals(0, new TableSerie(activity).getSeriesAssessoriaTraining(8).size());

        // All four parts of training 8 are marked done (2).
        Questionario q = new Questionario();
        q.setAssessoriaId(8);
        q.setQ1(2);
        q.setQ2(2);
        q.setQ3(2);
        q.setQ4(2);
        new TableQuestionario(activity).insertOrUpdate(q);
        final ActivityTraining done = open(8, 2);
        // With the questionnaire done, the series download and the question block is hidden.
        waitFor(() -> names(seriesList(done)).equals("Assessoria 1;"));
        assertEquals(View.GONE, done.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TRAINING")
                .getView().findViewById(R.id.lyt_question).getVisibility());

        // offline, a pull to refresh shows the toast and stops the spinner
        ConnectivityManager cm = (ConnectivityManager) normal.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the refresh fails before any request is made.
        shadowOf(cm).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = normal.findViewById(R.id.swipe_container);
        swipe.setRefreshing(true);
        // The refresh listener is a private field of SwipeRefreshLayout; calling it directly
        // stands for a pull.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals("Verifique sua conexão com a internet.", ShadowToast.getTextOfLatestToast());
        // The spinner turned on by hand must be turned off by the failed refresh.
        assertFalse(swipe.isRefreshing());
    }

    /** Marks every exercise of series 900 done and finishes it; returns once the screen closed. */
    private void finishSerie() throws Exception {
        // Seeds two exercises in series 900 each time it runs.
        exercise(900, "Supino", 1, 0, 0);
        exercise(900, "Remada", 2, 0, 0);
        Intent it = new Intent().putExtra("TrainingID", 900).putExtra("TraineeID", 101)
                .putExtra("TrainingName", "Treino A").putExtra("TrainingDescription", "");
        final ActivityExercicio ex = Robolectric.buildActivity(ActivityExercicio.class, it).setup().get();
        ListView lst = ex.findViewById(R.id.lst_exercicios);
        // Rows 1 and 2 are the two exercises after the description header; both are marked done.
        lst.performItemClick(null, 1, 0);
        lst.performItemClick(null, 2, 0);
        assertEquals(RowType.LIST_ITEM_DONE.ordinal(), lst.getAdapter().getItemViewType(2));
        // Finishing writes a history row, posts it and closes the screen.
        ex.findViewById(R.id.btn_concluir).performClick();
        waitFor(ex::isFinishing);
        // After finishing, every exercise's done mark is back at 0.
        for (Exercise e : new TableExercise(activity).getAllExerciseByTrainingId(900)) {
            assertEquals(0, e.getIsDone());
        }
    }

    /** The rows the history screen lists for today, after a tap on today's cell. */
    private static ListAdapter today(ActivityHistorico h) {
        GridView grid = h.findViewById(R.id.grid_calendar);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Day day = (Day) grid.getAdapter().getItem(i);
            // Today must be marked because a series was finished today; tapping it loads that
            // day's rows.
            if (day.getToday()) {
                assertTrue(day.getMarked());
                grid.performItemClick(null, i, 0);
            }
        }
        // The history rows for the tapped day.
        return ((ListView) h.findViewById(R.id.lst_hist_series)).getAdapter();
    }

    private static int icon(ListAdapter rows, int position) {
        ImageView img = rows.getView(position, null, null).findViewById(R.id.img_hist_sync);
        // The drawable the sync icon was created from tells synced rows from unsynced ones.
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    private static int sentToServer(String name) throws Exception {
        // Counts the stub's history entries for trainee 101 with this series name and an enddate
        // starting with today's yyyy-MM-dd.
        JSONArray rows = StubServer.state().getJSONArray("history");
        int n = 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject h = rows.getJSONObject(i);
            if (h.getInt("user_id") == 101 && h.getString("training_name").equals(name)
                    && h.getString("enddate").startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void finishedSerieIsStoredSentAndShownOnToday() throws Exception {
        finishSerie();
        List<History> rows = new TableHistory(activity).getAllHistory();
        // One history row, synced (1), for series 900, and one matching entry on the server.
        assertEquals(1, rows.size());
        assertEquals(1, rows.get(0).getIsSync());
        assertEquals(900, rows.get(0).getTrainingId());
        assertEquals(1, sentToServer("Treino A"));

        ActivityHistorico h = Robolectric.buildActivity(ActivityHistorico.class).setup().get();
        ListAdapter list = today(h);
        assertEquals(1, list.getCount());
        assertEquals("Treino A", text(list.getView(0, null, null), R.id.txt_hist_nome));
        // A synced row shows ic_hist_feito.
        assertEquals(R.drawable.ic_hist_feito, icon(list, 0));
    }

    @Test
    public void serieFinishedWithTheServerDownIsSentOnTheNextSync() throws Exception {
        StubServer.down(true);
        finishSerie();
        StubServer.down(false);
        // The failed post leaves the row unsynced and the server without it.
        assertEquals(0, new TableHistory(activity).getAllHistory().get(0).getIsSync());
        assertEquals(0, sentToServer("Treino A"));

        final ActivityHistorico h = Robolectric.buildActivity(ActivityHistorico.class).setup().get();
        // An unsynced row shows ic_hist_feito_nosync.
        assertEquals(R.drawable.ic_hist_feito_nosync, icon(today(h), 0));
        // the sync item is there once however often the menu is rebuilt
        h.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        // The rebuilt toolbar menu still holds a single item.
        assertEquals(1, ((Toolbar) h.findViewById(R.id.toolbar)).getMenu().size());
        shadowOf(h).clickMenuItem(R.id.action_sync);
        // the row turns synced before the task reloads the list: wait for the task's own end
        waitFor(() -> "HISTÓRICO ATUALIZADO!".equals(ShadowToast.getTextOfLatestToast()));
        // After the sync, no unsynced rows remain and the server holds exactly one entry.
        assertEquals(0, new TableHistory(h).getNotSyncHistoryCount());
        assertEquals(1, sentToServer("Treino A"));
        // The sync updates the existing row instead of adding one: there is still a single row for
        // today.
        assertEquals(1, new TableHistory(activity).getHistoryByDate(
                new SimpleDateFormat("yyyy-MM-dd").format(new Date())).size());
    }

    @Test
    public void aboutScreenShowsTheTrainingNameAndDescription() {
        // Store training 40 with one series, so the training screen has a purchase to describe.
        purchase(40, 3, 0);
        serie(960, 40, "Dia 1", 1);
        ActivityTraining training = Robolectric.buildActivity(ActivityTraining.class, training(40, 3)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The about menu item starts ActivitySobreTreino.
        shadowOf(training).clickMenuItem(R.id.action_about);
        Intent it = shadowOf(training).getNextStartedActivity();
        assertEquals(ActivitySobreTreino.class.getName(), it.getComponent().getClassName());
        ActivitySobreTreino about = Robolectric.buildActivity(ActivitySobreTreino.class, it).setup().get();
        View content = about.findViewById(android.R.id.content);
        // The name and description come from the purchase row.
        assertEquals("Hipertrofia", text(content, R.id.txt_name));
        assertEquals("Doze semanas de treino", text(content, R.id.txt_description));

        // opened by digital product id alone, it reads the answers of the training it loaded
        purchase(41, 2, 1);
        // purchase() leaves digitalproductid unset, so it is written directly with SQL.
        SQLiteDatabase db = new DatabaseHandler(activity).getWritable();
        db.execSQL("UPDATE InappPurchase SET digitalproductid = 5 WHERE trainingid = 41");
        db.close();
        Questionario q = new Questionario();
        q.setAssessoriaId(41);
        q.setQ1(2);
        q.setQ2(2);
        q.setQ3(2);
        q.setQ4(2);
        // All four parts of training 41 are marked done.
        new TableQuestionario(activity).insertOrUpdate(q);
        // Opened with only DigitalProductID, the screen finds training 41 through that id and
        // shows its questionnaire block.
        about = Robolectric.buildActivity(ActivitySobreTreino.class, new Intent().putExtra("DigitalProductID", 5)).setup().get();
        assertEquals(View.VISIBLE, about.findViewById(R.id.lyt_questionary).getVisibility());
    }
}
