/*
 * Robolectric tests of AccountManager rules, each checked again after Driver.restart so that saved
 * state, not only memory, is verified. They cover three rules: a shop already saved is refused,
 * logout moves to the remaining shop and at last clears everything, and accounts in the old
 * appconfig preferences are moved into the new store.
 */
package net.selderix.mc;

import android.content.Context;

import net.selderix.mc.model.Account;
import net.selderix.mc.util.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account rules that the start and the add-shop screen rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    @Test
    public void loginWithAKnownShopIsRefusedAndSavesNothing() throws Exception {
        Driver.server();
        assertTrue(Driver.addShop("KEY-ONE-1111"));
        assertTrue(Driver.addShop("KEY-TWO-2222"));

        // Adding a key that is already saved fails, and must not duplicate or reorder the accounts
        // or change the current one from shop 12, the one added last.
        assertFalse(Driver.addShop("KEY-ONE-1111"));
        Driver.restart();
        assertEquals("[11, 12]", shopIds().toString());
        assertEquals("12", AccountManager.getInstance().getCurrent().getShopId());
    }

    @Test
    public void logoutMovesToTheOtherShopThenClearsEverything() throws Exception {
        Driver.server();
        Driver.addShop("KEY-ONE-1111");
        Driver.addShop("KEY-TWO-2222");

        // Logging out of shop 12 returns false because one shop remains; the current account and
        // the key switch to shop 11.
        assertFalse(AccountManager.getInstance().logoutCurrent());
        assertEquals("11", AccountManager.getInstance().getCurrent().getShopId());
        assertEquals("KEY-ONE-1111", AccountManager.getInstance().getKey());
        Driver.restart();
        assertEquals("[11]", shopIds().toString());
        assertEquals("11", AccountManager.getInstance().getCurrent().getShopId());

        // With no shop left it returns true, and after a restart there is no current account.
        assertTrue(AccountManager.getInstance().logoutCurrent());
        Driver.restart();
        assertTrue(shopIds().isEmpty());
        assertNull(AccountManager.getInstance().getCurrent());
    }

    @Test
    public void accountsOfTheOldAppconfigStoreAreMovedOnce() throws Exception {
        Driver.server();
        // Writes accounts in the old format, with appToken, companyId and clientId, and ids as
        // strings, under the accounts key.
        Driver.context().getSharedPreferences("appconfig", Context.MODE_PRIVATE).edit().putString("accounts",
                "[{\"appToken\":\"KEY-ONE-1111\",\"companyId\":\"11\",\"clientId\":\"501\",\"companyName\":\"Rivo Wholesale\","
                        + "\"picDomain\":\"http://old/pic\"},{\"appToken\":\"KEY-TWO-2222\",\"companyId\":\"12\","
                        + "\"clientId\":\"502\",\"companyName\":\"Kalu Trading\",\"picDomain\":\"http://old/pic\"}]")
                .commit();

        // The restart moves the old array across in order, makes its first account current, and
        // removes the old key so the move cannot run a second time.
        Driver.restart();

        List<Account> accounts = AccountManager.getInstance().getAccounts();
        assertEquals("[11, 12]", shopIds().toString());
        assertEquals("Kalu Trading", accounts.get(1).getCompanyName());
        assertEquals("KEY-TWO-2222", accounts.get(1).getKey());
        Account current = AccountManager.getInstance().getCurrent();
        assertEquals("11", current.getShopId());
        assertEquals("KEY-ONE-1111", AccountManager.getInstance().getKey());
        assertEquals("Rivo Wholesale", current.getCompanyName());
        assertEquals("http://old/pic", current.getPicDomain());
        assertFalse(Driver.context().getSharedPreferences("appconfig", Context.MODE_PRIVATE).contains("accounts"));
    }

    /**
     * Shop ids in the manager's saved order.
     */
    private static List<String> shopIds() {
        List<String> ids = new ArrayList<>();
        for (Account account : AccountManager.getInstance().getAccounts()) {
            ids.add(account.getShopId());
        }
        return ids;
    }
}
