package renmelix.videoplayer.sixvideoplayer.tab;

/**
 * Holds a tab's title and icon resource ids; a(), b() and c() return them in that order.
 */
public final class TabEntity implements com.flyco.tablayout.a.a {
    public String title;
    public int selectedIcon;
    public int unselectedIcon;

    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }
    @Override
    public final String a() {
        return title;
    }

    @Override
    public final int b() {
        return selectedIcon;
    }

    @Override
    public final int c() {
        return unselectedIcon;
    }
}
