// Stand-in for androidx.fragment.app.FragmentManager, written from its callers.
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Keeps the fragments added to one FragmentActivity and moves them through their lifecycle.
 * FragmentPagerAdapter adds fragments and detaches and attaches their views on behalf of a ViewPager;
 * they are destroyed with the activity.
 */
public class FragmentManager {
    private final FragmentActivity host;
    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private boolean resumed;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    /** Creates the fragment and attaches it to the container. */
    View add(Fragment fragment, ViewGroup container) {
        fragment.host = host;
        fragments.add(fragment);
        fragment.onCreate(null);
        return attach(fragment, container);
    }

    /** Makes the fragment's view, puts it into the container and resumes it if the host is resumed. */
    View attach(Fragment fragment, ViewGroup container) {
        fragment.view = fragment.onCreateView(LayoutInflater.from(host), container, null);
        if (fragment.view != null) {
            container.addView(fragment.view);
            if (resumed) {
                resume(fragment);
            }
        }
        return fragment.view;
    }

    /** Pauses the fragment if resumed and lets its view go out of the container; the fragment stays added. */
    void detach(Fragment fragment, ViewGroup container) {
        pause(fragment);
        if (fragment.view != null) {
            container.removeView(fragment.view);
            fragment.view = null;
            fragment.onDestroyView();
        }
    }

    void dispatchResume() {
        resumed = true;
        for (Fragment fragment : new ArrayList<Fragment>(fragments)) {
            if (fragment.view != null) {
                resume(fragment);
            }
        }
    }

    void dispatchPause() {
        resumed = false;
        for (Fragment fragment : new ArrayList<Fragment>(fragments)) {
            pause(fragment);
        }
    }

    void dispatchDestroy() {
        for (Fragment fragment : new ArrayList<Fragment>(fragments)) {
            fragments.remove(fragment);
            pause(fragment);
            if (fragment.view != null) {
                fragment.view = null;
                fragment.onDestroyView();
            }
            fragment.onDestroy();
        }
    }

    private static void resume(Fragment fragment) {
        if (!fragment.resumed) {
            fragment.resumed = true;
            fragment.onResume();
        }
    }

    private static void pause(Fragment fragment) {
        if (fragment.resumed) {
            fragment.resumed = false;
            fragment.onPause();
        }
    }
}
