/*
 * Runs keyword searches for ProductSearchActivity and delivers results or error messages on the
 * main thread. Each search replaces the previous subscription. cancel stops the current request
 * and keeps the activity attached, while detach also drops the activity so no further callbacks
 * reach it.
 */
package net.selderix.mc.activity;

import android.text.TextUtils;

import com.wansir.lib.logger.Logger;

import java.io.IOException;

import net.selderix.mc.R;
import net.selderix.mc.api.Client;
import net.selderix.mc.api.ProductService;
import net.selderix.mc.model.ProductSearchResponse;
import net.selderix.mc.util.AccountManager;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchPresenter implements Presenter<ProductSearchActivity> {
    ProductSearchActivity activity;
    ProductService productService;
    Subscription subscription;

    @Override
    public void attach(ProductSearchActivity activity) {
        this.activity = activity;
    }

    public void search(String keyword) {
        // An empty keyword, or a call made before attach or after detach, is ignored.
        if (TextUtils.isEmpty(keyword) || activity == null) {
            return;
        }
        // Cancelling the earlier search keeps a slow earlier response from overwriting newer
        // results.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (productService == null) {
            productService = Client.getInstance().getProductListService();
        }
        // The request carries the account key with the keyword. It runs on the IO scheduler, and
        // its callbacks run on the main thread.
        subscription = productService.search(AccountManager.getInstance().getKey(), keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductSearchResponse>() {
                    @Override
                    public void onCompleted() {
                        activity.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.e(e, e.getMessage());
                        activity.onComplete();
                        if (e instanceof IOException) {
                            activity.onFailed(R.string.network_link_error);
                        } else {
                            activity.onFailed(R.string.network_communication_is_abnormal);
                        }
                    }

                    @Override
                    public void onNext(ProductSearchResponse response) {
                        if (response.isSuccess()) {
                            activity.onSuccess(response.getList());
                        } else {
                            activity.onFailed(response.getMsg());
                        }
                    }
                });
    }

    /**
     * After cancel no callbacks arrive, so onComplete is never called. The caller is left to close
     * any dialog itself, as the cancel listener's own dismissal does.
     */
    public void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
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
