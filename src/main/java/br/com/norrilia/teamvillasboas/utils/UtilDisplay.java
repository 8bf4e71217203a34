/*
 * Maps the screen's density to one of four bucket names by scaling the density factor to dots per
 * inch and matching exact values.
 */
package br.com.norrilia.teamvillasboas.utils;

import android.content.Context;

public class UtilDisplay 
{
	private static final String TAG = UtilDisplay.class.getSimpleName();
	
	public static final String TELA_XHDPI = "xhdpi";
	public static final String TELA_HDPI = "hdpi";
	public static final String TELA_MDPI = "mdpi";
	public static final String TELA_LDPI = "ldpi";

	public String getDisplay(Context context)
	{
    	 final float densidadePixel = context.getResources().getDisplayMetrics().density;
    	 // A density of 1.5 gives 240, which maps to "hdpi". Matches are exact, so values such as
    	 // 420 or 640 fall through to the final else and become "mdpi".
    	 float densidadeDpi = 160 * densidadePixel;
    	 
    	 String definicao_deseja = TELA_XHDPI;
    	 
	     if(densidadeDpi == 120)
	     {
	    	 definicao_deseja = TELA_LDPI;
	     }
	     else if(densidadeDpi == 160 || densidadeDpi == 213)
	     {
	    	 definicao_deseja = TELA_MDPI;
	     }
	     else if(densidadeDpi == 240)
	     {
	    	 definicao_deseja = TELA_HDPI;
	     }
		 else if(densidadeDpi == 320 || densidadeDpi == 480)
		 {
		     definicao_deseja = TELA_XHDPI;
		 }
		 else
		 {
		     definicao_deseja = TELA_MDPI;
		 }
	     
	     UtilLog.LOGD(TAG, "Tela com densidade " + densidadeDpi + " e definicao " + definicao_deseja);
	     
	     // The result is always one of the four constants themselves, so it can be compared by
	     // reference.
	     return definicao_deseja;
	}  
}
