package br.com.norrilia.teamvillasboas.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.adapter.InappAdapter;
import br.com.norrilia.teamvillasboas.adapter.InappAdapterInterface;
import br.com.norrilia.teamvillasboas.adapter.InappAdapterTraining;
import br.com.norrilia.teamvillasboas.database.TableInappTraining;
import br.com.norrilia.teamvillasboas.objects.InappTraining;
import br.com.norrilia.teamvillasboas.tasks.InappTrainingTask;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 2: the trainings on sale, from the local InappTraining table. The table is refreshed from the
 * server once when the view is created and on a pull; a row opens the training's details, which
 * may come back with a purchase.
 */
public class FragmentDecisionStore extends Fragment {
	/**
	 * Tapping a row starts ActivityInappDetails with request code 1, and onActivityResult handles
	 * only that code.
	 */
	private static final String TAG = FragmentDecisionStore.class.getSimpleName();

	private ListView lstStore;
	private SwipeRefreshLayout lyt_swipe;
	private TextView txt_empty;

	//Items List Array: the list that backs the current adapter
	private List<InappAdapterInterface> items = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		UtilLog.LOGD(TAG, "#### onCreateView");

		View v = inflater.inflate(R.layout.fragment_decision_store, container, false);
		lstStore = (ListView) v.findViewById(R.id.lst_store);
		lyt_swipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe_store);
		txt_empty = (TextView) v.findViewById(R.id.txt_store_empty);

		// Order matters: the views are found first, and update() turns on the spinner of
		// lyt_swipe, so setEvents() runs before any refresh can finish.
		setEvents();
		setTrainingList();
		update();

		return v;
	}

	public void setEvents() {
		lstStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// items and the adapter are replaced together in setTrainingList(), so position
				// always indexes the list the user sees.
				InappAdapterInterface item = items.get(position);
				UtilLog.LOGD(TAG, "TrainingID:" + item.getTrainingId());

				Intent it = new Intent(getActivity(), ActivityInappDetails.class);
				it.putExtra("TrainingID", item.getTrainingId());
				// Request code 1 is the one onActivityResult checks for a purchase result.
				startActivityForResult(it, 1);
			}
		});

		lstStore.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {
				//Habilita o SwipeRefresh só quando o primeiro item da lista está no topo
				int firstVisibleRow = 0;
				// With no rows, firstVisibleRow stays 0 and the swipe stays enabled, so an empty
				// store can still be pulled.
				if (lstStore != null && lstStore.getChildCount() != 0) {
					firstVisibleRow = lstStore.getChildAt(0).getTop();
				}
				// A first row scrolled partly above the top has a negative top, which turns the
				// swipe off, so the gesture scrolls the list up instead of refreshing.
				lyt_swipe.setEnabled(firstVisibleRow >= 0);
			}
		});

		//Atualiza a lista ao puxar para baixo
		lyt_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				UtilLog.LOGD(TAG, "onRefresh");
				update();
			}
		});
	}

	/**
	 * Rebuilds the rows and the adapter from the table, also with no rows, so a tap never indexes
	 * an old list.
	 */
	public void setTrainingList() {
		List<InappTraining> trainings = new TableInappTraining(getActivity()).getAll();
		items = new ArrayList<>();
		for (InappTraining training : trainings) {
			items.add(new InappAdapterTraining(getActivity(), training));
		}
		lstStore.setAdapter(new InappAdapter(getActivity(), items));
		txt_empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
	}

	public void update() {
		UtilLog.LOGD(TAG, "update");
		// Turned off in onPostExecute below, on success or failure alike.
		lyt_swipe.setRefreshing(true);

		// The task calls back only on "OK" and toasts otherwise; the spinner stops either way.
		new InappTrainingTask(getActivity(), false, new InappTrainingTask.Callback() {
			@Override
			public void callback() {
				// The task can finish after the fragment has left its activity or lost its view,
				// and setTrainingList() uses both.
				if (getActivity() != null && getView() != null) {
					setTrainingList();
				}
			}
		}) {
			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				lyt_swipe.setRefreshing(false);
			}
		}.execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UtilLog.LOGD(TAG, "onActivityResult");

		// data is read only with RESULT_OK. A missing "buy" extra counts as not bought, and no
		// toast is shown.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			boolean isBuyed = data.getBooleanExtra("buy", false);
			String trainingName = data.getStringExtra("name");

			if (isBuyed) {
				UtilLog.LOGD(TAG, "Comprou " + trainingName);
				Toast.makeText(getActivity(), trainingName + " comprado com sucesso!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
