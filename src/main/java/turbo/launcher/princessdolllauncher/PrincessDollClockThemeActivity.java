/*
 * Shows twelve clock styles in a grid. A tap stores that style's face, hour, minute and
 * second-hand drawables through AppSettings, then leaves the screen. Banner and interstitial ads
 * are chosen by string values in the default SharedPreferences. Leaving the screen may show an
 * interstitial. onCreate must set prefs, prefsEditor and adLoader before the ad methods run.
 * setupClockGrid can run earlier because its listener reads prefs only when tapped.
 */
package turbo.launcher.princessdolllauncher;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;

import ads.AdBannerLoader;
import common.ClockThemeAdapter;

import ads.AdPlacement;

import utils.AppSettings;

public class PrincessDollClockThemeActivity extends Activity {
    AdBannerLoader adLoader;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    GridView clockGrid;

    /**
     * The five arrays are parallel: index i in each belongs to the same style. They must keep the
     * same length and order, because one grid position indexes all of them. Only clockIcons
     * reaches the adapter, so its length sets how many positions can be tapped.
     */
    int[] clockIcons = new int[] {
            R.drawable.ic_1, R.drawable.ic_2, R.drawable.ic_3, R.drawable.ic_4,
            R.drawable.ic_5, R.drawable.ic_6, R.drawable.ic_7, R.drawable.ic_8,
            R.drawable.ic_9, R.drawable.ic_10, R.drawable.ic_11, R.drawable.ic_12
    };

    int[] clockColors = new int[] {
            R.drawable.c1, R.drawable.c2, R.drawable.c3, R.drawable.c4,
            R.drawable.c5, R.drawable.c6, R.drawable.c7, R.drawable.c8,
            R.drawable.c9, R.drawable.c10, R.drawable.c11, R.drawable.c12
    };

    int[] secondHandImages = new int[] {
            R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4,
            R.drawable.s5, R.drawable.s6, R.drawable.s7, R.drawable.s8,
            R.drawable.s9, R.drawable.s10, R.drawable.s11, R.drawable.s12
    };

    int[] minuteHandImages = new int[] {
            R.drawable.m1, R.drawable.m2, R.drawable.m3, R.drawable.m4,
            R.drawable.m5, R.drawable.m6, R.drawable.m7, R.drawable.m8,
            R.drawable.m9, R.drawable.m10, R.drawable.m11, R.drawable.m12
    };

    int[] hourHandImages = new int[] {
            R.drawable.h1, R.drawable.h2, R.drawable.h3, R.drawable.h4,
            R.drawable.h5, R.drawable.h6, R.drawable.h7, R.drawable.h8,
            R.drawable.h9, R.drawable.h10, R.drawable.h11, R.drawable.h12
    };

    // Picks the banner network from "AllBanner"; "both"/"ad-fb" alternate and "triple" rotates between networks
    private void loadBannerAd(RelativeLayout adBannerContainer) {
        // "blank" is the fallback when the key is missing. It and any unrecognised value match no
        // branch, so the last branch hides the container.
        if (prefs.getString("AllBanner", "blank").equals("admob")) {
            adLoader.loadAdmobBanner(getApplicationContext(), adBannerContainer, AdPlacement.BANNER, false);
        } else if (prefs.getString("AllBanner", "blank").equals("fb")) {
            adLoader.loadFacebookBanner(getApplicationContext(), adBannerContainer, false, AdSize.BANNER_HEIGHT_90);
        } else if (prefs.getString("AllBanner", "blank").equals("adx")) {
            adLoader.loadAdxBanner(getApplicationContext(), adBannerContainer, AdPlacement.BANNER, false);
        } else if (prefs.getString("AllBanner", "blank").equals("both")) {
            // "AllBannerAds" defaults to true, so the first visit in "both" mode loads the admob
            // banner and stores false. The next visit loads adx and stores true. The flag is
            // persisted, so the alternation continues across visits to this screen.
            if (prefs.getBoolean("AllBannerAds", true)) {
                adLoader.loadAdmobBanner(getApplicationContext(), adBannerContainer, AdPlacement.BANNER, false);
                prefsEditor.putBoolean("AllBannerAds", false);
            } else {
                adLoader.loadAdxBanner(getApplicationContext(), adBannerContainer, AdPlacement.BANNER, false);
                prefsEditor.putBoolean("AllBannerAds", true);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("AllBanner", "blank").equals("ad-fb")) {
            // Uses the same "AllBannerAds" flag as "both", but alternates admob with the Facebook
            // banner at 90dp height.
            if (prefs.getBoolean("AllBannerAds", true)) {
                adLoader.loadAdmobBanner(getApplicationContext(), adBannerContainer, AdPlacement.BANNER, false);
                prefsEditor.putBoolean("AllBannerAds", false);
            } else {
                adLoader.loadFacebookBanner(getApplicationContext(), adBannerContainer, false, AdSize.BANNER_HEIGHT_90);
                prefsEditor.putBoolean("AllBannerAds", true);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("AllBanner", "blank").equals("triple")) {
            // "AllBannerAdsData" cycles admob → adx → fb → admob, and its default makes admob
            // first. The next value is written before loading. If some other string is stored, no
            // branch matches, no banner loads and the key is left unchanged.
            if (prefs.getString("AllBannerAdsData", "admob").equals("admob")) {
                prefsEditor.putString("AllBannerAdsData","adx");
                adLoader.loadAdmobBanner(getApplicationContext(), adBannerContainer, AdPlacement.BANNER, false);
            } else if (prefs.getString("AllBannerAdsData", "admob").equals("adx")) {
                prefsEditor.putString("AllBannerAdsData","fb");
                adLoader.loadAdxBanner(getApplicationContext(), adBannerContainer, AdPlacement.BANNER, false);
            } else if (prefs.getString("AllBannerAdsData", "admob").equals("fb")) {
                prefsEditor.putString("AllBannerAdsData","admob");
                adLoader.loadFacebookBanner(getApplicationContext(), adBannerContainer, false, AdSize.BANNER_HEIGHT_90);
            }
            prefsEditor.apply();
        } else {
            adBannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Preloads interstitials for the networks that rotateFullScreenAds might show under the same
     * "TreadingFull" mode. The mixed modes load every network involved because the choice between
     * them is made only at show time. "blank" or an unknown value loads nothing.
     */
    private void loadFullScreenAds() {
        if (prefs.getString("TreadingFull", "blank").equals("admob")) {
            adLoader.loadAdmobInterstitial(this, getApplicationContext());
        } else if (prefs.getString("TreadingFull", "blank").equals("fb")) {
            adLoader.loadFacebookInterstitial(this, getApplicationContext());
        } else if (prefs.getString("TreadingFull", "blank").equals("adx")) {
            adLoader.loadAdxInterstitial(this, getApplicationContext());
        } else if (prefs.getString("TreadingFull", "blank").equals("both")) {
            adLoader.loadAdmobInterstitial(this, getApplicationContext());
            adLoader.loadAdxInterstitial(this, getApplicationContext());
        } else if (prefs.getString("TreadingFull", "blank").equals("ad-fb")) {
            adLoader.loadAdmobInterstitial(this, getApplicationContext());
            adLoader.loadFacebookInterstitial(this, getApplicationContext());
        } else if (prefs.getString("TreadingFull", "blank").equals("triple")) {
            adLoader.loadAdxInterstitial(this, getApplicationContext());
            adLoader.loadAdmobInterstitial(this, getApplicationContext());
            adLoader.loadFacebookInterstitial(this, getApplicationContext());
        }
    }

    private void setupClockGrid() {
        // The adapter receives only the icon IDs. The clicked position i is then used to look up
        // the matching entries in the other arrays.
        ClockThemeAdapter clockThemeAdapter = new ClockThemeAdapter(getApplicationContext(), clockIcons);
        clockGrid.setAdapter(clockThemeAdapter);
        clockGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Toast.makeText(PrincessDollClockThemeActivity.this, "Clock has been set.", Toast.LENGTH_SHORT).show();
                // All four settings are taken from the same index. For example, tapping the third
                // cell (i = 2) stores c3, m3, s3 and h3.
                AppSettings.setClockColor(clockColors[i], PrincessDollClockThemeActivity.this);
                AppSettings.setMinuteHand(minuteHandImages[i], PrincessDollClockThemeActivity.this);
                AppSettings.setSecondHand(secondHandImages[i], PrincessDollClockThemeActivity.this);
                AppSettings.setHourHand(hourHandImages[i], PrincessDollClockThemeActivity.this);
                // Leaves through onBackPressed rather than finish(), so a chosen style gets the
                // same interstitial check as the back button.
                PrincessDollClockThemeActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Rotates like loadBannerAd but uses its own keys, "TreadingFullAds" and
     * "TreadingFullAdsData". As a result, banner and interstitial rotations advance independently
     * of each other.
     */
    private void rotateFullScreenAds() {
        if (prefs.getString("TreadingFull", "blank").equals("admob")) {
            adLoader.showAdmobInterstitial();
        } else if (prefs.getString("TreadingFull", "blank").equals("fb")) {
            adLoader.showFacebookInterstitial();
        } else if (prefs.getString("TreadingFull", "blank").equals("adx")) {
            adLoader.showAdxInterstitial();
        } else if (prefs.getString("TreadingFull", "blank").equals("both")) {
            // The flag defaults to true, so the first interstitial in "both" mode is admob. After
            // that, each call flips between admob and adx.
            if (prefs.getBoolean("TreadingFullAds", true)) {
                adLoader.showAdmobInterstitial();
                prefsEditor.putBoolean("TreadingFullAds", false);
            } else {
                adLoader.showAdxInterstitial();
                prefsEditor.putBoolean("TreadingFullAds", true);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("TreadingFull", "blank").equals("ad-fb")) {
            if (prefs.getBoolean("TreadingFullAds", true)) {
                adLoader.showAdmobInterstitial();
                prefsEditor.putBoolean("TreadingFullAds", false);
            } else {
                adLoader.showFacebookInterstitial();
                prefsEditor.putBoolean("TreadingFullAds", true);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("TreadingFull", "blank").equals("triple")) {
            // Cycles admob → adx → fb → admob, showing the current network before storing the
            // next. An unrecognised stored value shows nothing and leaves the key unchanged. The
            // commit and apply calls still run with no pending edit.
            if (prefs.getString("TreadingFullAdsData", "admob").equals("admob")) {
                adLoader.showAdmobInterstitial();
                prefsEditor.putString("TreadingFullAdsData","adx");
            } else if (prefs.getString("TreadingFullAdsData", "admob").equals("adx")) {
                adLoader.showAdxInterstitial();
                prefsEditor.putString("TreadingFullAdsData","fb");
            } else if (prefs.getString("TreadingFullAdsData", "admob").equals("fb")) {
                adLoader.showFacebookInterstitial();
                prefsEditor.putString("TreadingFullAdsData","admob");
            }
            prefsEditor.commit();
            prefsEditor.apply();
        }
    }

    @Override
    public void onBackPressed() {
        // "mainBackFull" defaults to false, so no interstitial appears unless that key was set to
        // true. The screen closes either way through super.onBackPressed().
        if (prefs.getBoolean("mainBackFull", false)) {
            rotateFullScreenAds();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balloonactivity_clock_theme);
        clockGrid = findViewById(R.id.clockgrid);
        setupClockGrid();
        // prefs and prefsEditor are first assigned here. loadBannerAd, loadFullScreenAds and
        // onBackPressed all read them, so these lines must stay ahead of those calls.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // Loading starts here so the interstitials can be ready by the time onBackPressed tries to
        // show one.
        adLoader = new AdBannerLoader(getApplicationContext());
        loadBannerAd(findViewById(R.id.adContent));
        loadFullScreenAds();
        // The on-screen back button goes through onBackPressed, so it follows the same
        // "mainBackFull" ad rule as the system Back key.
        findViewById(R.id.ivbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrincessDollClockThemeActivity.this.onBackPressed();
            }
        });
    }
}
