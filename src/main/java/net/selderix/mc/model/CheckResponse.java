package net.selderix.mc.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The server's check of a cart before the order: skus whose price changed (with the new price),
 * skus short of stock and ids of skus that no longer exist. The lists are never null.
 */
public class CheckResponse extends Response {
    List<PriceChange> priceChanges  = new ArrayList<>();
    List<StockChange> stockChanges  = new ArrayList<>();
    /**
     * Ids of skus that no longer exist, held as plain integers, not as objects.
     */
    List<Integer>     deleteChanges = new ArrayList<>();

    public List<PriceChange> getPriceChanges() {
        return priceChanges;
    }

    public List<StockChange> getStockChanges() {
        return stockChanges;
    }

    public List<Integer> getDeleteChanges() {
        return deleteChanges;
    }

    public static class PriceChange {
        int        sku_id;
        /**
         * The new final price. Sku.refresh puts it into the sale price or the regular price,
         * whichever getFinalPrice reads.
         */
        BigDecimal price;

        public int getSkuId() {
            return sku_id;
        }

        public BigDecimal getPrice() {
            return price;
        }
    }

    /**
     * Holds only the sku id, with no stock figure.
     */
    public static class StockChange {
        int sku_id;

        public int getSkuId() {
            return sku_id;
        }
    }
}
