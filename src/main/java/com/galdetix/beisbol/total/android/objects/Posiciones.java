/*
 * Holds one standings row: a numeric team id and a nickname, plus the G, W, L, pct and diff
 * columns. The columns are all kept as strings and are set and read through plain accessors with
 * no validation or conversion.
 */
package com.galdetix.beisbol.total.android.objects;

public class Posiciones {
	
	int team_id;
	String nick_name;
	/**
	 * These columns are text, so compare them numerically only after parsing.
	 */
	String G;
	String W;
	String L;
	String pct;
	String diff;
	
	public void setG(String _G){
		this.G = _G;
	}
	
	public void setW(String _W){
		this.W = _W;
	}
	
	public void setL(String _L){
		this.L = _L;
	}
	
	public void setPct(String _pct){
		this.pct = _pct;
	}
	
	public void setDiff(String _diff){
		this.diff = _diff;
	}
	
	public void setNickName(String _nick_name){
		this.nick_name = _nick_name;
	}
	
	public void setTeamId(int _team_id){
		this.team_id = _team_id;
	}
	
	public String getG(){
		return G;
	}
	
	public String getW(){
		return W;
	}
	
	public String getL(){
		return L;
	}
	
	public String getPct(){
		return pct;
	}
	
	public String getDiff(){
		return diff;
	}
	
	public String getNickName(){
		return nick_name;
	}
	
	public int getTeamId(){
		return team_id;
	}

}
