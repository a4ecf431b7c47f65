/*
 * Form screen that creates a new address or edits an existing one, with the mode chosen by the
 * launching intent's action. In edit mode the intent's ADDRESS extra prefills the fields. Tapping
 * Up with a non-empty name shows a progress dialog and hands the field values to
 * AddressEditPresenter. The presenter calls back progressDialogDismiss, then either onSuccess with
 * the server's id or onFailed with a message. On success the address is stored in AccountManager
 * and the screen finishes with RESULT_OK.
 */
package net.selderix.mc.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.selderix.mc.R;
import net.selderix.mc.model.Address;
import net.selderix.mc.ui.IconDrawable;
import net.selderix.mc.util.AccountManager;
import net.selderix.mc.util.UIHelper;

public class AddressEditActivity extends AppCompatActivity {
    /**
     * ADDRESS is the extra key for the Address being edited; ACTION_EDIT and ACTION_CREATE are the
     * intent actions that select the mode.
     */
    public static final String ADDRESS = "ADDRESS";
    public static final String ACTION_EDIT = "ACTION_EDIT";
    public static final String ACTION_CREATE = "ACTION_CREATE";
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_email)
    EditText etEmail;
    @Bind(R.id.et_address)
    EditText etAddress;
    @Bind(R.id.et_zip)
    EditText etZip;
    @Bind(R.id.et_city)
    EditText etCity;
    @Bind(R.id.spinner_country)
    Spinner spinnerCountry;
    ProgressDialog progressDialog;

    String action;
    Address address;
    String[] countries;

    AddressEditPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        ButterKnife.bind(this);
        presenter = new AddressEditPresenter();
        presenter.attach(this);

        // Action and address are read before init, which uses them to decide whether to prefill
        // the form.
        action = getIntent().getAction();
        address = getIntent().getParcelableExtra(ADDRESS);

        init();
    }

    public void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.info);
        // Replaces the default Up arrow with a glyph from the bundled icon font, drawn in grey at
        // 24sp.
        IconDrawable iconDrawable = new IconDrawable(Typeface.createFromAsset(getAssets(), "icomoon.ttf"), '\ue902',
                Color.argb(255, 114, 114, 114), UIHelper.sp(this, 24));
        getSupportActionBar().setHomeAsUpIndicator(iconDrawable);

        countries = getResources().getStringArray(R.array.countries);

        // Only edit mode with a supplied address fills the fields; create mode starts empty.
        if (action.equals(ACTION_EDIT) && address != null) {
            etName.setText(address.getName());
            etPhone.setText(address.getPhone());
            etEmail.setText(address.getEmail());
            etAddress.setText(address.getAddress());
            etZip.setText(address.getZip());
            etCity.setText(address.getCity());

            // Finds the stored country's position in the countries array and selects that spinner
            // row. For countries [A, B, C] with stored country B, the loop stops at index 1; with
            // no match the spinner keeps its default selection.
            int index = 0;
            for (String country : countries) {
                if (country.equals(address.getCountry())) {
                    spinnerCountry.setSelection(index, true);
                    break;
                }
                index++;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_add_edit, menu);
        return true;
    }

    public void progressDialogDismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds the address from the current field values with the id the server returned, records
     * it in AccountManager, and returns RESULT_OK so the caller reloads its list.
     */
    public void onSuccess(int id) {
        Address newAddress = new Address(id, etName.getText()
                .toString(), etPhone.getText()
                .toString(), etEmail.getText()
                .toString(), etAddress.getText()
                .toString(), etZip.getText()
                .toString(), etCity.getText()
                .toString(), spinnerCountry.getSelectedItem()
                .toString());

        if (action.equals(ACTION_CREATE)) {
            AccountManager.getInstance()
                    .addAddress(newAddress);
        } else {
            AccountManager.getInstance()
                    .editAddress(newAddress);
        }

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Resolves the string resource and shows it as a short toast through the String overload.
     */
    public void onFailed(@StringRes int resId) {
        onFailed(getString(resId));
    }

    public void onFailed(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cancel leaves without saving, while the Up button acts as save when a name is present.
        if (item.getItemId() == R.id.action_cancel) {
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.home && !TextUtils.isEmpty(etName.getText())) {
            // The dialog is created once and reused for later saves.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            if (action.equals(ACTION_CREATE)) {
                progressDialog.setMessage(getResources().getString(R.string.creating));
                progressDialog.show();
                presenter.create(etName.getText()
                        .toString(), etPhone.getText()
                        .toString(), etEmail.getText()
                        .toString(), etAddress.getText()
                        .toString(), etZip.getText()
                        .toString(), etCity.getText()
                        .toString(), spinnerCountry.getSelectedItem()
                        .toString());
            } else {
                progressDialog.setMessage(getResources().getString(R.string.saving));
                progressDialog.show();
                // Edit mode sends the id of the address the screen was launched with, so address
                // must be non-null here.
                presenter.edit(address.getId(), etName.getText()
                        .toString(), etPhone.getText()
                        .toString(), etEmail.getText()
                        .toString(), etAddress.getText()
                        .toString(), etZip.getText()
                        .toString(), etCity.getText()
                        .toString(), spinnerCountry.getSelectedItem()
                        .toString());
            }
            return true;
        } else if (TextUtils.isEmpty(etName.getText())) {
            Toast.makeText(this, R.string.please_add_a_name, Toast.LENGTH_SHORT)
                    .show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Detaching cancels any request still in flight, so its callbacks don't touch this
        // destroyed activity.
        super.onDestroy();
        presenter.detach();
    }
}
