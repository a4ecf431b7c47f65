/*
 * Lists past orders in a RecyclerView, one row per HistoryOrder. Each bind reads the current
 * account from AccountManager for the currency symbol and the company name, so every row shows the
 * account that is current at bind time. Whole rows are clickable through the shared listener and
 * carry their position as the tag.
 */
package net.selderix.mc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.selderix.mc.R;
import net.selderix.mc.model.OrderHistoryResponse;
import net.selderix.mc.util.AccountManager;

public class HistoryOrderAdapter extends RecyclerView.Adapter<HistoryOrderAdapter.Holder> {

    Context context;
    LayoutInflater inflater;
    List<OrderHistoryResponse.HistoryOrder> historyOrders;
    View.OnClickListener listener;
    SimpleDateFormat dateFormat;

    public HistoryOrderAdapter(Context context, List<OrderHistoryResponse.HistoryOrder> historyOrders, View.OnClickListener listener) {
        this.context = context;
        this.historyOrders = historyOrders;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        // Day and month, then 24-hour time with no year, formatted in the device's default time
        // zone.
        this.dateFormat = new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.history_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String symbol = AccountManager.getInstance().getCurrent().getSymbol();
        OrderHistoryResponse.HistoryOrder order = historyOrders.get(position);
        // The id is prefixed with '#', so order 42 shows as "#42".
        holder.tvSn.setText(String.format("#%s", order.getId()));
        holder.tvCompanyName.setText(AccountManager.getInstance().getCurrent().getCompanyName());
        holder.tvCount.setText(order.getTotal_quantity());
        // The symbol follows the amount, so a total of 12.50 with symbol € shows as "12.50€".
        holder.tvPrice.setText(String.format("%s%s", order.getTotal_price(), symbol));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(listener);
        // The order time is a string of seconds since the epoch. Multiplying by 1000 gives the
        // milliseconds Date expects, so "1000000" becomes 1,000,000,000 ms. A time that is not
        // numeric throws NumberFormatException during binding.
        holder.tvTime.setText(dateFormat.format(new Date(Long.parseLong(order.getTime()) * 1000)));
    }

    @Override
    public int getItemCount() {
        return historyOrders.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_sn)
        TextView tvSn;
        @Bind(R.id.tv_company_name)
        TextView tvCompanyName;
        @Bind(R.id.tv_count)
        TextView tvCount;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_time)
        TextView tvTime;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
