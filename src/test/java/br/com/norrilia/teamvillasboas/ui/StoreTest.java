/*
 * Exercises the store against the stub server's catalogue. MainActivity's store tab lists the
 * served trainings, ActivityInappDetails shows a training's header and series, and the buy button
 * either sends the user to login, refuses an unpaid buy, or, on a paid buy, finishes with the
 * result that MainActivity turns into a toast. details() first runs InappTrainingTransaction so
 * the catalogue is stored locally before the screen for training 301 is built. Logged-in state is
 * the Login preference set by login(); a paid buy also needs a user stored under AdminId and one
 * paid answer from BillingStandIn.
 */
package br.com.norrilia.teamvillasboas.ui;

import static br.com.norrilia.teamvillasboas.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.norrilia.teamvillasboas.MainActivity;
import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.StubServer;
import br.com.norrilia.teamvillasboas.StubServerRunner;
import br.com.norrilia.teamvillasboas.adapter.InappAdapter;
import br.com.norrilia.teamvillasboas.adapter.InappAdapterInterface;
import br.com.norrilia.teamvillasboas.adapter.InappDetailsAdapter;
import br.com.norrilia.teamvillasboas.billing.BillingStandIn;
import br.com.norrilia.teamvillasboas.database.TableInappPurchase;
import br.com.norrilia.teamvillasboas.database.TableUser;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.transaction.InappTrainingTransaction;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;

/**
 * The store against the stub server's catalogue: MainActivity's tab 2, a training's details (training 301:
 * "Série A" open with "Supino reto", "Série B" locked), and buying through the billing stand-in.
 */
@RunWith(StubServerRunner.class)
public class StoreTest {

    /**
     * Plain activity used only as a Context for transactions, preferences and tables.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Each test sees the stub's initial catalogue and purchase list.
        StubServer.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ActivityInappDetails details() throws Exception {
        // get waits for the catalogue download, so the details screen finds training 301 in local
        // storage.
        new InappTrainingTransaction(host).get();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ActivityInappDetails.class).putExtra("TrainingID", 301);
        ActivityInappDetails a = Robolectric.buildActivity(ActivityInappDetails.class, it).setup().get();
        // Runs posted work so the list has its rows and child views before callers read them.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private void login(boolean logged) {
        // This flag decides whether buy sends the user to ActivityLogin or on to billing.
        new SharedUtils(host).saveBooleanToShared("Login", logged);
    }

    @Test
    public void storeTabListsTheServedTrainingsAndARowOpensItsDetails() throws Exception {
        // The expected rows come from the stub's own catalogue, so the test follows whatever it
        // serves.
        JSONArray served = StubServer.state().getJSONObject("store").getJSONArray("trainings");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = a.findViewById(R.id.container);
        // instantiateItem returns the fragment the pager already holds for position 2 instead of
        // creating a new one.
        FragmentDecisionStore store = (FragmentDecisionStore) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 2);
        ListView list = store.getView().findViewById(R.id.lst_store);
        // The list is filled by an asynchronous download, so its count is polled.
        waitFor(() -> list.getAdapter().getCount() == served.length());
        InappAdapterInterface row = (InappAdapterInterface) list.getAdapter().getItem(0);
        // Rows keep the served order, so row 0 is the first served training.
        assertEquals(served.getJSONObject(0).getInt("training_id"), row.getTrainingId());

        // A failed refresh keeps the list and stops the spinner.
        StubServer.down(true);
        SwipeRefreshLayout swipe = store.getView().findViewById(R.id.swipe_store);
        // With the server down, the refresh must stop the spinner and leave the rows in place.
        store.update();
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(served.length(), list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        // A row click starts the details screen carrying that row's training id.
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityInappDetails.class.getName(), it.getComponent().getClassName());
        assertEquals(row.getTrainingId(), it.getIntExtra("TrainingID", 0));
        // A result with buy true and a name makes MainActivity show "<name> comprado com
        // sucesso!".
        shadowOf(a).receiveResult(it, Activity.RESULT_OK, new Intent().putExtra("buy", true).putExtra("name", "Hipertrofia"));
        assertEquals("Hipertrofia comprado com sucesso!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsShowHeaderAndSeriesAndOnlyAnOpenSerieOpens() throws Exception {
        ActivityInappDetails a = details();
        ListView list = a.findViewById(R.id.lst_details);
        InappDetailsAdapter adapter = (InappDetailsAdapter) list.getAdapter();
        // One header row plus the two series.
        assertEquals(3, adapter.getCount());
        assertEquals(InappDetailsAdapter.RowType.HEADER.ordinal(), adapter.getItemViewType(0));
        assertEquals("Série A", adapter.getItem(1).getSerieName());
        // Child 0 is the laid-out header row, which shows the training title.
        assertEquals("Hipertrofia 30 dias", ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());

        // Row 2 is the locked Série B: it gives a toast and opens no dialog.
        list.performItemClick(null, 2, 0);
        assertEquals(a.getString(R.string.txt_store_serie_locked), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        list.performItemClick(null, 1, 0);
        // An open series lists its exercises in a dialog, with Supino reto first.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Supino reto", dialog.getItems().get(0).toString());

        // The header's play button opens the lightbox, which hands the video to the system.
        list.getChildAt(0).findViewById(R.id.img_video_play).performClick();
        // The play button starts CustomLightboxActivity, which at creation starts an ACTION_VIEW
        // intent for the video address and finishes itself.
        Intent lightbox = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomLightboxActivity.class.getName(), lightbox.getComponent().getClassName());
        CustomLightboxActivity l = Robolectric.buildActivity(CustomLightboxActivity.class, lightbox).setup().get();
        Intent view = shadowOf(l).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", view.getDataString());
        assertTrue(l.isFinishing());
    }

    @Test
    public void buyingUnpaidOrLoggedOutStoresNothing() throws Exception {
        login(false);
        ActivityInappDetails a = details();
        a.findViewById(R.id.btn_buy).performClick();
        // While logged out, buy opens ActivityLogin instead of billing.
        assertEquals(ActivityLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        login(true);
        a.findViewById(R.id.btn_buy).performClick();
        assertEquals(a.getString(R.string.txt_store_not_paid), ShadowToast.getTextOfLatestToast());
        // Neither unsynced nor synced purchase rows exist, so nothing is stored before payment.
        assertTrue(new TableInappPurchase(a).getAllNotSync().isEmpty());
        assertTrue(new TableInappPurchase(a).getAllSync().isEmpty());
        // The screen stays open after the refusal.
        assertFalse(a.isFinishing());
    }

    @Test
    public void aPaidBuyIsStoredSyncedAndListedInTab1() throws Exception {
        User u = new User();
        u.setEmail("aluna@example.com");
        u.setApiKey("key-trainee-101");
        // Server id 101 is what the posted purchase must carry as user_id.
        u.setServerid(101);
        long id = new TableUser(host).addUser(u);
        new SharedUtils(host).saveStringToShared("AdminId", String.valueOf(id));
        login(true);

        ActivityInappDetails a = details();
        BillingStandIn.answerPaidOnceForTest();
        a.findViewById(R.id.btn_buy).performClick();
        // The buy completes asynchronously: the purchase is posted and the screen then finishes
        // with its result.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("buy", false));
        assertEquals("Hipertrofia 30 dias", shadowOf(a).getResultIntent().getStringExtra("name"));

        JSONArray bought = StubServer.state().getJSONArray("purchases");
        // The newest entry in the stub's purchases is this buy.
        JSONObject last = bought.getJSONObject(bought.length() - 1);
        assertEquals(101, last.getInt("user_id"));
        assertEquals(301, last.getInt("training_id"));
        // No purchase row is left unsynced, since the post succeeded.
        assertTrue(new TableInappPurchase(host).getAllNotSync().isEmpty());

        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentInapp tab1 = new FragmentInapp();
        // FragmentInapp is added on its own with commitNow, so its view exists as soon as the call
        // returns.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab1, "FRAGMENT_INAPP").commitNow();
        ListView list = tab1.getView().findViewById(R.id.lst_inapp);
        boolean listed = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // At least one row must be of the purchase type; rows of other types may come before
            // it.
            listed |= ((InappAdapterInterface) list.getAdapter().getItem(i)).getViewType() == InappAdapter.RowType.LIST_PURCHASE.ordinal();
        }
        assertTrue(listed);
    }
}
