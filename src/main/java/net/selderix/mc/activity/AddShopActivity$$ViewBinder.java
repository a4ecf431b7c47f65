/*
 * Connects AddShopActivity to its layout: bind looks up the toolbar and the key field by id and
 * stores them on the activity, and sends taps on the add button to onAddClick; unbind clears both
 * view fields so the activity no longer refers to the views.
 */
package net.selderix.mc.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selderix.mc.R;

public class AddShopActivity$$ViewBinder<T extends net.selderix.mc.activity.AddShopActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_key, "field 'etKey'");
    target.etKey = finder.castView(view, R.id.et_key, "field 'etKey'");
    view = finder.findRequiredView(source, R.id.btn_add, "method 'onAddClick'");
    // The debouncing listener ignores clicks that follow each other too closely, so a quick double
    // tap reaches onAddClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onAddClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.etKey = null;
  }
}
