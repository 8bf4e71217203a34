/*
 * Feeds a list of Blog entries to an Android list view, one row per entry built from the item_blog
 * layout and showing date, title and description. The list may be null, which gives zero rows, and
 * setData only replaces the list reference. Rows are recycled: a newly inflated row stores its
 * three text views in a ViewHolder set as the view's tag, and a reused row reads that holder back
 * instead of searching its children again.
 */
package br.com.norrilia.teamvillasboas.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.objects.Blog;

import java.util.List;

public class AdapterBlog extends BaseAdapter implements View.OnClickListener {

	private static final String TAG = AdapterBlog.class.getSimpleName();

	private Activity eActivity;
	private List<Blog> eBlog;
	private ViewHolder holder;
	private LayoutInflater inflater;

	public AdapterBlog(Activity eActivity, List<Blog> eBlog) {
		this.eActivity = eActivity;
		this.eBlog = eBlog;
		this.inflater = (LayoutInflater) eActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(List<Blog> eBlog) {
		this.eBlog = eBlog;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view never asks for an item.
		return eBlog != null ? eBlog.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return eBlog != null ? eBlog.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		// Assumes i is below getCount, so the list is non-null whenever a row is bound.
		Blog eBlogItem = eBlog.get(i);

		if (view == null) {
			this.holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_blog, null);

			view.setTag(holder);

			this.holder.data = (TextView) view
					.findViewById(R.id.blog_lbl_data);
			this.holder.titulo = (TextView) view
					.findViewById(R.id.blog_lbl_titulo);
			this.holder.descricao = (TextView) view
					.findViewById(R.id.blog_lbl_descricao);
		} else {
			this.holder = (ViewHolder) view.getTag();
		}

		holder.data.setText(eBlogItem.getData());
		holder.titulo.setText(eBlogItem.getTitulo());
		// The description is parsed as HTML and flattened with toString, which strips tags and
		// drops styling, so "<b>Treino</b> hoje" shows as "Treino hoje".
		holder.descricao.setText(Html.fromHtml(eBlogItem.getDescricao()).toString());

		return view;
	}

	@Override
	public void onClick(View v) {
	}

	static class ViewHolder {
		TextView data;
		TextView titulo;
		TextView descricao;
	}

}
