/*
 * Groups the games of one calendar date: setFecha stores the date text and parses it into day,
 * month and year, and the added games are iterated in insertion order.
 */
package com.galdetix.beisbol.total.android.objects;

import java.util.ArrayList;
import java.util.Iterator;

public class CalendarioFechasPartidos {
	public int dia;
	public int mes;
	public int agno;
	
	public String fecha;
	
	ArrayList<CalendarioPartido> partidos = new ArrayList<CalendarioPartido>();

	public void setFecha(String fecha) {
		
		this.fecha = fecha;
		// Expects three "/"-separated integers in day, month, year order; fewer parts or
		// non-numeric parts throw after fecha is already stored, leaving the numeric fields
		// unchanged.
		String[] dum = fecha.split("/");
		dia = Integer.parseInt(dum[0]);
		mes = Integer.parseInt(dum[1]);
		agno = Integer.parseInt(dum[2]);
	}

	public String getFecha() {
		return fecha;
	}
	
	public void addPartido(CalendarioPartido partido){
		partidos.add(partido);
	}
	
	public Iterator<CalendarioPartido> getIterator(){
		return (partidos!=null?partidos.iterator():null);
	}
}
