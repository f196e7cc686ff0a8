// Stand-in for androidx.fragment.app.FragmentPagerAdapter, written from its callers.
package androidx.fragment.app;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies a ViewPager's pages as fragments: one fragment a page, asked for once through getItem
 * and kept; the pager lets its view go and has it made again as the page leaves and comes back.
 */
public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    private final SparseArray<Fragment> pages = new SparseArray<Fragment>();
    private final DataSetObservable observable = new DataSetObservable();

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    /** Tells the pagers showing this adapter that the count or the pages changed. */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /** Adds the page's fragment, or makes its view again; returns its view, or null when it has none. */
    public View instantiateItem(ViewGroup container, int position) {
        Fragment fragment = pages.get(position);
        if (fragment != null) {
            return fragmentManager.attach(fragment, container);
        }
        fragment = getItem(position);
        if (fragment == null) {
            return null;
        }
        pages.put(position, fragment);
        return fragmentManager.add(fragment, container);
    }

    /** Takes the page's view out of the container (paused first when resumed); its fragment is kept. */
    public void destroyItem(ViewGroup container, int position) {
        Fragment fragment = pages.get(position);
        if (fragment != null) {
            fragmentManager.detach(fragment, container);
        }
    }
}
