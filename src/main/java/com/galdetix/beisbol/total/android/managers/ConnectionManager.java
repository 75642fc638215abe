package com.galdetix.beisbol.total.android.managers;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The context is static and is replaced on every getInstance call, so file and preference access
 * uses whichever context was passed last.
 */
public class ConnectionManager
{
	static ConnectionManager	instance;
	static Context				context;

	/** 0 when the last operation succeeded, -1 on error **/
	private int					last_error;

	/* FUNCTIONS */

	public static ConnectionManager getInstance(Context c)
	{
		context = c;
		if (instance == null)
		{
			instance = new ConnectionManager();
		}
		return instance;
	}

	/**
	 * Returns null rather than throwing when the cached file cannot be opened, for example when it
	 * does not exist.
	 */
	public InputStream getFileStream(String name)
	{
		File f = new File(context.getCacheDir(), name);
		FileInputStream stream = null;
		try
		{
			stream = new FileInputStream(f);
		}
		catch (Exception e)
		{
		}
		return stream;
	}

	/**
	 * Returns a stream for the given file, read from the cache when try_cache is
	 * set and the file exists, otherwise downloaded from the url first
	 * 
	 * @param url
	 *            <code>String</code> address to download from
	 * @param filename
	 *            <code>String</code> name of the file in the cache directory
	 * @param try_cache
	 *            <code>boolean</code> true to use the cached file if present
	 * @return <code>InputStream</code> stream for parsing, or null if unavailable
	 */
	public InputStream getInputStreamFrom(String url, String filename, boolean try_cache)
	{
		InputStream file = null;
		// A cache miss resets the cache timestamp before the download.
		if (try_cache)
		{
			file = getFileStream(filename);
			if (file == null)
				PrefManager.getInstance(context).setCacheTime();
		}
		if (file != null)
		{
			setLastError(0);
		}
		else
		{
			// After a download, the error code is left as downloadFile set it, so a response of
			// 400 or more yields -1 and a stream of whatever file was already cached, if any.
			try
			{
				downloadFile(url, filename);
				file = getFileStream(filename);
			}
			catch (Exception e)
			{
				setLastError(-1);
				file = null;
			}
		}

		return file;
	}

	public void downloadFile(String link, String filename) throws Exception
	{
		URL url = new URL(link);
		HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
		conexion.setConnectTimeout(10000);
		// Error responses leave any existing cached file untouched.
		if (conexion.getResponseCode() >= 400)
		{
			setLastError(-1);
			conexion.disconnect();
		}
		else
		{
			InputStream input = conexion.getInputStream();
			try
			{
				File f = new File(context.getCacheDir(), filename);
				FileOutputStream output = new FileOutputStream(f);
				try
				{
					byte[] buffer = new byte[1024];
					int bytesRead = 0;
					// read returns -1 only at end of stream; a 0-byte read writes nothing and
					// loops again.
					while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0)
					{
						output.write(buffer, 0, bytesRead);
					}
				}
				catch (Exception e)
				{
					// A failed copy deletes the partly written file, so neither this call nor
					// later cache reads return it.
					f.delete();
					conexion.disconnect();
					setLastError(-1);
					return;
				}
				finally
				{
					output.close();
				}
			}
			finally
			{
				input.close();
			}
			conexion.disconnect();
			setLastError(0);
		}
	}

	private void setLastError(int error)
	{
		last_error = error;
	}

	public int getLastError()
	{
		return last_error;
	}
}
