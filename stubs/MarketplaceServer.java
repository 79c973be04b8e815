/*
 * Answers store listing, wishlist and reverse geocoding requests over HTTP on the loopback
 * address, reading stores and places from a tab-separated file; where it copies the public
 * geocoding API it does so only in part.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Stand-in for the marketplace's back end and for the maps reverse geocoding service, neither of
 * which can be had here. A small HTTP server on this machine over stubs/marketplace-data.tsv:
 * GET  /marketplace/storefronts?latitude&longitude[&search_text][&business_category_id]
 *      [&selected_pickup_mode][&access_token]: the stores nearest first, with their distance,
 *      the requested pickup mode echoed and the token's wishlist marked (a store's merchant
 *      URL, sponsored flag, discount, tag and timings are sent as the data file gives them);
 * POST /marketplace/wishlist access_token, storefront_user_id, is_wishlisted=1|0;
 * GET  /maps/api/geocode/json?latlng=lat,lng: the nearest place, in the geocoding API's shape.
 * Run: java stubs/MarketplaceServer.java [port] (8080 by default).
 */
public class MarketplaceServer {
    private final List<String[]> stores = new ArrayList<>();
    private final List<String[]> places = new ArrayList<>();
    private final Map<String, Set<String>> wishlists = new HashMap<>();
    private HttpServer server;

    public MarketplaceServer(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t", -1);
            if (fields[0].equals("store"))
                stores.add(fields);
            else if (fields[0].equals("place"))
                places.add(fields);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new MarketplaceServer(Path.of("stubs", "marketplace-data.tsv")).start(port);
        System.out.println("Marketplace stand-in server on http://localhost:" + port + "/");
    }

    /**
     * Starts on the port of this machine's loopback address (0: any free one) and returns the port.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/marketplace/storefronts", exchange -> answer(exchange, () -> storefronts(query(exchange.getRequestURI().getRawQuery()))));
        server.createContext("/marketplace/wishlist", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer(exchange, () -> wishlist(query(form)));
        });
        // The real geocoding API rejects a request that lacks a valid API key; this stub ignores
        // any key parameter and reads only latlng.
        server.createContext("/maps/api/geocode/json", exchange -> answer(exchange, () -> geocode(query(exchange.getRequestURI().getRawQuery()))));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String storefronts(Map<String, String> query) {
        double latitude = Double.parseDouble(query.get("latitude"));
        double longitude = Double.parseDouble(query.get("longitude"));
        String search = query.getOrDefault("search_text", "").toLowerCase(Locale.ROOT);
        String category = query.get("business_category_id");
        Set<String> wishlist = wishlists.getOrDefault(query.getOrDefault("access_token", ""), Set.of());
        List<String[]> found = new ArrayList<>();
        for (String[] store : stores) {
            if (store[2].toLowerCase(Locale.ROOT).contains(search) && (category == null || category.equals(store[6])))
                found.add(store);
        }
        found.sort(Comparator.comparingDouble(store -> distanceKm(latitude, longitude, store)));
        StringBuilder data = new StringBuilder();
        for (String[] store : found) {
            data.append(data.length() == 0 ? "" : ",").append(String.format(Locale.US,
                    "{\"storefrontUserId\":%s,\"storeName\":%s,\"displayAddress\":%s,\"latitude\":\"%s\",\"longitude\":\"%s\","
                            + "\"distance\":\"%.1f km\",\"businessCategoriesName\":%s,\"isStorefrontOpened\":%s,\"scheduledTask\":%s,"
                            + "\"storeRating\":%s,\"deliveryCharge\":%s,\"orderPreparationTime\":%s,\"deliveryTime\":%s,"
                            + "\"paymentSettings\":{\"symbol\":%s},\"selectedPickupMode\":%s,\"isWishlisted\":%d,"
                            + "\"merchantRedirectionUrl\":%s,\"is_sponsored\":%s,\"merchantDiscount\":%s,\"custom_tag_for_merchant\":%s,"
                            + "\"showMerchantTimings\":%s,\"storeTimingsArr\":%s,"
                            + "\"businessType\":1,\"selfPickup\":1,\"homeDelivery\":1,\"isMenuEnabled\":true}",
                    store[1], json(store[2]), json(store[3]), store[4], store[5], distanceKm(latitude, longitude, store), json(store[7]),
                    store[8], store[9], store[10], store[11], store[12], store[13], json(store[14]),
                    query.getOrDefault("selected_pickup_mode", "0"), wishlist.contains(store[1]) ? 1 : 0,
                    json(store[15]), number(store[16]), number(store[17]), json(store[18]), number(store[19]),
                    store[20].isEmpty() ? "[]" : "[{\"startTime\":" + json(store[20]) + ",\"endTime\":" + json(store[21]) + "}]"));
        }
        return "{\"status\":200,\"data\":[" + data + "]}";
    }

    private synchronized String wishlist(Map<String, String> form) {
        String token = form.getOrDefault("access_token", "");
        if (token.isEmpty())
            return null;
        Set<String> wishlist = wishlists.computeIfAbsent(token, key -> new HashSet<>());
        if ("1".equals(form.get("is_wishlisted")))
            wishlist.add(form.get("storefront_user_id"));
        else
            wishlist.remove(form.get("storefront_user_id"));
        return "{\"status\":200}";
    }

    private String geocode(Map<String, String> query) {
        String[] latLng = query.get("latlng").split(",");
        double latitude = Double.parseDouble(latLng[0]);
        double longitude = Double.parseDouble(latLng[1]);
        String[] nearest = places.stream()
                .min(Comparator.comparingDouble(place -> distanceKm(latitude, longitude, place[1], place[2]))).get();
        // The real geocoding API can return several results, each with address components,
        // geometry, place id and types, and answers ZERO_RESULTS when nothing matches; this stub
        // always returns a single result with just formatted_address, taken from the nearest
        // listed place however far away it is.
        return "{\"status\":\"OK\",\"results\":[{\"formatted_address\":" + json(nearest[3]) + "}]}";
    }

    private static double distanceKm(double latitude, double longitude, String[] store) {
        return distanceKm(latitude, longitude, store[4], store[5]);
    }

    /**
     * Great-circle distance (haversine).
     */
    private static double distanceKm(double latitude, double longitude, String toLatitude, String toLongitude) {
        double lat1 = Math.toRadians(latitude), lat2 = Math.toRadians(Double.parseDouble(toLatitude));
        double dLat = lat2 - lat1, dLng = Math.toRadians(Double.parseDouble(toLongitude) - longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /**
     * An empty column is 0.
     */
    private static String number(String field) {
        return field.isEmpty() ? "0" : field;
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0)
                    values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /**
     * 200 with the JSON answer; 400 when the request lacks what it needs.
     */
    private static void answer(HttpExchange exchange, Supplier<String> handler) throws IOException {
        String json;
        try {
            json = handler.get();
        } catch (RuntimeException e) {
            json = null;
        }
        // The real geocoding API reports a bad request through a status string such as
        // INVALID_REQUEST, while this stub's failure body carries the number 400 and a message
        // instead.
        byte[] body = (json != null ? json : "{\"status\":400,\"message\":\"Bad request\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(json != null ? 200 : 400, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
