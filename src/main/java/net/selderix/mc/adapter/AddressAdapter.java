/*
 * Shows a list of addresses in a RecyclerView and marks the current account's default address. The
 * default id is read once in the constructor, so a later change of default shows only in a new
 * adapter. Every row passes the same listener to both its edit button and its content area.
 */
package net.selderix.mc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import net.selderix.mc.R;
import net.selderix.mc.model.Address;
import net.selderix.mc.ui.IconTextView;
import net.selderix.mc.util.AccountManager;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    List<Address> addresses;
    View.OnClickListener listener;
    int defaultAddress;

    public AddressAdapter(Context context, List<Address> addresses, View.OnClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addresses = addresses;
        this.defaultAddress = AccountManager.getInstance().getCurrent().getDefaultAddressId();
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.address_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Address address = addresses.get(position);
        // A row whose id matches the default shows the selection icon, and its name and address
        // text are drawn in blue (0xFF538DFF). Other rows use black and hide the icon with
        // INVISIBLE, which keeps its space.
        holder.icSelect.setVisibility(defaultAddress == address.getId() ? View.VISIBLE : View.INVISIBLE);
        holder.tvAddress.setTextColor(defaultAddress == address.getId() ? Color.argb(0xFF, 0x53, 0x8D, 0xFF) : Color.BLACK);
        holder.tvName.setTextColor(defaultAddress == address.getId() ? Color.argb(0xFF, 0x53, 0x8D, 0xFF) : Color.BLACK);
        // Fields are joined with commas and no spaces; for example name X and phone 12 give
        // "X,12".
        holder.tvName.setText(String.format("%s,%s", address.getName(), address.getPhone()));
        holder.tvAddress.setText(String.format("%s,%s,%s,%s,%s", address.getEmail(), address.getAddress(),
                address.getZip(), address.getCity(), address.getCountry()));
        // The edit button carries the row position while the content area carries the address id,
        // so the listener must read each tag according to which view was clicked.
        holder.btnEdit.setTag(position);
        holder.btnEdit.setOnClickListener(listener);
        holder.content.setTag(address.getId());
        holder.content.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ic_select)
        View icSelect;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_address)
        TextView tvAddress;
        @Bind(R.id.btn_edit)
        IconTextView btnEdit;
        @Bind(R.id.content)
        View content;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
