/*
 * Shows a grid of 40 bundled wallpaper drawables and opens the tapped one in
 * PrincessDollWallpaperViewActivity, with ads placed around that flow. onCreate reads the default
 * shared preferences, where the string keys "MainNative" and "MainFull" choose which ad networks
 * to use. It places a native ad at once and preloads interstitials. Interstitials are shown on
 * taps of even-indexed tiles and, if "mainBackFull" is true, on back. For multi-network settings,
 * the rotation position is written back to the same preferences, so it carries over between visits
 * and app launches.
 */
package turbo.princessdolllauncher.wallpapar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeBannerAdView;

import com.squareup.picasso.Picasso;

import ads.AdBannerLoader;

import turbo.launcher.princessdolllauncher.R;

public class PrincessDollWallpaperBgActivity extends Activity {
    /**
     * Static, so the last tapped grid index is shared by all instances for the life of the
     * process; it stays -1 until a tile is tapped.
     */
    public static int selectedPosition = -1;
    /**
     * Also static; set to true on the first tile tap and never reset in this class.
     */
    public static boolean wallpaperPicked = false;
    private GridView gridView;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    AdBannerLoader adHelper;

    /**
     * Grid order equals array order, so grid position n shows wallpaper_(n+1), and the same index
     * is used to look up the id passed on.
     */
    int[] wallpaperIds = { R.drawable.wallpaper_01,
            R.drawable.wallpaper_02, R.drawable.wallpaper_03,
            R.drawable.wallpaper_04, R.drawable.wallpaper_05,
            R.drawable.wallpaper_06 ,R.drawable.wallpaper_07,
            R.drawable.wallpaper_08, R.drawable.wallpaper_09,
            R.drawable.wallpaper_10, R.drawable.wallpaper_11,
            R.drawable.wallpaper_12 ,R.drawable.wallpaper_13,
            R.drawable.wallpaper_14, R.drawable.wallpaper_15,
            R.drawable.wallpaper_16, R.drawable.wallpaper_17,
            R.drawable.wallpaper_18 ,R.drawable.wallpaper_19,
            R.drawable.wallpaper_20, R.drawable.wallpaper_21,
            R.drawable.wallpaper_22, R.drawable.wallpaper_23,
            R.drawable.wallpaper_24 ,R.drawable.wallpaper_25,
            R.drawable.wallpaper_26, R.drawable.wallpaper_27,
            R.drawable.wallpaper_28, R.drawable.wallpaper_29,
            R.drawable.wallpaper_30 ,R.drawable.wallpaper_31,
            R.drawable.wallpaper_32, R.drawable.wallpaper_33,
            R.drawable.wallpaper_34, R.drawable.wallpaper_35,
            R.drawable.wallpaper_36 ,R.drawable.wallpaper_37,
            R.drawable.wallpaper_38, R.drawable.wallpaper_39,
            R.drawable.wallpaper_40};

    /**
     * Adapter whose only data is the array of drawable ids; getCount drives how many tiles the
     * grid asks for.
     */
    public class WallpaperAdapter extends BaseAdapter {
        int[] wallpaperIds;
        Context context;
        LayoutInflater inflater;

        public WallpaperAdapter(Context context, int[] wallpaperIds) {
            this.context = context;
            this.wallpaperIds = wallpaperIds;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.wallpaperIds.length;
        }

        @Override
        public Object getItem(int position) {
            // No item objects are exposed; callers get the wallpaper through the position instead,
            // as the click listener does.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh tile layout is inflated on every call, and the album_image view inside it
            // receives the picture.
            View view = inflater.inflate(R.layout.balloonwallpaper_view,
                    null);
            ImageView imageView = (ImageView) view
                    .findViewById(R.id.album_image);
            // Picasso loads the resource asynchronously and scales it to the ImageView's bounds,
            // cropping to fill. The launcher icon shows while loading and also if the load fails.
            Picasso.with(context).load(wallpaperIds[position]).fit().centerCrop().placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(imageView);
            return view;
        }
    }

    /**
     * Preloads interstitials for the networks named by "MainFull", so that rotateFullAd has
     * something to show later. Multi-network values load each of their networks; any other value,
     * including the default "blank", loads nothing.
     */
    private void loadFullAds() {
        if (prefs.getString("MainFull", "blank").equals("admob")) {
            adHelper.loadAdmobInterstitial(this, getApplicationContext());
        } else if (prefs.getString("MainFull", "blank").equals("fb")) {
            adHelper.loadFacebookInterstitial(this, getApplicationContext());
        } else if (prefs.getString("MainFull", "blank").equals("adx")) {
            adHelper.loadAdxInterstitial(this, getApplicationContext());
        } else if (prefs.getString("MainFull", "blank").equals("both")) {
            adHelper.loadAdmobInterstitial(this, getApplicationContext());
            adHelper.loadAdxInterstitial(this, getApplicationContext());
        } else if (prefs.getString("MainFull", "blank").equals("ad-fb")) {
            adHelper.loadAdmobInterstitial(this, getApplicationContext());
            adHelper.loadFacebookInterstitial(this, getApplicationContext());
        } else if (prefs.getString("MainFull", "blank").equals("triple")) {
            adHelper.loadAdxInterstitial(this, getApplicationContext());
            adHelper.loadAdmobInterstitial(this, getApplicationContext());
            adHelper.loadFacebookInterstitial(this, getApplicationContext());
        }
    }

    /**
     * Fills the given container with one native ad chosen by "MainNative". Any value that is not
     * listed, including the default "blank", hides the container instead.
     */
    private void showNativeAd(RelativeLayout relativeLayout) {
        if (prefs.getString("MainNative", "blank").equals("admob")) {
            adHelper.loadAdmobNative(getApplicationContext(), PrincessDollWallpaperBgActivity.this, relativeLayout, true);
        } else if (prefs.getString("MainNative", "blank").equals("fb")) {
            adHelper.loadFacebookNativeBanner(getApplicationContext(), PrincessDollWallpaperBgActivity.this, relativeLayout, NativeBannerAdView.Type.HEIGHT_100, false);
        } else if (prefs.getString("MainNative", "blank").equals("adx")) {
            adHelper.loadAdxNative(getApplicationContext(), PrincessDollWallpaperBgActivity.this, relativeLayout, true);
        } else if (prefs.getString("MainNative", "blank").equals("both")) {
            // Alternation for "both": "MainNativeAd" defaults to true, so the first visit loads
            // AdMob and stores false, the next loads Adx and stores true, and so on. "ad-fb" below
            // works the same way with Facebook in place of Adx.
            if (!prefs.getBoolean("MainNativeAd", true)) {
                adHelper.loadAdxNative(getApplicationContext(), PrincessDollWallpaperBgActivity.this, relativeLayout, true);
                prefsEditor.putBoolean("MainNativeAd", true);
            } else {
                adHelper.loadAdmobNative(getApplicationContext(), PrincessDollWallpaperBgActivity.this, relativeLayout, true);
                prefsEditor.putBoolean("MainNativeAd", false);
            }
            // The toggled flag is persisted here, which is what makes the next visit pick the
            // other network.
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("MainNative", "blank").equals("ad-fb")) {
            if (!prefs.getBoolean("MainNativeAd", true)) {
                adHelper.loadFacebookNativeBanner(getApplicationContext(), PrincessDollWallpaperBgActivity.this, relativeLayout, NativeBannerAdView.Type.HEIGHT_100, false);
                prefsEditor.putBoolean("MainNativeAd", true);
            } else {
                adHelper.loadAdmobNative(getApplicationContext(), PrincessDollWallpaperBgActivity.this, relativeLayout, true);
                prefsEditor.putBoolean("MainNativeAd", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("MainNative", "blank").equals("triple")) {
            // Three-way cycle admob → adx → fb → admob, starting at admob when the key is unset. A
            // stored value outside these three loads nothing and leaves the key unchanged.
            if (prefs.getString("MainNativeAdData", "admob").equals("admob")) {
                adHelper.loadAdmobNative(getApplicationContext(), PrincessDollWallpaperBgActivity.this, relativeLayout, true);
                prefsEditor.putString("MainNativeAdData", "adx");
            } else if (prefs.getString("MainNativeAdData", "admob").equals("adx")) {
                adHelper.loadAdxNative(getApplicationContext(), PrincessDollWallpaperBgActivity.this, relativeLayout, true);
                prefsEditor.putString("MainNativeAdData", "fb");
            } else if (prefs.getString("MainNativeAdData", "admob").equals("fb")) {
                adHelper.loadFacebookNativeBanner(getApplicationContext(), PrincessDollWallpaperBgActivity.this, relativeLayout, NativeBannerAdView.Type.HEIGHT_100, false);
                prefsEditor.putString("MainNativeAdData", "admob");
            }
            prefsEditor.apply();
            prefsEditor.commit();
        } else {
            relativeLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Shows an interstitial preloaded by loadFullAds. It uses its own keys ("MainFullAds",
     * "MainFullAdsData"), so this rotation advances independently of the native one.
     */
    private void rotateFullAd() {
        // Single-network settings only show, keeping no state. "both" and "ad-fb" alternate
        // through "MainFullAds" in the same way as the native logic, and "triple" cycles through
        // "MainFullAdsData".
        if (prefs.getString("MainFull", "blank").equals("admob")) {
            adHelper.showAdmobInterstitial();
        } else if (prefs.getString("MainFull", "blank").equals("fb")) {
            adHelper.showFacebookInterstitial();
        } else if (prefs.getString("MainFull", "blank").equals("adx")) {
            adHelper.showAdxInterstitial();
        } else if (prefs.getString("MainFull", "blank").equals("both")) {
            // With the default of true, the first show is AdMob (storing false) and the second is
            // Adx (storing true).
            if (!prefs.getBoolean("MainFullAds", true)) {
                adHelper.showAdxInterstitial();
                prefsEditor.putBoolean("MainFullAds", true);
            } else {
                adHelper.showAdmobInterstitial();
                prefsEditor.putBoolean("MainFullAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("MainFull", "blank").equals("ad-fb")) {
            if (!prefs.getBoolean("MainFullAds", true)) {
                adHelper.showFacebookInterstitial();
                prefsEditor.putBoolean("MainFullAds", true);
            } else {
                adHelper.showAdmobInterstitial();
                prefsEditor.putBoolean("MainFullAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("MainFull", "blank").equals("triple")) {
            if (prefs.getString("MainFullAdsData", "admob").equals("admob")) {
                adHelper.showAdmobInterstitial();
                prefsEditor.putString("MainFullAdsData", "adx");
            } else if (prefs.getString("MainFullAdsData", "admob").equals("adx")) {
                adHelper.showAdxInterstitial();
                prefsEditor.putString("MainFullAdsData", "fb");
            } else if (prefs.getString("MainFullAdsData", "admob").equals("fb")) {
                adHelper.showFacebookInterstitial();
                prefsEditor.putString("MainFullAdsData", "admob");
            }
            prefsEditor.commit();
            prefsEditor.apply();
        }
    }


    @Override
    public void onBackPressed() {
        // Defaults to false, so the back ad is off unless a preference enables it. The activity is
        // finished by super either way.
        if (prefs.getBoolean("mainBackFull",false)) {
            rotateFullAd();
        }
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balloonactivity_wallpaper_bg);

        // Both prefs and prefsEditor must be set before showNativeAd and loadFullAds, since both
        // read them. The single editor is reused for every rotation write.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        // Must exist before the ad calls below, which all go through it.
        adHelper = new AdBannerLoader(getApplicationContext());
        showNativeAd((RelativeLayout) findViewById(R.id.adContent));
        loadFullAds();

        gridView = (GridView) findViewById(R.id.grid);
        gridView.setAdapter(new WallpaperAdapter(this, wallpaperIds));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Records the choice in the static fields before leaving this screen.
                wallpaperPicked = true;
                selectedPosition = position;
                Intent intent = new Intent(PrincessDollWallpaperBgActivity.this,
                        PrincessDollWallpaperViewActivity.class);
                // The extra named "POSITION" actually carries the drawable resource id, not the
                // index; the view activity passes it straight to setImageResource.
                intent.putExtra("POSITION", wallpaperIds[position]);
                startActivity(intent);
                // Even indexes only: taps on tiles 0, 2, 4 … (the 1st, 3rd, 5th in the grid) show
                // an interstitial, while odd ones do not.
                if ((position % 2) == 0) {
                    rotateFullAd();
                }
            }
        });

        // The on-screen back button goes through onBackPressed, so it gets the same optional ad
        // and then finishes.
        findViewById(R.id.ivbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
