/*
 * Builds an in-memory list of team logos with long and short names and looks them up by id; the
 * ids are the same ones EquiposManager uses. loadLogos fills the list from app drawables and sets
 * the flag that getLoaded reports.
 */
package com.galdetix.beisbol.total.android.managers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.galdetix.beisbol.total.android.R;
import com.galdetix.beisbol.total.android.objects.Logos;

import java.util.ArrayList;
import java.util.Iterator;

public class LogosViewManager
{

	static LogosViewManager				instance;
	Context								context;
	ArrayList<Logos>	logos	= new ArrayList<Logos>();
	boolean								loaded	= false;

	public static LogosViewManager getInstance()
	{
		if (instance == null)
		{
			instance = new LogosViewManager();
			return instance;
		}
		else
		{
			return instance;
		}
	}

	public void addLogo(int id, Drawable big, String nombre_l, String nombre_c)
	{
		Logos logo = new Logos();
		logo.setId(id);
		logo.setBig(big);
		logo.setNombreCorto(nombre_c);
		logo.setNombreLargo(nombre_l);
		logos.add(logo);
	}

	/**
	 * A linear search that returns the first match. It returns null for an id that was not loaded,
	 * such as 5, or for any id before loadLogos runs.
	 */
	public Logos getLogoById(int id)
	{

		Iterator<Logos> iterator = logos.iterator();
		Logos logo;
		while (iterator.hasNext())
		{
			if ((logo = iterator.next()).getId() == id)
			{
				return logo;
			}
		}
		return null;

	}

	/**
	 * Each call appends all eight logos again. Because getLogoById stops at the first match,
	 * lookups still return the earliest entry. The context is stored and used for the drawable
	 * lookups.
	 */
	public void loadLogos(Context appContext)
	{
		context = appContext;
		addLogo(1, context.getResources().getDrawable(R.drawable.leones2x), "Leones del Caracas", "Leones");
		addLogo(3, context.getResources().getDrawable(R.drawable.navegantes2x), "Navegantes del Magallanes", "Navegantes");
		addLogo(8, context.getResources().getDrawable(R.drawable.tigres2x), "Tigres de Aragua", "Tigres");
		addLogo(4, context.getResources().getDrawable(R.drawable.caribes2x), "Caribes de Anzoátegui", "Caribes");
		addLogo(6, context.getResources().getDrawable(R.drawable.bravos2x), "Bravos de Margarita", "Bravos");
		addLogo(9, context.getResources().getDrawable(R.drawable.cardenales2x), "Cardenales de Lara", "Cardenales");
		addLogo(2, context.getResources().getDrawable(R.drawable.tiburones2x), "Tiburones de la Guaira", "Tiburones");
		addLogo(7, context.getResources().getDrawable(R.drawable.aguilas2x), "Aguilas del Zulia", "Aguilas");
		loaded = true;
	}

	public boolean getLoaded()
	{
		return loaded;
	}
}
