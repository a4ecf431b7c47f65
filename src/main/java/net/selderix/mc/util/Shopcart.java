/*
 * Holds one shop's cart as an insertion-ordered map from product to its SKUs and their counts,
 * stored as JSON in the "CART" preferences file under the shop id. init makes the single instance
 * and loads that shop's cart when an id is given; reload switches to another shop's cart. Every
 * mutating method ends in save, which writes the map and notifies registered listeners, but only
 * once a shop id has been loaded. Totals, counts and the order JSON from toString are computed
 * from the in-memory map.
 */
package net.selderix.mc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.wansir.lib.logger.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mc.BuildConfig;
import net.selderix.mc.R;
import net.selderix.mc.model.CheckResponse;
import net.selderix.mc.model.ProductDetails;
import net.selderix.mc.model.Sku;

public class Shopcart {
    private String                                     shopId;
    private Gson                                       gson;
    /**
     * Product to (SKU to count), where getTotal multiplies a count by the product's pack size;
     * lookups depend on ProductDetails and Sku equality, and LinkedHashMap keeps the order items
     * were first added.
     */
    private Map<ProductDetails, Map<Sku, Integer>>     cart;
    private SharedPreferences                          preferences;
    private List<OnCartChangeListener>                 listeners;
    private static Shopcart                            instance;
    public static final String                         VERSION = "VERSION";
    public static final String                         SP_NAME = "CART";
    /**
     * Message templates read from resources in the constructor and filled with a product's
     * item_ref by applyChange.
     */
    private String                                     PRICE_CHANGE;
    private String                                     STOCK_CHANGE;
    private String                                     DELETE_CHANGE;

    public interface OnCartChangeListener {
        void onCartChange();
    }

    /**
     * One order line per SKU as serialized by toString; Gson uses these field names as the JSON
     * keys.
     */
    static class OrderData {
        int    sku_id;
        int    unit_number;
        String price;
        String quantity;

        public OrderData(int sku_id, int unit_number, BigDecimal price, String quantity) {
            this.sku_id = sku_id;
            this.unit_number = unit_number;
            // Rounds half up to two decimals, so 3.456 becomes "3.46" and 2.5 becomes "2.50".
            this.price = price.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            this.quantity = quantity;
        }
    }

    private Shopcart(Context context) {
        cart = new LinkedHashMap<>();
        listeners = new ArrayList<>();
        // map keys are objects, so they must be serialized as complex keys
        gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Requires preferences, set on the line above.
        checkVersion();

        PRICE_CHANGE = context.getResources().getString(R.string.item_had_changed_price);
        // The leading "%s" puts the item_ref before the stock message text.
        STOCK_CHANGE = "%s" + context.getResources().getString(R.string.stock_is_not_enough);
        DELETE_CHANGE = context.getResources().getString(R.string.item_had_been_deleted);
    }


    /**
     * Both branches store the current build's code, so the key ends up holding it unless a newer
     * code was already stored; cart data is left as is.
     */
    public void checkVersion() {
        int code = preferences.getInt(VERSION, -1);
        if (code == -1) {
            preferences.edit().putInt(VERSION, BuildConfig.VERSION_CODE).apply();
        } else if (code < BuildConfig.VERSION_CODE) {
            preferences.edit().putInt(VERSION, BuildConfig.VERSION_CODE).apply();
        }
    }

    /**
     * A null or empty shopId sets no shop, so save() does nothing until load runs.
     */
    private Shopcart(Context context, @Nullable String shopId) {
        this(context);
        if (!TextUtils.isEmpty(shopId)) {
            load(shopId);
        }

    }

    public void register(OnCartChangeListener listener) {
        listeners.add(listener);
    }

    public void unregister(OnCartChangeListener listener) {
        listeners.remove(listener);
    }

    private void notifyDataChange() {
        // Null entries are skipped; listeners run synchronously in registration order.
        for (OnCartChangeListener listener : listeners) {
            if (listener != null) {
                listener.onCartChange();
            }
        }
    }

    /**
     * Throws until init has run, which AccountManager's constructor does.
     */
    public static Shopcart getInstance() {
        if (instance == null) {
            throw new RuntimeException("shopcart is not initialize");
        }
        return instance;
    }

    public boolean isEmpty(){
        return cart.isEmpty();
    }

    /**
     * Also notifies listeners through save, unless no shop is loaded.
     */
    public void clear() {
        cart.clear();
        save();
    }

    /**
     * Changes the cart, saves it and notifies the listeners; returns the messages separated by
     * newlines, or "" when nothing matched.
     */
    public String applyChange(List<CheckResponse.PriceChange> priceChange, List<CheckResponse.StockChange> stockChange, List<Integer> deleteChange) {
        // For each SKU the three lists are checked in turn, so one SKU can add a price, a stock
        // and a delete message together.
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<ProductDetails, Map<Sku, Integer>>> products = cart.entrySet().iterator();
        while (products.hasNext()) {
            Map.Entry<ProductDetails, Map<Sku, Integer>> productEntry = products.next();
            // Removing through the iterators lets SKUs and products be dropped while looping
            // without a ConcurrentModificationException.
            Iterator<Sku> skus = productEntry.getValue().keySet().iterator();
            while (skus.hasNext()) {
                Sku sku = skus.next();
                //1.apply price change.
                for (CheckResponse.PriceChange change : priceChange) {
                    if (sku.getId() == change.getSkuId()) {
                        // Updates the SKU object held as a map key, so the new price is saved and
                        // used by the totals.
                        sku.refresh(change.getPrice());
                        sb.append(String.format(PRICE_CHANGE, productEntry.getKey().getItem_ref())).append("\n");
                    }
                }

                //2.apply stock change.
                for (CheckResponse.StockChange change : stockChange) {
                    // Stock changes only add a message; the count in the cart is kept.
                    if (sku.getId() == change.getSkuId()) {
                        sb.append(String.format(STOCK_CHANGE, productEntry.getKey().getItem_ref())).append("\n");
                    }
                }

                //3.remove deleted item.
                boolean deleted = false;
                for (Integer id : deleteChange) {
                    if (sku.getId() == id) {
                        deleted = true;
                        sb.append(String.format(DELETE_CHANGE, productEntry.getKey().getItem_ref())).append("\n");
                    }
                }
                // Example: a SKU listed in deleteChange is removed, and if it was the product's
                // only SKU the product is removed below as well.
                if (deleted) {
                    skus.remove();//3.1 delete sku
                }

                // 3.2 delete product if it has no sku left.
                if (productEntry.getValue().size() == 0) {
                    products.remove();
                }
            }
        }
        save();
        // trim drops the newline after the last message.
        return sb.toString().trim();
    }

    @Override
    public String toString() {
        // Example: a product with pack size 6 holding SKU 12 with count 2 at 1.5 yields
        // [{"sku_id":12,"unit_number":6,"price":"1.50","quantity":"2"}].
        List<OrderData> data = new ArrayList<>();
        for (Map.Entry<ProductDetails, Map<Sku, Integer>> productEntry : cart.entrySet()) {
            for (Map.Entry<Sku, Integer> skuEntry : productEntry.getValue().entrySet()) {
                data.add(new OrderData(skuEntry.getKey().getId(), productEntry.getKey().getNum_per_pack(), skuEntry.getKey().getFinalPrice(), skuEntry.getValue().toString()));
            }
        }
        return gson.toJson(data);
    }

    /**
     * Sets the shop before reading so later saves go to this shop's key; the old cart is dropped
     * even when nothing is stored for the new shop.
     */
    private void load(String shopId) {
        this.shopId = shopId;
        cart.clear();
        String data = preferences.getString(shopId, "");
        if (!TextUtils.isEmpty(data)) {
            Map<ProductDetails, Map<Sku, Integer>> map = gson.fromJson(data,
                                                                       new TypeToken<Map<ProductDetails, Map<Sku, Integer>>>() {
                                                                       }.getType());
            if (map != null) {
                cart.putAll(map);
                Logger.i("cart on load : " + shopId + " size : " + cart.size());
            }
        }
    }

    /**
     * Returns a new list of the keys, so changing it does not change the cart.
     */
    public List<ProductDetails> list() {
        List<ProductDetails> products = new ArrayList<>();
        for (ProductDetails product : cart.keySet()) {
            products.add(product);
        }
        return products;
    }

    public List<Sku> list(ProductDetails product) {
        List<Sku> skus = new ArrayList<>();
        if (cart.containsKey(product)) {
            for (Sku sku : cart.get(product).keySet()) {
                skus.add(sku);
            }
        }
        return skus;
    }

    /**
     * Line total is count × pack size × final price; for example count 3, pack size 6 and price
     * 1.50 give 27.00. A missing product or SKU gives zero.
     */
    public BigDecimal getTotal(ProductDetails product, Sku sku) {
        if (cart.containsKey(product) && cart.get(product).containsKey(sku)) {
            BigDecimal num     = new BigDecimal(cart.get(product).get(sku));
            BigDecimal packet  = new BigDecimal(product.getNum_per_pack());
            BigDecimal price   = sku.getFinalPrice();
            return num.multiply(packet).multiply(price);
        }
        return BigDecimal.ZERO;
    }

    /**
     * Sums the same per-SKU product over the whole cart; an empty cart gives BigDecimal.ZERO.
     */
    public BigDecimal getTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (ProductDetails details : cart.keySet()) {
            Map<Sku, Integer> map = cart.get(details);
            for (Map.Entry<Sku, Integer> entry : map.entrySet()) {
                BigDecimal num     = new BigDecimal(entry.getValue());
                BigDecimal packet  = new BigDecimal(details.getNum_per_pack());
                BigDecimal price   = entry.getKey().getFinalPrice();
                total = total.add(num.multiply(packet).multiply(price));
            }
        }
        return total;
    }

    /**
     * Without a shop id nothing is written and no listener is told.
     */
    public void save() {
        if (shopId != null) {
            preferences.edit().putString(shopId, gson.toJson(cart)).apply();
            notifyDataChange();
        }
    }

    /**
     * A count of zero or less removes the SKU, and the product once it has no SKU left. For a
     * product already in the cart a count of 1000 or more is ignored, so increase at 999 leaves
     * 999. A product not yet in the cart is added only for a positive count.
     */
    public void setCount(ProductDetails product, Sku sku, Integer num) {
        if (cart.containsKey(product)) {
            if (num <= 0) {
                cart.get(product).remove(sku);
            } else if (num < 1000) {
                cart.get(product).put(sku, num);
            }

            if (cart.get(product).size() == 0) {
                cart.remove(product);
            }

        } else {
            if (num > 0) {
                Map<Sku, Integer> skus = new LinkedHashMap<>();
                skus.put(sku, num);
                cart.put(product, skus);
            }

        }
        save();
    }

    /**
     * Builds on getCount, so a SKU not in the cart goes to 1 and is added.
     */
    public void increase(ProductDetails product, Sku sku) {
        int count = getCount(product, sku) + 1;
        setCount(product, sku, count);
    }

    /**
     * From 1 this reaches 0 and setCount removes the SKU; on a missing SKU it asks for -1 and
     * nothing is added.
     */
    public void decrease(ProductDetails product, Sku sku) {
        int count = getCount(product, sku) - 1;
        setCount(product, sku, count);
    }

    public int getCount(ProductDetails product, Sku sku) {
        return (cart.containsKey(product) && cart.get(product).containsKey(sku)) ? cart.get(product).get(sku) : 0;
    }

    /**
     * Adds raw counts, not counts times pack size; for example counts 2 and 3 give 5.
     */
    public int getQuantity() {
        int quantity = 0;
        for (Map<Sku, Integer> map : cart.values()) {
            for (Integer num : map.values()) {
                quantity += num;
            }
        }
        return quantity;
    }

    /**
     * Number of distinct products, not SKUs.
     */
    public int getProductCount() {
        return cart.size();
    }

    /**
     * Replaces any earlier instance, so listeners registered on the old one are not carried over.
     */
    public static void init(Context context, @Nullable String shopId) {
        instance = new Shopcart(context, shopId);
    }

    /**
     * Protected so AccountManager in the same package can switch carts; listeners are notified
     * even though nothing is saved.
     */
    protected void reload(String shopId) {
        load(shopId);
        notifyDataChange();
    }
}
