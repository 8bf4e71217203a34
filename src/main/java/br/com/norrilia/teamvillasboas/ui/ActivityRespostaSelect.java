/*
 * Shows a list of choices taken from the comma-separated "options" extra and saves whichever one
 * the user taps. onCreate reads the question's extras, fills the header texts and binds the list,
 * then setListeners wires the views. A tap stores the chosen text through
 * tbResposta.insertOrUpdate, keyed by training id, questionary id and key. It then returns "key"
 * and "value" to the caller with RESULT_OK and closes. The close button finishes without setting a
 * result.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import java.util.Arrays;
import java.util.List;

public class ActivityRespostaSelect extends AppCompatActivity {
	// Controle
	private static final String TAG = ActivityRespostaSelect.class.getSimpleName();
	/**
	 * Created in onCreate and used only by the item click listener to store the chosen option.
	 */
	private TableResposta				tbResposta			= null;

	// Parâmetros
	private int 						extraTrainingId 	= 0;
	/**
	 * getStringExtra returns null for a missing extra, so these empty defaults are replaced by
	 * null when the caller omits one.
	 */
	private String 						qQuestionaryId 		= "";
	private String 						qTitle 				= "";
	private String 						qKey 				= "";
	private String 						qLabel 				= "";
	private String 						qHint 				= "";
	private String 						qOptions 			= "";

	// Layout
	private ImageView 					btn_close			= null;
	/**
	 * Kept hidden on this screen, because tapping an option already commits the answer.
	 */
	private TextView					btn_save			= null;
	private TextView					txt_title			= null;
	private TextView					txt_label			= null;
	private TextView					txt_hint 			= null;
	private ListView					lst_options			= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();

		// Banco de dados
		tbResposta = new TableResposta(this);

		// Instancia recursos de tela
		setContentView(R.layout.activity_resposta_select);
		btn_close 					= (ImageView) findViewById(R.id.btn_close);
		btn_save 					= (TextView) findViewById(R.id.btn_save);
		txt_title 					= (TextView) findViewById(R.id.txt_title);
		txt_label 					= (TextView) findViewById(R.id.txt_label);
		txt_hint 					= (TextView) findViewById(R.id.txt_hint);
		lst_options 				= (ListView) findViewById(R.id.lst_options);

		// Obtem parâmetros
		extraTrainingId 			= getIntent().getIntExtra("extraTrainingId", 0);
		qQuestionaryId 				= getIntent().getStringExtra("questionaryId");
		qTitle 						= getIntent().getStringExtra("title");
		qKey 						= getIntent().getStringExtra("key");
		qLabel 						= getIntent().getStringExtra("label");
		qHint 						= getIntent().getStringExtra("hint");
		qOptions 					= getIntent().getStringExtra("options");

		// Definições de interface
		btn_save.setVisibility(View.GONE);
		txt_title.setText(qTitle);
		txt_label.setText(qLabel);
		txt_hint.setText(qHint);
		// Runs after every view and extra is assigned, since the listeners read those fields when
		// they fire.
		setListeners();

		// The split does not trim, so "A, B" yields "A" and " B", and the leading space is kept in
		// the displayed and saved value.
		List<String> opcoes = Arrays.asList(qOptions.split(","));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, opcoes);
		lst_options.setAdapter(adapter);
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
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The adapter is backed by opcoes, so this returns exactly the string shown in the
				// tapped row.
				String value = (String) lst_options.getItemAtPosition(i);

				long idInsert = tbResposta.insertOrUpdate(extraTrainingId, qQuestionaryId, qKey, value);
				UtilLog.LOGD(TAG, "INSERT = " + idInsert);

				Intent returnIntent = new Intent();
				returnIntent.putExtra("key", qKey);
				returnIntent.putExtra("value", value);
				// The result must be set before finish() so the caller receives the key and value.
				setResult(Activity.RESULT_OK, returnIntent);
				finish();
			}
		});
	}

}
