/*
 * Small replacement for the speed-dial library, whose releases for the support library are not
 * served here. Each item of an inflated menu becomes a visible, tappable action with the item's
 * icon and title; a tap hands the item's id to the listener. No open/close animation.
 */
package com.leinardi.android.speeddial;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class SpeedDialView extends LinearLayout {

    private OnActionSelectedListener onActionSelectedListener;

    public SpeedDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnActionSelectedListener(OnActionSelectedListener listener) {
        onActionSelectedListener = listener;
    }

    public void inflate(int menuRes) {
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView action = new TextView(getContext());
            action.setId(item.getItemId());
            action.setText(item.getTitle());
            action.setCompoundDrawablesWithIntrinsicBounds(null, null, item.getIcon(), null);
            action.setBackgroundColor(Color.WHITE);
            action.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            action.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onActionSelectedListener != null) {
                        onActionSelectedListener.onActionSelected(new SpeedDialActionItem(item.getItemId()));
                    }
                }
            });
            addView(action);
        }
    }

    public interface OnActionSelectedListener {
        boolean onActionSelected(SpeedDialActionItem actionItem);
    }
}
