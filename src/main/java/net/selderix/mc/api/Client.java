/*
 * Builds one Retrofit instance with Gson conversion and RxJava call adapters, and from it the
 * three service proxies. The services are made once, in the private constructor, and every caller
 * gets the same ones through getInstance.
 */
package net.selderix.mc.api;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

/**
 * Holds the services for the shop's server; the base URL comes from the System property
 * "mc.server", default http://127.0.0.1:8080/.
 */
public class Client {
    private static Client instance;
    private AccountService accountService;
    private ProductService productService;
    private OrderService   orderService;

    /**
     * The system property is read only here, on the first getInstance, so it must be set before
     * that call to take effect.
     */
    private Client() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("mc.server", "http://127.0.0.1:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        accountService = retrofit.create(AccountService.class);
        productService = retrofit.create(ProductService.class);
        orderService = retrofit.create(OrderService.class);
    }

    /**
     * synchronized so two threads calling at once cannot build two clients.
     */
    public static synchronized Client getInstance() {
        if (instance == null) {
            instance = new Client();
        }
        return instance;
    }

    public AccountService getAccountService() {
        return accountService;
    }

    /**
     * Returns the product service, which covers lists, hot products, categories, details and
     * search.
     */
    public ProductService getProductListService() {
        return productService;
    }

    /**
     * Returns the order service, which covers check, place and history; HistoryPresenter uses it
     * for history.
     */
    public OrderService getPlaceOrderService() {
        return orderService;
    }
}
