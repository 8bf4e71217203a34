/*
 * Feeds a list of YoutubeVideo objects to an AdapterView, one row per element in list order.
 * getView inflates item_youtube only when no recycled row is offered, and keeps that row's child
 * views in a ViewHolder stored as the view's tag. On every bind it then sets title, channel and
 * duration. It passes the thumbnail address to one shared YouTubeDownloadImagemUtil, together with
 * the image, progress bar and play icon views.
 */
package br.com.norrilia.teamvillasboas.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.objects.YoutubeVideo;
import br.com.norrilia.teamvillasboas.utils.YouTubeDownloadImagemUtil;

import java.util.List;

/**
 * List adapter for the trainer's videos: thumbnail with play icon, title, channel and duration.
 */
public class AdapterYoutube extends BaseAdapter {

	private Activity eActivity;
	/**
	 * Held by reference, so getCount and getView read whatever the caller's list holds at call
	 * time.
	 */
	private List<YoutubeVideo> eVideos;
	private LayoutInflater inflater;
	private YouTubeDownloadImagemUtil downloader;

	public AdapterYoutube(Activity eActivity, List<YoutubeVideo> eVideos) {
		this.eActivity = eActivity;
		this.eVideos = eVideos;
		this.inflater = (LayoutInflater) eActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.downloader = new YouTubeDownloadImagemUtil(eActivity);
	}

	@Override
	public int getCount() {
		return eVideos.size();
	}

	@Override
	public YoutubeVideo getItem(int i) {
		return eVideos.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so an id names a slot, not a video, and changes if the
		// list is reordered.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			// Passing the parent with attachToRoot false applies its layout params without adding
			// the row; the AdapterView adds it itself.
			view = inflater.inflate(R.layout.item_youtube, viewGroup, false);
			holder = new ViewHolder();
			holder.thumbnail = (ImageView) view.findViewById(R.id.img_youtube_thumbnail);
			holder.progress = (ProgressBar) view.findViewById(R.id.prg_youtube_thumbnail);
			holder.play = (ImageView) view.findViewById(R.id.img_youtube_play);
			holder.titulo = (TextView) view.findViewById(R.id.txt_youtube_titulo);
			holder.canal = (TextView) view.findViewById(R.id.txt_youtube_canal);
			holder.duracao = (TextView) view.findViewById(R.id.txt_youtube_duracao);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		YoutubeVideo video = eVideos.get(i);
		holder.titulo.setText(video.getTitulo());
		holder.canal.setText(video.getNomecanal());
		holder.duracao.setText(video.getDuracao());
		downloader.download(eActivity, video.getThumbnail(), holder.thumbnail, holder.progress, holder.play, R.drawable.img_youtube_placeholder);
		return view;
	}

	static class ViewHolder {
		ImageView thumbnail;
		ProgressBar progress;
		ImageView play;
		TextView titulo;
		TextView canal;
		TextView duracao;
	}
}
