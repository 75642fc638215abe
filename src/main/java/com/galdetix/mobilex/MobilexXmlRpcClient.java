/*
 * Sends an "openads.view" XML-RPC call through XmlRpcClient to a fixed host and path, and keeps
 * the integer result it returns. The constructor builds a fixed table of local request data that
 * goes first in every call. Callers should call setFetchBanner before view, because view passes
 * the current fb to the client on each call.
 */
package com.galdetix.mobilex;

import android.util.Log;

import com.galdetix.mobilex.xmlrpc.FetchBanner;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

public class MobilexXmlRpcClient {

	private static String host = "http://adserver.example";
	
	private static String path = "/adserver/www/delivery/axmlrpc.php";
	
	private static final String Tag = MobilexXmlRpcClient.class.getSimpleName();

	private XmlRpcClient xmlrpc;

	/**
	 * Stays -1 until view finishes a call. After that it holds the client's result: 0, 1 or -1.
	 */
	int viewResult = -1;

	Hashtable<String, Serializable> aRemoteInfo = null;

	Hashtable<?, ?> cookies = null;
	
	FetchBanner fb;

	/**
	 * The user agent is used twice: once as the HTTP header and once inside aRemoteInfo, so both
	 * carry the same value.
	 */
	public MobilexXmlRpcClient(String user_agent) {
		this.xmlrpc = new XmlRpcClient(host + path);
		xmlrpc.setUseragent(user_agent);

		// Construimos la informacion local.
		aRemoteInfo = new Hashtable<String, Serializable>();
		// Empty table, nested under the "cookies" key so the remote-info struct always has that
		// entry.
		cookies = new Hashtable<Serializable, Serializable>();

		aRemoteInfo.put("accept_language", "en-us,en;q=0.5");
		aRemoteInfo.put("http_host", "127.0.0.1");
		aRemoteInfo.put("server_name", "127.0.0.1");
		aRemoteInfo.put("request_uri", "/test.php");
		aRemoteInfo.put("cookies", cookies);
		aRemoteInfo.put("user_agent", user_agent);
		aRemoteInfo.put("remote_addr", "127.0.0.1");
	}
	
	public void setFetchBanner(FetchBanner fb){
		this.fb = fb;
	}

	/**
	 * The order of the parameters in the vector is the order of the remote method's arguments, so
	 * it must not change. The zone is sent as text with a "zone: " prefix, for example "zone: 5",
	 * while campaignid is boxed as an Integer.
	 */
	public void view(String zoneid, int campaignid, String target,
			String source, Boolean withText, Vector<?> vector) {

		// Metemos los elementos del mensaje al vector y después
		// lo pasamos al cliente XML-RPC

		Vector<Serializable> mensaje = new Vector<Serializable>();
		mensaje.add(aRemoteInfo);
		mensaje.add("zone: " + zoneid);
		mensaje.add(new Integer(campaignid));
		mensaje.add(target);
		mensaje.add(source);
		mensaje.add(withText);

		mensaje.add(vector);

		try{
			// Ejecutamos el método de XML-RPC
			xmlrpc.setFetchBanner(fb);
			xmlrpc.execute("openads.view", mensaje);
			// xmlrpc catches its own errors, so when the call fails this copies the client's
			// current result rather than throwing.
			viewResult = xmlrpc.result;
		}
		catch(Exception e){
			Log.e(Tag, " Error al crear los argumentos ");
		}
	}

	public int getResult() {
		return viewResult;
	}
}
