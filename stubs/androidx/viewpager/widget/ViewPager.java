// Stand-in for androidx.viewpager.widget.ViewPager, written from its callers.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Shows an adapter's pages side by side, one pager width apart, scrolled so that the current page
 * fills the pager. Pages within the offscreen limit of the current one are made; a page further away,
 * or out of the count, is let go through the adapter and made again when it comes back. A horizontal drag
 * moves the pages with the finger; on release a drag past a third of the width, or a fling, moves
 * one page, otherwise the pages go back. Moves are immediate (no animation).
 */
public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** Scroll state: 0 idle, 1 dragging, 2 settling. */
        void onPageScrollStateChanged(int state);

        /** Page selected. */
        void onPageSelected(int position);
    }

    public interface PageTransformer {
        /** position: page left minus scroll, in pager widths (-1 left page, 0 current, 1 right). */
        void transformPage(View page, float position);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private FragmentPagerAdapter adapter;
    private final SparseArray<View> pages = new SparseArray<View>();
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private int currentItem;
    private int offscreenPageLimit = 1;
    private PageTransformer pageTransformer;
    private boolean reverseDrawingOrder;

    private final int touchSlop;
    private final int minFlingVelocity;
    private final int minFlingDistance;
    private boolean dragging;
    private float downX, downY;
    private long downTime;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minFlingVelocity = (int) (400 * density);
        minFlingDistance = (int) (25 * density);
    }

    public void setAdapter(FragmentPagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            for (int i = pages.size() - 1; i >= 0; i--) {
                adapter.destroyItem(this, pages.keyAt(i));
            }
            pages.clear();
            currentItem = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
        requestLayout();
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    /** Moves to the page at once; listeners hear onPageSelected(item) when the page changes. */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        moveTo(item);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Adds a page change listener. */
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    /** Keeps the transformer and applies it to every page now and whenever the pages move. */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.reverseDrawingOrder = reverseDrawingOrder;
        pageTransformer = transformer;
        setChildrenDrawingOrderEnabled(transformer != null);
        transformPages();
    }

    /** With a transformer, pages are drawn in position order, from last to first when reverse. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (childCount != pages.size()) {
            return i;
        }
        return indexOfChild(pages.valueAt(reverseDrawingOrder ? childCount - 1 - i : i));
    }

    private void dataSetChanged() {
        int count = adapter.getCount();
        for (int i = pages.size() - 1; i >= 0; i--) {
            int position = pages.keyAt(i);
            if (position >= count) {
                adapter.destroyItem(this, position);
                pages.removeAt(i);
            }
        }
        if (currentItem >= count) {
            moveTo(Math.max(0, count - 1));
        } else {
            populate();
        }
        requestLayout();
    }

    /** Lets go of the pages past the offscreen limit; makes those within it, the current one first. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (Math.abs(pages.keyAt(i) - currentItem) > offscreenPageLimit) {
                adapter.destroyItem(this, pages.keyAt(i));
                pages.removeAt(i);
            }
        }
        int count = adapter.getCount();
        makePage(currentItem, count);
        for (int d = 1; d <= offscreenPageLimit; d++) {
            makePage(currentItem - d, count);
            makePage(currentItem + d, count);
        }
    }

    private void makePage(int position, int count) {
        if (position < 0 || position >= count || pages.indexOfKey(position) >= 0) {
            return;
        }
        View page = adapter.instantiateItem(this, position);
        if (page != null) {
            pages.put(position, page);
        }
    }

    /** Selects the page (clamped to the count) and scrolls to it. */
    private void moveTo(int item) {
        int count = adapter.getCount();
        item = Math.max(0, Math.min(item, count - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(listeners)) {
                listener.onPageSelected(item);
            }
        }
        scrollToX(item * getWidth());
    }

    private void scrollToX(int x) {
        scrollTo(x, 0);
        transformPages();
        int width = getWidth();
        if (width > 0) {
            int position = (int) Math.floor(x / (float) width);
            int pixels = x - position * width;
            for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(listeners)) {
                listener.onPageScrolled(position, pixels / (float) width, pixels);
            }
        }
    }

    private void transformPages() {
        int width = getWidth();
        if (pageTransformer == null || width == 0) {
            return;
        }
        for (int i = 0; i < pages.size(); i++) {
            // the page's left edge as onLayout places it, less the scroll
            pageTransformer.transformPage(pages.valueAt(i), (pages.keyAt(i) * width - getScrollX()) / (float) width);
        }
    }

    private void setScrollState(int state) {
        for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(listeners)) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int childWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int childHeight = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < pages.size(); i++) {
            View page = pages.valueAt(i);
            int left = pages.keyAt(i) * width + getPaddingLeft();
            page.layout(left, getPaddingTop(), left + page.getMeasuredWidth(), getPaddingTop() + page.getMeasuredHeight());
        }
        if (!dragging) {
            scrollToX(currentItem * width);
        } else {
            transformPages();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || checkStartDrag(ev);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        int width = getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || checkStartDrag(ev)) {
                    int max = (adapter.getCount() - 1) * width;
                    int x = currentItem * width - Math.round(ev.getX() - downX);
                    scrollToX(Math.max(0, Math.min(x, max)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int target = currentItem;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && width > 0) {
                        float dx = ev.getX() - downX;
                        long time = Math.max(1, ev.getEventTime() - downTime);
                        float velocity = dx * 1000f / time;
                        boolean fling = Math.abs(dx) > minFlingDistance && Math.abs(velocity) > minFlingVelocity;
                        if (dx < -width / 3f || (fling && dx < 0)) {
                            target = currentItem + 1;
                        } else if (dx > width / 3f || (fling && dx > 0)) {
                            target = currentItem - 1;
                        }
                    }
                    setScrollState(SCROLL_STATE_SETTLING);
                    moveTo(target);
                    setScrollState(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downTime = ev.getEventTime();
        dragging = false;
    }

    private boolean checkStartDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(SCROLL_STATE_DRAGGING);
        }
        return dragging;
    }
}
