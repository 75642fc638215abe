package com.galdetix.mobilex.xmlrpc;

import android.util.Log;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Permite cargar y separar los datos del banner del xml
 */
public class XmlRpcParser extends DefaultHandler
{
	/**
	 * Aloja el resultado del análisis de los datos del XML
	 */
	public HashMap<String, String> result= new HashMap<String, String>();
	/**
	 * Filtros que ayudaran para realizar una lectura más organizada
	 * del xml
	 */
	private Boolean nameOn 			= false;
	/**
	 * Each field flag is set once and never reset, so only the first occurrence of each field name
	 * in a document is captured.
	 */
	private Boolean stringOn 		= false;
	private Boolean foundOn			= false;
	private Boolean banneridOn		= false;
	private Boolean campaignidOn	= false;
	private Boolean clickurlOn		= false;
	private Boolean logurlOn		= false;
	private Boolean resurlOn		= false;
	private Boolean zoneOn			= false;
	private Boolean widthOn			= false;
	private Boolean heightOn		= false;
	private Boolean contenttypeOn	= false;
	
	/**
	 * The text since the last start tag; SAX may deliver it in several characters() chunks.
	 */
	private String  elementValue	= null;
	private String  currentElement	= null;
	
	@Override
	public void startElement(String namespaceURI, String localName, 
			String qName, Attributes atts) throws SAXException 	
	{	
		elementValue = "";
		// Any "name" element starts a lookup; the field value is expected in the next "string"
		// element.
		if (localName.equals("name"))
		{
			nameOn = true;
		} else if (nameOn && localName.equals("string")) {
			stringOn = true;
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) 
	throws SAXException 
	{
		// Con nameOn establezco que se encuentra en el rango de datos
		// de los campaignid, width y demas datos individuales
		if(nameOn)
		{
			//Si se ha encontrado algun dato guardo el valor de los campos
			//así como los id del banner, zona y demás datos
			if(foundOn)
			{
				//Con stringon establezco, guardar los datos encontrados 
				if(stringOn)
				{
					// currentElement is set whenever foundOn is true, so it is not null here.
					if(currentElement.equals("bannerid"))
					{
						Log.i("Banner", "El id " + currentElement + ", " + elementValue);
						result.put(currentElement,elementValue);
					}
					else if(currentElement.equals("clickUrl"))
					{
						result.put(currentElement,elementValue);
					}
					else if(currentElement.equals("logUrl"))
					{
						result.put(currentElement,elementValue);
					}
					else if(currentElement.equals("bannerContent"))
					{
						Log.i("Banner", "El url " + currentElement + ", " + elementValue);
						result.put(currentElement,elementValue);
					}
					else if(currentElement.equals("zoneid"))
					{
						result.put(currentElement,elementValue);
					}
					else if(currentElement.equals("campaignid"))
					{
						result.put(currentElement,elementValue);
					}
					else if(currentElement.equals("width"))
					{
						result.put(currentElement,elementValue);
					}
					else if(currentElement.equals("height"))
					{
						result.put(currentElement,elementValue);
					}
					else if(currentElement.equals("contenttype"))
					{
						result.put(currentElement,elementValue);
					}
					//Desmarcamos todos los filtros a fin de encontrar los 
					//nuevos valores de los campos
					stringOn = false;
					foundOn  = false;
					nameOn   = false;
				}
			}
			else
			{
				// elementValue is null if no character data has arrived yet, which would throw
				// here; names not listed are ignored and leave foundOn false.
				if(!banneridOn && elementValue.equals("bannerid"))
				{
					currentElement = elementValue;
					banneridOn = true;
					foundOn    = true;
				}
				else if(!campaignidOn && elementValue.equals("campaignid"))
				{
					currentElement = elementValue;
					campaignidOn   = true;
					foundOn        = true;
				}
				else if(!clickurlOn && elementValue.equals("clickUrl"))
				{
					currentElement = elementValue;
					clickurlOn     = true;
					foundOn        = true;
				}
				else if(!logurlOn && elementValue.equals("logUrl"))
				{
					currentElement = elementValue;
					logurlOn       = true;
					foundOn        = true;
				}
				else if(!resurlOn && elementValue.equals("bannerContent"))
				{
					currentElement = elementValue;
					resurlOn  	   = true;
					foundOn   	   = true;
				}
				else if(!zoneOn && elementValue.equals("zoneid"))
				{
					currentElement = elementValue;
					zoneOn    	   = true;
					foundOn       = true;
				}
				else if(!widthOn && elementValue.equals("width"))
				{
					currentElement = elementValue;
					widthOn    	   = true;
					foundOn       = true;
				}
				else if(!heightOn && elementValue.equals("height"))
				{
					currentElement = elementValue;
					heightOn    	   = true;
					foundOn       = true;
				}
				else if(!contenttypeOn && elementValue.equals("contenttype"))
				{
					currentElement = elementValue;
					contenttypeOn    	   = true;
					foundOn       = true;
				}	
			}
		}
	}
				

	@Override
	public void characters(char[] ch, int start, int length) 
	{
		elementValue += new String(ch, start, length);
	}
	
}
