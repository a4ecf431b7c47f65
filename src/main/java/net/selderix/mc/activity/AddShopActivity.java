/*
 * Takes a shop key from the user and hands it to AddShopPresenter, which answers through
 * progressDismiss, onFailed or loginSuccess. The presenter is attached in onCreate and detached in
 * onDestroy. One progress dialog is made on the first add and reused for later ones.
 */
package net.selderix.mc.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.selderix.mc.R;

/**
 * Adds a shop by its key. Started for a result (from the shop list) it returns RESULT_OK; started
 * plainly (no shop yet, or the last one logged out) it opens the main screen.
 */
public class AddShopActivity extends AppCompatActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.et_key)
    EditText etKey;

    AddShopPresenter presenter;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shop);
        ButterKnife.bind(this);
        presenter = new AddShopPresenter();
        // Attached before the view can be tapped, so onAddClick always finds a presenter with its
        // activity set.
        presenter.attach(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.add_shop);
    }

    @OnClick(R.id.btn_add)
    public void onAddClick() {
        String key = etKey.getText().toString();
        // An empty key is ignored without a message: no dialog is shown and no request is made.
        if (!TextUtils.isEmpty(key)) {
            if (dialog == null) {
                // The last two arguments make it indeterminate and not cancelable, so the user
                // cannot close it while the login runs; only progressDismiss does.
                dialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading_ing), true, false);
            } else {
                dialog.show();
            }
            presenter.login(key);
        }
    }

    public void progressDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void onFailed(@StringRes int msg) {
        onFailed(getString(msg));
    }

    public void onFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void loginSuccess() {
        // getCallingActivity is set only when this screen was started with startActivityForResult,
        // so the result goes back to the waiting caller instead of opening a second main screen.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the attach in onCreate.
        presenter.detach();
    }
}
