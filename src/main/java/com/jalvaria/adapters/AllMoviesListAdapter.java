/*
 * Shows a list of movies, one row each with a title, a checkbox and a poster read from the app's
 * files directory, backed by an array of AllMoviesListDelegate. The constructor passes the array
 * to ArrayAdapter and keeps it in data. getCount and getView read only that field, so setDatas
 * changes what they show. getView inflates a row once, caches its views in a holder kept as the
 * row's tag, and refills them on every call. Both the checkbox and the row's root layout carry the
 * position as their tag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaria.common.FontUtils;
import com.norreto.jalvaria.R;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class AllMoviesListAdapter extends ArrayAdapter<AllMoviesListDelegate> {
	
	/**
	 * Must be an Activity, because getView casts it to get a layout inflater.
	 */
	Context context;
    int layoutResourceId;    
    AllMoviesListDelegate data[] = null;
    
    public AllMoviesListAdapter(Context context, int layoutResourceId, AllMoviesListDelegate[] data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        setDatas(data);
    }
    
    /**
     * Changes only the field read by getCount and getView; the array given to super in the
     * constructor stays as it was.
     */
    public void setDatas(AllMoviesListDelegate[] datas) {
    	this.data = datas;
    }
    
    @Override
    public int getCount() {
    	// The count follows data, so it reflects the last setDatas call.
    	return data.length;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        allMoviesTypeHolder holder = null;
        
        // No recycled row: inflate one and look up its views once; later binds reuse them through
        // the tag.
        if(row == null)
        {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            
            holder = new allMoviesTypeHolder();
            holder.all_movies_delegate_title = (TextView)row.findViewById(R.id.movies_list_delegate_title  );
            holder.all_movies_delegate_icon = (ImageView)row.findViewById(R.id.movies_list_delegate_icon);
            holder.all_movies_delegate_checkbox = (CheckBox)row.findViewById(R.id.movies_list_delegate_checkbox);
            // The root layout is cached too so each bind can tag it with the current position.
            holder.all_movies_delegate_Layout = (RelativeLayout)row.findViewById(R.id.movies_list_globalLayout);
            
            row.setTag(holder);
        }
        else
        {
            holder = (allMoviesTypeHolder)row.getTag();
        }
        
        AllMoviesListDelegate delegate = data[position];
        holder.all_movies_delegate_title.setText(delegate.title);
        // Unlike the actor list, the font is applied on every bind, not only when the row is
        // created.
        FontUtils.TypeFace(context, holder.all_movies_delegate_title );
        holder.all_movies_delegate_checkbox.setChecked(delegate.activated);
        holder.all_movies_delegate_checkbox.setTag(Integer.valueOf(position));
        // The whole row carries the position too, so a handler on the row itself can find its
        // entry.
        holder.all_movies_delegate_Layout.setTag(Integer.valueOf(position));
        try{
            Drawable d;
            // An empty iconUrl selects the bundled placeholder instead of a file.
            if(delegate.iconUrl.equals("")) {
                d = context.getResources().getDrawable(R.drawable.placeholder);
            } else {
                // Posters live under img/movies in the app's files directory, e.g. iconUrl "p.jpg"
                // becomes <filesDir>/img/movies/p.jpg.
                String iconPath = context.getApplicationContext().getFilesDir()+ "/img/movies/"+ delegate.iconUrl;
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(iconPath));
                d = Drawable.createFromStream(in, null);
                in.close();
            }
            // Skipped if opening the file throws; the catch below then shows the placeholder.
            holder.all_movies_delegate_icon.setImageDrawable(d);
        }catch(IOException e){
            // A missing or unreadable file shows the placeholder, not the recycled row's old poster.
            holder.all_movies_delegate_icon.setImageResource(R.drawable.placeholder);
        }
        return row;
    }
    
    static class allMoviesTypeHolder
    {
        TextView all_movies_delegate_title;
        CheckBox all_movies_delegate_checkbox;
        ImageView all_movies_delegate_icon;
        RelativeLayout all_movies_delegate_Layout;
    }
}
