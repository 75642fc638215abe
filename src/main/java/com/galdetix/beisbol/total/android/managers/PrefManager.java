/*
 * Wraps the "opciones" shared preferences, which hold string values and a cache timestamp under
 * "old_time". The managers call checkCacheTime before parsing, and ConnectionManager calls
 * setCacheTime when a cached file is missing, so both use one stamp.
 */
package com.galdetix.beisbol.total.android.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager
{
	private static PrefManager	instance			= null;

	public static final String	preferencesFileOpciones = "opciones";
	SharedPreferences			prefsOpciones;
	SharedPreferences.Editor	editorOpciones;

	/**
	 * The first context builds the instance, and contexts passed in later calls are ignored.
	 */
	public static PrefManager getInstance(Context c)
	{
		if (instance == null)
		{
			instance = new PrefManager(c);
		}
		return instance;

	}

	public PrefManager(Context context)
	{
		// Cargar Preferencias de Opciones
		prefsOpciones = context.getSharedPreferences(preferencesFileOpciones, Context.MODE_PRIVATE);
		editorOpciones = prefsOpciones.edit();
	}

	public void guardar(String tag, String date)
	{
		editorOpciones.putString(tag, date);
		editorOpciones.commit();
	}

	/**
	 * Returns null when the tag was never saved.
	 */
	public String leer(String tag)
	{
		return prefsOpciones.getString(tag, null);
	}

	public boolean checkCacheTime()
	{
		long old_time = prefsOpciones.getLong("old_time", 0);
		long new_time = System.currentTimeMillis();
		// 10*24*3600*1000 is 864,000,000 ms, which is ten days and fits in an int. With no stored
		// stamp old_time is 0, so the first call returns false and stores the current time. Since
		// an expiry also rewrites the stamp, later callers within the next ten days get true.
		if (new_time - old_time > 10 * 24 * 3600 * 1000)
		{
			editorOpciones.putLong("old_time", new_time);
			editorOpciones.commit();
			return false;
		}
		else
		{
			return true;
		}
	}

	public void setCacheTime()
	{
		long new_time = System.currentTimeMillis();
		editorOpciones.putLong("old_time", new_time);
		editorOpciones.commit();
	}
}
