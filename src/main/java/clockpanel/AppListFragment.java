/*
 * Fills a grid with one page of apps taken from the activity's shared static appPages list, and
 * launches or uninstalls the app the user taps. newInstance stores the page index in the
 * arguments. onCreate reads it back, and onCreateView copies that page's entries into apps before
 * the adapter is built. The click listener reads the same apps list by grid position, so positions
 * in the grid and in apps must line up. Uninstall mode is read from AppSettings on each click.
 */
package clockpanel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import adapters.AppGridAdapter;
import model.AppInfo;
import turbo.launcher.princessdolllauncher.R;
import turbo.princessdolllauncher.fragment.PrincessDollLauncherActivity;
import utils.AppSettings;

public class AppListFragment extends Fragment {
    /**
     * Holds the same AppInfo objects as the shared page, not copies, so changes made through
     * either list show in both.
     */
    ArrayList<AppInfo> apps;
    GridView appGrid;
    int systemAppCount = 0;

    private int pageIndex;

    public ViewGroup rootView;

    /**
     * Use this instead of the bare constructor, because onCreate reads the "page" argument and
     * throws if no arguments were set.
     */
    public static AppListFragment newInstance(int page) {
        AppListFragment fragment = new AppListFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    // Enter animation picked by the clicked item's position
    private int getOverrideEnterAnimation(int pos) {
        // Java matches switch cases by value, not by order, so the default placed before 14 and 15
        // does not hide them. Position 13, 16 or any negative position gets tooltip_exit, while 14
        // and 15 still get their own animations.
        switch (pos){
            case 0 : return R.anim.modal_out;
            case 1 : return R.anim.shake;
            case 2 : return R.anim.translate_in;
            case 3 : return R.anim.translate_out;
            case 4 : return R.anim.tooltip_enter;
            case 5 : return R.anim.tooltip_enter;
            case 6 : return R.anim.tooltip_enter;
            case 7 : return R.anim.tooltip_enter;
            case 8 : return R.anim.tooltip_enter;
            case 9 : return R.anim.tooltip_enter;
            case 10 : return R.anim.success_bow_roate;
            case 11 : return R.anim.success_mask_layout;
            case 12 : return R.anim.tooltip_enter;
            default : return R.anim.tooltip_exit;
            case 14 : return R.anim.transition_apps_enter;
            case 15 : return R.anim.transition_apps_exit;
        }
    }

    private int getOverrideExitAnimation(int pos) {
        // The position is ignored, so every launch exits with the same animation.
        return R.anim.tooltip_exit;
    }



    @Override
    public void  onDestroy(){
        super. onDestroy();
    }
    @Override
    public void  onCreate(Bundle savedInstanceState){
        super. onCreate(savedInstanceState);
        pageIndex =  getArguments().getInt("page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = (ViewGroup) inflater.inflate(R.layout.balloonall_apps_fragment, container, false);
        appGrid = rootView.findViewById(R.id.vgv);
        appGrid.setVisibility(View.VISIBLE);
        apps = new ArrayList<AppInfo>();
        if (PrincessDollLauncherActivity.appPages.get(pageIndex).size() > 0) {
            for (int appIndex = 0; appIndex < PrincessDollLauncherActivity.appPages.get(pageIndex).size(); appIndex++) {
                // The icon is cleared on the shared AppInfo itself, so every list holding that
                // object sees a null icon afterwards.
                PrincessDollLauncherActivity.appPages.get(pageIndex).get(appIndex).icon = null;
                apps.add(PrincessDollLauncherActivity.appPages.get(pageIndex).get(appIndex));
                if (PrincessDollLauncherActivity.appPages.get(pageIndex).get(appIndex).isSystem) {
                    this.systemAppCount++;
                }
            }
        }
        AppGridAdapter appAdapter = new AppGridAdapter(getActivity(), apps, false, false);
        appGrid.setAdapter(appAdapter);
        appGrid.setOnItemClickListener(new AppListFragment.AppClickListener());
        return rootView;
    }


/**
 * As an inner class it reads the fragment's apps list and calls the fragment's getActivity and
 * startActivity.
 */
class AppClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
        if (AppSettings.isUninstallMode(getActivity())) {
            if (AppListFragment.this.apps.get(position).isSystem) {
                Toast.makeText(getActivity(), "System App ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Asks the system to uninstall the package named by a package: URI. If that
                    // screen fails to start, the toast below is shown instead of a crash.
                    Intent it = new Intent("android.intent.action.DELETE", Uri.parse("package:" + AppListFragment.this.apps.get(position).packageName));
                    AppListFragment.this.startActivity(it);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "App not found ", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // Matches the label "phone" in any letter case and opens the dialer instead. If
                // that fails it tries the package's launch intent, and if that also fails the
                // error is dropped silently with no toast.
                if (apps.get(position).label.toString().equalsIgnoreCase("phone")) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        startActivity(callIntent);
                    } catch (Exception e) {
                        try {
                            Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(apps.get(position).packageName.toString());
                            getActivity().startActivity(launchIntent);
                        } catch (Exception e1) {

                        }
                    }
                } else {
                    // Any exception from resolving or starting the launch intent jumps to the
                    // catch below, which shows the not-found toast.
                    Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(apps.get(position).packageName.toString());
                    getActivity().startActivity(launchIntent);
                }
                // Runs only after a launch succeeded. Any exception above skips the transition,
                // and the user is told the app was not found.
                getActivity().overridePendingTransition(getOverrideEnterAnimation(position), getOverrideExitAnimation(position));
            } catch (Exception e) {
                Toast.makeText(getActivity(), "App not found ", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
}
