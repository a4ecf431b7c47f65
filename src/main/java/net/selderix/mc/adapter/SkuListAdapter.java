/*
 * Shows one row per SKU of a product, with its color, pack size, the count held in Shopcart, an
 * image and a price. The price shows a struck-out regular price and a red sale price when one
 * exists. Rows are recycled through a tagged Holder. On each bind, the row container and its add
 * and sub buttons get the row position as a tag and one shared click listener from the caller.
 * That listener uses the tags to tell which SKU was hit. The SKU list is read from the product
 * once, in the constructor.
 */
package net.selderix.mc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.util.List;

import net.selderix.mc.R;
import net.selderix.mc.model.ProductDetails;
import net.selderix.mc.model.Sku;
import net.selderix.mc.ui.IconTextView;
import net.selderix.mc.util.AccountManager;
import net.selderix.mc.util.Shopcart;
import net.selderix.mc.util.Util;

public class SkuListAdapter extends BaseAdapter {
    Context context;
    List<Sku> skus;
    LayoutInflater inflater;
    ProductDetails details;
    View.OnClickListener listener;

    public SkuListAdapter(Context context, ProductDetails details, View.OnClickListener listener) {
        this.context = context;
        // getCount and getView both read this list, so details.getSku() must not return null.
        this.skus = details.getSku();
        this.inflater = LayoutInflater.from(context);
        this.details = details;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return skus.size();
    }

    @Override
    public Object getItem(int position) {
        return skus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the SKU's own id, so an id no longer points to the same
        // SKU once the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The currency symbol is read from the current account on every bind and appended after
        // each amount.
        final String symbol = AccountManager.getInstance().getCurrent().getSymbol();

        // A new row inflates its layout and stores its Holder as the view tag. A recycled row gets
        // its Holder back from that tag, because holder is still null when the first branch was
        // skipped.
        Holder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sku_list_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        if (holder == null) {
            holder = (Holder) convertView.getTag();
        }

        final Sku sku = skus.get(position);
        holder.tvColor.setText(sku.getColor_name());
        holder.tvPacket.setText(String.format("x%s", details.getNum_per_pack()));
        // The count is only shown here; changes are made through the caller's listener.
        holder.tvCount.setText(String.valueOf(Shopcart.getInstance().getCount(details, sku)));
        holder.image.setImageURI(Util.uri(AccountManager.getInstance().getCurrent().getPicDomain(), sku.getPic_url()));

        CharSequence spanned;
        // When a sale price exists, price 10 with sale 8 and symbol "$" gives "10.00$\n8.00$".
        // Chars 0 to 7 are struck out and chars 7 to 12 are red.
        if (sku.getPrice_5() != null) {
            // HALF_UP at scale 2 turns 9.995 into 10.00.
            String priceNormal = sku.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP).toString() + symbol + "\n";
            String priceSale = sku.getPrice_5().setScale(2, BigDecimal.ROUND_HALF_UP) + symbol;
            SpannableString spannableString = SpannableString.valueOf(priceNormal + priceSale);
            spannableString.setSpan(new StrikethroughSpan(), 0, priceNormal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), priceNormal.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanned = spannableString;
        } else {
            spanned = sku.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP) + symbol;
        }

        holder.tvPrice.setText(spanned);

        // Tags are rewritten on every bind because recycled views still carry an old position. The
        // row container stores it under key R.id.item, while the buttons use the plain tag.
        holder.itemView.setTag(R.id.item, position);
        holder.btnAdd.setTag(position);
        holder.btnSub.setTag(position);

        // The same listener handles all three views, so it must tell them apart, for example by
        // view id.
        holder.itemView.setOnClickListener(listener);
        holder.btnSub.setOnClickListener(listener);
        holder.btnAdd.setOnClickListener(listener);

        return convertView;
    }

    public static class Holder {
        @Bind(R.id.tv_count)
        public TextView tvCount;
        @Bind(R.id.tv_packet)
        public TextView tvPacket;
        @Bind(R.id.image)
        public SimpleDraweeView image;
        @Bind(R.id.tv_color)
        public TextView tvColor;
        @Bind(R.id.tv_price)
        public TextView tvPrice;
        @Bind(R.id.btn_sub)
        IconTextView btnSub;
        @Bind(R.id.btn_add)
        IconTextView btnAdd;
        @Bind(R.id.item)
        View itemView;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
