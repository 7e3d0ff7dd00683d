package com.flyco.tablayout.a;

/**
 * Stand-in for the tab layout library's tab listener (not served here): a(position) is called
 * when the user picks a tab other than the current one.
 */
public interface b {
    void a(int position);
}
