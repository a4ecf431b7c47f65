/*
 * Fills and clears the eight view fields of a SKU list row holder from views found by id in a
 * source. bind requires each id to be present and casts it to the field's type: four TextViews,
 * one SimpleDraweeView and two IconTextView buttons. The row container is kept as a plain View.
 * unbind sets all eight fields back to null, so a holder can be bound again to another source.
 */
package net.selderix.mc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;

import net.selderix.mc.R;
import net.selderix.mc.ui.IconTextView;

public class SkuListAdapter$Holder$$ViewBinder<T extends SkuListAdapter.Holder>
        implements ViewBinder<T> {
  @Override
  @SuppressWarnings("all")
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = (TextView) finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = (View) finder.findRequiredView(source, R.id.tv_packet, "field 'tvPacket'");
    target.tvPacket = (TextView) finder.castView(view, R.id.tv_packet, "field 'tvPacket'");
    view = (View) finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (SimpleDraweeView) finder.castView(view, R.id.image, "field 'image'");
    view = (View) finder.findRequiredView(source, R.id.tv_color, "field 'tvColor'");
    target.tvColor = (TextView) finder.castView(view, R.id.tv_color, "field 'tvColor'");
    view = (View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    // The sub and add controls must be IconTextView in the layout, or castView fails for that
    // field.
    view = (View) finder.findRequiredView(source, R.id.btn_sub, "field 'btnSub'");
    target.btnSub = (IconTextView) finder.castView(view, R.id.btn_sub, "field 'btnSub'");
    view = (View) finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd'");
    target.btnAdd = (IconTextView) finder.castView(view, R.id.btn_add, "field 'btnAdd'");
    // The field is named itemView while its id is R.id.item. No cast is made because the field's
    // type is View itself.
    view = (View) finder.findRequiredView(source, R.id.item, "field 'itemView'");
    target.itemView = view;
  }

  @Override
  @SuppressWarnings("all")
  public void unbind(final T target) {
    target.tvCount = null;
    target.tvPacket = null;
    target.image = null;
    target.tvColor = null;
    target.tvPrice = null;
    target.btnSub = null;
    target.btnAdd = null;
    target.itemView = null;
  }
}
