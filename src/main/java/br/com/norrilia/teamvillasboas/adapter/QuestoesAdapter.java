/*
 * Lists form questions. Each row shows a label and then either the answered value with a done
 * icon, or the question's hint with a not-synced icon. Rows are recycled through a holder stored
 * as the view's tag. refill replaces the contents in place and notifies the list, while setData
 * swaps the list reference without notifying.
 */
package br.com.norrilia.teamvillasboas.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.objects.Questao;

import java.util.ArrayList;
import java.util.List;

public class QuestoesAdapter extends BaseAdapter implements View.OnClickListener {

    private static final String TAG = QuestoesAdapter.class.getSimpleName();

    private Activity eActivity;
    private LayoutInflater inflater;
    private ViewHolder holder;
    private List<Questao> eQuestoes;

    private ImageView img_status;

    public QuestoesAdapter(Activity activity, List<Questao> mQuestoes) {
        eActivity = activity;
        eQuestoes = mQuestoes;
        inflater = (LayoutInflater) eActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refill(List<Questao> newQuestoes) {
        // The copy is taken before clear, so passing the adapter's own list does not empty the
        // source before addAll reads it.
        newQuestoes = new ArrayList<>(newQuestoes);
        eQuestoes.clear();
        eQuestoes.addAll(newQuestoes);
        notifyDataSetChanged();
    }

    public void setData(List<Questao> mQuestoes) {
        this.eQuestoes = mQuestoes;
    }

    public int getCount() {
        return (eQuestoes != null) ? eQuestoes.size() : 0;
    }

    public Object getItem(int position) {
        return (eQuestoes != null) ? eQuestoes.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final Questao mQuestao = eQuestoes.get(position);

        // A new row creates its holder and attaches it as the tag. A recycled row gets its holder
        // back from the tag, so the view lookups happen once per view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_questoes, null);
            convertView.setTag(holder);
            holder.label = (TextView) convertView.findViewById(R.id.txt_label);
            holder.value = (TextView) convertView.findViewById(R.id.txt_value);
            holder.img_status = (ImageView) convertView.findViewById(R.id.img_status);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.label.setText(mQuestao.getLabel());

        // A non-empty value counts as answered; otherwise the hint fills the value field. Both
        // branches set the icon, so a recycled row never keeps the icon of its previous question.
        if (mQuestao.getValue() != "" && mQuestao.getValue().length() > 0) {
            holder.value.setText(mQuestao.getValue());
            holder.img_status.setImageResource(R.drawable.ic_hist_feito);
        } else {
            holder.value.setText(mQuestao.getHint());
            holder.img_status.setImageResource(R.drawable.ic_hist_feito_nosync);
        }

        return convertView;
    }

    public void onClick(View v) {

    }

    static class ViewHolder {
        TextView label;
        TextView value;
        ImageView img_status;
    }
}
