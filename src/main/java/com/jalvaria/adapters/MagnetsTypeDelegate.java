/*
 * Holds the done flag, title and progress of one magnet for MagnetsTypeAdapter, copied from the
 * MagnetData that a MagnetsMgr built on the activity returns.
 */
package com.jalvaria.adapters;

import android.app.Activity;

import com.jalvaria.questions.MagnetData;
import com.jalvaria.questions.MagnetsMgr;

public class MagnetsTypeDelegate {
	public Boolean done;
	public String title;
	public int progress;
	
	Activity activity;
	MagnetsMgr magnetsMgr;
	public MagnetsTypeDelegate(Activity activity) {
		this.activity = activity;
		magnetsMgr = new MagnetsMgr(this.activity);
		// -1 means no progress, which the adapter hides; done stays null until fill runs.
		progress = -1;
	}
	
	public MagnetsTypeDelegate(Activity activity, MagnetsMgr.MagnetType mType) {
		this.activity = activity;
		magnetsMgr = new MagnetsMgr(this.activity);
		fill(magnetsMgr.getData(mType));
	}
		
	public void fill(MagnetData d) {
		done = d.getGot();
		title = d.getDescription();
		progress = d.getProgress();
	}
	
	public String getTitle() {
		return title;
	}
}
