package com.flyco.tablayout.listener;

/**
 * Stand-in for the tab layout library's tab entry (not served here): its title, its selected
 * icon and its unselected icon.
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
