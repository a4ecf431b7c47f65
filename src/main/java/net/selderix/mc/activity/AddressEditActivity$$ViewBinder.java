/*
 * Wires AddressEditActivity's annotated view fields to the views in its inflated layout and clears
 * them again on unbind.
 */
package net.selderix.mc.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import net.selderix.mc.R;

public class AddressEditActivity$$ViewBinder<T extends AddressEditActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each field is looked up by its view id, which fails if the view is absent, and is then cast to
   * the field's type. The quoted description names the field in the error if the lookup or the
   * cast fails.
   */
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.et_zip, "field 'etZip'");
    target.etZip = finder.castView(view, R.id.et_zip, "field 'etZip'");
    view = finder.findRequiredView(source, R.id.et_city, "field 'etCity'");
    target.etCity = finder.castView(view, R.id.et_city, "field 'etCity'");
    view = finder.findRequiredView(source, R.id.spinner_country, "field 'spinnerCountry'");
    target.spinnerCountry = finder.castView(view, R.id.spinner_country, "field 'spinnerCountry'");
  }

  /**
   * Nulls all eight fields set in bind, so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.etName = null;
    target.etPhone = null;
    target.etEmail = null;
    target.etAddress = null;
    target.etZip = null;
    target.etCity = null;
    target.spinnerCountry = null;
  }
}
