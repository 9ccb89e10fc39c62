/*
 * Resolves the launcher activity class from the package manager's launch intent and builds it
 * through the full lifecycle with that intent. It then drains the main looper, renders the
 * window's decor view into a bitmap and saves it as PNG. Native graphics mode is what makes the
 * drawing produce real pixels.
 */
package com.telrafen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): launches the manifest's launcher activity as the device's launcher
 * would and writes a picture of its screen to target/launch.png.
 * Run: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent names the class only as text, so it is loaded by name and checked to
        // be an Activity before Robolectric builds it.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent gives the activity the same intent a launcher would send.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs queued main-thread tasks so that content posted after setup is in place before the
        // capture.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size; ARGB_8888 keeps full colour and alpha.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            // PNG is lossless, so the quality of 100 has no effect. The target directory must
            // already exist, because FileOutputStream does not create it.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + "; its screen is in target/launch.png");
    }
}
