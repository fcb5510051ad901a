/*
 * Shows a list of actors, one row each with a name, a checkbox and an icon read from the app's
 * files directory, backed by an array of AllActorsListDelegate. The constructor passes the array
 * to ArrayAdapter and also keeps it in data, which getCount and getView read. setDatas swaps only
 * that field, so later getCount and getView calls see the new entries. getView inflates a row
 * once, caches its child views in a holder kept as the row's tag, and on every call refills them
 * from the entry at the given position.
 */
package com.jalvaria.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaria.common.FontUtils;
import com.norreto.jalvaria.R;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class AllActorsListAdapter extends ArrayAdapter<AllActorsListDelegate> {
	
	/**
	 * Must be an Activity, because getView casts it to get a layout inflater.
	 */
	Context context;
    int layoutResourceId;    
    AllActorsListDelegate data[] = null;
    
    public AllActorsListAdapter(Context context, int layoutResourceId, AllActorsListDelegate[] data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        setDatas(data);
    }
    
    /**
     * Changes only the field read by getCount and getView; the array given to super in the
     * constructor stays as it was.
     */
    public void setDatas(AllActorsListDelegate[] datas) {
    	this.data = datas;
    }
    
    @Override
    public int getCount() {
    	// The count comes from data rather than ArrayAdapter's own list, so it follows setDatas.
    	return data.length;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        allActorsTypeHolder holder = null;
        
        // No recycled row: inflate one and look up its children once, so recycled rows skip
        // findViewById.
        if(row == null)
        {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            
            holder = new allActorsTypeHolder();
            holder.all_actors_delegate_title = (TextView)row.findViewById(R.id.actors_list_delegate_title  );
            // Done only when the row is created, since the font stays on the TextView when the row
            // is recycled.
            FontUtils.TypeFace(context, holder.all_actors_delegate_title );
            holder.all_actors_delegate_icon = (ImageView)row.findViewById(R.id.actors_list_delegate_icon);
            holder.all_actors_delegate_checkbox = (CheckBox)row.findViewById(R.id.actors_list_delegate_checkbox);
            row.setTag(holder);
        }
        else
        {
            holder = (allActorsTypeHolder)row.getTag();
        }
        
        AllActorsListDelegate delegate = data[position];
        holder.all_actors_delegate_title.setText(delegate.name);
        holder.all_actors_delegate_checkbox.setChecked(delegate.activated);
        // Stores the position on the checkbox so code that only gets the checkbox can tell which
        // entry it belongs to.
        holder.all_actors_delegate_checkbox.setTag(Integer.valueOf(position));
        try{
            Drawable d;
            // An empty iconUrl selects the bundled placeholder instead of a file.
            if(delegate.iconUrl.equals("")) {
                d = context.getResources().getDrawable(R.drawable.placeholder);
            } else {
                // Icons live under img/actors in the app's files directory, with iconUrl as the
                // file name, e.g. "a.jpg" becomes <filesDir>/img/actors/a.jpg.
                String iconPath = context.getApplicationContext().getFilesDir()+ "/img/actors/"+ delegate.iconUrl;
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(iconPath));
                d = Drawable.createFromStream(in, null);
                in.close();
            }
            // Skipped if opening the file throws; the catch below then shows the placeholder.
            holder.all_actors_delegate_icon.setImageDrawable(d);
        }catch(IOException e){
            // A missing or unreadable file shows the placeholder, not the recycled row's old icon.
            holder.all_actors_delegate_icon.setImageResource(R.drawable.placeholder);
        }
        
        return row;
    }
    
    /**
     * Row views cached once per inflated row and reached through the row's tag.
     */
    static class allActorsTypeHolder
    {
        TextView all_actors_delegate_title;
        CheckBox all_actors_delegate_checkbox;
        ImageView all_actors_delegate_icon;
    }
}
