/*
 * Keeps the list of games for a day and the id of the game the user selected. loadData passes the
 * day to PartidosParser and parses once per loaded cycle. clean empties the list and clears the
 * flag so the next call reloads.
 */
package com.galdetix.beisbol.total.android.managers;

import android.content.Context;

import com.galdetix.beisbol.total.android.objects.Partido;
import com.galdetix.beisbol.total.android.parsers.PartidosParser;

import java.util.ArrayList;
import java.util.Iterator;

public class PartidosManager
{
	static PartidosManager					instance	= null;

	private ArrayList<Partido>				partidos	= new ArrayList<Partido>();
	private boolean							loaded		= false;
	private String 							selectedID;

	/* Functions */

	public void setSelectedID(String id)
	{
		selectedID = id;
	}
	
	public String getSelectedID()
	{
		return selectedID;
	}
	
	public static PartidosManager getInstance()
	{
		if (instance == null)
		{
			instance = new PartidosManager();

			return instance;
		}
		else
		{
			return instance;
		}
	}

	public void add(Partido partido)
	{
		partidos.add(partido);
	}

	public Iterator<Partido> getIterator()
	{
		return partidos.iterator();
	}

	/**
	 * Returns the live list, so changes made through it show in getIterator and getPartidoById.
	 */
	public ArrayList<Partido> getArrayList()
	{
		return partidos;
	}

	/**
	 * Every game id must be numeric text. One that is not makes parseInt throw
	 * NumberFormatException before later games are checked. Otherwise the method returns the first
	 * match, or null.
	 */
	public Partido getPartidoById(int id)
	{
		Iterator<Partido> iterador = getIterator();
		while (iterador.hasNext())
		{
			Partido partido = iterador.next();
			if (Integer.parseInt(partido.getGameId()) == id)
				return partido;

		}
		return null;
	}

	/**
	 * Once loaded, a call with a different day still returns 1 without parsing; clean or
	 * setLoaded(false) is needed first. It returns 0 after a fresh parse and -1 on failure.
	 */
	public int loadData(Context context, int day)
	{
		if (!loaded)
		{
			PartidosParser prueba = new PartidosParser(context, day);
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

	public void clean()
	{
		loaded = false;
		partidos = null;
		partidos = new ArrayList<Partido>();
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
