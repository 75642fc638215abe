/*
 * Holds one news item's text fields and loads its picture as a Drawable through ConnectionManager
 * on first request. The picture is kept in the object, so later calls reuse it; getImagen only
 * returns what setImagen has already loaded.
 */
package com.galdetix.beisbol.total.android.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.galdetix.beisbol.total.android.managers.ConnectionManager;

import java.io.InputStream;

public class Noticia {
	int id;
	String titulo;
	String fecha;
	String link;
	String categoria;
	String resumen;
	String foto_url;
	/**
	 * Stays null until setImagen succeeds, so getImagen returns null before that.
	 */
	Drawable imagen = null;
	
	public Drawable setImagen(Context context){
		if (imagen == null){
			// The local file name comes from the id, so id 42 uses "42.jpg".
			InputStream path = ConnectionManager.getInstance(context).getInputStreamFrom(foto_url, id + ".jpg", false);
			// On a null stream imagen stays null, so the next call tries the download again.
			if (path == null) return null;
			imagen = Drawable.createFromStream(path,"src");
			try{ path.close(); }catch (Exception e){}
		}

		return imagen;
	}
	
	public Drawable getImagen(){
		return imagen;
	}
	
	public void setLink(String _link){
		this.link = _link;
	}
	
	public String getLink(){
		return link;
	}
	
	public void setFotoUrl(String _fotoUrl){
		this.foto_url = _fotoUrl;
	}
	
	public String getFotoUrl(){
		return foto_url;
	}
	
	public void setResumen(String _resumen){
		this.resumen = _resumen;
	}
	
	public String getResumen(){
		return resumen;
	}
	
	public void setTitulo(String _titulo){
		this.titulo = _titulo;
	}
	
	public String getTitulo(){
		return titulo;
	}
	
	public void setCategoria(String _categoria){
		this.categoria = _categoria;
	}
	
	public String getCategoria(){
		return categoria;
	}
	
	public void setFecha(String _fecha){
		this.fecha = _fecha;
	}
	
	public String getFecha(){
		return fecha;
	}
	
	public void setId(int _id){
		this.id = _id;
	}
	
	public int getId(){
		return id;
	}
	
	

}
