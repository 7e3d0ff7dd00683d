/*
 * Hosts the main screen as a full-screen window, starting on the sort fragment with tabIndex 0.
 * Tab selections go to MainTabSelectListener, which changes the shared tab fields and then calls
 * showFragment and loadInterstitialAd back on this activity. The activity also starts a background
 * setup service when it is created. It requests an interstitial ad at start and when any of the
 * first three tabs is chosen. Back opens another main activity instead of closing.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kaopiz.kprogresshud.KProgressHUD;

import renmelix.videoplayer.sixvideoplayer.fragment.SortFragment;
import renmelix.videoplayer.sixvideoplayer.tab.TabEntity;
import renmelix.videoplayer.sixvideoplayer.service.SetupService;

import java.util.ArrayList;

/**
 * Main screen: a three-tab bar over a fragment container. MainTabSelectListener reads and
 * writes tabLayout, tabIndex, selectedTab and currentFragment directly, so those fields must stay
 * package-visible.
 */
public class sixvideoplayer_mainactivity extends AppCompatActivity {
    private Activity activity;
    private Context host;
    private Context context = this;
    private View decorView;
    Fragment currentFragment=null;
    /**
     * tabIndex is the value saved as the last opened page; the tab listener sets both fields.
     */
    int tabIndex, selectedTab;
    CommonTabLayout tabLayout;
    String title="";

    private String[] tabTitles = new String[]{"All Video","Folder","SEARCH"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private int[] tabIcons = {R.mipmap.allvideo, R.mipmap.allfolder,R.mipmap.search};
    private int[] tabIconsSelected = {R.mipmap.sallvideo, R.mipmap.sallfolder,R.mipmap.ssearch};

    private InterstitialAd interstitialAd;
    private KProgressHUD progressHud;
    private Handler handler;

    public sixvideoplayer_mainactivity(){
        handler=new Handler();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_mainactivity);
        loadInterstitialAd();
        host = this;
        activity = this;

        PreferenceManager.getDefaultSharedPreferences(this).getBoolean("MyPrefs", true);
        for (String tabTitle : tabTitles) {
            // The title, icon and selected-icon arrays are matched by index, so they must have the
            // same length; the loop runs over tabTitles.length.
            fragments.add(SimpleCardFragment.newInstance("Switch ViewPager " + tabTitle));
        }
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], tabIconsSelected[i], tabIcons[i]));
        }
        decorView = getWindow().getDecorView();
        tabLayout = decorView.findViewById(R.id.tl_3);
        tabLayout.setTabData(tabEntities);
        // onTabSelect reads tabLayout, so it has to be assigned, as it is on the lines above,
        // before the listener can run.
        tabLayout.setOnTabSelectListener(new MainTabSelectListener(this));
        // Runs on every creation of this activity, including recreation after a configuration
        // change such as rotation.
        startService(new Intent(this, SetupService.class));
        tabIndex = 0;

        // Matches the tabIndex of 0 set just above.
        currentFragment =new SortFragment();
        showFragment(currentFragment);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The flag is read from BaseActivity, not from this class's own keepScreenOn field.
        if (BaseActivity.keepScreenOn) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }

    }
    public static volatile boolean keepScreenOn = false;

    /**
     * Each call builds a new InterstitialAd and replaces the field. The listener callbacks read
     * the field, so a callback still pending from an older request acts on the newest ad object.
     */
    final void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public final void onAdLoaded() {
                // The indicator stays up for 400 ms. progressHud.dismiss() runs before the ad
                // check, so the indicator is dismissed on both branches.
                progressHud = KProgressHUD.create(sixvideoplayer_mainactivity.this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Showing Ad").show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressHud.dismiss();

                            // If no ad is loaded when the 400 ms delay ends, a new request is made
                            // instead of showing anything.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            } else {
                                AdRequest adRequest = new AdRequest.Builder().build();
                                interstitialAd.loadAd(adRequest);
                            }

                    }
                }, 400);
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {

                Log.i("admob", "onAdFailedToLoad");
                Log.i("admob", "error code " + Integer.toString(errorCode));

                // A failed request is sent again at once, with no delay between attempts.
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public final void onAdClosed() {
            }

        });

    }

    /**
     * A null fragment is ignored. replace removes whatever the container held, and commit
     * schedules the change rather than applying it immediately.
     */
    protected final void showFragment(Fragment fragment) {

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment).commit();
        }

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.canDrawOverlays(this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity and finishes this screen instead of taking the default back
        // action.
        Intent i=new Intent(this,MainActivity.class);
        startActivity(i);
        finish();
    }
}
