/*
 * Holds the line-ups of two teams as separate lists, with each team's id and a loaded flag, and
 * every method picks the team by the number 1 or 2. loadData runs AlineacionParser once and
 * records success in the flag, and all callers share the one instance from getInstance.
 */
package com.galdetix.beisbol.total.android.managers;

import android.content.Context;

import com.galdetix.beisbol.total.android.objects.Alineacion;
import com.galdetix.beisbol.total.android.parsers.AlineacionParser;

import java.util.ArrayList;
import java.util.Iterator;

public class AlineacionManager
{
	static AlineacionManager	instance	= null;

	ArrayList<Alineacion>		equipo1		= new ArrayList<Alineacion>();
	ArrayList<Alineacion>		equipo2		= new ArrayList<Alineacion>();
	boolean						loaded		= false;

	int							equipo1_id;
	int							equipo2_id;

	public static AlineacionManager getInstance()
	{
		if (instance == null)
		{
			instance = new AlineacionManager();
			return instance;
		}
		else
		{
			return instance;
		}
	}

	/**
	 * Any equipo other than 1 or 2 is ignored, so no id changes.
	 */
	public void setEquipoId(int id, int equipo)
	{
		if (equipo == 1)
			equipo1_id = id;
		else if (equipo == 2)
			equipo2_id = id;
	}

	/**
	 * Returns -1 for an equipo other than 1 or 2; an id that was never set reads as 0.
	 */
	public int getEquipoId(int equipo)
	{
		if (equipo == 1)
			return equipo1_id;
		else if (equipo == 2)
			return equipo2_id;
		else
			return -1;
	}

	public void addJugador(Alineacion alineacion, int equipo)
	{
		if (equipo == 1)
		{
			equipo1.add(alineacion);
		}
		else if (equipo == 2)
		{
			equipo2.add(alineacion);
		}
	}

	/**
	 * Returns null for any other equipo, so callers must check before iterating.
	 */
	public Iterator<Alineacion> getAlineacionIterator(int equipo)
	{
		if (equipo == 1)
		{
			return equipo1.iterator();
		}
		else if (equipo == 2)
		{
			return equipo2.iterator();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Team ids are kept; only the two lists and the flag are reset.
	 */
	public void clean()
	{
		equipo1 = new ArrayList<Alineacion>();
		equipo2 = new ArrayList<Alineacion>();
		loaded = false;
	}

	/**
	 * Returns 0 after a successful parse, -1 after a failed one, and 1 without parsing while
	 * already loaded. The parser always gets false here, with no PrefManager cache check.
	 */
	public int loadData(Context context)
	{
		if (!loaded)
		{
			AlineacionParser prueba = new AlineacionParser(context);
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

	public boolean isLoaded()
	{
		return loaded;
	}

	public void setLoaded(boolean value)
	{
		loaded = value;
	}
}
