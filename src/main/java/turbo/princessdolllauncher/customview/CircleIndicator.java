/*
 * Draws one dot per page of the attached ViewPager's adapter and repaints when the selected page
 * changes. Until setViewPager is called, pageCount gives 0, so the view measures to its padding
 * alone and onDraw draws nothing. The count is read again on every measure and every draw. onDraw
 * compares it with the last count it saw and asks for a new layout when it differs, so a
 * wrap_content width follows the adapter.
 */
package turbo.princessdolllauncher.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page of its adapter, the current page's dot filled
 * white and the others dimmed. The page count is read when drawing, so a replaced or refilled
 * adapter shows on the next draw.
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = Color.WHITE;
    /**
     * White at alpha 0x80 of 0xFF, about half opacity, so unselected dots show dimmed over
     * whatever lies behind the view.
     */
    private static final int UNSELECTED_COLOR = 0x80FFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private ViewPager viewPager;
    /**
     * Starts at -1, which no real count equals, so the first draw always requests a layout, even
     * when there are 0 pages.
     */
    private int lastCount = -1;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius and gap are given in dp and turned into pixels; at density 2 the radius is 8 px
        // and the gap 16 px.
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 8 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // The row's width depends on the new pager's page count, so the view must be measured
        // again as well as redrawn.
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        if (viewPager == null)
            return 0;
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // At density 1 with 3 pages: 3 * 8 + 2 * 8 = 40 px plus padding. With 0 pages, Math.max
        // keeps the gap term from going to -1 gaps, so the width is the padding alone.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + count * 2 * radius + Math.max(0, count - 1) * spacing);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count != lastCount) {
            // The dots' row changed length: measure again for wrap_content layouts.
            lastCount = count;
            requestLayout();
        }
        if (count == 0)
            return;
        // The selected page is read here at draw time; onPageSelected only invalidates.
        int current = viewPager.getCurrentItem();
        float rowWidth = count * 2 * radius + (count - 1) * spacing;
        float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Centres the row inside the padding, starting at the first dot's centre; a 100 px inner
        // width with a 40 px row gives x = 30 + 4 = 34.
        float x = getPaddingLeft() + (innerWidth - rowWidth) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }

    /**
     * Dots change only when a page is selected, so scroll progress is ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }
}
