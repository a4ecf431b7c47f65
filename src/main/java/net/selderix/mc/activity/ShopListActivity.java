/*
 * Lets the user switch between stored shop accounts or add a new one. onCreate inflates the
 * layout, binds the views and calls init, which sets up the toolbar and fills the list from
 * AccountManager's accounts. Tapping a shop other than the current one removes the current shop's
 * push tag, reloads AccountManager with the chosen account and reports RESULT_OK. Tapping any shop
 * finishes the screen. A successful return from AddShopActivity also finishes it with RESULT_OK.
 */
package net.selderix.mc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.android.tpush.XGPushManager;

import java.util.List;

import net.selderix.mc.App;
import net.selderix.mc.R;
import net.selderix.mc.adapter.ShopAdapter;
import net.selderix.mc.model.Account;
import net.selderix.mc.util.AccountManager;

public class ShopListActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.shop_list)
    ListView shopList;
    ShopAdapter adapter;
    List<Account> accounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        // Binding must come before init, because init uses toolbar and shopList.
        ButterKnife.bind(this);
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    @OnClick(R.id.btn_create)
    public void onCreateClick() {
        Intent intent = new Intent(this, AddShopActivity.class);
        // The request code must match the check in onActivityResult, or a newly added shop would
        // not close this list.
        startActivityForResult(intent, App.REQUEST.ACCOUNT_CHANGE);
    }

    public void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.select_shop);

        accounts = AccountManager.getInstance().getAccounts();
        adapter = new ShopAdapter(this, accounts);
        shopList.setAdapter(adapter);
        shopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the shop that is already current closes the list without setting a
                // result, so the caller receives the default cancelled result and sees no change.
                if (!accounts.get(position).equals(AccountManager.getInstance().getCurrent())) {
                    // The tag is built from the account that is still current before reload
                    // switches it, so the push tag removed is the old shop's.
                    String tag = "wholesale_" + AccountManager.getInstance().getCurrent().getShopId();
                    XGPushManager.deleteTag(getApplicationContext(), tag);
                    // The switch happens before finish, so the caller sees the new current account
                    // when it handles RESULT_OK.
                    AccountManager.getInstance().reload(accounts.get(position));
                    setResult(RESULT_OK);
                }
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == App.REQUEST.ACCOUNT_CHANGE && resultCode == RESULT_OK) {
            // This activity finish due to the new account
            setResult(RESULT_OK);
            finish();
        }
    }
}
