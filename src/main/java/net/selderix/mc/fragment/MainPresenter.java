/*
 * Loads the hot product list and the category list for MainFragment with RxJava and reports the
 * results back to it. Each load gets ProductService from the Client singleton on first use,
 * cancels its own earlier request, then sends the account key and delivers results on the Android
 * main thread. onNext hands the fragment either a successful response's list or its message, and
 * onCompleted and onError both call fragment.onComplete, so each request counts once. attach must
 * come before any load; detach cancels both requests and clears the fragment.
 */
package net.selderix.mc.fragment;

import com.wansir.lib.logger.Logger;

import java.io.IOException;

import net.selderix.mc.R;
import net.selderix.mc.api.Client;
import net.selderix.mc.api.ProductService;
import net.selderix.mc.model.CategoryListResponse;
import net.selderix.mc.model.ProductListResponse;
import net.selderix.mc.util.AccountManager;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class MainPresenter implements Presenter<MainFragment> {
    /**
     * Set by attach and cleared by detach; every callback dereferences it, and detach unsubscribes
     * both requests before clearing it.
     */
    private MainFragment fragment;
    private ProductService productService;

    /**
     * One subscription per request kind, kept so a repeated load or detach can cancel it.
     */
    private Subscription productSubscription;
    private Subscription categorySubscription;

    @Override
    public void attach(MainFragment fragment) {
        this.fragment = fragment;
    }

    public void loadHotList() {
        // Java assertions run only when enabled, so a load before attach is not stopped here.
        assert fragment != null;

        if (productService == null) {
            productService = Client.getInstance().getProductListService();
        }
        // A cancelled request calls neither onCompleted nor onError, so a reload adds nothing
        // extra to the fragment's count.
        if (productSubscription != null) {
            productSubscription.unsubscribe();
        }
        // The request runs on the io scheduler and its results arrive on the main thread, where
        // the fragment may touch its views.
        productSubscription = productService.getHotProductList(AccountManager.getInstance().getKey(),
                1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductListResponse>() {
                    @Override
                    public void onCompleted() {
                        fragment.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.e(e, e.getMessage());
                        // Error counts as completion too, so the refresh indicator still stops;
                        // errors other than IOException show the communication message.
                        fragment.onComplete();
                        if (e instanceof IOException) {
                            fragment.onLoadFailed(R.string.network_link_error);
                        } else {
                            fragment.onLoadFailed(R.string.network_communication_is_abnormal);
                        }
                    }

                    @Override
                    public void onNext(ProductListResponse response) {
                        // A reply that reports failure shows its own message and leaves the list
                        // as it was; onCompleted still follows and counts it.
                        if (response.isSuccess()) {
                            fragment.onHotListLoad(response.getList());
                        } else {
                            fragment.onLoadFailed(response.getMsg());
                        }
                    }
                });
    }

    public void loadCategoryList() {
        assert fragment != null;

        if (productService == null) {
            productService = Client.getInstance().getProductListService();
        }
        if (categorySubscription != null) {
            categorySubscription.unsubscribe();
        }
        // subscribeOn applies to the source wherever it sits in the chain, so this request also
        // runs on io and delivers on the main thread.
        categorySubscription = productService.getCategories(AccountManager.getInstance().getKey(), 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CategoryListResponse>() {
                    @Override
                    public void onCompleted() {
                        fragment.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This error path logs nothing; it counts the completion, then shows the
                        // link or communication message.
                        fragment.onComplete();
                        if (e instanceof IOException) {
                            fragment.onLoadFailed(R.string.network_link_error);
                        } else {
                            fragment.onLoadFailed(R.string.network_communication_is_abnormal);
                        }
                    }

                    @Override
                    public void onNext(CategoryListResponse categoryListResponse) {
                        if (categoryListResponse.isSuccess()) {
                            fragment.onCategoriesLoad(categoryListResponse.getList());
                        } else {
                            fragment.onLoadFailed(categoryListResponse.getMsg());
                        }
                    }
                });
    }

    @Override
    public void detach() {
        // Either subscription is still null if its load never ran.
        if (categorySubscription != null) {
            categorySubscription.unsubscribe();
        }
        if (productSubscription != null) {
            productSubscription.unsubscribe();
        }
        fragment = null;
    }
}
