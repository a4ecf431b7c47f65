/*
 * Lists the current account's addresses and lets the user pick one as default, edit one or create
 * a new one. Edit and create both open AddressEditActivity under the same request code. When that
 * screen returns RESULT_OK, the list is reloaded from AccountManager and this screen also sets
 * RESULT_OK. Picking an address sets it as default and finishes with RESULT_OK.
 */
package net.selderix.mc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import net.selderix.mc.App;
import net.selderix.mc.R;
import net.selderix.mc.adapter.AddressAdapter;
import net.selderix.mc.model.Address;
import net.selderix.mc.util.AccountManager;

public class ChoiceAddressActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.list)
    RecyclerView list;

    List<Address> addresses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_address);
        ButterKnife.bind(this);

        init();
    }

    public void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.add);

        addresses = AccountManager.getInstance()
                .getCurrent()
                .getAddresses();
        list.setLayoutManager(new LinearLayoutManager(this));
        // The activity itself is the adapter's click listener, and onClick tells rows apart by
        // view id and tag.
        list.setAdapter(new AddressAdapter(this, addresses, this));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_create)
    public void onCreateClick() {
        Intent intent = new Intent(this, AddressEditActivity.class);
        intent.setAction(AddressEditActivity.ACTION_CREATE);
        startActivityForResult(intent, App.REQUEST.ADD_CHANGE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_edit) {
            // For the edit button, the tag is read as a position in addresses.
            int index = (int) view.getTag();

            Intent intent = new Intent(this, AddressEditActivity.class);
            intent.setAction(AddressEditActivity.ACTION_EDIT);
            intent.putExtra(AddressEditActivity.ADDRESS, addresses.get(index));
            startActivityForResult(intent, App.REQUEST.ADD_CHANGE);
        }
        if (view.getId() == R.id.content) {
            // For the row content, the tag is read as an address id, not a position.
            int addressId = (int) view.getTag();
            AccountManager.getInstance()
                    .setDefaultAddress(addressId);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == App.REQUEST.ADD_CHANGE && resultCode == RESULT_OK) {
            // Reloads the addresses after a create or edit and replaces the adapter. Setting
            // RESULT_OK without finishing tells the caller that the addresses changed once the
            // user leaves.
            addresses = AccountManager.getInstance()
                    .getCurrent()
                    .getAddresses();
            list.swapAdapter(new AddressAdapter(this, addresses, this), true);
            setResult(RESULT_OK);
        }
    }
}
