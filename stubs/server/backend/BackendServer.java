package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import graphql.ExecutionInput;
import graphql.GraphQL;
import graphql.schema.DataFetcher;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's own backend (own code, not the real service). One program serves, from the
 * small catalogue in catalogue.json next to this file:
 * REST on the given port (deals feed /v2/hot, hot categories, e-mail and social accounts with an
 * outbox of confirmation secrets, favourites behind a Bearer token, currency rates, push tokens, the
 * support mail /email/send and the install statistic /apiBrowser/arstat), GraphQL on POST /graphql
 * (the five operations of app/item2, behind HTTP Basic auth) and socket.io on port + 1 (event
 * "suggest"). It also stands in for Facebook's Graph /me, for the access tokens of its accounts
 * ("graph_users"). Accounts, favourites and mails live in memory.
 * Start: BackendServer.start(port) from tests, or main() (see the README).
 */
public final class BackendServer {
    public static final String GRAPHQL_USER = "app";
    public static final String GRAPHQL_PASSWORD = "app-graphql";
    static final int PAGE_SIZE = 2;
    /** Deals per page of /v2/hot; a test may raise it (the home screen's widget shows a first page of 3 or more). */
    public int dealsPerPage = PAGE_SIZE;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static BackendServer running;

    private final List<Map<String, Object>> items;
    private final Map<String, Map<String, Object>> sellers = new HashMap<>();
    private final Map<String, Object> catalogue;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> byToken = new ConcurrentHashMap<>();
    /** Mails the server "sent": confirmation secrets and support mails, newest last. */
    public final List<Map<String, String>> outbox = new CopyOnWriteArrayList<>();
    /** Query strings of the install statistic calls. */
    public final List<String> installs = new CopyOnWriteArrayList<>();
    private final GraphQL graphQL;
    private final List<HttpServer> http = new ArrayList<>();
    private SocketIOServer socketIo;
    private long nextFavouriteId = 1;

    static final class Account {
        String email, password, name, secret, restoreSecret, provider;
        boolean confirmed;
        final String token = UUID.randomUUID().toString();
        final List<Map<String, Object>> favourites = new ArrayList<>();
        final Map<String, String> pushTokens = new LinkedHashMap<>(); // token -> currency of its messages
    }

    @SuppressWarnings("unchecked")
    private BackendServer(Path cataloguePath) throws IOException {
        try (Reader reader = Files.newBufferedReader(cataloguePath, StandardCharsets.UTF_8)) {
            catalogue = GSON.fromJson(reader, new TypeToken<Map<String, Object>>() { }.getType());
        }
        items = (List<Map<String, Object>>) catalogue.get("items");
        for (Map<String, Object> s : (List<Map<String, Object>>) catalogue.get("sellers")) {
            sellers.put((String) s.get("id"), s);
        }
        graphQL = buildGraphQL();
    }

    /** Starts REST and GraphQL on port, socket.io on port + 1; stops a server started before. */
    public static synchronized BackendServer start(int port) throws IOException {
        // The previous test class's socket.io server may still be releasing its port: wait for it.
        for (int attempt = 1; ; attempt++) {
            try {
                return startOnce(port);
            } catch (java.net.BindException e) {
                stop();
                if (attempt == 100) throw e;
                try { Thread.sleep(100); } catch (InterruptedException i) { throw e; }
            }
        }
    }

    private static BackendServer startOnce(int port) throws IOException {
        stop();
        BackendServer server = new BackendServer(Paths.get("stubs/server/backend/catalogue.json"));
        running = server;
        server.listen(new InetSocketAddress("127.0.0.1", port));
        // Hosts the code names (app.example, stat.app.example, graph.facebook.com) map to 127.0.0.2 (stubs/server/hosts).
        try {
            server.listen(new InetSocketAddress("127.0.0.2", 80));
        } catch (IOException e) {
            System.err.println("backend stand-in: no listener on 127.0.0.2:80 (" + e + ")");
        }
        // https://app.example (support mail) and https://graph.facebook.com with the stand-ins' certificate (stubs/server/make-keystore.sh).
        String keystore = System.getProperty("shop.keystore");
        if (keystore != null && Files.exists(Paths.get(keystore))) {
            try {
                server.listenTls(new InetSocketAddress("127.0.0.2", 443), Paths.get(keystore));
            } catch (IOException | java.security.GeneralSecurityException e) {
                System.err.println("backend stand-in: no listener on 127.0.0.2:443 (" + e + ")");
            }
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port + 1);
        server.socketIo = new SocketIOServer(config);
        server.socketIo.addEventListener("suggest", String.class,
                (client, text, ack) -> client.sendEvent("suggest", server.suggest(text)));
        server.socketIo.start();
        System.getProperties().put(STOP_KEY, (Runnable) () -> {
            server.http.forEach(h -> h.stop(0));
            server.socketIo.stop();
        });
        return server;
    }

    public static synchronized void stop() {
        // A server started by a test class in another Robolectric sandbox (another class loader)
        // left its stop action in the JVM-wide system properties.
        Object other = System.getProperties().remove(STOP_KEY);
        if (other instanceof Runnable) ((Runnable) other).run();
        if (running != null) {
            running.http.forEach(h -> h.stop(0));
            if (running.socketIo != null) running.socketIo.stop();
            running = null;
        }
    }

    private static final String STOP_KEY = "backend.stand-in.stop";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        start(port);
        System.out.println("backend stand-in: REST + GraphQL on http://127.0.0.1:" + port
                + "/, socket.io on http://127.0.0.1:" + (port + 1));
    }

    private void listen(InetSocketAddress address) throws IOException {
        HttpServer server = HttpServer.create(address, 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        http.add(server);
    }

    private void listenTls(InetSocketAddress address, Path keystore) throws IOException, java.security.GeneralSecurityException {
        char[] password = "changeit".toCharArray();
        java.security.KeyStore ks = java.security.KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, password);
        }
        javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        // Conscrypt, as in the shop stand-in: the JDK's own TLS fails once Robolectric puts Conscrypt first.
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        tls.init(kmf.getKeyManagers(), null, null);
        com.sun.net.httpserver.HttpsServer server = com.sun.net.httpserver.HttpsServer.create(address, 0);
        server.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        http.add(server);
    }

    /** The confirmation secret last mailed to this e-mail address, or null. */
    public String lastSecret(String email) {
        String secret = null;
        for (Map<String, String> mail : outbox) {
            if (email.equals(mail.get("to")) && mail.containsKey("secret")) secret = mail.get("secret");
        }
        return secret;
    }

    // ---------------------------------------------------------------- REST

    private static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex);
        } catch (RuntimeException e) {
            reply = new Reply(400, error(400, String.valueOf(e.getMessage())));
        }
        byte[] bytes = reply.body == null ? new byte[0] : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private Reply route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        String body = readBody(ex.getRequestBody());

        if (method.equals("GET") && path.equals("/v2/hot")) return new Reply(200, deals(query));
        if (method.equals("GET") && path.equals("/v2/configs/hot_categories")) return new Reply(200, catalogue.get("hot"));
        if (method.equals("GET") && parts.length == 3 && path.startsWith("/v2/rates/")) {
            return parts[2].equals("ali") ? new Reply(200, List.of(catalogue.get("rates"))) : new Reply(404, error(404, "unknown shop"));
        }
        if (method.equals("POST") && path.equals("/graphql")) return graphql(ex, body);
        if (method.equals("POST") && path.startsWith("/v2/auth/")) return auth(parts, map(body));
        if (method.equals("GET") && path.equals("/outbox")) return new Reply(200, outbox);
        // Only a versioned path such as /vX.Y/me reaches graphMe. Graph also answers an
        // unversioned /me, but here that call falls through to the 404 at the end of route.
        if (method.equals("GET") && path.matches("/v[0-9.]+/me")) return graphMe(query);
        if (method.equals("POST") && path.equals("/email/send")) {
            Map<String, Object> mail = map(body);
            Map<String, String> sent = new LinkedHashMap<>();
            sent.put("from", String.valueOf(((Map<?, ?>) mail.get("user")).get("email")));
            sent.put("subject", String.valueOf(mail.get("subject")));
            sent.put("text", String.valueOf(mail.get("message")));
            outbox.add(sent);
            return new Reply(200, Map.of("sent", true));
        }
        if (method.equals("GET") && path.equals("/apiBrowser/arstat")) {
            if (!"install".equals(query.get("a"))) return new Reply(400, error(400, "unknown action"));
            installs.add(ex.getRequestURI().getRawQuery());
            // The statistic answers with the user id it keeps for the device (did) and webmaster (w).
            String userId = "u" + Integer.toHexString((query.get("did") + "|" + query.get("w")).hashCode());
            return new Reply(200, Map.of("user_id", userId));
        }
        if (path.startsWith("/v2/favorites") || path.startsWith("/v2/fcm")) {
            Account account = byToken.get(bearer(ex.getRequestHeaders().getFirst("Authorization")));
            if (account == null || !account.confirmed) return new Reply(401, error(401, "not signed in"));
            if (path.startsWith("/v2/fcm")) return pushToken(account, method, parts, body);
            return favourites(account, method, parts, body);
        }
        return new Reply(404, error(404, "no such call: " + method + " " + path));
    }

    private static String bearer(String header) {
        if (header == null) return "";
        return header.startsWith("Bearer ") ? header.substring(7) : header;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        return Map.of("error", body);
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, Object> map(String json) {
        Map<String, Object> m = GSON.fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
        return m == null ? new HashMap<>() : m;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    // accounts: email/register, email/confirm, email/login, vk|facebook|google
    private synchronized Reply auth(String[] parts, Map<String, Object> body) {
        String call = String.join("/", java.util.Arrays.copyOfRange(parts, 2, parts.length));
        switch (call) {
            case "email/register": {
                String email = lower(body.get("email"));
                if (email.isEmpty() || str(body.get("password")).isEmpty()) return new Reply(200, error(400, "e-mail and password needed"));
                if (accounts.containsKey(email)) return new Reply(200, error(409, "e-mail already registered"));
                Account a = new Account();
                a.email = email;
                a.password = str(body.get("password"));
                a.name = str(body.get("name"));
                a.secret = UUID.randomUUID().toString().substring(0, 8);
                accounts.put(email, a);
                Map<String, String> mail = new LinkedHashMap<>();
                mail.put("to", email);
                mail.put("subject", "Confirm your e-mail");
                mail.put("secret", a.secret);
                outbox.add(mail);
                return new Reply(200, Map.of("data", new HashMap<>()));
            }
            case "email/confirm": {
                String secret = str(body.get("secret"));
                for (Account a : accounts.values()) {
                    if (secret.equals(a.secret)) {
                        a.confirmed = true;
                        a.secret = null;
                        byToken.put(a.token, a);
                        Map<String, Object> answer = new LinkedHashMap<>();
                        answer.put("email", a.email);
                        answer.put("username", a.name);
                        answer.put("token", a.token);
                        return new Reply(200, answer);
                    }
                }
                return new Reply(404, error(404, "unknown secret"));
            }
            case "email/login": {
                Account a = accounts.get(lower(body.get("email")));
                if (a == null || a.provider != null || !a.password.equals(str(body.get("password")))) {
                    return new Reply(200, error(401, "wrong e-mail or password"));
                }
                if (!a.confirmed) return new Reply(200, error(403, "e-mail not confirmed"));
                return new Reply(200, Map.of("data", Map.of("token", a.token)));
            }
            case "email/restore": {
                Account a = accounts.get(lower(body.get("email")));
                if (a == null || a.provider != null) return new Reply(404, error(404, "unknown e-mail"));
                a.restoreSecret = UUID.randomUUID().toString().substring(0, 8);
                Map<String, String> mail = new LinkedHashMap<>();
                mail.put("to", a.email);
                mail.put("subject", "Restore your password");
                mail.put("restore", a.restoreSecret);
                outbox.add(mail);
                return new Reply(200, null);
            }
            case "vk": case "facebook": case "google": {
                String key = call.equals("vk") ? "vkToken" : call.equals("google") ? "googleToken" : "fb_access_token";
                String providerToken = str(body.get(key));
                if (providerToken.isEmpty()) return new Reply(200, error(400, key + " missing"));
                // Facebook's token is checked as the real backend asks Graph whose it is: against the Graph accounts.
                Map<String, Object> graphUser = call.equals("facebook") ? graphUser(providerToken) : null;
                if (call.equals("facebook") && graphUser == null) return new Reply(200, error(401, "unknown Facebook token"));
                String id = call + ":" + (graphUser == null ? providerToken : graphUser.get("id"));
                Account a = accounts.computeIfAbsent(id, k -> {
                    Account n = new Account();
                    n.email = k;
                    n.provider = call;
                    n.confirmed = true;
                    return n;
                });
                byToken.put(a.token, a);
                return new Reply(200, Map.of("data", Map.of("token", a.token)));
            }
            default:
                return new Reply(404, error(404, "no such auth call"));
        }
    }

    /** The Graph account (catalogue.json "graph_users") holding this access token, or null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> graphUser(String accessToken) {
        for (Map<String, Object> u : (List<Map<String, Object>>) catalogue.get("graph_users")) {
            if (u.get("access_token").equals(accessToken)) return u;
        }
        return null;
    }

    /** Graph's GET /vX.Y/me?fields=...&access_token=...: the fields asked for (id,name unless told) that the account has. */
    private Reply graphMe(Map<String, String> query) {
        Map<String, Object> user = graphUser(query.get("access_token"));
        // Graph's error body also carries a type (OAuthException) and a trace id; this one holds
        // only code and message.
        if (user == null) return new Reply(400, error(190, "Invalid OAuth access token."));
        Map<String, Object> me = new LinkedHashMap<>();
        for (String field : query.getOrDefault("fields", "id,name").split(",")) {
            // A field the account lacks is left out without complaint. Graph leaves out only
            // fields it knows but has no value for, and answers a field unknown to the User node
            // with error 100.
            if (!field.equals("access_token") && user.containsKey(field)) me.put(field, user.get(field));
        }
        return new Reply(200, me);
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static String lower(Object o) {
        return str(o).trim().toLowerCase(Locale.ROOT);
    }

    private synchronized Reply pushToken(Account account, String method, String[] parts, String body) {
        if (method.equals("POST")) {
            Map<String, Object> registration = map(body);
            String token = str(registration.get("token"));
            if (token.isEmpty()) return new Reply(400, error(400, "token missing"));
            account.pushTokens.put(token, str(registration.get("currency")));
            return new Reply(200, null);
        }
        if (method.equals("DELETE") && parts.length == 3) {
            return account.pushTokens.remove(parts[2]) != null ? new Reply(200, null) : new Reply(404, error(404, "unknown token"));
        }
        return new Reply(405, error(405, "method"));
    }

    /** Push tokens registered for the account holding this access token, with their currencies. */
    public Map<String, String> pushTokens(String accessToken) {
        Account a = byToken.get(accessToken);
        return a == null ? Map.of() : a.pushTokens;
    }

    private synchronized Reply favourites(Account account, String method, String[] parts, String body) {
        switch (method) {
            case "GET":
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> f : account.favourites) out.add(favouriteAnswer(f));
                return new Reply(200, out);
            case "POST":
                List<Map<String, Object>> sent = GSON.fromJson(body, new TypeToken<List<Map<String, Object>>>() { }.getType());
                for (Map<String, Object> f : sent) {
                    Map<String, Object> item = (Map<String, Object>) f.get("item");
                    String key = favouriteKey(str(f.get("shop")), str(item.get("id")), item.get("wid"));
                    account.favourites.removeIf(old -> key.equals(old.get("key")));
                    f.put("key", key);
                    // The app reads a favourite's id as its item's id.
                    String itemId = str(item.get("id"));
                    f.put("id", itemId.matches("\\d+") ? Long.valueOf(itemId) : nextFavouriteId++);
                    account.favourites.add(f);
                }
                return new Reply(200, null);
            case "DELETE":
                if (parts.length == 2) {
                    account.favourites.clear();
                    return new Reply(200, null);
                }
                String key = favouriteKey(parts[2], parts.length > 3 ? parts[3] : "", parts.length > 4 ? parts[4] : null);
                return account.favourites.removeIf(f -> key.equals(f.get("key")))
                        ? new Reply(200, null) : new Reply(410, error(410, "not a favourite"));
            default:
                return new Reply(405, error(405, "method"));
        }
    }

    private static String favouriteKey(String shop, String id, Object wid) {
        String w = wid == null ? "" : wid instanceof Number ? String.valueOf(((Number) wid).intValue()) : wid.toString();
        return shop + "/" + id + (shop.equals("gear") ? "/" + w : "");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> favouriteAnswer(Map<String, Object> f) {
        Map<String, Object> out = new LinkedHashMap<>(f);
        out.remove("key");
        String created = str(f.get("createdAt"));
        out.put("createdAt", (created.length() >= 10 ? created.substring(0, 10) : "2026-01-01") + "T00:00:00.000+0000");
        Map<String, Object> sentItem = (Map<String, Object>) f.get("item");
        Map<String, Object> known = "ali".equals(f.get("shop")) ? findItem(str(sentItem.get("id"))) : null;
        if (known == null) return out;
        Map<String, Object> item = new LinkedHashMap<>(sentItem);
        Map<String, Object> seller = sellerOf(known);
        item.put("nameeng", known.get("nameeng"));
        item.put("namerus", known.get("namerus"));
        item.put("imageurl", imageUrl(known));
        item.put("rating", known.get("rating"));
        item.put("tradecount", known.get("tradecount"));
        item.put("reviews_count", reviews(known).size());
        item.put("adminseq", Long.parseLong(str(seller.get("adminseq"))));
        item.put("storenum", Long.parseLong(str(seller.get("storenum"))));
        Map<String, Object> s = new LinkedHashMap<>();
        Map<String, Object> status = new LinkedHashMap<>();
        for (String k : new String[] {"comm", "desc", "name", "threeMonthNegative", "age", "rating", "overall", "ship"}) s.put(k, seller.get(k));
        // the status block repeats the seller's figures, all as strings
        for (String k : new String[] {"comm", "desc", "ship", "threeMonthNegative", "age", "rating", "overall"}) status.put(k, str(seller.get(k)));
        s.put("status", status);
        item.put("seller", s);
        List<Object> prices = new ArrayList<>();
        for (Map<String, Object> p : prices(known)) {
            Map<String, Object> price = new LinkedHashMap<>();
            price.put("date", p.get("date"));
            price.put("min", String.valueOf(p.get("min")));
            price.put("max", String.valueOf(p.get("max")));
            price.put("curr", "USD");
            price.put("price", String.valueOf(p.get("min")));
            prices.add(price);
        }
        item.put("prices", prices);
        out.put("item", item);
        return out;
    }

    // ---------------------------------------------------------------- catalogue helpers

    private Map<String, Object> findItem(String id) {
        for (Map<String, Object> i : items) if (i.get("id").equals(id)) return i;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> prices(Map<String, Object> item) {
        return (List<Map<String, Object>>) item.get("prices");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> reviews(Map<String, Object> item) {
        return (List<Map<String, Object>>) item.get("reviews");
    }

    private static Map<String, Object> lastPrice(Map<String, Object> item) {
        List<Map<String, Object>> p = prices(item);
        return p.get(p.size() - 1);
    }

    private static double num(Object o) {
        return ((Number) o).doubleValue();
    }

    static double currentMin(Map<String, Object> item) {
        return num(lastPrice(item).get("min"));
    }

    static double currentMax(Map<String, Object> item) {
        return num(lastPrice(item).get("max"));
    }

    /** Discount in percent of today's lowest price against the highest price ever seen. */
    static double realsale(Map<String, Object> item) {
        double highest = prices(item).stream().mapToDouble(p -> num(p.get("max"))).max().orElse(0);
        return highest <= 0 ? 0 : Math.round((highest - currentMin(item)) / highest * 1000) / 10.0;
    }

    private Map<String, Object> sellerOf(Map<String, Object> item) {
        return sellers.get(item.get("seller"));
    }

    private int sellerRating(Map<String, Object> item) {
        return (int) num(sellerOf(item).get("rating"));
    }

    private static String imageUrl(Map<String, Object> item) {
        return "https://img.app.example/" + item.get("id") + ".jpg";
    }

    private static long categoryId(Map<String, Object> item) {
        return (long) num(item.get("category_id"));
    }

    private Comparator<Map<String, Object>> order(String order) {
        Comparator<Map<String, Object>> c;
        switch (order == null ? "" : order) {
            case "price_asc": c = Comparator.comparingDouble(BackendServer::currentMin); break;
            case "price_desc": c = Comparator.comparingDouble(BackendServer::currentMin).reversed(); break;
            case "realsale_desc": c = Comparator.comparingDouble(BackendServer::realsale).reversed(); break;
            case "sellerrating_desc": c = Comparator.comparingInt(this::sellerRating).reversed(); break;
            case "rating_desc": c = Comparator.comparingDouble((Map<String, Object> i) -> num(i.get("rating"))).reversed(); break;
            default: c = Comparator.comparingDouble((Map<String, Object> i) -> num(i.get("tradecount"))).reversed();
        }
        return c.thenComparing(i -> (String) i.get("id"));
    }

    private static Double optDouble(String s) {
        return s == null || s.isEmpty() || s.equals("null") ? null : Double.valueOf(s);
    }

    /** Items passing the shared filters: category ids, minimum rating, price range, seller rating range. */
    private Predicate<Map<String, Object>> filter(Set<Long> categories, Double rating, Double min, Double max,
                                                  Double sellerMin, Double sellerMax) {
        return i -> (categories.isEmpty() || categories.contains(categoryId(i)))
                && (rating == null || num(i.get("rating")) >= rating)
                && (min == null || currentMin(i) >= min)
                && (max == null || currentMin(i) <= max)
                && (sellerMin == null || sellerRating(i) >= sellerMin)
                && (sellerMax == null || sellerRating(i) <= sellerMax);
    }

    private static String pageToken(String kind, int offset) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString((kind + ":" + offset).getBytes(StandardCharsets.UTF_8));
    }

    private static int offset(String kind, String token) {
        if (token == null || token.isEmpty()) return 0;
        String decoded = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
        if (!decoded.startsWith(kind + ":")) throw new IllegalArgumentException("bad page token");
        return Integer.parseInt(decoded.substring(kind.length() + 1));
    }

    private Map<String, Object> deals(Map<String, String> q) {
        Set<Long> categories = new LinkedHashSet<>();
        for (String id : q.getOrDefault("category", "").split(",")) if (!id.isBlank()) categories.add(Long.valueOf(id.trim()));
        if (q.containsKey("curr") && !q.get("curr").equalsIgnoreCase("USD")) throw new IllegalArgumentException("prices are kept in USD");
        List<Map<String, Object>> found = items.stream()
                .filter(filter(categories, optDouble(q.get("rating")), optDouble(q.get("min")), optDouble(q.get("max")),
                        optDouble(q.get("sellerMin")), optDouble(q.get("sellerMax"))))
                .sorted(order(q.get("order"))).collect(Collectors.toList());
        int from = Math.min(offset("hot", q.get("pageToken")), found.size());
        int to = Math.min(from + dealsPerPage, found.size());
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> i : found.subList(from, to)) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("category_id", categoryId(i));
            r.put("curr", "USD");
            r.put("id", i.get("id"));
            r.put("imageurl", imageUrl(i));
            r.put("max", String.valueOf(currentMax(i)));
            r.put("min", String.valueOf(currentMin(i)));
            r.put("nameeng", i.get("nameeng"));
            r.put("namerus", i.get("namerus"));
            r.put("rating", i.get("rating"));
            r.put("realsale", realsale(i));
            r.put("sellerrating", sellerRating(i));
            r.put("tradecount", i.get("tradecount"));
            result.add(r);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("globalMin", String.valueOf(found.stream().mapToDouble(BackendServer::currentMin).min().orElse(0)));
        answer.put("globalMax", String.valueOf(found.stream().mapToDouble(BackendServer::currentMax).max().orElse(0)));
        answer.put("lastPage", to >= found.size());
        answer.put("pageToken", to >= found.size() ? null : pageToken("hot", to));
        answer.put("result", result);
        return answer;
    }

    // ---------------------------------------------------------------- socket.io suggestions

    /** Suggestions for a typed text: every catalogue name containing it, heaviest (most sold) first. */
    List<Map<String, Object>> suggest(String text) {
        String typed = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> out = new ArrayList<>();
        if (typed.isEmpty()) return out;
        List<Map<String, Object>> matching = items.stream()
                .filter(i -> lower(i.get("nameeng")).contains(typed) || lower(i.get("namerus")).contains(typed))
                .sorted(order("tradecount_desc")).collect(Collectors.toList());
        for (Map<String, Object> i : matching) {
            Map<String, Object> suggestion = new LinkedHashMap<>();
            suggestion.put("trigram", typed.length() > 3 ? typed.substring(0, 3) : typed);
            suggestion.put("suggest", Map.of("input", lower(i.get("nameeng")), "weight", (int) num(i.get("tradecount"))));
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("id", Long.parseLong((String) i.get("id")));
            entry.put("nameeng", i.get("nameeng"));
            entry.put("namerus", i.get("namerus"));
            entry.put("imageurl", imageUrl(i));
            entry.put("category_id", categoryId(i));
            entry.put("tradecount", num(i.get("tradecount")));
            entry.put("rating", num(i.get("rating")));
            entry.put("reviews_count", reviews(i).size());
            entry.put("storenum", Long.parseLong(str(sellerOf(i).get("storenum"))));
            entry.put("adminseq", Long.parseLong(str(sellerOf(i).get("adminseq"))));
            entry.put("min", currentMin(i));
            entry.put("max", currentMax(i));
            entry.put("curr", "USD");
            entry.put("avg_min", prices(i).stream().mapToDouble(p -> num(p.get("min"))).average().orElse(0));
            entry.put("avg_max", prices(i).stream().mapToDouble(p -> num(p.get("max"))).average().orElse(0));
            entry.put("realsale", realsale(i));
            entry.put("updated_at", lastPrice(i).get("date"));
            entry.put("weight", (int) num(i.get("tradecount")));
            entry.put("categoryName", categoryName(categoryId(i)));
            suggestion.put("items", List.of(entry));
            out.add(suggestion);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private String categoryName(long id) {
        for (Map<String, Object> c : (List<Map<String, Object>>) catalogue.get("categories")) {
            if ((long) num(c.get("id")) == id) return (String) c.get("name_en");
        }
        return null;
    }

    // ---------------------------------------------------------------- GraphQL

    private Reply graphql(HttpExchange ex, String body) {
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (GRAPHQL_USER + ":" + GRAPHQL_PASSWORD).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization"))) return new Reply(401, error(401, "GraphQL needs Basic auth"));
        Map<String, Object> request = map(body);
        @SuppressWarnings("unchecked")
        Map<String, Object> variables = (Map<String, Object>) request.getOrDefault("variables", new HashMap<>());
        ExecutionInput input = ExecutionInput.newExecutionInput().query(str(request.get("query")))
                .operationName((String) request.get("operationName")).variables(variables == null ? Map.of() : variables).build();
        return new Reply(200, graphQL.execute(input).toSpecification());
    }

    private static final String SCHEMA = String.join("\n",
            "type Query {",
            "  category(q: String, id: String, nextPageToken: String, order: String, curr: String, rating: Float, min: Float, max: Float): Category",
            "  item(id: String): Item",
            "  similarItems(id: String): SimilarItems",
            "  detailedSellers(ids: [String]): [DetailedSeller]",
            "}",
            "type Category { items: [SearchItem] subcategories: [Subcategory] nextPageToken: String isLastPage: Boolean }",
            "type Subcategory { id: String name_en: String name_ru: String }",
            "type SearchItem { id: String namerus: String nameeng: String min: Float max: Float tradecount: Int reviews_count: Int",
            "  realsale: Float category_id: String adminseq: String imageurl: String rating: Float storenum: String curr: String",
            "  seller_overall: Float isAdult: Boolean }",
            "type Item { id: String namerus: String nameeng: String imageurl: String storenum: String tradecount: Int isAdult: Boolean",
            "  reviews_count: Int rating: Float category_id: String adminseq: String specs: [Spec] lastPrice: Price",
            "  priceStats: PriceStats prices: [Price] images: [Image] seller: Seller detailedSeller: DetailedSeller feedbacks: [Feedback] }",
            "type Spec { name: Text value: Text }",
            "type Text { ru: String en: String }",
            "type Price { id: String date: String min: Float max: Float curr: String }",
            "type PriceStats { min: Float max: Float average: Float curr: String }",
            "type Image { src: String }",
            "type Seller { adminseq: String storenum: String storename: String sellerscore: Int since: String threemonthnegative: String",
            "  prodesceval: String sellerserviceeval: String shippingserviceeval: String created_at: String updated_at: String }",
            "type DetailedSeller { id: String adminseq: String storenum: String age: Int name: String comm: Float desc: Float ship: Float",
            "  rating: Int threeMonthNegative: Float updated_at: String overall: Int }",
            "type Feedback { id: String item_id: String stars: Int images: [String] date: String text: String }",
            "type SimilarItems { identical: [SimilarItem] similar: [SimilarItem] }",
            "type SimilarItem { id: String namerus: String nameeng: String min: Float max: Float curr: String isAdult: Boolean",
            "  imageurl: String tradecount: Int reviews_count: Int rating: Float adminseq: String storenum: String realsale: Int",
            "  delivery: Delivery detailedSeller: DetailedSeller }",
            "type Delivery { price: Float curr: String }");

    private GraphQL buildGraphQL() {
        DataFetcher<Object> category = env -> searchCategory(env.getArguments());
        DataFetcher<Object> item = env -> {
            Map<String, Object> i = findItem(str(env.getArgument("id")));
            return i == null ? null : fullItem(i);
        };
        DataFetcher<Object> similar = env -> similarItems(str(env.getArgument("id")));
        DataFetcher<Object> detailedSellers = env -> {
            List<Object> out = new ArrayList<>();
            List<String> ids = env.getArgument("ids");
            for (String id : ids == null ? List.<String>of() : ids) {
                Map<String, Object> s = sellers.get(id);
                if (s != null) out.add(detailedSeller(s));
            }
            return out;
        };
        RuntimeWiring wiring = RuntimeWiring.newRuntimeWiring().type("Query", b -> b
                .dataFetcher("category", category).dataFetcher("item", item)
                .dataFetcher("similarItems", similar).dataFetcher("detailedSellers", detailedSellers)).build();
        return GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(SCHEMA), wiring)).build();
    }

    private static Double argDouble(Object o) {
        return o == null ? null : ((Number) o).doubleValue();
    }

    /** Search: every word of q in the English or Russian name; filters, sort and pages of PAGE_SIZE. */
    private Map<String, Object> searchCategory(Map<String, Object> args) {
        String[] words = lower(args.get("q")).split("\\s+");
        Set<Long> categories = args.get("id") == null ? Set.of() : Set.of(Long.valueOf(str(args.get("id"))));
        if (args.get("curr") != null && !"USD".equalsIgnoreCase(str(args.get("curr")))) throw new IllegalArgumentException("prices are kept in USD");
        Predicate<Map<String, Object>> byText = i -> {
            String names = lower(i.get("nameeng")) + " " + lower(i.get("namerus"));
            for (String w : words) if (!names.contains(w)) return false;
            return true;
        };
        List<Map<String, Object>> textHits = items.stream().filter(byText).collect(Collectors.toList());
        List<Map<String, Object>> found = textHits.stream()
                .filter(filter(categories, argDouble(args.get("rating")), argDouble(args.get("min")), argDouble(args.get("max")), null, null))
                .sorted(order((String) args.get("order"))).collect(Collectors.toList());
        int from = Math.min(offset("search", (String) args.get("nextPageToken")), found.size());
        int to = Math.min(from + PAGE_SIZE, found.size());
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> i : found.subList(from, to)) {
            Map<String, Object> r = baseItem(i);
            r.put("min", currentMin(i));
            r.put("max", currentMax(i));
            r.put("curr", "USD");
            r.put("realsale", realsale(i));
            r.put("category_id", String.valueOf(categoryId(i)));
            r.put("seller_overall", num(sellerOf(i).get("overall")));
            page.add(r);
        }
        Set<Long> hitCategories = textHits.stream().map(BackendServer::categoryId).collect(Collectors.toCollection(LinkedHashSet::new));
        List<Object> subcategories = new ArrayList<>();
        for (Long id : hitCategories) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", String.valueOf(id));
            c.put("name_en", categoryName(id));
            c.put("name_ru", categoryNameRu(id));
            subcategories.add(c);
        }
        Map<String, Object> out = new HashMap<>();
        out.put("items", page);
        out.put("subcategories", subcategories);
        out.put("isLastPage", to >= found.size());
        out.put("nextPageToken", to >= found.size() ? null : pageToken("search", to));
        return out;
    }

    @SuppressWarnings("unchecked")
    private String categoryNameRu(long id) {
        for (Map<String, Object> c : (List<Map<String, Object>>) catalogue.get("categories")) {
            if ((long) num(c.get("id")) == id) return (String) c.get("name_ru");
        }
        return null;
    }

    private Map<String, Object> baseItem(Map<String, Object> i) {
        Map<String, Object> s = sellerOf(i);
        Map<String, Object> r = new HashMap<>();
        r.put("id", i.get("id"));
        r.put("namerus", i.get("namerus"));
        r.put("nameeng", i.get("nameeng"));
        r.put("imageurl", imageUrl(i));
        r.put("storenum", s.get("storenum"));
        r.put("adminseq", s.get("adminseq"));
        r.put("tradecount", i.get("tradecount"));
        r.put("isAdult", i.get("isAdult"));
        r.put("reviews_count", reviews(i).size());
        r.put("rating", i.get("rating"));
        return r;
    }

    private Map<String, Object> detailedSeller(Map<String, Object> s) {
        Map<String, Object> d = new HashMap<>(s);
        d.put("updated_at", "2026-12-01");
        return d;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> fullItem(Map<String, Object> i) {
        Map<String, Object> r = baseItem(i);
        r.put("category_id", String.valueOf(categoryId(i)));
        List<Object> specs = new ArrayList<>();
        for (Map<String, Object> s : (List<Map<String, Object>>) i.get("specs")) {
            specs.add(Map.of("name", Map.of("ru", s.get("ru"), "en", s.get("en")), "value", Map.of("ru", s.get("value"), "en", s.get("value"))));
        }
        r.put("specs", specs);
        List<Object> prices = new ArrayList<>();
        for (Map<String, Object> p : prices(i)) {
            Map<String, Object> price = new HashMap<>(p);
            price.put("id", i.get("id") + "-" + p.get("date"));
            price.put("curr", "USD");
            prices.add(price);
        }
        r.put("prices", prices);
        r.put("lastPrice", prices.get(prices.size() - 1));
        Map<String, Object> stats = new HashMap<>();
        stats.put("min", prices(i).stream().mapToDouble(p -> num(p.get("min"))).min().orElse(0));
        stats.put("max", prices(i).stream().mapToDouble(p -> num(p.get("max"))).max().orElse(0));
        stats.put("average", prices(i).stream().mapToDouble(p -> (num(p.get("min")) + num(p.get("max"))) / 2).average().orElse(0));
        stats.put("curr", "USD");
        r.put("priceStats", stats);
        r.put("images", List.of(Map.of("src", imageUrl(i))));
        Map<String, Object> s = sellerOf(i);
        Map<String, Object> seller = new HashMap<>();
        seller.put("adminseq", s.get("adminseq"));
        seller.put("storenum", s.get("storenum"));
        seller.put("storename", s.get("name"));
        seller.put("sellerscore", s.get("overall"));
        seller.put("since", s.get("since"));
        seller.put("threemonthnegative", str(s.get("threeMonthNegative")));
        seller.put("prodesceval", str(s.get("desc")));
        seller.put("sellerserviceeval", str(s.get("comm")));
        seller.put("shippingserviceeval", str(s.get("ship")));
        seller.put("created_at", s.get("since"));
        seller.put("updated_at", "2026-12-01");
        r.put("seller", seller);
        r.put("detailedSeller", detailedSeller(s));
        List<Object> feedbacks = new ArrayList<>();
        for (Map<String, Object> f : reviews(i)) {
            Map<String, Object> fb = new HashMap<>(f);
            fb.put("item_id", i.get("id"));
            feedbacks.add(fb);
        }
        r.put("feedbacks", feedbacks);
        return r;
    }

    /** identical: other offers of the same product group; similar: the rest of the item's category. */
    private Map<String, Object> similarItems(String id) {
        Map<String, Object> item = findItem(id);
        if (item == null) return null;
        List<Object> identical = new ArrayList<>();
        List<Object> similar = new ArrayList<>();
        for (Map<String, Object> i : items) {
            if (i == item || categoryId(i) != categoryId(item)) continue;
            Map<String, Object> r = baseItem(i);
            r.put("min", currentMin(i));
            r.put("max", currentMax(i));
            r.put("curr", "USD");
            r.put("realsale", (int) Math.round(realsale(i)));
            r.put("detailedSeller", detailedSeller(sellerOf(i)));
            if (i.get("group").equals(item.get("group"))) {
                r.put("delivery", Map.of("price", 0.0, "curr", "USD"));
                identical.add(r);
            } else {
                similar.add(r);
            }
        }
        Map<String, Object> out = new HashMap<>();
        out.put("identical", identical);
        out.put("similar", similar);
        return out;
    }
}
