/*
 * Checks the first screen a fresh install reaches: with the test server running and no shop added,
 * the manifest's launcher hands on to AddShopActivity, whose key field and add button are on
 * screen.
 */
package net.selderix.mc;

import android.app.Activity;

import net.selderix.mc.activity.AddShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void withoutAccountTheLauncherOpensAddShop() throws Exception {
        Driver.server();
        Activity screen = Driver.launch();

        assertTrue(screen instanceof AddShopActivity);
        assertTrue(screen.findViewById(R.id.et_key).isShown());
        assertTrue(screen.findViewById(R.id.btn_add).isShown());
    }
}
