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
 * Intro slide that asks for leave to post notifications. Before Android 13 notifications need no
 * runtime permission, so there the slide only tells that they are allowed.
 */
public class NotificationPermissionSlide implements BaseIntroActivity.Slide {
    /** The permission this slide asks for (a runtime permission from Android 13, API 33, on). */
    public static final String PERMISSION = Manifest.permission.POST_NOTIFICATIONS;

    @Override
    public View createView(final Activity activity) {
        View view = BaseIntroActivity.slideView(activity, "Notifications",
                "Allow notifications so the launcher can keep you informed.");
        Button button = (Button) view.findViewById(R.id.slideButton);
        button.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT < 33
                || activity.checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            button.setText("ALLOWED");
            button.setEnabled(false);
        } else {
            button.setText("ALLOW");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.requestPermissions(new String[]{PERMISSION}, 2);
                }
            });
        }
        return view;
    }
}
