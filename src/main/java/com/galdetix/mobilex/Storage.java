/*
 * Keeps a small per-zone list of cached banners. Each banner has a JSON metadata file and a
 * content file in the app cache directory. The list lives in SharedPreferences named "main_" plus
 * the zone id: "count" holds how many slots are used, and keys "1".."count" hold banner ids,
 * oldest first. setZoneId must be called before any method that reads or writes the preferences,
 * because the preferences name is built from zoneId.
 */
package com.galdetix.mobilex;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class Storage {
	
	private FileInputStream fis;
	private Context context;
	private String zoneId;
	
	/**
	 * Largest number of banners kept per zone before the oldest is evicted.
	 */
	private int MAX_BANNER = 2;
	
	private static final String Tag = Storage.class.getSimpleName();
	
	public Storage(Context context){
		this.context = context;
	}
	
	public void setZoneId(String zoneId){
		this.zoneId = zoneId;
	}
	
	/**
	 * Sets count to 0, which makes the zone's list empty for alreadyInPersistence and
	 * addBannerMain.
	 */
	public void createPersistenceMain(){
		
		SharedPreferences settings = context.getSharedPreferences("main_"+zoneId, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt("count", 0);
		editor.commit();
			
	}
	
	/**
	 * When the list is full, the oldest banner is evicted and the rest are shifted down. For
	 * example, with MAX_BANNER 2, slots 1=a and 2=b, adding c deletes a's files, leaving 1=b and
	 * 2=c. count stays 2. A banner id that is already listed is ignored.
	 */
	public void addBannerMain(String bannerid){
		
		SharedPreferences settings = context.getSharedPreferences("main_"+zoneId, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		int count = settings.getInt("count",-1);
		if(count == -1){
			Log.e(Tag,"No se encuentra el atributo.");
		}
		
		if(!(this.alreadyInPersistence(bannerid))){
			
			Log.i(Tag,"El banner no se encuentra en persistencia");
			
			if(count == MAX_BANNER){
				
				Log.i(Tag,"Se llego al maximo de publicidad");
				
				// Slot "1" is always the oldest entry. Its content type is read from its JSON file
				// to build the name of the content file to delete.
				String aux = settings.getString("1","");
				String aux2 = (String) this.readCacheFile(aux).get("contenttype");
				
				Log.d(Tag, "Auxiliares: " + aux + "." + aux2);
				
				this.deleteBannerFile(aux, aux2);
				this.deleteCacheFile(aux);
				
				// Copies slot i+1 into slot i for i from 1 to count-1, which frees the last slot
				// for the new id.
				for(int i=1;i<count;i++){
					
					String aux1 = settings.getString(Integer.toString(i+1), "");
					editor.putString(Integer.toString(i), aux1);
					editor.commit();
				}
				
				editor.putString(Integer.toString(count), bannerid);
				editor.commit();
			}
			else{
				editor.putString(Integer.toString(count + 1), bannerid);
				editor.putInt("count",count+1);
				editor.commit();
			}
			
		}
		else{
			Log.i(Tag,"El banner ya estaba en persistencia");
		}
	}
	
	/**
	 * Scans slots from count down to 1. If "count" is missing it reads -1, the loop does not run,
	 * and the result is false.
	 */
	public Boolean alreadyInPersistence(String name){
		
		Boolean result = false;
	
		SharedPreferences settings = context.getSharedPreferences("main_"+zoneId, Context.MODE_PRIVATE);
		int count = settings.getInt("count",-1);
		
		for(int i = count; i > 0; i--){
			String aux = settings.getString(Integer.toString(i), "");
			Log.d(Tag, "Nombre del banner: " + aux);
			if(aux.equals(name)){
				result = true; break;
			}
		}
		
		return result;
		
	}
	
	/**
	 * True only when both name.json and the content file name.extension exist in the cache
	 * directory.
	 */
	public Boolean checkIfExists(String name, String extension) {

		File f = new File(context.getCacheDir(),name + ".json");
		Boolean exists = true;
		if (!f.exists()) {
			exists = false;
		} else {
			File f1 = new File(context.getCacheDir(), name + "." + extension);
			if (!f1.exists()) {
				exists = false;
			}
		}
		return exists;

	}

	/**
	 * After this, count is 0, so the rest of the class treats the zone's list as empty.
	 */
	public void eraseCorruptData() {
		
		SharedPreferences settings = context.getSharedPreferences("main_"+zoneId, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		int count = settings.getInt("count",-1);
		
		for(int i = count; i>0; i--){
			String banner = settings.getString(Integer.toString(i), "");
			
			editor.remove(banner);
		}
		
		editor.putInt("count", 0);
		editor.commit();
	}

	public void createCacheFile(String name, String clickUrl, String logUrl, String contentType) {

		JsonManager jsonManager = new JsonManager();

		String jsonString = jsonManager.writeCacheJSON(clickUrl, logUrl, contentType);

		File f = new File(context.getCacheDir(),name + ".json");

		try {

			FileWriter fw = new FileWriter(f);
			fw.write(jsonString);
			fw.flush();
			fw.close();

		} catch (Exception e) {
			Log.e(Tag,"createCacheFile Exception - " + e.getMessage());
		}
	}

	/**
	 * A missing or unreadable file leaves the buffer empty or partial. JsonManager then logs the
	 * parse error and an empty or partial map is returned instead of throwing.
	 */
	public HashMap<?, ?> readCacheFile(String name) {

		File f = new File(context.getCacheDir(),name + ".json");

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		byte[] readBuffer = new byte[1024];

		try{
			fis = new FileInputStream(f);
			int readSize;
			while((readSize = fis.read(readBuffer)) != -1){
				baos.write(readBuffer, 0, readSize);
			}
			fis.close();
		}
		catch(Exception e){
			Log.e(Tag,"readCacheFile Exception - " + e.getMessage());
		}

		JsonManager jsonMaganer = new JsonManager();
		jsonMaganer.readCacheJSON(baos.toString());
		return jsonMaganer.jsonResult;

	}

	public void deleteCacheFile(String name) {
		File main = new File(context.getCacheDir(), name + ".json");
		if (main.exists()) {
			main.delete();
		}
	}

	/**
	 * The whole stream is buffered in memory before the file is opened, so a read error leaves no
	 * file behind. The loop stops on a read of 0 or -1. The caller keeps ownership of is and must
	 * close it.
	 */
	public void createBannerFile(InputStream is, String name, String extension) {

		File f = new File(context.getCacheDir(), name + "." + extension);
		ByteArrayOutputStream baos;
		byte[] readBuffer = new byte[1024];
		try {
			baos = new ByteArrayOutputStream();
			int readSize;
			while ((readSize = is.read(readBuffer)) > 0) {
				baos.write(readBuffer, 0, readSize);
			}

			FileOutputStream fos = new FileOutputStream(f);
			fos.write(baos.toByteArray());
			fos.close();

		} catch (IOException e) {
			Log.e(Tag, "createBannerFile IOException - " + e.getMessage());
		}

	}

	/**
	 * Returns null if the file cannot be opened. Otherwise the caller owns the stream and must
	 * close it.
	 */
	public InputStream readBannerFile(String name, String extension) {

		File f = new File(context.getCacheDir(), name + "." + extension);

		Log.d(Tag, "Tenemos como File: " + context.getCacheDir() + "/" + name+ "." + extension);
		
		FileInputStream fis = null;
		try {
			fis  = new FileInputStream(f);
		} catch (Exception e) {
			Log.e(Tag, "readBannerFile Exception - " + e.getMessage());
		}
		
		return fis;
	}

	public void deleteBannerFile(String name, String extension) {
		File main = new File(context.getCacheDir(), name + "." + extension);
		if (main.exists()) {
			main.delete();
		}
	}

}
