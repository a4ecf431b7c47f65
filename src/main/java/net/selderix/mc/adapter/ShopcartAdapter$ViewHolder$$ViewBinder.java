/*
 * Binds the seven view fields of a shopping-cart row holder to views looked up by id in a source,
 * and clears them again. bind fetches each id with findRequiredView, which fails when the id is
 * absent, then casts it to the field's type. The quoted field name is passed along for the
 * Finder's error messages. unbind nulls the same seven fields so the holder stops referencing the
 * row's views.
 */
package net.selderix.mc.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;

import net.selderix.mc.R;

/**
 * T may be ShopcartAdapter.ViewHolder or any subclass of it, so one binder serves all of them.
 */
public class ShopcartAdapter$ViewHolder$$ViewBinder<T extends ShopcartAdapter.ViewHolder>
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
    view = (View) finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = (TextView) finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    // The cast fails unless the layout's R.id.item view is a LinearLayout.
    view = (View) finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = (LinearLayout) finder.castView(view, R.id.item, "field 'item'");
  }

  @Override
  @SuppressWarnings("all")
  public void unbind(final T target) {
    // Only the holder's references are cleared; the views themselves are left as they are.
    target.tvCount = null;
    target.tvPacket = null;
    target.image = null;
    target.tvColor = null;
    target.tvPrice = null;
    target.tvTotal = null;
    target.item = null;
  }
}
