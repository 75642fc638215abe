/*
 * Fetches one player's record as a single JSON object, fills a new Estadistica with profile fields
 * and two name/value lists, and hands it to DetallesJugadorManager. parse stores the id, which
 * load appends to the URL, and load reads the whole response into content. Unlike the other
 * parsers shown, a JSON error here is only printed: the object filled so far is still stored and 0
 * is returned.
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

public class CopyOfDetallesJugadorParser {
	static String url = "http://stats-service.example/ws/stats_json.aspx?metodo=Jugador&playerId=";
	/**
	 * Every player shares this cache file name; only the URL carries the id.
	 */
	static String filename = "estadisticasjugador";
	String content;
	String playerId;
	Context context;
	/**
	 * Never assigned in this class, so load always passes its default false.
	 */
	boolean try_cache;

	public CopyOfDetallesJugadorParser(Context context){
		super();
		this.context = context;

	}

	public int parse(String _playerId){

		this.playerId = _playerId;
		Estadistica estobj = new Estadistica();

		// A failed download returns -1 before the manager is touched.
		if (load() != 0) return -1;
		try {			 
			JSONObject jo_datos = new JSONObject(content);	
				
			estobj.setNombre(jo_datos.getString("Name"));
			estobj.setApellido(jo_datos.getString("LastName"));
			estobj.setTeamId(jo_datos.getInt("TeamId"));
			estobj.setPlayerId(jo_datos.getInt("PlayerId"));
			estobj.setPosition(jo_datos.getString("Position"));
			estobj.setNumero(jo_datos.getString("Numero"));
			estobj.setAltura(jo_datos.getString("Altura"));
			estobj.setPeso(jo_datos.getString("Peso"));
			estobj.setBatea(jo_datos.getString("Batea"));
			estobj.setLanza(jo_datos.getString("Lanza"));
			estobj.setEdad(jo_datos.getInt("Edad"));
			estobj.setFechaNacimiento(jo_datos.getString("FechaNacimiento"));
			estobj.setLugarNacimiento(jo_datos.getString("LugarNacimiento"));
			estobj.setEquipoMLB(jo_datos.getString("EquipoMLB"));
			
			JSONObject jo_valor;
			// Valores and ValoresTemporada are arrays of Nombre/Valor pairs, and each pair goes to
			// the matching setter in array order.
			JSONArray ja_valores = jo_datos.getJSONArray("Valores");
			int jsize = ja_valores.length();
			for (int j = 0; j < jsize; j++){
				jo_valor = ja_valores.getJSONObject(j);
				estobj.setValores(jo_valor.getString("Nombre"), jo_valor.getString("Valor"));
			}
			
			ja_valores = jo_datos.getJSONArray("ValoresTemporada");
			jsize = ja_valores.length();
			for (int j = 0; j < jsize; j++){
				jo_valor = ja_valores.getJSONObject(j);
				estobj.setValoresTemporada(jo_valor.getString("Nombre"), jo_valor.getString("Valor"));
			}
		
			
		} catch (JSONException e) {
			// A missing key stops filling at that point; fields before it keep their values, and
			// fields after it are not set.
			e.printStackTrace();
		}

		DetallesJugadorManager.getInstance().setEstadistica(estobj);

		return 0;
	}

	private int load(){
		StringBuilder builder = new StringBuilder();

		ConnectionManager conector = ConnectionManager.getInstance(context);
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
