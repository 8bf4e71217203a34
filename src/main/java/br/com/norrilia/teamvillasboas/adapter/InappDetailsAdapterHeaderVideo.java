/*
 * Builds the header row of the in-app details list: a background image, an optional YouTube video
 * poster with a play button, a title and a description. The constructor stores the values and
 * creates one YouTubeDownloadImagemUtil. getView inflates or reuses the row, binds it from those
 * stored values and starts the image loads. The series accessors return neutral values because
 * this row carries no series.
 */
package br.com.norrilia.teamvillasboas.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.tasks.DownloadAnimationTask;
import br.com.norrilia.teamvillasboas.ui.CustomLightboxActivity;
import br.com.norrilia.teamvillasboas.utils.YouTubeDownloadImagemUtil;

import java.util.List;

public class InappDetailsAdapterHeaderVideo implements InappDetailsAdapterInterface {
    private static final String TAG = InappAdapterTraining.class.getSimpleName();

    private Activity eActivity;
    private String mTitle;
    private String mDescription;
    private String mVideo;
    private String mBackground;
    /**
     * getView compares this with 1. A value of 1 moves the description into the subdescription
     * field styled as body text; any other value keeps the description field and shows a fixed
     * bold caption.
     */
    private int mIsOnlineAdvisor;
    /**
     * Reassigned on every getView call. The background callback reads this field when it runs, so
     * it writes to the views of the most recent bind.
     */
    private ViewHolder holder;
    private YouTubeDownloadImagemUtil downloader;

    public InappDetailsAdapterHeaderVideo(Activity activity, int isOnlineAdvisor, String title, String description, String video, String background) {
        this.eActivity = activity;
        this.mTitle = title;
        this.mDescription = description;
        this.mVideo = video;
        this.mBackground = background;
        this.mIsOnlineAdvisor = isOnlineAdvisor;
        this.downloader = new YouTubeDownloadImagemUtil(activity);
    }

    @Override
    public int getViewType() {
        // The RowType.HEADER ordinal identifies this item as the header kind of row.
        return InappDetailsAdapter.RowType.HEADER.ordinal();
    }

    @Override
    public int getSerieId() {
        // The header has no series, so id and lock are 0 and name and description are empty
        // strings.
        return 0;
    }

    @Override
    public int getSerieLock() {
        return 0;
    }

    @Override
    public String getSerieName() {
        return "";
    }

    @Override
    public String getSerieDescription() {
        return "";
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_inapp_details_header_video, null);
        }

        // A fresh holder is built on every call instead of being stored as a tag, so each bind
        // looks the views up again.
        holder = new ViewHolder();
        holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
        holder.txt_description = (TextView) convertView.findViewById(R.id.txt_description);
        holder.txt_subdescription = (TextView) convertView.findViewById(R.id.txt_subdescription);

        holder.img_video_poster = (ImageView) convertView.findViewById(R.id.img_video_poster);
        holder.prg_video_poster = (ProgressBar) convertView.findViewById(R.id.prg_video_poster);
        holder.img_video_play = (ImageView) convertView.findViewById(R.id.img_video_play);
        holder.img_background = (ImageView) convertView.findViewById(R.id.img_background);
        holder.rlyt_video = (RelativeLayout) convertView.findViewById(R.id.rlyt_video);

        if (mBackground != null && mBackground != "" && mBackground.length() > 0) {
            // The placeholder is set first so a reused row does not show the previous background
            // while the loads run.
            holder.img_background.setImageResource(R.drawable.img_placeholder_inapp_2);

            downloader.download(eActivity, mBackground, holder.img_background, null, null, R.drawable.img_placeholder_inapp_2);

            // The URL is passed as a one-element array. The callback decodes the first returned
            // file path into a bitmap; a null or empty result falls back to the placeholder.
            DownloadAnimationTask task = new DownloadAnimationTask(eActivity, new String[]{mBackground}, null, new DownloadAnimationTask.AnimationCallback() {
                @Override
                public void callback(List<String> result) {

                    if (result != null && result.size() > 0) {
                        holder.img_background.setImageBitmap(BitmapFactory.decodeFile(result.get(0)));
                    } else {
                        holder.img_background.setImageResource(R.drawable.img_placeholder_inapp_2);
                    }
                }
            });
            task.execute();

        } else {
            holder.img_background.setImageResource(R.drawable.img_placeholder_inapp_2);
        }

        // A null video id and an empty video id both hide the whole video block with GONE, so the
        // block takes no space in the layout.
        if (mVideo != null) {
            if (mVideo != "" && mVideo.length() > 0) {
                holder.rlyt_video.setVisibility(View.VISIBLE);
                // The id is inserted into YouTube's thumbnail address for the mqdefault image. The
                // downloader also receives the progress bar and the play icon.
                final String url = "http://img.youtube.com/vi/" + mVideo + "/mqdefault.jpg";
                downloader.download(eActivity, url, holder.img_video_poster, holder.prg_video_poster, holder.img_video_play, R.drawable.img_youtube_placeholder);
                holder.img_video_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The lightbox receives the video id, plus a start time of 0 passed as the
                        // string "0" under KEY_VIDEO_TIME.
                        Intent intent = new Intent(eActivity, CustomLightboxActivity.class);
                        intent.putExtra("KEY_VIDEO_ID", mVideo);
                        intent.putExtra("KEY_VIDEO_TIME", String.valueOf(0));
                        eActivity.startActivity(intent);
                    }
                });
            } else {
                holder.rlyt_video.setVisibility(View.GONE);
            }
        } else {
            holder.rlyt_video.setVisibility(View.GONE);
        }

        holder.txt_title.setText(mTitle);
        // INVISIBLE rather than GONE keeps the space of the emptied description in the layout.
        if (mIsOnlineAdvisor == 1) {
            holder.txt_description.setText("");
            holder.txt_description.setVisibility(View.INVISIBLE);

            holder.txt_subdescription.setText(mDescription);
            holder.txt_subdescription.setTypeface(Typeface.DEFAULT);
            holder.txt_subdescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        } else {
            holder.txt_description.setText(mDescription);
            holder.txt_description.setVisibility(View.VISIBLE);

            // Otherwise the description keeps its own field, and the subdescription becomes a
            // fixed section caption at 12sp bold.
            holder.txt_subdescription.setText("CONTE\u00daDO DO TREINO");
            holder.txt_subdescription.setTypeface(Typeface.DEFAULT_BOLD);
            holder.txt_subdescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        }

        return convertView;
    }

    /**
     * Plain view references for a single bind; they are not attached to the row as a tag.
     */
    static class ViewHolder {
        TextView txt_title;
        TextView txt_description;
        TextView txt_subdescription;
        ImageView img_video_poster;
        ProgressBar prg_video_poster;
        ImageView img_video_play;
        ImageView img_background;
        RelativeLayout rlyt_video;
    }
}
