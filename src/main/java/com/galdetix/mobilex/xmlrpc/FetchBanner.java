package com.galdetix.mobilex.xmlrpc;

import java.util.HashMap;

/**
 * Clase que permite obtaner los datos de un banner de la resonsta que se reciba de la solicitud de
 * un usuario
 */
public class FetchBanner 
{
	/**
	 * Facilitan la consulta y el manejo de los id de los banners y zonas donde se muestran en un archivo xml 
	 */
	private String bannerid;
	private int campaignid;
	private String clickUrl;
	private String contenttype;
	private int height;
	private int width;
	/**
	 * Boxed so the setter can hold null, unlike the other numeric fields.
	 */
	private Integer zoneid;
	/**
	 * Contienen las direcciones de las que se obtienen las imagenes
	 */
	private String logUrl;
	private String resUrl;
	
	/**
	 * Obtiene un HashMap en el cual se pueden obtener los valores de cada atributo del banner
	 * 
	 * @param map 	Hashmap que contiene los datos de un banner encontrado en xml
	 */
	public void setValues(HashMap<?,?> map)
	{
		// Keys must match what XmlRpcParser stores; the image address arrives under
		// "bannerContent", not "resUrl".
		logUrl			= (String) map.get("logUrl");
		clickUrl		= (String) map.get("clickUrl");
		// resUrl is read from the "bannerContent" entry, the same key XmlRpcParser records for the
		// banner image.
		resUrl	  		= (String) map.get("bannerContent");
		bannerid   		= (String) map.get("bannerid");
		// Integer.parseInt throws NumberFormatException when the key is missing (null) or the text
		// is not a plain integer, leaving fields assigned above already set and those below
		// unchanged.
		campaignid 		= Integer.parseInt((String) map.get("campaignid"));
		// Parsed as int and autoboxed, so zoneid is never null after a successful call even though
		// the field is an Integer.
		zoneid	   		= Integer.parseInt((String) map.get("zoneid"));
		// Width and height must be present too; an empty map fails at campaignid before reaching
		// these lines.
		this.width		= Integer.parseInt((String) map.get("width"));
		this.height		= Integer.parseInt((String) map.get("height"));
		// contenttype is a plain lookup, so a missing key leaves it null without an exception.
		this.contenttype= (String) map.get("contenttype");
	}
	
	/**
	 * Obtiene el id de este banner
	 * 
	 * @return id del banner
	 */
	public String getBannerid() {
		return bannerid;
	}
	/**
	 * Establece el id del banner
	 * 
	 * @param bannerid 	id del banner
	 */
	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}
	/**
	 * Obtiene el id de la campaña del banner
	 * 
	 * @return id de la campaña
	 */
	public int getCampaignid() {
		return campaignid;
	}
	/**
	 * Establece el id de la campaña del banner
	 * 
	 * @param campaignid 	el id de la campaña
	 */
	public void setCampaignid(int campaignid) {
		this.campaignid = campaignid;
	}
	/**
	 * Obtiene la direccion de click del banner
	 * 
	 * @return url de click
	 */
	public String getClickurl() {
		return clickUrl;
	}
	/**
	 * Establece la url de click 
	 * 
	 * @param clickurl 	url de click
	 */
	public void setClickurl(String clickurl) {
		this.clickUrl = clickurl;
	}
	/**
	 * Obtiene la url del log de la imagen del banner
	 * 
	 * @return log del la imagen
	 */
	public String getLogurl() {
		return logUrl;
	}
	/**
	 * Establece la url del log de la imagen del banner
	 * 
	 * @param logurl 	log de la imagen
	 */
	public void setLogurl(String logurl) {
		this.logUrl = logurl;
	}
	/**
	 * Obtiene la url de la imagen del banner
	 * 
	 * @return url de la imagen
	 */
	public String getResurl() {
		return resUrl;
	}
	/**
	 * Establece la url de la imagen del banner
	 * 
	 * @param resurl 	url de la imagen
	 */
	public void setResurl(String resurl) {
		this.resUrl = resurl;
	}
	/**
	 * Obtiene la zona en donde se mostrara la imagen banner
	 * 
	 * @return zona donde se mostrara el banner
	 */
	public Integer getZoneid() {
		return zoneid;
	}
	/**
	 * Establece la zona en donde se mostrara la imagen banner
	 * 
	 * @param zoneid 	zona donde se mostrara el banner
	 */
	public void setZoneid(Integer zoneid) {
		this.zoneid = zoneid;
	}
	/**
	 * Obtiene el ancho del banner
	 * 
	 * @return ancho del banner
	 */
	public int getWidth() {
		return width;
	}
	/**
	 * Establece el aancho del banner
	 * 
	 * @param width 	ancho del banner
	 */
	public void setWidth(int width) {
		this.width = width;
	}
	/**
	 * Obtiene la altura del banner
	 * 
	 * @return el alto del banner
	 */
	public int getHeight() {
		return height;
	}
	/**
	 * Establece la altura del banner
	 * 
	 * @param height 	el alto del banner
	 */
	public void setHeight(int height) {
		this.height = height;
	}
	/**
	 * Obtiene el tipo de contendido del banner
	 * 
	 * @return tipo de contenido del banner
	 */
	public String getContentType() {
		return contenttype;
	}
	/**
	 * Establece el tipo de contenido del banner
	 * 
	 * @param contenttype 	tipo de contenido del banner
	 */
	public void setContentType(String contenttype) {
		this.contenttype = contenttype;
	}
}
