/*
 * Lets the user pick an icon shape and previews it on the launcher's first app page. onCreate
 * loads the preferences and the ad loader, fills the native ad slot, and copies the first page of
 * PrincessDollLauncherActivity.appPages into a grid. It then checks the radio that matches the
 * stored shape, and only after that attaches the three listeners. When its radio turns on, each
 * listener stores its shape number, rebuilds the grid adapter so the preview redraws, and
 * broadcasts THEME_UPDATE_ACTION. showNativeAd picks an ad network from the "DeleteNatve"
 * preference, and in the combined modes it stores whose turn comes next.
 */
package turbo.princessdolllauncher.features;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeBannerAdView;

import java.util.ArrayList;

import ads.AdBannerLoader;
import adapters.ThemeGridAdapter;
import utils.AppSettings;
import model.AppInfo;

import turbo.launcher.princessdolllauncher.R;
import turbo.princessdolllauncher.fragment.PrincessDollLauncherActivity;

@SuppressLint("NewApi") public class PrincessDollThemeSelectionActivity extends Activity{

    /**
     * A separate list holding the launcher's first page, taken once in onCreate; every listener
     * rebuilds its adapter over this same list.
     */
    ArrayList<AppInfo> items;
    GridView gridView;
    ThemeGridAdapter adapter;
    Context context;
    RadioButton noneRadio;
    RadioButton squareRadio;
    RadioButton circleRadio;

    SharedPreferences prefs;
    /**
     * A single editor created in onCreate and reused by every showNativeAd call; the values it
     * stages are written by its commit and apply.
     */
    SharedPreferences.Editor prefsEditor;
    AdBannerLoader adManager;

    // "both", "ad-fb" and "triple" rotate through the ad networks on each call
    private void showNativeAd(RelativeLayout adContent) {

        // The mode comes from "DeleteNatve". The single-network modes load the same network on
        // every call.
        if(prefs.getString("DeleteNatve", "blank").equals("admob")) {


            adManager.loadAdmobNative(getApplicationContext(), this, adContent, true);

        }
        else
        if(prefs.getString("DeleteNatve", "blank").equals("fb")) {


            adManager.loadFacebookNativeBanner(getApplicationContext(), this, adContent, NativeBannerAdView.Type.HEIGHT_100, false);

        }
        else
        if(prefs.getString("DeleteNatve", "blank").equals("adx")) {


            adManager.loadAdxNative(getApplicationContext(), this, adContent, true);

        }
        else
        if(prefs.getString("DeleteNatve", "blank").equals("both")) {

            // Alternates on "DeleteNatveAd", which defaults to true: the first call loads admob
            // and stores false, the next loads adx and stores true, and so on.
            if(!prefs.getBoolean("DeleteNatveAd", true)){



                adManager.loadAdxNative(getApplicationContext(), this, adContent, true);
                prefsEditor.putBoolean("DeleteNatveAd", true);

            }
            else{

                adManager.loadAdmobNative(getApplicationContext(), this, adContent, true);

                prefsEditor.putBoolean("DeleteNatveAd", false);
            }

            prefsEditor.commit();
            prefsEditor.apply();



        }
        else
        if(prefs.getString("DeleteNatve", "blank").equals("ad-fb")) {

            // Shares the "DeleteNatveAd" flag with the "both" mode: true loads admob and false
            // loads the fb native banner.
            if(!prefs.getBoolean("DeleteNatveAd", true)){



                adManager.loadFacebookNativeBanner(getApplicationContext(), this, adContent, NativeBannerAdView.Type.HEIGHT_100, false);
                prefsEditor.putBoolean("DeleteNatveAd", true);

            }
            else{

                adManager.loadAdmobNative(getApplicationContext(), this, adContent, true);

                prefsEditor.putBoolean("DeleteNatveAd", false);
            }

            prefsEditor.commit();
            prefsEditor.apply();

        }
        else
        if(prefs.getString("DeleteNatve", "blank").equals("triple")) {



            // The cycle is kept in "DeleteNatveAdData", which defaults to "admob": admob stores
            // adx, adx stores fb, and fb stores admob. Any other stored value loads nothing and
            // writes nothing.
            if(prefs.getString("DeleteNatveAdData", "admob").equals("admob")) {

                prefsEditor.putString("DeleteNatveAdData", "adx");
                adManager.loadAdmobNative(getApplicationContext(), this, adContent, true);

            }
            else
            if(prefs.getString("DeleteNatveAdData", "admob").equals("adx")) {

                prefsEditor.putString("DeleteNatveAdData", "fb");
                adManager.loadAdxNative(getApplicationContext(), this, adContent, true);

            }
            else
            if(prefs.getString("DeleteNatveAdData", "admob").equals("fb")) {

                prefsEditor.putString("DeleteNatveAdData", "admob");
                adManager.loadFacebookNativeBanner(getApplicationContext(), this, adContent, NativeBannerAdView.Type.HEIGHT_100, false);

            }

            prefsEditor.apply();
            prefsEditor.commit();



        }
        else
        {
            // An unset ("blank") or unknown mode removes the ad slot from the layout.
            adContent.setVisibility(View.GONE);
        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window w = getWindow();
        // setStatusBarColor exists from API 21. The bar-background flag must be set and the
        // translucent flag cleared for the transparent color to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        }

        setContentView(R.layout.balloonactivity_theme_selection);

        // prefs, prefsEditor and adManager must be assigned before showNativeAd, which uses all
        // three.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        adManager = new AdBannerLoader(getApplicationContext());
        showNativeAd((RelativeLayout) findViewById(R.id.adContent));

        context = this;

        gridView = (GridView) this.findViewById(R.id.vgv);
        gridView.setVisibility(View.VISIBLE);


        items = new ArrayList<AppInfo>();
        // Needs appPages to already hold at least one page; the preview shows only that first
        // page.
        for(int i=0; i < PrincessDollLauncherActivity.appPages.get(0).size(); i++)
            items.add(PrincessDollLauncherActivity.appPages.get(0).get(i));

        noneRadio = (RadioButton) this.findViewById(R.id.radioNone);
        circleRadio = (RadioButton) this.findViewById(R.id.radioCircle);
        squareRadio = (RadioButton) this.findViewById(R.id.radioSquare);

        // A stored value of 0, 1 or 2 checks none, circle or square; any other value checks none
        // of them here.
        int themeSelection = AppSettings.getIconShape(context);
        switch(themeSelection){
            case 0:
                noneRadio.setChecked(true);
                break;
            case 1:
                circleRadio.setChecked(true);
                break;
            case 2:
                squareRadio.setChecked(true);
                break;
        }

        adapter = new ThemeGridAdapter(this, items);
        gridView.setAdapter(adapter);

        // The listeners are attached after the initial setChecked, so restoring the stored shape
        // does not write the setting, rebuild the grid or broadcast.
        noneRadio.setOnCheckedChangeListener(new NoneListener());
        circleRadio.setOnCheckedChangeListener(new CircleListener());
        squareRadio.setOnCheckedChangeListener(new SquareListener());
    }

    @Override
    protected void onPause(){
        super.onPause();
        System.gc();
    }

    class NoneListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
            System.gc();
            // Only a callback with isChecked true acts; a false one does nothing.
            if(isChecked){
                AppSettings.setThemeSelection(0, context);
                // A new adapter over the same items makes the grid rebind every cell after the new
                // value is stored. The broadcast then reaches any receiver of THEME_UPDATE_ACTION.
                adapter = new ThemeGridAdapter(PrincessDollThemeSelectionActivity.this, items);
                gridView.setAdapter(adapter);
                sendBroadcast(new Intent(PrincessDollLauncherActivity.THEME_UPDATE_ACTION));
            }
        }
    }

    /**
     * Behaves like NoneListener, but stores shape value 1.
     */
    class CircleListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
            if(isChecked){
                AppSettings.setThemeSelection(1, context);
                adapter = new ThemeGridAdapter(PrincessDollThemeSelectionActivity.this, items);
                gridView.setAdapter(adapter);
                sendBroadcast(new Intent(PrincessDollLauncherActivity.THEME_UPDATE_ACTION));
            }
        }
    }

    /**
     * Behaves like NoneListener, but stores shape value 2.
     */
    class SquareListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
            if(isChecked){
                AppSettings.setThemeSelection(2, context);
                adapter = new ThemeGridAdapter(PrincessDollThemeSelectionActivity.this, items);
                gridView.setAdapter(adapter);
                sendBroadcast(new Intent(PrincessDollLauncherActivity.THEME_UPDATE_ACTION));
            }
        }
    }

}
