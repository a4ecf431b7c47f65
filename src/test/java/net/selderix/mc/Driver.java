package net.selderix.mc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.selderix.mc.api.Client;
import net.selderix.mc.model.LoginResponse;
import net.selderix.mc.model.ProductDetails;
import net.selderix.mc.util.AccountManager;

import shopserver.ShopServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the device would: a fresh stand-in server for each test (on one port per JVM,
 * since the app's Client reads its address once), the launcher resolved from the manifest, and
 * the activities the app itself starts.
 */
public final class Driver {
    private static int port;
    private static ShopServer server;

    private Driver() {
    }

    /**
     * Starts the stand-in with its seed data again and points the app at it. Also lets taps through
     * again: ButterKnife's debounce is static and is re-enabled on a main looper that a previous
     * test may have left without running.
     */
    public static ShopServer server() throws Exception {
        // The debounce flag is static, so it is set back to true here rather than relying on a
        // looper from an earlier test.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // The previous server is stopped first so its port is free to be bound again.
        if (server != null) {
            server.stop();
        }
        // The port is picked once per JVM and reused, because the app's Client reads the server
        // address only once.
        if (port == 0) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
        }
        server = ShopServer.start(port);
        // The app finds the server through this property.
        System.setProperty("mc.server", server.url());
        return server;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Adds a shop by key through the app's own service and account manager, as AddShopPresenter
     * does; returns what AccountManager.login returns.
     */
    public static boolean addShop(String key) {
        LoginResponse response = Client.getInstance().getAccountService().login(key).toBlocking().first();
        return AccountManager.getInstance().login(response);
    }

    /** Starts the app process again: App.onCreate restores the account and cart from storage. */
    public static void restart() {
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Opens the manifest's launcher and follows the screen it hands on to, if it finishes. */
    public static Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        ResolveInfo info = context().getPackageManager().resolveActivity(main, 0);
        Activity launcher = open(main.setClassName(context(), info.activityInfo.name));
        // A launcher that finishes at once has handed on to another screen, which is returned
        // instead.
        return launcher.isFinishing() ? next(launcher) : launcher;
    }

    /** Builds the activity that the given one started last. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            // Fails the test when the given activity started nothing.
            fail("no activity started by " + from);
        }
        return open(intent);
    }

    /** Builds and shows the activity that the intent names. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** A product with its skus, from the app's own ProductService for the current shop. */
    public static ProductDetails details(int id) {
        return Client.getInstance().getProductListService()
                .getDetails(AccountManager.getInstance().getKey(), id).toBlocking().first().getDetails();
    }

    /** Runs what is pending on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Runs the main looper until the condition holds, while the app's io threads work. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 s, checking every 20 ms; the looper runs before each check so
        // main-thread callbacks from io threads are delivered.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** Draws the activity's window into a PNG under target/. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The window must already be laid out; createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/" + name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
