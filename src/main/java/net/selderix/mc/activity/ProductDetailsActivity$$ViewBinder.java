/*
 * Finds ProductDetailsActivity's five views by id, casts each one to its field's type and assigns
 * it. unbind nulls the same fields. No click listeners are attached here.
 */
package net.selderix.mc.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selderix.mc.R;
import net.selderix.mc.ui.WithoutScrollListView;

public class ProductDetailsActivity$$ViewBinder<T extends ProductDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout lacking any of these ids fails binding with a message
   * naming the field.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.image_pager, "field 'imagePager'");
    target.imagePager = finder.castView(view, R.id.image_pager, "field 'imagePager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.sku_list, "field 'skuList'");
    target.skuList = finder.castView(view, R.id.sku_list, "field 'skuList'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
  }

  /**
   * Nulls all five fields that bind set.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.imagePager = null;
    target.indicator = null;
    target.skuList = null;
    target.desc = null;
  }
}
