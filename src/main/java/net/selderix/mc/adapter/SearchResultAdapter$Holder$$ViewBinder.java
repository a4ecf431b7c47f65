/*
 * Binds a search row holder's single text field by id from its item view, casting it to TextView
 * and throwing if the id is absent; unbind sets it back to null.
 */
package net.selderix.mc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selderix.mc.R;

public class SearchResultAdapter$Holder$$ViewBinder<T extends SearchResultAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
  }

  @Override public void unbind(T target) {
    target.text = null;
  }
}
