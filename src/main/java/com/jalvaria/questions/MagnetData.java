/*
 * Holds a flag, a description and a progress number, set in the constructor and exposed only
 * through getters.
 */
package com.jalvaria.questions;

public class MagnetData {
	boolean got;
	String description;
	int progress;
	
	public MagnetData(boolean got,String description,int progress){
		this.got=got;
		this.description=description;
		this.progress=progress;
	}
	
	public boolean getGot(){
		return got;
	}
	
	public String getDescription(){
		return description;
	}
	
	public int getProgress(){
		return progress;
	}
}
