package br.com.norrilia.teamvillasboas.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.adapter.InappDetailsAdapter;
import br.com.norrilia.teamvillasboas.adapter.InappDetailsAdapterHeaderVideo;
import br.com.norrilia.teamvillasboas.adapter.InappDetailsAdapterInterface;
import br.com.norrilia.teamvillasboas.adapter.InappDetailsAdapterSerie;
import br.com.norrilia.teamvillasboas.billing.BillingStandIn;
import br.com.norrilia.teamvillasboas.database.TableDemoExercise;
import br.com.norrilia.teamvillasboas.database.TableDemoSerie;
import br.com.norrilia.teamvillasboas.database.TableInappPurchase;
import br.com.norrilia.teamvillasboas.database.TableInappTraining;
import br.com.norrilia.teamvillasboas.database.TableUser;
import br.com.norrilia.teamvillasboas.objects.DemoExercise;
import br.com.norrilia.teamvillasboas.objects.DemoSerie;
import br.com.norrilia.teamvillasboas.objects.InappPurchase;
import br.com.norrilia.teamvillasboas.objects.InappTraining;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.tasks.InappPurchaseTask;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of the store training of extra "TrainingID": a header (name, description, video,
 * background) and its demo series. A locked serie only says it must be bought; an open one lists
 * its demo exercises. The buy button asks the billing service for the training's inappid; a paid
 * purchase is stored unsynced, sent with InappPurchaseTask, and the screen returns RESULT_OK with
 * "buy" true and the training's "name".
 */
public class ActivityInappDetails extends AppCompatActivity {
	private static final String TAG = ActivityInappDetails.class.getSimpleName();

	private InappTraining mTraining;
	private List<DemoSerie> mSeries;
	private List<InappDetailsAdapterInterface> items = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inapp_details);

		int trainingId = getIntent().getIntExtra("TrainingID", 0);
		UtilLog.LOGD(TAG, "TrainingID:" + trainingId);
		mTraining = new TableInappTraining(this).getByTrainingId(trainingId);
		// For an unknown id, the screen shows a toast and returns, so nothing below runs with a
		// null training.
		if (mTraining == null) {
			Toast.makeText(this, R.string.txt_store_no_training, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setTitle(mTraining.getName());

		// The wide image is the background when there is one.
		String background = mTraining.getImage2();
		// A null or empty image2 falls back to image.
		if (background == null || background.length() == 0) {
			background = mTraining.getImage();
		}
		items.add(new InappDetailsAdapterHeaderVideo(this, mTraining.getIsonlineadvisor(), mTraining.getName(),
				mTraining.getDescription(), mTraining.getVideo(), background));
		mSeries = new TableDemoSerie(this).getByTrainingId(trainingId);
		for (DemoSerie serie : mSeries) {
			items.add(new InappDetailsAdapterSerie(this, serie));
		}

		ListView lstDetails = (ListView) findViewById(R.id.lst_details);
		lstDetails.setAdapter(new InappDetailsAdapter(this, items));
		lstDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				InappDetailsAdapterInterface item = items.get(position);
				// Only serie rows respond to taps; the header row is ignored.
				if (item.getViewType() != InappDetailsAdapter.RowType.LIST_SERIE.ordinal()) {
					return;
				}
				// Only a lock value of 1 blocks the serie; any other value opens its exercises.
				if (item.getSerieLock() == 1) {
					Toast.makeText(ActivityInappDetails.this, R.string.txt_store_serie_locked, Toast.LENGTH_SHORT).show();
				} else {
					showDemoExercises(item);
				}
			}
		});

		Button btnBuy = (Button) findViewById(R.id.btn_buy);
		btnBuy.setText(getString(R.string.txt_store_buy, mTraining.getPrice()));
		btnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buy();
			}
		});
	}

	/**
	 * The row's getSerieId is the DemoSeries row id, while DemoExercise links by the server's
	 * serie_id, so the serie is found by its row id first.
	 */
	private void showDemoExercises(InappDetailsAdapterInterface item) {
		List<String> names = new ArrayList<>();
		for (DemoSerie serie : mSeries) {
			// Several series matching the row id would merge their exercises into one dialog.
			if (serie.get_id() == item.getSerieId()) {
				for (DemoExercise exercise : new TableDemoExercise(this).getBySerieId(serie.getSerieId())) {
					names.add(exercise.getName());
				}
			}
		}
		// An open serie without demo exercises gets a toast instead of an empty dialog.
		if (names.isEmpty()) {
			Toast.makeText(this, R.string.txt_store_no_exercises, Toast.LENGTH_SHORT).show();
			return;
		}
		new MaterialDialog.Builder(this).title(item.getSerieName()).items(names).positiveText("OK").show();
	}

	public void buy() {
		final SharedUtils shared = new SharedUtils(this);

		// SyncBuy sends the purchase for a user, so a logged-out user logs in first; the purchase
		// goes on when the login screen closes logged in.
		if (!shared.getBooleanFromShared("Login", false)) {
			Toast.makeText(this, R.string.txt_store_login_first, Toast.LENGTH_SHORT).show();
			Intent it = new Intent(this, ActivityLogin.class);
			// Request code 2 must match the check in onActivityResult.
			startActivityForResult(it, 2);
			overridePendingTransition(R.anim.slide_up, R.anim.stay);
			return;
		}

		// A null transaction means not paid, and nothing is stored.
		String transaction = BillingStandIn.purchase(mTraining.getInappid());
		if (transaction == null) {
			UtilLog.LOGD(TAG, "Nao pago: " + mTraining.getInappid());
			Toast.makeText(this, R.string.txt_store_not_paid, Toast.LENGTH_LONG).show();
			return;
		}

		// The purchase row keeps its own copy of the training's fields.
		InappPurchase purchase = new InappPurchase();
		purchase.setTraining_id(mTraining.getTrainingId());
		purchase.setTransaction(transaction);
		purchase.setDatetime(AndroidUtils.getCurrentDate());
		purchase.setPrice(mTraining.getPrice());
		purchase.setInappid(mTraining.getInappid());
		purchase.setName(mTraining.getName());
		purchase.setDescription(mTraining.getDescription());
		purchase.setVideo(mTraining.getVideo());
		purchase.setIsonlineadvisor(mTraining.getIsonlineadvisor());
		purchase.setImage(mTraining.getImage());
		purchase.setImage2(mTraining.getImage2());
		purchase.setDays(mTraining.getDays());
		// Not yet sent: InappPurchaseTask sends every unsynced purchase, then reloads the list.
		purchase.setSync(0);
		// The purchase is stored before the send, so a failed send leaves it unsynced for a later
		// InappPurchaseTask.
		new TableInappPurchase(this).add(purchase);

		User user = new TableUser(this).getUser(Integer.valueOf(shared.getStringFromShared("AdminId", "0")));
		// RESULT_OK and the extras are set only inside the callback.
		new InappPurchaseTask(this, true, user, new InappPurchaseTask.Callback() {
			@Override
			public void callback() {
				Intent data = new Intent();
				data.putExtra("buy", true);
				data.putExtra("name", mTraining.getName());
				setResult(RESULT_OK, data);
				finish();
			}
		}).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Login flag is checked instead of resultCode, because ActivityLogin finishes without
		// setResult. Closing the login screen while still logged out does not retry the purchase.
		if (requestCode == 2 && new SharedUtils(this).getBooleanFromShared("Login", false)) {
			buy();
		}
	}
}
