/*
 * Turns the series' stored exercises into a flat list of adapter rows and rebuilds it from
 * TableExercise after every toggle, so the rows always reflect the stored isDone marks. mountList
 * refills the items list that ExerciciosAdapter shares, so it runs before the adapter is built and
 * is followed by notifyDataSetChanged afterwards. Finishing writes a History row, resets the marks
 * and hands the row to SendHistoryTask. That task posts it through SyncTransaction off the main
 * thread and then closes the screen.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.adapter.ExerciciosAdapter;
import br.com.norrilia.teamvillasboas.adapter.ExerciciosAdapterDesc;
import br.com.norrilia.teamvillasboas.adapter.ExerciciosAdapterDo;
import br.com.norrilia.teamvillasboas.adapter.ExerciciosAdapterDone;
import br.com.norrilia.teamvillasboas.adapter.ExerciciosAdapterHeader;
import br.com.norrilia.teamvillasboas.adapter.ExerciciosAdapterInterface;
import br.com.norrilia.teamvillasboas.database.TableExercise;
import br.com.norrilia.teamvillasboas.database.TableHistory;
import br.com.norrilia.teamvillasboas.database.TableUser;
import br.com.norrilia.teamvillasboas.objects.Exercise;
import br.com.norrilia.teamvillasboas.objects.History;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.transaction.SyncTransaction;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Exercises of one series, opened from FragmentSerie. "TrainingID" is the series id (the
 * Exercise rows keep it in trainingId). A tap marks an exercise done or not done; finishing the
 * series records a History row, sends it and clears the marks.
 */
public class ActivityExercicio extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = ActivityExercicio.class.getSimpleName();

    /**
     * Series id from "TrainingID", 0 when the extra is missing; it selects the exercises, the
     * reset and the History record.
     */
    private int extraTrainingID;
    private int extraTraineeID;
    private String extraTrainingName;
    private String extraTrainingDescription;

    private TableExercise tableExercise;
    /**
     * This is the very list given to ExerciciosAdapter: mountList clears and refills it rather
     * than replacing it, so notifyDataSetChanged is enough for the adapter to see the new rows.
     */
    private List<ExerciciosAdapterInterface> items = new ArrayList<ExerciciosAdapterInterface>();
    private ExerciciosAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercicio);

        extraTrainingID = getIntent().getIntExtra("TrainingID", 0);
        extraTraineeID = getIntent().getIntExtra("TraineeID", 0);
        extraTrainingName = getIntent().getStringExtra("TrainingName");
        extraTrainingDescription = getIntent().getStringExtra("TrainingDescription");
        UtilLog.LOGD(TAG, "serie " + extraTrainingID + " publickey " + getIntent().getStringExtra("TrainingPublickey"));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(extraTrainingName);

        tableExercise = new TableExercise(this);

        // Filled before the adapter is built, so the first draw already has the rows.
        mountList();
        mAdapter = new ExerciciosAdapter(this, items);
        ListView lstExercicios = (ListView) findViewById(R.id.lst_exercicios);
        lstExercicios.setAdapter(mAdapter);
        lstExercicios.setOnItemClickListener(this);

        findViewById(R.id.btn_concluir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concluirSerie();
            }
        });
    }

    /**
     * The description first, then the exercises in order; a circuit is a header followed by the
     * exercises inside it.
     */
    private void mountList() {
        // Clearing first lets each toggle rebuild from the table without duplicating rows.
        items.clear();
        items.add(new ExerciciosAdapterDesc(this, extraTrainingName, extraTrainingDescription));
        for (Exercise exercise : tableExercise.getAllExerciseByTrainingId(extraTrainingID)) {
            // A circuit adds a header and then its members, looked up by circuitId within this
            // series. For example, exercise A followed by circuit C holding B1 and B2 gives
            // description, A, header C, B1, B2.
            if (exercise.getIsCircuit() == 1) {
                items.add(new ExerciciosAdapterHeader(exercise));
                for (Exercise inCircuit : tableExercise.getExercisesInCircuit(exercise.getCircuitId(), extraTrainingID)) {
                    items.add(row(inCircuit));
                }
            } else {
                items.add(row(exercise));
            }
        }
    }

    private ExerciciosAdapterInterface row(Exercise exercise) {
        // isDone 1 picks the done row and any other value picks the to-do row, so the row type
        // shows the stored mark.
        if (exercise.getIsDone() == 1) {
            return new ExerciciosAdapterDone(this, exercise);
        }
        return new ExerciciosAdapterDo(this, exercise);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items directly, with the description at 0, because the list view shows
        // items in the same order.
        ExerciciosAdapterInterface item = items.get(position);
        // Only exercise rows toggle; the description and circuit headers do nothing
        if (item instanceof ExerciciosAdapterDo) {
            Exercise exercise = ((ExerciciosAdapterDo) item).getExercise();
            // The new mark is the opposite of the one read when the list was built: 1 becomes 0,
            // and any other value becomes 1.
            tableExercise.updateIsDone(exercise.get_id(), exercise.getIsDone() == 1 ? 0 : 1);
            // Rebuilding reads the mark back from the table, so the row's type follows what was
            // stored.
            mountList();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Records the finished series (not synced yet), clears the done marks and sends the record.
     * The record stays not synced if it cannot be sent; the history sync sends it later.
     */
    private void concluirSerie() {
        History history = new History();
        history.setEndDate(AndroidUtils.getCurrentDate());
        // Starts unsynced; only a successful sendHistory marks it synced with the server's id.
        history.setIsSync(0);
        history.setTrainingId(extraTrainingID);
        history.setTrainingName(extraTrainingName);
        history.setUserDescription("");
        history.setTraineeId(extraTraineeID);
        // addHistory's long row id is cast to int and kept on the record, because setSynced finds
        // the row by it.
        history.set_id((int) new TableHistory(this).addHistory(history));

        // Marks are cleared before the send starts, so the series starts fresh whatever the send
        // returns.
        tableExercise.resetDoneByTrainingId(extraTrainingID);

        // AdminId is stored as a string with "0" as the default; if getUser yields null,
        // sendHistory answers "empty" without posting.
        User user = new TableUser(this).getUser(Integer.valueOf(new SharedUtils(this).getStringFromShared("AdminId", "0")));
        new SendHistoryTask(user, history).execute();
    }

    private class SendHistoryTask extends AsyncTask<Void, Void, String> {

        private final User user;
        private final History history;

        SendHistoryTask(User user, History history) {
            this.user = user;
            this.history = history;
        }

        @Override
        protected String doInBackground(Void... params) {
            // When the server check fails, no post is made and the record stays unsynced.
            if (!AndroidUtils.isServerOK()) {
                return "NET";
            }
            try {
                return new SyncTransaction(user, history, ActivityExercicio.this).sendHistory();
            } catch (IOException e) {
                e.printStackTrace();
                return "IOE";
            } catch (JSONException e) {
                e.printStackTrace();
                return "JNE";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            UtilLog.LOGD(TAG, "sendHistory: " + result);
            // Only "OK" means the record was marked synced; NET, IOE, JNE, "empty" and server
            // codes all get the longer toast.
            if (result.equals("OK")) {
                Toast.makeText(ActivityExercicio.this, "Série concluída!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ActivityExercicio.this, "Série concluída! Ela será enviada ao treinador na próxima sincronização.", Toast.LENGTH_LONG).show();
            }
            // The screen closes for every result.
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
