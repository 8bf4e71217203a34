/*
 * Edits a whole-number answer for one questionnaire item through a single number-picker dialog.
 * onCreate reads texts, saved value, default value and picker bounds from the intent, shows the
 * saved value, and hides save because onOneNumberSet saves and finishes. Tapping the value seeds
 * the picker with the saved value or, when there is none, the default. onOneNumberSet stores the
 * picked number as text through TableResposta and returns key and value to the caller.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.database.TableResposta;
import br.com.norrilia.teamvillasboas.dialogs.DialogOneNumberPickerFragment;
import br.com.norrilia.teamvillasboas.utils.UtilDialog;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

public class ActivityRespostaInteger extends AppCompatActivity implements DialogOneNumberPickerFragment.OnOneNumberPickerDialogListener {


    private static final String TAG = ActivityRespostaInteger.class.getSimpleName();
    private TableResposta tbResposta;
    private ImageView btn_close;
    private TextView btn_save;
    private TextView txt_label;
    private TextView txt_title;
    private TextView txt_value;


    private int extraTrainingId;
    private String qKey;
    private String qValue;
    private String qTitle;
    private String qLabel;
    private String qHint;
    private String qQuestionaryId;
    private String qDefValue;
    /**
     * Picker bounds from the intent; each is 0 when its extra is missing.
     */
    private int qNp1min;
    private int qNp1max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        tbResposta = new TableResposta(this);
        setContentView(R.layout.activity_resposta_integer);

        btn_close = (ImageView) findViewById(R.id.btn_close);
        btn_save = (TextView) findViewById(R.id.btn_save);
        txt_label = (TextView) findViewById(R.id.txt_label);
        txt_value = (TextView) findViewById(R.id.txt_value);
        txt_title = (TextView) findViewById(R.id.txt_title);

        extraTrainingId = getIntent().getIntExtra("extraTrainingId", 0);
        qQuestionaryId = getIntent().getStringExtra("questionaryId");
        qTitle = getIntent().getStringExtra("title");
        qKey = getIntent().getStringExtra("key");
        qLabel = getIntent().getStringExtra("label");
        qHint = getIntent().getStringExtra("hint");
        qValue = getIntent().getStringExtra("value");
        qDefValue = getIntent().getStringExtra("defvalue");
        qNp1min = getIntent().getIntExtra("np1min", 0);
        qNp1max = getIntent().getIntExtra("np1max", 0);


        txt_title.setText(qTitle);
        txt_label.setText(qLabel);
        txt_value.setHint(qHint);
        txt_value.setText(qValue);

        setListeners();
        btn_save.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    public void setListeners() {
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        txt_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null or empty saved value falls back to the default, and the field itself is
                // overwritten.
                if(qValue==null || qValue.length() <= 0 || qValue.equals("")){
                    qValue = qDefValue;
                }

                String np1input = "";
                String np2input = "";
                // Splitting at the dot keeps only the part before it, so a value "7.5" seeds the
                // picker with "7".
                String[] values = qValue.split("\\.");//Cortar o float e pegar os dois números
                // The integer part seeds the picker; a plain integer such as "7" is all of it.
                np1input = values[0];


                UtilLog.LOGD(TAG, "inteiro = " + np1input);
                UtilLog.LOGD(TAG, "decimal = " + np2input);

                // The bounds and the seed string are passed through unchanged.
                UtilDialog.numero_um(getSupportFragmentManager(), 1,
                        qLabel,
                        qNp1min, qNp1max, np1input);

            }
        });

    }


    @Override
    public void onOneNumberSet(int id, int number1) {
        UtilLog.LOGD(TAG, "Selecionado:" + number1);

        //SALVA O VALOR NO BANCO
        long insert = tbResposta.insertOrUpdate(extraTrainingId, qQuestionaryId, qKey, String.valueOf(number1));
        UtilLog.LOGD(TAG, "INSERT = " + insert);

        // The stored and returned value is the same decimal text: a pick of 42 gives "42", and a
        // negative pick keeps its minus sign.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("key", qKey);
        returnIntent.putExtra("value", String.valueOf(number1));
        setResult(RESULT_OK, returnIntent);
        finish();

    }
}
