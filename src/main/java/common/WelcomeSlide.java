/*
 * Gives the intro a plain slide with a title and a greeting text; the common layout's button stays
 * hidden.
 */
package common;

import android.app.Activity;
import android.view.View;

import intro.BaseIntroActivity;

/**
 * The intro's greeting.
 */
public class WelcomeSlide implements BaseIntroActivity.Slide {

    @Override
    public View createView(Activity activity) {
        return BaseIntroActivity.slideView(activity, "Welcome",
                "Your new home screen is ready. Tap DONE to start.");
    }
}
