/*
 * Downloads the lineup JSON for the game currently selected in PartidosManager and turns each team
 * entry's player list into Alineacion objects, which it stores in AlineacionManager under side 1
 * or 2. parse must run after DetallesManager holds the game's details, because the side is chosen
 * by comparing each EquipoID with that detail's team 1 id. load fills content, which parse then
 * reads; both return -1 on failure and 0 on success.
 */
package com.galdetix.beisbol.total.android.parsers;

import android.content.Context;
import android.util.Log;

import com.galdetix.beisbol.total.android.managers.AlineacionManager;
import com.galdetix.beisbol.total.android.managers.ConnectionManager;
import com.galdetix.beisbol.total.android.managers.DetallesManager;
import com.galdetix.beisbol.total.android.managers.PartidosManager;
import com.galdetix.beisbol.total.android.objects.Alineacion;
import com.galdetix.beisbol.total.android.objects.Detalles;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlineacionParser {
	static String url = "http://stats-service.example/ws/stats_json.aspx?metodo=Alineacion&gameId=";
	static String filename = "alineacion";
	String content;
	Context context;
	boolean try_cache;

	public AlineacionParser(Context context){
		super();
		this.context = context;
	}

	public int parse(boolean _try_cache){

		// Stored in a field because load reads it instead of taking a parameter.
		this.try_cache = _try_cache;
		//Cargar roster jugadores seleccionados
		if (load() != 0) return -1;
		
		try {

			// Expects a top-level array with one object per team, each holding EquipoID and a
			// Jugadores array.
			JSONArray ja_alineacion = new JSONArray(content);
			JSONObject jo_alineacion;
			int esize = ja_alineacion.length();
			
			Alineacion jugador;
			int equipo;
			
			for (int i = 0; i < esize; i++){
				jo_alineacion = ja_alineacion.getJSONObject(i);
				JSONArray ja_dum = jo_alineacion.getJSONArray("Jugadores");
				equipo = jo_alineacion.getInt("EquipoID");
				Detalles detalle = DetallesManager.getInstance().getDetalle();
				// Returning here can leave players from earlier teams already added to the
				// manager.
				if (detalle == null) return -1;
				// Maps the service's team id to a side: with a team 1 id of 7, EquipoID 7 gives 1
				// and any other value, say 9, gives 2.
				equipo = detalle.getIdTeam1() == equipo  ? 1:2;
				AlineacionManager.getInstance().setEquipoId(jo_alineacion.getInt("EquipoID"), equipo);
				
				for (int j = 0; j < ja_dum.length(); j++){
					jugador = new Alineacion();
					JSONObject jo_jugador = ja_dum.getJSONObject(j);
					jugador.setNombre(jo_jugador.getString("Nombre"));
					jugador.setAVG(jo_jugador.getString("AVG"));
					jugador.setId(jo_jugador.getString("Id"));
					
					AlineacionManager.getInstance().addJugador(jugador, equipo);
				}
			}
		} catch (JSONException e) {
			Log.e("Error", "Error en parser JSON Alineacion");
			return -1;
		}

		return 0;
	}

	private int load(){
		StringBuilder builder = new StringBuilder();

		ConnectionManager conector = ConnectionManager.getInstance(context);
		// The selected game id is appended to the URL, while the cache file name is the same for
		// every game.
		InputStream buffer = conector.getInputStreamFrom(url+PartidosManager.getInstance().getSelectedID(), filename, try_cache);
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
