package br.com.norrilia.teamvillasboas.utils;

import java.io.File;

/**
 * File helpers for the image caches kept in the app's internal storage.
 */
public class ImageUtils
{
	private static final String TAG = ImageUtils.class.getSimpleName();

	/**
	 * Deletes the file or the whole folder at path, with everything inside it. A path that does
	 * not exist, or null, is ignored; a file that cannot be deleted is only logged.
	 */
	public void delete(String path)
	{
		if (path == null)
		{
			return;
		}
		File target = new File(path);
		if (!target.exists())
		{
			UtilLog.LOGD(TAG, "Nada para apagar em " + path);
			return;
		}
		deleteRecursive(target);
	}

	private void deleteRecursive(File file)
	{
		if (file.isDirectory())
		{
			// listFiles returns null when the folder cannot be read.
			File[] children = file.listFiles();
			if (children != null)
			{
				for (File child : children)
				{
					deleteRecursive(child);
				}
			}
		}
		if (!file.delete() && file.exists())
		{
			UtilLog.LOGW(TAG, "Nao foi possivel apagar " + file.getAbsolutePath());
		}
	}
}
