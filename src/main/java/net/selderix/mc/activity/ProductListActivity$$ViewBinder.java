/*
 * Binds the product list layout's toolbar, order spinner, product grid and top panel into the
 * activity's fields, and routes taps on the search button to its onSearchClick. unbind only clears
 * the four view fields again.
 */
package net.selderix.mc.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selderix.mc.R;

public class ProductListActivity$$ViewBinder<T extends ProductListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
        target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
        view = finder.findRequiredView(source, R.id.list_product, "field 'listProduct'");
        target.listProduct = finder.castView(view, R.id.list_product, "field 'listProduct'");
        view = finder.findRequiredView(source, R.id.topPanel, "field 'topPanel'");
        target.topPanel = view;
        // The search button is looked up only to attach a listener and is never stored in a field.
        // The debouncing listener drops rapid repeat taps, so a double tap opens the search screen
        // once.
        view = finder.findRequiredView(source, R.id.btn_search, "method 'onSearchClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClick();
            }
        });
    }

    /**
     * Only the four bound fields are nulled here. The click listener set on the search button
     * stays on that view.
     */
    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.spinner = null;
        target.listProduct = null;
        target.topPanel = null;
    }
}
