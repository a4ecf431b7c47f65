package net.selderix.mc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.selderix.mc.App;
import net.selderix.mc.R;
import net.selderix.mc.adapter.MainPagerAdapter;
import net.selderix.mc.util.AccountManager;

/**
 * Launcher: the four main pages (shop, cart, history, info) under tabs, or the add-shop screen
 * when no shop has been added yet.
 */
public class MainActivity extends AppCompatActivity {
    @Bind(R.id.pager)
    ViewPager pager;

    MainPagerAdapter adapter;
    StartupPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing here means back from the add-shop screen does not return to an empty main
        // screen.
        if (AccountManager.getInstance().getCurrent() == null) {
            startActivity(new Intent(this, AddShopActivity.class));
            finish();
            // Returns before setContentView, so presenter and adapter stay null. onDestroy checks
            // for that.
            return;
        }
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        presenter = new StartupPresenter();
        presenter.attach(this);

        adapter = new MainPagerAdapter(this, getSupportFragmentManager());
        // Keeps all four pages alive, so each can be refreshed at any time.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);

        // Runs after the adapter is set, with the key of the account that is current now.
        presenter.startup();
    }

    /**
     * Shows the current shop on every page after a switch, an add or a log-out, and refreshes its
     * account from the server. The cart page follows by itself through the cart's listener.
     */
    public void refresh() {
        adapter.getMainFragment().refresh();
        adapter.getHistoryFragment().refresh();
        adapter.getInfoFragment().refresh();
        presenter.startup();
    }

    public void onFailed(@StringRes int msg) {
        onFailed(getString(msg));
    }

    public void onFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // InfoFragment starts the shop list through this activity, so a shop switch reports back
        // here and every page is refreshed.
        if (requestCode == App.REQUEST.ACCOUNT_CHANGE && resultCode == RESULT_OK) {
            refresh();
        } else if (requestCode == App.REQUEST.PLACE_ORDER && resultCode == RESULT_OK) {
            // A placed order only changes the history page.
            adapter.getHistoryFragment().refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without an account the presenter was never made.
        if (presenter != null) {
            presenter.detach();
        }
    }
}
