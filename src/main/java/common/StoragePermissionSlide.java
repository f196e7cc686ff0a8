package common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import intro.BaseIntroActivity;

import turbo.launcher.princessdolllauncher.R;

/**
 * Intro slide that asks for access to the device's storage.
 */
public class StoragePermissionSlide implements BaseIntroActivity.Slide {
    /** The permission this slide asks for: from API 33 storage access is asked per media type. */
    public static final String PERMISSION = Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    @Override
    public View createView(final Activity activity) {
        View view = BaseIntroActivity.slideView(activity, "Storage",
                "Allow access to your photos and files so the launcher can use them.");
        Button button = (Button) view.findViewById(R.id.slideButton);
        button.setVisibility(View.VISIBLE);
        if (activity.checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            button.setText("ALLOWED");
            button.setEnabled(false);
        } else {
            button.setText("ALLOW");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.requestPermissions(new String[]{PERMISSION}, 1);
                }
            });
        }
        return view;
    }
}
