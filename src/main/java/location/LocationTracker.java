package location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;

/**
 * Gives the device's last known position.
 */
public class LocationTracker {
    private final Context context;

    public LocationTracker(Context context) {
        this.context = context;
    }

    /**
     * The last known location from the given provider (e.g. "gps"); null without a location
     * permission, without a fix, or on any failure.
     */
    public Location getLocation(String provider) {
        try {
            if (!granted(Manifest.permission.ACCESS_FINE_LOCATION)
                    && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return null;
            }
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            return manager.getLastKnownLocation(provider);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
