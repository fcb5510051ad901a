/*
 * Plain holder for one QuestionTypeAdapter row: icon resource, title, description, and a locked
 * flag that selects the grey background.
 */
package com.jalvaria.adapters;

public class QuestionTypeDelegate {
	public int icon;
	public String title;
	public String desc;
	
	public Boolean locked;
	
	public QuestionTypeDelegate() {}
	
	public QuestionTypeDelegate(int icon, String title, String desc, Boolean locked) {
		this.icon = icon;
		this.title = title;
		this.desc = desc;
		this.locked = locked;
	}
	
	public String getTitle() {
		return title;
	}
}
