package common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import intro.BaseIntroActivity;

/**
 * Intro slide that asks for leave to post notifications. Before Android 13 notifications need no
 * runtime permission, so there the slide only tells that they are allowed.
 */
public class NotificationPermissionSlide implements BaseIntroActivity.Slide {
    /** The permission this slide asks for (a runtime permission from Android 13, API 33, on). */
    public static final String PERMISSION = Manifest.permission.POST_NOTIFICATIONS;

    @Override
    public View createView(Activity activity) {
        return BaseIntroActivity.permissionSlideView(activity, "Notifications",
                "Allow notifications so the launcher can keep you informed.", PERMISSION,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        || activity.checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED, 2);
    }
}
