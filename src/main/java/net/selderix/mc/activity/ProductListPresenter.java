/*
 * Builds product list requests for ProductListActivity and hands back the results on the main
 * thread. loadProducts sets up a fresh parameter map for page 1 with the filter and order.
 * loadMore reuses that map and asks for the next page, so loadProducts must run first. Before each
 * new request the previous subscription is cancelled, so at most one request feeds the activity.
 * detach cancels it and drops the activity reference.
 */
package net.selderix.mc.activity;

import android.support.annotation.Nullable;

import com.wansir.lib.logger.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.selderix.mc.R;
import net.selderix.mc.api.Client;
import net.selderix.mc.api.ProductService;
import net.selderix.mc.model.ProductListResponse;
import net.selderix.mc.util.AccountManager;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductListPresenter implements Presenter<ProductListActivity> {
    ProductListActivity activity;
    ProductService productService;
    Subscription subscription;
    /**
     * Set by loadProducts and reused by loadMore, so extra pages keep the same key, filter and
     * order.
     */
    Map<String, String> params;
    /**
     * The last page that loaded successfully. Only a successful load-more response advances it.
     */
    int page;

    @Override
    public void attach(ProductListActivity activity) {
        this.activity = activity;

    }

    public void loadProducts(boolean isHot, @Nullable Integer categoryId, int orderType) {
        assert activity != null;
        // Cancelling the earlier request stops a stale response, such as one for an older sort
        // order, from replacing the new list.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (productService == null) {
            productService = Client.getInstance().getProductListService();
        }

        params = new HashMap<>();
        params.put("key", AccountManager.getInstance().getKey());
        // The hot flag takes priority. A category id is sent only for non-hot requests that have
        // one.
        if (isHot) {
            params.put("hot", "1");
        } else if (categoryId != null) {
            params.put("category", categoryId.toString());
        }
        page = 1;
        params.put("page", String.valueOf(page));
        // Any order type other than 0, 1 or 2 adds no order parameters and leaves the sorting to
        // the server.
        switch (orderType) {
            case 0:
                params.put("order", "id");
                params.put("isasc", "0");
                break;
            case 1:
                params.put("order", "utime asc");
                params.put("isasc", "1");
                break;
            case 2:
                params.put("order", "item_ref");
                params.put("isasc", "1");
        }
        // The network call runs on the IO scheduler, and each callback runs on the main thread, so
        // the activity may touch its views directly.
        subscription = productService
                .getProductList(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ProductListResponse>() {
                    @Override
                    public void onCompleted() {
                        activity.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.e(e, e.getMessage());
                        // The dialog is closed before the error is shown. The error is an
                        // IOException for connection problems and otherwise a general
                        // communication failure.
                        activity.onComplete();
                        if (e instanceof IOException) {
                            activity.onLoadFailed(R.string.network_link_error);
                        } else {
                            activity.onLoadFailed(R.string.network_communication_is_abnormal);
                        }
                    }

                    @Override
                    public void onNext(ProductListResponse response) {
                        if (response.isSuccess()) {
                            activity.onLoad(response.getList(), response.isLast());
                        } else {
                            // A response whose isSuccess is false carries its own message, which
                            // is shown as is.
                            activity.onLoadFailed(response.getMsg());
                        }
                    }
                });
    }

    public void loadMore() {
        assert activity != null && params != null;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (productService == null) {
            productService = Client.getInstance().getProductListService();
        }
        // The request asks for the page after the last successful one. For example, with page at 1
        // the request asks for page 2, and page becomes 2 only when that response succeeds, so a
        // failed attempt retries the same page next time.
        int need = page + 1;
        params.put("page", String.valueOf(need));
        Logger.i("商品请求参数:" + params.toString());
        subscription = productService
                .getProductList(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ProductListResponse>() {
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
                            activity.onLoadFailed(R.string.network_link_error);
                        } else {
                            activity.onLoadFailed(R.string.network_communication_is_abnormal);
                        }
                    }

                    @Override
                    public void onNext(ProductListResponse response) {
                        if (response.isSuccess()) {
                            page++;
                            Logger.i(String.format("当前第%s页,加载%s完成", page, response.isLast() ? "已" : "未"));
                            activity.onLoadMore(response.getList(), response.isLast());
                        } else {
                            activity.onLoadFailed(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void detach() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // After detach, loadProducts and loadMore must not be called again until attach runs.
        activity = null;
    }
}
