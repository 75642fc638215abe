/*
 * Serializes an XML-RPC method call with the platform XmlSerializer and XmlRpcWriter, then POSTs
 * it through HttpRequest to the fixed URL. The FetchBanner and user agent must be set before
 * execute, because both are handed to HttpRequest. That object passes the parsed reply to fb and
 * returns the status kept in result.
 */
package com.galdetix.mobilex;

import android.util.Log;
import android.util.Xml;

import com.galdetix.mobilex.xmlrpc.FetchBanner;
import com.galdetix.mobilex.xmlrpc.XmlRpcWriter;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

public class XmlRpcClient {
	
	private String url;

	private String user_agent;
	
	/**
	 * -1 before the first call. Afterwards it holds HttpRequest's status: 0 for a parsed 200
	 * reply, 1 for any other HTTP code, -1 when an error occurred. An exception thrown here leaves
	 * the previous value.
	 */
	int result = -1;
	
	private FetchBanner fb;
	
	private static final String Tag = XmlRpcClient.class.getSimpleName();
	
	public XmlRpcClient(String url) {
		this.url = url;
	}
	
	public void setFetchBanner(FetchBanner fb){
		this.fb = fb;
	}

	public void execute(String metodo, Vector<Serializable> parametros) {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			serializer.setOutput(new OutputStreamWriter(baos));
			XmlRpcWriter writer = new XmlRpcWriter(serializer);

			/*
			 * Escribimos cuerpo del mensaje XML.
			 */
			writer.writeXml(metodo, parametros);

			// The serializer writes through the OutputStreamWriter, so flushing here makes the
			// buffer hold the whole XML before its bytes are taken.
			serializer.flush();
			byte[] request = baos.toByteArray();
			// The length is counted in bytes, not characters, so the Content-Length header matches
			// the payload that is sent.
			int messageLength = request.length;

			// enviamos la petición mediante HttpRequest

			HttpRequest req = new HttpRequest();
			req.setFecthBanner(fb);

			req.addUrl(url);
			req.setPayload(request);

			result = req.makeConnection(Integer.toString(messageLength), "text/xml", user_agent);

		} catch (Exception e) {
			Log.e(Tag,"Fallo: " + e.getMessage());
		}
	}

	public void setUseragent(String user_agent) {
		this.user_agent = user_agent;
	}
}
