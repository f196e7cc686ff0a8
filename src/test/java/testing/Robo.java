package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import turbo.princessdolllauncher.fragment.PrincessDollLauncherActivity;

/** What the Robolectric tests share: the main looper, waiting on real threads, apps the package manager knows, the launcher. */
public final class Robo {
    private Robo() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sleeps 10 ms (real threads run) and idles the main looper until done, at most 1000 times; returns done. */
    public static boolean poll(BooleanSupplier done) throws InterruptedException {
        return poll(Duration.ZERO, done);
    }

    /** As poll(done), the main looper's clock moved on by step each time. */
    public static boolean poll(Duration step, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            if (step.isZero())
                idle();
            else
                shadowOf(Looper.getMainLooper()).idleFor(step);
        }
        return done.getAsBoolean();
    }

    /** Waits for the LoadIconsTasks queued on AsyncTask's serial executor. */
    public static void drainIconTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        idle();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        assertTrue(poll(done));
    }

    /** Adds the MAIN/LAUNCHER activity pkg.Main to the package manager; returns its ActivityInfo. */
    public static ActivityInfo addLauncherActivity(String pkg) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        return activity;
    }

    /** Installs a launchable app: the package and its launcher activity, both with the label (null: none). */
    public static void install(String pkg, String label) {
        install(pkg, label, 0);
    }

    /** As install(pkg, label), the app's flags (e.g. ApplicationInfo.FLAG_SYSTEM) given. */
    public static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        addLauncherActivity(pkg).nonLocalizedLabel = label;
    }

    /** Starts the launcher; waits until its worker has made the given number of app pages. */
    public static ActivityController<PrincessDollLauncherActivity> startLauncher(int pages) throws InterruptedException {
        ActivityController<PrincessDollLauncherActivity> launcher =
                Robolectric.buildActivity(PrincessDollLauncherActivity.class).setup();
        poll(() -> PrincessDollLauncherActivity.appPages.size() >= pages);
        assertEquals(pages, PrincessDollLauncherActivity.appPages.size());
        return launcher;
    }

    /** Taps an icon of the widget page; the screen it starts, with the launcher stopped behind it. */
    public static <T extends Activity> T open(ActivityController<? extends Activity> launcher, int icon, Class<T> screen) {
        launcher.get().findViewById(icon).performClick();
        Intent intent = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        launcher.pause().stop();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    public static void backToLauncher(ActivityController<? extends Activity> launcher) {
        launcher.restart().resume();
        idle();
    }
}
