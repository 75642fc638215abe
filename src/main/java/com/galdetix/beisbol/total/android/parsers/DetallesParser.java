/*
 * Downloads the innings detail for one game, the one selected in PartidosManager, and turns the
 * first object of the returned JSON array into a single Detalles that is added to DetallesManager.
 * parse stores the cache flag, then calls load, which reads the whole stream from
 * ConnectionManager into content; parse reads content only after load returns 0. Both methods
 * report 0 for success and -1 for failure, and log rather than throw. Because manager.add is the
 * last step, any missing or mistyped key drops the whole record instead of adding part of it.
 */
package com.galdetix.beisbol.total.android.parsers;

import android.content.Context;
import android.util.Log;

import com.galdetix.beisbol.total.android.managers.ConnectionManager;
import com.galdetix.beisbol.total.android.managers.DetallesManager;
import com.galdetix.beisbol.total.android.managers.PartidosManager;
import com.galdetix.beisbol.total.android.objects.Detalles;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetallesParser {
	/**
	 * load appends the selected game's id directly to the end of this query string.
	 */
	static String url = "http://stats.example/ws/stats_json.aspx?metodo=Innings&gameId=";
	/**
	 * Passed to ConnectionManager.getInputStreamFrom together with the URL and the cache flag on
	 * every load.
	 */
	static String filename = "detalles";
	Context context;
	/**
	 * Set by parse before load runs, so load sees the flag of the current call.
	 */
	boolean try_cache;
	/**
	 * Raw response text filled by load, with the lines joined without separators.
	 */
	String content;
	public DetallesParser(Context c){
		context = c;
	}
	/**
	 * Returns 0 after adding one Detalles, or -1 if loading fails or a key is absent or mistyped;
	 * only element 0 of the top-level array is read, so an empty array throws JSONException and
	 * yields -1.
	 */
	public int parse(boolean cache){
		try_cache = cache;
		DetallesManager manager = DetallesManager.getInstance();
		
		try {
			if(load()!=0){
				return -1;
			}
			JSONObject jo = null;
			JSONArray ja = null;
			ja = new JSONArray(content);
			jo = ja.getJSONObject(0);
			Detalles dum = new Detalles();
			dum.setB(jo.getString("B"));
			dum.setCurrentBatterId(jo.getInt("CurrentBatterId"));
			dum.setCurrentPitcherId(jo.getInt("CurrentPitcherId"));
			dum.setErrorsTeam1(jo.getString("ErrorsTeam1"));
			dum.setErrorsTeam2(jo.getString("ErrorsTeam2"));
			dum.setFirstBasePlayerId(jo.getString("FirstBasePlayerId"));
			dum.setGameId(jo.getInt("GameId"));
			dum.setHitsTeam1(jo.getString("HitsTeam1"));
			dum.setHitsTeam2(jo.getString("HitsTeam2"));
			dum.setIdTeam1(jo.getInt("Team1Id"));
			dum.setIdTeam2(jo.getInt("Team2Id"));
			dum.setInning(jo.getString("Inning"));
			// Exactly 20 slots per team, from I1Team1 to I20Team1; every key must be present even
			// for innings not played, or getString throws and the whole parse fails.
			String[] inning = {
					jo.getString("I1Team1"), 
					jo.getString("I2Team1"), 
					jo.getString("I3Team1"), 
					jo.getString("I4Team1"),
					jo.getString("I5Team1"), 
					jo.getString("I6Team1"), 
					jo.getString("I7Team1"),
					jo.getString("I8Team1"),
					jo.getString("I9Team1"),
					jo.getString("I10Team1"),
					jo.getString("I11Team1"),
					jo.getString("I12Team1"),
					jo.getString("I13Team1"),
					jo.getString("I14Team1"),
					jo.getString("I15Team1"),
					jo.getString("I16Team1"),
					jo.getString("I17Team1"),
					jo.getString("I18Team1"),
					jo.getString("I19Team1"),
					jo.getString("I20Team1")
			};
			dum.setITeam1(inning);
			// A new array is assigned rather than the old one refilled, so the array already
			// passed to setITeam1 keeps the Team1 values.
			inning = new String[]{
					jo.getString("I1Team2"), 
					jo.getString("I2Team2"), 
					jo.getString("I3Team2"), 
					jo.getString("I4Team2"),
					jo.getString("I5Team2"), 
					jo.getString("I6Team2"), 
					jo.getString("I7Team2"),
					jo.getString("I8Team2"),
					jo.getString("I9Team2"),
					jo.getString("I10Team2"),
					jo.getString("I11Team2"),
					jo.getString("I12Team2"),
					jo.getString("I13Team2"),
					jo.getString("I14Team2"),
					jo.getString("I15Team2"),
					jo.getString("I16Team2"),
					jo.getString("I17Team2"),
					jo.getString("I18Team2"),
					jo.getString("I19Team2"),
					jo.getString("I20Team2")
			};
			dum.setITeam2(inning);
			dum.setK(jo.getString("K"));
			dum.setName(jo.getString("Stadium"));
			dum.setO(jo.getString("O"));	
			dum.setParte(jo.getString("Parte"));
			dum.setRunsTeam1(jo.getString("RunsTeam1"));
			dum.setRunsTeam2(jo.getString("RunsTeam2"));
			dum.setSecondBasePlayerId(jo.getString("SecondBasePlayerId"));
			dum.setShortNameTeam1(jo.getString("ShortNameTeam1"));
			dum.setShortNameTeam2(jo.getString("ShortNameTeam2"));
			dum.setThirdBasePlayerId(jo.getString("ThirdBasePlayerId"));
			/*
			 * INCIO DEL PARSEO DEL LOS COMENTARIOS DE PARTIDOS
			 */
			HashMap<String, String[]> comentarios = new HashMap<String, String[]>();
			// Each entry carries an Inning label and a Resume array of text lines.
			ja = jo.getJSONArray("Comentarios");
			String[] partes = new String[ja.length()];
			for(int i = 0; i< ja.length(); i++){
				
				JSONObject comentario = ja.getJSONObject(i);
				JSONArray resumeArray = comentario.getJSONArray("Resume");
				
				// partes keeps the labels in server order, and the map gives each label's lines;
				// if two entries share a label, the later Resume replaces the earlier one in the
				// map, but both labels stay in partes.
				partes[i] = comentario.getString("Inning");					
				
				String[] resume = new String[resumeArray.length()];
				for(int j = 0; j<resumeArray.length(); j++)
					resume[j] = resumeArray.getString(j);
					
				comentarios.put(partes[i], resume);
			}
			dum.setPartes(partes);
			dum.setComentarios(comentarios);
			/*
			 * FINAL DEL PARSEO DE LOS COMENTARIOS DE PARTIDOS
			 */			
			manager.add(dum);
		} catch (JSONException e) {
			Log.e("Error","Error en parser JSON");
			return -1;
		}
		return 0;
	}
	
	/**
	 * Returns 0 with content set once the stream is fully read, or -1 when there is no stream, the
	 * last connection error is nonzero, or reading throws.
	 */
	private int load(){
		StringBuilder buffer = new StringBuilder();
		ConnectionManager conector = ConnectionManager.getInstance(context);
		// For example, a selected id of 15 gives a request ending in gameId=15.
		InputStream is =  conector.getInputStreamFrom(url+PartidosManager.getInstance().getSelectedID(),filename,try_cache);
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
			// Runs on every path after the null check; an exception thrown while closing is
			// ignored.
			try{ is.close(); }catch (Exception e){}
		}
		content = buffer.toString();
		return 0;	
	}
}
