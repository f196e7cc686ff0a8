// Stand-in for com.facebook.ads.AdSize of Facebook Audience Network (served only as an AAR). Ads are
// not rebuilt; only the constant the app passes.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();

    private AdSize() {
    }
}
