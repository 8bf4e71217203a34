/*
 * Asks a yes/no question and, for "SIM", collects up to three follow-up text answers, stored
 * together as one string such as "SIM # a # b" or plain "NÃO". onCreate shows as many follow-up
 * rows as the "questions" extra asks for and registers the listeners. It then parses the previous
 * answer to pre-check a radio button and pre-fill the fields. The radio listener tracks the
 * checked label in mCurrentCheck and shows or hides the follow-up block. Save rebuilds the string
 * from mCurrentCheck and the fields, stores it with tbResposta.insertOrUpdate and returns it with
 * RESULT_OK.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.database.TableResposta;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

public class ActivityRespostaYesno extends AppCompatActivity {
	// Controle
	private static final String TAG = ActivityRespostaYesno.class.getSimpleName();
	private TableResposta				tbResposta			= null;
	/**
	 * Follow-up answers parsed from the previous value; the radio listener copies them back into
	 * the fields whenever "SIM" is chosen.
	 */
	private String						value_q1			= "";
	private String						value_q2			= "";
	private String						value_q3			= "";

	// Parâmetros
	private int 						extraTrainingId 	= 0;
	private String 						qQuestionaryId 		= "";
	private String 						qTitle 				= "";
	private String 						qKey 				= "";
	private String 						qLabel 				= "";
	private String 						qHint 				= "";
	private String 						qValue 				= "";
	/**
	 * Number of follow-up questions to show and save, from 1 to 3; other values match no switch
	 * case.
	 */
	private int 						qQuestions 			= 0;
	private String 						qQuestion1 			= "";
	private String 						qQuestion2 			= "";
	private String 						qQuestion3 			= "";

	/**
	 * Label text of the checked radio button; empty until a button is checked.
	 */
	private String 						mCurrentCheck 		= "";

	// Layout
	private ImageView 					btn_close			= null;
	private TextView					btn_save			= null;
	private TextView					txt_title			= null;
	private TextView					txt_label			= null;
	private TextView					txt_question1		= null;
	private TextView					txt_question2		= null;
	private TextView					txt_question3		= null;
	private EditText 					edt_question1		= null;
	private EditText 					edt_question2		= null;
	private EditText 					edt_question3		= null;
	private RadioGroup					radio_group			= null;
	private RadioButton					radio_yes			= null;
	private RadioButton					radio_no			= null;
	private LinearLayout				lyt_yes				= null;
	private LinearLayout				lyt_question1		= null;
	private LinearLayout				lyt_question2		= null;
	private LinearLayout				lyt_question3		= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();

		// Banco de dados
		tbResposta = new TableResposta(this);

		// Instancia recursos de tela
		setContentView(R.layout.activity_resposta_yesno);
		btn_close 					= (ImageView) findViewById(R.id.btn_close);
		btn_save 					= (TextView) findViewById(R.id.btn_save);
		txt_label 					= (TextView) findViewById(R.id.txt_label);
		txt_title 					= (TextView) findViewById(R.id.txt_title);

		radio_group 				= (RadioGroup) findViewById(R.id.radio_group);
		radio_yes 					= (RadioButton) findViewById(R.id.radio_yes);
		radio_no 					= (RadioButton) findViewById(R.id.radio_no);

		lyt_question1 				= (LinearLayout) findViewById(R.id.lyt_question1);
		lyt_question2 				= (LinearLayout) findViewById(R.id.lyt_question2);
		lyt_question3 				= (LinearLayout) findViewById(R.id.lyt_question3);

		txt_question1 				= (TextView) findViewById(R.id.txt_question1);
		txt_question2 				= (TextView) findViewById(R.id.txt_question2);
		txt_question3 				= (TextView) findViewById(R.id.txt_question3);

		edt_question1 				= (EditText) findViewById(R.id.edt_question1);
		edt_question2 				= (EditText) findViewById(R.id.edt_question2);
		edt_question3 				= (EditText) findViewById(R.id.edt_question3);

		// Container revealed only while "SIM" is checked.
		lyt_yes 					= (LinearLayout) findViewById(R.id.lyt_yes);

		// Obtem parâmetros
		extraTrainingId 			= getIntent().getIntExtra("extraTrainingId", 0);
		qQuestionaryId 				= getIntent().getStringExtra("questionaryId");
		qTitle 						= getIntent().getStringExtra("title");
		qKey 						= getIntent().getStringExtra("key");
		qLabel 						= getIntent().getStringExtra("label");
		qHint 						= getIntent().getStringExtra("hint");
		qValue 						= getIntent().getStringExtra("value");
		qQuestions					= getIntent().getIntExtra("questions", 0);
		qQuestion1 					= getIntent().getStringExtra("question1");
		qQuestion2 					= getIntent().getStringExtra("question2");
		qQuestion3 					= getIntent().getStringExtra("question3");

		// Definições de interface
		UtilLog.LOGD(TAG, "qQuestions:" + qQuestions);
		// For values outside 1 to 3, no case matches and the rows keep the visibility set in the
		// layout.
		switch(qQuestions) {
			case 1:
				UtilLog.LOGD(TAG, "1");
				lyt_question1.setVisibility(View.VISIBLE);
				lyt_question2.setVisibility(View.GONE);
				lyt_question3.setVisibility(View.GONE);
				break;
			case 2:
				UtilLog.LOGD(TAG, "2");
				lyt_question1.setVisibility(View.VISIBLE);
				lyt_question2.setVisibility(View.VISIBLE);
				lyt_question3.setVisibility(View.GONE);
				break;
			case 3:
				UtilLog.LOGD(TAG, "3");
				lyt_question1.setVisibility(View.VISIBLE);
				lyt_question2.setVisibility(View.VISIBLE);
				lyt_question3.setVisibility(View.VISIBLE);
				break;
		}
		// Listeners are registered before the radio buttons are pre-checked below, so that
		// programmatic check fires onCheckedChanged and sets mCurrentCheck from the stored answer.
		setListeners();

		// An empty stored value splits into one empty part, which matches neither branch, so no
		// button is checked and mCurrentCheck stays empty.
		String arrayString[] = qValue.split("#");
		UtilLog.LOGD(TAG, "arrayString.length: " + arrayString.length);
		UtilLog.LOGD(TAG, "arrayString[0]: " + arrayString[0]);

		value_q1 = "";
		value_q2 = "";
		value_q3 = "";
		if(arrayString.length > 0) {
			// Spaces are removed because the save writes " # " separators. For example, "SIM # a #
			// b".split("#") gives "SIM ", " a ", " b".
			if(arrayString[0].replaceAll(" ", "").equals("SIM")) {
				lyt_yes.setVisibility(View.VISIBLE);
				// Checking here triggers the radio listener, which fills the fields while value_q1
				// to value_q3 are still empty, so the fields are filled again further down.
				radio_yes.setChecked(true);
				radio_no.setChecked(false);

				// Assumes the stored answer has as many parts as qQuestions; fewer parts make
				// these index reads throw. The parts keep their surrounding spaces; the save trims
				// them.
				switch(qQuestions) {
					case 1:
						value_q1 = arrayString[1];
						value_q2 = "";
						value_q3 = "";
						break;
					case 2:
						value_q1 = arrayString[1];
						value_q2 = arrayString[2];
						value_q3 = "";
						break;
					case 3:
						value_q1 = arrayString[1];
						value_q2 = arrayString[2];
						value_q3 = arrayString[3];
						break;
				}
			} else if(arrayString[0].replaceAll(" ", "").equals("NÃO")) {
				lyt_yes.setVisibility(View.GONE);
				radio_yes.setChecked(false);
				radio_no.setChecked(true);
			}
		}

		txt_title.setText(qTitle);
		txt_label.setText(qLabel);

		txt_question1.setText(qQuestion1);
		// Written after parsing, because the listener's fill during setChecked ran before the
		// follow-up values were read.
		edt_question1.setText(value_q1);

		txt_question2.setText(qQuestion2);
		edt_question2.setText(value_q2);

		txt_question3.setText(qQuestion3);
		edt_question3.setText(value_q3);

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
				// The answer starts with the checked button's label, for example "SIM" or "NÃO".
				StringBuilder select = new StringBuilder();
				// With no button checked, an empty answer is saved.
				select.append(mCurrentCheck);
				// Only a "SIM" answer carries follow-ups, so text left in hidden fields after
				// switching to "NÃO" is not saved.
				if(mCurrentCheck != null && mCurrentCheck.equals("SIM")) {
					// A typed "#" becomes "|" so it cannot add an extra separator and shift the
					// parts when the answer is parsed again.
					String vq1 = edt_question1.getText().toString().trim().replace("#", "|");
					String vq2 = edt_question2.getText().toString().trim().replace("#", "|");
					String vq3 = edt_question3.getText().toString().trim().replace("#", "|");
					UtilLog.LOGD(TAG, "vq1:" + vq1);
					UtilLog.LOGD(TAG, "vq2:" + vq2);
					UtilLog.LOGD(TAG, "vq3:" + vq3);
					switch(qQuestions) {
						case 1:
							UtilLog.LOGD(TAG, "1");
							// With qQuestions 2 and fields "x" and "y", the saved value is "SIM #
							// x # y".
							select.append(" # ").append(vq1);
							break;
						case 2:
							UtilLog.LOGD(TAG, "2");
							select.append(" # ").append(vq1).append(" # ").append(vq2);
							break;
						case 3:
							UtilLog.LOGD(TAG, "3");
							select.append(" # ").append(vq1).append(" # ").append(vq2).append(" # ").append(vq3);
							break;
					}
				}

				String value = select.toString();
				UtilLog.LOGD(TAG, "value:" + value);

				if(value == null)
					value = "";
				else {
					// Stores the combined string under the same training, questionary and key ids
					// as the other answer screens.
					long idInsert = tbResposta.insertOrUpdate(extraTrainingId, qQuestionaryId, qKey, value);
					UtilLog.LOGD(TAG, "INSERT = " + idInsert);
				}

				Intent returnIntent = new Intent();
				returnIntent.putExtra("key", qKey);
				returnIntent.putExtra("value", value);
				setResult(Activity.RESULT_OK, returnIntent);
				finish();
			}
		});

		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = (RadioButton) findViewById(checkedId);
				// Updated on every check change, including the programmatic one in onCreate, and
				// read by the save listener.
				mCurrentCheck = rb.getText().toString();
				// The branch depends on the button's label text being exactly "SIM". Any other
				// label hides the follow-ups and leaves their field text in place.
				if(rb.getText().equals("SIM")) {
					lyt_yes.setVisibility(View.VISIBLE);
					edt_question1.setText(value_q1);
					edt_question2.setText(value_q2);
					edt_question3.setText(value_q3);
				} else
					lyt_yes.setVisibility(View.GONE);
			}
		});
	}
}
