/*
 * Server answer that adds a list of categories to the common success flag and message.
 */
package net.selderix.mc.model;

import java.util.List;

public class CategoryListResponse extends Response {
    List<Category> list;

    public List<Category> getList() {
        return list;
    }
}
