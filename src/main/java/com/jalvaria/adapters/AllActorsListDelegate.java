/*
 * Holds one actor row's display values: the actor's name, its profile image file name and whether
 * its checkbox is ticked.
 */
package com.jalvaria.adapters;

import com.jalvaria.moviesDb.Actor;

public class AllActorsListDelegate {
	public String name;
	public String iconUrl;
	public Boolean activated;
	public AllActorsListDelegate() {}
	public AllActorsListDelegate(Actor actor, Boolean activated) {
		name = actor.getName();
		iconUrl = actor.getProfilePath();
		this.activated = activated;
	}
}
