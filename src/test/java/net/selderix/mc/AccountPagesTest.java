/*
 * Robolectric tests that drive the main screen through whole account flows: adding a shop from the
 * shop list, placing an order, switching shops and logging out. Each test starts the server in
 * setUp, adds shops through Driver, launches the app, then uses Driver.waitUntil until the pages,
 * which fill in asynchronously, show the expected data. Robolectric only records activities
 * started for a result, so each one is built by hand from the recorded intent, and its result is
 * passed back with receiveResult. The private helpers read the pager adapter, the hot labels, the
 * history rows and nested texts.
 */
package net.selderix.mc;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.selderix.mc.activity.AddShopActivity;
import net.selderix.mc.activity.MainActivity;
import net.selderix.mc.activity.PlaceOrderActivity;
import net.selderix.mc.activity.ShopListActivity;
import net.selderix.mc.adapter.MainPagerAdapter;
import net.selderix.mc.model.ProductDetails;
import net.selderix.mc.util.AccountManager;
import net.selderix.mc.util.Shopcart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Main screen results, order history, switching shop and logging out, from the app's start with
 * shops added against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    /**
     * Keys of the two shops the server knows; adding ONE then TWO gives shop ids 11 and 12, as
     * AccountRulesTest checks.
     */
    private static final String ONE = "KEY-ONE-1111";
    private static final String TWO = "KEY-TWO-2222";

    @Before
    public void setUp() throws Exception {
        // Runs before each test; every addShop and launch call below needs the server answering.
        Driver.server();
    }

    @Test
    public void addingAShopFromTheListRefreshesEveryPageAndTheAccount() throws Exception {
        // With ONE as the only saved account, the launch lands on the main screen, not on the
        // add-shop screen.
        Driver.addShop(ONE);
        final Activity main = Driver.launch();
        final MainPagerAdapter pages = pages(main);
        assertEquals(4, pages.getCount());
        // The strip's texts must include the shop and cart icon glyph strings.
        List<String> tabs = texts(find(main.findViewById(R.id.pager), PagerTitleStrip.class));
        assertTrue(tabs.contains(main.getString(R.string.icon_shop)));
        assertTrue(tabs.contains(main.getString(R.string.icon_cart)));
        // Hot products, the single history row and the default address load asynchronously, so all
        // three are awaited together.
        Driver.waitUntil(() -> hot(main).contains("BG-2372") && historyRows(main).size() == 1
                && AccountManager.getInstance().getCurrent().getDefaultAddress() != null);

        // The switch-shop button starts the shop list for a result under ACCOUNT_CHANGE; tap
        // returns that recorded start.
        ShadowActivity.IntentForResult list = tap(main, pages.getInfoFragment(), R.id.btn_switch_shop);
        assertEquals(App.REQUEST.ACCOUNT_CHANGE, list.requestCode);
        Activity shops = Robolectric.buildActivity(ShopListActivity.class, list.intent).setup().get();
        shops.findViewById(R.id.btn_create).performClick();
        ShadowActivity.IntentForResult add = shadowOf(shops).getNextStartedActivityForResult();
        final Activity addShop = Robolectric.buildActivity(AddShopActivity.class, add.intent).setup().get();
        // Marks the list as the caller, as on a device, so the add-shop screen is seen as started
        // for a result.
        shadowOf(addShop).setCallingActivity(shops.getComponentName());
        ((EditText) addShop.findViewById(R.id.et_key)).setText(TWO);
        addShop.findViewById(R.id.btn_add).performClick();
        Driver.waitUntil(addShop::isFinishing);
        // Passes the add-shop result back to the list by hand; the list then finishes, and its own
        // result is passed to the main screen next.
        shadowOf(shops).receiveResult(add.intent, shadowOf(addShop).getResultCode(), null);
        assertTrue(shops.isFinishing());

        shadowOf(main).receiveResult(list.intent, shadowOf(shops).getResultCode(), null);
        // All pages reload for shop TWO: its name and hot products replace shop ONE's, its history
        // is empty, and the default address id comes from the new account.
        Driver.waitUntil(() -> "Kalu Trading".equals(shopName(pages)) && hot(main).contains("TY-300")
                && !hot(main).contains("BG-2372") && historyRows(main).isEmpty()
                && AccountManager.getInstance().getCurrent().getDefaultAddressId() == 4);
    }

    @Test
    public void aPlacedOrderAppearsInTheHistory() throws Exception {
        Driver.addShop(ONE);
        // recreated as on a rotation: the pager shows the pages the fragment manager restored
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        Driver.waitUntil(() -> historyRows(main).size() == 1
                && AccountManager.getInstance().getCurrent().getDefaultAddress() != null);
        // Formats with the JVM's default time zone, as the row is expected to; the server's
        // seconds are given here as milliseconds.
        String time = new SimpleDateFormat("dd/MM HH:mm").format(new Date(1717171717000L));
        // The whole row is compared as one list string, so any change in field order or number
        // format fails here.
        assertEquals("[#5001, " + time + ", Rivo Wholesale, 4, 300.00€]", historyRows(main).get(0).toString());

        putInCart(101);
        // The cart's next button starts the order screen under PLACE_ORDER.
        ShadowActivity.IntentForResult next = tap(main, pages(main).getCartFragment(), R.id.btn_next);
        assertEquals(App.REQUEST.PLACE_ORDER, next.requestCode);
        final Activity order = Robolectric.buildActivity(PlaceOrderActivity.class, next.intent).setup().get();
        // Placing the order finishes the screen, and its result code goes back so the main screen
        // loads the history again.
        order.findViewById(R.id.btn_place_order).performClick();
        Driver.waitUntil(order::isFinishing);
        shadowOf(main).receiveResult(next.intent, shadowOf(order).getResultCode(), null);

        // The new order is listed first, so the history shows newest first.
        Driver.waitUntil(() -> historyRows(main).size() == 2);
        List<String> placed = historyRows(main).get(0);
        assertEquals("#5002", placed.get(0));
        // Quantity 2 is the count putInCart set.
        assertEquals("[Rivo Wholesale, 2, 150.00€]", placed.subList(2, 5).toString());
    }

    @Test
    public void switchingShopShowsTheOtherShopAndItsCart() throws Exception {
        Driver.addShop(ONE);
        // Each shop keeps its own cart: product 101 goes in while ONE is current, 201 after TWO is
        // added and becomes current.
        putInCart(101);
        Driver.addShop(TWO);
        putInCart(201);
        final Activity main = Driver.launch();
        final MainPagerAdapter pages = pages(main);
        // The launch shows the shop added last, TWO, whose hot list contains TY-300.
        Driver.waitUntil(() -> hot(main).contains("TY-300"));

        ShadowActivity.IntentForResult list = tap(main, pages.getInfoFragment(), R.id.btn_switch_shop);
        ListView shops = (ListView) Robolectric.buildActivity(ShopListActivity.class, list.intent).setup().get()
                .findViewById(R.id.shop_list);
        assertEquals(2, shops.getAdapter().getCount());
        // Row 1, the current shop, shows the selection mark; row 0 keeps the space with INVISIBLE.
        assertEquals(View.INVISIBLE, row(shops, 0).findViewById(R.id.ic_select).getVisibility());
        assertEquals(View.VISIBLE, row(shops, 1).findViewById(R.id.ic_select).getVisibility());
        // Picking the shop that is already current only closes the list, with RESULT_CANCELED, and
        // leaves the account as it was.
        shops.performItemClick(row(shops, 1), 1, 1);
        Activity same = (Activity) shops.getContext();
        assertTrue(same.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(same).getResultCode());
        assertEquals("Kalu Trading", AccountManager.getInstance().getCurrent().getCompanyName());

        Driver.waitUntil(() -> true); // lets the debounced button take a second tap
        list = tap(main, pages.getInfoFragment(), R.id.btn_switch_shop);
        shops = (ListView) Robolectric.buildActivity(ShopListActivity.class, list.intent).setup().get()
                .findViewById(R.id.shop_list);
        assertEquals("Rivo Wholesale", Driver.text(row(shops, 0), R.id.tv_name));
        // Picking row 0 changes the account: the list finishes at once, and the first push log
        // entry shows the tag of shop 12, the one left, being deleted.
        shops.performItemClick(row(shops, 0), 0, 0);
        Activity other = (Activity) shops.getContext();
        assertTrue(other.isFinishing());
        assertEquals("deleteTag wholesale_12", ShadowLog.getLogsForTag("XGPushManager").get(0).msg);
        shadowOf(main).receiveResult(list.intent, shadowOf(other).getResultCode(), null);

        // The pages show shop ONE's data again, and the cart page shows the cart kept for that
        // shop: one product group, BG-2000, totalling 150.00 for the two units added earlier.
        Driver.waitUntil(() -> "Rivo Wholesale".equals(shopName(pages)) && hot(main).contains("BG-2372")
                && !hot(main).contains("TY-300") && historyRows(main).size() == 1);
        View cart = pages.getCartFragment().getView();
        // The total text sits beside the next button, so it is found through that button's parent.
        View footer = (View) cart.findViewById(R.id.btn_next).getParent();
        assertEquals("150.00€", Driver.text(footer, R.id.tv_total));
        ExpandableListView items = (ExpandableListView) cart.findViewById(R.id.order_item_list);
        assertEquals(1, items.getExpandableListAdapter().getGroupCount());
        assertEquals("BG-2000", ((ProductDetails) items.getExpandableListAdapter().getGroup(0)).getItem_ref());
    }

    @Test
    public void loggingOutOfBothShopsEndsOnTheAddShopScreen() throws Exception {
        Driver.addShop(ONE);
        Driver.addShop(TWO);
        final Activity main = Driver.launch();
        final MainPagerAdapter pages = pages(main);
        Driver.waitUntil(() -> hot(main).contains("TY-300"));

        // The first logout leaves shop ONE, so the main screen stays open and reloads for it.
        pages.getInfoFragment().getView().findViewById(R.id.btn_logout).performClick();
        Driver.waitUntil(() -> "Rivo Wholesale".equals(shopName(pages)) && hot(main).contains("BG-2372"));
        assertFalse(main.isFinishing());

        // The second logout removes the last account; the main screen finishes and starts
        // AddShopActivity.
        pages.getInfoFragment().getView().findViewById(R.id.btn_logout).performClick();
        assertTrue(main.isFinishing());
        assertTrue(Driver.next(main) instanceof AddShopActivity);
        assertTrue(AccountManager.getInstance().getAccounts().isEmpty());
    }

    /**
     * Gets the product's details through Driver and sets the count of its first sku to 2, directly
     * in the current shop's cart.
     */
    private static void putInCart(int productId) {
        ProductDetails details = Driver.details(productId);
        Shopcart.getInstance().setCount(details, details.getSku().get(0), 2);
    }

    /**
     * Clicks a view on the given page and returns the activity-for-result start that the click
     * recorded.
     */
    private static ShadowActivity.IntentForResult tap(Activity main, Fragment page, int id) {
        page.getView().findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static MainPagerAdapter pages(Activity main) {
        return (MainPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
    }

    private static String shopName(MainPagerAdapter pages) {
        return Driver.text(pages.getInfoFragment().getView(), R.id.tv_shop_name);
    }

    /**
     * Builds a new row view from the adapter, so it works even before the list has laid out its
     * rows.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Reads only the rows the RecyclerView has laid out as children, not the whole adapter, so an
     * item that is not laid out is not listed.
     */
    private static List<String> hot(Activity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list_hot);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(Driver.text(list.getChildAt(i), R.id.tv_label));
        }
        return labels;
    }

    /** Each shown past order as its texts: #id, time, company, quantity, total. */
    private static List<List<String>> historyRows(Activity main) {
        // The history page's root view is the RecyclerView itself.
        RecyclerView list = (RecyclerView) pages(main).getHistoryFragment().getView();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Collects texts depth-first in child order; TextView subclasses count, and views that are
     * neither TextView nor ViewGroup add nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Searches direct children only; an AssertionError gives a clear failure instead of a null.
     */
    private static <T> T find(View view, Class<T> type) {
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
