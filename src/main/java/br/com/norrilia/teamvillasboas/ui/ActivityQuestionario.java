/*
 * Builds one questionnaire part from an asset JSON file. onCreate reads the asset and pairs each
 * entry of its "questoes" array with the answer stored in TableResposta. It keeps two lists in
 * step: questoes for display and campos for the raw field definitions. Tapping a row opens the
 * answer screen chosen by the field's "type". onActivityResult then updates that question's value,
 * recounts the answers and writes the part's status into the training's TableQuestionario row.
 * Once all four parts read 2, SendTask posts the answers in the background and warns only when the
 * send does not return "OK".
 */
package br.com.norrilia.teamvillasboas.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.adapter.QuestoesAdapter;
import br.com.norrilia.teamvillasboas.database.TableQuestionario;
import br.com.norrilia.teamvillasboas.database.TableResposta;
import br.com.norrilia.teamvillasboas.database.TableUser;
import br.com.norrilia.teamvillasboas.objects.Questao;
import br.com.norrilia.teamvillasboas.objects.Questionario;
import br.com.norrilia.teamvillasboas.transaction.SyncQuestionario;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One part of the questionnaire of an assessoria training: lists the questions of the asset "json"
 * (q1.json..q4.json) with their stored answers, opens the answer screen of the tapped question and
 * keeps the part's state in TableQuestionario (0 nothing answered, 1 some, 2 all). When all four
 * parts are done, the answers are sent to the trainer.
 */
public class ActivityQuestionario extends AppCompatActivity {

    private static final String TAG = ActivityQuestionario.class.getSimpleName();
    /**
     * Request code checked in onActivityResult, so only results from the answer screens started
     * here change the status.
     */
    private static final int REQ_RESPOSTA = 1;

    /**
     * Training whose answers are read and written; 0 when the intent carries no "trainingId".
     */
    private int trainingId;
    // Part number "1".."4", taken from the file name
    private String questionaryId;
    /**
     * Taken from the asset's "title" field; used as the screen title and passed to each answer
     * screen.
     */
    private String title;

    /**
     * questoes and campos are appended in the same loop step in onCreate, so index i of one
     * matches index i of the other; onItemClick and onActivityResult rely on that pairing.
     */
    private List<Questao> questoes = new ArrayList<Questao>();
    // The question of the same position, with the fields its answer screen reads
    private List<JSONObject> campos = new ArrayList<JSONObject>();
    private QuestoesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionario);

        // Asset file name of this part, used both to open the asset and to derive questionaryId.
        String json = getIntent().getStringExtra("json");
        trainingId = getIntent().getIntExtra("trainingId", 0);
        // Removing every non-digit yields the part number, e.g. "q3.json" gives "3"; this string
        // keys the stored answers and picks the setQ branch later.
        questionaryId = json.replaceAll("\\D", "");

        try {
            // Reads the whole asset into memory in 4 KB chunks, since JSONObject needs the
            // complete text.
            InputStream in = getAssets().open(json);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            JSONObject part = new JSONObject(buf.toString("UTF-8"));
            title = part.optString("title");
            // Stored answers of this training and part, keyed by each field's "key"; a key with no
            // stored answer gives null from the map.
            Map<String, String> values = new TableResposta(this).getValues(trainingId, questionaryId);
            JSONArray array = part.getJSONArray("questoes");
            for (int i = 0; i < array.length(); i++) {
                JSONObject campo = array.getJSONObject(i);
                Questao questao = new Questao();
                questao.setLabel(campo.optString("label"));
                questao.setHint(campo.optString("hint"));
                questao.setValue(values.get(campo.optString("key")));
                questoes.add(questao);
                campos.add(campo);
            }
        } catch (Exception e) {
            // A read or parse failure is only logged; questions built before it stay listed and
            // the screen still opens.
            UtilLog.LOGE(TAG, "Erro ao ler " + json, e);
        }

        setTitle(title);
        adapter = new QuestoesAdapter(this, questoes);
        ListView lst_questoes = (ListView) findViewById(R.id.lst_questoes);
        lst_questoes.setAdapter(adapter);
        lst_questoes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes both lists, so the answer screen gets that
                // question's definition and its current value.
                startActivityForResult(respostaIntent(campos.get(position), questoes.get(position).getValue()), REQ_RESPOSTA);
            }
        });
    }

    /**
     * The answer screen of the question's type, with every extra that screen reads.
     */
    private Intent respostaIntent(JSONObject campo, String value) {
        // Unknown or missing types fall to the plain text screen in the default branch.
        String type = campo.optString("type");
        Class<?> screen;
        switch (type) {
            case "textarea":
                screen = ActivityRespostaTextarea.class;
                break;
            case "select":
                screen = ActivityRespostaSelect.class;
                break;
            case "choice":
                screen = ActivityRespostaChoice.class;
                break;
            case "yesno":
                screen = ActivityRespostaYesno.class;
                break;
            case "date":
                screen = ActivityRespostaDate.class;
                break;
            case "integer":
                screen = ActivityRespostaInteger.class;
                break;
            case "float":
                screen = ActivityRespostaFloat.class;
                break;
            default:
                screen = ActivityRespostaText.class;
                break;
        }

        // Every extra is sent whatever the type; optString gives "" and optInt gives 0 for fields
        // the question lacks.
        Intent intent = new Intent(this, screen);
        intent.putExtra("extraTrainingId", trainingId);
        intent.putExtra("questionaryId", questionaryId);
        intent.putExtra("title", title);
        intent.putExtra("key", campo.optString("key"));
        intent.putExtra("label", campo.optString("label"));
        intent.putExtra("hint", campo.optString("hint"));
        intent.putExtra("value", value);
        intent.putExtra("options", campo.optString("options"));
        intent.putExtra("defvalue", campo.optString("defvalue"));
        intent.putExtra("np1min", campo.optInt("np1min"));
        intent.putExtra("np1max", campo.optInt("np1max"));
        intent.putExtra("np2min", campo.optInt("np2min"));
        intent.putExtra("np2max", campo.optInt("np2max"));
        intent.putExtra("questions", campo.optInt("questions"));
        intent.putExtra("question1", campo.optString("question1"));
        intent.putExtra("question2", campo.optString("question2"));
        intent.putExtra("question3", campo.optString("question3"));
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled screens, other request codes or results without data leave the list and the
        // status untouched.
        if (requestCode != REQ_RESPOSTA || resultCode != RESULT_OK || data == null) {
            return;
        }

        // The answer screen has already saved the value in TableResposta.
        String key = data.getStringExtra("key");
        // Recounts every question instead of adjusting a stored count, so the status reflects the
        // value just returned.
        int answered = 0;
        for (int i = 0; i < questoes.size(); i++) {
            // Each field whose key matches the returned key takes the returned value.
            if (campos.get(i).optString("key").equals(key)) {
                questoes.get(i).setValue(data.getStringExtra("value"));
            }
            String value = questoes.get(i).getValue();
            // An answer stored as "null" counts as unanswered.
            if (value.length() > 0 && !value.equals("null")) {
                answered++;
            }
        }
        adapter.notifyDataSetChanged();

        // For example, with 5 questions: 0 answered gives 0, 3 answered gives 1, and 5 answered
        // gives 2.
        int status = answered == 0 ? 0 : (answered < questoes.size() ? 1 : 2);
        TableQuestionario tbQuestionario = new TableQuestionario(this);
        // Reads the training's row, changes only this part's column and writes the row back, so
        // the other parts keep their status.
        Questionario questionario = tbQuestionario.getQuestionario(trainingId);
        // A questionaryId outside "1".."4" changes no column, but the row is still written.
        switch (questionaryId) {
            case "1":
                questionario.setQ1(status);
                break;
            case "2":
                questionario.setQ2(status);
                break;
            case "3":
                questionario.setQ3(status);
                break;
            case "4":
                questionario.setQ4(status);
                break;
        }
        tbQuestionario.insertOrUpdate(questionario);

        // Checked after every accepted result, so editing an answer in a fully answered
        // questionnaire sends everything again.
        if (questionario.getQ1() == 2 && questionario.getQ2() == 2 && questionario.getQ3() == 2 && questionario.getQ4() == 2) {
            new SendTask().execute();
        }
    }

    /**
     * Sends every answer of the four parts to the trainer.
     */
    private class SendTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Looks up the logged-in user by the "AdminId" preference and returns whatever send
            // reports; any exception becomes "ERROR".
            try {
                SharedUtils shared = new SharedUtils(ActivityQuestionario.this);
                return new SyncQuestionario(ActivityQuestionario.this,
                        new TableUser(ActivityQuestionario.this).getUser(Integer.valueOf(shared.getStringFromShared("AdminId", "0"))),
                        trainingId).send();
            } catch (Exception e) {
                UtilLog.LOGE(TAG, "Erro ao enviar respostas", e);
                return "ERROR";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            UtilLog.LOGD(TAG, "send: " + result);
            // Any result other than "OK", including "ERROR", shows the connection message; success
            // is silent.
            if (!"OK".equals(result)) {
                Toast.makeText(ActivityQuestionario.this, "Não foi possível enviar as respostas ao treinador. Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
