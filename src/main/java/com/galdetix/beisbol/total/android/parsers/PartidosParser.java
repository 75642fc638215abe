/*
 * Fetches the game list for one date and adds one Partido per array element to PartidosManager.
 * The date comes from Utilitis.getFechaPartido applied to the day given at construction and is
 * appended to the request. parse sets the cache flag, then calls load to fill content, then parses
 * it, returning 0 on success or -1 on failure.
 */
package com.galdetix.beisbol.total.android.parsers;

import android.content.Context;
import android.util.Log;

import com.galdetix.beisbol.total.android.managers.ConnectionManager;
import com.galdetix.beisbol.total.android.managers.PartidosManager;
import com.galdetix.beisbol.total.android.objects.Partido;
import com.galdetix.beisbol.total.android.utils.Utilitis;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartidosParser {
	static String url = "http://stats.example/ws/stats_json.aspx?metodo=Games&gameDate=";
	static String filename = "partidos";
	/**
	 * Passed unchanged to Utilitis.getFechaPartido, so repeated parse calls on one instance
	 * request the same date.
	 */
	int day;
	Context context;
	boolean try_cache;
	String content;
	public PartidosParser(Context c, int day){
		context = c;
		this.day = day;
	}
	/**
	 * Games are added inside the loop, so a bad key in a later element leaves the earlier games in
	 * the manager when -1 is returned.
	 */
	public int parse(boolean cache){
		try_cache = cache;
		PartidosManager manager = PartidosManager.getInstance();
		
		try {
			if(load()!=0){
				return -1;
			}
			JSONObject jo = null;
			JSONArray ja = null;
			ja = new JSONArray(content);
			for(int i = 0; i< ja.length(); i++){
				jo = ja.getJSONObject(i);
				Partido dum = new Partido();
				// GameId is stored as a string here, while both team ids are converted with
				// getInt.
				dum.setGameId(jo.getString("GameId"));
				dum.setIdTeam1(jo.getInt("IdTeam1"));
				dum.setIdTeam2(jo.getInt("IdTeam2"));
				dum.setNombreTeam1(jo.getString("NameTeam1"));
				dum.setNombreTeam2(jo.getString("NameTeam2"));
				// Key case must match the feed exactly: runsTeam1 and hitsTeam1 start lowercase,
				// while ErrorsTeam1 and the rest are capitalized.
				dum.setCarrerasTeam1(jo.getString("runsTeam1"));
				dum.setCarrerasTeam2(jo.getString("runsTeam2"));
				dum.setHitsTeam1(jo.getString("hitsTeam1"));
				dum.setHitsTeam2(jo.getString("hitsTeam2"));
				dum.setErroresTeam1(jo.getString("ErrorsTeam1"));
				dum.setErroresTeam2(jo.getString("ErrorsTeam2"));
				dum.setInnint(jo.getString("Inning"));
				dum.setStatus(jo.getString("Status"));
				dum.setTvName(jo.getString("TVName"));
				dum.setStartDate(jo.getString("StartDate"));
				dum.setName(jo.getString("Stadium"));				
				dum.setParte(jo.getString("Parte"));
				manager.add(dum);
			}
		} catch (JSONException e) {
			Log.e("Error","Error en parser JSON");
			return -1;
		}
		return 0;
	}
	/**
	 * Returns 0 with content set after the full read, or -1 when there is no stream, the
	 * connection reports an error, or reading throws.
	 */
	private int load(){
		StringBuilder buffer = new StringBuilder();
		ConnectionManager conector = ConnectionManager.getInstance(context);
		InputStream is =  conector.getInputStreamFrom(url+Utilitis.getFechaPartido(day),filename,try_cache);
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
