// Stand-in for the app's ad loader (banner, interstitial, splash and native ads from AdMob, Facebook
// Audience Network and AdX). Ads are not rebuilt: it shows no ad and uses no network.
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.facebook.ads.NativeBannerAdView;

/** Every ad call of the app. Loads into a container leave it without an ad, hidden. */
public class AdBannerLoader {

    public AdBannerLoader(Context context) {
    }

    private static void noAd(ViewGroup container) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void loadAdmobBanner(Context context, ViewGroup container, AdPlacement placement, boolean collapsible) {
        noAd(container);
    }

    public void loadAdxBanner(Context context, ViewGroup container, AdPlacement placement, boolean collapsible) {
        noAd(container);
    }

    public void loadFacebookBanner(Context context, ViewGroup container, boolean collapsible, AdSize size) {
        noAd(container);
    }

    public void loadAdmobNative(Context context, Activity activity, ViewGroup container, boolean large) {
        noAd(container);
    }

    public void loadAdxNative(Context context, Activity activity, ViewGroup container, boolean large) {
        noAd(container);
    }

    public void loadFacebookNativeBanner(Context context, Activity activity, ViewGroup container,
            NativeBannerAdView.Type type, boolean large) {
        noAd(container);
    }

    public void loadAdmobInterstitial(Activity activity, Context context) {
    }

    public void loadAdxInterstitial(Activity activity, Context context) {
    }

    public void loadFacebookInterstitial(Activity activity, Context context) {
    }

    public void showAdmobInterstitial() {
    }

    public void showAdxInterstitial() {
    }

    public void showFacebookInterstitial() {
    }

    public void loadFullAds(Context context) {
    }

    public void loadBannerAds(Context context) {
    }

    public void loadNativeAds(Context context) {
    }

    public void loadAdmobSplash(Activity activity, Context context) {
    }

    public void loadAdxSplash(Activity activity, Context context) {
    }

    public void loadFacebookSplash(Activity activity, Context context) {
    }

    public void showAdmobSplash() {
    }

    public void showAdxSplash() {
    }

    public void showFacebookSplash() {
    }
}
