/*
 * Shows live battery status: a circular wave filled to the charge level, the health, temperature,
 * voltage and technology, and an estimated charging time. onCreateView inflates the layout, binds
 * and styles the text views, and creates both intent filters and both receivers. onResume
 * registers the receivers and applies the theme color, and onPause unregisters them.
 * BatteryReceiver handles each battery-changed broadcast and stores the level in the batteryLevel
 * field. ChargingStateReceiver reacts to power connect and disconnect, reading the level through
 * BatteryLevelUtil, and on disconnect reads that shared field.
 */
package clockpanel;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;

import turbo.launcher.princessdolllauncher.R;
import turbo.princessdolllauncher.waveloadingview.WaveLoadingView;
import utils.AppSettings;
import utils.BatteryLevelUtil;
import utils.FontUtil;

/**
 * Tells lint not to warn about calls to APIs newer than the minimum SDK anywhere in this class.
 */
@SuppressLint("NewApi")
public class BatteryFragment extends Fragment {

    IntentFilter chargingFilter;
    IntentFilter batteryFilter;
    BroadcastReceiver powerReceiver;
    BroadcastReceiver batteryReceiver;
    WaveLoadingView waveView;
    /**
     * Holds the last level taken from a battery-changed broadcast. It stays 0 until the first one
     * arrives.
     */
    int batteryLevel;
    TextView batteryPercentLabel;
    TextView batteryPercentValue;
    private LinearLayout topLayout;

    TextView healthLabel, voltageLabel, technologyLabel;
    TextView healthValue, technologyValue;
    TextView temperatureValue;
    TextView voltageValue;
    private TextView temperatureLabel;

    // Estimated time, 2.2 minutes per missing percent
    private String formatHours(int batteryLevel){
        // Worked example at level 40: (100-40)*2.2f is 132, the int cast keeps 132, and integer
        // division by 60 gives 2, so the result is "02". Math.floor has nothing left to round.
        // Level 100 gives "00", and level 0 gives 220 minutes, which is "03".
        return new DecimalFormat("00").format((long)(Math.floor((int)((100-batteryLevel)* 2.2f)/60)));
    }

    private String formatMinutes(int batteryLevel){
        // Uses the same minute total as formatHours and keeps the remainder after whole hours. At
        // level 40, 132 % 60 is 12, giving "12". The "00" pattern pads single digits, so 5 becomes
        // "05".
        return  new DecimalFormat("00").format((int)((100-batteryLevel)* 2.2f) % 60L);
    }

    /**
     * Caches every label and value view and sets the shared font on each. onResume recolors these
     * views, so this must run first.
     */
    private void bindViews(View view)
    {
        healthLabel = view.findViewById(R.id.healthLabel);
        healthLabel.setTypeface(FontUtil.getTypeface( getActivity()));
        voltageLabel =(TextView) view.findViewById(R.id.voltageLabel) ;
        voltageLabel.setTypeface(FontUtil.getTypeface( getActivity()));
        technologyLabel = (TextView) view.findViewById(R.id.technologyLabel) ;
        technologyLabel.setTypeface(FontUtil.getTypeface( getActivity()));
        healthValue =(TextView) view.findViewById(R.id.healthValue) ;
        healthValue.setTypeface(FontUtil.getTypeface( getActivity()));
        temperatureValue  =(TextView) view.findViewById(R.id.tempratureValue);
        temperatureValue.setTypeface(FontUtil.getTypeface( getActivity()));
        voltageValue =(TextView) view.findViewById(R.id.voltageValue);
        voltageValue.setTypeface(FontUtil.getTypeface( getActivity()));
        technologyValue = (TextView) view.findViewById(R.id.technologyValue);
        technologyValue.setTypeface(FontUtil.getTypeface( getActivity()));
        batteryPercentLabel =(TextView) view.findViewById(R.id.batteryPercentLabel) ;
        batteryPercentLabel.setTypeface(FontUtil.getTypeface( getActivity()));
        batteryPercentValue = (TextView) view.findViewById(R.id.batteryPercentValues);
        topLayout = (LinearLayout)view.findViewById(R.id.layoutTop);
        temperatureLabel  = (TextView) view.findViewById(R.id.tempratureLabel);
        temperatureLabel.setTypeface(FontUtil.getTypeface( getActivity()));
        batteryPercentValue.setTypeface(FontUtil.getTypeface( getActivity()));
    }

    @Override
    public void  onPause(){
        super. onPause();
        // Must stay paired with the registrations in onResume. Unregistering a receiver that is not
        // registered throws.
        getActivity().unregisterReceiver(powerReceiver);
        getActivity().unregisterReceiver(batteryReceiver);
    }
    @Override
    public void  onResume(){
        super. onResume();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and the views fill in without waiting for a change.
        getActivity().registerReceiver(batteryReceiver, batteryFilter);
        getActivity().registerReceiver(powerReceiver, chargingFilter);
        Log.e("on Resume" , this.getClass().getName());
        waveView.setWaveColor(AppSettings.getThemeColor( getContext()));
        waveView.setBorderColor(AppSettings.getThemeColor( getContext()));
        int cover =	AppSettings.getThemeColor( getContext());
        // -1 is the int form of opaque white (Color.WHITE). For that theme color the branch uses
        // fixed color resources and a transparent background instead of drawing in the theme
        // color.
        if(cover==-1){
            topLayout.setBackgroundColor(getResources().getColor(R.color.back_transparent));
            topLayout.setAlpha(1f);
            healthLabel.setTextColor(getResources().getColor(R.color.white));
            voltageLabel.setTextColor(getResources().getColor(R.color.white));
            technologyLabel.setTextColor(getResources().getColor(R.color.white));
            healthValue.setTextColor(getResources().getColor(R.color.white));
            temperatureValue.setTextColor(getResources().getColor(R.color.white));
            voltageValue.setTextColor(getResources().getColor(R.color.white));
            technologyValue.setTextColor(getResources().getColor(R.color.white));
            batteryPercentLabel.setTextColor(getResources().getColor(R.color.white));
            batteryPercentValue.setTextColor(getResources().getColor(R.color.white));
            temperatureLabel.setTextColor(getResources().getColor(R.color.white));
        }else{
            topLayout.setBackgroundColor(cover);
            healthLabel.setTextColor(cover);
            voltageLabel.setTextColor(cover);
            technologyLabel.setTextColor(cover);
            healthValue.setTextColor(cover);
            temperatureValue.setTextColor(cover);
            voltageValue.setTextColor(cover);
            technologyValue.setTextColor(cover);
            batteryPercentLabel.setTextColor(cover);
            batteryPercentValue.setTextColor(cover);
            temperatureLabel.setTextColor(cover);
            // Keeps the theme-colored background faint so the text drawn in the same color stays
            // readable. The -1 branch sets alpha back to 1.
            topLayout.setAlpha(0.30f);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.balloonfragment_battery, container, false);
        waveView = (WaveLoadingView) view.findViewById(R.id.waveLoadingView);
        waveView.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
        waveView.setBorderWidth(10);
        waveView.setAmplitudeRatio(60);
        bindViews(view);

        // Filters and receivers are created with the view, because onResume registers them and relies on
        // them being non-null.
        chargingFilter = new IntentFilter();
        chargingFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        chargingFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        powerReceiver = new ChargingStateReceiver();
        batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver();
        return view;
    }


    class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Health codes other than the five listed, including the default 0, leave health null,
            // and setText(null) then shows an empty health field.
            int healthCode = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            String health=null;
            // The raw EXTRA_LEVEL value is used as a percent without dividing by EXTRA_SCALE. It
            // also updates the field that ChargingStateReceiver reads on disconnect.
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            waveView.setProgressValue(batteryLevel);
            switch(healthCode){
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    health="DEAD";
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    health="GOOD";
                    break;
                case BatteryManager.BATTERY_HEALTH_COLD:
                    health="COLD";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    health="OVERHEAT";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    health="OVER VOLTAGE";
                    break;
            }
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            // Only AC and USB count as charging. Any other plugged value, including 0 when
            // unplugged, takes the else branch.
            if (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                batteryPercentLabel.setText("CHARGING TIME LEFT");
                batteryPercentValue.setText(formatHours(batteryLevel) +" H " + formatMinutes(batteryLevel)+" M");
                waveView.setCenterTitle(batteryLevel+" %");
                // This second call replaces the percent title set just above, so while charging
                // the center reads COMPLETE at 100 and CHARGING below it.
                waveView.setCenterTitle(batteryLevel==100?"COMPLETE":"CHARGING");
            }else{
                // The time value is not updated here, so it keeps the last charging estimate
                // shown.
                batteryPercentLabel.setText("BATTERY TIME");
                waveView.setCenterTitle(batteryLevel +" %");
            }

            String tech = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            // Temperature arrives in tenths of a degree and voltage in millivolts. A temperature
            // of 305 becomes 30.5°C, shown as "30.5°C / 86.90°F" since 30.5*9/5+32 is 86.9, and a
            // voltage of 4200 becomes 4.2 V.
            float temp  = (float)intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)/10;
            float volt =  (float)intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)/1000;

            healthValue.setText(health);
            temperatureValue.setText(String.valueOf(temp) + "°C" + " / " + new DecimalFormat("0.00").format((temp*9)/5 + 32f) + "°F");
            voltageValue.setText(volt+" V");
            technologyValue.setText(tech);
        }
    }

    /**
     * Registered only with the power connected and disconnected filter, so the action is one of
     * those two strings.
     */
    class ChargingStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // The power broadcasts carry no level extra, so the level is read from the battery.
            // This local shadows the field; the disconnect branch below deliberately reads the
            // field instead.
            int batteryLevel = BatteryLevelUtil.getBatteryLevel(getActivity());

            if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                batteryPercentLabel.setText("CHARGING TIME LEFT");
                batteryPercentValue.setText(formatHours(batteryLevel) +" H " + formatMinutes(batteryLevel)+" M");
                waveView.setCenterTitle(BatteryLevelUtil.getBatteryLevel(getActivity())+" %");
                // As in BatteryReceiver, this title replaces the percent title from the line
                // above.
                waveView.setCenterTitle(batteryLevel==100?"COMPLETE":"CHARGING");
            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                // This label text differs from BatteryReceiver's "BATTERY TIME", so which string
                // shows depends on which broadcast arrived last.
                batteryPercentLabel.setText("BATTERY TIME LEFT");
                waveView.setCenterTitle(BatteryFragment.this.batteryLevel+" %");
            }
        }
    }


}
