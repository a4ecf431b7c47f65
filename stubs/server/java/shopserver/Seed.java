/*
 * Stand-in for the shop's HTTP server: the shape of its data, as read from stubs/server/seed.json
 * and kept in memory while the stand-in runs.
 */
package shopserver;

import java.math.BigDecimal;
import java.util.List;

class Seed {
    List<Shop>     shops;
    List<Category> categories;
    List<Product>  products;
    List<Order>    orders;

    /** A shop's customer account; the key tells the shop. */
    static class Shop {
        String        id;
        String        key;
        int           client_id;
        String        company_name;
        String        symbol;
        int           default_address_id;
        List<Address> addresses;
        List<String>  ships;
        List<String>  payments;
    }

    /** Field names as in the app's model.Address. */
    static class Address {
        int    id;
        String name;
        String phone;
        String email;
        String address;
        String zip;
        String city;
        String country;
    }

    static class Category {
        int    id;
        String shop_id;
        int    parent;
        String name;
    }

    static class Product {
        int          id;
        String       shop_id;
        int          category;
        String       item_ref;
        boolean      hot;
        boolean      is_new;
        long         utime;
        int          num_per_pack;
        String       desc;
        String       remark_package;
        String       remark_material;
        List<String> pics;
        List<Sku>    skus;
    }

    static class Sku {
        int        id;
        String     color_name;
        String     pic_url;
        BigDecimal price;
        BigDecimal price_5;
        int        stock;

        BigDecimal finalPrice() {
            return price_5 != null ? price_5 : price;
        }
    }

    static class Order {
        int         id;
        String      shop_id;
        int         address_id;
        String      ship;
        String      payment;
        String      remark;
        String      total_quantity;
        String      total_price;
        String      time;
        List<Line>  lines;
    }

    /** One entry of the app's order data (Shopcart.toString): packs of unit_number pieces. */
    static class Line {
        int        sku_id;
        int        unit_number;
        BigDecimal price;
        int        quantity;
    }
}
