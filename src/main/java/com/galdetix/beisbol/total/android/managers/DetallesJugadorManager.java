/*
 * Keeps one player's statistics object and runs DetallesJugadorParser for a given player id when
 * asked.
 */
package com.galdetix.beisbol.total.android.managers;

import android.content.Context;

import com.galdetix.beisbol.total.android.objects.Estadistica;
import com.galdetix.beisbol.total.android.parsers.DetallesJugadorParser;

public class DetallesJugadorManager
{
	static DetallesJugadorManager	instance	= null;
	Estadistica						estobj;

	public static DetallesJugadorManager getInstance()
	{
		if (instance == null)
		{
			instance = new DetallesJugadorManager();

			return instance;
		}
		else
		{
			return instance;
		}
	}

	/**
	 * There is no loaded flag here, so every call parses again and the parser's result code is
	 * returned as is.
	 */
	public int loadData(Context context, String playerId)
	{
		DetallesJugadorParser estpar = new DetallesJugadorParser(context);                // parser para extraer estadisticas
		return estpar.parse(playerId);
	}

	/**
	 * Replaces whatever was stored; getEstadistica returns null until something is set.
	 */
	public void setEstadistica(Estadistica estadistica)
	{
		estobj = estadistica;
	}

	public Estadistica getEstadistica()
	{
		return estobj;
	}
}
