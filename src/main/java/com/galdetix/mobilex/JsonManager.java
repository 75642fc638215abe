/*
 * Turns the three cached banner fields (content type, click URL, log URL) into a JSON string and
 * back into a string map. Storage uses it to write and read each banner's cache file.
 */
package com.galdetix.mobilex;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonManager {
	
	public HashMap<String, String> jsonResult;
	
	private static final String Tag = JsonManager.class.getSimpleName();
	
	/**
	 * Each call replaces jsonResult with a new map. If parsing fails or a key is missing, the
	 * error is logged and the map keeps only the keys put before the failure, so callers may get
	 * null from get().
	 */
	public void readCacheJSON(String interiorJSON){
		
		jsonResult = new HashMap<String,String>(); 
		
		try{
			
			JSONObject jObject = new JSONObject(interiorJSON);
			
			jsonResult.put("contenttype", jObject.get("contenttype").toString());
			jsonResult.put("clickurl", jObject.get("clickurl").toString());
			jsonResult.put("logurl", jObject.get("logurl").toString());
				
		}
		catch(Exception e){
			Log.e(Tag,"readCacheJSON Exception - " + e.getMessage());
		}
		
	}
	
	/**
	 * Uses the same three key names that readCacheJSON reads, so its output can be read back by
	 * it.
	 */
	public String writeCacheJSON(String clickUrl, String logUrl, String contentType){
		
		JSONObject jsonResult = new JSONObject();
		
		try{
			jsonResult.put("contenttype", contentType);
			jsonResult.put("clickurl", clickUrl);
			jsonResult.put("logurl", logUrl);
		}
		catch(Exception e){
			Log.e(Tag,"writeCacheJSON Exception - " + e.getMessage());
		}
		
		return jsonResult.toString();
		
	}

}
