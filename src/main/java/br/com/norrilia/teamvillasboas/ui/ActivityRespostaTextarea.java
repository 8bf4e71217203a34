/*
 * Edits a multi-line free-text answer, using the textarea layout but otherwise the same flow as
 * the single-line screen. Extras supply title, label, hint and the previous value, and the
 * previous value pre-fills the field. Save writes the field text through tbResposta.insertOrUpdate
 * under the training, questionary and key ids. It then hands "key" and "value" back with RESULT_OK
 * before closing. Close simply finishes.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.database.TableResposta;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

public class ActivityRespostaTextarea extends AppCompatActivity {
	// Controle
	private static final String TAG = ActivityRespostaTextarea.class.getSimpleName();
	/**
	 * Assigned in onCreate and used by the save listener to persist the answer.
	 */
	private TableResposta				tbResposta			= null;

	// Parâmetros
	private int 						extraTrainingId 	= 0;
	private String 						qQuestionaryId 		= "";
	private String 						qTitle 				= "";
	private String 						qKey 				= "";
	private String 						qLabel 				= "";
	private String 						qHint 				= "";
	/**
	 * Earlier answer from the caller; null if the extra was not sent.
	 */
	private String 						qValue 				= "";

	// Layout
	private ImageView 					btn_close			= null;
	private TextView					btn_save			= null;
	private TextView					txt_title			= null;
	private TextView					txt_label			= null;
	private EditText 					edt_value			= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();

		// Banco de dados
		tbResposta = new TableResposta(this);

		// Instancia recursos de tela
		setContentView(R.layout.activity_resposta_textarea);
		btn_close 					= (ImageView) findViewById(R.id.btn_close);
		btn_save 					= (TextView) findViewById(R.id.btn_save);
		txt_label 					= (TextView) findViewById(R.id.txt_label);
		edt_value 					= (EditText) findViewById(R.id.edt_value);
		txt_title 					= (TextView) findViewById(R.id.txt_title);

		// Obtem parâmetros
		extraTrainingId 			= getIntent().getIntExtra("extraTrainingId", 0);
		qQuestionaryId 				= getIntent().getStringExtra("questionaryId");
		qTitle 						= getIntent().getStringExtra("title");
		qKey 						= getIntent().getStringExtra("key");
		qLabel 						= getIntent().getStringExtra("label");
		qHint 						= getIntent().getStringExtra("hint");
		qValue 						= getIntent().getStringExtra("value");

		// Definições de interface
		txt_title.setText(qTitle);
		txt_label.setText(qLabel);
		// The hint is shown inside the edit field while it is empty.
		edt_value.setHint(qHint);
		edt_value.setText(qValue);
		setListeners();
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

		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is stored as typed, including any line breaks and surrounding
				// whitespace.
				String value = edt_value.getText().toString();

				// Uses the same keys as the other answer screens, so it creates or replaces this
				// question's stored answer.
				long idInsert = tbResposta.insertOrUpdate(extraTrainingId, qQuestionaryId, qKey, value);
				UtilLog.LOGD(TAG, "INSERT = " + idInsert);

				Intent returnIntent = new Intent();
				returnIntent.putExtra("key", qKey);
				returnIntent.putExtra("value", value);
				// The caller reads "key" and "value" from this intent, so it is set before
				// finish().
				setResult(Activity.RESULT_OK, returnIntent);
				finish();
			}
		});
	}
}
