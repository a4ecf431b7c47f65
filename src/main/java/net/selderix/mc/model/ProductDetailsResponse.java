/*
 * Server answer wrapping one product's details, read through getDetails.
 */
package net.selderix.mc.model;

public class ProductDetailsResponse extends Response {
    ProductDetails details;

    public ProductDetails getDetails() {
        return details;
    }
}
