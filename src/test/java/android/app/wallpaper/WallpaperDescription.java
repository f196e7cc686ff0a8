// Test class path only. Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
// method signatures; the SDK 35 android-all jar lacks it, so WallpaperManager fails to load (its
// shadow's methods can't be listed) unless a class of this name is found.
package android.app.wallpaper;

public final class WallpaperDescription {
}
