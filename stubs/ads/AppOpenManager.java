// Stand-in for the app-open ad manager. Ads are not rebuilt: it shows no ad and uses no network; it
// only keeps the app-open ad id it is given.
package ads;

import android.app.Application;

public class AppOpenManager {
    private String appOpenId = "";

    public AppOpenManager(Application application) {
    }

    public String getAppOpenId() {
        return appOpenId;
    }

    public void setAppOpenId(String appOpenId) {
        this.appOpenId = appOpenId;
    }
}
