/*
 * Holds one team's logo data: a short and a long name, a numeric id and a large and a small
 * drawable, each set and read through plain accessors with no loading or checks of its own.
 */
package com.galdetix.beisbol.total.android.objects;

import android.graphics.drawable.Drawable;

public class Logos {
	String nombre_corto;
	String nombre_largo;
	int id;
	Drawable big;
	Drawable small;
	
	public String getNombreCorto() {
		return nombre_corto;
	}
	public void setNombreCorto(String nombre_corto) {
		this.nombre_corto = nombre_corto;
	}
	public String getNombreLargo() {
		return nombre_largo;
	}
	public void setNombreLargo(String nombre_largo) {
		this.nombre_largo = nombre_largo;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setBig(Drawable big) {
		this.big = big;
	}
	public void setSmall(Drawable small) {
		this.small = small;
	}
	public int getId() {
		return id;
	}
	public Drawable getBig() {
		return big;
	}
	public Drawable getSmall() {
		return small;
	}
}
