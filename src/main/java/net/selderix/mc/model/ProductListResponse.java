package net.selderix.mc.model;

import java.util.List;

/**
 * One page of products; last is true on the last page.
 */
public class ProductListResponse extends Response {
    List<Product> list;
    /**
     * False when the answer leaves it out, which reads as more pages to come.
     */
    boolean       last;

    public List<Product> getList() {
        return list;
    }

    public boolean isLast() {
        return last;
    }
}
