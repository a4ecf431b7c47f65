/*
 * Binds HistoryFragment's list field to the RecyclerView with id list when the fragment calls
 * bind, and sets it to null on unbind from onDestroyView.
 */
package net.selderix.mc.fragment;

import android.view.View;

import butterknife.ButterKnife;

import net.selderix.mc.R;

public class HistoryFragment$$ViewBinder<T extends HistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override
  public void unbind(T target) {
    target.list = null;
  }
}
