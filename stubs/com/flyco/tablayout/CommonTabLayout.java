package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Stand-in for the tab layout library's CommonTabLayout (not served here): a row of tabs, each
 * its icon over its title. Tab 0 starts current; tapping another tab makes it current, swaps the
 * icons and tells the listener; tapping the current tab tells nothing.
 */
public class CommonTabLayout extends LinearLayout implements View.OnClickListener {
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private OnTabSelectListener listener;
    private int currentTab;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabData) {
        tabs = tabData;
        currentTab = 0;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabs.get(i).getTabTitle());
            tab.setTag(i);
            tab.setOnClickListener(this);
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showIcons();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        // Picking the current tab again does nothing here, whereas the library's CommonTabLayout
        // reports it through its listener's reselect callback, which this stub's listener
        // interface lacks.
        if (position == currentTab) return;
        currentTab = position;
        showIcons();
        if (listener != null) listener.onTabSelect(position);
    }

    private void showIcons() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setCompoundDrawablesWithIntrinsicBounds(0, selected ? tabs.get(i).getTabSelectedIcon() : tabs.get(i).getTabUnselectedIcon(), 0, 0);
            tab.setTextColor(selected ? Color.BLACK : Color.GRAY);
        }
    }
}
