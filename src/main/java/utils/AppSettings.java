/*
 * Stores and reads the launcher's choices in the app's default SharedPreferences, one key per
 * choice. Each setter writes with apply, and each getter gives a fixed default when its key is
 * absent. Screens call the setters and other code calls the getters, so the key strings are the
 * only link between the two; renaming a key drops what was stored under it. Some pairs share a key
 * under unlike names: getDialResource with setClockColor, getIconShape with setThemeSelection, and
 * isUninstallMode with setDragMode.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import common.NotificationPermissionSlide;
import common.StoragePermissionSlide;
import turbo.launcher.princessdolllauncher.R;

/**
 * The launcher's stored choices.
 */
public class AppSettings {
    /**
     * These strings are the names stored in the preferences file; changing one loses the value
     * users already saved under it.
     */
    private static final String INTRO_DONE = "introDone";
    private static final String TRANSITION = "transition";
    private static final String FONT_COLOR = "fontColor";
    private static final String FONT = "font";
    private static final String DIAL = "clockDial";
    private static final String HOUR = "clockHour";
    private static final String MINUTE = "clockMinute";
    private static final String SECOND = "clockSecond";
    private static final String ICON_SHAPE = "iconShape";
    private static final String DRAG_MODE = "dragMode";
    private static final String PHONE = "phonePackage";
    private static final String CONTACTS = "contactsPackage";
    private static final String MESSAGES = "messagesPackage";
    private static final String BROWSER = "browserPackage";
    private static final String APPS_LOADED = "appsLoaded";

    /**
     * Every Context of the app gets the same default preferences file, so the activity,
     * application and test contexts all see the same values.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void putInt(String key, int value, Context context) {
        // apply updates the in-memory values at once and writes to disk later, so a getter called
        // right after sees the new value; a failed disk write is not reported to the caller.
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * True when the permissions that the intro's permission slides ask for are granted. The
     * notification permission exists from API 33 only.
     */
    public static boolean hasPermissions(Context context) {
        // Storage must be granted on every API level. The notification check counts as passed
        // below API 33, so on older devices storage alone decides the result.
        boolean storage = context.checkSelfPermission(StoragePermissionSlide.PERMISSION) == PackageManager.PERMISSION_GRANTED;
        boolean notifications = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || context.checkSelfPermission(NotificationPermissionSlide.PERMISSION) == PackageManager.PERMISSION_GRANTED;
        return storage && notifications;
    }

    public static void setIntroDone(boolean done, Context context) {
        putBoolean(INTRO_DONE, done, context);
    }

    public static int getTransition(Context context) {
        // 0 when no transition has been chosen.
        return prefs(context).getInt(TRANSITION, 0);
    }

    public static void setTransition(int transition, Context context) {
        putInt(TRANSITION, transition, context);
    }

    /**
     * The colour picked on the font colour screen, -1 when none.
     */
    public static int getThemeColor(Context context) {
        // -1 as an int is 0xFFFFFFFF, opaque white, so a stored white and no choice at all read
        // back as the same value.
        return prefs(context).getInt(FONT_COLOR, -1);
    }

    public static void setThemeColor(int color, Context context) {
        putInt(FONT_COLOR, color, context);
    }

    /**
     * The font family picked on the font screen, "" when none.
     */
    public static String getFont(Context context) {
        // FontUtil treats this empty default as the system default typeface.
        return prefs(context).getString(FONT, "");
    }

    public static void setFont(String family, Context context) {
        putString(FONT, family, context);
    }

    public static int getDialResource(Context context) {
        // The clock getters give drawable resource ids and fall back to their own default drawable
        // when nothing is stored; AnalogClock treats an id of 0 as no drawable.
        return prefs(context).getInt(DIAL, R.drawable.c1);
    }

    public static void setClockColor(int resource, Context context) {
        // Writes the dial's key, the one getDialResource reads.
        putInt(DIAL, resource, context);
    }

    public static int getHourResource(Context context) {
        return prefs(context).getInt(HOUR, R.drawable.h1);
    }

    public static void setHourHand(int resource, Context context) {
        putInt(HOUR, resource, context);
    }

    public static int getMinuteResource(Context context) {
        return prefs(context).getInt(MINUTE, R.drawable.m1);
    }

    public static void setMinuteHand(int resource, Context context) {
        putInt(MINUTE, resource, context);
    }

    public static int getSecondResource(Context context) {
        return prefs(context).getInt(SECOND, R.drawable.s1);
    }

    public static void setSecondHand(int resource, Context context) {
        putInt(SECOND, resource, context);
    }

    /**
     * The icon theme: 0 none, 1 circle, 2 square.
     */
    public static int getIconShape(Context context) {
        return prefs(context).getInt(ICON_SHAPE, 0);
    }

    public static void setThemeSelection(int shape, Context context) {
        // Writes ICON_SHAPE, the one getIconShape reads; the codes are the ones listed there.
        putInt(ICON_SHAPE, shape, context);
    }

    /**
     * The all-apps screen's edit mode, in which a tap uninstalls.
     */
    public static boolean isUninstallMode(Context context) {
        return prefs(context).getBoolean(DRAG_MODE, false);
    }

    public static void setDragMode(boolean dragMode, Context context) {
        // Writes the same key that isUninstallMode reads, false when it has never been written.
        putBoolean(DRAG_MODE, dragMode, context);
    }

    public static String getPhonePackage(Context context) {
        // "" when no package has been stored; the contacts, messages and browser getters work the
        // same way.
        return prefs(context).getString(PHONE, "");
    }

    public static void setPhonePackage(String packageName, Context context) {
        putString(PHONE, packageName, context);
    }

    public static String getContactsPackage(Context context) {
        return prefs(context).getString(CONTACTS, "");
    }

    public static void setContactsPackage(String packageName, Context context) {
        putString(CONTACTS, packageName, context);
    }

    public static String getMessagesPackage(Context context) {
        return prefs(context).getString(MESSAGES, "");
    }

    public static void setMessagesPackage(String packageName, Context context) {
        putString(MESSAGES, packageName, context);
    }

    public static String getBrowserPackage(Context context) {
        return prefs(context).getString(BROWSER, "");
    }

    public static void setBrowserPackage(String packageName, Context context) {
        putString(BROWSER, packageName, context);
    }

    public static void setAppsLoaded(boolean loaded, Context context) {
        putBoolean(APPS_LOADED, loaded, context);
    }
}
