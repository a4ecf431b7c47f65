/*
 * Fills an address row holder's fields from its item view by id. The selection icon and the
 * content area are kept as plain views, while the name, the address text and the edit button are
 * cast to their declared types. unbind sets all five fields back to null.
 */
package net.selderix.mc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selderix.mc.R;
import net.selderix.mc.ui.IconTextView;

public class AddressAdapter$ViewHolder$$ViewBinder<T extends AddressAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if its id is missing from the row layout, and the field name is given in
    // the message.
    view = finder.findRequiredView(source, R.id.ic_select, "field 'icSelect'");
    target.icSelect = view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'btnEdit'");
    target.btnEdit = finder.castView(view, R.id.btn_edit, "field 'btnEdit'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = view;
  }

  @Override public void unbind(T target) {
    target.icSelect = null;
    target.tvName = null;
    target.tvAddress = null;
    target.btnEdit = null;
    target.content = null;
  }
}
