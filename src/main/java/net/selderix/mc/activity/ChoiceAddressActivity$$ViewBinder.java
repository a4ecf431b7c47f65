/*
 * Binds ChoiceAddressActivity's toolbar and list fields to their layout views and routes clicks on
 * the create button to onCreateClick.
 */
package net.selderix.mc.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selderix.mc.R;

public class ChoiceAddressActivity$$ViewBinder<T extends ChoiceAddressActivity> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.btn_create, "method 'onCreateClick'");
    // The debouncing listener ignores a click that arrives right after another, so a double tap
    // opens the edit screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCreateClick();
        }
      });
  }

  /**
   * The button's listener isn't held in a field, so only the two view fields need clearing.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.list = null;
  }
}
