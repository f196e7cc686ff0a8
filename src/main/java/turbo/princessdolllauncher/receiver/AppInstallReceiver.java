/*
 * Receives broadcasts and passes each context and intent unchanged to the launcher activity's
 * static sendPackageBroadcast, doing no work of its own.
 */
package turbo.princessdolllauncher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import turbo.princessdolllauncher.fragment.PrincessDollLauncherActivity;

public class AppInstallReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        // Package broadcasts are handled by the launcher activity
        PrincessDollLauncherActivity.sendPackageBroadcast(context, intent);
    }
}
