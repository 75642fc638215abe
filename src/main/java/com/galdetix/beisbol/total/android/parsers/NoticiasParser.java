/*
 * Fetches the news feed and adds one Noticia per array element to NoticiasManager, using the same
 * load-then-parse order and 0/-1 result convention as the other parsers.
 */
package com.galdetix.beisbol.total.android.parsers;

import android.content.Context;
import android.util.Log;

import com.galdetix.beisbol.total.android.managers.ConnectionManager;
import com.galdetix.beisbol.total.android.managers.NoticiasManager;
import com.galdetix.beisbol.total.android.objects.Noticia;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticiasParser {
	static String url = "http://wap.example/noticias-json.php";
	static String filename = "noticias";
	
	Context context;
	/**
	 * Set by parse so that load passes this call's cache choice to ConnectionManager.
	 */
	boolean try_cache;
	String content;
	public NoticiasParser(Context c){
		context = c;
	}
	/**
	 * Items are added one at a time in the loop, so if element 4 of 10 lacks a key, elements 0 to
	 * 3 are already in the manager when -1 comes back.
	 */
	public int parse(boolean cache){
		try_cache = cache;
		NoticiasManager manager = NoticiasManager.getInstance();
		
		try {
			if(load()!=0){
				return -1;
			}
			JSONObject jo = null;
			JSONArray ja = null;
			ja = new JSONArray(content);
			for(int i = 0; i< ja.length(); i++){
				jo = ja.getJSONObject(i);
				Noticia dum = new Noticia();
				// getInt accepts a JSON number or a numeric string and throws JSONException
				// otherwise.
				dum.setId(jo.getInt("id"));
				dum.setFecha(jo.getString("fecha"));
				dum.setCategoria(jo.getString("categoria"));
				dum.setTitulo(jo.getString("titulo"));
				dum.setResumen(jo.getString("resumen"));
				dum.setFotoUrl(jo.getString("foto"));
				dum.setLink(jo.getString("link"));
				manager.add(dum);
			}
		} catch (JSONException e) {
			Log.e("Error","Error en parser JSON");
			return -1;
		}
		return 0;
	}
	/**
	 * Returns 0 and sets content once the whole stream is read, or -1 on any failure, with the
	 * stream closed in finally.
	 */
	private int load(){
		StringBuilder buffer = new StringBuilder();
		ConnectionManager conector = ConnectionManager.getInstance(context);
		InputStream is =  conector.getInputStreamFrom(url,filename,try_cache);
		// A nonzero last error counts as failure even when a stream was returned.
		if(is == null || conector.getLastError()!=0){
			return -1;
		}
		
		try{
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = null;
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
		}catch (Exception e){
			Log.e("Error","Error en parser Load");
			return -1;
		}finally{
			try{ is.close(); }catch (Exception e){}
		}
		content = buffer.toString();
		return 0;	
	}
}
