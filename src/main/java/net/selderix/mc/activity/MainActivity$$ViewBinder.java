/*
 * Binds MainActivity's pager field to the view with id pager when the activity calls
 * ButterKnife.bind, and clears it on unbind so the activity no longer refers to the view.
 */
package net.selderix.mc.activity;

import android.view.View;

import butterknife.ButterKnife;

import net.selderix.mc.R;

public class MainActivity$$ViewBinder<T extends net.selderix.mc.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override public void unbind(T target) {
    target.pager = null;
  }
}
