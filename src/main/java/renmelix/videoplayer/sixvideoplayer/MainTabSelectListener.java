/*
 * Switches the main screen's content when a tab is chosen. It updates the activity's shared tab
 * fields and fragment, starts a fresh interstitial ad request, saves the chosen index as a
 * preference, and then asks the activity to show the fragment. It works only through
 * package-visible fields of the activity passed in.
 */
package renmelix.videoplayer.sixvideoplayer;

import android.util.Log;

import com.flyco.tablayout.listener.OnTabSelectListener;

import renmelix.videoplayer.sixvideoplayer.fragment.CategoryFragment;
import renmelix.videoplayer.sixvideoplayer.fragment.SearchFragment2;
import renmelix.videoplayer.sixvideoplayer.fragment.SortFragment;
import renmelix.videoplayer.sixvideoplayer.Model.PrefKeys;
import renmelix.videoplayer.sixvideoplayer.util.Formats;

final class MainTabSelectListener implements OnTabSelectListener {
  final sixvideoplayer_mainactivity activity;

  MainTabSelectListener(final sixvideoplayer_mainactivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onTabSelect(final int position) {

    // The branch is picked from the tab layout's current tab, while the stored indexes take the
    // callback's position. Each branch builds a new fragment, so a page's earlier state is not
    // carried over when the user switches back.
    if (activity.tabLayout.getCurrentTab() == 0) {

      activity.selectedTab = position;
      activity.tabIndex = position;
      activity.currentFragment = new SortFragment();
      activity.loadInterstitialAd();
    } else if (activity.tabLayout.getCurrentTab() == 1) {
      activity.selectedTab = position;
      activity.loadInterstitialAd();
      activity.tabIndex = position;
      activity.currentFragment = new CategoryFragment();
    } else if (activity.tabLayout.getCurrentTab() == 2) {
      activity.selectedTab = position;
      activity.loadInterstitialAd();
      activity.tabIndex = position;
      activity.currentFragment = new SearchFragment2();
    } else if (activity.tabLayout.getCurrentTab() == 3) {

    }
    // For any other tab, tabIndex and currentFragment keep their earlier values, so the saved
    // preference and the fragment shown are the previous ones.
    Formats.writePref(activity,
        PrefKeys.lastOpenedPageKey, activity.tabIndex);
    Log.i("onClick ", "menu");
    activity.showFragment(activity.currentFragment);
  }

}
