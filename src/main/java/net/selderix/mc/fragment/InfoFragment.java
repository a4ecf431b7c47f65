/*
 * Fills the shop name from AccountManager when the view is created and on each refresh. Switching
 * opens the shop list through the activity for a result, so MainActivity's onActivityResult sees
 * it and refreshes every page. Logging out either leaves for the add-shop screen or has
 * MainActivity refresh every page.
 */
package net.selderix.mc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.selderix.mc.App;
import net.selderix.mc.R;
import net.selderix.mc.activity.AddShopActivity;
import net.selderix.mc.activity.MainActivity;
import net.selderix.mc.activity.ShopListActivity;
import net.selderix.mc.util.AccountManager;

/**
 * Shows the current shop, switches to another one and logs the current one out.
 */
public class InfoFragment extends Fragment {
    @Bind(R.id.tv_shop_name)
    TextView tvShopName;

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    public InfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        ButterKnife.bind(this, view);
        refresh();
        return view;
    }

    public void refresh() {
        // Relies on a current account, which MainActivity checks before it shows these pages at
        // all.
        tvShopName.setText(AccountManager.getInstance().getCurrent().getCompanyName());
    }

    @OnClick(R.id.btn_switch_shop)
    public void onSwitchShopClick() {
        Intent intent = new Intent(getContext(), ShopListActivity.class);
        // Started on the activity rather than the fragment, so the request code reaches
        // MainActivity.onActivityResult unchanged and matches App.REQUEST.ACCOUNT_CHANGE there.
        getActivity().startActivityForResult(intent, App.REQUEST.ACCOUNT_CHANGE);
    }

    /**
     * Moves to the next saved shop, or to the add-shop screen when none is left.
     */
    @OnClick(R.id.btn_logout)
    public void onLogoutClick() {
        // A true result takes the add-shop path; otherwise another shop is now current and every
        // page must be refreshed to show it.
        if (AccountManager.getInstance().logoutCurrent()) {
            startActivity(new Intent(getContext(), AddShopActivity.class));
            // Finishing MainActivity keeps Back from returning to pages with no current shop.
            getActivity().finish();
        } else {
            ((MainActivity) getActivity()).refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound text view along with the destroyed view.
        ButterKnife.unbind(this);
    }
}
