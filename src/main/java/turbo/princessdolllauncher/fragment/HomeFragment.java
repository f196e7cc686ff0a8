/*
 * Builds a launcher home page: onCreateView inflates the layout, wires four shortcut icons and the
 * search icon to onClick, fills the clock and date once, and asks for a GPS location whose address
 * later reaches AddressHandler as a Message. onResume then recolours the labels and the top strip
 * from the stored theme colour, and only for a custom colour does it also reapply fonts and the
 * icon backing shape. A shortcut tap tries the installed app, then a market link, then a web store
 * page, and finally shows a toast. The search box switches between a null and a text input type
 * through hideKeyboard and SearchFocusListener, so those two must stay paired.
 */
package turbo.princessdolllauncher.fragment;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import location.LocationTracker;
import model.AppInfo;
import turbo.launcher.princessdolllauncher.R;
import utils.AppSettings;
import utils.FontUtil;
import utils.GeocoderUtils;
import utils.TimeUtils;

/**
 * Home page with four shortcut icons, a clock and date, a location line and a web search box. It
 * reapplies colours, fonts and icon backgrounds from AppSettings whenever onResume runs.
 */
@SuppressLint("NewApi")
public class HomeFragment extends Fragment implements View.OnClickListener{
	/**
	 * Root of the inflated layout; every view field below is looked up from it in onCreateView, so
	 * they stay null until that method has run.
	 */
	public ViewGroup rootView;
	ImageView facebookIcon;
	ImageView messengerIcon;
	ImageView whatsappIcon;
	ImageView twitterIcon;
	ImageView searchIcon;
	TextView facebookText;
	TextView facebookChatText;
	TextView whatsappText;
	TextView twitterText;
	TextView hourText;
	TextView minuteText;
	TextView dateText;
	TextView locationText;
	TextView degreeText;
	EditText searchEditText;
	private LinearLayout topLayout;
	ArrayList<AppInfo> appList;
	/**
	 * Created in onCreateView and asked once for the GPS provider's location.
	 */
	LocationTracker locationFinder;
	/**
	 * Backing containers of the four shortcut icons; their background drawable follows the
	 * icon-shape setting, both at creation and in onResume.
	 */
	RelativeLayout facebookLayout, messengerLayout, whatsappLayout, twitterLayout;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Runs after onCreateView, so all view fields are set by now, and reads the theme colour on
	 * every resume, so a colour picked elsewhere shows on return to this page.
	 */
	@Override
	public void onResume() {
		super.onResume();
		int colorCode = AppSettings.getThemeColor(getContext());

		// -1: no custom color, use the default transparent look
		if (colorCode == -1) {
			facebookText.setTextColor(getResources().getColor(R.color.white));
			facebookChatText.setTextColor(getResources().getColor(R.color.white));
			whatsappText.setTextColor(getResources().getColor(R.color.white));
			twitterText.setTextColor(getResources().getColor(R.color.white));
			dateText.setTextColor(getResources().getColor(R.color.white));
			locationText.setTextColor(getResources().getColor(R.color.white));
			degreeText.setTextColor(getResources().getColor(R.color.white));
			minuteText.setTextColor(getResources().getColor(R.color.white));
			hourText.setTextColor(getResources().getColor(R.color.white));
			searchEditText.setTextColor(getResources().getColor(R.color.white));
			topLayout.setBackgroundColor(getResources().getColor(R.color.back_transparent));
			topLayout.setAlpha(1f);
		} else {
			// In the custom branch the search text stays white while the other listed labels and
			// the top strip take the stored colour.
			searchEditText.setTextColor(getResources().getColor(R.color.white));
			topLayout.setBackgroundColor(colorCode);
			facebookText.setTextColor(colorCode);
			facebookChatText.setTextColor(colorCode);
			whatsappText.setTextColor(colorCode);
			twitterText.setTextColor(colorCode);
			dateText.setTextColor(colorCode);
			degreeText.setTextColor(colorCode);
			minuteText.setTextColor(colorCode);
			hourText.setTextColor(colorCode);

			// Alpha fades the whole layout including its children, not just the background. The -1
			// branch sets it back to 1.
			topLayout.setAlpha(0.3f);

			// Fonts are reapplied only in this custom-colour branch; with -1 the labels keep the
			// typefaces onCreateView gave them.
			facebookText.setTypeface(FontUtil.getTypeface(getActivity()));
			facebookChatText.setTypeface(FontUtil.getTypeface(getActivity()));
			whatsappText.setTypeface(FontUtil.getTypeface(getActivity()));
			twitterText.setTypeface(FontUtil.getTypeface(getActivity()));
			hourText.setTypeface(FontUtil.getTypeface(getActivity()));
			minuteText.setTypeface(FontUtil.getTypeface(getActivity()));
			dateText.setTypeface(FontUtil.getTypeface(getActivity()));
			locationText.setTypeface(FontUtil.getTypeface(getActivity()));
			degreeText.setTypeface(FontUtil.getTypeface(getActivity()));

			int background;
			// Shape setting 1 picks the circular backing; any other value picks the other
			// drawable.
			if (AppSettings.getIconShape(getActivity()) == 1) {
				background = R.drawable.ic_test_circle;
			} else {
				background = R.drawable.ic_test;
			}
			facebookLayout.setBackgroundResource(background);
			messengerLayout.setBackgroundResource(background);
			whatsappLayout.setBackgroundResource(background);
			twitterLayout.setBackgroundResource(background);
		}
	}

	/**
	 * Called from EnterKeyListener with the search field; hiding uses that field's window token.
	 */
	protected void hideKeyboard(EditText et) {
		// The TYPE_NULL input type stays on the field until SearchFocusListener restores the text
		// type on the next tap.
		et.setInputType(InputType.TYPE_NULL);
		InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}

	/**
	 * Called once from onCreateView; nothing in this class calls it again, so the shown time is as
	 * of that call unless another caller uses this public method. Any exception from TimeUtils is
	 * printed and leaves the previous text in place.
	 */
	public void updateClock() {
		try {
			hourText.setText(TimeUtils.getHour());
			minuteText.setText(TimeUtils.getMinute());
			dateText.setText(TimeUtils.getDate());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on the clicked view's id: the four shortcut icons and the search icon each have a
	 * case, and any other id does nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.imageViewFacebook:
				// Fallback chain: start the package's launch intent, then a market: URI, then the
				// https store page, then a long toast. An exception at any step moves on to the
				// next one.
				try {
					Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
					getActivity().startActivity(launchIntent);
				} catch (Exception e) {
					Log.d("", "Not Insttaled");
					try {
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.katana"));
						// NEW_TASK and MULTIPLE_TASK open the store in its own task, and
						// NO_HISTORY keeps that activity off the back stack once the user leaves
						// it.
						marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						startActivity(marketIntent);
					} catch (Exception e1) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana")));
						} catch (Exception e2) {
							Toast.makeText(getActivity(), "Play Store not Installed!", Toast.LENGTH_LONG).show();
						}
					}
				}

				break;
			// Same fallback chain as the first case, for another package.
			case R.id.imageViewMessenger:
				try {
					Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.facebook.orca");
					getActivity().startActivity(launchIntent);
				} catch (Exception e) {
					Log.d("", "Not Insttaled");
					try {
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.orca"));
						marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						startActivity(marketIntent);
					} catch (Exception e1) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.orca")));
						} catch (Exception e2) {
							Toast.makeText(getActivity(), "Play Store not Installed!", Toast.LENGTH_LONG).show();
						}
					}
				}

				break;
			// Same fallback chain as the first case, for another package.
			case R.id.imageViewWhatsApp:
				try {
					Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.whatsapp");
					getActivity().startActivity(launchIntent);
				} catch (Exception e) {
					Log.d("", "Not Insttaled");
					try {
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp"));
						marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						startActivity(marketIntent);
					} catch (Exception e1) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
						} catch (Exception e2) {
							Toast.makeText(getActivity(), "Play Store not Installed!", Toast.LENGTH_LONG).show();
						}
					}
				}

				break;
			// Same fallback chain as the first case, without the log line.
			case R.id.imageViewTwitter:
				try {
					Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.twitter.android");
					getActivity().startActivity(launchIntent);
				} catch (Exception e) {
					try {
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.twitter.android"));
						marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						startActivity(marketIntent);
					} catch (Exception e1) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.twitter.android")));
						} catch (Exception e2) {
							Toast.makeText(getActivity(), "Play Store not Installed!", Toast.LENGTH_LONG).show();
						}
					}
				}

				break;
			case R.id.imageViewSearch:
				// An empty query does nothing; text of only spaces is not empty and is sent as it
				// is.
				if (!searchEditText.getText().toString().isEmpty()) {
					try {
						Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
						// Pinning the package targets one search app; if no activity in it handles
						// the intent, startActivity throws ActivityNotFoundException and the
						// browser fallback below runs.
						intent.setPackage("com.google.android.googlequicksearchbox");
						intent.putExtra(SearchManager.QUERY, searchEditText.getText().toString());
						startActivity(intent);
					} catch (Exception e) {
						try {
							// Uri.encode escapes the query before it is appended, so for example
							// "a b" is sent as "a%20b".
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/#q=" + Uri.encode(searchEditText.getText().toString()))));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

				}

				break;
		}
	}


	/**
	 * Order matters here: each view is looked up before it is used, so topLayout and the time
	 * labels exist before updateClock runs and locationText exists before the location lookup may
	 * hide it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.balloonhome_layout_two, container, false);
		facebookIcon = (ImageView) rootView.findViewById(R.id.imageViewFacebook);
		messengerIcon = (ImageView) rootView.findViewById(R.id.imageViewMessenger);
		whatsappIcon = (ImageView) rootView.findViewById(R.id.imageViewWhatsApp);
		twitterIcon = (ImageView) rootView.findViewById(R.id.imageViewTwitter);
		ImageView weatherIcon = (ImageView) rootView.findViewById(R.id.imageViewWeather);

		facebookLayout = (RelativeLayout) rootView.findViewById(R.id.rvfacebook);
		messengerLayout = (RelativeLayout) rootView.findViewById(R.id.rvfbmessage);
		whatsappLayout = (RelativeLayout) rootView.findViewById(R.id.rvwhatsapp);
		twitterLayout = (RelativeLayout) rootView.findViewById(R.id.rvtwitter);

		// Same shape choice that onResume repeats for custom colours, so the first draw already
		// matches the setting.
		int background;
		if (AppSettings.getIconShape(getActivity()) == 1) {
			background = R.drawable.ic_test_circle;
		} else {
			background = R.drawable.ic_test;
		}
		facebookLayout.setBackgroundResource(background);
		messengerLayout.setBackgroundResource(background);
		whatsappLayout.setBackgroundResource(background);
		twitterLayout.setBackgroundResource(background);


		facebookIcon.setOnClickListener(this);
		messengerIcon.setOnClickListener(this);
		whatsappIcon.setOnClickListener(this);
		twitterIcon.setOnClickListener(this);

		facebookText = (TextView) rootView.findViewById(R.id.textViewFacebook);
		facebookChatText = (TextView) rootView.findViewById(R.id.textViewFacebookChat);
		whatsappText = (TextView) rootView.findViewById(R.id.textViewWhatsapp);
		twitterText = (TextView) rootView.findViewById(R.id.textViewTwitter);
		hourText = (TextView) rootView.findViewById(R.id.textViewHour);
		minuteText = (TextView) rootView.findViewById(R.id.textViewMinute);
		dateText = (TextView) rootView.findViewById(R.id.textViewDate);
		locationText = (TextView) rootView.findViewById(R.id.textViewLocation);
		degreeText = (TextView) rootView.findViewById(R.id.textViewDegree);

		facebookText.setTypeface(FontUtil.getTypeface(getActivity()));
		facebookChatText.setTypeface(FontUtil.getTypeface(getActivity()));
		whatsappText.setTypeface(FontUtil.getTypeface(getActivity()));
		twitterText.setTypeface(FontUtil.getTypeface(getActivity()));
		hourText.setTypeface(FontUtil.getTypeface(getActivity()));
		minuteText.setTypeface(FontUtil.getTypeface(getActivity()));
		dateText.setTypeface(FontUtil.getTypeface(getActivity()));
		locationText.setTypeface(FontUtil.getTypeface(getActivity()));
		degreeText.setTypeface(FontUtil.getTypeface(getActivity()));

		topLayout = (LinearLayout) rootView.findViewById(R.id.layoutTop);
		updateClock();


		searchEditText = (EditText) rootView.findViewById(R.id.editTextSearch);
		// Enter hides the keyboard and drops focus, and a tap on the field restores text input and
		// shows the keyboard again.
		EnterKeyListener enterSearch = new EnterKeyListener();
		searchEditText.setOnKeyListener(enterSearch);
		searchEditText.setOnClickListener(new SearchFocusListener());
		searchIcon = (ImageView) rootView.findViewById(R.id.imageViewSearch);
		searchIcon.setOnClickListener(this);

		appList = new ArrayList<AppInfo>();
		appList.add(new AppInfo("com.facebook.katana", getActivity().getResources().getDrawable(R.drawable.facebook), "Facebook", false));
		appList.add(new AppInfo("com.facebook.orca", getActivity().getResources().getDrawable(R.drawable.facebook_chat), "Facebook Chat", false));
		appList.add(new AppInfo("com.whatsapp", getActivity().getResources().getDrawable(R.drawable.whatsapp), "Whatsapp", false));
		appList.add(new AppInfo("com.twitter.android", getActivity().getResources().getDrawable(R.drawable.twitter), "Twitter", false));
		appList.add(new AppInfo("com.facebook.katana", getActivity().getResources().getDrawable(R.drawable.facebook), "Facebook", false));
		appList.add(new AppInfo("com.facebook.orca", getActivity().getResources().getDrawable(R.drawable.facebook_chat), "Facebook Chat", false));
		locationFinder = new LocationTracker(getActivity());
		// Asks only the GPS provider; a null result hides the location line at once instead of
		// waiting for a fix.
		Location loc = locationFinder.getLocation(LocationManager.GPS_PROVIDER);
		if (loc != null) {
			double latitude = loc.getLatitude();
			double longitude = loc.getLongitude();
			// The address is not returned here; it is delivered to AddressHandler as a Message,
			// which then sets locationText.
			GeocoderUtils.getAddressFromLocation(latitude, longitude, getActivity().getApplicationContext(), new AddressHandler());

		} else {
			locationText.setVisibility(View.GONE);
		}
		return rootView;
	}


	/**
	 * The check reads event.getKeyCode and not the action, so both the key-down and the key-up of
	 * Enter run the hide and the focus clear.
	 */
	class EnterKeyListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				hideKeyboard(searchEditText);
				// Focus is cleared on Enter only, so other keys edit the query.
				searchEditText.clearFocus();
			}
			// Returning false lets the field still handle the key.
			return false;
		}
	}


	/**
	 * Registered as a click listener, so it runs on each tap of the field rather than on focus
	 * changes.
	 */
	class SearchFocusListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// The layout's text type, which hideKeyboard replaced with TYPE_NULL.
			searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			searchEditText.requestFocus();
			InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			keyboard.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
		}
	}


	/**
	 * Message code 1 carries the address under the key "address"; any other code sets the text to
	 * null, which leaves the location line empty.
	 */
	private class AddressHandler extends Handler {

		@Override
		public void handleMessage(Message message) {
			String locationAddress;
			switch (message.what) {
				case 1:
					Bundle bundle = message.getData();
					locationAddress = bundle.getString("address");
					break;
				default:
					locationAddress = null;
			}
			// The handler was created in onCreateView, so it runs on that thread's Looper, the
			// main thread, where touching the view is allowed.
			locationText.setText(locationAddress);
		}
	}

}
