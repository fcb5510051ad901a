/*
 * Builds an AlertDialog from a custom title bar and a caller-chosen content layout. The
 * constructor inflates both, applies the app font to every text view and looks up fixed view IDs
 * inside the content layout. It sets all three button containers to weight 0. The button setters
 * give a container weight 1 along with its text and listener, so only configured buttons share the
 * row. setMessage and setAdapter make the description or the list visible. The content layout must
 * contain every looked-up ID, and each button container must sit in a LinearLayout.
 */
package com.jalvaria.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreto.jalvaria.R;

public class CustomAlertDialogBuilder extends AlertDialog.Builder {

    Activity activity;
    TextView titleText;
    ListView listView;
    TextView descText;
    int contentId;
    LinearLayout popup_yes_no_buttons_layout;
    TextView yesButton;
    TextView noButton;
    TextView maybeButton;
    RelativeLayout yesLayout;
    RelativeLayout noLayout;
    RelativeLayout maybeLayout;

    /**
     * contentId is a layout resource whose views carry the popup_yes_no IDs read below.
     */
    public CustomAlertDialogBuilder(Activity activity, int contentId) {
        super(activity);
        this.activity = activity;
        this.contentId = contentId;

        LayoutInflater inflater = activity.getLayoutInflater();

        View titleBar = inflater.inflate(R.layout.popup_titlebar, null);
        // The inflated bar replaces the builder's built-in title, which is why setTitle is
        // overridden below.
        setCustomTitle(titleBar);
        titleText = (TextView)titleBar.findViewById(R.id.popup_titlebar_title);
        FontUtils.TypeFace(activity, titleText);

        View popup = inflater.inflate(contentId, null);
        setView(popup);

        popup_yes_no_buttons_layout = (LinearLayout) popup.findViewById(R.id.popup_yes_no_buttons_layout);
        descText = (TextView) popup.findViewById(R.id.popup_yes_no_desc);
        FontUtils.TypeFace(activity, descText);

        listView = (ListView) popup.findViewById(R.id.popup_yes_no_listView);
        yesButton = (TextView) popup.findViewById(R.id.popup_yes_no_button_yes);
        FontUtils.TypeFace(activity, yesButton);
        maybeButton = (TextView) popup.findViewById(R.id.popup_yes_no_button_maybe);
        FontUtils.TypeFace(activity, maybeButton);
        noButton = (TextView) popup.findViewById(R.id.popup_yes_no_button_no);
        FontUtils.TypeFace(activity, noButton);

        yesLayout = (RelativeLayout) popup.findViewById(R.id.popup_yes_no_layout_yes);
        // Weight 0 collapses the container until a setter gives it weight 1.
        setWeight(yesLayout, 0);
        noLayout = (RelativeLayout) popup.findViewById(R.id.popup_yes_no_layout_no);
        setWeight(noLayout, 0);
        maybeLayout = (RelativeLayout) popup.findViewById(R.id.popup_yes_no_layout_maybe);
        setWeight(maybeLayout, 0);
    }

    /**
     * Returns this class rather than AlertDialog.Builder, so chained calls keep access to the
     * custom setters.
     */
    @Override
    public CustomAlertDialogBuilder setTitle(int id) {
        return setTitle(activity.getString(id));
    }

    public CustomAlertDialogBuilder setTitle(String s) {
        // Writes into the custom title bar's text view, not the builder's own title.
        titleText.setText(s);
        return this;
    }

    @Override
    public CustomAlertDialogBuilder setMessage(int id) {
        return setMessage(activity.getString(id));
    }

    public CustomAlertDialogBuilder setMessage(String s) {
        // Visibility is forced here, so a description hidden in the layout appears once a message
        // is set.
        descText.setVisibility(View.VISIBLE);
        descText.setText(s);
        return this;
    }

    private void setWeight(RelativeLayout l, int w) {
        // The cast requires the container's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) l.getLayoutParams();
        params.weight = w;
        l.setLayoutParams(params);
    }

    public void setYesButton(int id, View.OnClickListener l) {
        setYesButton(activity.getString(id), l);
    }

    /**
     * For example, with yes and no set and maybe left alone, weights 1, 1 and 0 give yes and no
     * half the row each.
     */
    public void setYesButton(String s, View.OnClickListener l) {
        yesButton.setText(s);
        setWeight(yesLayout, 1);
        yesLayout.setOnClickListener(l);
    }

    public void setNoButton(int id, View.OnClickListener l) {
        setNoButton(activity.getString(id), l);
    }

    public void setNoButton(String s, View.OnClickListener l) {
        noButton.setText(s);
        setWeight(noLayout, 1);
        noLayout.setOnClickListener(l);
    }

    public void setNeutralButton(int id, View.OnClickListener l) {
        setNeutralButton(activity.getString(id), l);
    }

    public void setNeutralButton(String s, View.OnClickListener l) {
        maybeButton.setText(s);
        setWeight(maybeLayout, 1);
        maybeLayout.setOnClickListener(l);
    }

    /**
     * Wraps each string in a delegate so the adapter can show it in popup_list_adapter rows, then
     * shows the list and routes clicks to the given listener.
     */
    public void setAdapter(String[] strings, AdapterView.OnItemClickListener l) {
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(l);
        CustomDialogDelegate[] cType_data = new CustomDialogDelegate[strings.length];
        for (int i = 0; i < strings.length; i++) {
            cType_data[i] = new CustomDialogDelegate(strings[i]);
        }
        CustomDialogAdapter adapter = new CustomDialogAdapter(activity,
                R.layout.popup_list_adapter, cType_data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(l);
    }

    /**
     * Takes a View visibility constant and applies it to the whole button row at once.
     */
    public void setButtonsVisibility(int v) {
        popup_yes_no_buttons_layout.setVisibility(v);
    }


    class CustomDialogDelegate {
        public String title;

        public CustomDialogDelegate(String title) {
            super();
            this.title = title;
        }
    }

    /**
     * Shows one delegate title per row and keeps its own reference to the array for getView.
     */
    class CustomDialogAdapter extends ArrayAdapter<CustomDialogDelegate> {
        Context context;
        int layoutResourceId;
        CustomDialogDelegate data[] = null;

        public CustomDialogAdapter(Context context, int layoutResourceId, CustomDialogDelegate[] data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.data = data;
        }

        public void setDatas(CustomDialogDelegate[] datas) {
            this.data = datas;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            CustomDialogHolder holder = null;

            // A new row gets a holder stored as its tag; a recycled row reuses that holder and
            // skips findViewById.
            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new CustomDialogHolder();

                holder.popup_list_adapter_textView = (TextView) row.findViewById(R.id.popup_list_adapter_textView);

                row.setTag(holder);
            }
            else {
                holder = (CustomDialogHolder) row.getTag();
            }

            CustomDialogDelegate cType = data[position];

            holder.popup_list_adapter_textView.setText(cType.title);
            // The font is applied on every bind, recycled rows included.
            FontUtils.TypeFace(context, holder.popup_list_adapter_textView);

            return row;
        }

        class CustomDialogHolder {
            TextView popup_list_adapter_textView;

        }
    }

}
