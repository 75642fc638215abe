/*
 * Fetches one player's JSON, which holds a "Datos Personales" array whose first object gives the
 * profile and an "Estadisticas" array of Nombre/Valor pairs. It builds an Estadistica from both
 * and stores it in DetallesJugadorManager. parse saves the id, load downloads into content, and
 * parse reads it. A download or JSON failure returns -1 and leaves the manager unchanged, while
 * success returns 0.
 */
package com.galdetix.beisbol.total.android.parsers;

import android.content.Context;
import android.util.Log;

import com.galdetix.beisbol.total.android.managers.ConnectionManager;
import com.galdetix.beisbol.total.android.managers.DetallesJugadorManager;
import com.galdetix.beisbol.total.android.objects.Estadistica;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetallesJugadorParser {
	static String url = "http://stats-service.example/ws/stats_json.aspx?metodo=Jugador&playerId=";
	static String filename = "estadisticasjugador";
	String content;
	String playerId;
	Context context;
	/**
	 * Not assigned in this class, so load passes its default false.
	 */
	boolean try_cache;

	public DetallesJugadorParser(Context context){
		super();
		this.context = context;

	}

	public int parse(String _playerId){

		this.playerId = _playerId;
		Estadistica estobj = new Estadistica();

		if (load() != 0) return -1;
		try {			 
			JSONObject jo_principal = new JSONObject(content);
			//Datos Personales
			JSONArray ja_valores = jo_principal.getJSONArray("Datos Personales");
			JSONObject jo_valor;
			// Only the first element is read; an empty array throws JSONException and parse
			// returns -1.
			jo_valor = ja_valores.getJSONObject(0);
			estobj.setNombre(jo_valor.getString("Name"));
			estobj.setApellido(jo_valor.getString("LastName"));
			estobj.setTeamId(jo_valor.getInt("TeamId"));
			estobj.setPlayerId(jo_valor.getInt("PlayerId"));
			estobj.setPosition(jo_valor.getString("Position"));
			estobj.setAltura(jo_valor.getString("Height"));
			estobj.setPeso(jo_valor.getString("Weight"));
			estobj.setFechaNacimiento(jo_valor.getString("Birthdate"));
			estobj.setLugarNacimiento(jo_valor.getString("Birthplace"));
			estobj.setPicture(jo_valor.getString("Picture"));		
		
			//Estadísticas
			ja_valores = jo_principal.getJSONArray("Estadisticas");
			int jsize = ja_valores.length();
			for (int j = 0; j < jsize; j++){
				jo_valor = ja_valores.getJSONObject(j);
				// The batting names AVG, HR, RBI and OBP and the pitching names EFE, W, K and SV
				// all go to setValores; the two branches differ only in which names they accept.
				if (jo_valor.getString("Nombre").equals("AVG") || 
						jo_valor.getString("Nombre").equals("HR") ||	
						jo_valor.getString("Nombre").equals("RBI") ||	
						jo_valor.getString("Nombre").equals("OBP"))
					estobj.setValores(jo_valor.getString("Nombre"), jo_valor.getString("Valor"));
				else if (jo_valor.getString("Nombre").equals("EFE") || 
						jo_valor.getString("Nombre").equals("W") ||	
						jo_valor.getString("Nombre").equals("K") ||	
						jo_valor.getString("Nombre").equals("SV"))
					estobj.setValores(jo_valor.getString("Nombre"), jo_valor.getString("Valor"));
				
				// This chain runs independently of the one above. Bats and T set the batting and
				// throwing hand, and every other name, including those just passed to setValores,
				// is also stored as a season value. So HR reaches both setValores and
				// setValoresTemporada, while Bats reaches only setBatea.
				if (jo_valor.getString("Nombre").equals("Bats")) estobj.setBatea(jo_valor.getString("Valor"));
				else if (jo_valor.getString("Nombre").equals("T")) estobj.setLanza(jo_valor.getString("Valor"));
				else 	estobj.setValoresTemporada(jo_valor.getString("Nombre"), jo_valor.getString("Valor"));
			}			
									
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}

		DetallesJugadorManager.getInstance().setEstadistica(estobj);

		return 0;
	}

	private int load(){
		StringBuilder builder = new StringBuilder();

		ConnectionManager conector = ConnectionManager.getInstance(context);
		// The id is appended to the URL as given, and every player uses the same cache file name.
		InputStream buffer = conector.getInputStreamFrom(url+playerId, filename, try_cache);
		if ((buffer == null) || conector.getLastError() != 0) return -1;

		BufferedReader json = new BufferedReader(new InputStreamReader(buffer));
		try{
			String line;
			while ((line = json.readLine()) != null) builder.append(line);
		} catch (Exception e){
			Log.e("Error", "Error en parser Load");
			return -1;
		} finally{
			try{ json.close(); } catch (Exception e){}
		}

		content = builder.toString();
		return 0;
	}
}
