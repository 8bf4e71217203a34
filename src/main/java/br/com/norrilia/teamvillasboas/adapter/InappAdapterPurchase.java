/*
 * Shows one purchased training as an InappAdapter row, inflating item_inapp_purchase when no
 * recycled view is given. It sets the name, picks one of three type labels from the purchase
 * flags, and starts loading the training image. getTrainingId hands out the purchase's training_id
 * through the shared row interface.
 */
package br.com.norrilia.teamvillasboas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.objects.InappPurchase;
import br.com.norrilia.teamvillasboas.utils.YouTubeDownloadImagemUtil;

/**
 * Row of a purchased training in InappAdapter: name, image and type, the type tested in the same
 * order as FragmentInapp opens it (normal, then assessoria, else prateleira).
 */
public class InappAdapterPurchase implements InappAdapterInterface {
    private static final String TAG = InappAdapterPurchase.class.getSimpleName();

    private Activity eActivity;
    private final InappPurchase mInapp;

    public InappAdapterPurchase(Activity activity, InappPurchase inapp) {
        this.eActivity = activity;
        this.mInapp = inapp;
    }

    @Override
    public int getViewType() {
        return InappAdapter.RowType.LIST_PURCHASE.ordinal();
    }

    @Override
    public int getTrainingId() {
        return mInapp.getTraining_id();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_inapp_purchase, null);
        }

        // Looked up on every bind, since no holder is stored on the view.
        TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
        TextView txt_type = (TextView) convertView.findViewById(R.id.txt_type);
        ImageView img_training = (ImageView) convertView.findViewById(R.id.img_training);

        txt_name.setText(mInapp.getName());

        // The flags are tested in order. With isnormaltraining and isonlineadvisor both 1 the row
        // reads normal; with neither at 1 it reads prateleira.
        if (mInapp.getIsnormaltraining() == 1) {
            txt_type.setText(R.string.inapp_type_normal);
        } else if (mInapp.getIsonlineadvisor() == 1) {
            txt_type.setText(R.string.inapp_type_assessoria);
        } else {
            txt_type.setText(R.string.inapp_type_prateleira);
        }

        // A fresh downloader is made on every bind, with no progress bar or play icon to manage.
        new YouTubeDownloadImagemUtil(eActivity).download(eActivity, mInapp.getImage(), img_training, null, null, R.drawable.img_placeholder_inapp_2);

        return convertView;
    }
}
