/*
 * Edits a date answer for one questionnaire item through a date-picker dialog, saving as soon as a
 * date is chosen. onCreate reads the item's ids and texts from the intent and shows the saved
 * value, reformatted through AndroidUtils. Tapping the value opens UtilDialog.date, seeded from
 * the saved date when one exists, with 1900, 1, 1 as lower bound and today as upper bound.
 * onDateSet, the listener callback this activity implements, builds the date string, shows it,
 * stores it through TableResposta and returns key and value.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.database.TableResposta;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.UtilDialog;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ActivityRespostaDate extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{

    private static final String TAG = ActivityRespostaDate.class.getSimpleName();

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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        tbResposta = new TableResposta(this);
        setContentView(R.layout.activity_resposta_date);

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

        txt_title.setText(qTitle);
        txt_label.setText(qLabel);
        txt_value.setHint(qHint);
        txt_value.setText(AndroidUtils.formateDateFromstring("dd/MM/yyy", "dd/MM/yyy", qValue));     //Valor Salvo

        setListeners();
        // Hidden because onDateSet saves and finishes right away, so there is nothing left to
        // confirm.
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

                String value = AndroidUtils.getCurrentDate();

                // The saved value replaces today's date unless it is null, empty or the literal
                // text "null".
                if (qValue != null && !qValue.equals("") && !qValue.equals("null")) {
                    value = qValue;
                }


                Calendar calendar = Calendar.getInstance();
                if (value != null && value.length() > 0) {
                    // Parsed in the format onDateSet saves. If parsing fails (as for today's
                    // date above), only an error is logged and the dialog opens on today's date.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    try {
                        calendar.setTime(dateFormat.parse(value));
                    } catch (ParseException ex) {
                        UtilLog.LOGE(TAG, "ParseException - dateFormat");
                    }
                }

                // The upper bound is today, read at tap time. Calendar months are zero-based here
                // and for the selected date alike, and both are passed on unchanged.
                Calendar currentDate = Calendar.getInstance();
                int yearMax = currentDate.get(Calendar.YEAR);
                int monthMax = currentDate.get(Calendar.MONTH);
                int dayMax = currentDate.get(Calendar.DAY_OF_MONTH);

                // The seed is the parsed saved date, or the current moment when nothing was
                // parsed.
                int yearSelected = calendar.get(Calendar.YEAR);
                int monthSelected = calendar.get(Calendar.MONTH);
                int daySelected = calendar.get(Calendar.DAY_OF_MONTH);

                String title = "Titulo";
                UtilDialog.date(getSupportFragmentManager(), title, 1900, 1, 1, yearSelected, monthSelected, daySelected, yearMax, monthMax, dayMax);
            }
        });


    }


    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        UtilLog.LOGD(TAG, "onDateSet");
        // monthOfYear is zero-based, so one is added, and no field is zero-padded: year Y, month
        // index 2 and day 5 give "Y-3-5" before reformatting.
        String nascimento = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

        UtilLog.LOGD(TAG, "  nascimento: " + nascimento);

        // Converted from the year-first form built above to the day-first pattern used for display
        // and storage.
        nascimento = AndroidUtils.formateDateFromstring("yyyy-MM-dd", "dd/MM/yyy", nascimento);  //Fomata Data nascimento de mostrador
        UtilLog.LOGD(TAG, "nascimento 2: " + nascimento);

        txt_value.setText(nascimento);

        // The value is read back from the view, so what is stored is exactly what was displayed.
        String value = txt_value.getText().toString();

        //SALVA O VALOR NO BANCO
        long insert = tbResposta.insertOrUpdate(extraTrainingId, qQuestionaryId, qKey, value);
        UtilLog.LOGD(TAG, "INSERT = " + insert);

        // Key and value go back under the extra names the activity was launched with. Finishing
        // here ends the screen after a single pick.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("key", qKey);
        returnIntent.putExtra("value", value);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
