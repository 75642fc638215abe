/*
 * Groups calendar games by the date text at the start of each game's start date, one
 * CalendarioFechasPartidos per date, and answers whether a given day has games. Parsed games
 * arrive through addPartido. loadData parses once per loaded cycle and takes the parser argument
 * from PrefManager's ten-day check.
 */
package com.galdetix.beisbol.total.android.managers;

import android.content.Context;

import com.galdetix.beisbol.total.android.objects.CalendarioFechasPartidos;
import com.galdetix.beisbol.total.android.objects.CalendarioPartido;
import com.galdetix.beisbol.total.android.parsers.CalendarioParser;

import java.util.ArrayList;
import java.util.Iterator;

public class CalendarioPartidosManager
{
	static CalendarioPartidosManager	instance;

	ArrayList<CalendarioFechasPartidos>	fechasPartidos	= new ArrayList<CalendarioFechasPartidos>();
	boolean								loaded;

	public static CalendarioPartidosManager getInstance()
	{
		if (instance == null)
		{
			instance = new CalendarioPartidosManager();
		}
		return instance;
	}

	public void addCalendarioFechasPartidos(CalendarioFechasPartidos fecha)
	{
		fechasPartidos.add(fecha);
	}

	public Iterator<CalendarioFechasPartidos> getIterator()
	{
		if (fechasPartidos != null)
			return fechasPartidos.iterator();
		else
			return null;
	}

	/**
	 * The month is taken zero-based and shifted by one before the comparison, so mes "0" matches a
	 * group whose mes is 1. Text that is not a number makes parseInt throw NumberFormatException.
	 */
	public boolean getEvents(String dia, String mes, String agno)
	{
		int d = Integer.parseInt(dia);
		int m = Integer.parseInt(mes) + 1;
		int a = Integer.parseInt(agno);

		Iterator<CalendarioFechasPartidos> fecha_iterator = getIterator();
		while (fecha_iterator.hasNext())
		{
			CalendarioFechasPartidos fecha = fecha_iterator.next();
			if (d == fecha.dia && m == fecha.mes && a == fecha.agno)
			{
				return true;
			}
		}
		return false;
	}

	public void addPartido(CalendarioPartido partido)
	{
		// The key is everything before the first space; a start date with no space is used whole.
		String date = partido.getStartDate().split(" ")[0];

		Iterator<CalendarioFechasPartidos> fecha_iterator = getIterator();
		while (fecha_iterator.hasNext())
		{
			CalendarioFechasPartidos fecha = fecha_iterator.next();
			if (fecha.getFecha().equals(date))
			{
				fecha.addPartido(partido);
				return;
			}
		}
		// Reached only when no group matched, so addPartido never makes two groups for the same
		// key.
		CalendarioFechasPartidos nueva = new CalendarioFechasPartidos();
		nueva.setFecha(date);
		nueva.addPartido(partido);
		addCalendarioFechasPartidos(nueva);
	}

	/**
	 * Returns 0 after a successful parse, -1 on failure, and 1 without parsing while already
	 * loaded.
	 */
	public int loadData(Context context)
	{
		if (!loaded)
		{
			CalendarioParser prueba = new CalendarioParser(context);
			// checkCacheTime returns false once more than ten days have passed since the stored
			// stamp, so the parser gets true in that case and false otherwise.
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
	 * After this the next loadData parses again into an empty list.
	 */
	public void clean()
	{
		loaded = false;
		fechasPartidos = null;
		fechasPartidos = new ArrayList<CalendarioFechasPartidos>();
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
