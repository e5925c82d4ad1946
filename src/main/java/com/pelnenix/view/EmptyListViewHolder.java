package com.pelnenix.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenix.bearing.R;

/**
 * The empty state of a list screen: icon, title, description and an action button, found in the
 * given view by the ids of RecyclerFragment's layouts.
 */
public class EmptyListViewHolder {

    public final Button actionButton;
    private final ImageView icon;
    private final TextView title;
    private final TextView description;

    public EmptyListViewHolder(View view) {
        icon = view.findViewById(R.id.empty_list_icon);
        title = view.findViewById(R.id.empty_list_title);
        description = view.findViewById(R.id.empty_list_description);
        actionButton = view.findViewById(R.id.empty_list_action_button);
    }

    public void setIconDrawableRes(int drawableRes) {
        icon.setImageResource(drawableRes);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setDescriptionText(String text) {
        description.setText(text);
    }
}
