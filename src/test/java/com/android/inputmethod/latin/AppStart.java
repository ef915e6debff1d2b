/*
 * Starts StandInServer, points HttpManager at it through a system property, then brings up the
 * app's launcher activity and the keyboard under Robolectric and writes a PNG of each. Each screen
 * is followed by settle(), so queued main-thread work and server replies are handled before save()
 * draws the view. The server is stopped in a finally block, so a failure on either screen still
 * shuts it down.
 */
package com.android.inputmethod.latin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ksmobile.common.http.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The start command (README): starts the stand-in server, then the app as Android would (the
 * Application, the launcher activity, the keyboard service on an editor) and saves a screenshot
 * of each started screen under target/screenshots. Run with {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        // The property is set before any screen starts, so the screens' first requests already go
        // to the server's url().
        System.setProperty(HttpManager.SERVER_PROPERTY, server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The launcher is found from the package's launch intent rather than named, so the
            // test follows whichever activity the manifest marks as launcher; a package without
            // one gives a null intent and fails on the next line.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup() takes the activity through its start-up lifecycle and visible() attaches its
            // window, so the decor view can be drawn.
            Activity home = Robolectric.buildActivity(launcher, launch).setup().visible().get();
            settle();
            save(home.getWindow().getDecorView(), "start_launcher.png");

            ImeHarness ime = new ImeHarness().start("hello");
            settle();
            // The strip's parent is drawn, so the screenshot holds the whole input view and not
            // just the strip.
            save((View) ime.ime.getSuggestionStripView().getParent(), "start_keyboard.png");
        } finally {
            server.stop();
        }
    }

    /** Lets the screens' first loads from the stand-in server arrive. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idling the main looper with a 50 ms sleep give background replies about
        // one second in total to post back and be handled.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /**
     * Draws the view into an ARGB_8888 bitmap and writes it as a PNG under target/screenshots,
     * creating the folder when it is missing.
     */
    private static void save(View view, String name) throws Exception {
        // A view that was never laid out has width 0, which createBitmap rejects, so it is first
        // measured at exactly 1080 px wide with free height and laid out at that size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + name);
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png + " (" + view.getWidth() + "x" + view.getHeight() + ")");
    }
}
