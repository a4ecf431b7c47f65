/*
 * Shows the home screen: a horizontal list of hot products, a list of categories under a header
 * row, and a swipe-to-refresh layout. onCreateView binds the views, attaches MainPresenter and
 * runs init, which starts both loads. The presenter reports back through onHotListLoad,
 * onCategoriesLoad, onLoadFailed and onComplete. The shared counter complete tracks how many of
 * the two loads have finished. Taps on a category, a hot product or the search and hot buttons
 * start other activities from the host activity with the cart-change request code.
 */
package net.selderix.mc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mc.App;
import net.selderix.mc.R;
import net.selderix.mc.activity.ProductDetailsActivity;
import net.selderix.mc.activity.ProductListActivity;
import net.selderix.mc.activity.ProductSearchActivity;
import net.selderix.mc.adapter.CategoryAdapter;
import net.selderix.mc.adapter.ProductAdapter;
import net.selderix.mc.model.Category;
import net.selderix.mc.model.Product;

public class MainFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    @Bind(R.id.list_hot)
    RecyclerView listHot;
    @Bind(R.id.list_categories)
    ListView listCategories;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Backing list for productAdapter; it is cleared and refilled in place, so the adapter keeps
     * reading the same list.
     */
    List<Product> hotProducts;
    ProductAdapter productAdapter;

    /**
     * Backing list for categoryAdapter; row position p maps to index p - 1 because of the header.
     */
    List<Category> categories;
    CategoryAdapter categoryAdapter;

    /**
     * Made once in onCreate, so it outlives view recreation; it is attached in onCreateView and
     * detached in onDestroyView.
     */
    MainPresenter presenter;

    /**
     * Loads finished since the last reset; each request adds one on success or on error.
     */
    int complete = 0;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    public MainFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MainPresenter();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);
        // Attach must come before init, because init starts loads whose callbacks call back into
        // this fragment.
        presenter.attach(this);
        init(inflater);
        return view;
    }

    public void init(LayoutInflater inflater) {
        // The spinner starts on before either request is sent, and onComplete turns it off only
        // after two completions; a view made again starts its count again.
        complete = 0;
        swipeLayout.setRefreshing(true);
        swipeLayout.setOnRefreshListener(this);

        hotProducts = new ArrayList<>();
        // Passing this as the click listener sends product item taps to onClick, which expects the
        // item's tag to hold its position in hotProducts.
        productAdapter = new ProductAdapter(getContext(), hotProducts, ProductAdapter.LINEAR, this);
        listHot.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        listHot.setAdapter(productAdapter);

        presenter.loadHotList();

        // The header is inflated with the list as parent only for layout params, and is added
        // before setAdapter, which older ListView versions require; it moves every category row
        // down by one.
        View head = inflater.inflate(R.layout.category_list_head_layout, listCategories, false);
        listCategories.addHeaderView(head);
        categories = new ArrayList<>();
        categoryAdapter = new CategoryAdapter(getContext(), categories);
        listCategories.setAdapter(categoryAdapter);

        presenter.loadCategoryList();
    }

    @OnItemClick(R.id.list_categories)
    public void onCategoryClick(ListView parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), ProductListActivity.class);
        // position 0 is the list header
        if (position == 0) {
            intent.setAction(ProductListActivity.ACTION_VIEW_ALL);
        } else {
            intent.setAction(ProductListActivity.ACTION_VIEW_GENRE);
            // Category rows start at position 1, so a tap on position 3 sends categories.get(2).
            intent.putExtra(ProductListActivity.CATEGORY, categories.get(position - 1));
        }
        // Started from the activity, so the CART_CHANGE result goes to the activity's
        // onActivityResult.
        getActivity().startActivityForResult(intent, App.REQUEST.CART_CHANGE);
    }

    /**
     * Called on the main thread with the list of a successful response; copying into hotProducts
     * keeps the adapter's list reference valid.
     */
    public void onHotListLoad(List<Product> list) {
        hotProducts.clear();
        hotProducts.addAll(list);
        productAdapter.notifyDataSetChanged();
    }

    public void onCategoriesLoad(List<Category> list) {
        categories.clear();
        categories.addAll(list);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a short toast; the overload below turns a string resource into text first.
     */
    public void onLoadFailed(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void onLoadFailed(@StringRes int id) {
        onLoadFailed(getResources().getString(id));
    }

    @OnClick(R.id.btn_search)
    public void onSearchClick() {
        Intent intent = new Intent(getContext(), ProductSearchActivity.class);
        getActivity().startActivityForResult(intent, App.REQUEST.CART_CHANGE);
    }

    @OnClick(R.id.btn_view_hot)
    public void onViewHotClick() {
        Intent intent = new Intent(getContext(), ProductListActivity.class);
        intent.setAction(ProductListActivity.ACTION_VIEW_HOT);
        getActivity().startActivityForResult(intent, App.REQUEST.CART_CHANGE);
    }

    @Override
    public void onRefresh() {
        // Resets the count but does not turn the spinner on; a swipe has already shown it, and
        // refresh sets it itself.
        complete = 0;
        presenter.loadCategoryList();
        presenter.loadHotList();
    }

    /**
     * Empties both lists on screen first, so old rows vanish while the new requests run.
     */
    public void refresh() {
        hotProducts.clear();
        productAdapter.notifyDataSetChanged();

        categories.clear();
        categoryAdapter.notifyDataSetChanged();

        swipeLayout.setRefreshing(true);
        onRefresh();
    }

    public void onComplete() {
        // Example: the hot list completes (1) and the category request fails (2), so the spinner
        // stops; one finished load alone leaves it spinning.
        complete++;
        // stop the refresh indicator once both the hot list and the categories have finished
        if (complete == 2) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching cancels both requests and drops the fragment reference before ButterKnife
        // clears the views.
        presenter.detach();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.product_item) {
            // The tag is unboxed to an int, so it must hold the item's Integer position in
            // hotProducts.
            int position = (int) v.getTag();
            Product p = hotProducts.get(position);
            Intent intent = new Intent(getContext(), ProductDetailsActivity.class);
            intent.putExtra(ProductDetailsActivity.ID, p.getId());
            intent.putExtra(ProductDetailsActivity.ITEM_REF, p.getItem_ref());
            getActivity().startActivityForResult(intent, App.REQUEST.CART_CHANGE);
        }
    }
}
