/*
 * Fetches the standings and adds one Posiciones per array element to PosicionesManager. It follows
 * the same order as the other parsers: parse records the cache flag, load reads the response into
 * content, and parse then reads each element and returns 0, or -1 on failure.
 */
package com.galdetix.beisbol.total.android.parsers;

import android.content.Context;
import android.util.Log;

import com.galdetix.beisbol.total.android.managers.ConnectionManager;
import com.galdetix.beisbol.total.android.managers.PosicionesManager;
import com.galdetix.beisbol.total.android.objects.Posiciones;
import com.galdetix.beisbol.total.android.utils.Utilitis;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosicionesParser {
	static String url = "http://stats.example/ws/stats_json.aspx?metodo=Positions&positionDate=";
	/**
	 * Passed with the URL and cache flag to ConnectionManager on every load.
	 */
	static String filename = "clasificacion";
	Context context;
	boolean try_cache;
	String content;
	public PosicionesParser(Context c){
		context = c;
	}
	/**
	 * Rows are added one by one, so a JSON error in a later row still leaves the earlier rows in
	 * the manager.
	 */
	public int parse(boolean cache){
		try_cache = cache;
		PosicionesManager manager = PosicionesManager.getInstance();
		
		try {
			if(load()!=0){
				return -1;
			}
			JSONObject jo = null;
			JSONArray ja = null;
			ja = new JSONArray(content);
			for(int i = 0; i< ja.length(); i++){
				jo = ja.getJSONObject(i);
				Posiciones dum = new Posiciones();
				// All columns here are kept as strings except TeamId, which is converted to an
				// int.
				dum.setG(jo.getString("G"));
				dum.setW(jo.getString("W"));
				dum.setL(jo.getString("L"));
				dum.setPct(jo.getString("pct"));
				dum.setNickName(jo.getString("NickName"));
				dum.setTeamId(jo.getInt("TeamId"));
				dum.setDiff(jo.getString("Diff"));

				manager.add(dum);
			}
		} catch (JSONException e) {
			Log.e("Error","Error en parser JSON");
			return -1;
		}
		return 0;
	}
	private int load(){
		StringBuilder buffer = new StringBuilder();
		ConnectionManager conector = ConnectionManager.getInstance(context);
		// The date argument is fixed at 1 here rather than taken from a caller, and the seasonId
		// parameter is appended after the date.
		InputStream is =  conector.getInputStreamFrom(url+Utilitis.getFechaPartido(1)+"&seasonId=29",filename,try_cache);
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
