/*
 * Full-screen screen with a single All Folder tab whose content area shows a CategoryFragment.
 * onCreate starts loading an interstitial ad; its listener shows a spinner once the ad loads and
 * shows the ad 400 ms later. It then builds the tab bar from parallel title and icon arrays,
 * starts SetupService and shows the first fragment. The tab listener saves the selected position
 * to preferences and replaces the fragment in R.id.container. Back opens MainActivity.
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
import renmelix.videoplayer.sixvideoplayer.fragment.CategoryFragment;
import renmelix.videoplayer.sixvideoplayer.service.SetupService;
import renmelix.videoplayer.sixvideoplayer.util.Formats;

import java.util.ArrayList;

/**
 * A single-tab screen labelled All Folder. It opens with a CategoryFragment and loads an
 * interstitial ad.
 */
public class sixvideoplayer_allfolder extends AppCompatActivity {

    public static volatile boolean keepScreenOn;
    int tabIndex;
    Toolbar toolbar;
    KProgressHUD progressDialog;
    InterstitialAd interstitialAd;
    private View decorView;
    CommonTabLayout tabLayout;
    /**
     * titles, selectedIcons and unselectedIcons are indexed together, so all three must keep the
     * same length.
     */
    private String[] titles = {"All Folder"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private int[] unselectedIcons = {R.mipmap.allfolder};
    private int[] selectedIcons = {R.mipmap.sallfolder};
    Fragment currentFragment = null;
    String currentTitle = "";
    int selectedPosition;
    /**
     * replace removes whatever fragment sits in R.id.container and adds this one, so one page is
     * shown at a time. A null fragment leaves the container unchanged.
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
        // On API 23 and later, request code 1 asks whether the app may draw overlays.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity and closes this screen, instead of simply popping back to the
        // previous one.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_topdrawer);

        // Loading starts as soon as the screen is created; the listener below decides what happens
        // when the ad arrives.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public final void onAdLoaded() {
                // The spinner covers the screen for the 400 ms before the ad appears. The field
                // holds it so that the delayed runnable can dismiss it.
                progressDialog = KProgressHUD.create(sixvideoplayer_allfolder.this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Showing Ad").show();
                // Hide the progress indicator and show the ad after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // The ad is shown only if it still reports as loaded when the delay ends.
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

        context = this;
        activity = this;
        PreferenceManager.getDefaultSharedPreferences(this).getBoolean("MyPrefs", true);
        for (String str : titles) {
            // One SimpleCardFragment per title, labelled for example "Switch ViewPager All
            // Folder".
            this.fragments.add(SimpleCardFragment.newInstance("Switch ViewPager " + str));
        }
        for (int i = 0; i < titles.length; i++) {
            // Each tab entry pairs a title with the selected and unselected icons at the same
            // index.
            this.tabEntities.add(new TabEntity(titles[i], selectedIcons[i], unselectedIcons[i]));
        }
        decorView = getWindow().getDecorView();
        // The tab bar is found through the decor view, which holds the layout set above.
        tabLayout = decorView.findViewById(R.id.tl_3);
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public final void onTabSelect(int position) {


                // The position and fragment change only when the current tab index is 1. Otherwise
                // selectedPosition and currentFragment keep their values, and the same fragment
                // instance goes to showFragment again.
                if (tabLayout.getCurrentTab() == 1) {
                    sixvideoplayer_allfolder.this.tabIndex = position;
                    selectedPosition  = position;
                    currentFragment = new CategoryFragment();
                    toolbar.setTitle(" All Folder");
                } else {
                    tabLayout.getCurrentTab();
                }

                // Formats.writePref saves the position under lastOpenedPageKey on every tab
                // selection, whichever branch ran.
                Formats.writePref(sixvideoplayer_allfolder.this, PrefKeys.lastOpenedPageKey, selectedPosition);
                Log.i("onClick ", "menu");
                showFragment(currentFragment);
            }
        });
        // SetupService is started each time this screen is created.
        startService(new Intent(this, SetupService.class));
        // This is the initial page: position 0 with a CategoryFragment.
        selectedPosition = 0;
        currentFragment = new CategoryFragment();
        showFragment(currentFragment);

        // The same window setup as BaseActivity, repeated here because this class extends
        // AppCompatActivity. It reads BaseActivity's static keepScreenOn, not this class's own
        // field.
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
