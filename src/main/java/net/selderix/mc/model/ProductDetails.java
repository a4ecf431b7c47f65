/*
 * A product's full details: item reference, pack size, description and remarks, picture URLs and
 * its skus.
 */
package net.selderix.mc.model;

import java.util.List;

/**
 * A product with its pictures and skus. Equal by id only, because it is a cart map key.
 */
public class ProductDetails {
    int          id;
    String       item_ref;
    int          num_per_pack;
    String       desc;
    String       remark_package;
    String       remark_material;
    List<String> pics;
    List<Sku>    sku;

    public int getId() {
        return id;
    }

    public String getItem_ref() {
        return item_ref;
    }

    public int getNum_per_pack() {
        return num_per_pack;
    }

    public String getDesc() {
        return desc;
    }

    public String getRemark_package() {
        return remark_package;
    }

    public String getRemark_material() {
        return remark_material;
    }

    public List<String> getPics() {
        return pics;
    }

    public List<Sku> getSku() {
        return sku;
    }

    /**
     * Compares ids only, so two fetches of the same product with different texts or skus count as
     * one key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProductDetails)) return false;
        return id == ((ProductDetails) o).id;
    }

    /**
     * Returning the id keeps equal objects in the same bucket, as HashMap and HashSet require.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
