package com.galdetix.mobilex.xmlrpc;

import android.util.Log;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ParseHelper 
{
	/**
	 * Etiqueta de la clase usada en los logs preferentemente
	 */
	private static final String Tag = ParseHelper.class.getSimpleName();
	/**
	 * Aloja la respuestas del servidor, previamente analizada
	 */
	public  HashMap<String, String> result = new HashMap<String, String>();
	/**
	 * Analiza la respuesta del servidor
	 * 
	 * @param xml   respuesta del servidor, en formato XML
	 */
	public ParseHelper(String xml)
	{
		// A new handler per response, so flags from a previous parse never leak in.
		XmlRpcParser xmlrpc 		= new XmlRpcParser();
		SAXParserFactory spf 	= SAXParserFactory.newInstance();
		// XmlRpcParser reads localName, which only a namespace-aware parser fills in everywhere.
		spf.setNamespaceAware(true);
		try
		{
			SAXParser sp 		= spf.newSAXParser();
			XMLReader xr 		= sp.getXMLReader();
			InputSource is  	= new InputSource();  
			
			// No se resuelven entidades externas; si el parser no lo soporta se sigue igual
			try
			{
				// Disabling external entities keeps the response from pulling in outside content;
				// the feature names are standard SAX ones.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch(SAXException ignored)
			{
			}
			
			xr.setContentHandler(xmlrpc);
			is.setCharacterStream(new StringReader(xml));
			// Parsing is synchronous; result is only replaced after the whole document is read.
			xr.parse(is);
			
			// On any failure this line is skipped and result stays an empty map, which callers see
			// instead of an exception.
			result	= xmlrpc.result;
		}
		catch(Exception e)
		{
			Log.e(Tag,"Fallo: " + e);
		}
	}
}
