/*
 * Application start-up: sets logging to full detail only in debug builds, restores the saved
 * account through AccountManager.autoLogin, then initializes Fresco for image loading.
 */
package net.selderix.mc;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.wansir.lib.logger.LogLevel;
import com.wansir.lib.logger.Logger;

import net.selderix.mc.util.AccountManager;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.init(BuildConfig.FLAVOR)
                .logLevel(BuildConfig.DEBUG ? LogLevel.FULL : LogLevel.NONE);
        AccountManager.autoLogin(this);
        Fresco.initialize(this);
    }

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public interface REQUEST {
        int CART_CHANGE = 24;
        int ADD_CHANGE = 25;
        int ACCOUNT_CHANGE = 32;
        int PLACE_ORDER = 33;
    }
}
