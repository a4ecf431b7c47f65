/*
 * Binds the search screen's toolbar, keyword field, search button and results list into the
 * activity's fields. It also routes both the keyboard's editor action and taps on the button to
 * the activity's handlers, and unbind clears the four fields.
 */
package net.selderix.mc.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selderix.mc.R;
import net.selderix.mc.ui.IconTextView;

public class ProductSearchActivity$$ViewBinder<T extends ProductSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        // The keyword field is both stored and given an editor listener. Its return value is the
        // activity's, so whether the key event is consumed depends on onEditorAction.
        view = finder.findRequiredView(source, R.id.et_keyword, "field 'etKeyword' and method 'onEditorAction'");
        target.etKeyword = finder.castView(view, R.id.et_keyword, "field 'etKeyword'");
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onEditorAction(p0, p1, p2);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onSearchClick'");
        target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
        // The debouncing listener drops rapid repeat taps, so a quick double tap starts one search
        // rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClick();
            }
        });
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
    }

    /**
     * Only the fields are cleared here. The editor and click listeners remain on their views.
     */
    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.etKeyword = null;
        target.btnSearch = null;
        target.list = null;
    }
}
