/*
 * Declares the product and category calls as Retrofit GET methods returning Observables, each
 * sending the shop key. The list call takes its parameters as a map so optional ones can be left
 * out; the others use fixed query parameters.
 */
package net.selderix.mc.api;

import java.util.Map;

import net.selderix.mc.model.CategoryListResponse;
import net.selderix.mc.model.ProductDetailsResponse;
import net.selderix.mc.model.ProductListResponse;
import net.selderix.mc.model.ProductSearchResponse;

import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

public interface ProductService {
    /**
     * params: key, page, and optionally hot=1 or category, order and isasc.
     */
    @GET("product/list")
    Observable<ProductListResponse> getProductList(@QueryMap Map<String, String> params);

    @GET("product/hot")
    Observable<ProductListResponse> getHotProductList(@Query("key") String key, @Query("page") int page,
                                                      @Query("size") int size);

    @GET("category/list")
    Observable<CategoryListResponse> getCategories(@Query("key") String key, @Query("parent") int parent);

    @GET("product/details")
    Observable<ProductDetailsResponse> getDetails(@Query("key") String key, @Query("id") int id);

    @GET("product/search")
    Observable<ProductSearchResponse> search(@Query("key") String key, @Query("keyword") String keyword);
}
