package com.melriria.hazratjamalrazasahab.start;

import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The part that a device and the app's server play, under Robolectric: the stub server at the
 * "stub.server" setting, the manifest's content providers (which Robolectric doesn't create), and
 * the audio's data source.
 */
public class Device
{
    public static final String SERVER = System.getProperty("stub.server", "http://localhost:18089/");

    public StubServer server;

    public Device start() throws IOException
    {
        server = new StubServer(new File("stubs/data")).start(SERVER);
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.melriria.hazratjamalrazasahab.firebaseinitprovider");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.melriria.hazratjamalrazasahab.com.squareup.picasso");
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return this;
    }

    public void stop()
    {
        server.stop();
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * Runs the main looper, as a device does, until the condition holds or ten seconds pass; the
     * looper's clock moves on 20 ms a turn.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException
    {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20))
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
            {
                return true;
            }
        }
        return false;
    }
}
