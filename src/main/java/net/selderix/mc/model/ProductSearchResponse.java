/*
 * Server answer to a product search; each hit carries only the product id and item reference, no
 * prices or pictures.
 */
package net.selderix.mc.model;

import java.util.List;

public class ProductSearchResponse extends Response {
    List<SearchItem> list;

    public List<SearchItem> getList() {
        return list;
    }

    public static class SearchItem {
        int    id;
        String item_ref;

        public int getId() {
            return id;
        }

        public String getItem_ref() {
            return item_ref;
        }
    }
}
