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
	 * not exist is ignored; a file that cannot be deleted is only logged.
	 */
	public void delete(String path)
	{
		deleteRecursive(new File(path));
	}

	private void deleteRecursive(File file)
	{
		// Children are deleted first because File.delete() removes only an empty folder.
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
		// delete() is also false for a path that does not exist. The exists() check keeps that
		// case out of the log.
		if (!file.delete() && file.exists())
		{
			UtilLog.LOGW(TAG, "Nao foi possivel apagar " + file.getAbsolutePath());
		}
	}
}
