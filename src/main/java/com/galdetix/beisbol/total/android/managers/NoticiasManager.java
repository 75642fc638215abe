/*
 * Collects parsed news items in a list and uses a loaded flag so NoticiasParser does not run
 * again.
 */
package com.galdetix.beisbol.total.android.managers;

import android.content.Context;

import com.galdetix.beisbol.total.android.objects.Noticia;
import com.galdetix.beisbol.total.android.parsers.NoticiasParser;

import java.util.ArrayList;
import java.util.Iterator;

public class NoticiasManager
{
	static NoticiasManager	instance	= null;

	ArrayList<Noticia>		noticias			= null;
	boolean					loaded				= false;

	/* Constructor */
	public NoticiasManager()
	{
		noticias = new ArrayList<Noticia>();
	}

	/* Functions */
	public static NoticiasManager getInstance()
	{
		if (instance == null)
		{
			instance = new NoticiasManager();

			return instance;
		}
		else
		{
			return instance;
		}
	}

	/**
	 * Only the list is replaced and loaded keeps its value. While loaded is true, loadData returns
	 * 1 without refilling the list until setLoaded(false) is called.
	 */
	public void clean()
	{
		noticias = null;
		noticias = new ArrayList<Noticia>();
	}

	public void add(Noticia noticia)
	{
		noticias.add(noticia);
	}

	public Iterator<Noticia> getIterator()
	{
		return noticias.iterator();
	}
	
	/**
	 * Returns 0 after a successful parse, -1 on failure, and 1 without parsing while loaded. The
	 * parser gets true only when PrefManager finds the ten-day window expired.
	 */
	public int loadData(Context context)
	{
		if (!loaded)
		{
			NoticiasParser prueba = new NoticiasParser(context);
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
