// Stand-in for the ad library's placement kinds. Ads are not rebuilt.
package ads;

public enum AdPlacement {
    BANNER
}
