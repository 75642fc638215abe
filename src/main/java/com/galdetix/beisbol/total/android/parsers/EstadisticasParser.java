/*
 * Fetches the leaders list and groups players by category in EstadisticasManager. parse sets the
 * cache flag, calls load to fill content, then walks the top-level array of category objects. It
 * first gives the manager the number of categories, then registers each category name with its
 * index, builds one Estadistica per player and adds that list under the name. A JSONException part
 * way through returns -1 but leaves the categories already added in the manager.
 */
package com.galdetix.beisbol.total.android.parsers;

import android.content.Context;
import android.util.Log;

import com.galdetix.beisbol.total.android.managers.ConnectionManager;
import com.galdetix.beisbol.total.android.managers.EstadisticasManager;
import com.galdetix.beisbol.total.android.objects.Estadistica;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstadisticasParser {
	/**
	 * load sends this query string unchanged; nothing is appended per call.
	 */
	static String url = "http://stats.example/ws/stats_json.aspx?metodo=Leaders&seasonId=29";
	static String filename = "estadisticas";
	Context context;
	boolean try_cache;
	String content;
	public EstadisticasParser(Context c){
		context = c;
	}
	/**
	 * Returns 0 when every category and player parsed, or -1 on load failure or any JSON error.
	 */
	public int parse(boolean cache){
		try_cache = cache;
		
		try {
			if(load()!=0){
				return -1;
			}
			JSONObject jo_categoria = null;
			JSONObject jo_jugador = null;
			
			JSONArray ja_categoria = null;
			JSONArray ja_dum = null;
			
			ja_categoria = new JSONArray(content);
			int categorias = ja_categoria.length();
			// The total is set before any category is added, so the manager knows the count up
			// front.
			EstadisticasManager.getInstance().setCategoriaLenght(categorias);
			for(int j = 0; j<categorias;j++){//Hago un recorrido por los objetos de categorias
				jo_categoria = ja_categoria.getJSONObject(j);//Tomo un objeto a la vez
				ja_dum = jo_categoria.getJSONArray("Jugadores");//Tomo los sub objetos (Jugadores)
				ArrayList<Estadistica> datos = new ArrayList<Estadistica>();
				// The name is registered by index before its players are read, so a category whose
				// players then fail to parse still has its name recorded.
				EstadisticasManager.getInstance().addCategoria(jo_categoria.getString("Categoria"), j);
				for(int i = 0; i< ja_dum.length(); i++){//Recorro todos y cada uno de los jugadores
					jo_jugador = ja_dum.getJSONObject(i);//Tomo un jugador a la vez
					Estadistica dummy = new Estadistica();
					// Each player repeats its category's name, e.g. a category with 3 players
					// yields 3 Estadistica all carrying that name.
					dummy.setCategoria(jo_categoria.getString("Categoria"));//le asigno la categoria a cada jugador
					dummy.setApellido(jo_jugador.getString("LastName"));
					dummy.setNombre(jo_jugador.getString("Name"));
					dummy.setPlayerId(jo_jugador.getInt("PlayerId"));
					dummy.setTeamId(jo_jugador.getInt("TeamId"));
					dummy.setValor(jo_jugador.getString("Value"));
					dummy.setPicture(jo_jugador.getString("Picture"));
					dummy.setTeamName(jo_jugador.getString("TeamName"));
					datos.add(dummy);
				}
				// An empty Jugadores array still adds an empty list under the category name.
				EstadisticasManager.getInstance().add(datos, jo_categoria.getString("Categoria"));
			}
		} catch (JSONException e) {
			Log.e("Error","Error en parser JSON");
			return -1;
		}
		return 0;
	}
	/**
	 * Returns 0 with content set on success, or -1 if there is no stream, the connection reports
	 * an error, or reading throws; lines are joined without separators.
	 */
	private int load(){
		StringBuilder buffer = new StringBuilder();
		ConnectionManager conector = ConnectionManager.getInstance(context);
		InputStream is =  conector.getInputStreamFrom(url,filename,try_cache);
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
