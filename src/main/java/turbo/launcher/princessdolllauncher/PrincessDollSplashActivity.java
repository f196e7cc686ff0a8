/*
 * Shows a splash screen that fetches ad settings from a server, stores them, and then lets the
 * user move on. onCreate styles the status bar, builds a wallpaper-offer dialog, hides the Go
 * button and calls fetchRemoteConfig. That method parses a reply of 46 "@"-separated fields into
 * the default SharedPreferences, falling back to resource strings or literals, then starts ad
 * loads and schedules navigateRunnable after 1000 ms. The runnable either reveals the Go button,
 * offering the wallpaper first if none was set, or opens the intro activity when permissions are
 * missing. Leaving the screen shows a splash ad through advanceSplashAdType, which rotates between
 * networks using keys kept in the same preferences.
 */
package turbo.launcher.princessdolllauncher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

import ads.AdBannerLoader;
import p6.ConnectionHelper;

import turbo.princessdolllauncher.constants.ApplicationLoader;
import turbo.princessdolllauncher.fragment.PrincessDollLauncherActivity;

import utils.AppSettings;

/**
 * A new instance starts with no focus and no elapsed delay. Every path that leaves the screen
 * calls finish after starting the next activity, so this activity is not kept on the back stack.
 */
@SuppressLint("NewApi")
public class PrincessDollSplashActivity extends Activity {
    /**
     * Mirrors the last value passed to onWindowFocusChanged. navigateRunnable reads it, so a pass
     * that fires while another window covers this one does nothing beyond setting delayElapsed.
     */
    boolean hasFocus = false;
    /**
     * Set to true after the first delayed run, even when that run already navigated. From then on,
     * each regain of focus schedules another pass, until the wallpaper offer is cancelled.
     */
    boolean delayElapsed = false;
    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main looper and posted runnables may touch views directly.
     */
    Handler handler = new Handler();
    // Navigates only once the window has focus; otherwise marks the delay as elapsed
    Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            // Without focus, for example while the wallpaper dialog is showing, this pass is
            // skipped and the next focus gain schedules another one.
            if (hasFocus) {
                // Runtime permissions only exist from API 23, so older devices always take this
                // branch. On newer devices without the permissions, the user is sent to the intro
                // activity instead.
                if (AppSettings.hasPermissions(getApplicationContext()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // isBgSet stays false until SetWallpaperTask finishes, so the wallpaper offer
                    // appears on every pass before that.
                    if (!prefs.getBoolean("isBgSet", false)) {
                        dialog.show();
                    }
                    // The button was set to GONE in onCreate. It becomes visible here whether or
                    // not the dialog was shown.
                    Button btnGo = (Button) findViewById(R.id.textViewGo);
                    btnGo.setVisibility(View.VISIBLE);
                    Button btnOk = (Button) findViewById(R.id.textViewGo);
                    // The order is to start the launcher activity, then show the splash ad, then
                    // finish, so Back from the launcher does not return to this screen.
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(PrincessDollSplashActivity.this, PrincessDollLauncherActivity.class);
                            startActivity(intent);
                            advanceSplashAdType();
                            finish();
                        }
                    });
                } else {
                    // Without permissions there is no Go button. The intro activity opens at once
                    // and the splash is finished.
                    Intent mainIntent = new Intent(getApplicationContext(), PrincessDollAppIntroActivity.class);
                    startActivity(mainIntent);
                    advanceSplashAdType();
                    finish();
                }
            }
            // This is set even when the pass navigated or was skipped, so onWindowFocusChanged
            // knows the first delay has passed and can schedule fresh passes.
            delayElapsed = true;
        }
    };
    /**
     * Created and shown in SetWallpaperTask.onPreExecute and dismissed in its onPostExecute. It is
     * null before the first wallpaper task.
     */
    ProgressDialog progressDialog;

    /**
     * The wallpaper-offer dialog, built once in onCreate and shown by the navigation runnables.
     */
    Dialog dialog;
    AdBannerLoader adManager;
    String baseUrl;



    /**
     * Every branch here ends in loadSplashAds() and scheduleNavigation(), so the screen always
     * moves on. Offline, or when the response can't be parsed, the settings already stored (or
     * their defaults) are used instead.
     */
    private void fetchRemoteConfig() {


        // Offline, the request is skipped and the settings already stored are used. The same ad
        // loading and navigation steps run in the else branch.
        if (ConnectionHelper.getInstance(getApplicationContext()).isConnected(getApplicationContext())) {

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The only request parameter. The server gets this app's package name under the key
            // "PName".
            params.put("PName", "" + getPackageName());
            String url = baseUrl + ConnectionHelper.endpoint + ".php";
            client.post("https://" + url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    // No settings are written on failure, so the ad loaders see whatever the last
                    // successful fetch stored, or their own defaults.
                    adManager.loadFullAds(getApplicationContext());
                    adManager.loadBannerAds(getApplicationContext());
                    adManager.loadNativeAds(getApplicationContext());
                    loadSplashAds();
                    scheduleNavigation();

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                    try {
                        // The reply is one "@"-separated line, and indexes 0 to 45 are read, so 46
                        // fields are expected. The limit -1 keeps trailing empty fields, so
                        // "a@b@@" gives 4 elements. A short reply throws
                        // ArrayIndexOutOfBoundsException and ends in the catch below.
                        String[] mainStrings = new String(bytes).split("@", -1);
                        // Every field is trimmed before use. " admob " is stored as "admob", while
                        // an empty or blank field stores "none". loadSplashAds matches no case on
                        // "none", so no splash ad loads.
                        if (!mainStrings[0].trim().equals("")) {
                            editor.putString("isSplash", mainStrings[0].trim());
                        } else {
                            editor.putString("isSplash", "none");
                        }
                        // Fields 1 to 4 are ad unit IDs. An empty field falls back to the ID built
                        // into the app's string resources.
                        if (!mainStrings[1].trim().equals("")) {
                            editor.putString("ABanner", mainStrings[1].trim());
                        } else {
                            editor.putString("ABanner", getResources().getString(R.string.Abanner));
                        }
                        if (!mainStrings[2].trim().equals("")) {
                            editor.putString("AFull", mainStrings[2].trim());
                        } else {
                            editor.putString("AFull", getResources().getString(R.string.Afull));
                        }
                        if (!mainStrings[3].trim().equals("")) {
                            editor.putString("ANative", mainStrings[3].trim());
                        } else {
                            editor.putString("ANative", getResources().getString(R.string.Anative));
                        }
                        if (!mainStrings[4].trim().equals("")) {
                            editor.putString("AReward", mainStrings[4].trim());
                        } else {
                            editor.putString("AReward", getResources().getString(R.string.AReward));
                        }
                        // Boolean.parseBoolean returns true only for "true", ignoring case. "TRUE"
                        // stores true, while "yes" or "1" store false, the same as an empty field.
                        if (!mainStrings[5].trim().equals("")) {
                            editor.putBoolean("isABannerShow", Boolean.parseBoolean(mainStrings[5].trim()));
                        } else {
                            editor.putBoolean("isABannerShow", false);
                        }
                        if (!mainStrings[6].trim().equals("")) {
                            editor.putBoolean("isAFullShow", Boolean.parseBoolean(mainStrings[6].trim()));
                        } else {
                            editor.putBoolean("isAFullShow", false);
                        }
                        if (!mainStrings[7].trim().equals("")) {
                            editor.putBoolean("isANativeShow", Boolean.parseBoolean(mainStrings[7].trim()));
                        } else {
                            editor.putBoolean("isANativeShow", false);
                        }
                        if (!mainStrings[8].trim().equals("")) {
                            editor.putBoolean("isARewardShow", Boolean.parseBoolean(mainStrings[8].trim()));
                        } else {
                            editor.putBoolean("isARewardShow", false);
                        }
                        // Fields 9 to 12 are a second group of unit IDs with their own resource
                        // fallbacks, and fields 13 to 16 are their show flags.
                        if (!mainStrings[9].trim().equals("")) {
                            editor.putString("FBanner", mainStrings[9].trim());
                        } else {
                            editor.putString("FBanner", getResources().getString(R.string.Fbanner));
                        }
                        if (!mainStrings[10].trim().equals("")) {
                            editor.putString("FFull", mainStrings[10].trim());
                        } else {
                            editor.putString("FFull", getResources().getString(R.string.Ffull));
                        }
                        if (!mainStrings[11].trim().equals("")) {
                            editor.putString("FNative", mainStrings[11].trim());
                        } else {
                            editor.putString("FNative", getResources().getString(R.string.Fnative));
                        }
                        if (!mainStrings[12].trim().equals("")) {
                            editor.putString("FBNativeBanner", mainStrings[12].trim());
                        } else {
                            editor.putString("FBNativeBanner", getResources().getString(R.string.Fnativebanner));
                        }
                        if (!mainStrings[13].trim().equals("")) {
                            editor.putBoolean("isFBannerShow", Boolean.parseBoolean(mainStrings[13].trim()));
                        } else {
                            editor.putBoolean("isFBannerShow", false);
                        }
                        if (!mainStrings[14].trim().equals("")) {
                            editor.putBoolean("isFFullShow", Boolean.parseBoolean(mainStrings[14].trim()));
                        } else {
                            editor.putBoolean("isFFullShow", false);
                        }
                        if (!mainStrings[15].trim().equals("")) {
                            editor.putBoolean("isFNativeShow", Boolean.parseBoolean(mainStrings[15].trim()));
                        } else {
                            editor.putBoolean("isFNativeShow", false);
                        }
                        if (!mainStrings[16].trim().equals("")) {
                            editor.putBoolean("isFBNativeBannerShow", Boolean.parseBoolean(mainStrings[16].trim()));
                        } else {
                            editor.putBoolean("isFBNativeBannerShow", false);
                        }
                        // Fields 17 to 32 mostly fall back to the literal "blank" rather than a
                        // resource. Field 20 is the exception, falling back to "nowatch".
                        if (!mainStrings[17].trim().equals("")) {
                            editor.putString("BackNative", mainStrings[17].trim());
                        } else {
                            editor.putString("BackNative", "blank");
                        }
                        if (!mainStrings[18].trim().equals("")) {
                            editor.putString("DeleteNatve", mainStrings[18].trim());
                        } else {
                            editor.putString("DeleteNatve", "blank");
                        }
                        if (!mainStrings[19].trim().equals("")) {
                            editor.putString("ShareNative", mainStrings[19].trim());
                        } else {
                            editor.putString("ShareNative", "blank");
                        }
                        if (!mainStrings[20].trim().equals("")) {
                            editor.putString("Reward", mainStrings[20].trim());
                        } else {
                            editor.putString("Reward", "nowatch");
                        }
                        if (!mainStrings[21].trim().equals("")) {
                            editor.putString("EditNative", mainStrings[21].trim());
                        } else {
                            editor.putString("EditNative", "blank");
                        }
                        if (!mainStrings[22].trim().equals("")) {
                            editor.putString("PreviewAds", mainStrings[22].trim());
                        } else {
                            editor.putString("PreviewAds", "blank");
                        }
                        if (!mainStrings[23].trim().equals("")) {
                            editor.putBoolean("ExportAds", Boolean.parseBoolean(mainStrings[23].trim()));
                        } else {
                            editor.putBoolean("ExportAds", false);
                        }
                        if (!mainStrings[24].trim().equals("")) {
                            editor.putString("ExportNative", mainStrings[24].trim());
                        } else {
                            editor.putString("ExportNative", "blank");
                        }
                        if (!mainStrings[25].trim().equals("")) {
                            editor.putBoolean("isFailLoad", Boolean.parseBoolean(mainStrings
                                    [25].trim()));
                        } else {
                            editor.putBoolean("isFailLoad", false);
                        }
                        if (!mainStrings[26].trim().equals("")) {
                            editor.putString("AllBanner", mainStrings[26].trim());
                        } else {
                            editor.putString("AllBanner", "blank");
                        }
                        if (!mainStrings[27].trim().equals("")) {
                            editor.putString("AllFull", mainStrings[27].trim());
                        } else {
                            editor.putString("AllFull", "blank");
                        }
                        if (!mainStrings[28].trim().equals("")) {
                            editor.putString("TreadingFull", mainStrings[28].trim());
                        } else {
                            editor.putString("TreadingFull", "blank");
                        }
                        if (!mainStrings[29].trim().equals("")) {
                            editor.putString("NewFull", mainStrings[29].trim());
                        } else {
                            editor.putString("NewFull", "blank");
                        }
                        if (!mainStrings[30].trim().equals("")) {
                            editor.putString("SpecialFull", mainStrings[30].trim());
                        } else {
                            editor.putString("SpecialFull", "blank");
                        }
                        if (!mainStrings[31].trim().equals("")) {
                            editor.putString("SuggestedFull", mainStrings[31].trim());
                        } else {
                            editor.putString("SuggestedFull", "blank");
                        }
                        if (!mainStrings[32].trim().equals("")) {
                            editor.putString("AnimatedFull", mainStrings[32].trim());
                        } else {
                            editor.putString("AnimatedFull", "blank");
                        }
                        if (!mainStrings[33].trim().equals("")) {
                            editor.putBoolean("ExportLegendAds", Boolean.parseBoolean(mainStrings[33].trim()));
                        } else {
                            editor.putBoolean("ExportLegendAds", false);
                        }
                        if (!mainStrings[34].trim().equals("")) {
                            editor.putBoolean("mainBackFull", Boolean.parseBoolean(mainStrings[34].trim()));
                        } else {
                            editor.putBoolean("mainBackFull", false);
                        }
                        if (!mainStrings[35].trim().equals("")) {
                            editor.putBoolean("isShowError", Boolean.parseBoolean(mainStrings[35].trim()));
                        } else {
                            editor.putBoolean("isShowError", false);
                        }

                        // Fields 36 and 37 are one more unit ID, with a resource fallback, and its
                        // show flag.
                        if (!mainStrings[36].trim().equals("")) {
                            editor.putString("AdXFull", mainStrings[36].trim());
                        } else {
                            editor.putString("AdXFull", getResources().getString(R.string.AdXfull));
                        }
                        if (!mainStrings[37].trim().equals("")) {
                            editor.putBoolean("isShowAdxFull", Boolean.parseBoolean(mainStrings
                                    [37].trim()));
                        } else {
                            editor.putBoolean("isShowAdxFull", false);
                        }

                        if (!mainStrings[38].trim().equals("")) {
                            editor.putString("MainFull", mainStrings[38].trim());
                        } else {
                            editor.putString("MainFull", "blank");
                        }
                        //AppOpenid
                        if (!mainStrings[39].trim().equals("")) {
                            // The stored app-open ID is read back after the commit below, when the
                            // app-open manager is updated.
                            editor.putString("AppOpenId", mainStrings[39].trim());
                        } else {
                            editor.putString("AppOpenId", getResources().getString(R.string.appOpen));
                        }
                        //isAppOpenShow
                        if (!mainStrings[40].trim().equals("")) {
                            editor.putBoolean("isShowAppOpen", Boolean.parseBoolean(mainStrings[40].trim()));
                        } else {
                            editor.putBoolean("isShowAppOpen", false);
                        }

                        // Fields 41 to 44 are a further banner and native ID pair with resource
                        // fallbacks, followed by their two show flags.
                        if (!mainStrings[41].trim().equals("")) {
                            editor.putString("AxBanner", mainStrings[41].trim());
                        } else {
                            editor.putString("AxBanner", getResources().getString(R.string.Axbanner));
                        }
                        if (!mainStrings[42].trim().equals("")) {
                            editor.putString("AxNative", mainStrings[42].trim());
                        } else {
                            editor.putString("AxNative", getResources().getString(R.string.Axnative));
                        }

                        if (!mainStrings[43].trim().equals("")) {
                            editor.putBoolean("isAxBannerShow", Boolean.parseBoolean(mainStrings[43].trim()));
                        } else {
                            editor.putBoolean("isAxBannerShow", false);
                        }
                        if (!mainStrings[44].trim().equals("")) {
                            editor.putBoolean("isAxNativeShow", Boolean.parseBoolean(mainStrings[44].trim()));
                        } else {
                            editor.putBoolean("isAxNativeShow", false);
                        }

                        // Index 45 is the highest index read, which is why a reply needs at least
                        // 46 fields. Extra fields are ignored.
                        if (!mainStrings[45].trim().equals("")) {
                            editor.putString("MainNative", mainStrings[45].trim());
                        } else {
                            editor.putString("MainNative", "none");
                        }

                        // Nothing is written until this point. If the catch runs instead, the puts
                        // made so far are dropped with the editor.
                        editor.commit();
                        editor.apply();

                        // This reads the flag just committed. When the flag is on, the manager's
                        // ID is replaced only if it differs from the raw field 39, and the
                        // replacement comes from the stored value, which is trimmed or the
                        // resource default. When the flag is off, the ID is set to the empty
                        // string.
                        if (prefs.getBoolean("isShowAppOpen", false)) {
                            if (!ApplicationLoader.appOpenManager.getAppOpenId().equals(mainStrings[39])) {
                                ApplicationLoader.appOpenManager.setAppOpenId(prefs.getString("AppOpenId", getResources().getString(R.string.appOpen)));
                            }
                        } else {
                            ApplicationLoader.appOpenManager.setAppOpenId("");
                        }
                        // These ad loads and the schedule run only after the commit, so they come
                        // after the new settings are stored.
                        adManager.loadFullAds(getApplicationContext());
                        adManager.loadBannerAds(getApplicationContext());
                        adManager.loadNativeAds(getApplicationContext());
                        loadSplashAds();
                        scheduleNavigation();
                    } catch (Exception e) {
                        // An unusable reply: a new editor without the puts made so far, then the
                        // same steps as when no reply comes.
                        editor = prefs.edit();
                        // Reuses the failure handler directly, so a bad reply takes the same path
                        // as a network error.
                        onFailure(statusCode, headers, bytes, e);
                    }

                }
            });
        } else {
            adManager.loadFullAds(getApplicationContext());
            adManager.loadBannerAds(getApplicationContext());
            adManager.loadNativeAds(getApplicationContext());
            loadSplashAds();
            scheduleNavigation();
        }

    }

    /**
     * Starts loading the splash ads named by "isSplash". "both" loads two sources, "ad-fb" loads
     * two, and "triple" loads all three. "true" behaves like "admob". The default "blank", "none"
     * or any other value loads nothing. advanceSplashAdType later shows from the same sources.
     */
    private void loadSplashAds() {
        if (prefs.getString("isSplash", "blank").equals("admob")) {
            adManager.loadAdmobSplash(PrincessDollSplashActivity.this, getApplicationContext());
        } else if (prefs.getString("isSplash", "blank").equals("fb")) {
            adManager.loadFacebookSplash(PrincessDollSplashActivity.this, getApplicationContext());
        } else if (prefs.getString("isSplash", "blank").equals("adx")) {
            adManager.loadAdxSplash(PrincessDollSplashActivity.this, getApplicationContext());
        } else if (prefs.getString("isSplash", "blank").equals("both")) {
            adManager.loadAdmobSplash(PrincessDollSplashActivity.this, getApplicationContext());
            adManager.loadAdxSplash(PrincessDollSplashActivity.this, getApplicationContext());
        } else if (prefs.getString("isSplash", "blank").equals("ad-fb")) {
            adManager.loadAdmobSplash(PrincessDollSplashActivity.this, getApplicationContext());
            adManager.loadFacebookSplash(PrincessDollSplashActivity.this, getApplicationContext());
        } else if (prefs.getString("isSplash", "blank").equals("triple")) {
            adManager.loadAdxSplash(PrincessDollSplashActivity.this, getApplicationContext());
            adManager.loadAdmobSplash(PrincessDollSplashActivity.this, getApplicationContext());
            adManager.loadFacebookSplash(PrincessDollSplashActivity.this, getApplicationContext());
        } else if (prefs.getString("isSplash", "blank").equals("true")) {
            adManager.loadAdmobSplash(PrincessDollSplashActivity.this, getApplicationContext());
        }
    }

    /**
     * Shows one splash ad for the current "isSplash" value. Single-source values show and return
     * without writing anything. "both" and "ad-fb" alternate on the boolean "isSplashAds", which
     * defaults to true. For example, the first call shows the first source and stores false, and
     * the next call shows the second source and stores true. "triple" cycles "isSplashAdsData"
     * through admob, then adx, then fb, then back to admob.
     */
    private void advanceSplashAdType() {
        if (prefs.getString("isSplash", "blank").equals("admob")) {
            adManager.showAdmobSplash();
            return;
        } else if (prefs.getString("isSplash", "blank").equals("fb")) {
            adManager.showFacebookSplash();
            return;
        } else if (prefs.getString("isSplash", "blank").equals("adx")) {
            adManager.showAdxSplash();
            return;
        } else if (prefs.getString("isSplash", "blank").equals("both")) {
            if (prefs.getBoolean("isSplashAds", true)) {
                adManager.showAdmobSplash();
                editor.putBoolean("isSplashAds", false);
            } else {
                adManager.showAdxSplash();
                editor.putBoolean("isSplashAds", true);
            }
        } else if (prefs.getString("isSplash", "blank").equals("ad-fb")) {
            if (prefs.getBoolean("isSplashAds", true)) {
                adManager.showAdmobSplash();
                editor.putBoolean("isSplashAds", false);
            } else {
                adManager.showFacebookSplash();
                editor.putBoolean("isSplashAds", true);
            }
        } else if (prefs.getString("isSplash", "blank").equals("triple")) {
            // If "isSplashAdsData" holds any value other than the three checked here, nothing is
            // shown and the stored value is never changed.
            if (prefs.getString("isSplashAdsData", "admob").equals("admob")) {
                adManager.showAdmobSplash();
                editor.putString("isSplashAdsData", "adx");

            } else if (prefs.getString("isSplashAdsData", "admob").equals("adx")) {
                adManager.showAdxSplash();
                editor.putString("isSplashAdsData", "fb");
            } else if (prefs.getString("isSplashAdsData", "admob").equals("fb")) {
                adManager.showFacebookSplash();
                editor.putString("isSplashAdsData", "admob");
            }
        } else if (prefs.getString("isSplash", "blank").equals("true")) {
            adManager.showAdmobSplash();
            return;
        } else {
            return;
        }
        // Only the rotating cases reach this point, so the stored turn survives into the next
        // launch of the splash.
        editor.commit();
        editor.apply();
    }

    /**
     * Posts whatever navigateRunnable and handler the fields hold at the time of the call. Each
     * branch of fetchRemoteConfig calls this once.
     */
    public void scheduleNavigation() {
        handler.postDelayed(navigateRunnable, 1000);

    }

    @Override
    public void onBackPressed() {
        try {
            // Cancels a pass still waiting, so no activity is started after Back has left the
            // splash.
            handler.removeCallbacks(navigateRunnable);
        } catch (Exception e) {

        }
        super.onBackPressed();
    }


    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.view.Window window = this.getWindow();

        try {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists from API 21. It is needed for
            // setStatusBarColor below to take effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

// clear FLAG_TRANSLUCENT_STATUS flag:
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

// finally change the color
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


        // The layout must be set before the findViewById call on textViewGo further down and in
        // the runnables.
        setContentView(R.layout.balloonactivity_splash);
        delayElapsed = false;
        hasFocus = false;
        // prefs and editor must exist before fetchRemoteConfig, because its callbacks and
        // loadSplashAds read and write them.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        // The host comes from a resource string with "encode", "X", "x", "Y", "y" and "T" removed,
        // in that order. For example, "abXcTd" becomes "abcd".
        baseUrl = getString(R.string.base_url).replace("encode", "").replace("X", "").replace("x", "").replace("Y", "").replace("y", "").replace("T", "");
        adManager = new AdBannerLoader(getApplicationContext());
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ballooncustom_dialog);
        // The dialog offers no way out by Back, but a touch outside closes it without running
        // either button handler, so delayElapsed keeps its current value.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // These views belong to the dialog's own layout, so they are found through the dialog
        // window rather than the activity.
        TextView text = (TextView) dialogWindow.findViewById(R.id.tvname);
        TextView txtQuestion = (TextView) dialogWindow.findViewById(R.id.tvquestion);
        Button buttonOk = (Button) dialogWindow.findViewById(R.id.buttonAccept);
        Button btnCancel = (Button) dialogWindow.findViewById(R.id.buttonCancel);
        buttonOk.setText("Ok");
        btnCancel.setText("CANCEl");
        text.setText("Change Wallpaper");
        txtQuestion.setText("Do you want to change Wallpaper ?");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing returns focus to the window. delayElapsed is set back to false so that
                // no later pass offers the wallpaper again; the Go button stays.
                delayElapsed = false;
                dialog.dismiss();
            }
        });
        // The dialog is dismissed before the task starts. The task's onPreExecute then shows the
        // progress dialog in its place.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new SetWallpaperTask().execute();
            }
        });
        // Hidden until a navigation pass runs, so the user cannot leave before the settings are
        // fetched or the fetch fails.
        Button btnGo = (Button) findViewById(R.id.textViewGo);
        btnGo.setVisibility(View.GONE);
        // This comes last because the callbacks use prefs, editor, adManager and dialog, and all
        // of them are set above.
        fetchRemoteConfig();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Focus changes when dialogs open or close and when the activity goes to the background and
     * back. Once the first delay has passed, each gain schedules a new pass 1000 ms later, and the
     * Cancel button turns this off by clearing delayElapsed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Stored before the check below so that the original runnable, if it is still pending,
        // sees the current focus.
        this.hasFocus = hasFocus;

        if (delayElapsed && hasFocus) {
            // Replacing the fields means that onBackPressed and scheduleNavigation act on this
            // handler and runnable from now on, so a pass still pending is cancelled first.
            handler.removeCallbacks(navigateRunnable);
            handler = new Handler();
            // Unlike the field's first runnable, this one does not test hasFocus or set
            // delayElapsed. delayElapsed therefore stays true and every later focus gain replaces
            // it again.
            navigateRunnable = new Runnable() {
                public void run() {
                    if (AppSettings.hasPermissions(getApplicationContext()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        if (!prefs.getBoolean("isBgSet", false)) {
                            dialog.show();
                        }
                        Button btnGo = (Button) findViewById(R.id.textViewGo);
                        btnGo.setVisibility(View.VISIBLE);
                        Button btnOk = (Button) findViewById(R.id.textViewGo);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(PrincessDollSplashActivity.this, PrincessDollLauncherActivity.class);
                                startActivity(intent);
                                advanceSplashAdType();
                                finish();
                            }
                        });
                    } else {
                        Intent mainIntent = new Intent(getApplicationContext(), PrincessDollAppIntroActivity.class);
                        startActivity(mainIntent);
                        advanceSplashAdType();
                        finish();
                    }
                }
            };
            handler.postDelayed(navigateRunnable, 1000);
        }
    }


    /**
     * Sets the bundled drawable as the device wallpaper off the main thread, with a progress
     * dialog shown meanwhile, and then records that it was done.
     */
    class SetWallpaperTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                int resId = R.drawable.bg;  // This is the resource ID of the bg
                WallpaperManager wm = WallpaperManager.getInstance(PrincessDollSplashActivity.this);
                // The full drawable is decoded in the background thread and handed to the system
                // wallpaper service. An IOException is only printed, and the task still continues
                // to onPostExecute.
                Bitmap bm = BitmapFactory.decodeResource(getResources(), resId);
                wm.setBitmap(bm);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Stored in onPostExecute whatever doInBackground did, so later navigation passes stop
            // showing the wallpaper offer.
            editor.putBoolean("isBgSet", true);
            editor.commit();
            editor.apply();
            // A splash ad is shown once the wallpaper step ends, which also moves the rotation
            // keys one step on.
            advanceSplashAdType();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread inside execute, before doInBackground starts, so the field
            // is set before onPostExecute reads it.
            progressDialog = new ProgressDialog(PrincessDollSplashActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
