package common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import intro.BaseIntroActivity;

/**
 * Intro slide that asks for access to the device's storage.
 */
public class StoragePermissionSlide implements BaseIntroActivity.Slide {
    /** The permission this slide asks for: from API 33 storage access is asked per media type. */
    public static final String PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    @Override
    public View createView(Activity activity) {
        return BaseIntroActivity.permissionSlideView(activity, "Storage",
                "Allow access to your photos and files so the launcher can use them.", PERMISSION,
                activity.checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED, 1);
    }
}
