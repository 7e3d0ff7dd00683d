/*
 * Adapts a title and two icon resource ids to the flyco tab layout's CustomTabEntity interface, so
 * each tab can be drawn with separate selected and unselected icons.
 */
package renmelix.videoplayer.sixvideoplayer.tab;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * Holds a tab's title and icon resource ids; getTabTitle(), getTabSelectedIcon() and getTabUnselectedIcon() return them.
 */
public final class TabEntity implements CustomTabEntity {
    /**
     * The fields are public and mutable, and the getters return their current values.
     */
    public String title;
    public int selectedIcon;
    public int unselectedIcon;

    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }
    @Override
    public final String getTabTitle() {
        return title;
    }

    @Override
    public final int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public final int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
