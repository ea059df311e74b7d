/*
 * Resolves the launcher activity from the manifest, runs it through Robolectric's full create,
 * start and resume setup, then draws its decor view into a bitmap and writes that bitmap as a PNG.
 */
package com.rendanix.android.moobox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: does the host's part under Robolectric, which stands in for the device.
 * It starts the launcher activity through the package's launch intent, as Android would, and saves
 * a picture of the screen. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // This is null when the manifest declares no launcher activity, and the next line would then
    // throw a NullPointerException.
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // asSubclass throws ClassCastException if the named component is not an Activity.
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

    View screen = activity.getWindow().getDecorView();
    // The width and height come from the layout pass that setup runs; createBitmap throws
    // IllegalArgumentException if either is 0.
    Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(picture));
    // Resolved against the working directory; the target folder must already exist or
    // FileOutputStream throws FileNotFoundException.
    File file = new File("target/start-screen.png").getAbsoluteFile();
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality argument of 100 has no effect.
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Started " + launcher.getName() + "; screen saved to " + file);
  }
}
