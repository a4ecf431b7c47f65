/*
 * Sends address create and edit requests for an attached AddressEditActivity, using the current
 * account's key from AccountManager. Both methods share one subscription, so starting either
 * cancels a request still pending, and detach cancels it too. Requests run on the io scheduler and
 * results come back on the main thread. There the activity's progress dialog is dismissed, and
 * then onSuccess gets the server's id or onFailed gets a message.
 */
package net.selderix.mc.activity;

import com.wansir.lib.logger.Logger;

import java.io.IOException;

import net.selderix.mc.R;
import net.selderix.mc.api.AccountService;
import net.selderix.mc.api.Client;
import net.selderix.mc.model.AddressEditResponse;
import net.selderix.mc.util.AccountManager;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressEditPresenter implements Presenter<AddressEditActivity> {
    AddressEditActivity activity;
    Subscription subscription;
    AccountService service;

    @Override
    public void attach(AddressEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing when no activity is attached, since the callbacks report to it.
     */
    public void create(String name, String phone, String email, String street, String zip, String city, String country) {
        if (activity == null) return;
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // The service is fetched once and reused by both create and edit.
        if (service == null) {
            service = Client.getInstance().getAccountService();
        }

        subscription = service.createAddress(AccountManager.getInstance()
                .getKey(), name, phone, email, street, zip, city, country)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AddressEditResponse>() {

                    // Nothing to do on completion, because onNext or onError has already closed
                    // the dialog.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.e(e, e.getMessage());
                        Logger.i(e.getClass().getName());

                        // Other error types close the dialog and show the communication message.
                        activity.progressDialogDismiss();
                        // An IOException, such as a failed connection, selects the link-error
                        // string.
                        if (e instanceof IOException) {
                            activity.onFailed(R.string.network_link_error);
                        } else {
                            activity.onFailed(R.string.network_communication_is_abnormal);
                        }
                    }

                    @Override
                    public void onNext(AddressEditResponse addressEditResponse) {
                        activity.progressDialogDismiss();
                        // A response flagged unsuccessful shows the server's own message; on
                        // success the returned id becomes the stored address's id.
                        if (addressEditResponse.isSuccess()) {

                            activity.onSuccess(addressEditResponse.getId());
                        } else {
                            activity.onFailed(addressEditResponse.getMsg());
                        }
                    }
                });

    }

    /**
     * Same flow as create, but it also sends the id of the address being changed.
     */
    public void edit(int id, String name, String phone, String email, String street, String zip, String city, String country) {
        if (activity == null) return;
        if (subscription != null) {
            subscription.unsubscribe();
        }

        if (service == null) {
            service = Client.getInstance().getAccountService();
        }

        // The request carries the account key first, then the address id and the fields in the
        // same order as the form.
        subscription = service.editAddress(AccountManager.getInstance()
                .getKey(), id, name, phone, email, street, zip, city, country)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AddressEditResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.e(e, e.getMessage());
                        Logger.i(e.getClass().getName());

                        activity.progressDialogDismiss();
                        if (e instanceof IOException) {
                            activity.onFailed(R.string.network_link_error);
                        } else {
                            activity.onFailed(R.string.network_communication_is_abnormal);
                        }
                    }

                    @Override
                    public void onNext(AddressEditResponse addressEditResponse) {
                        activity.progressDialogDismiss();
                        // onSuccess stores the id from the response, not the one passed in.
                        if (addressEditResponse.isSuccess()) {
                            activity.onSuccess(addressEditResponse.getId());
                        } else {
                            activity.onFailed(addressEditResponse.getMsg());
                        }
                    }
                });
    }

    @Override
    public void detach() {
        // The subscription is cancelled first so that no callback runs against the released
        // activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        activity = null;
    }


}
