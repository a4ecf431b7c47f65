/*
 * Wires PlaceOrderActivity's view fields and click handlers to views in its layout by resource id,
 * and clears those fields again. bind looks up each view with findRequiredView and casts it to the
 * field's type. It also attaches debounced click listeners that call onAddressClick and
 * onPlaceOrderClick on the target. unbind nulls the eight view fields and leaves the listeners on
 * the views.
 */
package net.selderix.mc.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selderix.mc.R;

public class PlaceOrderActivity$$ViewBinder<T extends PlaceOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a missing id makes findRequiredView fail with the quoted
   * description naming the field or method. The layout must therefore contain all nine ids used
   * here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_product_count, "field 'tvProductCount'");
    target.tvProductCount = finder.castView(view, R.id.tv_product_count, "field 'tvProductCount'");
    view = finder.findRequiredView(source, R.id.tv_item_count, "field 'tvItemCount'");
    target.tvItemCount = finder.castView(view, R.id.tv_item_count, "field 'tvItemCount'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tvTotalPrice'");
    target.tvTotalPrice = finder.castView(view, R.id.tv_total_price, "field 'tvTotalPrice'");
    // The tv_address view is both a field and a click target, so its description names both.
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onAddressClick'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    // DebouncingOnClickListener drops further clicks until it re-enables itself after the current
    // one, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddressClick();
      }
    });
    view = finder.findRequiredView(source, R.id.spinner_ship, "field 'spinnerShip'");
    target.spinnerShip = finder.castView(view, R.id.spinner_ship, "field 'spinnerShip'");
    view = finder.findRequiredView(source, R.id.spinner_payment, "field 'spinnerPayment'");
    target.spinnerPayment = finder.castView(view, R.id.spinner_payment, "field 'spinnerPayment'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.et_remark, "field 'etRemark'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // btn_place_order has no field; only its click listener is set.
    view = finder.findRequiredView(source, R.id.btn_place_order, "method 'onPlaceOrderClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlaceOrderClick();
      }
    });
  }

  /**
   * The place-order button has no field, so eight fields are cleared, not nine.
   */
  @Override public void unbind(T target) {
    target.tvProductCount = null;
    target.tvItemCount = null;
    target.tvTotalPrice = null;
    target.tvAddress = null;
    target.spinnerShip = null;
    target.spinnerPayment = null;
    target.etRemark = null;
    target.toolbar = null;
  }
}
