/*
 * Logs a shop account in by its key and reports the outcome to an attached AddShopActivity. The
 * activity attaches itself and then calls login. The request runs on the io scheduler and its
 * callbacks run on the main thread, where they dismiss the activity's progress dialog and call
 * loginSuccess or onFailed. The single subscription field is shared, so a new login cancels a
 * pending one, and detach cancels whatever is in flight before dropping the activity reference.
 */
package net.selderix.mc.activity;

import com.wansir.lib.logger.Logger;

import java.io.IOException;

import net.selderix.mc.R;
import net.selderix.mc.api.AccountService;
import net.selderix.mc.api.Client;
import net.selderix.mc.model.LoginResponse;
import net.selderix.mc.util.AccountManager;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddShopPresenter implements Presenter<AddShopActivity> {
    private AddShopActivity activity;
    private Subscription subscription;
    private AccountService accountService;

    public void login(String key) {
        assert activity != null;

        // Cancelling the previous request keeps two logins from both reporting back to the
        // activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // The service is fetched lazily once and reused for later logins.
        if (accountService == null) {
            accountService = Client.getInstance()
                    .getAccountService();
        }

        subscription = accountService.login(key)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<LoginResponse>() {

                    @Override
                    public void onCompleted() {
                        activity.progressDismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.e(e, e.getMessage());

                        activity.progressDismiss();

                        // Errors other than IOException, an HTTP failure or an unreadable answer
                        // among them, show the communication message.
                        if (e instanceof IOException) {
                            activity.onFailed(R.string.network_link_error);
                        } else {
                            activity.onFailed(R.string.network_communication_is_abnormal);
                        }
                    }

                    @Override
                    public void onNext(LoginResponse response) {
                        // Success needs both the server's flag and AccountManager accepting the
                        // response. A server refusal shows the server's own message instead of a
                        // string resource.
                        if (response.isSuccess()) {
                            if (AccountManager.getInstance()
                                    .login(response)) {
                                activity.loginSuccess();
                            } else {
                                // 添加的时候，AssKey错误
                                activity.onFailed(R.string.incorrect_password_);
                            }
                        } else {
                            activity.onFailed(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void attach(AddShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void detach() {
        // Unsubscribing before the reference is cleared stops later callbacks from dereferencing a
        // null activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        activity = null;
    }
}
