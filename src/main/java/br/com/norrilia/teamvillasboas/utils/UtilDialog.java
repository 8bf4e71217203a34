/*
 * Builds the argument Bundle for each of three picker dialog fragments and shows the fragment on
 * the given FragmentManager. Callers pass limits and starting values, and these methods only pack
 * them under fixed keys with no range checks. The two number-picker methods take their starting
 * values as strings and turn unreadable ones into 0. The fragment sees these values only through
 * its arguments, so a renamed key here must also be renamed where the fragment reads it.
 */
package br.com.norrilia.teamvillasboas.utils;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import br.com.norrilia.teamvillasboas.dialogs.DialogDatePickerFragment;
import br.com.norrilia.teamvillasboas.dialogs.DialogOneNumberPickerFragment;
import br.com.norrilia.teamvillasboas.dialogs.DialogTwoNumberPickerFragment;

public class UtilDialog 
{
	private static final String TAG = UtilDialog.class.getSimpleName();
	
	// DIALOG DATEPICKER
	public static void date(FragmentManager fm, String stTitulo, int min_ano, int min_mes, int min_dia, int curr_ano, int curr_mes, int curr_dia, int max_ano, int max_mes, int max_dia)
	{
		// argumentos necessarios
		Bundle argumentos = new Bundle();
		// The minimum, current and maximum dates go in as separate year, month and day ints,
		// passed exactly as given. Nothing checks that min <= current <= max.
		argumentos.putString("titulo", stTitulo);
		argumentos.putInt("min_ano", min_ano);
		argumentos.putInt("min_mes", min_mes);
		argumentos.putInt("min_dia", min_dia);
		argumentos.putInt("curr_ano", curr_ano);
		argumentos.putInt("curr_mes", curr_mes);
		argumentos.putInt("curr_dia", curr_dia);
		argumentos.putInt("max_ano", max_ano);
		argumentos.putInt("max_mes", max_mes);
		argumentos.putInt("max_dia", max_dia);

		// show do datepicker
		DialogDatePickerFragment mydialog = new DialogDatePickerFragment();
		mydialog.setArguments(argumentos);
		// The tag string lets the shown fragment be looked up again with findFragmentByTag.
		mydialog.show(fm, "DialogDatePickerFragment");
	}
	
	// DIALOG 2 NUMBERPICKER
	public static void numero_dois(FragmentManager fm, int id, String stTitulo, int min_numero_1, int max_numero_1, String stValor_1, int min_numero_2, int max_numero_2, String stValor_2)
	{
		// converte as strings retornadas em inteiros
		int valor_1 = 0;
		// Integer.parseInt throws NumberFormatException for null, for "", for text such as "7a"
		// and for " 7" with a leading space. In each of these cases the value stays 0.
		int valor_2 = 0;
		// Each value is parsed on its own, so one that fails starts only its own picker at 0.
		try
		{
			valor_1 = Integer.parseInt(stValor_1);
		}
		catch(NumberFormatException e)
		{   
			UtilLog.LOGE(TAG, "Nao foi possivel converter string/int " + e);
		}
		try
		{
			valor_2 = Integer.parseInt(stValor_2);
		}
		catch(NumberFormatException e)
		{   
			UtilLog.LOGE(TAG, "Nao foi possivel converter string/int " + e);
		}
		
		// atribui os parametros recebidos
		Bundle argumentos = new Bundle();
		// The id is copied into the arguments unchanged.
		argumentos.putInt("id", id);
		argumentos.putString("titulo", stTitulo);
		argumentos.putInt("np1_min", min_numero_1);
		argumentos.putInt("np1_max", max_numero_1);
		// The parsed value is not clamped to np1_min..np1_max: "15" with a max of 10 is passed on
		// as 15.
		argumentos.putInt("np1_valor", valor_1);
		argumentos.putInt("np2_min", min_numero_2);
		argumentos.putInt("np2_max", max_numero_2);
		argumentos.putInt("np2_valor", valor_2);

		// show do numberpicker
		DialogTwoNumberPickerFragment mydialog = new DialogTwoNumberPickerFragment();
		mydialog.setArguments(argumentos);
		mydialog.show(fm, "DialogTwoNumberPickerFragment");
	}
	
	// DIALOG 1 NUMBERPICKER
	public static void numero_um(FragmentManager fm, int id, String stTitulo, int min_numero_1, int max_numero_1, String stValor_1)
	{
		// converte a string retornada em inteiro
		int valor_1 = 0;
		try
		{
			// Same rule as numero_dois: null or non-numeric text gives a starting value of 0.
			valor_1 = Integer.parseInt(stValor_1);
		}
		catch(NumberFormatException e)
		{   
			UtilLog.LOGE(TAG, "Nao foi possivel converter string/int " + e);
		}
		
		// atribui os parametros recebidos
		Bundle argumentos = new Bundle();
		argumentos.putInt("id", id);
		argumentos.putString("titulo", stTitulo);
		argumentos.putInt("np1_min", min_numero_1);
		argumentos.putInt("np1_max", max_numero_1);
		argumentos.putInt("np1_valor", valor_1);

		// show do numberpicker
		DialogOneNumberPickerFragment mydialog = new DialogOneNumberPickerFragment();
		mydialog.setArguments(argumentos);
		mydialog.show(fm, "DialogOneNumberPickerFragment");
	}	
	
}
