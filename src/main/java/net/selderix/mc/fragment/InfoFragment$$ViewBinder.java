/*
 * Binds InfoFragment's shop name text view and connects the switch-shop and logout buttons to
 * their click methods. Each goes through a debouncing listener, so a fast repeat tap does not fire
 * twice. unbind clears only the text view; the listeners remain on the buttons of the discarded
 * view.
 */
package net.selderix.mc.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selderix.mc.R;

public class InfoFragment$$ViewBinder<T extends InfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
    target.tvShopName = finder.castView(view, R.id.tv_shop_name, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.btn_switch_shop, "method 'onSwitchShopClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchShopClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'onLogoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvShopName = null;
  }
}
