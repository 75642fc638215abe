/*
 * Holds the state of one game as plain fields with getters and setters: team ids and short names,
 * runs, hits and errors per team, the players on first, second and third base, the current batter
 * and pitcher, inning data and per-key comment arrays. MenuFragmentLeft and MenuFragmentRight read
 * the base and batter ids from it to mark lineup rows.
 */
package com.galdetix.beisbol.total.android.objects;

import java.util.HashMap;

public class Detalles {
	int GameId;
	int IdTeam1;
	int IdTeam2;
	String ShortNameTeam1;
	String ShortNameTeam2;
	String Name;
	String B,K,O;
	/**
	 * Runs, hits and errors are text, so no arithmetic happens on them here and an empty or
	 * non-numeric value is stored as given.
	 */
	String RunsTeam1, RunsTeam2; 
	String HitsTeam1, HitsTeam2;
	String ErrorsTeam1, ErrorsTeam2;
	/**
	 * Base occupant ids are text and are matched against Alineacion ids with equals; a null here
	 * matches no player.
	 */
	String FirstBasePlayerId,SecondBasePlayerId,ThirdBasePlayerId;
	String Inning;
	String Parte;
	/**
	 * Arrays set on this object are stored by reference, so a caller that changes an array after
	 * the call also changes what the getter returns.
	 */
	String[] ITeam1;
	String[] ITeam2;
	/**
	 * The current batter id is an int, unlike the base ids, so readers convert it with
	 * String.valueOf before matching a lineup id; the default 0 therefore compares as "0".
	 */
	int CurrentBatterId;
	int CurrentPitcherId;
	/**
	 * Comentarios maps a text key to an array of strings; setComentarios keeps the map it receives
	 * rather than a copy, so later changes by the caller show through getComentarios.
	 */
	HashMap<String, String[]> Comentarios;
	String[] Partes;
	
	public void setPartes(String[] partes) {
		Partes = partes;
	}
	public String[] getPartes() {
		return Partes;
	}
	public void setComentarios(HashMap<String, String[]> comentarios) {
		Comentarios = comentarios;
	}
	public HashMap<String, String[]> getComentarios() {
		return Comentarios;
	}
	public void setCurrentPitcherId(int currentPitcherId) {
		CurrentPitcherId = currentPitcherId;
	}
	public int getCurrentPitcherId() {
		return CurrentPitcherId;
	}
	public void setCurrentBatterId(int currentBatterId) {
		CurrentBatterId = currentBatterId;
	}
	public int getCurrentBatterId() {
		return CurrentBatterId;
	}
	public void setITeam2(String[] iTeam2) {
		ITeam2 = iTeam2;
	}
	public String[] getITeam2() {
		return ITeam2;
	}
	public void setITeam1(String[] iTeam1) {
		ITeam1 = iTeam1;
	}
	public String[] getITeam1() {
		return ITeam1;
	}
	public void setParte(String parte) {
		Parte = parte;
	}
	public String getParte() {
		return Parte;
	}
	public void setInning(String inning) {
		Inning = inning;
	}
	public String getInning() {
		return Inning;
	}
	public void setThirdBasePlayerId(String thirdBasePlayerId) {
		ThirdBasePlayerId = thirdBasePlayerId;
	}
	public String getThirdBasePlayerId() {
		return ThirdBasePlayerId;
	}
	public void setSecondBasePlayerId(String secondBasePlayerId) {
		SecondBasePlayerId = secondBasePlayerId;
	}
	public String getSecondBasePlayerId() {
		return SecondBasePlayerId;
	}
	public void setFirstBasePlayerId(String firstBasePlayerId) {
		FirstBasePlayerId = firstBasePlayerId;
	}
	public String getFirstBasePlayerId() {
		return FirstBasePlayerId;
	}
	public void setErrorsTeam2(String errorsTeam2) {
		ErrorsTeam2 = errorsTeam2;
	}
	public String getErrorsTeam2() {
		return ErrorsTeam2;
	}
	public void setErrorsTeam1(String errorsTeam1) {
		ErrorsTeam1 = errorsTeam1;
	}
	public String getErrorsTeam1() {
		return ErrorsTeam1;
	}
	public void setHitsTeam2(String hitsTeam2) {
		HitsTeam2 = hitsTeam2;
	}
	public String getHitsTeam2() {
		return HitsTeam2;
	}
	public void setHitsTeam1(String hitsTeam1) {
		HitsTeam1 = hitsTeam1;
	}
	public String getHitsTeam1() {
		return HitsTeam1;
	}
	public void setRunsTeam2(String runsTeam2) {
		RunsTeam2 = runsTeam2;
	}
	public String getRunsTeam2() {
		return RunsTeam2;
	}
	public void setRunsTeam1(String runsTeam1) {
		RunsTeam1 = runsTeam1;
	}
	public String getRunsTeam1() {
		return RunsTeam1;
	}
	public void setO(String o) {
		O = o;
	}
	public String getO() {
		return O;
	}
	public void setK(String k) {
		K = k;
	}
	public String getK() {
		return K;
	}
	public void setB(String b) {
		B = b;
	}
	public String getB() {
		return B;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getName() {
		return Name;
	}
	public void setShortNameTeam2(String shortNameTeam2) {
		ShortNameTeam2 = shortNameTeam2;
	}
	public String getShortNameTeam2() {
		return ShortNameTeam2;
	}
	public void setShortNameTeam1(String shortNameTeam1) {
		ShortNameTeam1 = shortNameTeam1;
	}
	public String getShortNameTeam1() {
		return ShortNameTeam1;
	}
	public void setIdTeam2(int idTeam2) {
		IdTeam2 = idTeam2;
	}
	public int getIdTeam2() {
		return IdTeam2;
	}
	public void setIdTeam1(int idTeam1) {
		IdTeam1 = idTeam1;
	}
	public int getIdTeam1() {
		return IdTeam1;
	}
	public void setGameId(int gameId) {
		GameId = gameId;
	}
	public int getGameId() {
		return GameId;
	}
}
