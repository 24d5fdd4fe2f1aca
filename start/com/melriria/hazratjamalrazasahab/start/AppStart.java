/*
 * Drives the start through Device, which supplies the server and the content providers.
 * Device.idleUntil runs the looper until the splash screen starts another activity. That intent is
 * then built into its activity, which gets a second of looper time before its texts are printed
 * and its window drawn to a PNG under target/start.
 */
package com.melriria.hazratjamalrazasahab.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriria.hazratjamalrazasahab.Activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric: SplashScreenActivity launches, goes on to the screen that it
 * opens, and that screen is printed (the activity and its visible texts) and saved as a PNG.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        Device device = new Device().start();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        // An array, so that the lambda can store the intent it takes off the queue.
        Intent[] next = new Intent[1];
        // The result is not checked: if nothing starts within ten seconds, next[0] stays null and
        // the next line throws.
        Device.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The started component's class name is loaded and built with the same intent, so the
        // screen gets the splash screen's extras.
        Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next[0]).setup().get();
        // A second of looper time lets the work the screen posts during setup run before it is
        // read.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen: " + screen.getSimpleName() + "\n" + texts);

        // At xhdpi the 360 by 640 dp window is 720 by 1280 pixels, so the PNG is that size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory and named after the screen class.
        File png = new File("target/start/" + screen.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png))
        {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        device.stop();
    }

    private static void collectTexts(View view, StringBuilder texts)
    {
        // Only texts that are shown and not empty are printed, each indented by two spaces.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
        {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        // Children are visited in order, depth first, so the texts print in layout order.
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
