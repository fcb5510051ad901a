/*
 * Shows magnet entries as list rows, each with a title, a background colour and a progress bar,
 * and reuses rows through a holder kept in the row tag. getCount and getView both read this
 * class's own data field, which setDatas can swap, while the array given to super stays as first
 * passed. A done entry gets a blue background and no bar. An unfinished one is grey, and its bar
 * shows only when progress is above zero.
 */
package com.jalvaria.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaria.common.FontUtils;
import com.norreto.jalvaria.R;

public class MagnetsTypeAdapter extends ArrayAdapter<MagnetsTypeDelegate> {
	Context context;
	int layoutResourceId;
	MagnetsTypeDelegate[] data = null;
	
	public MagnetsTypeAdapter(Context context, int layoutResourceId, MagnetsTypeDelegate[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	/**
	 * Replaces the array read by getCount and getView; rows already built keep their content until
	 * getView is called for them again.
	 */
	public void setDatas(MagnetsTypeDelegate[] data) {
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.length;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		magnetsTypeHolder holder = null;
		
		if (row == null) {
			// Requires an Activity context, since the cast throws for any other Context.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new magnetsTypeHolder();
			holder.magnet_type_delegate_background = (RelativeLayout) row.findViewById(R.id.magnet_type_delegate_background);
			holder.magnet_type_delegate_title = (TextView) row.findViewById(R.id.magnet_type_delegate_title);
			holder.magnet_type_delegate_progress = (ProgressBar) row.findViewById(R.id.magnet_type_progress_bar);
			
			row.setTag(holder);
		}
		else {
			holder = (magnetsTypeHolder) row.getTag();
		}
		
		MagnetsTypeDelegate magnetType = data[position];
		// done is a Boolean unboxed here, so an entry made with the activity-only constructor must
		// have gone through fill before it is shown.
		if (magnetType.done)
			holder.magnet_type_delegate_background.setBackgroundResource(R.color.menu_blue);
		else
			holder.magnet_type_delegate_background.setBackgroundResource(R.color.menu_grey);
		
		holder.magnet_type_delegate_title.setPadding(20, 6, 0, 6);
		FontUtils.TypeFace(context, holder.magnet_type_delegate_title);
		holder.magnet_type_delegate_title.setText(magnetType.title);
		
		// The bar runs from 0 to 100, so progress 40 shows as 40 percent. The default -1 or a 0
		// hides it, and so does a done entry whatever its progress.
		holder.magnet_type_delegate_progress.setMax(100);
		if (magnetType.done)
			holder.magnet_type_delegate_progress.setVisibility(View.INVISIBLE);
		else if (magnetType.progress > 0) {
			holder.magnet_type_delegate_progress.setVisibility(View.VISIBLE);
			holder.magnet_type_delegate_progress.setProgress(magnetType.progress);
		}
		else
			holder.magnet_type_delegate_progress.setVisibility(View.INVISIBLE);
		
		return row;
	}
	
	static class magnetsTypeHolder {
		RelativeLayout magnet_type_delegate_background;
		TextView magnet_type_delegate_title;
		ProgressBar magnet_type_delegate_progress;
	}
}
