/*
 * Stores statistics lists keyed by category name, an ordered array of category names, and the
 * category currently selected. The array must be sized with setCategoriaLenght before addCategoria
 * fills its slots. loadData runs EstadisticasParser once per loaded cycle.
 */
package com.galdetix.beisbol.total.android.managers;

import android.content.Context;

import com.galdetix.beisbol.total.android.objects.Estadistica;
import com.galdetix.beisbol.total.android.parsers.EstadisticasParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class EstadisticasManager
{
	static EstadisticasManager				instance			= null;

	String									SelectedCategorie;

	private HashMap<String, ArrayList<Estadistica>>	datos		= new HashMap<String, ArrayList<Estadistica>>();
	private String[]											categorias;

	boolean									loaded				= false;

	/* Functions */
	public static EstadisticasManager getInstance()
	{
		if (instance == null)
		{
			instance = new EstadisticasManager();

			return instance;
		}
		else
		{
			return instance;
		}
	}

	/**
	 * Takes the first entry of the category's list as the top player; returns null when the
	 * category is unknown or its list is empty.
	 */
	public Estadistica getTopPlayer(String categoria)
	{
		Iterator<Estadistica> iterador = getIterator(categoria);
		if (iterador != null)
			if (iterador.hasNext())
				return iterador.next();
		return null;
	}

	public void setCategoriaLenght(int length)
	{
		categorias = new String[length];
	}

	public String[] getCategorias()
	{
		return categorias;
	}

	/**
	 * pos must lie from 0 to length-1 of the last setCategoriaLenght call. Before that call
	 * categorias is null and this throws NullPointerException.
	 */
	public void addCategoria(String categoria, int pos)
	{
		categorias[pos] = categoria;
	}

	/**
	 * A second add for the same category replaces the earlier list.
	 */
	public void add(ArrayList<Estadistica> estadisticas, String cat)
	{

		datos.put(cat, estadisticas);
	}

	public void setSelectedCategorie(String categoria)
	{
		SelectedCategorie = categoria;
	}

	public String getSelectedCategorie()
	{
		return SelectedCategorie;
	}

	public Iterator<Estadistica> getIterator(String cat)
	{
		if (datos != null && datos.get(cat) != null)
			return datos.get(cat).iterator();
		else
			return null;
	}

	/**
	 * Only the lists and the flag are reset; the category names and the selected category stay.
	 */
	public void clean()
	{
		datos = new HashMap<String, ArrayList<Estadistica>>();
		loaded = false;
	}

	/**
	 * Returns 0 after a successful parse, -1 on failure, and 1 without parsing while loaded.
	 */
	public int loadData(Context context)
	{
		if (!loaded)
		{
			EstadisticasParser prueba = new EstadisticasParser(context);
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

	public boolean isLoaded()
	{
		return loaded;
	}

	public void setLoaded(boolean value)
	{
		loaded = value;
	}
}
