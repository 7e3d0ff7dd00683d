package com.flyco.tablayout.a;

/**
 * Stand-in for the tab layout library's tab entry (not served here): a() the title, b() the
 * selected icon, c() the unselected icon.
 */
public interface a {
    String a();

    int b();

    int c();
}
