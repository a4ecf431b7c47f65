package net.selderix.mc.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.util.List;

import net.selderix.mc.R;
import net.selderix.mc.model.ProductDetails;
import net.selderix.mc.model.Sku;
import net.selderix.mc.util.AccountManager;
import net.selderix.mc.util.Shopcart;
import net.selderix.mc.util.Util;

/**
 * Expandable list of cart contents: one group per product, with that product's SKUs as children.
 * products and skus are parallel lists, so skus.get(i) must hold the SKUs of products.get(i) and
 * both lists must have the same size.
 */
public class ShopcartAdapter extends BaseExpandableListAdapter {
    Context context;
    List<ProductDetails> products;
    List<List<Sku>> skus;
    LayoutInflater inflater;

    public ShopcartAdapter(Context context, List<ProductDetails> products, List<List<Sku>> skus) {
        this.context = context;
        this.products = products;
        this.skus = skus;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Gets the number of groups.
     *
     * @return the number of groups
     */
    @Override
    public int getGroupCount() {
        return products.size();
    }

    /**
     * Gets the number of children in a specified group.
     *
     * @param groupPosition the position of the group for which the children
     *                      count should be returned
     * @return the children count in the specified group
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if skus has fewer entries than products, because the group count comes from
        // products alone.
        return skus.get(groupPosition).size();
    }

    /**
     * Gets the data associated with the given group.
     *
     * @param groupPosition the position of the group
     * @return the data child for the specified group
     */
    @Override
    public ProductDetails getGroup(int groupPosition) {
        return products.get(groupPosition);
    }

    /**
     * Gets the data associated with the given child within the given group.
     *
     * @param groupPosition the position of the group that the child resides in
     * @param childPosition the position of the child with respect to other
     *                      children in the group
     * @return the data of the child
     */
    @Override
    public Sku getChild(int groupPosition, int childPosition) {
        return skus.get(groupPosition).get(childPosition);
    }

    /**
     * Gets the ID for the group at the given position. This group ID must be
     * unique across groups. The combined ID (see
     * {@link #getCombinedGroupId(long)}) must be unique across ALL items
     * (groups and all children).
     *
     * @param groupPosition the position of the group for which the ID is wanted
     * @return the ID associated with the group
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Group IDs come from the product id, so two products sharing an id would collide.
        return products.get(groupPosition).getId();
    }

    /**
     * Gets the ID for the given child within the given group. This ID must be
     * unique across all children within the group. The combined ID (see
     * {@link #getCombinedChildId(long, long)}) must be unique across ALL items
     * (groups and all children).
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child within the group for which
     *                      the ID is wanted
     * @return the ID associated with the child
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return skus.get(groupPosition).get(childPosition).getId();
    }

    /**
     * Indicates whether the child and group IDs are stable across changes to the
     * underlying data.
     *
     * @return whether or not the same ID always refers to the same object
     */
    @Override
    public boolean hasStableIds() {
        // Because this returns false, the list does not rely on the product and SKU ids for
        // identity across data changes.
        return false;
    }

    /**
     * Returns true if every child is selectable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * The group row layout must have a TextView as its root, since the inflated view is cast to
     * TextView directly.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_list_section_item, parent, false);
        }
        TextView title = (TextView) convertView;
        ProductDetails details = getGroup(groupPosition);
        title.setText(details.getItem_ref());
        return convertView;
    }

    /**
     * Gets a View that displays the data for the given child within the given
     * group.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child (for which the View is
     *                      returned) within the group
     * @param isLastChild   Whether the child is the last child within the group
     * @param convertView   the old view to reuse, if possible. You should check
     *                      that this view is non-null and of an appropriate type before
     *                      using. If it is not possible to convert this view to display
     *                      the correct data, this method can create a new view.
     * @param parent        the parent that this view will eventually be attached to
     * @return the View corresponding to the child at the specified position
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Read once per bind, so a currency change shows only after rows are rebound.
        final String symbol = AccountManager.getInstance().getCurrent().getSymbol();

        // holder is filled from the tag only for recycled views. A new view gets its holder
        // straight from the constructor.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        if (holder == null) {
            holder = (ViewHolder) convertView.getTag();
        }

        final ProductDetails product = getGroup(groupPosition);
        final Sku sku = getChild(groupPosition, childPosition);

        holder.tvColor.setText(sku.getColor_name());
        holder.tvPacket.setText(String.format("x%s", product.getNum_per_pack()));
        holder.tvCount.setText(String.valueOf(Shopcart.getInstance().getCount(product, sku)));
        holder.image.setImageURI(Util.uri(AccountManager.getInstance().getCurrent().getPicDomain(), sku.getPic_url()));

        CharSequence spanned;
        // A non-null price_5 means a sale price. The regular price is struck through on the first
        // line and the sale price is shown in red below it.
        if (sku.getPrice_5() != null) {
            // Both prices are rounded half-up to 2 decimals before display, so 12.345 becomes
            // "12.35" followed by the symbol.
            String priceNormal = sku.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP).toString() + symbol + "\n";
            String priceSale = sku.getPrice_5().setScale(2, BigDecimal.ROUND_HALF_UP) + symbol;
            SpannableString spannableString = SpannableString.valueOf(priceNormal + priceSale);
            // The span ends at priceNormal.length(), which includes the "\n", so the strikethrough
            // covers the regular price and its line break but not the sale price.
            spannableString.setSpan(new StrikethroughSpan(), 0, priceNormal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), priceNormal.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanned = spannableString;
        } else {
            spanned = sku.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP) + symbol;
        }

        holder.tvPrice.setText(spanned);
        // The line total comes from Shopcart, not from the shown price, and is rounded the same
        // way.
        holder.tvTotal.setText(String.format("%s%s", Shopcart.getInstance().getTotal(product, sku).setScale(2, BigDecimal.ROUND_HALF_UP), symbol));

        // Listeners are set again on every bind so a recycled row acts on its current product and
        // SKU, not the ones it showed before.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupMenu pop = new PopupMenu(context, v);
                pop.getMenuInflater().inflate(R.menu.shop_cart_item_long_click, pop.getMenu());
                pop.show();
                // The click listener is attached after show() but before any click can arrive. Any
                // item in the menu sets the count to 0.
                pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Shopcart.getInstance().setCount(product, sku, 0);
                        return true;
                    }
                });
                return true;
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText editText = new EditText(context);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setSingleLine();
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // Digits only, at most 3 characters, so the entered count ranges from 0 to 999 and
                // Integer.parseInt cannot overflow here.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

                new AlertDialog.Builder(context).setTitle(R.string.quantity)
                                                .setView(editText, 32, 8, 32, 8)
                                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // An empty field leaves the count unchanged.
                                                        // Entering 0 sets the count to zero, the same as the
                                                        // long-press menu.
                                                        if (!editText.getText().toString().isEmpty()) {
                                                            Integer count = Integer.parseInt(editText.getText().toString());
                                                            Shopcart.getInstance().setCount(product, sku, count);
                                                        }
                                                    }
                                                })
                                                .setNegativeButton(R.string.cancel, null)
                                                .show();

                // Delay so the keyboard opens once the dialog is showing; the call runs on the main
                // thread after 200 ms.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(editText, 0);
                    }
                }, 200);
            }
        });

        return convertView;
    }

    /**
     * Whether the child at the specified position is selectable.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child within the group
     * @return whether the child is selectable.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ViewHolder {
        @Bind(R.id.tv_count)
        TextView tvCount;
        @Bind(R.id.tv_packet)
        TextView tvPacket;
        @Bind(R.id.image)
        SimpleDraweeView image;
        @Bind(R.id.tv_color)
        TextView tvColor;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_total)
        TextView tvTotal;
        @Bind(R.id.item)
        LinearLayout item;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
