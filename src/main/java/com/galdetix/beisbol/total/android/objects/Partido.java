/*
 * Plain holder for one game's scoreboard: both teams' ids and names, runs, hits and errors, plus
 * inning, part, status, TV name and start date. Each setter stores its argument and each getter
 * returns it, with no checks or conversion, so any value, null included, passes through unchanged.
 * The inning setter is named setInnint while its getter is getInning.
 */
package com.galdetix.beisbol.total.android.objects;

public class Partido {
	
	String name;
	/**
	 * The game id is a String, while the team ids below are ints.
	 */
	String game_id;
	/**
	 * Each team1/team2 pair below is set separately; nothing here ties a name or score to its id.
	 */
	int id_team1, id_team2;
	String nombre_team1, nombre_team2;
	/**
	 * Runs, hits and errors are text, so parse them before arithmetic or numeric comparison; as
	 * strings, "10" sorts before "9".
	 */
	String carreras_team1, carreras_team2;
	String hits_team1, hits_team2;
	String errores_team1, errores_team2;
	/**
	 * Inning, part and status are free text, and this class neither checks nor restricts their
	 * values.
	 */
	String inning;
	String parte;
	String status;
	String tv_name;
	String start_date;
	
	public void setGameId(String _game_id){
		this.game_id = _game_id;
	}
	
	public String getGameId(){
		return game_id;
	}

	public void setIdTeam1(int _id_team1){
		this.id_team1 = _id_team1;
	}
	
	public int getIdTeam1(){
		return id_team1;
	}
	
	public void setIdTeam2(int _id_team2){
		this.id_team2 = _id_team2;
	}
	
	public int getIdTeam2(){
		return id_team2;
	}
	
	public void setNombreTeam1(String _nombre_team1){
		this.nombre_team1 = _nombre_team1;
	}
	
	public String getNombreTeam1(){
		return nombre_team1;
	}
	
	public void setNombreTeam2(String _nombre_team2){
		this.nombre_team2 = _nombre_team2;
	}
	
	public String getNombreTeam2(){
		return nombre_team2;
	}
	
	public void setCarrerasTeam1(String _carreras_team1){
		this.carreras_team1 = _carreras_team1;
	}
	
	public String getCarrerasTeam1(){
		return carreras_team1;
	}
	
	public void setCarrerasTeam2(String _carreras_team2){
		this.carreras_team2 = _carreras_team2;
	}
	
	public String getCarrerasTeam2(){
		return carreras_team2;
	}
	
	public void setHitsTeam1(String _hits_team1){
		this.hits_team1 = _hits_team1;
	}
	
	public String getHitsTeam1(){
		return hits_team1;
	}
	
	public void setHitsTeam2(String _hits_team2){
		this.hits_team2 = _hits_team2;
	}
	
	public String getHitsTeam2(){
		return hits_team2;
	}
	
	public void setErroresTeam1(String _errores_team1){
		this.errores_team1 = _errores_team1;
	}
	
	public String getErroresTeam1(){
		return errores_team1;
	}
	
	public void setErroresTeam2(String _errores_team2){
		this.errores_team2 = _errores_team2;
	}
	
	public String getErroresTeam2(){
		return errores_team2;
	}
	
	public void setInnint(String _inning){
		this.inning = _inning;
	}
	
	public String getInning(){
		return inning;
	}
	
	public void setParte(String _parte){
		this.parte = _parte;
	}
	
	public String getParte(){
		return parte;
	}
	
	public void setStatus(String _status){
		this.status = _status;
	}
	
	public String getStatus(){
		return status;
	}
	
	public void setTvName(String _tv_name){
		this.tv_name = _tv_name;
	}
	
	public String getTvName(){
		return tv_name;
	}
	
	public void setStartDate(String _start_date){
		this.start_date = _start_date;
	}
	
	public String getStartDate(){
		return start_date;
	}
	
	public void setName(String _name){
		this.name = _name;
	}
	
	public String getName(){
		return name;
	}

}
