/*
 * Submits an order in two requests. checkOrder sends the serialized cart so the server can
 * validate it, and only if the server accepts it unchanged does placeOrder send the order with the
 * same cart data. Both requests run on an IO thread and report on the main thread to the attached
 * PlaceOrderActivity. One subscription field holds whichever request is active, so starting a new
 * one cancels the previous. detach cancels it and drops the activity, so attach must come before
 * checkOrder.
 */
package net.selderix.mc.activity;

import com.wansir.lib.logger.Logger;

import java.io.IOException;

import net.selderix.mc.R;
import net.selderix.mc.api.Client;
import net.selderix.mc.api.OrderService;
import net.selderix.mc.model.CheckResponse;
import net.selderix.mc.model.Response;
import net.selderix.mc.util.AccountManager;
import net.selderix.mc.util.Shopcart;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaceOrderPresenter implements Presenter<PlaceOrderActivity> {
    PlaceOrderActivity activity;
    Subscription subscription;
    /**
     * Created on the first checkOrder and then reused.
     */
    OrderService service;

    @Override
    public void attach(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    public void checkOrder(final int addressId, final String shipName, final String payName, final String remark) {
        // The assert only takes effect when assertions are enabled at run time.
        assert activity != null;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (service == null) {
            service = Client.getInstance().getPlaceOrderService();
        }
        // The cart is serialized once here, and the same string is passed on to placeOrder, so
        // both requests describe the same cart.
        final String data = Shopcart.getInstance().toString();
        subscription = service.checkOrder(AccountManager.getInstance().getKey(), AccountManager.getInstance().getCurrent().getShopId(), data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CheckResponse>() {
                    // Nothing happens here because each branch of onNext and onError already calls
                    // onComplete or moves on to placeOrder.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.e(e, e.getMessage());
                        activity.onComplete();
                        // Errors other than IO, HTTP ones among them, show the communication message.
                        if (e instanceof IOException) {
                            activity.onFailed(R.string.network_link_error);
                        } else {
                            activity.onFailed(R.string.network_communication_is_abnormal);
                        }
                    }

                    @Override
                    public void onNext(CheckResponse checkResponse) {
                        // The cart counts as unchanged only when all three change lists are empty;
                        // e.g. a single price change makes it changed even when isSuccess is true.
                        boolean unchanged = checkResponse.getDeleteChanges().isEmpty() && checkResponse.getPriceChanges().isEmpty() && checkResponse.getStockChanges().isEmpty();
                        if (checkResponse.isSuccess() && unchanged) {
                            placeOrder(addressId, shipName, payName, remark, data);
                        } else if (unchanged) {
                            activity.onComplete();
                            activity.onFailed(checkResponse.getMsg());

                        } else {
                            // The changes are applied to the cart before the activity is told, and
                            // applyChange returns the text shown in the alert.
                            String message = Shopcart.getInstance().applyChange(checkResponse.getPriceChanges(), checkResponse.getStockChanges(), checkResponse.getDeleteChanges());
                            activity.onComplete();
                            activity.notifyChanged(message);
                        }
                    }
                });
    }

    /**
     * Only called from checkOrder's onNext, so service is already set when this runs.
     */
    private void placeOrder(int addressId, String shipName, String payName, String remark, String data) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = service.placeOrder(AccountManager.getInstance().getKey(), addressId, shipName, payName, remark, data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                        // For a rejected order this dismisses the progress dialog, since onNext
                        // only shows the message.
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
                    public void onNext(Response response) {
                        if (response.isSuccess()) {
                            activity.onSuccess();
                        } else {
                            activity.onFailed(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void detach() {
        // Cancels whichever request is active so that no callback reaches the activity after it is
        // cleared.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        activity = null;
    }
}
