/*
 * Binds an order history row's five text views (serial number, company name, count, price and
 * time) from the item view into the holder's fields by id, casting each one to TextView. unbind
 * sets all five back to null.
 */
package net.selderix.mc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selderix.mc.R;

public class HistoryOrderAdapter$Holder$$ViewBinder<T extends HistoryOrderAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field name when an id is missing, so the row layout
    // must hold all five ids.
    view = finder.findRequiredView(source, R.id.tv_sn, "field 'tvSn'");
    target.tvSn = finder.castView(view, R.id.tv_sn, "field 'tvSn'");
    view = finder.findRequiredView(source, R.id.tv_company_name, "field 'tvCompanyName'");
    target.tvCompanyName = finder.castView(view, R.id.tv_company_name, "field 'tvCompanyName'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
  }

  @Override public void unbind(T target) {
    target.tvSn = null;
    target.tvCompanyName = null;
    target.tvCount = null;
    target.tvPrice = null;
    target.tvTime = null;
  }
}
