package br.com.norrilia.teamvillasboas.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.norrilia.teamvillasboas.R;

/**
 * Status bar and toolbar helpers shared by the screens.
 */
public class DesignUtils
{
	private static final String TAG = DesignUtils.class.getSimpleName();

	private DesignUtils()
	{
	}

	/**
	 * Paints the status bar with color ("#rrggbb" or "#aarrggbb"). darkIcons asks for dark
	 * status-bar icons, for a light color. Does nothing when the color cannot be parsed.
	 */
	public static void setStatusBarColor(Activity activity, String color, boolean darkIcons)
	{
		int parsed;
		try
		{
			// parseColor throws IllegalArgumentException for text that is not a known color or hex
			// form.
			parsed = Color.parseColor(color);
		}
		catch (IllegalArgumentException e)
		{
			UtilLog.LOGE(TAG, "Cor invalida para a status bar: " + color);
			return;
		}
		Window window = activity.getWindow();
		// A translucent status bar ignores setStatusBarColor, and the color is only drawn with
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(parsed);

		// The light-status-bar flag exists only from API 23. Below that the icons stay light
		// whatever darkIcons says.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			View decor = window.getDecorView();
			// Read-modify-write keeps the other system UI flags already set on the decor view.
			int flags = decor.getSystemUiVisibility();
			if (darkIcons)
			{
				flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			else
			{
				flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			decor.setSystemUiVisibility(flags);
		}
	}

	/**
	 * Installs toolbar as the action bar, shows title on it and writes the title with the font
	 * asset fontAsset (e.g. "Montserrat.ttf" in assets/). A missing font leaves the default one.
	 */
	public static void setTitleinToolBar(AppCompatActivity activity, Toolbar toolbar, String title, String fontAsset)
	{
		// Set before setSupportActionBar, which keeps a title the toolbar already has instead of
		// the activity label.
		toolbar.setTitle(title);
		activity.setSupportActionBar(toolbar);
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayShowTitleEnabled(true);
			// The title is set on the action bar too, so it shows even if the bar kept an earlier
			// title.
			actionBar.setTitle(title);
		}

		// The search is by text, so it must run after the title is set. If two children share the
		// text, the first one wins.
		TextView titleView = findTitleView(toolbar, title);
		if (titleView == null)
		{
			UtilLog.LOGW(TAG, "Titulo da toolbar nao encontrado");
			return;
		}
		try
		{
			titleView.setTypeface(Typeface.createFromAsset(activity.getAssets(), fontAsset));
		}
		catch (RuntimeException e)
		{
			// createFromAsset throws when the asset is missing or is not a font.
			UtilLog.LOGE(TAG, "Fonte nao carregada: " + fontAsset, e);
		}
	}

	/**
	 * Installs the layout's R.id.toolbar as the action bar, with title and, when showBack is true,
	 * the up arrow (the screen handles android.R.id.home). Without that toolbar the title and
	 * arrow go to the theme's own action bar, if any.
	 */
	public static void applyToolbar(AppCompatActivity activity, boolean showBack, String title)
	{
		View view = activity.findViewById(R.id.toolbar);
		// instanceof is also false when the layout has no R.id.toolbar.
		if (view instanceof Toolbar)
		{
			Toolbar toolbar = (Toolbar) view;
			toolbar.setTitle(title);
			activity.setSupportActionBar(toolbar);
		}
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(title);
			actionBar.setDisplayHomeAsUpEnabled(showBack);
			actionBar.setHomeButtonEnabled(showBack);
		}
		else
		{
			UtilLog.LOGW(TAG, "Tela sem toolbar nem action bar");
		}
	}

	// The Toolbar creates its title TextView only when a title is set, and does not expose it.
	private static TextView findTitleView(Toolbar toolbar, String title)
	{
		for (int i = 0; i < toolbar.getChildCount(); i++)
		{
			View child = toolbar.getChildAt(i);
			// The match is by the title text because the Toolbar gives no id for its title view.
			if (child instanceof TextView && title.contentEquals(((TextView) child).getText()))
			{
				return (TextView) child;
			}
		}
		return null;
	}
}
