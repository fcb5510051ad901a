/*
 * Feeds an expandable shop list: groupList sets the group order and groupListCollections maps each
 * group to its children, and every getter resolves positions through those two structures.
 * managePrices copies prices from a PriceMgr into groups and children, and the views read them on
 * the next bind. Each getGroupView and getChildView call re-reads purchase state through
 * updateDisabled and secondaryInfos, so grey rows, hidden prices and counters follow the stored
 * values at bind time. The map needs an entry for every group in the list, or the child lookups
 * throw.
 */
package com.jalvaria.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaria.billing.Price;
import com.jalvaria.billing.PriceMgr;
import com.jalvaria.common.FontUtils;
import com.jalvaria.common.MySharedPreferences;
import com.norreto.jalvaria.R;

import java.util.List;
import java.util.Map;

public class BuyingListAdapter  extends BaseExpandableListAdapter {
	/**
	 * An Activity, because getChildView calls its getLayoutInflater.
	 */
	private Activity context;
	/**
	 * Source of the purchase flags and counters read on every bind.
	 */
	private MySharedPreferences settings;
	private Map<BuyingGroup, List<BuyingChild>> groupListCollections;
	private List<BuyingGroup> groupList;
    
    /**
     * Leaves every field null, so nothing else here works until the other constructor is used.
     */
    public BuyingListAdapter() {}
    
    public BuyingListAdapter(Activity context, List<BuyingGroup> groupList, Map<BuyingGroup, List<BuyingChild>> groupListCollections) {
    	this.context = context;
    	this.settings = new MySharedPreferences(context);
    	this.groupListCollections = groupListCollections;
    	this.groupList = groupList;
    }
    
    /**
     * Returns without changes when arg1 is 0 or arg2 is 1. A group with a billing type gets its
     * own price; a group without one has each of its children priced instead. When the manager has
     * no Price for an identifier, the old value stays, 0 by default, which keeps that price
     * hidden.
     */
    public void managePrices(Message response, PriceMgr manager) {
    	if (response.arg1 == 0 || response.arg2 == 1) {
    		return ;
    	}
    	BuyingGroup group;
    	for (int i = 0; i < groupList.size(); i++) {
    		group = getGroup(i);
    		if (group.identifier == null) {
    			// Children are reached through the map entry of the group at position i.
    			for (int j = 0; j < groupListCollections.get(group).size(); j++) {
    				BuyingChild child = this.getChild(i, j);
    				Price p = manager.getPriceByIdentifier(child.identifier);
    				if (p != null) {
    					this.getChild(i, j).price = p.getPrice();
    				}
    	        }
    		} else {
    			Price p = manager.getPriceByIdentifier(group.identifier);
    			if (p != null) {
    				this.getGroup(i).price = p.getPrice();
    			}
    		}
    	}
    }
    
    /**
     * Two lookups: position to group through groupList, then group to its child list through the
     * map.
     */
    public BuyingChild getChild(int groupPosition, int childPosition) {
        return groupListCollections.get(groupList.get(groupPosition)).get(childPosition);
    }
 
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions within the group.
        return childPosition;
    }
 
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final BuyingChild child = getChild(groupPosition, childPosition);
        String title = child.title;
        // The price shows only after managePrices set a positive value and the child is not
        // disabled; e.g. an unlock item at 0.99 shows its price until "purchase_unlocked" becomes
        // true.
        Boolean isPriceDisplayed = child.price > 0 && !child.updateDisabled(settings);
 
        LayoutInflater inflater = context.getLayoutInflater();
 
        // Inflates only when there is no recycled view; every view below is set again on each bind
        // so a recycled row carries nothing over.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expendable_list_child_item, null);
        }
        
        RelativeLayout price = (RelativeLayout) convertView.findViewById(R.id.expendable_list_child_item_price);
        RelativeLayout background = (RelativeLayout) convertView.findViewById(R.id.expendable_list_child_item_background);
        // Background params are rebuilt on each bind: top-aligned with 10 px margins above and
        // below.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		layoutParams.setMargins(0, 10, 0, 10);
		background.setLayoutParams(layoutParams);
		// Disabled children are grey, the rest light green.
		if (child.updateDisabled(settings)) {
			background.setBackgroundColor(context.getResources().getColor(R.color.menu_grey));
		} else {
			background.setBackgroundColor(context.getResources().getColor(R.color.menu_green_light));
		}

        TextView item_text = (TextView) convertView.findViewById(R.id.expendable_list_child_item_title);
        FontUtils.TypeFace(context, item_text);
        item_text.setText(title);
        price.setBackgroundColor(context.getResources().getColor(R.color.menu_blue));
        // Price box params: top-right corner, same 10 px vertical margins.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.setMargins(0, 10, 0, 10);
        
        price.setLayoutParams(layoutParams);
        TextView item_price_text = (TextView) convertView.findViewById(R.id.expendable_list_child_item_price_content);
        // Hidden with INVISIBLE, not GONE, so the row keeps the price's space; clearing the text
        // stops a recycled view from showing an old price.
        if (isPriceDisplayed) {
        	price.setVisibility(View.VISIBLE);
        	FontUtils.TypeFace(context, item_price_text);
        	// The raw double is printed before the currency, e.g. 0.99 becomes "0.99 " followed by
        	// Price.getCurrency().
        	item_price_text.setText(child.price+" "+Price.getCurrency());
        } else {
        	price.setVisibility(View.INVISIBLE);
        	item_price_text.setText("");
        }
        return convertView;
    }
 
    public int getChildrenCount(int groupPosition) {
        return groupListCollections.get(groupList.get(groupPosition)).size();
    }
 
    public BuyingGroup getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }
 
    public int getGroupCount() {
        return groupList.size();
    }
 
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
 
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BuyingGroup group = getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expendable_list_group_item, null);
        }
        // Same display rule as for children: a positive price and a group that is not disabled.
        Boolean isPriceDisplayed = group.price > 0 && !group.updateDisabled(settings);
        
        RelativeLayout mainLayout = (RelativeLayout) convertView.findViewById(R.id.expendable_list_group_item_main_layout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The main layout is transparent, stretched from left to right, with 10 px padding at the
        // bottom.
        mainLayout.setBackgroundColor(Color.TRANSPARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		mainLayout.setPadding(0, 0, 0, 10);
        mainLayout.setLayoutParams(layoutParams);
        
        RelativeLayout background = (RelativeLayout) convertView.findViewById(R.id.expendable_list_group_item_background);
        // Disabled groups are grey, the rest green.
        if (group.updateDisabled(settings)) {
        	background.setBackgroundColor(context.getResources().getColor(R.color.menu_grey));
        } else {
        	background.setBackgroundColor(context.getResources().getColor(R.color.menu_green));
        }
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// The background keeps 10 px above and below and 40 px on the right.
		layoutParams.setMargins(0, 10, 40, 10);
		background.setLayoutParams(layoutParams);
        
        ImageView item_img = (ImageView) convertView.findViewById(R.id.expendable_list_group_item_indicator);
        // A group typed "Child" hides the arrow; any other shows up or down by its expanded state.
        if (group.type == "Child") {
            item_img.setVisibility(View.INVISIBLE);
        } else {
        	item_img.setVisibility(View.VISIBLE);
        	item_img.setImageResource(isExpanded ? R.drawable.array_up : R.drawable.array_down);
        }
 
        TextView item_text = (TextView) convertView.findViewById(R.id.expendable_list_group_item_title);
        FontUtils.TypeFace(context, item_text);
        item_text.setText(group.title);
        
        TextView group_description = (TextView) convertView.findViewById(R.id.expendable_list_group_item_description);
        FontUtils.TypeFace(context, group_description, "expressway");
        group_description.setText(group.description);
        
        TextView group_secondary = (TextView) convertView.findViewById(R.id.expendable_list_group_item_secondary);
        FontUtils.TypeFace(context, group_secondary, "expressway");
        // Recomputed from the stored counts on every bind, so counts changed in the preferences
        // show when the list redraws.
        group_secondary.setText(group.secondaryInfos(context, settings));
        
        TextView group_price = (TextView) convertView.findViewById(R.id.expendable_list_group_item_price);
        if (isPriceDisplayed) {
        	group_price.setVisibility(View.VISIBLE);
        	FontUtils.TypeFace(context, group_price);
        	// Same format as the child price: the raw double, a space, then the currency.
        	group_price.setText(group.price+" "+Price.getCurrency());
        } else {
        	group_price.setVisibility(View.INVISIBLE);
        	group_price.setText("");
        }
        
        return convertView;
    }
 
    public boolean hasStableIds() {
        return true;
    }
 
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
