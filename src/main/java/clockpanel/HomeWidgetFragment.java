/*
 * Shows a home panel: an analog clock, six shortcut icons that each open a settings screen, and
 * four quick toggles for Wi-Fi, Bluetooth, ringer mode and screen brightness. onCreateView
 * inflates the layout, binds every view into fields, applies the icon shape, typeface and clock
 * images from AppSettings, registers a ScreenStateReceiver and sets the first toggle icons.
 * onResume runs after it on every return and reapplies theme color, clock images, shape and
 * typeface, so choices made in the opened screens show up. onClick and the receiver change toggle
 * icons through the same view fields, so they rely on onCreateView having bound them, and
 * onDestroyView unregisters the receiver.
 */
package clockpanel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import utils.AppSettings;
import utils.FontUtil;
import turbo.launcher.princessdolllauncher.PrincessDollClockThemeActivity;
import turbo.launcher.princessdolllauncher.R;
import turbo.princessdolllauncher.customview.AnalogClock;
import turbo.princessdolllauncher.features.PrincessDollFontColorSelectionActivity;
import turbo.princessdolllauncher.features.PrincessDollFontSelectionActivity;
import turbo.princessdolllauncher.features.PrincessDollThemeSelectionActivity;
import turbo.princessdolllauncher.features.PrincessDollTransitionSelectionActivity;
import turbo.princessdolllauncher.wallpapar.PrincessDollWallpaperBgActivity;

/**
 * Lint's API-level check is off for the whole class; the API 23 calls in onClick
 * (isNotificationPolicyAccessGranted, Settings.System.canWrite) and hasVibrator sit behind SDK_INT
 * checks of their own.
 */
@SuppressLint("NewApi")
public class HomeWidgetFragment extends Fragment implements View.OnClickListener{

    /**
     * Panel layout whose background color and alpha onResume sets from the theme color.
     */
    private LinearLayout topLayout;
    /**
     * Root of the inflated layout, kept so onClick can build intents from its context.
     */
    public ViewGroup rootView;
    private AnalogClock analogClock;

    /**
     * Six labels that all get the same typeface and text color; textTwoLower is bound to
     * R.id.textViewtwo and textTwo to R.id.textViewTwo, ids that differ only in case.
     */
    TextView textOne,textTwoLower,textTwo, textThree, textFour, textFive;
    /**
     * The first six icons open screens from onClick; the last four are toggles whose image shows
     * the current system state and is changed both by onClick and by the receiver.
     */
    ImageView wallpaperIcon, clockIcon, themeIcon, transitionIcon, fontIcon,
            fontColorIcon, wifiIcon, bluetoothIcon, soundIcon, brightnessIcon;

    /**
     * Backgrounds behind the six shortcut icons, set to a circle or square drawable by the icon
     * shape setting in both onCreateView and onResume.
     */
    RelativeLayout backgroundLayout, clockLayout, themeLayout, fontColorLayout,transitionLayout,fontLayout;

    /**
     * Not cached across calls: updateSoundIcon and toggleRingerMode each fetch the service again
     * and overwrite this field.
     */
    AudioManager audioManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs after onCreateView and again on every return to the fragment, so the theme color, clock
     * images, icon shape and typeface picked in the screens opened by onClick are shown without
     * rebuilding the view.
     */
    @Override
    public void onResume() {
        super.onResume();
        int color = AppSettings.getThemeColor(getContext());
        // A stored theme color of -1 selects the default look: the back_transparent background
        // with white text, unfaded.
        if (color == -1) {
            topLayout.setBackgroundColor(getResources().getColor(R.color.back_transparent));
            topLayout.setAlpha(1f);


            textOne.setTextColor(getResources().getColor(R.color.white));
            textTwoLower.setTextColor(getResources().getColor(R.color.white));
            textTwo.setTextColor(getResources().getColor(R.color.white));
            textThree.setTextColor(getResources().getColor(R.color.white));
            textFour.setTextColor(getResources().getColor(R.color.white));
            textFive.setTextColor(getResources().getColor(R.color.white));
        } else {
            // Any other stored value is used as a packed ARGB color for both the text and the
            // background.
            textOne.setTextColor(color);
            textTwoLower.setTextColor(color);
            textTwo.setTextColor(color);
            textThree.setTextColor(color);
            textFour.setTextColor(color);
            textFive.setTextColor(color);
            topLayout.setBackgroundColor(color);
            // setAlpha fades the whole layout and its children, not only the background color. The
            // -1 branch sets alpha back to 1.
            topLayout.setAlpha(0.30f);
        }
        // All four clock images are set first and refresh is called once after them, so refresh
        // sees the full new set rather than a mix of old and new images.
        analogClock.setDialResource(AppSettings.getDialResource(getActivity().getApplicationContext()));
        analogClock.setHourResource(AppSettings.getHourResource(getActivity().getApplicationContext()));
        analogClock.setMinuteResource(AppSettings.getMinuteResource(getActivity().getApplicationContext()));
        analogClock.setSecondResource(AppSettings.getSecondResource(getActivity().getApplicationContext()));
        analogClock.refresh();

        // Shape value 1 gives every shortcut the circle drawable; any other value gives the square
        // ic_test drawable, so either branch sets all six backgrounds.
        if (AppSettings.getIconShape(getActivity()) == 1)
        {
            backgroundLayout.setBackgroundResource(R.drawable.ic_test_circle);
            clockLayout.setBackgroundResource(R.drawable.ic_test_circle);
            themeLayout.setBackgroundResource(R.drawable.ic_test_circle);
            fontColorLayout.setBackgroundResource(R.drawable.ic_test_circle);
            transitionLayout.setBackgroundResource(R.drawable.ic_test_circle);
            fontLayout.setBackgroundResource(R.drawable.ic_test_circle);
        }
        else
        {
            backgroundLayout.setBackgroundResource(R.drawable.ic_test);
            clockLayout.setBackgroundResource(R.drawable.ic_test);
            themeLayout.setBackgroundResource(R.drawable.ic_test);
            fontColorLayout.setBackgroundResource(R.drawable.ic_test);
            transitionLayout.setBackgroundResource(R.drawable.ic_test);
            fontLayout.setBackgroundResource(R.drawable.ic_test);
        }

        // FontUtil.getTypeface is called once per label, six calls in all, each with the current
        // activity.
        textOne.setTypeface(FontUtil.getTypeface(getActivity()));
        textTwoLower.setTypeface(FontUtil.getTypeface(getActivity()));
        textTwo.setTypeface(FontUtil.getTypeface(getActivity()));
        textThree.setTypeface(FontUtil.getTypeface(getActivity()));
        textFour.setTypeface(FontUtil.getTypeface(getActivity()));
        textFive.setTypeface(FontUtil.getTypeface(getActivity()));
    }

    /**
     * getDefaultAdapter returns null on devices without Bluetooth, so isEnabled then throws; the
     * catch turns that, and any other failure, into the off icon.
     */
    private void updateBluetoothIcon() {
        try {
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                bluetoothIcon.setImageResource(R.drawable.bluetooth_on);
            } else {
                bluetoothIcon.setImageResource(R.drawable.bluetooth_off);
            }
        } catch (Exception e) {
            bluetoothIcon.setImageResource(R.drawable.bluetooth_off);
        }
    }

    /**
     * Reads the system brightness setting, with 0 as the fallback when it is not present; onClick
     * uses it as the seek bar's starting point, in the same range that setScreenBrightness writes.
     */
    protected int getScreenBrightness() {
        return Settings.System.getInt(
                getActivity().getApplicationContext().getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /**
     * Checks Wi-Fi first, then mobile data, and returns true as soon as one is both available and
     * connected; for example Wi-Fi off with mobile connected gives true, and both off gives false.
     * The mobile info is null-checked because getNetworkInfo returns null for a network type the
     * device lacks.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork.isAvailable() && wifiNetwork.isConnected()) {
            return true;
        }

        NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isAvailable() && mobileNetwork.isConnected()) {
            return true;
        }
        return false;
    }


    /**
     * Maps the three ringer modes to the three sound images; any other mode leaves the icon as it
     * was, and a failure, such as the fragment having no activity, is printed and ignored.
     */
    @SuppressLint("WrongConstant")
    public void updateSoundIcon() {
        try {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

            int ringerMode = audioManager.getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                soundIcon.setImageResource(R.drawable.sound_normal);
            } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                soundIcon.setImageResource(R.drawable.sound_silent);
            } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                soundIcon.setImageResource(R.drawable.sound_vibrate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets wifi_off when neither Wi-Fi nor mobile data is connected, and wifi_on when one is or
     * when the check throws.
     */
    public void updateWifiIcon() {
        try {
            if (!isNetworkAvailable(getActivity())) {
                wifiIcon.setImageResource(R.drawable.wifi_off);
            } else {
                wifiIcon.setImageResource(R.drawable.wifi_on);
            }
        } catch (Exception e) {
            wifiIcon.setImageResource(R.drawable.wifi_on);
        }
    }

    /**
     * Values outside 0..255 are dropped without notice. Writing system settings needs the
     * WRITE_SETTINGS permission, which onClick has the user grant before the dialog opens.
     */
    public void setScreenBrightness(int value) {
        if (value >= 0 && value <= 255) {
            android.provider.Settings.System.putInt(getActivity().getApplicationContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, value);
        }
    }

    // Cycles normal -> silent -> vibrate -> normal, skipping vibrate when the device has no vibrator
    public void toggleRingerMode() {
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        boolean hasVibrator;
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // hasVibrator exists from API 11 (HONEYCOMB); on older versions the device is taken to
        // have no vibrator, so the cycle skips vibrate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            hasVibrator = v.hasVibrator();
        } else {
            hasVibrator = false;
        }

        // Each branch sets the icon at once; the RINGER_MODE_CHANGED broadcast that follows makes
        // the receiver run updateSoundIcon, which sets the same image again.
        if (hasVibrator) {
            if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                soundIcon.setImageResource(R.drawable.sound_vibrate);
                Toast.makeText(getActivity(), "Now in Vibrate Mode", Toast.LENGTH_SHORT).show();
            } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                soundIcon.setImageResource(R.drawable.sound_normal);
                Toast.makeText(getActivity(), "Now in Ringing Mode", Toast.LENGTH_SHORT).show();
            } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                soundIcon.setImageResource(R.drawable.sound_silent);
                Toast.makeText(getActivity(), "Now in Silent Mode", Toast.LENGTH_SHORT).show();
            }
        } else {
            // With no vibrator only silent and normal are handled; a device already in vibrate
            // mode matches neither branch and is left as it is.
            if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                soundIcon.setImageResource(R.drawable.sound_normal);
                Toast.makeText(getActivity(), "Now in Ringing Mode", Toast.LENGTH_SHORT).show();
            } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                soundIcon.setImageResource(R.drawable.sound_silent);
                Toast.makeText(getActivity(), "Now in Silent Mode", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Dispatches by view id. The six shortcuts start activities; the Wi-Fi, Bluetooth and sound
     * cases set their icon straight away rather than waiting for the receiver, and the brightness
     * case opens a slider dialog.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewWallpapar:
                startActivity(new Intent(getActivity(), PrincessDollWallpaperBgActivity.class));
                break;
            case R.id.imageViewclock:
                startActivity(new Intent(getActivity(), PrincessDollClockThemeActivity.class));
                break;
            case R.id.imageViewTheme:
                Intent themeIntent = new Intent(rootView.getContext(), PrincessDollThemeSelectionActivity.class);
                // With CLEAR_TOP, if the selection screen is already in the task, the activities
                // above it are closed rather than a second copy being stacked on top.
                themeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(themeIntent);
                break;
            case R.id.imageViewTransitionSelection:
                Intent transitionIntent = new Intent(rootView.getContext(), PrincessDollTransitionSelectionActivity.class);
                transitionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(transitionIntent);
                break;
            case R.id.imageViewFontSelection:
                Intent fontIntent = new Intent(rootView.getContext(), PrincessDollFontSelectionActivity.class);
                fontIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(fontIntent);
                break;
            case R.id.imageViewFontColorSelection:
                Intent fontColorIntent = new Intent(rootView.getContext(), PrincessDollFontColorSelectionActivity.class);
                fontColorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(fontColorIntent);
                break;
            case R.id.imageViewWifi:
                // The icon follows the requested Wi-Fi state at once, but the later network
                // broadcast runs updateWifiIcon, which looks at Wi-Fi and mobile data together:
                // turning Wi-Fi off while mobile data is connected shows wifi_off and then
                // wifi_on.
                WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                    wifiIcon.setImageResource(R.drawable.wifi_off);
                } else {
                    wifiManager.setWifiEnabled(true);
                    wifiIcon.setImageResource(R.drawable.wifi_on);
                }
                break;
            case R.id.imageViewBlutooth:
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // getDefaultAdapter is null on devices without Bluetooth: there is nothing to toggle.
                if (mBluetoothAdapter == null) {
                    break;
                }
                // enable and disable start the change and return; the icon is set from the
                // requested state, and the ACTION_STATE_CHANGED broadcast later runs
                // updateBluetoothIcon against the adapter's actual state.
                if (mBluetoothAdapter.isEnabled()) {
                    mBluetoothAdapter.disable();
                    bluetoothIcon.setImageResource(R.drawable.bluetooth_off);
                } else {
                    mBluetoothAdapter.enable();
                    bluetoothIcon.setImageResource(R.drawable.bluetooth_on);
                }
                break;
            case R.id.imageViewSound:
                // From API 23, changing into or out of silent mode needs notification policy
                // access. Without access the user is sent to the grant screen. If that screen
                // cannot be opened, the toggle is tried anyway; a change that needs the access is
                // refused and leaves the mode and icon as they were.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    NotificationManager notificationmanager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationmanager.isNotificationPolicyAccessGranted()) {
                        toggleRingerMode();
                    } else {
                        try {
                            Intent settingsIntent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                            startActivity(settingsIntent);
                        } catch (Exception e) {
                            try {
                                toggleRingerMode();
                            } catch (SecurityException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                } else {
                    toggleRingerMode();
                }
                break;
            case R.id.imageViewBrightness:
                // From API 23, writing the brightness needs the user's leave to change system
                // settings. Without it the user is sent to the grant screen instead of the dialog.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !Settings.System.canWrite(getActivity())) {
                    startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getActivity().getPackageName())));
                    break;
                }
                // A new dialog is built on each tap; it is final so the seek bar listener can
                // dismiss it.
                final Dialog balloon = new Dialog(getActivity(), 5);
                balloon.setContentView(R.layout.balloonbrightness_layout);
                balloon.setCancelable(true);
                balloon.setCanceledOnTouchOutside(true);

                final SeekBar brightSeek = (SeekBar) balloon.findViewById(R.id.seek_bright);
                // The bar starts at the current system value, so for a brightness of 128 the thumb
                // opens at 128.
                int brightness_value = getScreenBrightness();
                brightSeek.setProgress(brightness_value);

                brightSeek
                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                            // Lifting the finger closes the dialog, so each opening allows one
                            // drag.
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                balloon.dismiss();
                            }

                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            // Writes on every step of a drag, not only on release, so the screen
                            // follows the thumb. The listener is attached after setProgress, so
                            // the starting value is not written back.
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                setScreenBrightness(progress);
                            }
                        });

                balloon.show();
                break;

        }
    }

    /**
     * Inner class, so it can call the fragment's update methods and reach its icons. Of the
     * actions registered in onCreateView it handles three; battery, airplane mode, configuration
     * and the "gps" action reach onReceive and match none of the checks.
     */
    class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().matches(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                updateWifiIcon();
            }
            if (intent.getAction().matches(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                updateBluetoothIcon();
            }
            if (intent.getAction().matches(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                updateSoundIcon();
            }
        }
    }

    /**
     * One receiver instance for this fragment, registered by onCreateView and unregistered by
     * onDestroyView.
     */
    private BroadcastReceiver receiver = new ScreenStateReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Steps run in a fixed order: inflate, bind views, set backgrounds, attach listeners, apply
     * typeface and clock images, then register the receiver and set the first toggle icons. Every
     * field used by onResume, onClick and the receiver is bound here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.balloonhome_layout_one, container, false);
        topLayout = rootView.findViewById(R.id.layoutTop);

        wallpaperIcon = rootView.findViewById(R.id.imageViewWallpapar);
        clockIcon = rootView.findViewById(R.id.imageViewclock);
        themeIcon = rootView.findViewById(R.id.imageViewTheme);
        transitionIcon = rootView.findViewById(R.id.imageViewTransitionSelection);
        fontIcon = rootView.findViewById(R.id.imageViewFontSelection);
        fontColorIcon = rootView.findViewById(R.id.imageViewFontColorSelection);
        wifiIcon = rootView.findViewById(R.id.imageViewWifi);
        bluetoothIcon = rootView.findViewById(R.id.imageViewBlutooth);
        soundIcon = rootView.findViewById(R.id.imageViewSound);
        brightnessIcon = rootView.findViewById(R.id.imageViewBrightness);

        backgroundLayout = rootView.findViewById(R.id.rvbackground);
        clockLayout = rootView.findViewById(R.id.rvclock);
        themeLayout = rootView.findViewById(R.id.rvtheme);
        fontColorLayout = rootView.findViewById(R.id.rvfontcolor);
        transitionLayout = rootView.findViewById(R.id.rvtransaction);
        fontLayout = rootView.findViewById(R.id.rvfont);

        // Same icon shape rule as in onResume.
        if (AppSettings.getIconShape(getActivity()) == 1)
        {
            backgroundLayout.setBackgroundResource(R.drawable.ic_test_circle);
            clockLayout.setBackgroundResource(R.drawable.ic_test_circle);
            themeLayout.setBackgroundResource(R.drawable.ic_test_circle);
            fontColorLayout.setBackgroundResource(R.drawable.ic_test_circle);
            transitionLayout.setBackgroundResource(R.drawable.ic_test_circle);
            fontLayout.setBackgroundResource(R.drawable.ic_test_circle);
        }
        else
        {
            backgroundLayout.setBackgroundResource(R.drawable.ic_test);
            clockLayout.setBackgroundResource(R.drawable.ic_test);
            themeLayout.setBackgroundResource(R.drawable.ic_test);
            fontColorLayout.setBackgroundResource(R.drawable.ic_test);
            transitionLayout.setBackgroundResource(R.drawable.ic_test);
            fontLayout.setBackgroundResource(R.drawable.ic_test);
        }

        // One listener, this fragment, serves all ten icons; onClick tells them apart by view id.
        wallpaperIcon.setOnClickListener(this);
        clockIcon.setOnClickListener(this);
        themeIcon.setOnClickListener(this);
        transitionIcon.setOnClickListener(this);
        fontIcon.setOnClickListener(this);
        fontColorIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        bluetoothIcon.setOnClickListener(this);
        soundIcon.setOnClickListener(this);
        brightnessIcon.setOnClickListener(this);

        textOne = rootView.findViewById(R.id.textViewOne);
        textTwoLower = rootView.findViewById(R.id.textViewtwo);
        textTwo = rootView.findViewById(R.id.textViewTwo);
        textThree = rootView.findViewById(R.id.textViewThree);
        textFour = rootView.findViewById(R.id.textViewFour);
        textFive = rootView.findViewById(R.id.textViewFive);

        textOne.setTypeface(FontUtil.getTypeface(getActivity()));
        textTwoLower.setTypeface(FontUtil.getTypeface(getActivity()));
        textTwo.setTypeface(FontUtil.getTypeface(getActivity()));
        textThree.setTypeface(FontUtil.getTypeface(getActivity()));
        textFour.setTypeface(FontUtil.getTypeface(getActivity()));
        textFive.setTypeface(FontUtil.getTypeface(getActivity()));

        // Unlike onResume, refresh is not called after the resources are set here.
        analogClock = (AnalogClock) rootView.findViewById(R.id.Analogclock);
        analogClock.setDialResource(AppSettings.getDialResource(getActivity().getApplicationContext()));
        analogClock.setHourResource(AppSettings.getHourResource(getActivity().getApplicationContext()));
        analogClock.setMinuteResource(AppSettings.getMinuteResource(getActivity().getApplicationContext()));
        analogClock.setSecondResource(AppSettings.getSecondResource(getActivity().getApplicationContext()));

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it delivers the last
        // battery intent at once; onReceive ignores it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction("gps");
        // This string is the value of WifiManager.NETWORK_STATE_CHANGED_ACTION, the action
        // onReceive checks to update the Wi-Fi icon.
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        // The receiver is registered before the icons are first updated, so no state change
        // between the two steps goes unseen. onDestroyView unregisters it with the view.
        getActivity().registerReceiver(receiver, filter);
        updateWifiIcon();
        updateBluetoothIcon();
        updateSoundIcon();
        return rootView;
    }

    /**
     * Pairs with the registration in onCreateView, using the same receiver instance, so each view
     * lifetime registers and unregisters it once.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
    }
}
