// Stand-in for androidx.fragment.app.Fragment (an obfuscated build of the AndroidX fragment library;
// member names as the app's code calls them), written from its callers.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of a FragmentActivity's screen. Its FragmentManager drives it: v0 (create), onCreateView,
 * then Q0 (resume) and L0 (pause) in strict pairs while it has a view, onDestroyView when that view
 * is let go, and C0 (destroy) when it is removed or its activity is destroyed.
 */
public class Fragment {
    FragmentActivity host;
    View view;
    boolean resumed;
    private Bundle arguments;

    public Fragment() {
    }

    /** Create step, before onCreateView. */
    public void v0(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** The view that onCreateView made is let go (after L0 when it was resumed). */
    public void onDestroyView() {
    }

    /** Resume step: the host activity is resumed and this fragment's view is shown. */
    public void Q0() {
    }

    /** Pause step: always follows a Q0. */
    public void L0() {
    }

    /** Destroy step: the fragment has been removed (after L0 when it was resumed). */
    public void C0() {
    }

    /** The host activity, null while not added. */
    public final FragmentActivity n() {
        return host;
    }

    /** The host activity as a Context, null while not added. */
    public final Context y() {
        return host;
    }

    /** The arguments Bundle, null when none was set. */
    public final Bundle w() {
        return arguments;
    }

    public void D1(Bundle args) {
        arguments = args;
    }

    public void setArguments(Bundle args) {
        D1(args);
    }

    public final Resources R() {
        return requireHost().getResources();
    }

    public final Resources getResources() {
        return R();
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
