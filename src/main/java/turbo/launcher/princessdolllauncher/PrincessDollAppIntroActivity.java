/*
 * Builds the first-run intro: on Android 6.0 (API 23) and newer, storage and notification
 * permission slides come before the welcome slide. When the base class calls finalStage, the intro
 * is marked done and the splash screen starts.
 */
package turbo.launcher.princessdolllauncher;

import intro.BaseIntroActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import common.NotificationPermissionSlide;
import common.StoragePermissionSlide;
import common.WelcomeSlide;

import utils.AppSettings;

public class PrincessDollAppIntroActivity extends BaseIntroActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Permission slides for Android 6.0 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            addSlide(new StoragePermissionSlide());
            addSlide(new NotificationPermissionSlide());
        }

        // Shown on every Android version, after any permission slides
        addSlide(new WelcomeSlide());
    }

    @Override
    public void finalStage() {
        AppSettings.setIntroDone(true, getApplicationContext());
        startActivity(new Intent(getApplicationContext(), PrincessDollSplashActivity.class));
        // Finishing removes the intro from the back stack, so Back from the splash screen does not
        // return here.
        finish();
    }
}
