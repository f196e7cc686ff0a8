/*
 * Drives the app's launcher activity under Robolectric, following each activity it starts, in
 * steps of 100 ms of real and looper time. start owns the loop: each step takes at most one
 * started intent, captures the current screen through show, launches the next through launch and
 * stops the one before. show numbers screens in the shared screens field, prints visible texts
 * through printTexts and writes a PNG, drawing the latest dialog on top when this screen owns it.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would: the manifest's launcher activity in the real Application, left
 * to run for a few seconds, each activity that it starts launched in turn. Each screen's texts are
 * printed and the screen is saved as target/start-N-Name.png. Not part of the test run; the README
 * names the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {
    /**
     * Read from the system property start.seconds, 6 if unset; the loop runs this times 10 steps,
     * so 6 gives 60 steps.
     */
    private static final int SECONDS = Integer.getInteger("start.seconds", 6);
    private int screens = 0;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first match is taken; with no launcher activity, get(0) throws
        // IndexOutOfBoundsException.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        ActivityController<? extends Activity> current = launch(new Intent(main).setClassName(app, launcher.activityInfo.name));
        for (int step = 0; step < SECONDS * 10; step++) {
            // The real sleep lets background threads progress; idleFor then runs main-looper work
            // due within the next 100 ms of looper time.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // One started intent is taken per step; any others wait for later steps.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                continue;
            }
            List<ResolveInfo> targets = app.getPackageManager().queryIntentActivities(next, 0);
            // An implicit intent is followed only when it resolves to an activity of this package;
            // an intent with a component is launched whatever package it names.
            if (next.getComponent() == null && (targets.isEmpty() || !app.getPackageName().equals(targets.get(0).activityInfo.packageName))) {
                System.out.println("-- started outside the app: " + next);
                continue;
            }
            // The current screen is captured before it is replaced.
            show(current.get());
            String name = next.getComponent() != null ? next.getComponent().getClassName() : targets.get(0).activityInfo.name;
            ActivityController<? extends Activity> previous = current;
            current = launch(new Intent(next).setClassName(app, name));
            // The old activity is paused and stopped only after the new one is set up, and
            // destroyed only if it is finishing.
            previous.pause().stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
            }
        }
        show(current.get());
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("-- launching " + type.getSimpleName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controller.windowFocusChanged(true);
        return controller;
    }

    private void show(Activity activity) throws Exception {
        screens++;
        String name = activity.getClass().getSimpleName();
        System.out.println("== Screen " + screens + ": " + name);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // A view not yet laid out has width or height 0, which Bitmap.createBitmap rejects, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK); // behind a see-through window (the launcher's shows the wallpaper)
        root.draw(canvas);
        // Only the most recently created dialog is checked, and it is drawn only while showing and
        // owned by this activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            System.out.println("   [dialog]");
            View dialogRoot = dialog.getWindow().getDecorView();
            printTexts(dialogRoot);
            // Centres the dialog: a 360 wide root and a 300 wide dialog give a shift of 30.
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        // The path is relative to the working directory; without a target folder, FileOutputStream
        // throws.
        File file = new File("target/start-" + screens + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getPath());
    }

    private void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) { // hidden, or off the screen (other pages)
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        // Children are visited depth first in child order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
