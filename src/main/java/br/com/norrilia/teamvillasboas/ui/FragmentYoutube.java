/*
 * Shows the trainer's videos from the local table and refreshes that table from a JSON endpoint.
 * onCreateView fills the list from the table at once and, when a network is reported, starts a
 * JSONTask with this fragment as its TransacaoInterface. Both the fetch and the redraw go through
 * the table: executar() only writes it, and atualizarView() only reads it. The videos field is the
 * list handed to the current adapter, so the click handler indexes the same rows that are shown.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.adapter.AdapterYoutube;
import br.com.norrilia.teamvillasboas.database.TableYoutubeVideo;
import br.com.norrilia.teamvillasboas.interfaces.TransacaoInterface;
import br.com.norrilia.teamvillasboas.objects.YoutubeVideo;
import br.com.norrilia.teamvillasboas.tasks.JSONTask;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.JSONRequest;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 4: the trainer's videos. Shows the YoutubeVideo table at once, then refreshes it from the
 * server through JSONTask (executar() in the background, atualizarView() on the UI thread). A tap
 * opens PlayerActivity.
 */
public class FragmentYoutube extends Fragment implements TransacaoInterface {

	private static final String TAG = FragmentYoutube.class.getSimpleName();
	private static final String URL_VIDEOS = "https://fitness-api.example/api/youtube?app=YOUR_APP_ID";

	private ListView lst_videos;
	/**
	 * Replaced, never changed in place, by atualizarView(); tap positions index it, so it must
	 * always be the list given to the current adapter.
	 */
	private List<YoutubeVideo> videos = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		UtilLog.LOGD(TAG, "#### onCreateView");
		View v = inflater.inflate(R.layout.fragment_youtube, container, false);
		lst_videos = (ListView) v.findViewById(R.id.lst_youtube);
		// The empty view shows whenever the adapter has no rows.
		lst_videos.setEmptyView(v.findViewById(R.id.txt_youtube_empty));
		lst_videos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(getActivity(), PlayerActivity.class);
				it.putExtra("VIDEO_ID", videos.get(position).getVideoID());
				startActivity(it);
			}
		});

		// Stored videos show first, so the list is filled even offline; the fetch below can only
		// replace the table.
		atualizarView();
		// With no reported network no task starts and the table keeps its last content.
		if (AndroidUtils.isNetworkAvailable(getActivity())) {
			new JSONTask(getActivity(), this, false).execute();
		}
		return v;
	}

	/** Background: fetches the list and replaces the table. */
	@Override
	public void executar() throws Exception {
		JSONObject json = JSONRequest.getJSON(URL_VIDEOS);
		if (json == null) {
			throw new Exception("ao buscar os vídeos");
		}
		// A reply without response_error counts as 1, so it fails instead of passing as an empty
		// success.
		if (json.optInt("response_error", 1) != 0) {
			throw new Exception("do servidor " + json.optString("response_error_code"));
		}
		// getJSONArray and getString throw when "videos" or a video id is missing, failing the
		// whole fetch; the other fields fall back to "" through optString.
		JSONArray array = json.getJSONArray("videos");
		List<YoutubeVideo> lista = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			YoutubeVideo video = new YoutubeVideo();
			video.setVideoID(o.getString("response_video_id"));
			video.setTitulo(o.optString("response_video_title"));
			video.setThumbnail(o.optString("response_video_thumbnail"));
			video.setNomecanal(o.optString("response_video_channel"));
			video.setVizualizacao(o.optString("response_video_views"));
			video.setData(o.optString("response_video_date"));
			video.setDuracao(o.optString("response_video_duration"));
			lista.add(video);
		}
		// Reached only after every entry has parsed, so one bad entry leaves the stored list as it
		// was.
		new TableYoutubeVideo(getActivity()).replaceAll(lista);
	}

	/** UI thread: shows the table's videos. */
	@Override
	public void atualizarView() {
		// The task may finish after the fragment was detached or its view destroyed (onDestroyView
		// clears lst_videos); then nothing is drawn.
		if (getActivity() == null || lst_videos == null) {
			return;
		}
		videos = new TableYoutubeVideo(getActivity()).getAll();
		lst_videos.setAdapter(new AdapterYoutube(getActivity(), videos));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the reference is what lets atualizarView() notice a destroyed view.
		lst_videos = null;
	}
}
