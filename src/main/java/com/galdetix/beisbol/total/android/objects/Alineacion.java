/*
 * Holds one lineup entry as text: name, id and average; menu rows show name and average and tag
 * themselves with the id.
 */
package com.galdetix.beisbol.total.android.objects;

public class Alineacion {
	String Nombre;
	String Id;
	String AVG;
	
	public String getAVG() {
		return AVG;
	}
	public void setAVG(String aVG) {
		AVG = aVG;
	}
	public String getNombre() {
		return Nombre;
	}
	public void setNombre(String nombre) {
		Nombre = nombre;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getId() {
		return Id;
	}

}
