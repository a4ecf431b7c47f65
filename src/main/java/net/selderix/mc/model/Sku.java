package net.selderix.mc.model;

import java.math.BigDecimal;

/**
 * One colour of a product. Equal by id only, because skus are cart map keys and their prices may
 * change while in the cart.
 */
public class Sku {
    int        id;
    String     color_name;
    String     pic_url;
    BigDecimal price;
    BigDecimal price_5;

    public int getId() {
        return id;
    }

    public String getColor_name() {
        return color_name;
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

    /**
     * The sale price when there is one, else the regular price.
     */
    public BigDecimal getFinalPrice() {
        return price_5 != null ? price_5 : price;
    }

    /**
     * Takes a new final price from the server: it replaces the sale price if there is one, else
     * the regular price.
     */
    public void refresh(BigDecimal price) {
        // Updates whichever price getFinalPrice reads. E.g. price 10 and price_5 8, then
        // refresh(7): price_5 becomes 7 and price stays 10.
        if (price_5 != null) {
            price_5 = price;
        } else {
            this.price = price;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Sku)) return false;
        // Prices are left out, so refresh never moves a sku to another slot in a hash map.
        return id == ((Sku) o).id;
    }

    @Override
    public int hashCode() {
        // Matches equals: the id only.
        return id;
    }
}
