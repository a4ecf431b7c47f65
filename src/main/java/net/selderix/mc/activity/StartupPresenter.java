/*
 * Runs the account startup request for the attached MainActivity on an IO thread and delivers the
 * answer on the main thread. A successful reply goes to AccountManager.onStartup. A refused reply
 * or a failure is shown through the activity's onFailed. The one subscription field links startup
 * and detach, and both unsubscribe it.
 */
package net.selderix.mc.activity;

import com.wansir.lib.logger.Logger;

import java.io.IOException;

import net.selderix.mc.R;
import net.selderix.mc.api.AccountService;
import net.selderix.mc.api.Client;
import net.selderix.mc.model.StartupResponse;
import net.selderix.mc.util.AccountManager;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Refreshes the current account (addresses, shipping and payment choices) from the server; a new
 * call cancels the previous one, so a late answer for a shop left behind is dropped.
 */
public class StartupPresenter implements Presenter<MainActivity> {
    /**
     * Set only between attach and detach.
     */
    private MainActivity activity;
    private Subscription subscription;
    /**
     * Fetched from the Client singleton on the first startup and kept for later calls.
     */
    private AccountService accountService;

    @Override
    public void attach(MainActivity activity) {
        this.activity = activity;
    }

    public void startup() {
        // assert runs only when assertions are enabled, so callers must keep startup between
        // attach and detach.
        assert activity != null;

        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (accountService == null) {
            accountService = Client.getInstance().getAccountService();
        }
        // The key is read at call time, so the request is for whichever shop is current at that
        // moment, for example right after a switch.
        subscription = accountService.startup(AccountManager.getInstance().getKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StartupResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.e(e, e.getMessage());
                        // IOException covers connection failures. Any other error gets the generic
                        // message.
                        if (e instanceof IOException) {
                            activity.onFailed(R.string.network_link_error);
                        } else {
                            activity.onFailed(R.string.network_communication_is_abnormal);
                        }
                    }

                    @Override
                    public void onNext(StartupResponse response) {
                        // If the server marks the reply unsuccessful, its own msg is shown and
                        // AccountManager is not called.
                        if (response.isSuccess()) {
                            AccountManager.getInstance().onStartup(response);
                        } else {
                            activity.onFailed(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void detach() {
        // Cancelling here means no callback for this request reaches the activity once it is
        // cleared below.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        activity = null;
    }
}
