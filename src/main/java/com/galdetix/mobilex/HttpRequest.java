package com.galdetix.mobilex;

import android.util.Log;

import com.galdetix.mobilex.xmlrpc.FetchBanner;
import com.galdetix.mobilex.xmlrpc.ParseHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

/**
 * Sends one request per makeConnection call and hands the parsed body to the FetchBanner set
 * beforehand; status stays -1 unless a 200 response is read and parsed.
 */
public class HttpRequest {

	protected byte[] payload = null;
	protected Hashtable<String, String> properties = new Hashtable<String, String>();
	protected Hashtable<String, String> responseHeaders = null;
	protected int responseCode = 0;
	protected String responseType = null;
	protected String responseEncoding = null;
	
	private HttpURLConnection conn = null;

	private OutputStream postStream = null;

	private static final String DEFAULT_ENCODING = "UTF-8";  
	
	private String xmlURLString;
	
	FetchBanner fb;
	
	private static final String Tag = HttpRequest.class.getSimpleName();
	
	/**
	 * makeConnection resets this to -1 and only readResult sets it to 0, so makeConnection returns
	 * 0 on a parsed 200 response, 1 on any other code and -1 when an exception occurs first.
	 */
	int status = -1;

	public void addUrl(String xmlURLString) {
		this.xmlURLString = xmlURLString;
	}
	
	public void addProperty(String name, String prop) {
		properties.put(name, prop);
	}
	
	public void setFecthBanner(FetchBanner fb){
		this.fb = fb;
	}

	/**
	 * Precondition: addUrl and setFecthBanner have been called; the header values are sent exactly
	 * as given.
	 */
	public int makeConnection(String content_length, String content_type, String user_agent) {
		
		status = -1;
		try {

			if (xmlURLString == null) {
				Log.e(Tag, "El url es nulo");
			}
			Log.i(Tag, "USER_AGENT " + user_agent);

			// A null URL is only logged above, so it fails here and the catch below returns -1.
			URL xmlURL = new URL(this.xmlURLString);

			conn = (HttpURLConnection) xmlURL.openConnection();
			conn.setDoOutput(true);
			/* Preparamos la cabecera */
			conn.setRequestProperty("User-Agent", user_agent);
			conn.setRequestProperty("Referer", user_agent);
			conn.setRequestProperty("Content-Length", content_length);
			conn.setRequestProperty("Content-Type", content_type);
			conn.setRequestProperty("android-transcode-content", "none");
			
			if (conn == null) {
				Log.e(Tag, "La conexión no est bien definida");
			}

			// A non-empty payload switches the request to POST; the method is set before
			// getOutputStream opens the connection.
			if (hasPayload()) {
				conn.setRequestMethod("POST");
				postStream = conn.getOutputStream();
				postStream.write(payload);
				postStream.flush();
			} else {
				conn.setRequestMethod("GET");
			}

			// With a payload, this runs after the body has been written and flushed, so the
			// response follows the full request.
			responseCode = conn.getResponseCode();

			Log.i(Tag, "Codigo de respuesta " + responseCode);

			if (responseCode != HttpURLConnection.HTTP_OK) {

				Log.e(Tag, "Codigo de respuesta invalido");

				return 1;
			}
			 
			responseType = conn.getContentType();
			
			responseEncoding = conn.getContentEncoding();
			// A missing Content-Encoding header falls back to UTF-8.
			if (responseEncoding == null) {
				responseEncoding = DEFAULT_ENCODING;
			}
			
			responseHeaders = new Hashtable<String, String>();

			// Header keys are read until the first null key past index 0, which is often the
			// status line, whose key is null.
			for (int i = 0;; i++) {
				String key = conn.getHeaderFieldKey(i);
				if (key == null) {
					if (i > 0) break;
					continue;
				}
				responseHeaders.put(key, conn.getHeaderField(i));
			}
			
			readResult(conn);

		} catch (Exception e) {
			Log.e(Tag, "makeConnection Error " + e.getMessage());
		} finally {
			cleanup();
		}

		return status;
	}

	/**
	 * The stream is closed even when parsing throws, and a close failure is only logged.
	 */
	protected void readResult(HttpURLConnection conn) throws Exception {
		InputStream inputStream = null;

		try {
			inputStream = conn.getInputStream();
			readResult(inputStream);
		} finally {

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Throwable tw) { /* if we are not able to close an input stream connection that's okay,
				 so we only log it here. */ 
					Log.e(Tag, "InputStream can not be closed. Handling Throwable");
				}
			}
		}

	}

	/**
	 * reads result of http call from passed in inputStream, parses it
	 * and passes the values to the FetchBanner.
	 * @param inputStream
	 * @throws FileNotFoundException
	 */
	protected void readResult(InputStream inputStream) throws Exception,
			FileNotFoundException {
		FileOutputStream fos = null;
		ByteArrayOutputStream baos = null;

		boolean fileOpened = false;
		byte[] readBuffer = new byte[1024];

		try {
			int readSize = 0;
			baos = new ByteArrayOutputStream();

			// The whole body is buffered in memory before parsing, since ParseHelper takes one
			// String.
			while ((readSize = inputStream.read(readBuffer)) != -1) {
				baos.write(readBuffer, 0, readSize);
			}

			// toString decodes with the platform default charset, not responseEncoding.
			ParseHelper ph = new ParseHelper(baos.toString());
			fb.setValues(ph.result);
			// Set only after setValues returns, so a parse failure leaves status at -1.
			status = 0;
		} finally {

			if (fileOpened) {
				try {
					fos.close();
				} catch (IOException iox) {
					Log.e(Tag, "No se puede cerrar el FileOutputStream");
				}
			}

			if (baos != null) {
				try {
					baos.close();
				} catch (Throwable tw) { /* we were able to read the entire response so an exception
					 closing the stream is not going to be something that is fatal. so we 
					 will just log it here */
					Log.e(Tag, "dataInputStream can not be closed. Handling Throwable");
				}
			}
		}

	}

	/**
	 * cleans up the post stream and the connection
	 */
	private void cleanup() {

		if (postStream != null) {
			try {
				postStream.close();
			} catch (Throwable tw) {
				Log
						.e(Tag,
								"postStream can not be closed. Handling Throwable");
			}
		}

		if (conn != null) {
			try {
				conn.disconnect();
			} catch (Throwable tw) {
				Log
						.e(Tag,
								"httpConnection can not be closed. Handling Throwable");
			}
		}
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	/**
	 * An empty array counts as no payload and leads to a GET.
	 */
	public boolean hasPayload() {
		return (payload != null && payload.length > 0);
	}

}
