/*
 * Mutable holder of one app's package name, label, icon and system flag.
 */
package model;

import android.graphics.drawable.Drawable;

/**
 * One launchable app as the launcher lists it.
 */
public class AppInfo {
    public String label;
    public String packageName;
    /**
     * May be null; PageGridAdapter then shows the package's own icon.
     */
    public Drawable icon;
    public boolean isSystem;

    public AppInfo() {
    }

    public AppInfo(String packageName, Drawable icon, String label, boolean isSystem) {
        this.packageName = packageName;
        this.icon = icon;
        this.label = label;
        this.isSystem = isSystem;
    }
}
