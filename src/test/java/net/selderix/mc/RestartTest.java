/*
 * Adds a shop by key and puts two packs of product 101's first sku in the cart, then checks after
 * Driver.restart that the launcher opens a MainActivity with that shop and cart total, and that a
 * second restart keeps the account the server refreshed.
 */
package net.selderix.mc;

import android.app.Activity;

import net.selderix.mc.activity.MainActivity;
import net.selderix.mc.model.Account;
import net.selderix.mc.model.ProductDetails;
import net.selderix.mc.util.AccountManager;
import net.selderix.mc.util.Shopcart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A saved account and its cart come back after a restart, and the server refreshes the account. */
@RunWith(RobolectricTestRunner.class)
public class RestartTest {
    @Test
    public void withASavedAccountTheLauncherOpensTheMainScreenWithItsCart() throws Exception {
        Driver.server();
        Driver.addShop("KEY-ONE-1111");
        ProductDetails bag = Driver.details(101);
        Shopcart.getInstance().setCount(bag, bag.getSku().get(0), 2);

        Driver.restart();
        Activity main = Driver.launch();

        assertTrue(main instanceof MainActivity);
        assertEquals("Rivo Wholesale", Driver.text(main, R.id.tv_shop_name));
        // 2 packs x 6 x 12.50
        assertEquals("150.00€", Driver.text(main, R.id.tv_total));
        // The second restart comes only after the current account has addresses, so the checks
        // below read the account as refreshed by the server, not as first added by key.
        Driver.waitUntil(() -> !AccountManager.getInstance().getCurrent().getAddresses().isEmpty());

        Driver.restart();
        Account account = AccountManager.getInstance().getCurrent();
        assertEquals(2, account.getAddresses().size());
        assertEquals("Anna Berg", account.getDefaultAddress().getName());
        assertEquals(Arrays.asList("Courier", "Post", "Pickup in store"), account.getShips());
        assertEquals(Arrays.asList("Bank transfer", "Cash on delivery"), account.getPayments());
    }
}
