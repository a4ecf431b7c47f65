/*
 * Wires the shop list screen's views into its activity. bind looks up the toolbar and the list by
 * id and casts them into the target's fields, then attaches a debouncing listener to the create
 * button that calls onCreateClick. unbind clears the two fields and leaves the button's listener
 * in place.
 */
package net.selderix.mc.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selderix.mc.R;

public class ShopListActivity$$ViewBinder<T extends net.selderix.mc.activity.ShopListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and the quoted field name
    // appears in its message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.shop_list, "field 'shopList'");
    target.shopList = finder.castView(view, R.id.shop_list, "field 'shopList'");
    view = finder.findRequiredView(source, R.id.btn_create, "method 'onCreateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCreateClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.shopList = null;
  }
}
