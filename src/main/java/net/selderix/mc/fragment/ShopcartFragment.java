/*
 * Shows the cart as an expandable list with one group per product from the Shopcart singleton and
 * that product's SKUs as children, plus the cart total followed by the current account's symbol.
 * The fragment registers with Shopcart when its view is made and unregisters when the view is
 * destroyed; in between, onCartChange rebuilds the total and both lists in place and expands every
 * group again. The next button opens order placement only when the cart has items.
 */
package net.selderix.mc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mc.App;
import net.selderix.mc.R;
import net.selderix.mc.activity.PlaceOrderActivity;
import net.selderix.mc.adapter.ShopcartAdapter;
import net.selderix.mc.model.ProductDetails;
import net.selderix.mc.model.Sku;
import net.selderix.mc.util.AccountManager;
import net.selderix.mc.util.Shopcart;

public class ShopcartFragment extends Fragment implements Shopcart.OnCartChangeListener {
    @Bind(R.id.order_item_list)
    ExpandableListView expandableListView;
    @Bind(R.id.tv_total)
    TextView tvTotal;

    ShopcartAdapter adapter;
    /**
     * Runs parallel to products: skus.get(i) holds the SKUs of products.get(i), so the two are
     * always rebuilt together.
     */
    List<List<Sku>> skus;
    /**
     * The adapter receives this list object, so onCartChange refills it in place rather than
     * replacing it.
     */
    List<ProductDetails> products;

    public static ShopcartFragment newInstance() {
        return new ShopcartFragment();
    }

    public ShopcartFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopcart, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so cart changes reach onCartChange
        // only while the views are bound.
        Shopcart.getInstance().register(this);
        init();
        return view;
    }

    public void init() {
        // The total is rounded half-up to two places with the symbol after it, so 12.345 shows as
        // 12.35 followed by the symbol.
        tvTotal.setText(String.format("%s%s",
                Shopcart.getInstance().getTotal().setScale(2, BigDecimal.ROUND_HALF_UP).toString(),
                AccountManager.getInstance().getCurrent().getSymbol()));

        skus = new ArrayList<>();
        products = Shopcart.getInstance().list();
        for (ProductDetails p : products) {
            skus.add(Shopcart.getInstance().list(p));
        }
        adapter = new ShopcartAdapter(getContext(), products, skus);
        expandableListView.setAdapter(adapter);
        // With no group indicator and every group expanded, all SKUs show at once; an empty cart
        // has no groups to expand.
        expandableListView.setGroupIndicator(null);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        // consume group clicks so the groups stay expanded
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    @OnClick(R.id.btn_next)
    public void onNextClick() {
        // A tap on an empty cart does nothing; otherwise the host activity receives the result
        // under PLACE_ORDER.
        if (!Shopcart.getInstance().isEmpty()) {
            getActivity().startActivityForResult(new Intent(getContext(), PlaceOrderActivity.class),
                    App.REQUEST.PLACE_ORDER);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Shopcart.getInstance().unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onCartChange() {
        // Formats the total the same way as init.
        tvTotal.setText(String.format("%s%s",
                Shopcart.getInstance().getTotal().setScale(2, BigDecimal.ROUND_HALF_UP).toString(),
                AccountManager.getInstance().getCurrent().getSymbol()));

        // Clearing and refilling keeps the adapter's lists the same objects; groups are expanded
        // again afterwards because newly added groups start collapsed.
        products.clear();
        skus.clear();
        products.addAll(Shopcart.getInstance().list());
        for (ProductDetails p : products) {
            skus.add(Shopcart.getInstance().list(p));
        }
        adapter.notifyDataSetChanged();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }
}
