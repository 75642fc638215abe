/*
 * Holds a single Detalles object, which each add call replaces, and a loaded flag that stops
 * DetallesParser from running again.
 */
package com.galdetix.beisbol.total.android.managers;

import android.content.Context;

import com.galdetix.beisbol.total.android.objects.Detalles;
import com.galdetix.beisbol.total.android.parsers.DetallesParser;

public class DetallesManager
{
	static DetallesManager	instance	= null;
	private Detalles		detalles	= null;
	private boolean			loaded		= false;

	public static DetallesManager getInstance()
	{
		if (instance == null)
		{
			instance = new DetallesManager();

			return instance;
		}
		else
		{
			return instance;
		}
	}

	public void add(Detalles detalle)
	{
		detalles = detalle;
	}

	public Detalles getDetalle()
	{
		return detalles;
	}

	/**
	 * Returns 0 after a successful parse, -1 after a failure, and 1 without parsing while loaded.
	 * The parser gets true only when PrefManager finds the ten-day window expired.
	 */
	public int loadData(Context context)
	{
		if (!loaded)
		{
			DetallesParser prueba = new DetallesParser(context);
			if (prueba.parse(!PrefManager.getInstance(context).checkCacheTime()) == 0)
			{
				loaded = true;
				return 0;
			}
			else
			{
				loaded = false;
				return -1;
			}
		}

		return 1;
	}

	/**
	 * Both are reset, so getDetalle returns null and the next loadData parses again.
	 */
	public void clean()
	{
		loaded = false;
		detalles = null;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void setLoaded(boolean value)
	{
		loaded = value;
	}
}
