package net.selderix.mc.model;

import java.math.BigDecimal;

/**
 * A product as shown in lists; price_5 is the sale price, null when there is no sale.
 */
public class Product {
    int        id;
    String     item_ref;
    String     pic_url;
    BigDecimal price;
    /**
     * Check for null before using it. Sku.getFinalPrice makes the same choice between sale and
     * regular price.
     */
    BigDecimal price_5;
    /**
     * Both flags are false unless the answer sets them.
     */
    boolean    is_hot;
    boolean    is_new;

    public int getId() {
        return id;
    }

    public String getItem_ref() {
        return item_ref;
    }

    public String getPic_url() {
        return pic_url;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getPrice_5() {
        return price_5;
    }

    public boolean isHot() {
        return is_hot;
    }

    public boolean isNew() {
        return is_new;
    }
}
