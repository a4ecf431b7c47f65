/*
 * Declares the account and address calls to the shop server as Retrofit methods that return RxJava
 * Observables; Client builds the implementation. Every call carries the shop key. Login and
 * startup send it as a query parameter, while creating and editing an address post form-encoded
 * fields.
 */
package net.selderix.mc.api;

import net.selderix.mc.model.AddressEditResponse;
import net.selderix.mc.model.LoginResponse;
import net.selderix.mc.model.StartupResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public interface AccountService {
    @GET("account/login")
    Observable<LoginResponse> login(@Query("key") String key);

    @GET("account/startup")
    Observable<StartupResponse> startup(@Query("key") String key);

    @FormUrlEncoded
    @POST("address/create")
    Observable<AddressEditResponse> createAddress(@Field("key") String key, @Field("name") String name,
                                                  @Field("phone") String phone, @Field("email") String email,
                                                  @Field("address") String street, @Field("zip") String zip,
                                                  @Field("city") String city, @Field("country") String country);

    @FormUrlEncoded
    @POST("address/edit")
    Observable<AddressEditResponse> editAddress(@Field("key") String key, @Field("id") int id,
                                                @Field("name") String name, @Field("phone") String phone,
                                                @Field("email") String email, @Field("address") String street,
                                                @Field("zip") String zip, @Field("city") String city,
                                                @Field("country") String country);
}
