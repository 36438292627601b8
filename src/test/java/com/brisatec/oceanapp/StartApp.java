/*
 * Runs the app end to end against StubServer with the stubs/data folder and asserts nothing.
 * Native graphics mode and fixed screen qualifiers make the drawn bitmap real pixels at a set
 * size. The server's port is read from the oceanapp.server system property.
 */
package com.brisatec.oceanapp;

import android.graphics.Bitmap;
import android.view.View;

import com.brisatec.oceanapp.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import stubs.StubServer;

/**
 * The README's start command, not a test: starts the stand-in server with stubs/data, runs the app
 * from SplashActivity into MainActivity's home tab, prints the texts on screen and writes
 * target/screen.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // URI.getPort() returns -1 when the property's URI names no port, so the property must
        // include one.
        StubServer server = new StubServer(Paths.get("stubs/data"),
                java.net.URI.create(System.getProperty("oceanapp.server")).getPort());
        try {
            MainActivity activity = AppTest.startApp();
            // Waiting for last_update to fill means the first reply is on screen before texts and
            // pixels are captured.
            AppTest.waitFor(() -> ((android.widget.TextView) activity.findViewById(R.id.last_update)).length() > 0);
            AppTest.settle();
            View screen = activity.getWindow().getDecorView();
            for (String text : AppTest.texts(screen)) System.out.println("screen: " + text);
            // The bitmap matches the laid-out decor view, whose size follows the qualifiers above.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/screen.png");
        } finally {
            // Stopped in finally so the port is freed even when a step throws.
            server.stop();
        }
    }
}
