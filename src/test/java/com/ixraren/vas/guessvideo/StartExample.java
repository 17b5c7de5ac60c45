/*
 * Walks the app's screens from the launcher activity onward and saves a PNG of each under
 * target/screens, printing the screen name and file path. Each activity is built and resumed with
 * Robolectric, the main looper runs until it starts the next activity or ten seconds pass, and
 * that next intent feeds the loop; the walk ends at the first screen that starts nothing.
 */
package com.ixraren.vas.guessvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start, with Robolectric as its host: the game server stand-in is started and the
 * app's host names pointed at it, the launcher activity is started through the manifest, and each
 * screen it leads to is followed, printed and written as target/screens/NAME.png.
 * Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        Application app = TestEnv.reset();
        TestEnv.startServer();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            final Activity current = activity;
            // A one-element array because the lambda may capture only final locals, yet must hand
            // back the intent it found.
            final Intent[] next = new Intent[1];
            try {
                // getNextStartedActivity removes the intent it returns, so the assignment keeps
                // it; a timeout throws AssertionError and leaves next[0] null, which ends the
                // loop.
                TestEnv.runUntil(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null);
            } catch (AssertionError waitingForThePlayer) {
                // The screen waits for the player: the start is done.
            }
            System.out.println("screen: " + activity.getClass().getSimpleName() + " -> " + screenshot(activity));
            intent = next[0];
        }
    }

    private static File screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        // mkdirs creates target/screens on first use; a file with the same name is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
