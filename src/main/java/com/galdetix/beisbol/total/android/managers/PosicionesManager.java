/*
 * Keeps standings rows in a list and uses a loaded flag so PosicionesParser does not run again.
 * clean empties the list and clears the flag so the next loadData parses again.
 */
package com.galdetix.beisbol.total.android.managers;

import android.content.Context;

import com.galdetix.beisbol.total.android.objects.Posiciones;
import com.galdetix.beisbol.total.android.parsers.PosicionesParser;

import java.util.ArrayList;
import java.util.Iterator;

public class PosicionesManager
{
	static PosicionesManager	instance	= null;
	ArrayList<Posiciones>		posicion;
	boolean						loaded		= false;

	/* Constructor */
	public PosicionesManager()
	{
		posicion = new ArrayList<Posiciones>();
	}

	/* Functions */
	public static PosicionesManager getInstance()
	{
		if (instance == null)
		{
			instance = new PosicionesManager();

			return instance;
		}
		else
		{
			return instance;
		}
	}

	public void add(Posiciones posiciones)
	{
		posicion.add(posiciones);
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	/**
	 * Returns 0 after a successful parse, -1 on failure, and 1 without parsing while loaded. The
	 * parser always gets false here, with no PrefManager cache check.
	 */
	public int loadData(Context context)
	{
		if (!loaded)
		{
			PosicionesParser prueba = new PosicionesParser(context);
			if (prueba.parse(false) == 0)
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

	public void clean()
	{
		loaded = false;
		posicion = null;
		posicion = new ArrayList<Posiciones>();
	}

	public void setLoaded(boolean value)
	{
		loaded = value;
	}

	/**
	 * Iterates the live list, so adding rows during the iteration makes the iterator throw
	 * ConcurrentModificationException.
	 */
	public Iterator<Posiciones> getIterator()
	{

		return posicion.iterator();
	}
}
