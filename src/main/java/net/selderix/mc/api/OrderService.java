/*
 * Declares the order calls as Retrofit methods returning Observables. Checking and placing an
 * order post form fields, and history is a GET with the key as a query parameter.
 */
package net.selderix.mc.api;

import net.selderix.mc.model.CheckResponse;
import net.selderix.mc.model.OrderHistoryResponse;
import net.selderix.mc.model.Response;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

/**
 * data is the cart as Shopcart.toString builds it: a JSON list of {sku_id, unit_number, price,
 * quantity}.
 */
public interface OrderService {
    @FormUrlEncoded
    @POST("order/check")
    Observable<CheckResponse> checkOrder(@Field("key") String key, @Field("shop_id") String shopId,
                                         @Field("data") String data);

    @FormUrlEncoded
    @POST("order/place")
    Observable<Response> placeOrder(@Field("key") String key, @Field("address_id") int addressId,
                                    @Field("ship") String ship, @Field("payment") String payment,
                                    @Field("remark") String remark, @Field("data") String data);

    @GET("order/history")
    Observable<OrderHistoryResponse> getHistory(@Query("key") String key);
}
