// Stand-in for com.facebook.ads.NativeBannerAdView of Facebook Audience Network (served only as an
// AAR). Ads are not rebuilt; only the type the app passes.
package com.facebook.ads;

public final class NativeBannerAdView {

    public enum Type {
        HEIGHT_100
    }

    private NativeBannerAdView() {
    }
}
