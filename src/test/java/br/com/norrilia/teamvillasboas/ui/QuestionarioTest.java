/*
 * Drives ActivityQuestionario under Robolectric. It opens the activity with a part's json file and
 * training ID, taps rows to start the typed answer screens, builds each screen from the intent the
 * list sent, fills and saves it, then hands the result back and reads the row's shown text. The
 * static helpers are also used by QuestionarioSyncTest: tap must come before a screen is filled,
 * and back only after the screen has finished. A part's progress is read from TableQuestionario as
 * 0 untouched, 1 begun and 2 done.
 */
package br.com.norrilia.teamvillasboas.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.adapter.QuestoesAdapter;
import br.com.norrilia.teamvillasboas.database.TableQuestionario;
import br.com.norrilia.teamvillasboas.objects.Questao;

/** ActivityQuestionario with the answer screens and the pickers, as FragmentSerie opens it. */
@RunWith(RobolectricTestRunner.class)
public class QuestionarioTest {

    /**
     * Training id given to every opened questionnaire; answers and part state are stored under it.
     */
    static final int ID = 902;

    static ActivityQuestionario open(String json) {
        // json names the question file of the part, for example q1.json; trainingId selects where
        // answers are stored.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityQuestionario.class)
                .putExtra("json", json).putExtra("trainingId", ID);
        // setup runs create, start and resume, so the list has its rows before the helpers read
        // it.
        return Robolectric.buildActivity(ActivityQuestionario.class, i).setup().get();
    }

    /** Taps row pos and builds the answer screen it started. */
    static Activity tap(ActivityQuestionario q, int pos, Class<? extends Activity> screen) {
        ((ListView) q.findViewById(R.id.lst_questoes)).performItemClick(null, pos, pos);
        // The row starts its screen for a result; reading the next started intent also removes it
        // from the queue, so each tap is read once.
        Intent started = shadowOf(q).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from the same intent the list sent, so it receives that question's
        // extras.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Hands the finished screen's result back to the list; returns the row's shown text. */
    static String back(ActivityQuestionario q, Activity screen, int pos) {
        // An answer screen finishes itself on save; one still open means the save did not go
        // through.
        assertTrue(screen.isFinishing());
        // Delivers the screen's result code and data to the list as onActivityResult, which
        // updates the row.
        shadowOf(q).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return shown(q, pos);
    }

    static String shown(ActivityQuestionario q, int pos) {
        ListView lv = q.findViewById(R.id.lst_questoes);
        // A fresh row view is built from the adapter, so the text reflects the adapter's current
        // data and not views laid out earlier.
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(R.id.txt_value)).getText().toString();
    }

    static void click(Activity a, int id) {
        ok(a.findViewById(id));
    }

    static void ok(View v) {
        // A click can post dialogs and fragment commits to the main looper; idling runs them
        // before the caller looks for them.
        v.performClick();
        idle();
    }

    static void idle() {
        // Runs every task queued on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DialogFragment dialog(Activity a, String tag) {
        // The pickers are DialogFragments found by their tag; their dialog exists only once the
        // fragment has been shown.
        return (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Depth-first walk, so pickers come out in layout order, with the integer picker before the
     * decimal one.
     */
    static List<NumberPicker> pickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Opens the number dialog of screen, checks the pickers' bounds and start values, sets new values. */
    static AlertDialog numbers(Activity screen, String tag, int[] minMaxValue, int... set) {
        // minMaxValue holds three ints per picker: min, max and expected start value. For example,
        // {30, 250, 70, 0, 9, 5} means an integer picker 30..250 at 70 and a decimal picker 0..9
        // at 5.
        click(screen, R.id.txt_value);
        AlertDialog d = (AlertDialog) dialog(screen, tag).getDialog();
        List<NumberPicker> nps = pickers(d.getWindow().getDecorView(), new ArrayList<NumberPicker>());
        // The number of values to set must equal the number of pickers in the dialog: one for an
        // integer, two for a float.
        assertEquals(set.length, nps.size());
        for (int i = 0; i < set.length; i++) {
            assertEquals(minMaxValue[3 * i], nps.get(i).getMinValue());
            assertEquals(minMaxValue[3 * i + 1], nps.get(i).getMaxValue());
            assertEquals(minMaxValue[3 * i + 2], nps.get(i).getValue());
            nps.get(i).setValue(set[i]);
        }
        // Returned unconfirmed; callers press the positive button and then idle.
        return d;
    }

    static int q1() {
        // A throwaway activity serves only as a Context, so the state is read as stored and not
        // from the screen.
        return new TableQuestionario(Robolectric.buildActivity(Activity.class).get()).getQuestionario(ID).getQ1();
    }

    @Test
    public void eachTypeIsSavedShownAndReopenedAndThePartGoesFromPendingToDone() {
        ActivityQuestionario q = open("q1.json");
        // An unanswered row shows the placeholder, and the part starts at 0.
        assertEquals("Toque para responder", shown(q, 0));
        assertEquals(0, q1());

        // text
        Activity s = tap(q, 0, ActivityRespostaText.class);
        ((EditText) s.findViewById(R.id.edt_value)).setText("Maria Souza");
        click(s, R.id.btn_save);
        assertEquals("Maria Souza", back(q, s, 0));
        // The first answer moves the part from 0 to 1.
        assertEquals(1, q1());
        s = tap(q, 0, ActivityRespostaText.class);
        // Reopening the question fills the field with the saved text.
        assertEquals("Maria Souza", ((EditText) s.findViewById(R.id.edt_value)).getText().toString());

        // date: today is the upper bound, 1900 the lower one; the saved date is pre-selected
        s = tap(q, 1, ActivityRespostaDate.class);
        click(s, R.id.txt_value);
        DatePickerDialog dd = (DatePickerDialog) dialog(s, "DialogDatePickerFragment").getDialog();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dd.getDatePicker().getMinDate());
        // The minimum date falls in 1900 and the maximum is today, compared by day of year.
        assertEquals(1900, c.get(Calendar.YEAR));
        c.setTimeInMillis(dd.getDatePicker().getMaxDate());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), c.get(Calendar.DAY_OF_YEAR));
        // Months are zero-based, so 4 is May and the row shows 07/05/1990 as day/month/year.
        dd.updateDate(1990, 4, 7);
        ok(dd.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("07/05/1990", back(q, s, 1));
        s = tap(q, 1, ActivityRespostaDate.class);
        click(s, R.id.txt_value);
        DatePicker dp = ((DatePickerDialog) dialog(s, "DialogDatePickerFragment").getDialog()).getDatePicker();
        // The saved date comes back pre-selected, with the month zero-based again.
        assertEquals("1990 4 7", dp.getYear() + " " + dp.getMonth() + " " + dp.getDayOfMonth());

        // select
        s = tap(q, 2, ActivityRespostaSelect.class);
        ((ListView) s.findViewById(R.id.lst_options)).performItemClick(null, 1, 1);
        assertEquals("Feminino", back(q, s, 2));

        // integer: starts at the default, then at the saved value
        s = tap(q, 3, ActivityRespostaInteger.class);
        // The integer picker ranges from 100 to 230 and starts at the default 170; 182 is chosen
        // and confirmed.
        numbers(s, "DialogOneNumberPickerFragment", new int[] {100, 230, 170}, 182).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("182", back(q, s, 3));
        // Reopened, the picker starts at the saved 182 instead of the default.
        numbers(tap(q, 3, ActivityRespostaInteger.class), "DialogOneNumberPickerFragment", new int[] {100, 230, 182}, 182);
        // Answering a question that is not the last keeps the part at 1.
        assertEquals(1, q1());

        // float: the last question completes the part
        s = tap(q, 4, ActivityRespostaFloat.class);
        // A float uses two pickers, 30..250 starting at 70 and 0..9 starting at 5; choosing 68 and
        // 3 gives 68.3.
        numbers(s, "DialogTwoNumberPickerFragment", new int[] {30, 250, 70, 0, 9, 5}, 68, 3).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("68.3", back(q, s, 4));
        // Saving the last question moves the part to 2.
        assertEquals(2, q1());
        // Reopened, the saved 68.3 is split back into 68 and 3.
        numbers(tap(q, 4, ActivityRespostaFloat.class), "DialogTwoNumberPickerFragment", new int[] {30, 250, 68, 0, 9, 3}, 68, 3);

        // float: a default with a trailing zero still gives its two places
        Intent i = tap(q, 4, ActivityRespostaFloat.class).getIntent().putExtra("value", "").putExtra("defvalue", "1.50").putExtra("np2max", 99);
        s = Robolectric.buildActivity(ActivityRespostaFloat.class, i).setup().get();
        // 1 is below the picker's minimum, so NumberPicker shows 30. The 50 shows that both
        // decimal places of 1.50 are kept, and with a maximum of 99 the decimal 5 is written as
        // 05, giving 68.05.
        numbers(s, "DialogTwoNumberPickerFragment", new int[] {30, 250, 30, 0, 99, 50}, 68, 5).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("68.05", back(q, s, 4));

        // the answers are read back when the part is opened again
        q = open("q1.json");
        // A new activity instance reads the answers from the database, which shows they were
        // stored.
        assertEquals("182", shown(q, 3));
    }

    @Test
    public void refillWithTheListTheAdapterHoldsKeepsItsRows() {
        // The same list instance is given to the constructor and to refill; afterwards both the
        // adapter's count and the list itself must still be 2.
        List<Questao> list = new ArrayList<>(Arrays.asList(new Questao(), new Questao()));
        QuestoesAdapter adapter = new QuestoesAdapter(Robolectric.buildActivity(Activity.class).get(), list);
        adapter.refill(list);
        assertEquals(2, adapter.getCount());
        assertEquals(2, list.size());
    }

    @Test
    public void yesNoKeepsItsFollowUpsWithoutGainingSpaces() {
        // In q2.json, rows 0 and 1 are yes/no questions with follow-up fields.
        ActivityQuestionario q = open("q2.json");
        // saving with neither option chosen leaves the question unanswered
        Activity s = tap(q, 1, ActivityRespostaYesno.class);
        // Saving with no option chosen still finishes the screen, but the row keeps the
        // placeholder.
        click(s, R.id.btn_save);
        assertEquals("Toque para responder", back(q, s, 1));

        s = tap(q, 0, ActivityRespostaYesno.class);
        click(s, R.id.radio_yes);
        ((EditText) s.findViewById(R.id.edt_question1)).setText("Joelho");
        ((EditText) s.findViewById(R.id.edt_question2)).setText("2 anos");
        click(s, R.id.btn_save);
        // The stored answer is the choice and the two follow-ups joined with " # ".
        assertEquals("SIM # Joelho # 2 anos", back(q, s, 0));

        s = tap(q, 0, ActivityRespostaYesno.class);
        assertEquals("Joelho", ((EditText) s.findViewById(R.id.edt_question1)).getText().toString().trim());
        // Resaving the refilled screen unchanged must give the identical text, so splitting and
        // rejoining on " # " adds no spaces.
        click(s, R.id.btn_save);
        assertEquals("SIM # Joelho # 2 anos", back(q, s, 0));
    }
}
