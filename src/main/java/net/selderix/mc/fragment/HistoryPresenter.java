/*
 * Requests the order history with the current key on an IO thread and hands the answer to the
 * fragment on the main thread. A successful list goes to onHistoryLoad. A refused reply's message
 * or a network or other error goes to onLoadFailed. loadHistory and detach share the subscription
 * field, and both unsubscribe it.
 */
package net.selderix.mc.fragment;

import com.wansir.lib.logger.Logger;

import java.io.IOException;

import net.selderix.mc.R;
import net.selderix.mc.api.Client;
import net.selderix.mc.api.OrderService;
import net.selderix.mc.model.OrderHistoryResponse;
import net.selderix.mc.util.AccountManager;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the current shop's past orders for one attached HistoryFragment; a new load cancels the
 * previous one.
 */
class HistoryPresenter implements Presenter<HistoryFragment> {
    /**
     * Set only between attach and detach.
     */
    private HistoryFragment fragment;
    /**
     * Looked up from the Client singleton on the first load and kept.
     */
    private OrderService orderService;
    private Subscription subscription;

    @Override
    public void attach(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    public void loadHistory() {
        assert fragment != null;

        if (orderService == null) {
            orderService = Client.getInstance().getPlaceOrderService();
        }
        // Dropping the older request keeps its reply from overwriting the list after a refresh for
        // another shop.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The key is read on each call, so after a shop switch the next load asks for the new
        // shop's orders.
        subscription = orderService.getHistory(AccountManager.getInstance().getKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderHistoryResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.e(e, e.getMessage());
                        // IOException covers connection failures; any other error gets the generic
                        // message.
                        if (e instanceof IOException) {
                            fragment.onLoadFailed(R.string.network_link_error);
                        } else {
                            fragment.onLoadFailed(R.string.network_communication_is_abnormal);
                        }
                    }

                    @Override
                    public void onNext(OrderHistoryResponse response) {
                        // If the server marks the reply unsuccessful, the shown list stays as it
                        // is and only the message is shown.
                        if (response.isSuccess()) {
                            fragment.onHistoryLoad(response.getList());
                        } else {
                            fragment.onLoadFailed(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void detach() {
        // Cancels first, so no callback can reach the fragment once its reference is cleared.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        fragment = null;
    }
}
