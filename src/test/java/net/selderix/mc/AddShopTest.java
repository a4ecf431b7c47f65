/*
 * Robolectric tests of AddShopActivity. A good key is saved and opens the main screen, while a
 * refused key, a shop already present, an HTTP error and an unreachable server each show a toast
 * and save nothing. tryKey clears the last toast, submits a key and waits for a new one, so each
 * attempt's message is read in turn.
 */
package net.selderix.mc;

import android.app.Activity;
import android.widget.EditText;

import net.selderix.mc.activity.AddShopActivity;
import net.selderix.mc.activity.MainActivity;
import net.selderix.mc.util.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Adding a shop by its key on AddShopActivity. */
@RunWith(RobolectricTestRunner.class)
public class AddShopTest {
    @Test
    public void aGoodKeySavesTheShopAndOpensTheMainScreen() throws Exception {
        Driver.server();
        // With no shop saved, launching the app opens AddShopActivity.
        final Activity add = Driver.launch();
        ((EditText) add.findViewById(R.id.et_key)).setText("KEY-TWO-2222");
        add.findViewById(R.id.btn_add).performClick();
        Driver.waitUntil(add::isFinishing);

        Activity main = Driver.next(add);
        assertTrue(main instanceof MainActivity);
        assertEquals("Kalu Trading", Driver.text(main, R.id.tv_shop_name));
        // The restart shows the shop was saved, not only held in memory.
        Driver.restart();
        assertEquals("12", AccountManager.getInstance().getCurrent().getShopId());
    }

    /** The server answers, but the key is refused by it or the shop is already there. */
    @Test
    public void aRefusedKeyOrAShopAddedTwiceShowsWhy() throws Exception {
        Driver.server();
        Driver.addShop("KEY-ONE-1111");
        Activity add = Robolectric.buildActivity(AddShopActivity.class).setup().get();

        // The server's refusal text is shown as sent; a shop that is already saved shows a string
        // from the app's own resources instead.
        assertEquals("Unknown shop key", tryKey(add, "KEY-NONE-0000"));
        assertEquals(add.getString(R.string.incorrect_password_), tryKey(add, "KEY-ONE-1111"));
        assertFalse(add.isFinishing());
        Driver.restart();
        assertEquals(1, AccountManager.getInstance().getAccounts().size());
    }

    /** No answer: an HTTP error, then no server at all. */
    @Test
    public void anHttpErrorOrNoServerShowsTheNetworkMessage() throws Exception {
        ShopServer server = Driver.server();
        Activity add = Driver.launch();

        // A 500 answer and a stopped server give two different messages, so the two network cases
        // can be told apart.
        server.failWith(500);
        assertEquals(add.getString(R.string.network_communication_is_abnormal), tryKey(add, "KEY-ONE-1111"));
        server.stop();
        assertEquals(add.getString(R.string.network_link_error), tryKey(add, "KEY-ONE-1111"));
        assertFalse(add.isFinishing());
        assertTrue(AccountManager.getInstance().getAccounts().isEmpty());
    }

    private static String tryKey(Activity add, String key) throws InterruptedException {
        // Clearing the last toast first makes the wait below end only on this attempt's toast, not
        // on an earlier one.
        ShadowToast.reset();
        ((EditText) add.findViewById(R.id.et_key)).setText(key);
        add.findViewById(R.id.btn_add).performClick();
        Driver.waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
