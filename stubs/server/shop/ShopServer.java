/*
 * Serves canned shop pages and JSON over HTTPS on loopback, built from a catalogue file that the
 * constructor reads into two maps, keyed by each first-shop item's "id" and each second-shop
 * item's "code". start builds the TLS context from a PKCS12 key store and hands every request to
 * handle. handle strips any port from the Host header and merges the query and POST-body
 * parameters. Any .png or .jpg path gets the placeholder image. Every other path goes to route,
 * which picks a renderer by host and path. A null result becomes a 404, a body that begins with
 * "{" or "[" is sent as JSON, and any exception becomes an empty 500.
 */
package shop;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the two shops whose web pages the app reads (tests only). One HTTPS server on
 * 127.0.0.1:443 answers for every shop host name (stubs/server/hosts maps them to loopback for the
 * test JVM; the certificate comes from the key store that the build makes with keytool). It renders,
 * from stubs/server/shop/catalogue.json, the pages and JSON at the URLs the loaders name: the
 * desktop item page (old or new layout, per item), the /i/ page, the mobile page, freight,
 * recommend and similar-item JSON, the review page, the two seller pages, the second shop's item
 * page and recommendation service, and a plain placeholder image for every picture.
 */
public final class ShopServer {

    public static final String CATALOGUE = "stubs/server/shop/catalogue.json";
    private static HttpsServer server;

    private final Map<String, JsonObject> aliItems = new HashMap<>();
    private final Map<String, JsonObject> torlavoItems = new HashMap<>();

    private ShopServer() throws Exception {
        try (Reader reader = new FileReader(CATALOGUE, StandardCharsets.UTF_8)) {
            JsonObject catalogue = new Gson().fromJson(reader, JsonObject.class);
            for (JsonElement e : catalogue.getAsJsonArray("aliItems")) {
                aliItems.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
            }
            for (JsonElement e : catalogue.getAsJsonArray("torlavoItems")) {
                torlavoItems.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject());
            }
        }
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        // Once per JVM, also across Robolectric sandboxes (each has its own copy of this class).
        if (server != null || System.getProperties().containsKey("shop.stand-in.running")) return;
        ShopServer shop = new ShopServer();
        char[] password = System.getProperty("shop.keystore.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("shop.keystore", "target/stand-in-keystore.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        // Conscrypt, the provider Robolectric puts first: the JDK's own TLS classes fail to initialise
        // (its EC parameters reject binary curves) once Conscrypt is first, whenever the server starts.
        SSLContext ssl = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext("/", shop::handle);
        s.start();
        server = s;
        System.getProperties().put("shop.stand-in.running", "127.0.0.1:443");
    }

    /** Runs the stand-in on its own (needs root for port 443, and the host names mapped to it). */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("shop stand-in: https://127.0.0.1:443/ for the hosts in stubs/server/hosts");
    }

    private void handle(HttpExchange ex) {
        try {
            String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            // Every path ending in .png or .jpg gets the same 8×8 grey PNG, labelled image/png
            // even for .jpg, whatever the item; the real shops return the actual product pictures.
            if (path.endsWith(".png") || path.endsWith(".jpg")) {
                send(ex, 200, "image/png", placeholderImage());
                return;
            }
            String body = route(host, path, q);
            if (body == null) {
                send(ex, 404, "text/html", page("<h1>Page not found</h1>").getBytes(StandardCharsets.UTF_8));
            } else {
                String type = body.startsWith("{") || body.startsWith("[") ? "application/json" : "text/html";
                send(ex, 200, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try { send(ex, 500, "text/plain", new byte[0]); } catch (Exception ignored) { }
        }
    }

    private String route(String host, String path, Map<String, String> q) {
        Matcher m;
        switch (host) {
            case "www.aliexpress.com":
            case "aliexpress.com":
                if ((m = Pattern.compile("^/item/(?:[^/]+/)?(\\d+)\\.html$").matcher(path)).find()) {
                    JsonObject item = aliItems.get(m.group(1));
                    if (item == null) return null;
                    String layout = item.get("layout").getAsString();
                    return layout.equals("old") ? oldDesktopPage(item) : layout.equals("new") ? newDesktopPage(item) : null;
                }
                if ((m = Pattern.compile("^/i/(\\d+)\\.html$").matcher(path)).find()) {
                    JsonObject item = aliItems.get(m.group(1));
                    return item != null && item.get("layout").getAsString().equals("ipage") ? iPage(item) : null;
                }
                if (path.equals("/aeglodetailweb/api/logistics/freight")) return freight(aliItems.get(q.get("productId")));
                if (path.equals("/product/recommend.htm")) return recommend(aliItems.get(q.get("productId")));
                return null;
            case "m.aliexpress.com":
                if ((m = Pattern.compile("^/item/(\\d+)\\.html$").matcher(path)).find() && aliItems.containsKey(m.group(1))) {
                    return mobilePage(aliItems.get(m.group(1)));
                }
                return null;
            case "gpsfront.aliexpress.com":
                return path.equals("/getI2iRecommendingResults.do") ? similar(aliItems.get(q.get("currentItemList"))) : null;
            case "feedback.aliexpress.com":
                if (path.equals("/display/productEvaluation.htm")) return reviews(aliItems.get(q.get("productId")));
                if (path.equals("/display/evaluationDetail.htm")) return sellerSummary(bySeller(q.get("ownerMemberId")));
                if (path.equals("/display/detail.htm")) return sellerDetail(bySeller(q.get("ownerMemberId")));
                return null;
            case "www.torlavo.com":
                if ((m = Pattern.compile("/pp_(?:00)?(\\d+)\\.html$").matcher(path)).find() && torlavoItems.containsKey(m.group(1))) {
                    return torlavoPage(torlavoItems.get(m.group(1)));
                }
                return null;
            case "glbg.logsss.com":
                return torlavoRecommend(q.get("params"));
            default:
                return null;
        }
    }

    // ---------- first shop ----------

    private JsonObject bySeller(String adminSeq) {
        for (JsonObject item : aliItems.values()) {
            if (item.get("adminSeq").getAsString().equals(adminSeq)) return item;
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private static String img(String name) {
        return "https://www.aliexpress.com/images/" + name;
    }

    private String itemUrl(JsonObject item) {
        return "https://www.aliexpress.com/item/" + s(item, "slug") + "/" + s(item, "id") + ".html";
    }

    private String oldDesktopPage(JsonObject item) {
        JsonObject seller = item.getAsJsonObject("seller");
        StringBuilder big = new StringBuilder();
        for (JsonElement i : item.getAsJsonArray("images")) big.append("\n\"").append(img(i.getAsString())).append("\",");
        // The page always writes "$" as the currency symbol and "1.0" as the rate, whatever
        // currency the catalogue item names, where the real shop's page follows the shown
        // currency.
        String cur = s(item, "currency");
        return page("<link rel=\"alternate\" hreflang=\"en\" href=\"" + itemUrl(item) + "\">"
                + "<div class=\"ui-breadcrumb\"><a href=\"https://www.aliexpress.com/\">Home</a>"
                + "<a href=\"https://www.aliexpress.com/category/" + s(item, "categoryId") + "/" + s(item, "category") + ".html\">"
                + s(item, "category") + "</a></div>"
                + "<form><input type=\"hidden\" name=\"objectId\" value=\"" + s(item, "id") + "\"></form>"
                + "<h1 class=\"product-name\">" + s(item, "title") + "</h1>"
                + "<span class=\"shop-name\"><a href=\"//www.aliexpress.com/store/" + s(item, "storeNum") + "\">"
                + seller.get("title").getAsString() + "</a></span>"
                + "<img data-role=\"thumb\" src=\"" + img(item.getAsJsonArray("images").get(0).getAsString()) + "\">"
                + "<script>\nwindow.runParams = {};\nvar adminSeq=\"" + s(item, "adminSeq") + "\";\n"
                + "window.runParams.baseCurrencyCode=\"" + cur + "\";\nwindow.runParams.baseCurrencySymbol=\"$\";\n"
                + "window.runParams.baseSymbolFront=true;\nwindow.runParams.currencyCode=\"" + cur + "\";\n"
                + "window.runParams.currencySymbol=\"$\";\nwindow.runParams.currencyRate=\"1.0\";\n"
                + "window.runParams.symbolFront=true;\n"
                + "window.runParams.actMaxPrice=\"" + s(item, "maxPrice") + "\";\nwindow.runParams.actMinPrice=\"" + s(item, "minPrice") + "\";\n"
                + "window.runParams.maxPrice=\"" + s(item, "maxPrice") + "\";\nwindow.runParams.minPrice=\"" + s(item, "minPrice") + "\";\n"
                + "window.runParams.hasMobileDiscount=\"false\";\n"
                + "var imageBigViewURL=[" + big.substring(0, big.length() - 1) + "\n];\n"
                + "var categoryId=\"" + s(item, "categoryId") + "\";\n</script>");
    }

    private String newDesktopPage(JsonObject item) {
        StringBuilder images = new StringBuilder();
        for (JsonElement i : item.getAsJsonArray("images")) images.append(images.length() == 0 ? "" : ",").append('"').append(img(i.getAsString())).append('"');
        String cur = s(item, "currency");
        return "<html><head><meta name=\"keywords\" content=\"" + s(item, "keywords") + "\"><title>" + s(item, "title") + "</title></head>"
                + "<body><div id=\"root\"></div><script>\nwindow.runParams = {\"data\":{"
                + "\"actionModule\":{\"productId\":" + s(item, "id") + ",\"categoryId\":" + s(item, "categoryId") + ",\"storeNum\":" + s(item, "storeNum") + "},"
                + "\"titleModule\":{\"subject\":\"" + s(item, "title") + "\",\"tradeCount\":0},"
                + "\"storeModule\":{\"sellerAdminSeq\":" + s(item, "adminSeq") + ",\"storeName\":\"" + item.getAsJsonObject("seller").get("title").getAsString() + "\"},"
                + "\"priceModule\":{\"minActivityAmount\":{\"currency\":\"" + cur + "\",\"value\":" + s(item, "minPrice") + "},"
                + "\"maxActivityAmount\":{\"currency\":\"" + cur + "\",\"value\":" + s(item, "maxPrice") + "}},"
                + "\"imageModule\":{\"imagePathList\":[" + images + "]}}};\n</script></body></html>";
    }

    private String iPage(JsonObject item) {
        StringBuilder thumbs = new StringBuilder();
        for (JsonElement i : item.getAsJsonArray("images")) thumbs.append("<li class=\"img-thumb-item\"><img src=\"").append(img(i.getAsString())).append("\"></li>");
        return page("<script type=\"application/ld+json\">{\"@type\": \"Product\", \"url\": \"https://www.aliexpress.com/i/" + s(item, "id") + ".html\", "
                + "\"name\": \"" + s(item, "title") + "\", \"offers\": {\"priceCurrency\": \"" + s(item, "currency") + "\", \"price\": \"" + s(item, "minPrice") + "\"}}</script>"
                + "<div class=\"ui-breadcrumb\"><a href=\"https://www.aliexpress.com/category/0/" + s(item, "category") + ".html\">" + s(item, "category") + "</a></div>"
                + "<h1>" + s(item, "title") + "</h1><div class=\"current-price\">US $" + s(item, "minPrice") + " - " + s(item, "maxPrice") + "</div>"
                + "<div class=\"store-link\"><a href=\"https://www.aliexpress.com/store/" + s(item, "storeNum") + "\">store</a></div>"
                + "<ul>" + thumbs + "</ul>");
    }

    private String mobilePage(JsonObject item) {
        return page("<h1 class=\"detail-description\">" + s(item, "title") + "</h1>"
                + "<input type=\"hidden\" name=\"sellerAdminSeq\" value=\"" + s(item, "adminSeq") + "\">"
                + "<script type=\"application/ld+json\">{\"name\":\"" + s(item, "title") + "\",\"image\":\""
                + img(item.getAsJsonArray("images").get(0).getAsString()) + "\",\"offers\":{\"priceCurrency\":\"" + s(item, "currency") + "\","
                + (s(item, "minPrice").equals(s(item, "maxPrice")) ? "\"price\":\"" + s(item, "minPrice") + "\""
                        : "\"lowPrice\":\"" + s(item, "minPrice") + "\",\"highPrice\":\"" + s(item, "maxPrice") + "\"") + "}}</script>"
                + "<a href=\"https://m.aliexpress.com/category.htm?categoryId=" + s(item, "categoryId") + "\">category</a>");
    }

    /**
     * Only productId is read; any other freight parameters in the request are ignored, so the same
     * options and amounts come back for every destination.
     */
    private String freight(JsonObject item) {
        if (item == null) return "{\"success\":false,\"code\":404}";
        JsonArray results = new JsonArray();
        int id = 1;
        for (JsonElement e : item.getAsJsonArray("freight")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            JsonObject amount = new JsonObject();
            amount.addProperty("value", f.get("value").getAsDouble());
            amount.addProperty("currency", s(item, "currency"));
            r.add("freightAmount", amount);
            r.addProperty("currency", s(item, "currency"));
            r.addProperty("id", id++);
            r.addProperty("name", s(f, "name"));
            results.add(r);
        }
        JsonObject body = new JsonObject();
        body.add("freightResult", results);
        JsonObject root = new JsonObject();
        root.add("body", body);
        root.addProperty("code", 200);
        root.addProperty("cost", 0);
        root.addProperty("success", true);
        return root.toString();
    }

    private String recommend(JsonObject item) {
        JsonArray list = new JsonArray();
        if (item != null) {
            for (JsonElement id : item.getAsJsonArray("similar")) {
                JsonObject other = aliItems.get(id.getAsString());
                JsonObject r = new JsonObject();
                r.addProperty("productId", Long.parseLong(s(other, "id")));
                r.addProperty("imagePath", img(other.getAsJsonArray("images").get(0).getAsString()));
                r.addProperty("fullName", s(other, "title"));
                r.addProperty("simpleName", s(other, "title"));
                // Every recommended item gets the same 4.8 average star rating, where the real
                // service reports each item's own rating.
                r.addProperty("avgStar", "4.8");
                r.addProperty("price", other.get("maxPrice").getAsDouble());
                r.addProperty("productDetailURL", itemUrl(other));
                list.add(r);
            }
        }
        JsonObject group = new JsonObject();
        group.add("recommendDTOList", list);
        JsonArray root = new JsonArray();
        root.add(group);
        return root.toString();
    }

    private String similar(JsonObject item) {
        JsonArray results = new JsonArray();
        if (item != null) {
            for (JsonElement id : item.getAsJsonArray("similar")) {
                JsonObject other = aliItems.get(id.getAsString());
                JsonObject r = new JsonObject();
                r.addProperty("productId", Long.parseLong(s(other, "id")));
                r.addProperty("productTitle", s(other, "title"));
                r.addProperty("minPrice", String.format(Locale.US, "US $%,.2f", other.get("minPrice").getAsDouble()));
                r.addProperty("maxPrice", String.format(Locale.US, "US $%,.2f", other.get("maxPrice").getAsDouble()));
                r.addProperty("productImage", img(other.getAsJsonArray("images").get(0).getAsString()).substring("https:".length()));
                r.addProperty("productDetailUrl", itemUrl(other));
                // The 4.7 star rating and the 120 orders are fixed for every similar item, where
                // the real service gives each item's own figures.
                r.addProperty("productAverageStar", 4.7);
                r.addProperty("orders", 120);
                r.addProperty("sellerId", other.get("adminSeq").getAsLong());
                results.add(r);
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("success", true);
        root.addProperty("code", 200);
        root.add("results", results);
        root.addProperty("finished", true);
        root.addProperty("page", 1);
        root.addProperty("pageSize", 40);
        root.addProperty("postback", "");
        root.addProperty("pin", "");
        return root.toString();
    }

    private String reviews(JsonObject item) {
        StringBuilder html = new StringBuilder("<div id=\"transction-feedback\">");
        if (item != null) {
            for (JsonElement e : item.getAsJsonArray("reviews")) {
                JsonObject r = e.getAsJsonObject();
                html.append("<div class=\"feedback-item clearfix\"><div class=\"fb-user-info\"><span class=\"user-name\"><a name=\"member_detail\">")
                        .append(s(r, "name")).append("</a></span><div class=\"user-country\"><b>").append(s(r, "country")).append("</b></div></div>")
                        .append("<div class=\"fb-main\"><div class=\"f-rate-info\"><span class=\"star-view\"><span style=\"width:")
                        .append(r.get("stars").getAsInt() * 20).append("%\"></span></span></div><div class=\"user-order-info\">");
                for (JsonElement o : r.getAsJsonArray("order")) html.append("<span>").append(o.getAsString()).append("</span>");
                html.append("</div><div class=\"f-content\"><dl class=\"buyer-review\"><dt class=\"buyer-feedback\"><span>").append(s(r, "text"))
                        .append("</span></dt><dd class=\"r-time\">").append(s(r, "date")).append("</dd></dl><ul>");
                for (JsonElement p : r.getAsJsonArray("pics")) html.append("<li class=\"pic-view-item\" data-src=\"").append(img(p.getAsString())).append("\"></li>");
                html.append("</ul></div></div></div>");
            }
        }
        return page(html + "</div>");
    }

    private String sellerSummary(JsonObject item) {
        if (item == null) return null;
        JsonObject seller = item.getAsJsonObject("seller");
        double total = seller.get("positive").getAsDouble() + seller.get("neutral").getAsDouble() + seller.get("negative").getAsDouble();
        String positiveRate = String.format(Locale.US, "%.1f%%", 100 * seller.get("positive").getAsDouble() / total);
        return page("<div id=\"feedback-summary\"><h2>Seller Summary</h2><div><table><tbody>"
                + "<tr><th>Seller:</th><td><a href=\"//www.aliexpress.com/store/" + s(item, "storeNum") + "\">" + s(seller, "title") + "</a></td></tr>"
                + "<tr><th>Positive Feedback:</th><td>" + positiveRate + "</td></tr>"
                + "<tr><th>Seller since:</th><td>" + s(seller, "since") + "</td></tr></tbody></table></div></div>"
                + "<div id=\"feedback-dsr\"><h2>Detailed Seller Ratings</h2><div><table><tbody>"
                + dsrRow("Item as Described", s(seller, "desc")) + dsrRow("Communication", s(seller, "comm"))
                + dsrRow("Shipping Speed", s(seller, "ship")) + "</tbody></table></div></div>"
                + "<div id=\"feedback-history\"><h2>Feedback History</h2><div><table><tbody>"
                + "<tr><th></th><th>1 Month</th><th>3 Months</th></tr>"
                + "<tr><td>Positive</td><td>-</td><td>" + s(seller, "positive") + "</td></tr>"
                + "<tr><td>Neutral</td><td>-</td><td>" + s(seller, "neutral") + "</td></tr>"
                + "<tr><td>Negative</td><td>-</td><td>" + s(seller, "negative") + "</td></tr>"
                + "<tr><td>Positive feedback rate</td><td>-</td><td>" + positiveRate + "</td></tr></tbody></table></div></div>");
    }

    private static String dsrRow(String name, String value) {
        return "<tr><th>" + name + "</th><td><span class=\"star\"></span><span><em>" + value + "</em> stars</span></td></tr>";
    }

    private String sellerDetail(JsonObject item) {
        if (item == null) return null;
        JsonObject seller = item.getAsJsonObject("seller");
        return page("<div class=\"dsr\"><span class=\"dsr-text\"><em>" + s(seller, "desc") + "</em></span>"
                + "<span class=\"dsr-text\"><em>" + s(seller, "comm") + "</em></span><span class=\"dsr-text\"><em>" + s(seller, "ship") + "</em></span></div>"
                + "<table class=\"summary-tb widthfixed\"><tbody>"
                + "<tr><th>Seller:</th><td><a target=\"_top\" href=\"//www.aliexpress.com/store/" + s(item, "storeNum") + "\">" + s(seller, "title") + "</a></td></tr>"
                + "<tr><th>Feedback Score:</th><td><span>1</span><span>" + s(seller, "feedbackCount") + "</span></td></tr>"
                + "<tr><th>Positive Feedback:</th><td>-</td></tr>"
                + "<tr><td>" + s(seller, "since") + "</td></tr></tbody></table>"
                + "<table class=\"rating-table\"><tbody><tr>"
                + "<td><a value=\"positive-3\">" + s(seller, "positive") + "</a></td>"
                + "<td><a value=\"neutral-3\">" + s(seller, "neutral") + "</a></td>"
                + "<td><a value=\"negative-3\">" + s(seller, "negative") + "</a></td></tr></tbody></table>");
    }

    // ---------- second shop ----------

    private String torlavoPage(JsonObject item) {
        StringBuilder reviews = new StringBuilder();
        for (JsonElement e : item.getAsJsonArray("reviews")) {
            JsonObject r = e.getAsJsonObject();
            reviews.append("<li class=\"goodsReviews_item\"><p class=\"goodsReviews_itemUserName\">").append(s(r, "name")).append("</p>")
                    .append("<p class=\"goodsReviews_itemAttrEach\">").append(s(r, "attr")).append("</p>")
                    .append("<span class=\"js-rating\" data-value=\"").append(s(r, "stars")).append("\"></span>")
                    .append("<p class=\"goodsReviews_itemCont\">").append(s(r, "text")).append("</p><ul>");
            for (JsonElement p : r.getAsJsonArray("pics")) {
                reviews.append("<li class=\"goodsReviews_itemImgLi\"><img data-lazy=\"https://gloimg.gbtcdn.com/").append(p.getAsString()).append("\"></li>");
            }
            reviews.append("</ul><p class=\"goodsReviews_itemTime\">").append(s(r, "date")).append("</p></li>");
        }
        return page("<script type=\"application/ld+json\">{\"name\": \"" + s(item, "title") + "\", \"image\": \"https://gloimg.gbtcdn.com/" + s(item, "image") + "\"}</script>"
                + "<script>\nvar goodsInfo = {\n  webGoodsSn: \"00" + s(item, "code") + "\",\n  warehouseCode: \"" + s(item, "wid") + "\",\n"
                + "  title: \"" + s(item, "title") + "\",\n  appPrice: \"" + s(item, "price") + "\",\n"
                + "  goodsSn: \"" + s(item, "goodsSn") + "\",\n  categoryId: \"" + s(item, "categoryId") + "\"\n};\n</script>"
                + "<ul class=\"goodsReviews\">" + reviews + "</ul>"
                // As the shop's own pages, the page goes on after the reviews (the scraper reads 400 characters past its markers).
                + "<footer>" + "<p>Help centre: shipping, returns, payment and warranty.</p>".repeat(8) + "</footer>");
    }

    private String torlavoRecommend(String params) {
        JsonObject request = params == null ? new JsonObject() : new Gson().fromJson(params, JsonObject.class);
        JsonArray result = new JsonArray();
        for (JsonObject item : torlavoItems.values()) {
            if (request.has("sku") && s(item, "goodsSn").equals(request.get("sku").getAsString())) {
                for (JsonElement id : item.getAsJsonArray("similar")) {
                    JsonObject other = torlavoItems.get(id.getAsString());
                    JsonObject r = new JsonObject();
                    r.addProperty("goodstitle", s(other, "title"));
                    r.addProperty("webgoodsn", "00" + s(other, "code"));
                    r.addProperty("warecode", s(other, "wid"));
                    r.addProperty("imgurl", s(other, "image"));
                    r.addProperty("appdisplayprice", s(other, "price"));
                    r.addProperty("displayprice", s(other, "price"));
                    r.addProperty("shopprice", s(other, "price"));
                    r.addProperty("good_sn", s(other, "goodsSn"));
                    r.addProperty("categoryid", s(other, "categoryId"));
                    result.add(r);
                }
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("status", 0);
        root.addProperty("msg", "ok");
        root.add("result", result);
        return root.toString();
    }

    // ---------- plumbing ----------

    private static String page(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    private static byte[] placeholderImage() throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, 0x9E9E9E);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
