/*
 * Fills a product holder's fields from its item view by id. The image is cast to SimpleDraweeView,
 * the label and price to TextView, the hot and new badges to IconTextView, and the clickable
 * product_item area is kept as a plain view. unbind sets all six fields back to null.
 */
package net.selderix.mc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import net.selderix.mc.R;
import net.selderix.mc.ui.IconTextView;

public class ProductAdapter$Holder$$ViewBinder<T extends ProductAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  /**
   * Only the holder constructor that takes a type and a width binds, so a placeholder holder's
   * fields stay null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if an id is absent, so the product row layout must contain all six
    // ids.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tv_label, "field 'tvLabel'");
    target.tvLabel = finder.castView(view, R.id.tv_label, "field 'tvLabel'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.ic_hot, "field 'icHot'");
    target.icHot = finder.castView(view, R.id.ic_hot, "field 'icHot'");
    view = finder.findRequiredView(source, R.id.ic_new, "field 'icNew'");
    target.icNew = finder.castView(view, R.id.ic_new, "field 'icNew'");
    view = finder.findRequiredView(source, R.id.product_item, "field 'item'");
    target.item = view;
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.tvLabel = null;
    target.tvPrice = null;
    target.icHot = null;
    target.icNew = null;
    target.item = null;
  }
}
