/*
 * Lets the user type a keyword and shows matching products in a two-column grid. A search starts
 * from the keyboard's search action or from the search button. Either path shows a cancellable
 * progress dialog and asks SearchPresenter, which reports back through onComplete, onSuccess or
 * onFailed. Tapping a result opens product details, and a cart-change result from there is passed
 * back to the caller of this screen.
 */
package net.selderix.mc.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mc.App;
import net.selderix.mc.R;
import net.selderix.mc.adapter.SearchResultAdapter;
import net.selderix.mc.model.ProductSearchResponse;
import net.selderix.mc.ui.IconTextView;

public class ProductSearchActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.et_keyword)
    EditText etKeyword;
    @Bind(R.id.btn_search)
    IconTextView btnSearch;
    @Bind(R.id.list)
    RecyclerView list;
    SearchPresenter presenter;
    List<ProductSearchResponse.SearchItem> items;
    SearchResultAdapter adapter;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);
        ButterKnife.bind(this);
        presenter = new SearchPresenter();
        presenter.attach(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar. The title is
        // blanked so the keyword field in the toolbar layout stands alone.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        items = new ArrayList<>();
        list.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new SearchResultAdapter(this, items, this);
        list.setAdapter(adapter);
    }

    @OnEditorAction(R.id.et_keyword)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean res = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            res = true;
        }
        return res;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // For the home button the activity finishes and the event is still passed to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    public void search() {
        String keyword = etKeyword.getText().toString();
        // A blank keyword does nothing: no dialog and no request.
        if (!TextUtils.isEmpty(keyword)) {
            // The dialog is made once and reused. Because it can be cancelled, backing out of it
            // cancels the running request through the presenter.
            if (dialog == null) {
                dialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading_ing), true, true);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        presenter.cancel();
                    }
                });
            } else {
                dialog.show();
            }
            presenter.search(keyword);
        }
    }

    public void onComplete() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Each search replaces the earlier results rather than adding to them.
     */
    public void onSuccess(List<ProductSearchResponse.SearchItem> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public void onFailed(@StringRes int msg) {
        onFailed(getString(msg));
    }

    public void onFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.btn_search)
    public void onSearchClick() {
        search();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the progress dialog from outliving the activity's window when the
        // screen closes mid-search.
        onComplete();
        presenter.detach();
    }

    @Override
    public void onClick(View v) {
        // Only taps on a result's text view are handled. Its tag holds the position in items.
        if (v.getId() == R.id.text) {
            int position = (int) v.getTag();
            ProductSearchResponse.SearchItem item = items.get(position);
            Intent intent = new Intent(ProductSearchActivity.this, ProductDetailsActivity.class);
            intent.putExtra(ProductDetailsActivity.ID, item.getId());
            intent.putExtra(ProductDetailsActivity.ITEM_REF, item.getItem_ref());
            startActivityForResult(intent, App.REQUEST.CART_CHANGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from product details is passed on so the caller can refresh its cart.
        if (requestCode == App.REQUEST.CART_CHANGE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }
}
