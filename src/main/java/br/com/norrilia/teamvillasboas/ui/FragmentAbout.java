/*
 * Shows a ListView whose header holds the trainer details and whose rows are blog posts.
 * onCreateView builds the list once with an empty AdapterBlog. onResume fills the header from
 * TableTrainerInfo. When the "BlogHas" preference is 1, it also reads every blog row through the
 * ProviderBlog content provider into the adapter. Taps on posts and on contact fields go through
 * abrir, which starts an intent and only logs when no app can handle it.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.adapter.AdapterBlog;
import br.com.norrilia.teamvillasboas.adapter.BlogDBAdapter;
import br.com.norrilia.teamvillasboas.database.ProviderBlog;
import br.com.norrilia.teamvillasboas.database.TableTrainerInfo;
import br.com.norrilia.teamvillasboas.objects.Blog;
import br.com.norrilia.teamvillasboas.objects.TrainerInfo;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;
import br.com.norrilia.teamvillasboas.utils.YouTubeDownloadImagemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 5: the trainer (photo, name, biography, phone, e-mail and web links) as the list header,
 * and below it the blog posts when the trainer has a blog ("BlogHas" == 1). Both are read again
 * on every resume, since the sync replaces them.
 */
public class FragmentAbout extends Fragment {

	private static final String TAG = FragmentAbout.class.getSimpleName();

	private ListView lst_about;
	private View header;
	private AdapterBlog adapterBlog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		UtilLog.LOGD(TAG, "#### onCreateView");
		View v = inflater.inflate(R.layout.fragment_about, container, false);
		lst_about = (ListView) v.findViewById(R.id.lst_about);
		// Inflated with the list as parent but not attached, so it gets the list's layout params;
		// addHeaderView attaches it.
		header = inflater.inflate(R.layout.item_about_trainer, lst_about, false);
		// The false flag makes the header unselectable, so taps on it never reach the item
		// listener.
		lst_about.addHeaderView(header, null, false);
		adapterBlog = new AdapterBlog(getActivity(), new ArrayList<Blog>());
		lst_about.setAdapter(adapterBlog);
		lst_about.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition goes through the list's header-aware adapter, so position 1
				// gives the first post.
				Blog blog = (Blog) parent.getItemAtPosition(position);
				abrir(new Intent(Intent.ACTION_VIEW, Uri.parse(blog.getLink())));
			}
		});
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		showTrainer(new TableTrainerInfo(getActivity()).getTrainerInfo());

		// Starts empty, so when "BlogHas" is not 1 any posts shown on an earlier resume are
		// cleared.
		List<Blog> blogs = new ArrayList<>();
		if (new SharedUtils(getActivity()).getIntFromShared("BlogHas") == 1) {
			blogs = readBlog();
		}
		adapterBlog.setData(blogs);
		adapterBlog.notifyDataSetChanged();
	}

	private void showTrainer(TrainerInfo trainer) {
		ImageView foto = (ImageView) header.findViewById(R.id.img_trainer);
		TextView nome = (TextView) header.findViewById(R.id.txt_trainer_nome);
		TextView bio = (TextView) header.findViewById(R.id.txt_trainer_bio);
		// With no trainer row the photo falls back to the placeholder and the contact block is
		// hidden; name and biography keep whatever text they had.
		if (trainer == null) {
			foto.setImageResource(R.drawable.user_placeholder);
			header.findViewById(R.id.lyt_trainer_contato).setVisibility(View.GONE);
			return;
		}
		new YouTubeDownloadImagemUtil(getActivity()).download(getActivity(), trainer.getImage(), foto, null, null, R.drawable.user_placeholder);
		nome.setText(trainer.getFirstName() + " " + trainer.getLastName());
		bio.setText(trainer.getBiography());
		header.findViewById(R.id.lyt_trainer_contato).setVisibility(View.VISIBLE);
		link(R.id.txt_trainer_phone, trainer.getPhone(), new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + trainer.getPhone())));
		link(R.id.txt_trainer_email, trainer.getEmail(), new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + trainer.getEmail())));
		// String.valueOf turns a null website into "null" for Uri.parse, but link hides the view
		// for a null value, so that intent is never started.
		link(R.id.txt_trainer_website, trainer.getWebsite(), new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(trainer.getWebsite()))));
		link(R.id.txt_trainer_facebook, trainer.getFacebook(), new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(trainer.getFacebook()))));
		link(R.id.txt_trainer_twitter, trainer.getTwitter(), new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(trainer.getTwitter()))));
	}

	/** Shows value in the view, which opens intent when tapped; hidden when there is no value. */
	private void link(int viewId, String value, final Intent intent) {
		TextView view = (TextView) header.findViewById(viewId);
		// Null and empty values hide the view, so each contact line appears only when the trainer
		// has that field.
		if (value == null || value.length() == 0) {
			view.setVisibility(View.GONE);
			return;
		}
		view.setVisibility(View.VISIBLE);
		view.setText(value);
		// The new listener replaces the one set on an earlier resume, so a tap opens the intent
		// built from the latest trainer data.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				abrir(intent);
			}
		});
	}

	private void abrir(Intent intent) {
		// ActivityNotFoundException, e.g. a device with no dialer, is only logged, so the tap does
		// nothing instead of crashing.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			UtilLog.LOGE(TAG, e.toString());
		}
	}

	/** The FeedBlog rows through ProviderBlog, in the order the feed gave them. */
	private List<Blog> readBlog() {
		List<Blog> blogs = new ArrayList<>();
		Cursor cursor = getActivity().getContentResolver().query(ProviderBlog.CONTENT_URI, null, null, null, null);
		// A null cursor returns the empty list, the same as having no posts.
		if (cursor == null) {
			return blogs;
		}
		while (cursor.moveToNext()) {
			Blog blog = new Blog();
			// Columns are found by name on each row, so the provider's column order does not
			// matter.
			blog.set_id(cursor.getInt(cursor.getColumnIndex(BlogDBAdapter.BLOG_FEED_ID)));
			blog.setData(cursor.getString(cursor.getColumnIndex(BlogDBAdapter.BLOG_FEED_DATA)));
			blog.setTitulo(cursor.getString(cursor.getColumnIndex(BlogDBAdapter.BLOG_FEED_TITULO)));
			blog.setDescricao(cursor.getString(cursor.getColumnIndex(BlogDBAdapter.BLOG_FEED_DESCRICAO)));
			blog.setConteudo(cursor.getString(cursor.getColumnIndex(BlogDBAdapter.BLOG_FEED_CONTEUDO)));
			blog.setLink(cursor.getString(cursor.getColumnIndex(BlogDBAdapter.BLOG_FEED_LINK)));
			blogs.add(blog);
		}
		// Closed after all rows are copied into Blog objects, so the returned list does not depend
		// on the cursor.
		cursor.close();
		return blogs;
	}
}
