/*
 * Runs the launcher's home screen: a four-page pager, a five-icon taskbar that opens the dialer,
 * contacts, messages, browser and the app list, and the loader that fills the static installedApps
 * and appPages lists that PrincessDollAllAppsActivity pages through. onCreate sets the static
 * instance, registers receivers, starts loadApps on a new thread and sets up the pager. loadApps
 * reads the launcher activities from the package manager, splits them into pages of 20, records
 * default taskbar packages in AppSettings, then starts LoadIconsTask to save each icon through
 * IconRenderer. Two local package actions, a theme action and an OK result for REQUEST_CODE each
 * trigger a reload, a minute tick updates the search page's clock, and onDestroy unregisters the
 * receivers.
 */
package turbo.princessdolllauncher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import turbo.launcher.princessdolllauncher.R;
import turbo.princessdolllauncher.constants.ApplicationLoader;
import turbo.princessdolllauncher.customview.CircleIndicator;
import turbo.princessdolllauncher.receiver.AppInstallReceiver;

import clockpanel.BatteryFragment;
import clockpanel.HomeWidgetFragment;
import clockpanel.LayoutThreeFragment;
import model.AppInfo;
import model.IconCache;
import icon.IconRenderer;
import utils.AppSettings;
import utils.FontUtil;
import theme.ThemeHelper;

@SuppressLint("NewApi")
public class PrincessDollLauncherActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	/**
	 * A result with this request code and RESULT_OK reloads the app list in onActivityResult;
	 * other codes or results only reach super.
	 */
	public static int REQUEST_CODE = 2222; 
    /**
     * Set in onCreate to the running activity; loadApps, LoadIconsTask and the taskbar clicks use
     * it as their Context, so it must be set before the loader thread starts.
     */
    public static PrincessDollLauncherActivity instance;
    /**
     * Plain local actions: sendPackageBroadcast sends one of the first two, and registerReceivers
     * listens for all three.
     */
    public static String INSTALL_RECEIVER_ACTION = "install.receiver";
    public static String UNINSTALL_RECEIVER_ACTION = "uninstall.receiver";
    public static String THEME_UPDATE_ACTION = "updateTheme.receiver";
    private ViewPager viewPager;
    private HomePagerAdapter pagerAdapter;
    /**
     * Null until the first loadApps, which creates it; later loads clear and refill the same list.
     * PrincessDollAllAppsActivity sorts it in place.
     */
    public static ArrayList<AppInfo> installedApps;
    /**
     * Pages of at most 20 apps each. onCreate replaces this list before loading, loadApps clears
     * and refills it, and onDestroy clears it.
     */
    public static ArrayList<ArrayList<AppInfo>> appPages = new ArrayList<ArrayList<AppInfo>>();
    /**
     * Answers INSTALL_RECEIVER_ACTION and UNINSTALL_RECEIVER_ACTION; onDestroy sets it to null
     * once unregistered so that step runs once.
     */
    BroadcastReceiver installReceiver = new PackageChangeReceiver();
    /** The system's package broadcasts; registered in onCreate, unregistered in onDestroy. */
    BroadcastReceiver packageReceiver = new AppInstallReceiver();
    public IconCache iconCache;
    CircleIndicator indicator;
    HomeWidgetFragment widgetFragment;
    LayoutThreeFragment settingsFragment;
    HomeFragment searchFragment;
    /**
     * Page 1 holds searchFragment; the pager opens there and onKeyDown returns to it.
     */
    int currentPage = 1;
    ImageView phoneIcon,contactIcon,messageIcon,internetIcon,appsIcon;
    TextView titleView;
    TextView phoneLabel,contactLabel,messageLabel,internetLabel,appsLabel;
    
	/**
	 * getCount is fixed at 4. Positions 0, 1 and 3 return the fragment objects made once in
	 * onCreate; position 2 builds a new BatteryFragment. FragmentPagerAdapter calls getItem only
	 * when it has no fragment yet for that position.
	 */
	public class HomePagerAdapter extends FragmentPagerAdapter {
		public HomePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return widgetFragment;

			case 1:
				return searchFragment;

			case 2:
				return new BatteryFragment();

			case 3:
				return settingsFragment;
			default:
				break;
			}
			// Not reached while getCount is 4, since the pager asks only for positions 0 to 3.
			return null;

		}
	}
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
        // Hides the title as soon as a swipe starts or settles, not only when a new page is
        // chosen.
        hideTitle();
    }

    public void onPageSelected(int position) {
        // searchEditText can be null until the search fragment has built its view; when present,
        // any page change leaves the search empty and unfocused.
        if (searchFragment.searchEditText!=null) {
            searchFragment.searchEditText.setText("");
            searchFragment.searchEditText.clearFocus();
        }

        currentPage = position;
    	hideTitle();
    }
    /**
     * Lets onCreate run loadApps on its own thread instead of the main thread.
     */
    class LoadAppsRunnable implements Runnable {
        @Override
        public void run() {
            loadApps();
        }
    }
	// Collects the launchable apps and splits them into pages of 20
	private void loadApps() {
		// onCreate assigns appPages before starting the loader, so the list is cleared here, not
		// replaced.
		if (appPages != null)
			appPages.clear();
		// The icon cache is built again on every load, so icons saved since the last load can be
		// found.
		iconCache = new IconCache(instance);
		PackageManager manager = getPackageManager();
		// Cleared in place on later loads, so code holding this list sees the refill.
		if(installedApps!=null)
		installedApps.clear();
		else
		installedApps = new ArrayList<AppInfo>();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// One ResolveInfo per launcher activity, so an app with two launcher activities gives two
		// entries.
		List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
		ArrayList<AppInfo> temp = new ArrayList<AppInfo>();
		int count = 0;
		for (final ResolveInfo resolveInfo : apps) {
			// A full page is stored when the 21st app arrives. With 45 apps, pages are stored
			// before apps 21 and 41 and the last 5 after the loop: 20, 20, 5. With exactly 40, the
			// second full page is stored after the loop.
			if (count == 20) {
				appPages.add(temp);
				temp = new ArrayList<AppInfo>();
				count = 0;
			}
			AppInfo info = new AppInfo();
			info.label = resolveInfo.loadLabel(manager).toString();
			info.packageName = resolveInfo.activityInfo.packageName;

			// An icon stored under the app's label in iconCache is used; each of the other
			// branches loads the activity's own icon from the package manager.
			if (iconCache.getIcon(info.label.toString()) != null) {
				info.icon = iconCache.getIcon(info.label.toString());
			} else if (iconCache.names.contains(resolveInfo.activityInfo.packageName)) {
				info.icon = resolveInfo.activityInfo.loadIcon(manager);
			} else if (iconCache.names.contains(info.label)) {
				info.icon = resolveInfo.activityInfo.loadIcon(manager);
			} else
				info.icon = resolveInfo.activityInfo.loadIcon(manager);

			// FLAG_SYSTEM marks apps installed in the system image.
			if ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				info.isSystem = true;
			else
				info.isSystem = false;
			installedApps.add(info);
			temp.add(info);
			count++;
			// Remember default taskbar apps the first time they are found
			if (AppSettings.getPhonePackage(instance).isEmpty()
					&& info.label.toString().equalsIgnoreCase("Phone"))
				AppSettings.setPhonePackage(info.packageName.toString(), instance);
			if (AppSettings.getContactsPackage(instance).isEmpty()
					&& info.label.toString().equalsIgnoreCase("Contacts"))
				AppSettings.setContactsPackage(info.packageName.toString(), instance);
			if (AppSettings.getMessagesPackage(instance).isEmpty()
					&& info.label.toString().equalsIgnoreCase("Messages"))
				AppSettings.setMessagesPackage(info.packageName.toString(), instance);
			// Matches the label "Browser" or "Internet", or the Chrome package. Only the first
			// match is stored: once the setting is non-empty, a later "Internet" or Chrome entry
			// leaves it as it was.
			if (AppSettings.getBrowserPackage(instance).isEmpty()
					&& (info.label.toString().equalsIgnoreCase("Browser")
							|| info.label.toString().equalsIgnoreCase("Internet")|| info.packageName.toString().equalsIgnoreCase("com.android.chrome")))
				AppSettings.setBrowserPackage(info.packageName, instance);
		}
		// temp is empty only when no apps were found, so no empty page is ever added.
		if (temp.size() > 0) {
			appPages.add(temp);
		}

		// Set only after both lists are filled.
		AppSettings.setAppsLoaded(true, instance);
		// The task copies the page list when it is created here, so it saves icons for exactly the
		// pages just built.
		new LoadIconsTask().execute();
	}
	 /**
	  * Any action other than PACKAGE_ADDED or PACKAGE_INSTALL, PACKAGE_REMOVED included, becomes
	  * UNINSTALL_RECEIVER_ACTION. The intent must carry an action, since getAction() is
	  * dereferenced.
	  */
	 public static void sendPackageBroadcast(Context c, Intent i) {
	        Intent intent;
	        if (i.getAction().equals(
	                Intent.ACTION_PACKAGE_ADDED)
	                || i.getAction().equals(
	                Intent.ACTION_PACKAGE_INSTALL))
	            intent = new Intent(INSTALL_RECEIVER_ACTION);
	        else
	            intent = new Intent(UNINSTALL_RECEIVER_ACTION);
	        // Both local actions reach PackageChangeReceiver, which reloads the whole list for
	        // either.
	        c.sendBroadcast(intent);
	    }
	 /**
	  * Called once from onCreate; onDestroy unregisters both receivers.
	  */
	 public void registerReceivers() {
	        IntentFilter intentFilter = new IntentFilter();
	        intentFilter.addAction(INSTALL_RECEIVER_ACTION);
	        intentFilter.addAction(UNINSTALL_RECEIVER_ACTION);
	        registerReceiver(installReceiver, intentFilter);
	        intentFilter = new IntentFilter(THEME_UPDATE_ACTION);
	        registerReceiver(themeReceiver, intentFilter);
	    }
	 class PackageChangeReceiver extends BroadcastReceiver {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            // Both actions lead to the same full reload, run here on the main thread, where
	            // registered receivers get onReceive.
	            if (intent.getAction().equals(INSTALL_RECEIVER_ACTION)
	                    || intent.getAction().equals(UNINSTALL_RECEIVER_ACTION)) {
	                loadApps();
	            }
	        }
	    }
	 public class LoadIconsTask extends AsyncTask<Void, Void, Void> {
	        // The pages as loadApps left them: a reload that clears the shared list meanwhile
	        // does not pull them from under the loop.
	        ArrayList<ArrayList<AppInfo>> appPages = new ArrayList<ArrayList<AppInfo>>(PrincessDollLauncherActivity.appPages);
	        @Override
	        protected Void doInBackground(Void... params) {
	            // Runs off the main thread. Each icon has its own try block, so one failure does not
	            // stop the rest.
	            for (int x = 0; x < appPages.size(); x++) {
	                // Only the outer list was copied, so each inner page is the same list object
	                // loadApps built.
	                for (int y = 0; y < appPages.get(x).size(); y++) {
	                    try {
	                        // One renderer per icon, saving the icon under the app's label.
	                        IconRenderer iconRenderer = new IconRenderer();
	                        iconRenderer.saveIcon(instance, appPages.get(x).get(y).label
	                                .toString(), appPages.get(x).get(y).icon);
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
	            return null;
	        }

	        @Override
	        protected void onPostExecute(Void aVoid) {
	            // Nothing follows the save.
	            super.onPostExecute(aVoid);
	        }
	    }
	 /**
	  * Reloads on any intent it receives; registerReceivers registers it only for
	  * THEME_UPDATE_ACTION.
	  */
	 class ThemeUpdateReceiver extends BroadcastReceiver {
		  @Override
		  public void onReceive(Context context, Intent intent) {
		   loadApps();
		  }
		 }

		private BroadcastReceiver themeReceiver = new ThemeUpdateReceiver();

		public void hideTitle() {
		    // titleView is assigned only in onCreate, so the check covers calls made before it.
		    if (titleView!=null) 
		    titleView.setVisibility(View.GONE);
		}
		@Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Reloads only for REQUEST_CODE with RESULT_OK; an exception from loadApps is printed,
	        // not thrown.
	        if (requestCode == REQUEST_CODE) {
	            if (resultCode == Activity.RESULT_OK) {
	                try {
	                    loadApps();
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	        super.onActivityResult(requestCode, resultCode, data);
	    }

	@Override
	public void onClick(View v) {
		// The five taskbar icons registered in onCreate all lead here, one case each.
		switch (v.getId()) {

		// The dialer is tried first. If that throws, the stored phone package is launched, and a
		// second failure shows a toast.
		case R.id.taskbar_1:
			try{
			// ACTION_DIAL with no number opens the dialer empty; if no app handles it, the stored
			// phone package is tried next.
			Intent i = new Intent(Intent.ACTION_DIAL);
			startActivity(i);
			}catch(Exception e){
				try {
					// getLaunchIntentForPackage gives null when the stored package is empty or not
					// installed, and any exception from starting it leads to the toast.
					Intent launchIntent = getApplicationContext().getPackageManager()
							.getLaunchIntentForPackage(AppSettings.getPhonePackage(instance));
								instance.startActivity(launchIntent);
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(instance, "Application not found", Toast.LENGTH_SHORT).show();
				}
			}
            hideTitle();
			break;
			
		case R.id.taskbar_5:
			// Opens the all-apps screen, which pages through the static lists loadApps fills.
			Intent allApps = new Intent(PrincessDollLauncherActivity.this, PrincessDollAllAppsActivity.class);
			startActivity(allApps);
			// overridePendingTransition applies to the transition just started, so it must follow
			// startActivity directly.
			overridePendingTransition(R.anim.transition_apps_enter, android.R.anim.fade_out);
            hideTitle();
			break;
			
		// The stored contacts package is tried first, then a view of the contacts list; a second
		// failure is only printed, with no toast.
		case R.id.taskbar_2:
			try {
				Intent launchIntent = getApplicationContext().getPackageManager()
						.getLaunchIntentForPackage(AppSettings.getContactsPackage(instance));
				instance.startActivity(launchIntent);
			} catch (Exception e) {
				try {
					Intent contactsIntent = new Intent( Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI );
			    	instance.startActivity(contactsIntent);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
            hideTitle();
			break;

		// The stored messages package is tried first. If that throws, a MAIN intent with the
		// "vnd.android-dir/mms-sms" type is used, and a second failure shows a toast.
		case R.id.taskbar_3:
			try{
			Intent mmsIntent = getApplicationContext().getPackageManager()
					.getLaunchIntentForPackage(AppSettings.getMessagesPackage(instance));
			instance.startActivity(mmsIntent);
			}catch (Exception e) {
				try {
					Intent mmsIntent1 = new Intent(Intent.ACTION_MAIN);
					mmsIntent1.addCategory(Intent.CATEGORY_DEFAULT);
					mmsIntent1.setType("vnd.android-dir/mms-sms");
					startActivity(mmsIntent1);
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(instance, "Application not found", Toast.LENGTH_SHORT).show();
				}
			}
            hideTitle();
			break;

		case R.id.taskbar_4:
			try {
				Intent launchIntent = getApplicationContext().getPackageManager()
						.getLaunchIntentForPackage(AppSettings.getBrowserPackage(instance));
				instance.startActivity(launchIntent);
			} catch (Exception e) {
			
				try{
					// The stored browser is missing or fails: the system's default browser app.
					Intent browserIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
					instance.startActivity(browserIntent);
				}catch(Exception e1){
					e1.printStackTrace();
					Toast.makeText(instance, "Application not found", Toast.LENGTH_SHORT).show();
				}
		
			}
            hideTitle();
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Set before anything else, because the loader thread and the receivers reach this
        // activity through instance.
        instance = PrincessDollLauncherActivity.this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver,intentFilter);
		Window window = instance.getWindow();
		// The same order as in PrincessDollAllAppsActivity: drawing system bar backgrounds on and
		// FLAG_TRANSLUCENT_STATUS off, so the transparent status bar color takes effect.
		try {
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
				window.setStatusBarColor(instance.getResources().getColor(
						android.R.color.transparent));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		setContentView(R.layout.balloonmain_fragment);
        // Written as 1 at every start; sendPackageCheck may later overwrite it with the server's
        // answer.
        PreferenceManager.getDefaultSharedPreferences(ApplicationLoader.applicationContext).edit().putInt("isvalid", 1).commit();
		phoneIcon =  (ImageView) findViewById(R.id.taskbar_1);
		contactIcon = (ImageView) findViewById(R.id.taskbar_2);
		messageIcon = (ImageView) findViewById(R.id.taskbar_3);
		internetIcon = (ImageView) findViewById(R.id.taskbar_4);
		appsIcon = (ImageView) findViewById(R.id.taskbar_5);
		
		// Each taskbar icon is drawn through IconRenderer with an empty label; the same five
		// bitmaps are drawn again in onResume and in onKeyDown.
		Bitmap b = new IconRenderer().createIconBitmap(PrincessDollLauncherActivity.this, "", getResources().getDrawable(R.drawable.phone), false, false);
		phoneIcon.setImageBitmap(b);
		
		Bitmap b2 = new IconRenderer().createIconBitmap(PrincessDollLauncherActivity.this, "", getResources().getDrawable(R.drawable.contact), false, false);
		contactIcon.setImageBitmap(b2);
		
		Bitmap b3 = new IconRenderer().createIconBitmap(PrincessDollLauncherActivity.this, "", getResources().getDrawable(R.drawable.message), false, false);
		messageIcon.setImageBitmap(b3);
		
		Bitmap b4 = new IconRenderer().createIconBitmap(PrincessDollLauncherActivity.this, "", getResources().getDrawable(R.drawable.internet), false, false);
		internetIcon.setImageBitmap(b4);
		
		Bitmap b5 = new IconRenderer().createIconBitmap(PrincessDollLauncherActivity.this, "", getResources().getDrawable(R.drawable.apps), false, false);
		appsIcon.setImageBitmap(b5);
		
		phoneIcon.setOnClickListener(instance);
		contactIcon.setOnClickListener(instance);
		messageIcon.setOnClickListener(instance);
		internetIcon.setOnClickListener(instance);
		appsIcon.setOnClickListener(instance);
		
		phoneLabel = (TextView) findViewById(R.id.textViewPhone);
		contactLabel = (TextView) findViewById(R.id.textViewContact);
		messageLabel = (TextView) findViewById(R.id.textViewMessage);
		internetLabel = (TextView) findViewById(R.id.textViewInternet);
		appsLabel = (TextView) findViewById(R.id.textViewApps);
		
		 phoneLabel.setTypeface(FontUtil.getTypeface(instance));
		 contactLabel.setTypeface(FontUtil.getTypeface(instance));
		 messageLabel.setTypeface(FontUtil.getTypeface(instance));
		 internetLabel.setTypeface(FontUtil.getTypeface(instance));
		 appsLabel.setTypeface(FontUtil.getTypeface(instance));
		 
		titleView = (TextView) findViewById(R.id.title);
		// Made once here; HomePagerAdapter returns these same objects for pages 0, 1 and 3.
		widgetFragment = new HomeWidgetFragment();
		searchFragment = new HomeFragment();
		settingsFragment = new LayoutThreeFragment();
		// A new list is assigned before the loader starts, so loadApps fills this one and
		// PrincessDollAllAppsActivity reads it through the static field.
		appPages = new ArrayList<ArrayList<AppInfo>>();
		// The home pager's count is fixed at 4, so setting it up does not wait for the load.
		new Thread(new LoadAppsRunnable()).start();
		registerReceivers();
		viewPager = (ViewPager) findViewById(R.id.pagerView);
		viewPager.addOnPageChangeListener(this);
		indicator = (CircleIndicator) findViewById(R.id.indicator_default);
		pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
		viewPager.setCurrentItem(currentPage);
		// ACTION_TIME_TICK comes once a minute and only to receivers registered in code, as here.
		registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        sendPackageCheck();
	}
    // Sends the package name to the server and stores its answer in the "isvalid" preference
    private void sendPackageCheck() {
        // Sent only when a mobile or Wi-Fi network is connected or connecting; otherwise "isvalid"
        // keeps the 1 written in onCreate.
        if (isNetworkAvailable(getApplicationContext())) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("PName", getPackageName() + "");
            // The request runs asynchronously; onCreate returns without waiting, and the answer
            // arrives later in one of the handlers below.
            client.post("https://api.example/", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        final String results = new String(responseBody);
                        // A body of exactly "0", "1" or "2" is stored as that number; any other
                        // body, such as "1 " with a trailing space, leaves the stored value as it
                        // was.
                        if (results.equals("2") || results.equals("1") || results.equals("0")) {
                            PreferenceManager.getDefaultSharedPreferences(PrincessDollLauncherActivity.this.getApplicationContext()).edit().putInt("isvalid", Integer.parseInt(results.trim())).commit();
                        }
                    } catch (Exception e) {
                    }
                }

                // A failed request changes nothing, so "isvalid" keeps its last value.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        }
    }

    /**
     * Only mobile and Wi-Fi are checked, each counting when connected or connecting; other network
     * types give false. An exception shows a toast and also gives false.
     */
    public static boolean isNetworkAvailable(final Context context) {
        try {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            if (connectivityManager != null) {
                NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()
                        || wifiNetwork != null && wifiNetwork.isConnectedOrConnecting())
                    return true;
                else
                    return false;
            } else
                return false;
        } catch (Exception e) {
        	e.printStackTrace();
            Toast.makeText(context, "Please connect to Internet...", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
	private BroadcastReceiver timeTickReceiver = new TimeTickReceiver();

	public class TimeTickReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// compareTo returning 0 means the action string equals ACTION_TIME_TICK.
			if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
				searchFragment.updateClock();
			}
		}
	}

	@Override
    protected void onDestroy() {
        // installReceiver becomes null only after a successful unregister, so the step is tried at
        // most once per activity.
        if (installReceiver != null)
            try {
                unregisterReceiver(installReceiver);
                installReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        // The receivers that onCreate registered go with the activity.
        unregisterReceiver(packageReceiver);
        unregisterReceiver(themeReceiver);
        unregisterReceiver(timeTickReceiver);
        // After this, pagers built over the static list show no pages until loadApps runs again.
        appPages.clear();
        super.onDestroy();
    }
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The same five keys as in PrincessDollAllAppsActivity. They clear the search, return to
        // page 1 and redraw the taskbar icons, then return false. Every other key goes on to
        // super.onKeyDown, so volume and the other system keys keep working.
        if (keyCode == KeyEvent.KEYCODE_HOME
                || keyCode == KeyEvent.KEYCODE_POWER
                || keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_SEARCH) {
            if (searchFragment.searchEditText != null) {
                searchFragment.searchEditText.setText("");
                searchFragment.searchEditText.clearFocus();
            }
            // Moving the pager fires onPageSelected, which clears the search field again and
            // records page 1.
            if (currentPage != 1) {
                currentPage = 1;
                viewPager.setCurrentItem(1);
            }
            hideTitle();
            
            // The five taskbar icons are drawn again exactly as in onCreate.
            Bitmap b = new IconRenderer().createIconBitmap(PrincessDollLauncherActivity.this, "", getResources().getDrawable(R.drawable.phone), false, false);
    		phoneIcon.setImageBitmap(b);
    		
    		Bitmap b2 = new IconRenderer().createIconBitmap(PrincessDollLauncherActivity.this, "", getResources().getDrawable(R.drawable.contact), false, false);
    		contactIcon.setImageBitmap(b2);
    		
    		Bitmap b3 = new IconRenderer().createIconBitmap(PrincessDollLauncherActivity.this, "", getResources().getDrawable(R.drawable.message), false, false);
    		messageIcon.setImageBitmap(b3);
    		
    		Bitmap b4 = new IconRenderer().createIconBitmap(PrincessDollLauncherActivity.this, "", getResources().getDrawable(R.drawable.internet), false, false);
    		internetIcon.setImageBitmap(b4);
    		
    		Bitmap b5 = new IconRenderer().createIconBitmap(PrincessDollLauncherActivity.this, "", getResources().getDrawable(R.drawable.apps), false, false);
    		appsIcon.setImageBitmap(b5);

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	
	

	 @Override
	    protected void onResume() {
		 // The theme is applied to the pager before super.onResume.
		 ThemeHelper.applyTheme(this,viewPager);
	        super.onResume();
	       
	        int color = AppSettings.getThemeColor(PrincessDollLauncherActivity.this);
	        // A stored color of -1 gives the labels R.color.white; any other value is used as
	        // their text color as it stands.
	        if (color == -1) {
	        	phoneLabel.setTextColor(getResources().getColor(R.color.white));
	        	 contactLabel.setTextColor(getResources().getColor(R.color.white));
	        	 messageLabel.setTextColor(getResources().getColor(R.color.white));
	        	 internetLabel.setTextColor(getResources().getColor(R.color.white));
	        	 appsLabel.setTextColor(getResources().getColor(R.color.white));
	        } else {
	         	phoneLabel.setTextColor(color);
	        	 contactLabel.setTextColor(color);
	        	 messageLabel.setTextColor(color);
	        	 internetLabel.setTextColor(color);
	        	 appsLabel.setTextColor(color);
	        }

	        // The typeface is set again on every resume, so FontUtil's current choice is picked up
	        // each time the screen returns.
	        phoneLabel.setTypeface(FontUtil.getTypeface(instance));
			 contactLabel.setTypeface(FontUtil.getTypeface(instance));
			 messageLabel.setTypeface(FontUtil.getTypeface(instance));
			 internetLabel.setTypeface(FontUtil.getTypeface(instance));
			 appsLabel.setTypeface(FontUtil.getTypeface(instance));
			 
			  // The taskbar icons are drawn again on every resume, as in onCreate.
			  Bitmap b = new IconRenderer().createIconBitmap(PrincessDollLauncherActivity.this, "", getResources().getDrawable(R.drawable.phone), false, false);
		    		phoneIcon.setImageBitmap(b);
		    		
		    		Bitmap b2 = new IconRenderer().createIconBitmap(PrincessDollLauncherActivity.this, "", getResources().getDrawable(R.drawable.contact), false, false);
		    		contactIcon.setImageBitmap(b2);
		    		
		    		Bitmap b3 = new IconRenderer().createIconBitmap(PrincessDollLauncherActivity.this, "", getResources().getDrawable(R.drawable.message), false, false);
		    		messageIcon.setImageBitmap(b3);
		    		
		    		Bitmap b4 = new IconRenderer().createIconBitmap(PrincessDollLauncherActivity.this, "", getResources().getDrawable(R.drawable.internet), false, false);
		    		internetIcon.setImageBitmap(b4);
		    		
		    		Bitmap b5 = new IconRenderer().createIconBitmap(PrincessDollLauncherActivity.this, "", getResources().getDrawable(R.drawable.apps), false, false);
		    		appsIcon.setImageBitmap(b5);
	    }

     
}
