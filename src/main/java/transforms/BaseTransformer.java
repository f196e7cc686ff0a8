package transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Common part of the page transformers: every call first puts the page back to plain (no scale,
 * rotation, translation or fade, pivot in the middle), so a page keeps nothing from an earlier
 * transformer, then moves it while it is on screen (position -1 left, 0 current, 1 right).
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float width = page.getWidth();
        float height = page.getHeight();
        page.setAlpha(1f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setRotation(0f);
        page.setRotationX(0f);
        page.setRotationY(0f);
        page.setTranslationX(0f);
        page.setTranslationY(0f);
        page.setPivotX(width / 2f);
        page.setPivotY(height / 2f);
        if (position >= -1f && position <= 1f)
            onTransform(page, position, width, height);
    }

    protected abstract void onTransform(View page, float position, float width, float height);
}
