/*
 * Shows the launcher's apps as swipeable pages, one AppListFragment per entry of the static
 * appPages list that PrincessDollLauncherActivity fills. The edit button flips the mode flag in
 * AppSettings and installs a fresh adapter so the pages are rebuilt, then returns to the page that
 * onPageSelected last recorded. The sort button orders the static installedApps by label, regroups
 * it into appPages and installs a fresh adapter.
 */
package turbo.princessdolllauncher.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import turbo.launcher.princessdolllauncher.R;
import turbo.princessdolllauncher.customview.CircleIndicator;

import utils.AppSettings;
import utils.FontUtil;
import theme.ThemeHelper;
import clockpanel.AppListFragment;
import model.AppInfo;

/**
 * NewApi lint warnings are silenced for the whole class; in onCreate the newer window calls are
 * guarded by Build.VERSION checks instead.
 */
@SuppressLint("NewApi")
public class PrincessDollAllAppsActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
	/**
	 * Replaced rather than updated on each mode change or sort; a new adapter makes the pager
	 * remove its pages and instantiate them again.
	 */
	private AppsPagerAdapter adapter;
   
    CircleIndicator indicator;
    Button editButton,sortButton;
    /**
     * Page to return to after the adapter is replaced. Only onPageSelected updates it.
     */
    int currentPage = 0;
	
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageSelected(int position) {
        currentPage = position;
    }
    public class AppNameComparator implements Comparator<AppInfo> {

        /**
         * Alphabetical, ignoring case ("apps" before "Zoom"). loadApps always sets a label: the
         * package manager gives the package name for an app without one.
         */
        public int compare(AppInfo app1, AppInfo app2) {
            // Letters are compared one by one after folding case: "Apple" against "apps" first
            // differs at 'l' and 'p', so "Apple" sorts first.
            return app1.label.compareToIgnoreCase(app2.label);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonEdit:
                // The new state is the inverse of what isUninstallMode reports, written through
                // setDragMode; onKeyDown reads the same isUninstallMode to decide whether to leave
                // the mode.
                boolean isInDragMode = AppSettings.isUninstallMode(PrincessDollAllAppsActivity.this);
                AppSettings.setDragMode(!isInDragMode,PrincessDollAllAppsActivity.this);
                adapter = new AppsPagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(adapter);
                // setAdapter puts the pager back on the first page, so the recorded page is
                // restored; if it is now past the end, ViewPager clamps it to the last page.
                viewPager.setCurrentItem(currentPage);
                break;
            case R.id.buttonSort:
            	// The pages are made again from the sorted list, in pages of 20 as loadApps groups them.
            	Collections.sort(PrincessDollLauncherActivity.installedApps,new AppNameComparator());
            	// Both lists are static fields of PrincessDollLauncherActivity, so the sorted
            	// order is what the home activity holds too, until its next loadApps.
            	PrincessDollLauncherActivity.appPages.clear();
            	// With 45 apps, i takes 0, 20 and 40, giving pages of 20, 20 and 5; Math.min stops
            	// the last subList at the end. Each subList is copied, because a subList view
            	// breaks once installedApps is changed structurally, as loadApps does with clear.
            	for (int i = 0; i < PrincessDollLauncherActivity.installedApps.size(); i += 20)
            		PrincessDollLauncherActivity.appPages.add(new ArrayList<AppInfo>(PrincessDollLauncherActivity.installedApps
            				.subList(i, Math.min(i + 20, PrincessDollLauncherActivity.installedApps.size()))));
            	adapter = new AppsPagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(adapter);
            	// The pager is not moved back to currentPage here, so sorting leaves it on the
            	// first page.
            	adapter.notifyDataSetChanged();
                break;
        }
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		try {
			// setStatusBarColor below takes effect only when the window draws the system bar
			// backgrounds and FLAG_TRANSLUCENT_STATUS is cleared, so these two steps come first.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				window.setStatusBarColor(getResources().getColor(
						android.R.color.transparent));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.balloonactivity_all_apps);
		viewPager = (ViewPager) findViewById(R.id.pagerView);
        viewPager.addOnPageChangeListener(this);
        indicator = (CircleIndicator) findViewById(R.id.indicator_default);
        adapter = new AppsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        ThemeHelper.applyTheme(this,viewPager);
        viewPager.setCurrentItem(currentPage);
        editButton = (Button) findViewById(R.id.buttonEdit);
        sortButton = (Button) findViewById(R.id.buttonSort);
        editButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        editButton.setTypeface(FontUtil.getTypeface(PrincessDollAllAppsActivity.this));
        sortButton.setTypeface(FontUtil.getTypeface(PrincessDollAllAppsActivity.this));
	}
	
	/**
	 * getItem passes only the page index to AppListFragment; the page count follows the current
	 * size of appPages.
	 */
	public class AppsPagerAdapter extends FragmentPagerAdapter {

        public AppsPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return AppListFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Both branches give appPages.size(); an empty list yields 0 and the pager shows no
            // pages.
            if (PrincessDollLauncherActivity.appPages.size() > 0)
                return PrincessDollLauncherActivity.appPages.size();
            else
                return 0;
        }
    }
	
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Home, power, back, menu and search all act as back here. In drag mode the first
	        // press only leaves drag mode, and a later press closes the screen. Any other key goes on
	        // to super.onKeyDown, so volume and the other system keys keep working.
	        if (keyCode == KeyEvent.KEYCODE_HOME
	                || keyCode == KeyEvent.KEYCODE_POWER
	                || keyCode == KeyEvent.KEYCODE_BACK
	                || keyCode == KeyEvent.KEYCODE_MENU
	                || keyCode == KeyEvent.KEYCODE_SEARCH) {
	        	boolean isInDragMode = AppSettings.isUninstallMode(this);
	            if (isInDragMode) {
	                // Leave drag mode instead of closing the screen
	                AppSettings.setDragMode(false, PrincessDollAllAppsActivity.this);
	                // The same rebuild as the edit button, so the pages redraw out of the mode on
	                // the page last shown.
	                adapter = new AppsPagerAdapter(getSupportFragmentManager());
	                viewPager.setAdapter(adapter);
	                viewPager.setCurrentItem(currentPage);
	                // The press is reported as not handled and super.onKeyDown is not called for
	                // it, so the screen stays open.
	                return false;
	            } else {
	                // The default onBackPressed finishes this activity.
	                super.onBackPressed();
	                return true;
	            }
	        }
	        return super.onKeyDown(keyCode, event);
	    }
	
	
}
