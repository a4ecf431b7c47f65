/*
 * Connects MainFragment's layout views to its fields and handlers through ButterKnife. bind looks
 * up each required view in the source by id, casts it into listHot, listCategories or swipeLayout,
 * and attaches item and click listeners that call back into the target. unbind clears the three
 * view fields so the fragment keeps no views once its view is torn down.
 */
package net.selderix.mc.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selderix.mc.R;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_hot, "field 'listHot'");
    target.listHot = finder.castView(view, R.id.list_hot, "field 'listHot'");
    // The category list is both a field and the source of onCategoryClick, so one lookup feeds the
    // cast and the listener.
    view = finder.findRequiredView(source, R.id.list_categories, "field 'listCategories' and method 'onCategoryClick'");
    target.listCategories = finder.castView(view, R.id.list_categories, "field 'listCategories'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The first argument is cast to ListView to match onCategoryClick's signature; position
        // and id pass through unchanged, so the header row still arrives as position 0.
        target.onCategoryClick(
          finder.<ListView>castParam(p0, "onItemClick", 0, "onCategoryClick", 0), p1, p2, p3);
      }
    });
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_layout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.btn_search, "method 'onSearchClick'");
    // DebouncingOnClickListener ignores a repeated tap that comes before the first has been
    // handled, so one quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_view_hot, "method 'onViewHotClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewHotClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.listHot = null;
    target.listCategories = null;
    target.swipeLayout = null;
  }
}
