/*
 * Drives the cart, order and address screens through Robolectric against a fresh ShopServer in
 * each test, then calls Shopcart directly. The @Before step adds shop KEY-ONE-1111 and loads
 * products 101 and 102 through the app's service, so each test starts from the server's data and
 * that shop's cart. Between steps, tests change prices, stock or skus on the server and read the
 * effect back from the screens, from Shopcart totals or from the server's own services. Money is
 * compared as two-decimal strings, and each screen a test opens comes from the intent the screen
 * before it started.
 */
package net.selderix.mc;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import net.selderix.mc.activity.ChoiceAddressActivity;
import net.selderix.mc.api.Client;
import net.selderix.mc.model.Account;
import net.selderix.mc.model.Address;
import net.selderix.mc.model.CheckResponse;
import net.selderix.mc.model.ProductDetails;
import net.selderix.mc.model.Sku;
import net.selderix.mc.util.AccountManager;
import net.selderix.mc.util.Shopcart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static net.selderix.mc.Driver.details;
import static net.selderix.mc.Driver.idle;
import static net.selderix.mc.Driver.text;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart, placing an order, choosing and editing addresses from the app's start, then Shopcart's
 * rules; products come from the app's ProductService.
 */
@RunWith(RobolectricTestRunner.class)
public class CartOrderTest {
    /**
     * Started in shop(); tests reprice, restock or delete skus on it, or force failures on it, in
     * the middle of a test.
     */
    ShopServer server;
    Shopcart cart;
    ProductDetails bag, scarf; // 101 packs of 6, 102 packs of 12
    Sku red, yellow, black, grey; // 1011, 1012 at 12.50; 1021 3.70 on sale at 2.96, 1022 3.70

    @Before
    public void shop() throws Exception {
        server = Driver.server();
        Driver.addShop("KEY-ONE-1111");
        // Taken after addShop, because the singleton's contents follow the current shop, as
        // eachShopKeepsItsCartAcrossRestarts shows; this is the new shop's cart.
        cart = Shopcart.getInstance();
        bag = details(101);
        scarf = details(102);
        // Skus are picked by their position in each product's list; the field comments above say
        // which id each index holds.
        red = bag.getSku().get(0);
        yellow = bag.getSku().get(1);
        black = scarf.getSku().get(0);
        grey = scarf.getSku().get(1);
    }

    /**
     * Rounds half-up to two places before comparing, so 156 computed from a price of 13 with scale
     * 0 reads "156.00".
     */
    static void assertAmount(String expected, BigDecimal actual) {
        assertEquals(expected, actual.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
    }

    /** The main screen, once the account's addresses, shipping and payment came from the server. */
    static Activity main() throws Exception {
        Activity main = Driver.launch();
        // Addresses arrive on io threads after launch; waiting for them keeps later reads of the
        // order screen's address and spinners from racing the load.
        Driver.waitUntil(() -> !AccountManager.getInstance().getCurrent().getAddresses().isEmpty());
        return main;
    }

    /** The cart page's grand total, beside its next button (the rows have their own tv_total). */
    static String total(Activity main) {
        // Looked up from btn_next's parent so the search finds the summary's tv_total and not the
        // first row's.
        return text((View) main.findViewById(R.id.btn_next).getParent(), R.id.tv_total);
    }

    static Activity orderScreen(Activity main) throws Exception {
        // Idling first runs ButterKnife's debounce reset left by an earlier click; without it this
        // click could be dropped.
        idle();
        main.findViewById(R.id.btn_next).performClick();
        return Driver.next(main);
    }

    /** Hands the child screen's result back to the screen that started it. */
    static void back(Activity from, Activity child) {
        // Passes the child's own intent and result code with no data; the idle afterwards lets the
        // parent redraw.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), null);
        idle();
    }

    @Test
    public void cartShowsItsLinesAndFollowsEveryChange() throws Exception {
        // 2 packs of 6 red at 12.50 make 150.00, and 1 pack of 12 black at the sale price 2.96
        // makes 35.52, so the grand total reads 185.52.
        cart.setCount(bag, red, 2);
        cart.setCount(scarf, black, 1);
        Activity main = main();
        ViewGroup list = (ViewGroup) main.findViewById(R.id.order_item_list);
        // Child 0 is the product's header row with its reference, and sku rows follow it; child 3
        // is black, under the scarf's header at child 2.
        assertEquals("BG-2000", ((TextView) list.getChildAt(0)).getText().toString());
        View red = list.getChildAt(1);
        assertEquals("x6 2 12.50€ 150.00€", text(red, R.id.tv_packet) + " " + text(red, R.id.tv_count) + " "
                + text(red, R.id.tv_price) + " " + text(red, R.id.tv_total));
        // A sku on sale shows its regular price above the sale price, on two lines.
        assertEquals("3.70€\n2.96€", text(list.getChildAt(3), R.id.tv_price));
        assertEquals("185.52€", total(main));

        // Tapping a row opens a count dialog; its custom view holds the EditText as its first
        // child.
        red.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText("5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("5", text(list.getChildAt(1), R.id.tv_count));
        // 5 packs of 6 at 12.50 are 375.00; adding black's 35.52 gives 410.52.
        assertEquals("410.52€", total(main));

        // A long press opens a popup whose first item removes the line; the scarf goes with its
        // only sku, leaving the bag's header and red, and 375.00.
        list.getChildAt(3).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        idle();
        assertEquals(2, list.getChildCount());
        assertEquals("375.00€", total(main));

        main.findViewById(R.id.btn_next).performClick();
        // The start is recorded in both of Robolectric's lists; the next line drains the plain
        // list so that the null check below sees only a new start.
        assertEquals(App.REQUEST.PLACE_ORDER, shadowOf(main).getNextStartedActivityForResult().requestCode);
        shadowOf(main).getNextStartedActivity();
        // Clearing the cart outside the UI still updates the page once the looper runs.
        cart.clear();
        idle();
        assertEquals("0.00€", total(main));
        // With the cart empty, the next button starts nothing.
        main.findViewById(R.id.btn_next).performClick();
        idle(); // ButterKnife's debounce takes clicks again only after this, also in later tests
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void orderIsPlacedOrItsChangesAreApplied() throws Exception {
        cart.setCount(bag, red, 2);
        Activity main = main();
        Activity order = orderScreen(main);
        // One product, two packs, 2*6*12.50 = 150.00; the address, the three shipping options and
        // the default payment come from the account that main() waited for.
        assertEquals("1 2 150.00€", text(order, R.id.tv_product_count) + " " + text(order, R.id.tv_item_count)
                + " " + text(order, R.id.tv_total_price));
        assertTrue(text(order, R.id.tv_address).startsWith("Anna Berg, "));
        assertEquals(3, ((Spinner) order.findViewById(R.id.spinner_ship)).getCount());
        assertEquals("Bank transfer", ((Spinner) order.findViewById(R.id.spinner_payment)).getSelectedItem());

        // Repricing red to 13 on the server makes the place-order check report a change instead of
        // placing the order.
        server.setPrice(1011, new BigDecimal("13"));
        order.findViewById(R.id.btn_place_order).performClick();
        Driver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog changes = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("BG-2000 : price has changed", text(changes.getWindow().getDecorView(), android.R.id.message));
        // The cart holds the new price before the dialog is dismissed: 2*6*13 = 156.00, and the
        // cart page behind it already shows this.
        assertEquals("156.00€", total(main));
        changes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the changes closes the order screen, so a new order screen is needed to place
        // the order.
        assertTrue(order.isFinishing());

        Activity placing = orderScreen(main);
        placing.findViewById(R.id.btn_place_order).performClick();
        // With the check passing, the order is placed, the screen finishes with RESULT_OK and the
        // cart is emptied.
        Driver.waitUntil(placing::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(placing).getResultCode());
        assertEquals("0.00€", total(main));
        // The server's order history, read through the app's own service, holds the repriced
        // total.
        assertEquals("156.00", Client.getInstance().getPlaceOrderService().getHistory("KEY-ONE-1111")
                .toBlocking().first().getList().get(0).getTotal_price());

        cart.setCount(bag, yellow, 1);
        Activity failing = orderScreen(main);
        // An HTTP 500 from the server and a closed port give two different toasts, and neither
        // empties the cart.
        server.failWith(500);
        failing.findViewById(R.id.btn_place_order).performClick();
        Driver.waitUntil(() -> failing.getString(R.string.network_communication_is_abnormal).equals(ShadowToast.getTextOfLatestToast()));
        server.stop();
        // The idle lets the debounce accept the second tap on the same button.
        idle();
        failing.findViewById(R.id.btn_place_order).performClick();
        Driver.waitUntil(() -> failing.getString(R.string.network_link_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cart.isEmpty());
    }

    @Test
    public void aCheckListingEveryKindOfChangeAppliesThemAll() throws Exception {
        cart.setCount(bag, red, 2);
        cart.setCount(bag, yellow, 1);
        cart.setCount(scarf, black, 1);
        Activity order = orderScreen(main());
        // Three kinds of change at once: red repriced, yellow out of stock, black deleted; the
        // dialog lists one line for each.
        server.setPrice(1011, new BigDecimal("13"));
        server.setStock(1012, 0);
        server.deleteSku(1021);
        order.findViewById(R.id.btn_place_order).performClick();
        Driver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        String message = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
        assertEquals(3, message.split("\n").length);
        // Red at 13 gives 2*6*13 = 156.00 and yellow keeps its pack, 6*12.50 = 75.00, so 231.00;
        // the stock change is only reported, while deleting black drops the scarf and leaves one
        // product.
        assertAmount("231.00", cart.getTotal());
        assertEquals(1, cart.getProductCount());
    }

    @Test
    public void aTappedAddressBecomesTheOrdersAddress() throws Exception {
        cart.setCount(bag, red, 1);
        Activity order = orderScreen(main());
        order.findViewById(R.id.tv_address).performClick();
        Activity choice = Driver.next(order);
        RecyclerView list = (RecyclerView) choice.findViewById(R.id.list);
        // The selected address carries the visible check mark, and the account's first address is
        // the order's default.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ic_select).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.ic_select).getVisibility());
        assertEquals("Luc Martin,+33 1 55500202", text(list.getChildAt(1), R.id.tv_name));

        // Tapping a row's content, not its edit button, picks the address and closes the chooser
        // at once.
        list.getChildAt(1).findViewById(R.id.content).performClick();
        assertTrue(choice.isFinishing());
        back(order, choice);
        assertTrue(text(order, R.id.tv_address).startsWith("Luc Martin, "));
    }

    @Test
    public void addressesAreCreatedAndEditedThroughTheServer() throws Exception {
        main();
        // The chooser is built directly rather than from the order screen; main() has loaded the
        // account's addresses first.
        Activity choice = Robolectric.buildActivity(ChoiceAddressActivity.class).setup().get();
        RecyclerView list = (RecyclerView) choice.findViewById(R.id.list);
        choice.findViewById(R.id.btn_create).performClick();
        Activity edit = Driver.next(choice);
        // Saving goes through the Up button; without a name the editor shows a toast and stays
        // open.
        shadowOf(edit).clickMenuItem(android.R.id.home);
        assertEquals(edit.getString(R.string.please_add_a_name), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.et_name)).setText("Ida Holm");
        ((EditText) edit.findViewById(R.id.et_city)).setText("Oslo");
        shadowOf(edit).clickMenuItem(android.R.id.home);
        // The save goes to the server on io threads, so the editor finishes only after the reply.
        Driver.waitUntil(edit::isFinishing);
        back(choice, edit);
        // The new address is appended as the third row and becomes the selected one.
        assertTrue(text(list.getChildAt(2), R.id.tv_name).startsWith("Ida Holm,"));
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.ic_select).getVisibility());

        list.getChildAt(0).findViewById(R.id.btn_edit).performClick();
        edit = Driver.next(choice);
        assertEquals("Anna Berg", text(edit, R.id.et_name));
        ((EditText) edit.findViewById(R.id.et_name)).setText("Anna Kern");
        shadowOf(edit).clickMenuItem(android.R.id.home);
        Driver.waitUntil(edit::isFinishing);
        back(choice, edit);
        assertEquals("Anna Kern,+49 30 5550101", text(list.getChildAt(0), R.id.tv_name));
        // Read back from the server's startup call, this confirms both the edit of the first
        // address and the city of the created third one.
        List<Address> saved = Client.getInstance().getAccountService().startup("KEY-ONE-1111").toBlocking().first().getAddresses();
        assertEquals("Anna Kern Oslo", saved.get(0).getName() + " " + saved.get(2).getCity());

        choice.findViewById(R.id.btn_create).performClick();
        edit = Driver.next(choice);
        // The cancel menu item closes the editor at once, with no wait on the server.
        shadowOf(edit).clickMenuItem(R.id.action_cancel);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void setCountIncreaseAndDecrease() {
        cart.setCount(bag, red, 3);
        cart.setCount(scarf, grey, 1000);
        cart.setCount(bag, red, 1000);
        cart.setCount(bag, yellow, 1200);
        // After grey's 1000 packs, the requests for 1000 red and 1200 yellow change nothing: red
        // stays 3 and yellow 0. Counts are found by product and sku ids, not by object, so a
        // freshly fetched details(101) still finds red's 3.
        assertEquals("3 0 1000", cart.getCount(details(101), details(101).getSku().get(0)) + " "
                + cart.getCount(bag, yellow) + " " + cart.getCount(scarf, grey));
        // A count of 0 drops the sku, and a product with no sku left drops out of list(); a
        // negative count does the same.
        cart.setCount(bag, red, 0);
        assertEquals(Arrays.asList(scarf), cart.list());
        cart.setCount(scarf, grey, -2);
        assertTrue(cart.isEmpty());

        cart.increase(bag, red);
        cart.increase(bag, red);
        cart.increase(bag, yellow);
        assertEquals(2, cart.getCount(bag, red));
        // getQuantity sums the pack counts over all skus: 2 red plus 1 yellow.
        assertEquals(3, cart.getQuantity());
        cart.decrease(bag, red);
        assertEquals(1, cart.getCount(bag, red));
        // Decreasing to 0 removes the line, as setCount with 0 does.
        cart.decrease(bag, red);
        cart.decrease(bag, yellow);
        assertTrue(cart.isEmpty());
    }

    @Test
    public void totalsAndOrderPayload() {
        cart.setCount(bag, yellow, 2);
        cart.setCount(scarf, black, 3);
        cart.setCount(scarf, grey, 1);
        // A line total is packs * pack size * final price: 2*6*12.50 = 150.00, and 3*12*2.96 =
        // 106.56 with the sale price; a sku not in the cart gives 0.00, and with grey's 12*3.70 =
        // 44.40 the cart comes to 300.96.
        assertAmount("150.00", cart.getTotal(bag, yellow));
        assertAmount("106.56", cart.getTotal(scarf, black));
        assertAmount("0.00", cart.getTotal(bag, red));
        assertAmount("300.96", cart.getTotal());
        // The order payload is a JSON array with one object per sku line in the order added, price
        // as the final (sale) price string and quantity as the pack count.
        assertEquals("[{\"sku_id\":1012,\"unit_number\":6,\"price\":\"12.50\",\"quantity\":\"2\"},"
                + "{\"sku_id\":1021,\"unit_number\":12,\"price\":\"2.96\",\"quantity\":\"3\"},"
                + "{\"sku_id\":1022,\"unit_number\":12,\"price\":\"3.70\",\"quantity\":\"1\"}]", cart.toString());
    }

    @Test
    public void applyChangeRepricesReportsAndRemoves() {
        ProductDetails necklace = details(103); // packs of 24; Pink 1031
        cart.setCount(bag, red, 2);
        cart.setCount(bag, yellow, 40);
        cart.setCount(necklace, necklace.getSku().get(0), 1);
        // Scarf lines for its first three skus, so the two deletions below leave one.
        for (int i = 0; i < 3; i++) {
            cart.setCount(scarf, scarf.getSku().get(i), 1);
        }
        server.setPrice(1011, new BigDecimal("13"));
        server.setStock(1012, 10);
        server.deleteSku(1031);
        server.deleteSku(1021);
        server.deleteSku(1022);
        // The check is sent to the server straight through the app's service, without the order
        // screen, and its three change lists feed applyChange.
        CheckResponse check = Client.getInstance().getPlaceOrderService()
                .checkOrder(AccountManager.getInstance().getKey(), "11", cart.toString()).toBlocking().first();

        // One message line per change, reference then reason; each of the two deleted scarf skus
        // gets its own line.
        assertEquals("BG-2000 : price has changed\nBG-2000 : stock is not enough\nJW-2106 : has been removed from the shop\n"
                        + "SC-2053 : has been removed from the shop\nSC-2053 : has been removed from the shop",
                cart.applyChange(check.getPriceChanges(), check.getStockChanges(), check.getDeleteChanges()));
        // Only red is repriced, to 13, and yellow keeps all 40 packs though stock is now 10; the
        // necklace loses its only sku and disappears, so two products remain.
        assertAmount("13.00", cart.list(bag).get(0).getFinalPrice());
        assertEquals(40, cart.getCount(bag, yellow));
        assertEquals(2, cart.getProductCount());
        assertEquals(1, cart.list(scarf).size());
        // Red 2*6*13 = 156, yellow 40*6*12.50 = 3000, and the remaining scarf sku 12*3.70 = 44.40
        // give 3200.40; the same total after restart shows the applied changes were stored.
        assertAmount("3200.40", cart.getTotal());
        Driver.restart();
        assertAmount("3200.40", Shopcart.getInstance().getTotal());
    }

    @Test
    public void eachShopKeepsItsCartAcrossRestarts() {
        cart.setCount(bag, red, 2);
        // Kept so the first shop can be made current again after switching.
        Account one = AccountManager.getInstance().getCurrent();
        Driver.addShop("KEY-TWO-2222");
        // Adding a second shop makes it current, with its own empty cart.
        assertTrue(Shopcart.getInstance().isEmpty());
        ProductDetails toy = details(201);
        Shopcart.getInstance().setCount(toy, toy.getSku().get(0), 4);

        // After a restart the last-added shop is still current and its cart is restored.
        Driver.restart();
        assertEquals(4, Shopcart.getInstance().getCount(details(201), details(201).getSku().get(0)));
        // Switching back with reload brings back the first shop's cart unchanged.
        AccountManager.getInstance().reload(one);
        assertEquals(1, Shopcart.getInstance().getProductCount());
        assertEquals(2, Shopcart.getInstance().getCount(details(101), details(101).getSku().get(0)));
    }
}
