/*
 * Shows a two-column grid of products for one of three modes taken from the launching intent's
 * action: all, one category, or hot items. onCreate binds the views and attaches a presenter, and
 * init then sets the title, the collapsing top panel and the order spinner before starting the
 * first page load. The presenter reports back through onLoad, onLoadMore, onComplete and
 * onLoadFailed. A progress dialog shared by every load also acts as the busy flag that keeps
 * paging requests from overlapping. A cart-change result from the search or details screen is
 * passed on to whoever started this screen.
 */
package net.selderix.mc.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;
import com.etiennelawlor.quickreturn.library.listeners.QuickReturnRecyclerViewOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mc.App;
import net.selderix.mc.R;
import net.selderix.mc.adapter.ProductAdapter;
import net.selderix.mc.model.Category;
import net.selderix.mc.model.Product;
import net.selderix.mc.ui.OnRcvScrollListener;
import net.selderix.mc.util.UIHelper;

public class ProductListActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Intent actions that choose the list mode. init matches them exactly to pick the title and
     * the kind of first request.
     */
    public static final String ACTION_VIEW_ALL = "ACTION_VIEW_ALL";
    public static final String ACTION_VIEW_GENRE = "ACTION_VIEW_GENRE";
    public static final String ACTION_VIEW_HOT = "ACTION_VIEW_HOT";

    /**
     * Intent extra key for the Category parcelable. It is read in every mode, but only the genre
     * title and the non-hot requests use it.
     */
    public static final String CATEGORY = "CATEGORY";
    ProductAdapter productAdapter;
    List<Product> products;
    ProgressDialog dialog;
    private String action;
    private Category category;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.spinner)
    Spinner spinner;
    @Bind(R.id.list_product)
    RecyclerView listProduct;
    @Bind(R.id.topPanel)
    View topPanel;

    ProductListPresenter presenter;
    /**
     * Set from each presenter result. Once true, reaching the bottom of the grid no longer asks
     * for another page.
     */
    boolean isLast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        ButterKnife.bind(this);
        presenter = new ProductListPresenter();
        // The presenter must be attached before init runs, because init issues the first load
        // through it.
        presenter.attach(this);
        Intent intent = getIntent();
        action = intent.getAction();
        category = intent.getParcelableExtra(CATEGORY);
        init();
    }

    public void init() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            String title = "";
            // An action matching none of the cases leaves the title empty. In genre mode a missing
            // category also leaves it empty.
            switch (action) {
                case ACTION_VIEW_ALL:
                    title = getResources().getString(R.string.all);
                    break;
                case ACTION_VIEW_GENRE:
                    if (category != null) {
                        title = category.getName();
                    }
                    break;
                case ACTION_VIEW_HOT:
                    title = getResources().getString(R.string.hot);
                    break;
            }
            actionBar.setTitle(title);
        }
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // The bar height in pixels plus 8dp of margin sets how far the top panel may slide.
            // For example, if actionBarSize resolves to 112 px on a density-2 screen, the margin
            // is 16 px and the header can move up by at most 128 px.
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            int margin = ((int) (8 * getResources().getDisplayMetrics().density));

            // A snappable quick-return header hides topPanel when the grid scrolls down and shows
            // it again when the grid scrolls up.
            QuickReturnRecyclerViewOnScrollListener scrollListener = new QuickReturnRecyclerViewOnScrollListener.Builder(QuickReturnViewType.HEADER)
                    .header(topPanel)
                    .isSnappable(true)
                    .minHeaderTranslation(-actionBarHeight - margin)
                    .build();
            listProduct.addOnScrollListener(scrollListener);
        }

        // setDropDownVerticalOffset exists only from API level 16 (Jelly Bean), so older devices
        // keep the default drop-down position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spinner.setDropDownVerticalOffset(UIHelper.px(this, 48));
        }
        spinner.setOnItemSelectedListener(this);
        // The spinner entries come from R.array.order. The selected position is sent to the
        // presenter as the order type, where 0, 1 and 2 map to three sort orders.
        spinner.setAdapter(new ArrayAdapter<>(this, R.layout.default_spinner_layout,
                getResources().getStringArray(R.array.order)));

        products = new ArrayList<>();
        // The activity is the item click listener, so taps on product cells arrive at onClick.
        productAdapter = new ProductAdapter(this, products, ProductAdapter.GRID, this);
        listProduct.setAdapter(productAdapter);
        listProduct.setLayoutManager(new GridLayoutManager(this, 2));
        listProduct.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // The showing dialog means a request is already running, so a new page is
                // requested only when no request is running and the server has not marked the last
                // page.
                if (!dialog.isShowing() && !isLast) {
                    dialog.show();
                    presenter.loadMore();
                }
            }
        });

        // The dialog is indeterminate and cannot be cancelled. It stays up until the presenter
        // calls onComplete.
        dialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading_ing), true, false);
        switch (action) {
            case ACTION_VIEW_HOT:
                // Every mode starts on page 1 with order type 1. In hot mode the presenter sends
                // only the hot flag and ignores the category id.
                presenter.loadProducts(true, category == null ? null : Integer.valueOf(category.getId()), 1);
                break;
            case ACTION_VIEW_ALL:
                presenter.loadProducts(false, category == null ? null : Integer.valueOf(category.getId()), 1);
                break;
            case ACTION_VIEW_GENRE:
                presenter.loadProducts(false, category == null ? null : Integer.valueOf(category.getId()), 1);
                break;
        }
    }

    /**
     * Replaces the whole list, so a new sort order or mode starts from its first page.
     */
    public void onLoad(List<Product> products, boolean isLast) {
        this.isLast = isLast;
        this.products.clear();
        this.products.addAll(products);
        productAdapter.notifyDataSetChanged();
    }

    public void onComplete() {
        dialog.dismiss();
    }

    /**
     * Appends a further page after the rows already shown.
     */
    public void onLoadMore(List<Product> products, boolean isLast) {
        this.isLast = isLast;
        this.products.addAll(products);
        productAdapter.notifyDataSetChanged();
    }

    public void onLoadFailed(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    public void onLoadFailed(@StringRes int resId) {
        onLoadFailed(getResources().getString(resId));
    }

    /**
     * Picking an order reloads from page 1 with that order. The request keeps the screen's hot
     * flag and category.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        dialog.show();
        presenter.loadProducts(action.equals(ACTION_VIEW_HOT), category == null ? null : Integer.valueOf(category.getId()), position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @OnClick(R.id.btn_search)
    public void onSearchClick() {
        Intent intent = new Intent(this, ProductSearchActivity.class);
        // The request code is shared with product details so either screen's OK result is passed
        // back to the caller.
        startActivityForResult(intent, App.REQUEST.CART_CHANGE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        if (item.getItemId() == android.R.id.home) {
            finish();
            res = true;
        } else {
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.product_item) {
            // The adapter position is stored in the cell's tag and is used to look up the product
            // in the same list the adapter shows.
            int position = (int) v.getTag();
            Product product = products.get(position);
            Intent intent = new Intent(this, ProductDetailsActivity.class);
            intent.putExtra(ProductDetailsActivity.ID, product.getId());
            intent.putExtra(ProductDetailsActivity.ITEM_REF, product.getItem_ref());
            startActivityForResult(intent, App.REQUEST.CART_CHANGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the cart-change request is passed up. Any other result leaves
        // this activity's own result unchanged.
        if (requestCode == App.REQUEST.CART_CHANGE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
