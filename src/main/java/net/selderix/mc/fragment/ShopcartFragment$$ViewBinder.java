/*
 * Binds ShopcartFragment's expandable list and total text to its fields through ButterKnife, and
 * sends debounced taps on the next button to onNextClick. unbind clears both view fields once the
 * fragment's view is gone.
 */
package net.selderix.mc.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selderix.mc.R;

public class ShopcartFragment$$ViewBinder<T extends ShopcartFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_item_list, "field 'expandableListView'");
    target.expandableListView = finder.castView(view, R.id.order_item_list, "field 'expandableListView'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    // The next button is looked up only for its listener and kept in no field, so unbind has
    // nothing of it to clear.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onNextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.expandableListView = null;
    target.tvTotal = null;
  }
}
