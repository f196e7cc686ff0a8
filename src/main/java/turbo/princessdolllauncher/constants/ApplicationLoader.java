package turbo.princessdolllauncher.constants;

import android.app.Application;
import android.content.Context;

import ads.AppOpenManager;

/**
 * The application: keeps the application context and the app-open ad manager where any screen can
 * reach them.
 */
public class ApplicationLoader extends Application {
    public static Context applicationContext;
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        appOpenManager = new AppOpenManager(this);
    }
}
