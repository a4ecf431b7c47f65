/*
 * Opens the home, product list, search and details screens through Robolectric, each from the
 * intent the screen before it started, against a fresh ShopServer with shop KEY-ONE-1111 added.
 * Loads run on io threads, so the helpers poll with Driver.waitUntil until the loading dialog is
 * gone and the adapter holds the expected count. Product grids carry two spacer rows before the
 * first product, which is why positions and counts are offset by two. Rows are read through
 * freshly bound holders, so assertions do not depend on what is laid out on screen.
 */
package net.selderix.mc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;

import net.selderix.mc.activity.ProductDetailsActivity;
import net.selderix.mc.activity.ProductListActivity;
import net.selderix.mc.activity.ProductSearchActivity;
import net.selderix.mc.adapter.ProductAdapter;
import net.selderix.mc.model.Category;
import net.selderix.mc.model.Product;
import net.selderix.mc.util.Shopcart;
import net.selderix.mc.util.UIHelper;
import net.selderix.mc.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static net.selderix.mc.Driver.idle;
import static net.selderix.mc.Driver.open;
import static net.selderix.mc.Driver.text;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home, product list, search and details from the app's start against the stand-in, then
 * the rules they rest on: ProductListPresenter's parameters, Util.uri, ProductAdapter's spacers.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    /**
     * Set by home(); tests reprice products on it or force failures.
     */
    ShopServer server;

    /** Shop KEY-ONE-1111 added, the launcher started and its home loaded (9 hot, 4 categories). */
    Activity home() throws Exception {
        server = Driver.server();
        Driver.addShop("KEY-ONE-1111");
        Activity main = Driver.launch();
        RecyclerView hot = main.findViewById(R.id.list_hot);
        ListView categories = main.findViewById(R.id.list_categories);
        // The categories list counts 5: row 0 opens all products and rows 1 to 4 are the
        // categories.
        Driver.waitUntil(() -> hot.getAdapter().getItemCount() == 9 && categories.getCount() == 5);
        return main;
    }

    static Intent started(Activity from) {
        // The app starts these screens for a result, so the intent is read from Robolectric's
        // for-result list.
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    /** The product list opened by a home row, once it shows its first product. */
    static RecyclerView grid(Activity main, int row, String first) throws Exception {
        tapRow((ListView) main.findViewById(R.id.list_categories), row);
        // The list screen is built from the intent home started; waiting on the first label
        // confirms which order or filter it loaded.
        return loaded(open(started(main)).findViewById(R.id.list_product), first);
    }

    static RecyclerView loaded(RecyclerView grid, String first) throws Exception {
        // More than 2 items means at least one product beyond the spacers; the label check also
        // tells a fresh reload from the old content.
        Driver.waitUntil(() -> !loading() && grid.getAdapter().getItemCount() > 2 && label(grid, 0).equals(first));
        return grid;
    }

    static void waitRows(RecyclerView grid, int rows) throws Exception {
        Driver.waitUntil(() -> !loading() && grid.getAdapter().getItemCount() == rows);
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static void tapRow(ListView list, int position) {
        // performItemClick needs the row's view, so the row must already be laid out as a child.
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    /** What a list shows at an adapter position, bound by its own adapter. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder made and bound here works for positions that are scrolled off screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String label(RecyclerView grid, int product) {
        // Adds 2 to skip the grid's spacer rows: product 0 is at adapter position 2.
        return text(row(grid, product + 2), R.id.tv_label);
    }

    static boolean loading() {
        // Uses the latest dialog as the loading indicator, so it relies on one having been shown
        // earlier in the test.
        return ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void homeShowsHotAndCategoriesRefreshesAndOpensTheirScreens() throws Exception {
        Activity main = home();
        RecyclerView hot = main.findViewById(R.id.list_hot);
        ListView categories = main.findViewById(R.id.list_categories);
        assertEquals("BG-2372", text(row(hot, 0), R.id.tv_label));
        assertEquals("14.50€", text(row(hot, 0), R.id.tv_price));
        assertEquals("Scarves", ((TextView) categories.getChildAt(2)).getText().toString());

        // A swipe ends in the layout's listener; its closing animation does not run here.
        server.setPrice(1251, new BigDecimal("20"));
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_layout);
        // setRefreshing(true) from code does not call the listener, so the private listener is
        // read by reflection and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Driver.waitUntil(() -> !swipe.isRefreshing());
        // The hot row shows 20.00 only if the swipe fetched the data again.
        assertEquals("20.00€", text(row(hot, 0), R.id.tv_price));

        tapRow(categories, 0);
        Intent all = started(main);
        assertEquals(ProductListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(ProductListActivity.ACTION_VIEW_ALL, all.getAction());
        tapRow(categories, 2);
        Intent genre = started(main);
        assertEquals(ProductListActivity.ACTION_VIEW_GENRE, genre.getAction());
        // A category row carries its Category as a parcelable extra, together with the genre
        // action.
        assertEquals("Scarves", genre.<Category>getParcelableExtra(ProductListActivity.CATEGORY).getName());
        tap(main.findViewById(R.id.btn_view_hot));
        assertEquals(ProductListActivity.ACTION_VIEW_HOT, started(main).getAction());
        tap(main.findViewById(R.id.btn_search));
        assertEquals(ProductSearchActivity.class.getName(), started(main).getComponent().getClassName());
        tap(hot.getChildAt(0));
        Intent details = started(main);
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Hot row 0 is product 125, the same product whose label BG-2372 heads the full list.
        assertEquals(125, details.getIntExtra(ProductDetailsActivity.ID, 0));
    }

    @Test
    public void productListPagesToTheLastSlidesItsHeaderAndShowsSalePrices() throws Exception {
        RecyclerView grid = grid(home(), 0, "BG-2372");
        Activity list = (Activity) grid.getContext();
        // 12 rows are 2 spacers plus one page of 10 products.
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals("All products", ((AppCompatActivity) list).getSupportActionBar().getTitle());

        // Product 3 is on sale: the red sale price spans 0 to 5, and the struck-through regular
        // price starts at 5.
        Spanned price = (Spanned) ((TextView) row(grid, 3 + 2).findViewById(R.id.tv_price)).getText();
        assertEquals("2.96€3.70€", price.toString());
        ForegroundColorSpan red = price.getSpans(0, 5, ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals(5, price.getSpanEnd(red));
        assertEquals(5, price.getSpanStart(price.getSpans(5, 10, StrikethroughSpan.class)[0]));

        // Adapter position 2 is the first product.
        tap(grid.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(125, started(list).getIntExtra(ProductDetailsActivity.ID, 0));

        grid.scrollBy(0, 100000);
        // Scrolling slides the header up out of view through a negative translation.
        assertTrue(list.findViewById(R.id.topPanel).getTranslationY() < 0);
        // Reaching the bottom loads page two, giving 22 rows; the next load adds only 5 products,
        // giving 27.
        waitRows(grid, 22);
        assertEquals("JW-2742", label(grid, 10));
        grid.scrollBy(0, 100000);
        waitRows(grid, 27);
        assertEquals("BG-2000", label(grid, 24));
        // After the short last page, a further scroll to the bottom starts no load and the count
        // stays 27.
        grid.scrollBy(0, 100000);
        assertFalse(loading());
        assertEquals(27, grid.getAdapter().getItemCount());
    }

    @Test
    public void searchByActionOrButtonIgnoresEmptyAndOpensAResult() throws Exception {
        Activity main = home();
        tap(main.findViewById(R.id.btn_search));
        Activity search = open(started(main));
        EditText keyword = search.findViewById(R.id.et_keyword);
        RecyclerView results = search.findViewById(R.id.list);

        // An empty keyword starts no search, so no loading dialog appears at all.
        tap(search.findViewById(R.id.btn_search));
        assertNull(ShadowDialog.getLatestDialog());

        keyword.setText("bg");
        // The keyboard's search action and the button both search; search results have no spacer
        // rows, so row 0 is the first match.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Driver.waitUntil(() -> !loading() && results.getAdapter().getItemCount() == 7);
        assertEquals("BG-2000", text(row(results, 0), R.id.text));

        keyword.setText("2372");
        tap(search.findViewById(R.id.btn_search));
        Driver.waitUntil(() -> !loading() && results.getAdapter().getItemCount() == 1);
        tap(results.getChildAt(0));
        assertEquals(125, started(search).getIntExtra(ProductDetailsActivity.ID, 0));
    }

    @Test
    public void detailsPagesPicturesAndChangesTheCart() throws Exception {
        Activity main = home();
        tap(((RecyclerView) main.findViewById(R.id.list_hot)).getChildAt(0));
        Activity details = open(started(main));
        TextView indicator = details.findViewById(R.id.indicator);
        Driver.waitUntil(() -> indicator.isShown());
        // Two pictures, so the indicator counts 1/2 and follows the pager.
        assertEquals("1/2", indicator.getText().toString());
        ((ViewPager) details.findViewById(R.id.image_pager)).setCurrentItem(1);
        assertEquals("2/2", indicator.getText().toString());
        assertEquals("Shoulder bag, style BG-2372.\nPacked by 6 in a poly bag.\nMaterial: Polyester lining, PU leather.",
                text(details.getWindow().getDecorView(), R.id.desc));

        View red = ((ListView) details.findViewById(R.id.sku_list)).getChildAt(0);
        assertEquals("Red", text(red, R.id.tv_color));
        tap(red.findViewById(R.id.btn_add));
        tap(red.findViewById(R.id.btn_add));
        assertEquals("2", text(red, R.id.tv_count));
        tap(red.findViewById(R.id.btn_sub));
        assertEquals("1", text(red, R.id.tv_count));
        assertEquals(1, Shopcart.getInstance().getQuantity());
        // A cart change made from details sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

        // Each step types a count into the dialog opened by tapping the row: an empty entry ends
        // at 1, as before, and 5 is taken as is, so the cart quantity becomes 5.
        for (String[] step : new String[][]{{"", "1"}, {"5", "5"}}) {
            tap(red);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.getCurrentFocus()).setText(step[0]);
            tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals(step[1], text(red, R.id.tv_count));
        }
        assertEquals(5, Shopcart.getInstance().getQuantity());
    }

    @Test
    public void listFiltersByCategoryAndHotWinsOverIt() throws Exception {
        Activity main = home();
        // Row 3 is jewellery; its 8 rows are 2 spacers plus 6 products.
        RecyclerView jewellery = grid(main, 3, "JW-2266");
        assertEquals(8, jewellery.getAdapter().getItemCount());
        assertEquals("JW-2106", label(jewellery, 5));
        // The same category with the hot action: the nine hot products of every category.
        Intent hot = ((Activity) jewellery.getContext()).getIntent().setAction(ProductListActivity.ACTION_VIEW_HOT);
        // 11 rows are 2 spacers plus 9 hot products; the hot action wins although the intent still
        // carries the jewellery category.
        RecyclerView grid = loaded(open(hot).findViewById(R.id.list_product), "BG-2372");
        assertEquals(11, grid.getAdapter().getItemCount());
    }

    @Test
    public void listOrdersStartAtPageOneAndAFailedPageIsAskedAgain() throws Exception {
        Activity main = home();
        RecyclerView grid = grid(main, 0, "BG-2372");
        grid.scrollBy(0, 100000);
        waitRows(grid, 22);

        // Newest (id descending) is above; the other two orders. The spinner is in the header,
        // which comes back when the grid is scrolled to its top.
        grid.scrollBy(0, -100000);
        Spinner order = ((Activity) grid.getContext()).findViewById(R.id.spinner);
        // Each new order reloads from page one, back to 12 rows, with a different first product.
        order.setSelection(1);
        loaded(grid, "HT-2371");
        assertEquals(12, grid.getAdapter().getItemCount());
        order.setSelection(2);
        loaded(grid, "BG-2000");
        assertEquals(12, grid.getAdapter().getItemCount());

        // With failures on, the page-two load adds nothing and shows a toast, so the rows stay at
        // 12.
        server.failWith(500);
        grid.scrollBy(0, 100000);
        waitRows(grid, 12);
        assertEquals(main.getString(R.string.network_communication_is_abnormal), ShadowToast.getTextOfLatestToast());
        // failWith(0) lets requests through again; a small scroll up lets the next scroll to the
        // bottom ask for page two again.
        server.failWith(0);
        grid.scrollBy(0, -200);
        grid.scrollBy(0, 100000);
        waitRows(grid, 22);
        assertEquals("HT-2371", label(grid, 10));
    }

    @Test
    public void uriKeepsUrlsAndPrefixesPathsOnce() {
        // A full URL is kept; a bare file name gets the base and the _200_200_ size prefix, and a
        // name already carrying that prefix is not prefixed twice.
        assertEquals("https://cdn.test/a.png", Util.uri("http://pics", "https://cdn.test/a.png").toString());
        assertEquals("http://pics/_200_200_a.png", Util.uri("http://pics", "a.png").toString());
        assertEquals("http://pics/_200_200_a.png", Util.uri("http://pics", "_200_200_a.png").toString());
    }

    @Test
    public void gridStartsWithTwoSpacerRows() throws Exception {
        Driver.server();
        Driver.addShop("KEY-ONE-1111");
        // A one-product list parsed from JSON, so the adapter is checked without the server's
        // listings.
        List<Product> products = new Gson().fromJson("[{\"id\":7,\"item_ref\":\"AB-1\",\"price\":2,\"pic_url\":\"a.png\"}]",
                new TypeToken<List<Product>>() {
                }.getType());
        RecyclerView grid = new RecyclerView(Driver.context());
        grid.setLayoutManager(new GridLayoutManager(Driver.context(), 2));
        grid.setAdapter(new ProductAdapter(Driver.context(), products, ProductAdapter.GRID, null));
        assertEquals(3, grid.getAdapter().getItemCount());
        for (int position = 0; position < 2; position++) {
            View spacer = row(grid, position);
            assertNull(spacer.findViewById(R.id.tv_label));
            // Spacers are 64 dp tall, converted with UIHelper.px, and hold no product label.
            assertEquals(UIHelper.px(Driver.context(), 64), spacer.getLayoutParams().height);
        }
        assertEquals("AB-1", label(grid, 0));
        // The product view is tagged with its index in the product list, 0, not its adapter
        // position, 2.
        assertEquals(0, row(grid, 2).findViewById(R.id.product_item).getTag());
        grid.setAdapter(new ProductAdapter(Driver.context(), products, ProductAdapter.LINEAR, null));
        // LINEAR mode adds no spacers: one product, one row.
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
