/*
 * Shows an order summary built from the shared cart and the current account, and lets the user
 * pick an address, a shipping and a payment option and enter a remark. It submits these through
 * PlaceOrderPresenter. onCreate binds views, attaches the presenter and fills the screen. A tap on
 * the order button shows a progress dialog and hands the selections to the presenter, which
 * answers through onComplete, onFailed, notifyChanged or onSuccess. The address field holds the
 * chosen address and is re-read after the address picker returns OK, and detaching in onDestroy
 * cancels any pending request.
 */
package net.selderix.mc.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.math.BigDecimal;

import net.selderix.mc.App;
import net.selderix.mc.R;
import net.selderix.mc.model.Address;
import net.selderix.mc.util.AccountManager;
import net.selderix.mc.util.Shopcart;

public class PlaceOrderActivity extends AppCompatActivity {
    @Bind(R.id.tv_product_count)
    TextView tvProductCount;
    @Bind(R.id.tv_item_count)
    TextView tvItemCount;
    @Bind(R.id.tv_total_price)
    TextView tvTotalPrice;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.spinner_ship)
    Spinner spinnerShip;
    @Bind(R.id.spinner_payment)
    Spinner spinnerPayment;
    @Bind(R.id.et_remark)
    EditText etRemark;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    PlaceOrderPresenter presenter;
    ProgressDialog dialog;
    /**
     * Address sent with the order; it is null while the account has no default address, and then
     * the order button does nothing.
     */
    Address address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        // Binding must come before init, which reads the bound views.
        ButterKnife.bind(this);
        presenter = new PlaceOrderPresenter();
        presenter.attach(this);
        init();
    }

    public void init() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(AccountManager.getInstance().getCurrent().getCompanyName());
        }
        tvProductCount.setText(String.valueOf(Shopcart.getInstance().getProductCount()));
        tvItemCount.setText(String.valueOf(Shopcart.getInstance().getQuantity()));
        // The total is rounded half-up to two places and followed by the account's currency
        // symbol, e.g. 12.345 becomes 12.35 and then the symbol.
        tvTotalPrice.setText(String.format("%s%s", Shopcart.getInstance().getTotal().setScale(2, BigDecimal.ROUND_HALF_UP), AccountManager.getInstance().getCurrent().getSymbol()));
        address = AccountManager.getInstance().getCurrent().getDefaultAddress();
        tvAddress.setText(address != null ? address.toString() : "");
        // Each spinner lists the account's options, and the selected item's toString is what is
        // sent with the order.
        spinnerShip.setAdapter(new ArrayAdapter(this, R.layout.default_spinner_layout, AccountManager.getInstance().getCurrent().getShips()));
        spinnerPayment.setAdapter(new ArrayAdapter(this, R.layout.default_spinner_layout, AccountManager.getInstance().getCurrent().getPayments()));
    }

    @OnClick(R.id.tv_address)
    public void onAddressClick() {
        // The request code must match the check in onActivityResult, or the chosen address is never
        // reloaded.
        startActivityForResult(new Intent(this, ChoiceAddressActivity.class), App.REQUEST.ADD_CHANGE);
    }

    @OnClick(R.id.btn_place_order)
    public void onPlaceOrderClick() {
        if (address != null) {
            // The progress dialog is created once and shown again on each tap; it is shown
            // non-cancelable, so only a presenter callback can dismiss it.
            if (dialog == null) {
                dialog = ProgressDialog.show(this, null, getResources().getString(R.string.processing), true, false);
            } else {
                dialog.show();
            }
            // An empty spinner selection is sent as an empty string rather than failing on null.
            presenter.checkOrder(address.getId(), spinnerShip.getSelectedItem() == null ? "" : spinnerShip.getSelectedItem().toString(), spinnerPayment.getSelectedItem() == null ? "" : spinnerPayment.getSelectedItem().toString(), etRemark.getText().toString());
        }
    }

    private void progressDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Resolves the string resource and shows it as a short toast through onFailed(String).
     */
    public void onFailed(@StringRes int id) {
        onFailed(getString(id));
    }

    public void onComplete() {
        progressDismiss();
    }

    /**
     * Called after the server reported price, stock or deletion changes that the cart has already
     * applied. The alert cannot be cancelled, so OK is the only way out, and it closes the screen
     * without setting a result.
     */
    public void notifyChanged(String message) {
        progressDismiss();
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void onFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the address picker reloads, and the address is re-read
        // from the account's default rather than from the returned intent.
        if (requestCode == App.REQUEST.ADD_CHANGE && resultCode == RESULT_OK) {
            address = AccountManager.getInstance().getCurrent().getDefaultAddress();
            tvAddress.setText(address != null ? address.toString() : "");
        }
    }

    /**
     * The cart is cleared only after the server accepted the order, and then RESULT_OK goes back
     * to the caller.
     */
    public void onSuccess() {
        progressDismiss();
        Shopcart.getInstance().clear();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes any running request and drops the presenter's reference to this activity.
        presenter.detach();
    }
}
