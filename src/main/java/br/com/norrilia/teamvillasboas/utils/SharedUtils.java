/*
 * Wraps one SharedPreferences file for an Activity. Values are read straight from the preferences,
 * and writes go through a single Editor made in the constructor. Each save commits at once, so the
 * value is on disk when the method returns. String arrays are stored as string sets, which changes
 * what comes back.
 */
package br.com.norrilia.teamvillasboas.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashSet;
import java.util.Set;

public class SharedUtils 
{
	// -----------------------------------------------------------------------------------
	// INICIALIZACAO DA CLASSE
	// -----------------------------------------------------------------------------------
	private static final String TAG = "SharedUtils";

	private Activity extActivity;
	private SharedPreferences prefs;
	private Editor edt;

	/**
	 * Uses the fixed file name "PrefAdmin"; the second constructor takes any name. Two instances
	 * opened with the same name see the same data.
	 */
	public SharedUtils(Activity anActivity) 
	{
		extActivity = anActivity;
		prefs = extActivity.getSharedPreferences("PrefAdmin", Context.MODE_PRIVATE);
		edt = prefs.edit();
	}
	
	public SharedUtils(Activity anActivity, String stSharedPreferencesFileName) 
	{
		extActivity = anActivity;
		prefs = extActivity.getSharedPreferences(stSharedPreferencesFileName, Context.MODE_PRIVATE);
		edt = prefs.edit();
	}

	// -----------------------------------------------------------------------------------
	// STRING
	// -----------------------------------------------------------------------------------

	public void saveStringToShared(String stKey, String stValue) 
    {
		edt.putString(stKey, stValue);
		// commit writes synchronously and blocks the calling thread until it is done. The reused
		// editor then holds no pending change.
		edt.commit();
	}

	public String getStringFromShared(String stKey, String stDefValue) 
    {
		return prefs.getString(stKey, stDefValue);
	}

	// -----------------------------------------------------------------------------------
	// INTEIRO
	// -----------------------------------------------------------------------------------
	public void saveIntToShared(String stKey, int itValue) 
    {
		edt.putInt(stKey, itValue);
		edt.commit();
	}

	public int getIntFromShared(String stKey) 
    {
		// A missing key reads as 0, so a stored 0 and an absent key look the same.
		return prefs.getInt(stKey, 0);
	}

	// -----------------------------------------------------------------------------------
	// BOOLEAN
	// -----------------------------------------------------------------------------------
	public void saveBooleanToShared(String stKey, boolean bValue) 
    {
		edt.putBoolean(stKey, bValue);
		edt.commit();
	}

	public boolean getBooleanFromShared(String stKey, boolean bDefValue) 
    {
		return prefs.getBoolean(stKey, bDefValue);
	}

    // -----------------------------------------------------------------------------------
    // ARRAY DE STRING
    // -----------------------------------------------------------------------------------

    public void saveStringArrayToShared(String stKey, String[] arrVlrs)
    {
        // Going through a HashSet drops duplicates and order: {"b","a","b"} is stored as two
        // values and may come back as {"a","b"}.
        Set<String> arVlrs2 = new HashSet<String>();
        for(int i = 0; i < arrVlrs.length; i++)
        {
            arVlrs2.add(arrVlrs[i]);
        }
        edt.putStringSet(stKey, arVlrs2);
        edt.commit();
    }

    public String[] getStringArrayFromShared(String stKey, String[] arrVlrs)
    {
        // arrVlrs is returned as it is when the key was never saved, so it acts as the default and
        // may be null.
        Set<String> st = prefs.getStringSet(stKey, null);
        if(st == null)
        {
            return arrVlrs;
        }
        // The element order is the set's iteration order, not the order in which the array was
        // saved.
        Object[] obj = st.toArray();
        String[] tmp = new String[obj.length];

        for(int i = 0; i < obj.length; i++)
        {
            tmp[i] = (String)obj[i];
        }

        return tmp;
    }
	
}
