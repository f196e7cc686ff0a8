/*
 * Fragment that only inflates balloonhome_layout_three and keeps its root in rootView, with no
 * listeners, state or settings of its own.
 */
package clockpanel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import turbo.launcher.princessdolllauncher.R;

public class LayoutThreeFragment extends Fragment {
    public ViewGroup rootView;

    /**
     * Only calls through to super, as onCreate does below.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.balloonhome_layout_three, container, false);
        return rootView;
    }
}
