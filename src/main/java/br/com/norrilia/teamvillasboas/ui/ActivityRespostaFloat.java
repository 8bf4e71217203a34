/*
 * Edits a decimal answer for one questionnaire item as two whole numbers, the parts before and
 * after the dot, chosen in a two-picker dialog. onCreate reads texts, saved value, default value
 * and each picker's min and max from the intent, and hides save because onTwoNumberSet saves and
 * finishes. Tapping the value splits the saved value, or the default when none is saved, at the
 * dot to seed both pickers. onTwoNumberSet rebuilds the decimal string, pads the fraction to as
 * many places as the default has, stores it through TableResposta and returns key and value.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.database.TableResposta;
import br.com.norrilia.teamvillasboas.dialogs.DialogTwoNumberPickerFragment;
import br.com.norrilia.teamvillasboas.utils.UtilDialog;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

public class ActivityRespostaFloat extends AppCompatActivity implements DialogTwoNumberPickerFragment.OnTwoNumberPickerDialogListener{

    private static final String TAG = ActivityRespostaFloat.class.getSimpleName();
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
     * Picker bounds; each is 0 when its extra is missing.
     */
    private int qNp1min;
    private int qNp1max;
    private int qNp2min;
    private int qNp2max;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        tbResposta = new TableResposta(this);
        setContentView(R.layout.activity_resposta_float);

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
        qNp2min = getIntent().getIntExtra("np2min", 0);
        qNp2max = getIntent().getIntExtra("np2max", 0);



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

                // The default applies only when the saved value is null or empty. The field itself
                // is overwritten, so any later tap seeds from the default too.
                if(qValue==null || qValue.length() <= 0 || qValue.equals("")){
                    qValue = qDefValue;
                }

                String np1input = "";
                String np2input = "";
                // Only a value with exactly one dot seeds the pickers: "1.25" gives "1" and "25",
                // while "7" or "1.2.3" leave both seeds empty.
                String[] values = qValue.split("\\.");//Cortar o float e pegar os dois números
                if(values.length == 2){
                    np1input = values[0];
                    np2input = values[1];
                }


                UtilLog.LOGD(TAG, "inteiro = " + np1input);
                UtilLog.LOGD(TAG, "decimal = " + np2input);

                // Each picker gets its own bounds and its seed string.
                UtilDialog.numero_dois(getSupportFragmentManager(), 1,
                        qLabel,
                        qNp1min,qNp1max, np1input,
                        qNp2min,qNp2max, np2input);

            }
        });

    }


    @Override
    public void onTwoNumberSet(int id, int number1, int number2) {
        UtilLog.LOGD(TAG, "Selecionados: " + number1 + "." + number2);


        String value = "";
        // The number of decimal places comes from the default value as written, e.g. "1.25" and
        // "1.50" both give 2 places; a default without a dot gives 1 place.
        String defvalue = qDefValue.trim();
        int indexChar = defvalue.indexOf('.');
        int numberDecimal = indexChar < 0 ? 1 : defvalue.length() - indexChar - 1; //Retorna quantas casas decimais

        // With one place the fraction is appended as picked: 3 and 12 give "3.12".
        if(numberDecimal == 1){
            value = number1 + "." + number2;
        }
        // With two places a fraction below 10 gets a leading zero: 3 and 5 give "3.05", while 3
        // and 25 give "3.25".
        if(numberDecimal == 2){
            if(number2 >= 10){
                value = number1 + "." + number2;
            }else {
                value = number1 + ".0" + number2;
            }
        }
        // For three or more places the fraction is zero-padded by format: with 3 places, 3 and 5
        // give "3.005". Locale.US keeps the digits ASCII.
        if(numberDecimal > 2){
            value = number1 + "." + String.format(Locale.US, "%0" + numberDecimal + "d", number2);
        }

        //SALVA O VALOR NO BANCO
        long insert = tbResposta.insertOrUpdate(extraTrainingId, qQuestionaryId, qKey, value);
        UtilLog.LOGD(TAG, "INSERT = " + insert);

        // Key and value go back under the extra names the activity was launched with.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("key", qKey);
        returnIntent.putExtra("value", value);
        setResult(RESULT_OK, returnIntent);
        finish();

    }
}
