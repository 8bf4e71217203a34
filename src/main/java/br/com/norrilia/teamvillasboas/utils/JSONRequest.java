/*
 * Fetches a URL with an HTTP GET and parses the body as JSON. getJSON and getJSONObject return a
 * JSONObject, and getJSONArray returns a JSONArray. Each method runs the same three stages in
 * order: connect, read the body into a String, then parse. Each stage catches its own failure,
 * logs it through UtilLog and lets the next stage run, so any failure ends as a null return rather
 * than an exception. Every call builds its own client and nothing is shared between calls.
 */
package br.com.norrilia.teamvillasboas.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONRequest 
{
	private static final String TAG = JSONRequest.class.getSimpleName();
	
	/**
	 * Returns the parsed object, or null when the connection, the read or the parse fails.
	 */
	public static JSONObject getJSON(String url)
	{
		JSONObject json = null;
		
		// RECUPERAÇÃO DO JSON
		InputStream jStream = null;
		  
		try 
		{
			HttpParams params = new BasicHttpParams();
			// The connection timeout bounds only opening the socket. The socket timeout set below
			// bounds each wait between arriving data, not the whole download, so a slow but steady
			// body can take longer than 60000 ms in total.
			int timeOutConnection = 60000; // 1 minuto
			HttpConnectionParams.setConnectionTimeout(params, timeOutConnection);
			int timeOutForStreamming = 60000; // 1 minuto
			HttpConnectionParams.setSoTimeout(params, timeOutForStreamming);
			
			// define o tempo limite de espera pelo recebimento dos dados
			DefaultHttpClient httpClient = new DefaultHttpClient(params);
			
			HttpGet httpGet = new HttpGet(url);
			// Any status code is accepted: the body of any response, such as an error page, is
			// read and parsed, and only a parse failure turns it into null.
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			jStream = entity.getContent(); 
		} 
		catch (Exception e) 
		{
			// When execute fails, jStream stays null and new InputStreamReader(null) throws in the
			// next stage. That stage logs a conversion error and leaves jString empty.
			UtilLog.LOGE(TAG, "Erro de conn Http " + e.toString());
			
		}
		
		// CONVERSÃO DO JSON
		String jString = "";  
		// The stream, and with it the connection, is closed whether the read ends or fails.
		try (InputStream in = jStream)
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
		    StringBuilder sb = new StringBuilder();
		    String line = null;
		    while ((line = reader.readLine()) != null) {
		        // readLine drops line terminators, so one "\n" is added back per line: "{\"a\":"
		        // and "1}" become "{\"a\":\n1}\n". The parser treats newlines as whitespace.
		        sb.append(line + "\n");
		    }
		    jString = sb.toString();
		} 
		catch (Exception e) 
		{ 
			UtilLog.LOGE(TAG, "Erro de conversao " + e.toString());
		}
		
		// PARSEAMENTO
		try 
		{
			// An empty jString, left by either failure above, makes the constructor throw, so the
			// method returns null.
			json = new JSONObject(jString);
		} 
		catch (JSONException e) 
		{
			UtilLog.LOGE(TAG, "Erro de Parseamento " + e.toString());
		}
		
		return json;
		
	}
	
	/**
	 * Same stages as getJSON, but the text must be a JSON array such as "[1,2]". An object body
	 * fails the parse and yields null.
	 */
	public static JSONArray getJSONArray(String url)
	{
		JSONArray json = null;
		
		// RECUPERAÇÃO DO JSON
		InputStream jStream = null;
		  
		try 
		{
			HttpParams params = new BasicHttpParams();
			int timeOutConnection = 60000; // 1 minuto
			HttpConnectionParams.setConnectionTimeout(params, timeOutConnection);
			int timeOutForStreamming = 60000; // 1 minuto
			HttpConnectionParams.setSoTimeout(params, timeOutForStreamming);
			
			// define o tempo limite de espera pelo recebimento dos dados
			DefaultHttpClient httpClient = new DefaultHttpClient(params);
			
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			jStream = entity.getContent(); 
		} 
		catch (Exception e) 
		{
			UtilLog.LOGE(TAG, "Erro de conn Http " + e.toString());
			
		}
		
		// CONVERSÃO DO JSON
		String jString = "";  
		try (InputStream in = jStream)
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
		    StringBuilder sb = new StringBuilder();
		    String line = null;
		    while ((line = reader.readLine()) != null) {
		        sb.append(line + "\n");
		    }
		    jString = sb.toString();
		} 
		catch (Exception e) 
		{ 
			UtilLog.LOGE(TAG, "Erro de conversao " + e.toString());
		}
		
		// PARSEAMENTO
		try 
		{
			json = new JSONArray(jString);
		} 
		catch (JSONException e) 
		{
			UtilLog.LOGE(TAG, "Erro de Parseamento " + e.toString());
		}
		
		return json;
		
	}
	
	/**
	 * Same code as getJSON under a second name; both return null on any failure.
	 */
	public static JSONObject getJSONObject(String url)
	{
		JSONObject json = null;
		
		// RECUPERAÇÃO DO JSON
		InputStream jStream = null;
		  
		try 
		{
			HttpParams params = new BasicHttpParams();
			int timeOutConnection = 60000; // 1 minuto
			HttpConnectionParams.setConnectionTimeout(params, timeOutConnection);
			int timeOutForStreamming = 60000; // 1 minuto
			HttpConnectionParams.setSoTimeout(params, timeOutForStreamming);
			
			// define o tempo limite de espera pelo recebimento dos dados
			DefaultHttpClient httpClient = new DefaultHttpClient(params);
			
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			jStream = entity.getContent(); 
		} 
		catch (Exception e) 
		{
			UtilLog.LOGE(TAG, "Erro de conn Http " + e.toString());
			
		}
		
		// CONVERSÃO DO JSON
		String jString = "";  
		try (InputStream in = jStream)
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
		    StringBuilder sb = new StringBuilder();
		    String line = null;
		    while ((line = reader.readLine()) != null) 
		    {
		        sb.append(line + "\n");
		    }
		    
		    jString = sb.toString();
		} 
		catch (Exception e) 
		{ 
			UtilLog.LOGE(TAG, "Erro de conversao " + e.toString());
		}
		
		// PARSEAMENTO
		try 
		{
			json = new JSONObject(jString);
		} 
		catch (JSONException e) 
		{
			UtilLog.LOGE(TAG, "Erro de Parseamento " + e.toString());
		}
		
		return json;
		
	}

}
