/*
 * Shows one store training as an InappAdapter row with image, name and price, inflating
 * item_inapp_training only when no recycled view is given. The single downloader created with the
 * row is reused on each bind; it gets the row's progress bar but no play icon.
 */
package br.com.norrilia.teamvillasboas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.objects.InappTraining;
import br.com.norrilia.teamvillasboas.utils.YouTubeDownloadImagemUtil;

/**
 * Row of a store training in InappAdapter: image, name and price. getTrainingId is the store
 * training id, the "TrainingID" that ActivityInappDetails reads.
 */
public class InappAdapterTraining implements InappAdapterInterface {
    private static final String TAG = InappAdapterTraining.class.getSimpleName();

    private Activity eActivity;
    private final InappTraining mTraining;
    private YouTubeDownloadImagemUtil downloader;

    public InappAdapterTraining(Activity activity, InappTraining training) {
        this.eActivity = activity;
        this.mTraining = training;
        this.downloader = new YouTubeDownloadImagemUtil(activity);
    }

    @Override
    public int getViewType() {
        return InappAdapter.RowType.LIST_TRAINING.ordinal();
    }

    /**
     * The store training id from InappTraining, returned through the shared row interface.
     */
    @Override
    public int getTrainingId() {
        return mTraining.getTrainingId();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_inapp_training, null);
        }

        // A new holder is made on every bind and never stored as the tag, so the four lookups run
        // each time; it only groups the views for this call.
        ViewHolder holder = new ViewHolder();
        holder.img_training = (ImageView) convertView.findViewById(R.id.img_training);
        holder.prg_training = (ProgressBar) convertView.findViewById(R.id.prg_training);
        holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
        holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);

        holder.txt_name.setText(mTraining.getName());
        holder.txt_price.setText(mTraining.getPrice());

        // Called on every bind so a recycled view shows this training's image; the inapp
        // placeholder drawable id goes along with it.
        downloader.download(eActivity, mTraining.getImage(), holder.img_training, holder.prg_training, null, R.drawable.img_placeholder_inapp_2);

        return convertView;
    }

    static class ViewHolder {
        ImageView img_training;
        ProgressBar prg_training;
        TextView txt_name;
        TextView txt_price;
    }
}
