/*
 * Drives the app under Robolectric from one entry intent and reports what ends up on screen. run
 * builds the launcher intent, or a VIEW intent from garrimex.uri, and grants every permission the
 * package requests. It then follows up to five activity starts; start builds each one and gives it
 * about three seconds of main-looper time. The last activity's visible text is printed, and its
 * decor view is drawn into a bitmap saved as PNG.
 */
package com.garrimex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: the app under Robolectric (its host here). Starts the launcher
 * activity (or the activity for -Dgarrimex.uri=garrimex://...), follows the activities it starts,
 * prints the text on screen and saves the window as target/screen.png (-Dgarrimex.png=...), at a
 * phone's screen (360x640 dp, xhdpi).
 * Not a test: surefire runs it only when named with -Dtest=AppRunner.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner extends AppTestBase {

    @Test
    public void run() throws Exception {
        String uri = System.getProperty("garrimex.uri", "");
        // An empty property selects the launcher intent; any other value is parsed as a URI for a
        // VIEW intent.
        Intent intent = uri.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinning the package keeps resolution inside this app and gives the permission lookup
        // below its package name.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // a user who has allowed what the app asks for (camera, microphone, storage, location)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(intent.getPackage(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Activity activity = null;
        // Stops after five activities or once the latest one started nothing; e.g. a launcher that
        // opens a login screen which starts nothing gives two hops, and the login screen is
        // reported.
        for (int hop = 0; hop < 5 && intent != null; hop++) {
            activity = start(intent);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        System.out.println("Activity: " + activity.getClass().getName());
        System.out.println("On screen:" + text);

        View decor = activity.getWindow().getDecorView();
        // Math.max(1, ...) keeps createBitmap from getting a zero size when the decor view has not
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String png = System.getProperty("garrimex.png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to " + png);
    }

    private static Activity start(Intent intent) throws Exception {
        // Implicit intents are resolved to a concrete component so the class can be loaded by
        // name.
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new IllegalStateException("no activity for " + intent);
            }
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through creation up to resumed and visible before the wait
        // below.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // let the screen load: network replies, posted and delayed work
        for (int i = 0; i < 30; i++) {
            // Thirty rounds of 100 ms looper time plus a 50 ms real sleep: about 3 s of simulated
            // time and 1.5 s of wall time for replies arriving on other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return controller.get();
    }

    private static void collectText(View view, StringBuilder out) {
        // Views that are invisible or gone are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view's own text is added before its children's, so output follows depth-first order,
        // one indented line per non-empty TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }
}
