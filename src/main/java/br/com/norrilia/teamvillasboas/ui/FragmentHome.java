package br.com.norrilia.teamvillasboas.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.utils.UtilDisplay;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.io.File;
import java.util.Arrays;

/**
 * Tab 0: the featured images ("destaques") as a slideshow. It loads the cache folder
 * files/destaques/android_<density> itself when its view is created; MainActivity calls
 * animStop(), animate(folder) and animStart() after a new download. The three may run before the
 * view exists.
 */
public class FragmentHome extends Fragment {

	private static final String TAG = FragmentHome.class.getSimpleName();
	// Time each image stays on screen
	private static final int FRAME_TIME = 4000;

	private ImageView img_destaque;
	private AnimationDrawable anim;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		UtilLog.LOGD(TAG, "#### onCreateView");
		View v = inflater.inflate(R.layout.fragment_home, container, false);
		img_destaque = (ImageView) v.findViewById(R.id.img_destaque);

		// Loads the cached folder. This runs after img_destaque is found because animate() returns
		// early while it is null.
		animate(null);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Started in onResume and stopped in onPause, so the slideshow only runs while the tab is
		// visible.
		animStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		animStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		animStop();
		// Cleared so that animStop(), animate() and animStart() calls from MainActivity after the
		// view is gone do nothing.
		anim = null;
		img_destaque = null;
	}

	public void animStop() {
		if (anim != null) {
			anim.stop();
		}
	}

	/**
	 * Builds the slideshow from the images of folder, in name order. A null folder (the featured
	 * download failed) reloads the cache folder; with no image the placeholder stays.
	 */
	public void animate(File folder) {
		if (img_destaque == null || getActivity() == null) {
			return;
		}
		if (folder == null) {
			folder = new File(getActivity().getFilesDir().getPath() + "/destaques/android_" + new UtilDisplay().getDisplay(getActivity()));
		}
		File[] files = folder.listFiles();
		AnimationDrawable novo = new AnimationDrawable();
		if (files != null) {
			// Sorting by path sets the frame order by file name, e.g. 01.jpg before 02.jpg.
			Arrays.sort(files);
			for (File file : files) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				// A file that does not decode as an image is skipped, so only real images become
				// frames.
				if (bitmap != null) {
					novo.addFrame(new BitmapDrawable(getResources(), bitmap), FRAME_TIME);
				}
			}
		}
		UtilLog.LOGD(TAG, "destaques em " + folder + ": " + novo.getNumberOfFrames());
		if (novo.getNumberOfFrames() == 0) {
			// Dropped so that a later animStart() cannot restart an older slideshow that is no
			// longer on screen.
			anim = null;
			img_destaque.setImageResource(R.drawable.img_placeholder_inapp_2);
			return;
		}
		// The slideshow loops instead of stopping on the last image.
		novo.setOneShot(false);
		anim = novo;
		img_destaque.setImageDrawable(anim);
	}

	public void animStart() {
		if (anim != null) {
			anim.start();
		}
	}
}
