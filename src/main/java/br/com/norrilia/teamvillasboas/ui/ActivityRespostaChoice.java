/*
 * Lets the user pick any number of answers to one questionnaire item from a checkable list, and
 * stores them as one comma-joined string. onCreate reads the item's ids, texts, comma-separated
 * options and saved value from the launching intent. It fills a multiple-choice ListView and
 * pre-checks every option found in the saved value. Save collects the checked options in list
 * order, joins them with commas, writes them through TableResposta, returns key and value to the
 * caller and finishes. Close finishes without setting a result.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.database.TableResposta;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityRespostaChoice extends AppCompatActivity {

    private static final String TAG = ActivityRespostaChoice.class.getSimpleName();

    private TableResposta tbResposta;
    private ImageView btn_close;
    private TextView btn_save;
    private TextView txt_hint;
    private TextView txt_label;
    private TextView txt_title;

    private ArrayAdapter<String> adapter;
    private ListView lst_options;


    private int extraTrainingId;
    private String qKey;
    /**
     * Saved answer as comma-joined labels; each label must equal an option's text exactly,
     * surrounding spaces included, to pre-check it.
     */
    private String qValue;
    private String qTitle;
    private String qLabel;
    private String qHint;
    /**
     * Comma-separated option labels; each becomes one row of the list, in this order.
     */
    private String qOptions;
    private String qQuestionaryId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        tbResposta = new TableResposta(this);
        setContentView(R.layout.activity_resposta_select);

        btn_close = (ImageView) findViewById(R.id.btn_close);
        btn_save = (TextView) findViewById(R.id.btn_save);
        txt_label = (TextView) findViewById(R.id.txt_label);
        txt_hint = (TextView) findViewById(R.id.txt_hint);
        txt_title = (TextView) findViewById(R.id.txt_title);

        lst_options = (ListView) findViewById(R.id.lst_options);


        // The training id falls back to 0 when the extra is absent, while absent string extras
        // leave their fields null.
        extraTrainingId = getIntent().getIntExtra("extraTrainingId", 0);
        qQuestionaryId = getIntent().getStringExtra("questionaryId");
        qTitle = getIntent().getStringExtra("title");
        qKey = getIntent().getStringExtra("key");
        qLabel = getIntent().getStringExtra("label");
        qHint = getIntent().getStringExtra("hint");
        qOptions = getIntent().getStringExtra("options");
        qValue = getIntent().getStringExtra("value");


        txt_title.setText(qTitle);
        txt_label.setText(qLabel);
        txt_hint.setText(qHint);

        setListeners();


        // split drops trailing empty strings, so an empty saved value yields a single empty
        // string, which checks nothing unless an option is itself empty.
        List<String> values = Arrays.asList(qValue.split(","));
        List<String> options = Arrays.asList(qOptions.split(","));

        UtilLog.LOGD(TAG, "values:" + values);
        UtilLog.LOGD(TAG, "options:" + options);

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, options);

        // Multiple choice mode is what lets setItemChecked and getCheckedItemPositions track
        // several rows at once.
        lst_options.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lst_options.setAdapter(adapter);


        // Example: options "A,B,C" with saved value "C,A" check rows 0 and 2, since only
        // membership counts, not order.
        int count = lst_options.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            String item = adapter.getItem(i);
            UtilLog.LOGD(TAG, "item:" + item);
            // Check if the item is in the array
            if (values.contains(item)) {
                UtilLog.LOGD(TAG, "Contain");
                lst_options.setItemChecked(i, true);
            }
        }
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

        lst_options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array can also hold rows that were checked and then unchecked, stored as
                // false, hence the valueAt test. Keys come back in ascending position order, so
                // the selection keeps list order.
                SparseBooleanArray checked = lst_options.getCheckedItemPositions();
                ArrayList<String> selectedItems = new ArrayList<String>();
                for (int i = 0; i < checked.size(); i++) {
                    // Item position in adapter
                    int position = checked.keyAt(i);
                    // Add item if it is checked
                    if (checked.valueAt(i))
                        selectedItems.add(adapter.getItem(position));
                }

                String[] outputStrArr = new String[selectedItems.size()];

                for (int i = 0; i < selectedItems.size(); i++) {
                    outputStrArr[i] = selectedItems.get(i);
                }


                UtilLog.LOGD(TAG, "outputStrArr:" + outputStrArr);


                // A comma goes only between items: rows A and C give "A,C". With nothing checked
                // the value is an empty string, which is still saved and returned.
                int size = outputStrArr.length;
                int i = 0;
                StringBuilder sb = new StringBuilder();
                String value;

                if (size > 0) {
                    UtilLog.LOGD(TAG, "size: " + size);
                    UtilLog.LOGD(TAG, "count: " + (i + 1));
                    for (String item : outputStrArr) {
                        sb.append(item);

                        if (i + 1 < size) {
                            sb.append(",");
                        }
                        i++;
                    }

                    value = sb.toString();

                } else {
                    value = "";
                }


                // The row is addressed by the training id, questionnaire id and key taken from the
                // intent. The returned number is only logged.
                long insert = tbResposta.insertOrUpdate(extraTrainingId, qQuestionaryId, qKey, value);
                UtilLog.LOGD(TAG, "INSERT = " + insert);

                // Key and value go back under the same extra names the activity was launched with.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("key", qKey);
                returnIntent.putExtra("value", value);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

}
