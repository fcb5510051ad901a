/*
 * Binds an array of GameTypeDelegate entries to list rows inflated from one layout, and reuses
 * recycled rows through a holder kept in each row's tag. getView takes the entry at the given
 * position and paints the row. It sets a fixed green background, the padded and FontUtils-styled
 * title and description, and the icon. The medal panel shows unless the icon is the no-medal
 * drawable. getCount is not overridden, so the row count comes from ArrayAdapter and the array
 * given to super.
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

public class GameTypeAdapter extends ArrayAdapter<GameTypeDelegate> {
	Context context;
	int layoutResourceId;
	GameTypeDelegate[] data = null;
	
	public GameTypeAdapter(Context context, int layoutResourceId, GameTypeDelegate[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		gameTypeHolder holder = null;
		
		if (row == null) {
			// The context is cast to Activity to reach its inflater, so the adapter must be built
			// with an Activity; any other Context throws ClassCastException on the first new row.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new gameTypeHolder();
			holder.game_type_delegate_background = (RelativeLayout) row.findViewById(R.id.game_type_delegate_background);
			holder.game_type_delegate_title = (TextView) row.findViewById(R.id.game_type_delegate_title);
			holder.game_type_delegate_desc = (TextView) row.findViewById(R.id.game_type_delegate_desc);
			holder.game_type_delegate_medal_background = (RelativeLayout) row.findViewById(R.id.game_type_delegate_medal_background);
			holder.game_type_delegate_icon = (ImageView) row.findViewById(R.id.game_type_delegate_icon);
			
			// Keeping the holder in the tag lets a recycled row skip the findViewById lookups; the
			// else branch reads it back.
			row.setTag(holder);
		}
		else {
			holder = (gameTypeHolder) row.getTag();
		}
		
		GameTypeDelegate gameType = data[position];
		holder.game_type_delegate_background.setBackgroundResource(R.color.menu_green);
		
		// Visibility is set in both branches because a recycled row keeps the state of the entry
		// it last showed. For example, a row that last held a no-medal entry would otherwise keep
		// its panel hidden for a medal entry.
		if (gameType.icon == R.drawable.medals_none)
			holder.game_type_delegate_medal_background.setVisibility(View.INVISIBLE);
		else
			holder.game_type_delegate_medal_background.setVisibility(View.VISIBLE);
		
		holder.game_type_delegate_title.setPadding(20, 6, 0, 6);
		FontUtils.TypeFace(context, holder.game_type_delegate_title);
		
		holder.game_type_delegate_desc.setPadding(40, 6, 0, 6);
		FontUtils.TypeFace(context, holder.game_type_delegate_desc);
			
		holder.game_type_delegate_title.setText(gameType.title);
		holder.game_type_delegate_desc.setText(gameType.desc);
		holder.game_type_delegate_icon.setImageResource(gameType.icon);
		
		return row;
	}
	
	static class gameTypeHolder {
		RelativeLayout game_type_delegate_background;
		TextView game_type_delegate_title;
		TextView game_type_delegate_desc;
		RelativeLayout game_type_delegate_medal_background;
		ImageView game_type_delegate_icon;
	}
}
