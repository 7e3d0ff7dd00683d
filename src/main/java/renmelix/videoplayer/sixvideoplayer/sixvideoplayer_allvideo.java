/*
 * Full-screen screen with a single All Video tab whose content area shows a SortFragment. onCreate
 * starts loading an interstitial ad; its listener shows a spinner once the ad loads and shows the
 * ad 400 ms later. It then builds the tab bar from parallel title and icon arrays, starts
 * SetupService and shows the first fragment. Selecting the tab saves its position to preferences
 * and puts a fresh SortFragment into R.id.container. Back opens MainActivity.
 */
package renmelix.videoplayer.sixvideoplayer;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kaopiz.kprogresshud.KProgressHUD;

import renmelix.videoplayer.sixvideoplayer.Model.PrefKeys;
import renmelix.videoplayer.sixvideoplayer.tab.TabEntity;
import renmelix.videoplayer.sixvideoplayer.fragment.SortFragment;
import renmelix.videoplayer.sixvideoplayer.service.SetupService;
import renmelix.videoplayer.sixvideoplayer.util.Formats;

import java.util.ArrayList;

public class sixvideoplayer_allvideo extends AppCompatActivity {

    public static volatile boolean keepScreenOn;
    int tabIndex;
    Toolbar toolbar;
    KProgressHUD progressDialog;
    InterstitialAd interstitialAd;
    private View decorView;
    CommonTabLayout tabLayout;
    /**
     * titles, selectedIcons and unselectedIcons are read at the same index, so all three must keep
     * the same length.
     */
    private String[] titles = {"All Video"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private int[] unselectedIcons = {R.mipmap.allvideo};
    private int[] selectedIcons = {R.mipmap.sallvideo};
    Fragment currentFragment = null;
    String currentTitle = "";
    int selectedPosition;
    /**
     * Swaps out whatever sits in R.id.container, so a single page shows at a time; null leaves the
     * container as it is.
     */
    protected final void showFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    private Context context;
    private Activity activity;
    private Context self = this;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 on API 23 or later asks whether the app may draw overlays.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity and finishes this screen instead of returning to the previous
        // one.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Bound to the main thread because the activity is created there. The ad listener below makes
     * its own Handler for the delay.
     */
    private Handler handler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are set before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_topdrawer);
        context = this;
        activity = this;
        PreferenceManager.getDefaultSharedPreferences(this).getBoolean("MyPrefs", true);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading begins as the screen is created; the listener set below handles the outcome.
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public final void onAdLoaded() {
                // The spinner stays up for 400 ms before the ad; the field lets the delayed
                // runnable dismiss it.
                progressDialog = KProgressHUD.create(sixvideoplayer_allvideo.this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Showing Ad").show();
                // Hide the progress indicator and show the ad after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // The ad is shown only if it still reports as loaded after the delay.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } 
                    }
                }, 400);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        for (String str : titles) {
            // One card fragment per title, labelled for example "Switch ViewPager All Video".
            this.fragments.add(SimpleCardFragment.newInstance("Switch ViewPager " + str));
        }
        for (int i = 0; i < titles.length; i++) {
            // Each tab entry takes the title and both icons found at the same index.
            this.tabEntities.add(new TabEntity(titles[i], selectedIcons[i], unselectedIcons[i]));
        }
        decorView = getWindow().getDecorView();
        // The tab bar is looked up through the decor view, which contains the layout set above.
        tabLayout = decorView.findViewById(R.id.tl_3);
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public final void onTabSelect(int position) {


                // Tab 0 is the only tab, so selecting it takes this branch. The layout has no
                // toolbar, so the title goes to the screen itself.
                if (tabLayout.getCurrentTab() == 0) {
                    sixvideoplayer_allvideo.this.tabIndex = position;
                    selectedPosition  = position;
                    // A new SortFragment is built on each selection, so nothing from the previous
                    // instance carries over.
                    currentFragment = new SortFragment();
                    setTitle("All Video");
                } else {
                    tabLayout.getCurrentTab();
                }
                // Formats.writePref stores the position under lastOpenedPageKey after every
                // selection.
                Formats.writePref(sixvideoplayer_allvideo.this, PrefKeys.lastOpenedPageKey, selectedPosition);
                Log.i("onClick ", "menu");
                showFragment(currentFragment);
            }
        });
        // SetupService is started whenever this screen is created.
        startService(new Intent(this, SetupService.class));
        // The first page is position 0 with a SortFragment, shown before the user touches the tab
        // bar.
        selectedPosition = 0;
        currentFragment = new SortFragment();
        showFragment(currentFragment);

        // Repeats BaseActivity's window setup because this class extends AppCompatActivity. It
        // checks BaseActivity's static keepScreenOn, not this class's own field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (BaseActivity.keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
