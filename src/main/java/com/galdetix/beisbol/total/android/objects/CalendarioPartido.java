/*
 * Holds one scheduled game: its id, both teams' ids and names, runs per team, status, description,
 * start date and city, each read and written through plain accessors with no validation.
 */
package com.galdetix.beisbol.total.android.objects;

public class CalendarioPartido {
	/**
	 * The ids are ints and read as 0 until set.
	 */
	int GameId;
	int IdTeam1;
	int IdTeam2;
	String NameTeam1;
	String NameTeam2;
	/**
	 * Runs are kept as text, so any value, including an empty one, is stored unchanged and no
	 * totals are computed here.
	 */
	String RunsTeam1;
	String RunsTeam2;
	String Status;
	String Description;
	String StartDate;
	String City;
	
	public void setCity(String city) {
		City = city;
	}
	public String getCity() {
		return City;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getDescription() {
		return Description;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getStatus() {
		return Status;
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
	public void setNameTeam2(String nameTeam2) {
		NameTeam2 = nameTeam2;
	}
	public String getNameTeam2() {
		return NameTeam2;
	}
	public void setNameTeam1(String nameTeam1) {
		NameTeam1 = nameTeam1;
	}
	public String getNameTeam1() {
		return NameTeam1;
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
