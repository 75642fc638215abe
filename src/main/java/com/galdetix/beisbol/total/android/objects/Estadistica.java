/*
 * Holds a player's profile and statistics: identity and physical fields, two ordered key-value
 * maps of values, and a lazily loaded picture. setImagen and setImagen2 fetch an image through
 * ConnectionManager and cache it in the shared imagen field, which getImagen then returns without
 * another fetch.
 */
package com.galdetix.beisbol.total.android.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.galdetix.beisbol.total.android.managers.ConnectionManager;

import java.io.InputStream;
import java.util.LinkedHashMap;

public class Estadistica {
	String Categoria; 
	String Valor;	
	int PlayerId ; 
	int TeamId ;
	String Position ;
	String Nombre ;
	String Numero ;
	String Altura;
	String Peso ;
	String Batea ;
	String Lanza;
	int Edad ;
	String FechaNacimiento ;
	String LugarNacimiento ;
	String EquipoMLB ;
	String TeamName ;
	String Apellido ;
	String picture;
	/**
	 * Shared cache for both loaders: once either setImagen or setImagen2 has stored a drawable,
	 * both return it without fetching again.
	 */
	Drawable imagen=null;
	/**
	 * Both maps keep keys in insertion order; putting an existing key replaces its value but keeps
	 * its first position.
	 */
	LinkedHashMap<String, String> Valores = new LinkedHashMap<String, String>();
	LinkedHashMap<String, String> ValoresTemporada = new LinkedHashMap<String, String>();
	
	public Drawable setImagen(Context context){
		
		if(imagen!=null)
			return getImagen();
		
		// The remote path and the local file name both derive from picture, the file name being
		// picture plus ".jpg"; the third argument is true here and false in setImagen2.
		InputStream file = ConnectionManager.getInstance(context).getInputStreamFrom("http://stats-provider.example/images/Players/"+picture, picture+".jpg",true);
		
		// A null stream returns null and leaves imagen empty, so the next call tries again.
		if(file==null)
			return null;
		
		// If the data cannot be decoded, createFromStream yields null, imagen stays null and a
		// later call fetches again.
		imagen= Drawable.createFromStream(file, "src"); 
		// A failure while closing is ignored; the decoded image is still kept and returned.
		try{ file.close(); }catch (Exception e){}
		
		return imagen;
	}
	
	public Drawable setImagen2(Context context){
		
		if(imagen!=null)
			return getImagen();
		
		// Loads a fixed placeholder image instead of the player's picture; because it fills the
		// same cache, calling it first means a later setImagen returns the placeholder.
		InputStream file = ConnectionManager.getInstance(context).getInputStreamFrom("http://apps.app-backend.example/Beisbol2013/placeholder.png", "placeholder.png",false);
		
		if(file==null)
			return null;
		
		imagen= Drawable.createFromStream(file, "src"); 
		try{ file.close(); }catch (Exception e){}
		
		return imagen;
	}
	
	public void setValores(String key,String value){
		Valores.put(key, value);
	}
	
	public void setValoresTemporada(String key,String value){
		ValoresTemporada.put(key, value);
	}
	
	public String getValores(String key){
		return Valores.get(key);
	}
	
	/**
	 * Returns the live map, so changes made by the caller alter this object's values.
	 */
	public LinkedHashMap<String, String> getValoresMap(){
		return Valores;
	}
	
	public LinkedHashMap<String, String> getValoresTemporadaMap(){
		return ValoresTemporada;
	}
	
	public String getValoresTemporada(String key){
		return ValoresTemporada.get(key);
	}
	
	public Drawable getImagen(){
		return imagen;
	}
	
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public void setCategoria(String categoria) {
		Categoria = categoria;
	}
	public void setNombre(String nombre) {
		Nombre = nombre;
	}
	public void setApellido(String apellido) {
		Apellido = apellido;
	}
	public void setTeamName(String teamName) {
		TeamName = teamName;
	}
	public void setValor(String valor) {
		Valor = valor;
	}
	public void setPlayerId(int playerId) {
		PlayerId = playerId;
	}
	public void setTeamId(int teamId) {
		TeamId = teamId;
	}
	public void setPosition(String position) {
		Position = position;
	}
	public void setNumero(String numero) {
		Numero = numero;
	}
	public void setAltura(String altura) {
		Altura = altura;
	}
	public void setPeso(String peso) {
		Peso = peso;
	}
	public void setBatea(String batea) {
		Batea = batea;
	}
	public void setLanza(String lanza) {
		Lanza = lanza;
	}
	public void setEdad(int edad) {
		Edad = edad;
	}
	public void setFechaNacimiento(String fechaNacimiento) {
		FechaNacimiento = fechaNacimiento;
	}
	public void setLugarNacimiento(String lugarNacimiento) {
		LugarNacimiento = lugarNacimiento;
	}
	public void setEquipoMLB(String equipoMLB) {
		EquipoMLB = equipoMLB;
	}
	public String getPicture() {
		return picture;
	}
	public String getCategoria() {
		return Categoria;
	}
	public String getNombre() {
		return Nombre;
	}
	public String getApellido() {
		return Apellido;
	}
	public String getTeamName() {
		return TeamName;
	}
	public String getValor() {
		return Valor;
	}
	public int getPlayerId() {
		return PlayerId;
	}
	public int getTeamId() {
		return TeamId;
	}
	public String getPosition() {
		return Position;
	}
	public String getNumero() {
		return Numero;
	}
	public String getAltura() {
		return Altura;
	}
	public String getPeso() {
		return Peso;
	}
	public String getBatea() {
		return Batea;
	}
	public String getLanza() {
		return Lanza;
	}
	public int getEdad() {
		return Edad;
	}
	public String getFechaNacimiento() {
		return FechaNacimiento;
	}
	public String getLugarNacimiento() {
		return LugarNacimiento;
	}
	public String getEquipoMLB() {
		return EquipoMLB;
	}
}
