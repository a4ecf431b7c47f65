/*
 * Stand-in for the shop's HTTP server. It answers the requests of the app's AccountService,
 * ProductService and OrderService (net.selderix.mc.api) in the JSON shapes of net.selderix.mc.model,
 * computing every answer from in-memory data seeded from <dir>/seed.json, and serves the
 * placeholder pictures in <dir>/pictures. <dir> is the System property "shopserver.dir", default
 * "stubs/server". Start it with ShopServer.start(port), or main (port from args[0], default 8080).
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {
    static final int          PAGE_SIZE = 10;
    static final List<String> PATHS     = Arrays.asList("/account/login", "/account/startup", "/product/list",
            "/product/hot", "/category/list", "/product/details", "/product/search", "/address/create", "/address/edit",
            "/order/check", "/order/place", "/order/history");

    private final HttpServer server;
    private final File       dir;
    private final Gson       gson = new Gson();
    private final Seed       data;
    private int              nextAddressId;
    private int              nextOrderId;
    private int              failStatus;

    private ShopServer(int port) throws IOException {
        dir = new File(System.getProperty("shopserver.dir", "stubs/server"));
        data = gson.fromJson(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8),
                Seed.class);
        for (Seed.Shop shop : data.shops) {
            for (Seed.Address address : shop.addresses) {
                nextAddressId = Math.max(nextAddressId, address.id + 1);
            }
        }
        nextOrderId = 1;
        for (Seed.Order order : data.orders) {
            nextOrderId = Math.max(nextOrderId, order.id + 1);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    ShopServer.this.handle(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public static void main(String[] args) throws IOException {
        ShopServer shopServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server stand-in at " + shopServer.url());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Sets the sku's regular price and ends its sale, so its final price is the given one. */
    public synchronized void setPrice(int skuId, BigDecimal price) {
        Seed.Sku sku = sku(skuId);
        sku.price = price;
        sku.price_5 = null;
    }

    public synchronized void setStock(int skuId, int stock) {
        sku(skuId).stock = stock;
    }

    public synchronized void deleteSku(int skuId) {
        Seed.Sku sku = sku(skuId);
        for (Seed.Product product : data.products) {
            product.skus.remove(sku);
        }
    }

    /** 0 answers normally; any other value makes every answer that HTTP status, with no body. */
    public synchronized void failWith(int httpStatus) {
        failStatus = httpStatus;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        if (failStatus != 0) {
            exchange.sendResponseHeaders(failStatus, -1);
            return;
        }
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/pictures/_200_200_")) {
            String name = path.substring("/pictures/_200_200_".length());
            File file = new File(new File(dir, "pictures"), name);
            if (file.getName().equals(name) && file.isFile()) {
                send(exchange, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            return;
        }
        if (!PATHS.contains(path)) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        Map<String, String> params = params(exchange);
        Seed.Shop shop = shop(params.get("key"));
        Map<String, Object> answer = shop == null ? fail("Unknown shop key")
                : answer(path, params, shop, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
        send(exchange, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> answer(String path, Map<String, String> params, Seed.Shop shop, String baseUrl) {
        Map<String, Object> answer = ok();
        switch (path) {
            case "/account/login":
                answer.put("key", shop.key);
                answer.put("shopId", shop.id);
                answer.put("clientId", shop.client_id);
                answer.put("companyName", shop.company_name);
                answer.put("picDomain", baseUrl + "pictures");
                answer.put("symbol", shop.symbol);
                return answer;
            case "/account/startup":
                answer.put("companyName", shop.company_name);
                answer.put("picDomain", baseUrl + "pictures");
                answer.put("symbol", shop.symbol);
                answer.put("addresses", shop.addresses);
                answer.put("defaultAddressId", shop.default_address_id);
                answer.put("ships", shop.ships);
                answer.put("payments", shop.payments);
                return answer;
            case "/product/list":
                return productPage(answer, filter(shop, "1".equals(params.get("hot")), params.get("category")),
                        params.get("order"), "1".equals(params.get("isasc")), number(params.get("page"), 1), PAGE_SIZE);
            case "/product/hot":
                return productPage(answer, filter(shop, true, null), "id", false, number(params.get("page"), 1),
                        number(params.get("size"), PAGE_SIZE));
            case "/category/list":
                List<Map<String, Object>> categories = new ArrayList<>();
                for (Seed.Category category : data.categories) {
                    if (category.shop_id.equals(shop.id) && category.parent == number(params.get("parent"), 0)) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("id", category.id);
                        item.put("name", category.name);
                        categories.add(item);
                    }
                }
                answer.put("list", categories);
                return answer;
            case "/product/details":
                for (Seed.Product product : filter(shop, false, null)) {
                    if (product.id == number(params.get("id"), 0)) {
                        answer.put("details", details(product));
                        return answer;
                    }
                }
                return fail("Product not found");
            case "/product/search":
                List<Map<String, Object>> found = new ArrayList<>();
                for (Seed.Product product : filter(shop, false, null)) {
                    if (product.item_ref.toLowerCase().contains(params.get("keyword").toLowerCase())) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("id", product.id);
                        item.put("item_ref", product.item_ref);
                        found.add(item);
                    }
                }
                answer.put("list", found);
                return answer;
            case "/address/create":
                Seed.Address created = new Seed.Address();
                created.id = nextAddressId++;
                fill(created, params);
                shop.addresses.add(created);
                shop.default_address_id = created.id;
                answer.put("id", created.id);
                return answer;
            case "/address/edit":
                for (Seed.Address address : shop.addresses) {
                    if (address.id == number(params.get("id"), 0)) {
                        fill(address, params);
                        answer.put("id", address.id);
                        return answer;
                    }
                }
                return fail("Address not found");
            case "/order/check":
                return check(shop, lines(params.get("data")));
            case "/order/place":
                return place(shop, params);
            case "/order/history":
                List<Map<String, Object>> orders = new ArrayList<>();
                for (Seed.Order order : data.orders) {
                    if (order.shop_id.equals(shop.id)) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("id", order.id);
                        item.put("total_quantity", order.total_quantity);
                        item.put("total_price", order.total_price);
                        item.put("time", order.time);
                        orders.add(0, item);
                    }
                }
                answer.put("list", orders);
                return answer;
        }
        throw new IllegalArgumentException(path);
    }

    /** The shop's products that still have a sku, by id; only hot ones, or one category's. */
    private List<Seed.Product> filter(Seed.Shop shop, boolean hot, String category) {
        List<Seed.Product> products = new ArrayList<>();
        for (Seed.Product product : data.products) {
            if (product.shop_id.equals(shop.id) && !product.skus.isEmpty() && (!hot || product.hot)
                    && (hot || category == null || String.valueOf(product.category).equals(category))) {
                products.add(product);
            }
        }
        return products;
    }

    /** order is "id", "item_ref" or "utime", optionally followed by a direction that isasc decides. */
    private Map<String, Object> productPage(Map<String, Object> answer, List<Seed.Product> products, String order,
                                            boolean asc, int page, int size) {
        final String field = order == null ? "id" : order.trim().split(" ")[0];
        Comparator<Seed.Product> comparator = new Comparator<Seed.Product>() {
            @Override
            public int compare(Seed.Product a, Seed.Product b) {
                if (field.equals("item_ref")) {
                    return a.item_ref.compareToIgnoreCase(b.item_ref);
                } else if (field.equals("utime")) {
                    return Long.compare(a.utime, b.utime);
                }
                return Integer.compare(a.id, b.id);
            }
        };
        Collections.sort(products, asc ? comparator : Collections.reverseOrder(comparator));
        int from = Math.min((page - 1) * size, products.size());
        int to = Math.min(from + size, products.size());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seed.Product product : products.subList(from, to)) {
            Seed.Sku first = product.skus.get(0);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", product.id);
            item.put("item_ref", product.item_ref);
            item.put("pic_url", product.pics.isEmpty() ? first.pic_url : product.pics.get(0));
            item.put("price", first.price);
            item.put("price_5", first.price_5);
            item.put("is_hot", product.hot);
            item.put("is_new", product.is_new);
            list.add(item);
        }
        answer.put("list", list);
        answer.put("last", to >= products.size());
        return answer;
    }

    private Map<String, Object> details(Seed.Product product) {
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("id", product.id);
        details.put("item_ref", product.item_ref);
        details.put("num_per_pack", product.num_per_pack);
        details.put("desc", product.desc);
        details.put("remark_package", product.remark_package);
        details.put("remark_material", product.remark_material);
        details.put("pics", product.pics);
        List<Map<String, Object>> skus = new ArrayList<>();
        for (Seed.Sku sku : product.skus) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", sku.id);
            item.put("color_name", sku.color_name);
            item.put("pic_url", sku.pic_url);
            item.put("price", sku.price);
            item.put("price_5", sku.price_5);
            skus.add(item);
        }
        details.put("sku", skus);
        return details;
    }

    /** Succeeds only when no line's sku is gone, repriced or short of stock. */
    private Map<String, Object> check(Seed.Shop shop, List<Seed.Line> lines) {
        List<Map<String, Object>> priceChanges = new ArrayList<>();
        List<Map<String, Object>> stockChanges = new ArrayList<>();
        List<Integer> deleteChanges = new ArrayList<>();
        for (Seed.Line line : lines) {
            Seed.Sku sku = shopSku(shop, line.sku_id);
            if (sku == null) {
                deleteChanges.add(line.sku_id);
                continue;
            }
            if (sku.finalPrice().compareTo(line.price) != 0) {
                Map<String, Object> change = new LinkedHashMap<>();
                change.put("sku_id", sku.id);
                change.put("price", sku.finalPrice());
                priceChanges.add(change);
            }
            if (sku.stock < line.quantity * line.unit_number) {
                Map<String, Object> change = new LinkedHashMap<>();
                change.put("sku_id", sku.id);
                stockChanges.add(change);
            }
        }
        boolean unchanged = priceChanges.isEmpty() && stockChanges.isEmpty() && deleteChanges.isEmpty();
        Map<String, Object> answer = unchanged ? ok() : fail("Some items in the cart have changed");
        answer.put("priceChanges", priceChanges);
        answer.put("stockChanges", stockChanges);
        answer.put("deleteChanges", deleteChanges);
        return answer;
    }

    /** Checks the lines again, takes the stock and keeps the order. */
    private Map<String, Object> place(Seed.Shop shop, Map<String, String> params) {
        List<Seed.Line> lines = lines(params.get("data"));
        boolean knownAddress = false;
        for (Seed.Address address : shop.addresses) {
            knownAddress |= address.id == number(params.get("address_id"), 0);
        }
        if (!knownAddress) {
            return fail("Address not found");
        } else if (lines.isEmpty()) {
            return fail("The cart is empty");
        } else if (!(Boolean) check(shop, lines).get("success")) {
            return fail("Some items in the cart have changed, please check the cart again");
        }
        int quantity = 0;
        BigDecimal total = BigDecimal.ZERO;
        for (Seed.Line line : lines) {
            Seed.Sku sku = shopSku(shop, line.sku_id);
            sku.stock -= line.quantity * line.unit_number;
            quantity += line.quantity;
            total = total.add(sku.finalPrice().multiply(new BigDecimal(line.quantity * line.unit_number)));
        }
        Seed.Order order = new Seed.Order();
        order.id = nextOrderId++;
        order.shop_id = shop.id;
        order.address_id = number(params.get("address_id"), 0);
        order.ship = params.get("ship");
        order.payment = params.get("payment");
        order.remark = params.get("remark");
        order.total_quantity = String.valueOf(quantity);
        order.total_price = total.setScale(2, RoundingMode.HALF_UP).toPlainString();
        order.time = String.valueOf(System.currentTimeMillis() / 1000);
        order.lines = lines;
        data.orders.add(order);
        return ok();
    }

    private List<Seed.Line> lines(String json) {
        List<Seed.Line> lines = json == null ? null
                : gson.<List<Seed.Line>>fromJson(json, new TypeToken<List<Seed.Line>>() {
                }.getType());
        return lines == null ? new ArrayList<Seed.Line>() : lines;
    }

    private void fill(Seed.Address address, Map<String, String> params) {
        address.name = params.get("name");
        address.phone = params.get("phone");
        address.email = params.get("email");
        address.address = params.get("address");
        address.zip = params.get("zip");
        address.city = params.get("city");
        address.country = params.get("country");
    }

    private Seed.Shop shop(String key) {
        for (Seed.Shop shop : data.shops) {
            if (shop.key.equals(key)) {
                return shop;
            }
        }
        return null;
    }

    private Seed.Sku shopSku(Seed.Shop shop, int skuId) {
        for (Seed.Product product : data.products) {
            if (product.shop_id.equals(shop.id)) {
                for (Seed.Sku sku : product.skus) {
                    if (sku.id == skuId) {
                        return sku;
                    }
                }
            }
        }
        return null;
    }

    private Seed.Sku sku(int skuId) {
        for (Seed.Shop shop : data.shops) {
            Seed.Sku sku = shopSku(shop, skuId);
            if (sku != null) {
                return sku;
            }
        }
        throw new IllegalArgumentException("no sku " + skuId);
    }

    private static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        return answer;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", false);
        answer.put("msg", msg);
        return answer;
    }

    private static int number(String value, int otherwise) {
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    /** The query's parameters and, for a POST, the form's. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equals(exchange.getRequestMethod())) {
            decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void decode(String encoded, Map<String, String> params) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
