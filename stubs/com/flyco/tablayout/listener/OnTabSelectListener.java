package com.flyco.tablayout.listener;

/**
 * Stand-in for the tab layout library's tab listener (not served here): onTabSelect(position) is
 * called when the user picks a tab other than the current one.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);
}
