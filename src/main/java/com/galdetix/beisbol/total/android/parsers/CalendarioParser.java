/*
 * Fetches the season calendar JSON, possibly from cache, and adds one CalendarioPartido per array
 * entry to the CalendarioPartidosManager singleton. parse stores the cache flag, load reads the
 * whole stream into content, and parse then walks it. Each step returns -1 on failure and 0 when
 * done.
 */
package com.galdetix.beisbol.total.android.parsers;

import android.content.Context;
import android.util.Log;

import com.galdetix.beisbol.total.android.managers.CalendarioPartidosManager;
import com.galdetix.beisbol.total.android.managers.ConnectionManager;
import com.galdetix.beisbol.total.android.objects.CalendarioPartido;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarioParser {

	/**
	 * The season id is fixed in the URL, so every call asks for the same season.
	 */
	static String url = "http://stats-service.example/ws/stats_json.aspx?metodo=Calendar&seasonId=29";
	static String filename = "calendario";
	String content;
	Context context;
	boolean try_cache;
	
	public CalendarioParser(Context context){
		super();
		this.context = context;
	}
	
	public int parse(boolean _try_cache){

		this.try_cache = _try_cache; 
		// Nothing in this class clears the manager before adding to it.
		CalendarioPartidosManager manager = CalendarioPartidosManager.getInstance();
		
		if (load() != 0) return -1;
		try {
			JSONArray ja_partidos = new JSONArray(content);
			JSONObject jo_partidos;
			int esize = ja_partidos.length();
			
			for (int i = 0; i < esize; i++){
				
				jo_partidos = ja_partidos.getJSONObject(i);
				CalendarioPartido calendarioPartido = new CalendarioPartido();
				calendarioPartido.setCity(jo_partidos.getString("City"));
				calendarioPartido.setDescription(jo_partidos.getString("Description"));
				calendarioPartido.setGameId(jo_partidos.getInt("GameId"));
				calendarioPartido.setIdTeam1(jo_partidos.getInt("IdTeam1"));
				calendarioPartido.setIdTeam2(jo_partidos.getInt("IdTeam2"));
				calendarioPartido.setNameTeam1(jo_partidos.getString("NameTeam1"));
				calendarioPartido.setNameTeam2(jo_partidos.getString("NameTeam2"));
				calendarioPartido.setRunsTeam1(jo_partidos.getString("RunsTeam1"));
				calendarioPartido.setRunsTeam2(jo_partidos.getString("RunsTeam2"));
				calendarioPartido.setStartDate(jo_partidos.getString("StartDate"));
				calendarioPartido.setStatus(jo_partidos.getString("Status"));
				
				// A missing key or a wrong type in any entry throws JSONException, which ends the
				// loop with -1 after the earlier entries were already passed to the manager.
				manager.addPartido(calendarioPartido);
				
			}
		} catch (JSONException e) {
			Log.e("Error", "Error en parser JSON");
			return -1;
		}

		return 0;

	}

	private int load(){
		StringBuilder builder = new StringBuilder();

		ConnectionManager conector = ConnectionManager.getInstance(context);
		InputStream buffer = conector.getInputStreamFrom(url, filename, try_cache);
		// A null stream and a non-zero last error from the connector both count as failure, before
		// anything is read.
		if ((buffer == null) || conector.getLastError() != 0) return -1;

		BufferedReader json = new BufferedReader(new InputStreamReader(buffer));
		try{
			// Lines are concatenated with their line breaks dropped; JSON treats those breaks as
			// whitespace, so the parsed result is the same.
			String line;
			while ((line = json.readLine()) != null) builder.append(line);
		} catch (Exception e){
			Log.e("Error", "Error en parser Load");
			return -1;
		} finally{
			// Closing the reader also closes the connector's stream, and any error from closing is
			// ignored.
			try{ json.close(); } catch (Exception e){}
		}

		content = builder.toString();
		return 0;
	}
	
}
