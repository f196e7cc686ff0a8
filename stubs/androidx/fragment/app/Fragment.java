// Stand-in for androidx.fragment.app.Fragment, written from its callers.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of a FragmentActivity's screen. Its FragmentManager drives it: onCreate, onCreateView,
 * then onResume and onPause in strict pairs while it has a view, onDestroyView when that view
 * is let go, and onDestroy when it is removed or its activity is destroyed.
 */
public class Fragment {
    FragmentActivity host;
    View view;
    boolean resumed;
    private Bundle arguments;

    public Fragment() {
    }

    /** Create step, before onCreateView. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** The view that onCreateView made is let go (after onPause when it was resumed). */
    public void onDestroyView() {
    }

    /** Resume step: the host activity is resumed and this fragment's view is shown. */
    public void onResume() {
    }

    /** Pause step: always follows an onResume. */
    public void onPause() {
    }

    /** Destroy step: the fragment has been removed (after onPause when it was resumed). */
    public void onDestroy() {
    }

    /** The host activity, null while not added. */
    public final FragmentActivity getActivity() {
        return host;
    }

    /** The host activity as a Context, null while not added. */
    public final Context getContext() {
        return host;
    }

    /** The arguments Bundle, null when none was set. */
    public final Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Resources getResources() {
        return requireHost().getResources();
    }

    public void startActivity(Intent intent) {
        requireHost().startActivity(intent);
    }

    private FragmentActivity requireHost() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity");
        }
        return host;
    }
}
