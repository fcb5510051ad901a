/*
 * Shows question-type entries as list rows with a title, description, icon and trophy panel, and
 * reuses rows through a holder kept in the row tag. Like the magnets adapter, it counts and reads
 * its own data field, which setDatas can replace after construction, rather than the array handed
 * to super. A locked entry is drawn on grey and an unlocked one on green. The trophy panel is
 * hidden only for the no-trophy icon.
 */
package com.jalvaria.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaria.common.FontUtils;
import com.norreto.jalvaria.R;

public class QuestionTypeAdapter extends ArrayAdapter<QuestionTypeDelegate> {
	Context context;
	int layoutResourceId;
	QuestionTypeDelegate[] data = null;
	
	public QuestionTypeAdapter(Context context, int layoutResourceId, QuestionTypeDelegate[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}
	
	/**
	 * Swaps the array behind getCount and getView; existing rows change only when getView runs for
	 * them again.
	 */
	public void setDatas(QuestionTypeDelegate[] data) {
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.length;
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		questionTypeHolder holder = null;
		
		if (row == null) {
			// Throws ClassCastException unless the adapter was built with an Activity.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new questionTypeHolder();
			holder.question_type_delegate_background = (RelativeLayout) row.findViewById(R.id.question_type_delegate_background);
			holder.question_type_delegate_title = (TextView) row.findViewById(R.id.question_type_delegate_title);
			holder.question_type_delegate_desc = (TextView) row.findViewById(R.id.question_type_delegate_desc);
			holder.question_type_delegate_medal_background = (RelativeLayout) row.findViewById(R.id.question_type_delegate_medal_background);
			holder.question_type_delegate_icon = (ImageView) row.findViewById(R.id.question_type_delegate_icon);
			
			row.setTag(holder);
		}
		else {
			holder = (questionTypeHolder) row.getTag();
		}
		
		QuestionTypeDelegate questionType = data[position];
		// locked is unboxed, so an entry from the no-argument constructor must have it set before
		// display. Both colours are set explicitly so a recycled row never keeps the previous
		// entry's background.
		if (questionType.locked)
			holder.question_type_delegate_background.setBackgroundResource(R.color.menu_grey);
		else
			holder.question_type_delegate_background.setBackgroundResource(R.color.menu_green);
		
		// For example, an entry with the no-trophy drawable hides the panel, while any other icon
		// makes it visible again on a row that had hidden it.
		if (questionType.icon == R.drawable.trophy_none)
			holder.question_type_delegate_medal_background.setVisibility(View.INVISIBLE);
		else
			holder.question_type_delegate_medal_background.setVisibility(View.VISIBLE);
		
		holder.question_type_delegate_title.setPadding(20, 6, 0, 6);
		FontUtils.TypeFace(context, holder.question_type_delegate_title);
		
		holder.question_type_delegate_desc.setPadding(40, 6, 0, 6);
		FontUtils.TypeFace(context, holder.question_type_delegate_desc);
			
		holder.question_type_delegate_title.setText(questionType.title);
		holder.question_type_delegate_desc.setText(questionType.desc);
		holder.question_type_delegate_icon.setImageResource(questionType.icon);
		
		return row;
	}
		
	static class questionTypeHolder {
		RelativeLayout question_type_delegate_background;
		TextView question_type_delegate_title;
		TextView question_type_delegate_desc;
		RelativeLayout question_type_delegate_medal_background;
		ImageView question_type_delegate_icon;
	}
}
