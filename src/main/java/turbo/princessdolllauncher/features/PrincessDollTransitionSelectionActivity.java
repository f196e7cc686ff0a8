/*
 * Previews page-switch animations on the launcher's app pages and lets the user pick one. onCreate
 * loads the preferences and the ad loader, fills the native ad slot, and preloads interstitials.
 * It also wires the label that opens a dropdown of transitionNames, and builds a ViewPager with
 * one PageFragment per entry in PrincessDollLauncherActivity.appPages. selectTransition applies
 * the transformer for an index, stores that index, refreshes the label and dismisses the dropdown,
 * so the dropdown must have been opened first. Interstitials picked by "SpecialFull" are shown
 * each time the dropdown opens and, when "mainBackFull" is set, on back. The combined ad modes
 * keep whose turn comes next in the preferences.
 */
package turbo.princessdolllauncher.features;

import transforms.AccordionTransformer;
import transforms.CubeInTransformer;
import transforms.CubeOutTransformer;
import transforms.DepthPageTransformer;
import transforms.BackgroundToForegroundTransformer;
import transforms.ForegroundToBackgroundTransformer;
import transforms.RotateDownTransformer;
import transforms.RotateUpTransformer;
import transforms.ScaleInOutTransformer;
import transforms.TabletTransformer;
import transforms.ZoomOutSlideTransformer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.NativeBannerAdView;

import java.util.ArrayList;

import ads.AdBannerLoader;
import adapters.PageGridAdapter;
import utils.AppSettings;
import dropdown.DropdownAdapter;
import model.AppInfo;
import theme.ThemeHelper;

import turbo.launcher.princessdolllauncher.R;
import turbo.princessdolllauncher.fragment.PrincessDollLauncherActivity;

@SuppressLint("NewApi")
public class PrincessDollTransitionSelectionActivity  extends FragmentActivity {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    AdBannerLoader adManager;
    Dialog dropdownDialog;

    private TransitionPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    TextView transitionText;
    /**
     * Index i names the transformer that case i in selectTransition sets, and it is the value
     * AppSettings stores; for example, 4 is ForegroundToBackgroundTransformer in both places.
     * Reordering one without the other makes the label and the animation disagree.
     */
    String transitionNames[] = {"AccordionTransformer", "CubeInTransformer", "CubeOutTransformer", "DepthPageTransformer",
            "ForegroundToBackgroundTransformer","BackgroundToForegroundTransformer", "RotateDownTransformer", "RotateUpTransformer",
            "ScaleInOutTransformer", "TabletTransformer", "ZoomOutSlideTransformer"};

    Context context;
    public static PrincessDollTransitionSelectionActivity instance;



    private void setupDropdown(){

        // The label looks up the stored index in transitionNames, so the stored value must lie
        // between 0 and 10. It reads through context, which onCreate assigns before calling
        // setupDropdown.
        transitionText = (TextView) findViewById(R.id.txt_fontcolor);
        transitionText.setText(transitionNames[AppSettings.getTransition(context)]);

        transitionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap and kept in dropdownDialog for
                // selectTransition to dismiss; the field stays null until the first tap.
                dropdownDialog = new Dialog(PrincessDollTransitionSelectionActivity.this, 5);
                dropdownDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dropdownDialog.setContentView(R.layout.balloondropdown_spinner);

                ListView lv = (ListView)dropdownDialog.findViewById(R.id.list);
                DropdownAdapter pListAdap = new DropdownAdapter(PrincessDollTransitionSelectionActivity.this, transitionNames);
                lv.setAdapter(pListAdap);
                dropdownDialog.show();

                // An interstitial is shown on every dropdown open, after the dialog is shown. The
                // network depends on "SpecialFull" and the stored turn.
                showSpecialFullAd();

            }
        });



    }



    /**
     * Preloads every network the current "SpecialFull" mode can show, so the one whose turn comes
     * up in showSpecialFullAd is ready. Combined modes load two or three networks. An unset or
     * unknown mode loads nothing.
     */
    private void loadFullAds() {

        if (prefs.getString("SpecialFull", "blank").equals("admob")) {

            adManager.loadAdmobInterstitial(this, getApplicationContext());
            
        }
        else
        if (prefs.getString("SpecialFull", "blank").equals("fb")) {

            adManager.loadFacebookInterstitial(this, getApplicationContext());

        }
        else
        if (prefs.getString("SpecialFull", "blank").equals("adx")) {

            adManager.loadAdxInterstitial(this, getApplicationContext());

        }
        else
        if (prefs.getString("SpecialFull", "blank").equals("both")) {

            adManager.loadAdmobInterstitial(this, getApplicationContext());
            adManager.loadAdxInterstitial(this, getApplicationContext());
        }
        else
        if (prefs.getString("SpecialFull", "blank").equals("ad-fb")) {


            adManager.loadAdmobInterstitial(this, getApplicationContext());
            adManager.loadFacebookInterstitial(this, getApplicationContext());

        }
        else
        if (prefs.getString("SpecialFull", "blank").equals("triple")) {

            adManager.loadAdxInterstitial(this, getApplicationContext());
            adManager.loadAdmobInterstitial(this, getApplicationContext());
            adManager.loadFacebookInterstitial(this, getApplicationContext());


        }


    }

    // "both", "ad-fb" and "triple" rotate through the ad networks on each call
    private void loadShareNativeAd(RelativeLayout adContent) {

        // The mode comes from "ShareNative". The single-network modes load the same network on
        // every call.
        if(prefs.getString("ShareNative", "blank").equals("admob")) {


            adManager.loadAdmobNative(getApplicationContext(), this, adContent, true);

        }
        else
        if(prefs.getString("ShareNative", "blank").equals("fb")) {


            adManager.loadFacebookNativeBanner(getApplicationContext(), this, adContent, NativeBannerAdView.Type.HEIGHT_100, false);

        }
        else
        if(prefs.getString("ShareNative", "blank").equals("adx")) {


            adManager.loadAdxNative(getApplicationContext(), this, adContent, true);

        }
        else
        if(prefs.getString("ShareNative", "blank").equals("both")) {

            // Alternates on "ShareNativeAd", which defaults to true: the first call loads admob
            // and stores false, and the next loads adx and stores true.
            if(!prefs.getBoolean("ShareNativeAd", true)){



                adManager.loadAdxNative(getApplicationContext(), this, adContent, true);
                prefsEditor.putBoolean("ShareNativeAd", true);

            }
            else{

                adManager.loadAdmobNative(getApplicationContext(), this, adContent, true);

                prefsEditor.putBoolean("ShareNativeAd", false);
            }

            prefsEditor.commit();
            prefsEditor.apply();



        }
        else
        if(prefs.getString("ShareNative", "blank").equals("ad-fb")) {

            // Shares the "ShareNativeAd" flag with the "both" mode: true loads admob and false
            // loads the fb native banner.
            if(!prefs.getBoolean("ShareNativeAd", true)){



                adManager.loadFacebookNativeBanner(getApplicationContext(), this, adContent, NativeBannerAdView.Type.HEIGHT_100, false);
                prefsEditor.putBoolean("ShareNativeAd", true);

            }
            else{

                adManager.loadAdmobNative(getApplicationContext(), this, adContent, true);

                prefsEditor.putBoolean("ShareNativeAd", false);
            }

            prefsEditor.commit();
            prefsEditor.apply();

        }
        else
        if(prefs.getString("ShareNative", "blank").equals("triple")) {



            // The cycle is kept in "ShareNativeAdData", which defaults to admob: admob stores adx,
            // adx stores fb, and fb stores admob. Any other stored value loads nothing and writes
            // nothing.
            if(prefs.getString("ShareNativeAdData", "admob").equals("admob")) {

                prefsEditor.putString("ShareNativeAdData", "adx");
                adManager.loadAdmobNative(getApplicationContext(), this, adContent, true);

            }
            else
            if(prefs.getString("ShareNativeAdData", "admob").equals("adx")) {

                prefsEditor.putString("ShareNativeAdData", "fb");
                adManager.loadAdxNative(getApplicationContext(), this, adContent, true);

            }
            else
            if(prefs.getString("ShareNativeAdData", "admob").equals("fb")) {

                prefsEditor.putString("ShareNativeAdData", "admob");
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

    private void showSpecialFullAd() {


        // Reads the same "SpecialFull" key as loadFullAds, so the network shown is one that
        // onCreate preloaded. An unset or unknown mode shows nothing.
        if (prefs.getString("SpecialFull", "blank").equals("admob")) {

            adManager.showAdmobInterstitial();

        }
        else
        if(prefs.getString("SpecialFull", "blank").equals("fb")) {


          adManager.showFacebookInterstitial();

        }
        else
        if(prefs.getString("SpecialFull", "blank").equals("adx")) {


          adManager.showAdxInterstitial();

        }
        else
        if (prefs.getString("SpecialFull", "blank").equals("both")) {

            // The turn flag is "SpecialFullAds", which defaults to true: the first call shows
            // admob and stores false, and the next shows adx and stores true.
            if (!prefs.getBoolean("SpecialFullAds", true)) {


                adManager.showAdxInterstitial();
                prefsEditor.putBoolean("SpecialFullAds", true);


            } else {

                adManager.showAdmobInterstitial();

                prefsEditor.putBoolean("SpecialFullAds", false);
            }

            prefsEditor.commit();
            prefsEditor.apply();




        }
        else
        if (prefs.getString("SpecialFull", "blank").equals("ad-fb")) {

            // Uses the same flag and default as the "both" mode, alternating admob (true) with fb
            // (false).
            if (!prefs.getBoolean("SpecialFullAds", true)) {


                adManager.showFacebookInterstitial();
                prefsEditor.putBoolean("SpecialFullAds", true);


            } else {

                adManager.showAdmobInterstitial();

                prefsEditor.putBoolean("SpecialFullAds", false);
            }

            prefsEditor.commit();
            prefsEditor.apply();

        }
        else
        if (prefs.getString("SpecialFull", "blank").equals("triple")) {



            // The turn is kept in "SpecialFullAdsData", which defaults to admob. Showing admob
            // stores adx, showing adx stores fb, and showing fb stores admob. Any other value
            // shows nothing.
            if (prefs.getString("SpecialFullAdsData", "admob").equals("admob")) {

                adManager.showAdmobInterstitial();
                prefsEditor.putString("SpecialFullAdsData", "adx");

            }
            else
            if (prefs.getString("SpecialFullAdsData", "admob").equals("adx")) {

                adManager.showAdxInterstitial();
                prefsEditor.putString("SpecialFullAdsData", "fb");

            }
            else
            if (prefs.getString("SpecialFullAdsData", "admob").equals("fb")) {


                adManager.showFacebookInterstitial();
                prefsEditor.putString("SpecialFullAdsData", "admob");


            }

            prefsEditor.commit();
            prefsEditor.apply();



        }



    }

    @Override
    public void onBackPressed() {


        // Back shows an interstitial only when "mainBackFull" is true (it defaults to false), and
        // it does so before the default back handling runs.
        if (prefs.getBoolean("mainBackFull", false)) {

            showSpecialFullAd();

        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A public static handle to the most recently created instance. It is replaced on each
        // onCreate and cleared in onDestroy.
        instance = this;
        Window w = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        }

        setContentView(R.layout.balloonactivity_transition_selection);

        // prefs, prefsEditor and adManager must be assigned before the two ad calls below.
        // loadFullAds preloads so that showSpecialFullAd has ads to show later.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        adManager = new AdBannerLoader(getApplicationContext());
        loadShareNativeAd((RelativeLayout) findViewById(R.id.adContent));
        loadFullAds();
        context = this;

        pagerAdapter = new TransitionPagerAdapter(getSupportFragmentManager());

        // Must run after context is assigned, because it reads the stored transition through
        // context.
        setupDropdown();

        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        // The preview starts with the stored transition that the label shows.
        ThemeHelper.applyTheme(this, viewPager);

            // Starts on the first page and keeps two pages on each side alive, so neighbouring
            // fragments are built before a swipe reveals them.
            viewPager.setCurrentItem(0);
            viewPager.setOffscreenPageLimit(2);

    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if it still points to this activity, so a newer instance
        // that replaced it is not wiped.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Static so the framework can recreate it after a configuration change; the page index travels
     * in its arguments rather than in a field.
     */
    public static class PageFragment extends Fragment {
        public ViewGroup rootView;
        GridView gridView;
        ArrayList<AppInfo> items;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView =  (ViewGroup) inflater.inflate(
                    R.layout.balloonapp_grid_layout, container, false);
            // EXTRA_POSITION is 1-based because getItem stores position+1, hence pageNumber - 1 below.
            // For example, pager position 0 is stored as 1 and reads appPages.get(0).
            final int pageNumber = getArguments().getInt(
                    "EXTRA_POSITION");

            gridView = (GridView) rootView.findViewById(R.id.vgv);
            gridView.setVisibility(View.VISIBLE);

            items = new ArrayList<AppInfo>();

            // Copies that page's entries into its own list; appPages must still hold the page when
            // the view is created.
            for(int i=0; i < PrincessDollLauncherActivity.appPages.get(pageNumber - 1).size(); i++)
                items.add(PrincessDollLauncherActivity.appPages.get(pageNumber - 1).get(i));

            gridView.setAdapter(new PageGridAdapter(getActivity(), items));

            return rootView;
        }

    }

    /**
     * Expects 0 to 10, matching transitionNames. Passing true draws the pages from last to first.
     * dropdownDialog must already exist, which means the label has been tapped at least once.
     */
    public void selectTransition(int transition){
        switch(transition){
            case 0:
                viewPager.setPageTransformer(true, new AccordionTransformer());
                break;
            case 1:
                viewPager.setPageTransformer(true, new CubeInTransformer());
                break;
            case 2:
                viewPager.setPageTransformer(true, new CubeOutTransformer());
                break;
            case 3:
                viewPager.setPageTransformer(true, new DepthPageTransformer());
                break;
            case 4:
                viewPager.setPageTransformer(true, new ForegroundToBackgroundTransformer());
                break;
            case 5:
                viewPager.setPageTransformer(true, new BackgroundToForegroundTransformer());
                break;
            case 6:
                viewPager.setPageTransformer(true, new RotateDownTransformer());
                break;
            case 7:
                viewPager.setPageTransformer(true, new RotateUpTransformer());
                break;
            case 8:
                viewPager.setPageTransformer(true, new ScaleInOutTransformer());
                break;
            case 9:
                viewPager.setPageTransformer(true, new TabletTransformer());
                break;
            case 10:
                viewPager.setPageTransformer(true, new ZoomOutSlideTransformer());
                break;
        }



        // The label re-reads the stored value instead of using transition directly, so it shows
        // whatever AppSettings kept.
        AppSettings.setTransition(transition, context);
        transitionText.setText(transitionNames[AppSettings.getTransition(context)]);
        dropdownDialog.dismiss();

    }



    private static final class TransitionPagerAdapter extends FragmentPagerAdapter {

        public TransitionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // One page per entry in appPages; with no entries the pager is empty.
            if(PrincessDollLauncherActivity.appPages.size() > 0){
                return PrincessDollLauncherActivity.appPages.size();
            }

            return 0;

        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for the position. Because
         * the index goes into the arguments, a recreated fragment still knows its page.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putInt("EXTRA_POSITION", position+1);
            Fragment f = new PageFragment();
            f.setArguments(args);
            return f;
        }
    }



}
