/*
 * Loads one product's details for ProductDetailsActivity. loadDetails requests them with the
 * account key on an IO thread and reports on the main thread. It passes the details on success, or
 * a message for a rejected response, a network error or any other failure. A new load cancels the
 * previous one, and loadDetails does nothing while no activity is attached, so attach must come
 * first. detach cancels the load and drops the activity.
 */
package net.selderix.mc.activity;

import com.wansir.lib.logger.Logger;

import java.io.IOException;

import net.selderix.mc.R;
import net.selderix.mc.api.Client;
import net.selderix.mc.api.ProductService;
import net.selderix.mc.model.ProductDetailsResponse;
import net.selderix.mc.util.AccountManager;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductDetailsPresenter implements Presenter<ProductDetailsActivity> {
    ProductDetailsActivity activity;
    Subscription subscription;
    ProductService productService;

    @Override
    public void attach(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    public void loadDetails(int id) {
        if (activity != null) {
            if (subscription != null) {
                subscription.unsubscribe();
            }
            if (productService == null) {
                productService = Client.getInstance().getProductListService();
            }
            subscription = productService
                    .getDetails(AccountManager.getInstance().getKey(), id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<ProductDetailsResponse>() {

                        @Override
                        public void onCompleted() {
                            // Completion follows a successful onNext, so the loading dialog stays
                            // up while onNext handles the result and is dismissed afterwards.
                            activity.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e(e, e.getMessage());
                            activity.onComplete();
                            // IO failures get the link-error message, and any other error gets the
                            // communication message.
                            if (e instanceof IOException) {
                                activity.onLoadFailed(R.string.network_link_error);
                            } else {
                                activity.onLoadFailed(R.string.network_communication_is_abnormal);
                            }
                        }

                        @Override
                        public void onNext(ProductDetailsResponse productDetailsResponse) {
                            // For an unsuccessful response the server's message is shown and
                            // onDetailsLoad is not called, so the pager gets no adapter.
                            if (productDetailsResponse.isSuccess()) {
                                activity.onDetailsLoad(productDetailsResponse.getDetails());
                            } else {
                                activity.onLoadFailed(productDetailsResponse.getMsg());
                            }
                        }
                    });
        }

    }

    @Override
    public void detach() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        activity = null;
    }
}
