/*
 * Feeds a chat list from Chat messages and picks each row layout from the message type. Type 2
 * gives a load-more row. Type 1 gives a right-side message with a status icon. Type 0 gives a
 * left-side message with the sender's name. getItemViewType returns the same type, so recycled
 * views only come back to rows of the same kind. getRoundedShape is a standalone helper that crops
 * a bitmap into a 500-pixel circle.
 */
package br.com.norrilia.teamvillasboas.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.objects.Chat;
import br.com.norrilia.teamvillasboas.transaction.ChatTransaction;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;

import java.util.List;

public class MensagensAdapter extends BaseAdapter {

    /**
     * A null list makes getCount return 0, so the list asks for no rows.
     */
    List<Chat> mensagens;

    public MensagensAdapter(List<Chat> msgs) {
        mensagens = msgs;
    }

    @Override
    public int getCount() {
        return (mensagens != null) ? mensagens.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return (mensagens != null) ? mensagens.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every getItemViewType result to fall in 0 to 2 for this count, matching
        // the three types getView handles.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return mensagens.get(position).getType();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final Chat mensagem = mensagens.get(i);
        int type = mensagem.getType();
        switch (type) {
            case 2:
                if (convertView == null) {
                    // The load-more row has no data to bind, so it is returned as inflated.
                    convertView = View.inflate(viewGroup.getContext(), R.layout.item_chat_loadmore, null);
                }
                break;
            case 1:
                if (convertView == null) {
                    convertView = View.inflate(viewGroup.getContext(), R.layout.item_chat_right, null);
                }
                TextView text1 = (TextView) convertView.findViewById(R.id.txt_right_mensagem);
                text1 = (TextView) convertView.findViewById(R.id.txt_right_mensagem);
                text1.setText(mensagem.getContent().trim());
                // The time is shown only when a date-time string is present. It is reformatted
                // from yyyy-MM-dd HH:mm:ss to HH:mm, so a value ending in 14:05:09 shows 14:05.
                if (mensagem.getDateTime().length() > 0) {
                    text1 = (TextView) convertView.findViewById(R.id.txt_time);
                    text1.setText(AndroidUtils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", mensagem.getDateTime()));
                }

                ImageView img_status = (ImageView) convertView.findViewById(R.id.img_status);

                // Status 22 selects the clock icon, 33 selects the cancel icon, and
                // ChatTransaction.STATUS_DELIVERED selects the check icon.
                if (mensagem.getStatus() == 22) {
                    img_status.setImageResource(R.drawable.ic_access_time_black_18dp);
                } else if (mensagem.getStatus() == 33) {
                    img_status.setImageResource(R.drawable.ic_cancel_black_18dp);
                } else if (mensagem.getStatus() == ChatTransaction.STATUS_DELIVERED) {
                    img_status.setImageResource(R.drawable.ic_check_black_18dp);
                }

                break;
            case 0:
                if (convertView == null) {
                    convertView = View.inflate(viewGroup.getContext(), R.layout.item_chat_left, null);
                }

                //Hidding user name if more the one from the same user
                TextView userName = (TextView) convertView.findViewById(R.id.txt_user_name);
                // Visibility is reset first because the view may be recycled from a row whose name
                // was hidden.
                userName.setVisibility(View.VISIBLE);
                if (i != 0) {
                    // The name is hidden when the previous row is also an incoming message from
                    // the same sender, so a run of messages shows it once. The first row always
                    // shows it.
                    if (mensagens.get(i - 1).getType() == 0 && mensagens.get(i - 1).getSenderId() == mensagem.getSenderId()) {
                        userName.setVisibility(View.GONE);
                    }
                }

                TextView text2 = (TextView) convertView.findViewById(R.id.txt_user_name);
                text2.setText(mensagem.getSenderName());

                text2 = (TextView) convertView.findViewById(R.id.txt_left_mensagem);

                text2.setText(mensagem.getContent().trim());

                if (mensagem.getDateTime().length() > 0) {
                    text2 = (TextView) convertView.findViewById(R.id.txt_time);
                    text2.setText(AndroidUtils.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", mensagem.getDateTime()));
                }
                break;
        }

        return convertView;
    }


    /**
     * Draws the source, scaled to 500x500, into a new ARGB_8888 bitmap clipped by a circle centred
     * at (249.5, 249.5) with radius 250. A 1000x600 source is stretched to fill the square before
     * clipping, so its aspect ratio is not kept.
     */
    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        int targetWidth = 500;
        int targetHeight = 500;
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        path.addCircle(((float) targetWidth - 1) / 2, ((float) targetHeight - 1) / 2, (Math.min(((float) targetWidth), ((float) targetHeight)) / 2), Path.Direction.CCW);
        canvas.clipPath(path);
        Bitmap sourceBitmap = scaleBitmapImage;
        canvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), new Rect(0, 0, targetWidth, targetHeight), null);
        return targetBitmap;
    }
}
