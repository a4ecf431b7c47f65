/*
 * Shows products in a RecyclerView in one of two modes chosen at construction. In LINEAR mode each
 * product is a 144dp-wide row. In GRID mode two blank 64dp-high views take adapter positions 0 and
 * 1 and products start at position 2, so the item count, the view type and binding all account for
 * that shift of two. Prices carry the current account's currency symbol, and a sale price is shown
 * in red before the struck-through regular price.
 */
package net.selderix.mc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.util.List;

import net.selderix.mc.R;
import net.selderix.mc.model.Product;
import net.selderix.mc.ui.IconTextView;
import net.selderix.mc.util.AccountManager;
import net.selderix.mc.util.UIHelper;
import net.selderix.mc.util.Util;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.Holder> {
    public static final int LINEAR = 0;
    public static final int GRID = 1;
    private Context context;
    private int type;
    private List<Product> products;
    private LayoutInflater inflater;
    private View.OnClickListener listener;
    /**
     * Pixel sizes for 8, 4, 64 and 144 dp, computed once from the context.
     */
    private int dp8, dp4, dp64, dp144;

    public ProductAdapter(Context context, List<Product> products, int type, View.OnClickListener listener) {
        this.context = context;
        this.products = products;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        dp8 = UIHelper.px(context, 8);
        dp4 = UIHelper.px(context, 4);
        dp64 = UIHelper.px(context, 64);
        dp144 = UIHelper.px(context, 144);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder;
        // The view type reuses the mode constants: GRID here means a placeholder, and LINEAR means
        // a product row in either mode.
        if (viewType == LINEAR) {
            View view = inflater.inflate(R.layout.product_list_item, parent, false);
            holder = new Holder(view, type, dp144);
        } else {
            // The placeholder is an empty view as wide as the parent and 64dp high, with no bound
            // fields.
            View view = new View(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp64));
            holder = new Holder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (type == LINEAR) {
            return LINEAR;
        } else {
            // For example, in GRID mode positions 0 and 1 are placeholders and position 2 is the
            // first product.
            return position <= 1 ? GRID : LINEAR;
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (type == GRID && position < 2) {
            return;  // Do nothing as the two items before is the placeholder view
        } else {
            if (type == GRID) {
                // Converts the adapter position back to a product index, so adapter position 5
                // shows products.get(3).
                position = position - 2;
            }
            Product product = products.get(position);
            if (type == LINEAR) {
                // LINEAR leaves 8dp on the right between rows, while GRID pads 4dp on each side
                // and 8dp below.
                holder.itemView.setPadding(0, 0, dp8, 0);
            } else {
                holder.itemView.setPadding(dp4, 0, dp4, dp8);
            }
            String symbol = AccountManager.getInstance().getCurrent().getSymbol();
            holder.image.setImageURI(Util.uri(AccountManager.getInstance().getCurrent().getPicDomain(), product.getPic_url()));
            holder.tvLabel.setText(product.getItem_ref());
            CharSequence price;
            // A non-null price_5 is treated as the sale price. For example, a sale price of 9.5
            // and a price of 12 with symbol $ give "9.50$12.00$", with the first five characters
            // in red and the rest struck through.
            if (product.getPrice_5() != null) {
                String salePrice = String.format("%s%s", product.getPrice_5().setScale(2, BigDecimal.ROUND_HALF_UP), symbol);
                String regularPrice = String.format("%s%s", product.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP), symbol);
                SpannableString spannableString = SpannableString.valueOf(salePrice + regularPrice);
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, salePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StrikethroughSpan(), salePrice.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                price = spannableString;
            } else {
                // Without a sale price only the regular price shows, rounded half up to two
                // decimals, so 3.455 shows as 3.46.
                price = String.format("%s%s", product.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP), symbol);
            }
            holder.tvPrice.setText(price);
            holder.icHot.setVisibility(product.isHot() ? View.VISIBLE : View.GONE);
            holder.icNew.setVisibility(product.isNew() ? View.VISIBLE : View.GONE);
            // In GRID mode the tag is the shifted product index rather than the adapter position,
            // so the listener can index products directly.
            holder.item.setTag(position);
            holder.item.setOnClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        // GRID adds the two placeholder slots, so an empty product list still shows two items.
        return type == LINEAR ? products.size() : products.size() + 2;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        SimpleDraweeView image;
        @Bind(R.id.tv_label)
        TextView tvLabel;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.ic_hot)
        IconTextView icHot;
        @Bind(R.id.ic_new)
        IconTextView icNew;
        @Bind(R.id.product_item)
        View item;

        public Holder(View itemView, int type, int dp144) {
            super(itemView);
            // A LINEAR row is 144dp wide, as in a horizontal list; a GRID item fills its cell's
            // width and is as high as its content.
            int width = type == LINEAR ? dp144 : ViewGroup.LayoutParams.MATCH_PARENT;
            int height = type == LINEAR ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            ButterKnife.bind(this, itemView);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }

        public Holder(View itemView) {
            super(itemView);
        }
    }

}
