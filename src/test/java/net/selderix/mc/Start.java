package net.selderix.mc;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): boots the stand-in server, starts the app from its manifest and
 * writes what the first screen shows to target/first-screen.png. With -Dkey=... it then types
 * that shop key, taps add and writes the next screen to target/after-key.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
    @Test
    public void start() throws Exception {
        Driver.server();
        Activity screen = Driver.launch();
        System.out.println("first screen: " + screen.getClass().getSimpleName() + " -> "
                + Driver.screenshot(screen, "first-screen.png"));
        String key = System.getProperty("key");
        if (key != null) {
            ((EditText) screen.findViewById(R.id.et_key)).setText(key);
            screen.findViewById(R.id.btn_add).performClick();
            final Activity typed = screen;
            // Adding a key either finishes this screen or shows a toast, so wait for whichever
            // comes first.
            Driver.waitUntil(() -> typed.isFinishing() || org.robolectric.shadows.ShadowToast.getLatestToast() != null);
            // When this screen is finishing, the screenshot is taken of the next activity instead.
            Activity after = typed.isFinishing() ? Driver.next(typed) : typed;
            Driver.idle();
            // The pause between two idles gives background work time to post its results before
            // the screenshot.
            Thread.sleep(1000);
            Driver.idle();
            if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) {
                System.out.println("message: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            System.out.println("after the key: " + after.getClass().getSimpleName() + " -> "
                    + Driver.screenshot(after, "after-key.png"));
        }
    }
}
