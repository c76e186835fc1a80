// Replacement for the servers the app calls, which can't be had here: the app's own API and image
// hosts and the Places web service, in one HTTP proxy on 127.0.0.1. It answers from data.json
// beside it and from each request. The JVM's proxy settings point the app's URLs at it, so they
// stay as they are; https (maps.googleapis.com) goes through CONNECT and the self-signed key in
// maps.p12, which the test JVM trusts (pom.xml).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class StubServer {
    private static final String DIR = "stubs/server/";
    private static final int PAGE_SIZE = 20;
    /** How CityDetailActivity's text queries name each Places type: "Hotels in Lahore". */
    private static final Map<String, String> KINDS = Map.of("tourist_attraction", "places to visit",
            "lodging", "hotels", "restaurant", "restaurants", "atm", "atm");

    /** The data the answers are computed from; tests may change it, and load() restores it. */
    public JsonObject data;
    private final ServerSocket serverSocket;
    private final SSLSocketFactory tls;

    private StubServer() throws Exception {
        load();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "maps.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        // The default provider on purpose: under Robolectric that is Conscrypt, and touching
        // SunJSSE there breaks TLS for the whole JVM.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        tls = context.getSocketFactory();
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "stub-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts a server on a free port and points the JVM's http and https proxies at it. */
    public static StubServer start() throws Exception {
        StubServer server = new StubServer();
        server.proxyHere();
        return server;
    }

    public void proxyHere() {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(serverSocket.getLocalPort()));
        }
    }

    public void load() throws IOException {
        try (Reader reader = new FileReader(DIR + "data.json", StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Thread connection = new Thread(() -> handle(socket), "stub-connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(Socket socket) {
        try (Socket s = socket) {
            serve(s, s.getInputStream(), s.getOutputStream(), null);
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Serves the requests of one connection; tlsHost is set inside a CONNECT tunnel. */
    private void serve(Socket socket, InputStream in, OutputStream out, String tlsHost) throws IOException {
        String line;
        while ((line = readHead(in)) != null) {
            // The JDK sends a query's spaces raw, so the target is all between the first and the
            // last space.
            String method = line.substring(0, line.indexOf(' '));
            String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
            if (method.equals("CONNECT")) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket tunnel = (SSLSocket) tls.createSocket(socket, socket.getInetAddress().getHostAddress(), socket.getPort(), false);
                tunnel.setUseClientMode(false);
                try (SSLSocket t = tunnel) {
                    serve(t, t.getInputStream(), t.getOutputStream(), target.substring(0, target.lastIndexOf(':')));
                }
                return;
            }
            String host = tlsHost;
            if (target.contains("://")) {
                target = target.substring(target.indexOf("://") + 3);
                host = target.substring(0, target.indexOf('/'));
                target = target.substring(target.indexOf('/'));
            }
            int q = target.indexOf('?');
            String path = URLDecoder.decode(q < 0 ? target : target.substring(0, q), StandardCharsets.UTF_8);
            Map<String, String> query = new HashMap<>();
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    int e = pair.indexOf('=');
                    if (e > 0) {
                        query.put(pair.substring(0, e), URLDecoder.decode(pair.substring(e + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            answer(out, host, path, query);
        }
    }

    private void answer(OutputStream out, String host, String path, Map<String, String> query) throws IOException {
        String[] parts = path.split("/");
        if (host.startsWith("api.") && parts.length >= 4 && parts[1].equals("api")) {
            JsonElement body = api(parts[2], parts.length > 4 ? parts[4] : "");
            if (body != null) {
                respond(out, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
        } else if (host.startsWith("media.") || host.startsWith("content.")) {
            respond(out, 200, "image/png", png(path));
            return;
        } else if (host.equals("maps.googleapis.com") && path.startsWith("/maps/api/place/")) {
            String service = path.substring("/maps/api/place/".length());
            // Photo requests get the same one-colour PNG, chosen by the reference, rather than a
            // picture of the place as the real photo service sends.
            if (service.equals("photo")) {
                respond(out, 200, "image/png", png(query.get("photoreference")));
                return;
            }
            JsonObject body = places(service, query);
            if (body != null) {
                respond(out, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        respond(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** The app's own API; an unknown id gives an empty array, an unknown list null. */
    private JsonElement api(String list, String id) {
        JsonArray answer = new JsonArray();
        switch (list) {
            case "CountriesList":
                return data.getAsJsonArray("countries");
            case "TrendingList":
                return data.getAsJsonArray("trending");
            case "CitiesList":
                return data.getAsJsonObject("cities").has(id) ? data.getAsJsonObject("cities").get(id) : answer;
            case "AreasList":
            case "AreaDetail":
                for (Map.Entry<String, JsonElement> city : data.getAsJsonObject("areas").entrySet()) {
                    for (JsonElement element : city.getValue().getAsJsonArray()) {
                        JsonObject area = element.getAsJsonObject();
                        if (list.equals("AreaDetail") && area.get("AreaID").getAsString().equals(id)) {
                            answer.add(area);
                        } else if (list.equals("AreasList") && city.getKey().equals(id)) {
                            area = area.deepCopy();
                            area.remove("Description");
                            area.remove("BakgroundImage");
                            area.remove("AreaImages");
                            answer.add(area);
                        }
                    }
                }
                return answer;
            default:
                return null;
        }
    }

    private JsonObject places(String service, Map<String, String> query) {
        JsonObject answer = new JsonObject();
        JsonArray results = new JsonArray();
        boolean nearby = service.equals("nearbysearch/json");
        if (service.equals("details/json")) {
            for (JsonElement element : data.getAsJsonArray("places")) {
                if (element.getAsJsonObject().get("place_id").getAsString().equals(query.get("placeid"))) {
                    answer.add("result", place(element.getAsJsonObject(), true, false));
                }
            }
            answer.addProperty("status", answer.has("result") ? "OK" : "NOT_FOUND");
            return answer;
        } else if (!nearby && !service.equals("textsearch/json")) {
            return null;
        }
        // Text search matches a place only when the query contains its name or equals the kind of
        // its first type, then " in " and its city, all lower-cased; the real Places service reads
        // free text and matches far more loosely.
        String text = query.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        String[] at = query.getOrDefault("location", "").split(",");
        // Without a radius nothing farther than 0 metres matches, whereas the real nearby search
        // refuses a request that has neither radius nor rankby.
        double radius = Double.parseDouble(query.getOrDefault("radius", "0"));
        for (JsonElement element : data.getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            // Only the first listed type is compared with the type filter and used for the kind;
            // the real service matches a type filter against any of a place's types.
            String type = place.getAsJsonArray("types").get(0).getAsString();
            boolean match;
            if (nearby) {
                match = at.length == 2 && distance(place, Double.parseDouble(at[0]), Double.parseDouble(at[1])) <= radius
                        && (!query.containsKey("type") || query.get("type").equals(type));
            } else {
                String name = place.get("name").getAsString().toLowerCase(Locale.ROOT);
                String city = place.get("city").getAsString().toLowerCase(Locale.ROOT);
                match = text.contains(name) || text.equals(KINDS.get(type) + " in " + city);
            }
            if (match) {
                results.add(place(place, false, nearby));
            }
        }
        // Page tokens are page-N offsets that work at once; real tokens are opaque and become
        // valid only after a short delay, and the real service stops after 60 results, a limit
        // this paging lacks.
        int from = query.containsKey("pagetoken") ? Integer.parseInt(query.get("pagetoken").substring("page-".length())) : 0;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE_SIZE, results.size()); i++) {
            page.add(results.get(i));
        }
        if (from + PAGE_SIZE < results.size()) {
            answer.addProperty("next_page_token", "page-" + (from + PAGE_SIZE));
        }
        answer.add("results", page);
        answer.addProperty("status", page.size() > 0 ? "OK" : "ZERO_RESULTS");
        return answer;
    }

    /** One place as the Places service gives it: in a search page, or as details. */
    private static JsonObject place(JsonObject source, boolean details, boolean nearby) {
        JsonObject place = new JsonObject();
        place.add("name", source.get("name"));
        place.add("place_id", source.get("place_id"));
        String address = source.get("address").getAsString();
        if (nearby) {
            place.addProperty("vicinity", address);
        } else {
            place.addProperty("formatted_address", address + ", " + source.get("city").getAsString());
        }
        JsonObject location = new JsonObject();
        location.add("lat", source.get("lat"));
        location.add("lng", source.get("lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        place.add("geometry", geometry);
        if (source.has("rating")) {
            place.add("rating", source.get("rating"));
            place.add("user_ratings_total", source.get("user_ratings_total"));
        }
        JsonArray photos = new JsonArray();
        // Each photo gets a fixed 800 by 600 size, a reference made of the place id and a count
        // from 1, and no html_attributions, unlike real photos, which carry their own size and an
        // opaque reference.
        for (int i = 1; i <= source.get("photos").getAsInt(); i++) {
            JsonObject photo = new JsonObject();
            photo.addProperty("height", 600);
            photo.addProperty("width", 800);
            photo.addProperty("photo_reference", source.get("place_id").getAsString() + "-photo-" + i);
            photos.add(photo);
        }
        if (photos.size() > 0) {
            place.add("photos", photos);
        }
        // Details add only the phone, website and open_now values from the data, a small part of
        // what real Places details return.
        if (details) {
            for (String optional : new String[]{"formatted_phone_number", "website"}) {
                if (source.has(optional)) {
                    place.add(optional, source.get(optional));
                }
            }
            if (source.has("open_now")) {
                JsonObject hours = new JsonObject();
                hours.add("open_now", source.get("open_now"));
                place.add("opening_hours", hours);
            }
        }
        return place;
    }

    /** Metres between a place and a point, on a sphere. */
    private static double distance(JsonObject place, double lat, double lng) {
        double lat1 = Math.toRadians(place.get("lat").getAsDouble()), lat2 = Math.toRadians(lat);
        double dLat = lat2 - lat1, dLng = Math.toRadians(lng - place.get("lng").getAsDouble());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    /** A small PNG of one colour that follows from the name, so different images look different. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int hash = String.valueOf(name).hashCode() * 0x9E3779B1;
        int colour = (hash ^ (hash >>> 15)) & 0xFFFFFF;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static void respond(OutputStream out, int code, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** Reads a request's head and returns its first line; null at the end of the stream. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            head.append((char) c);
            int n = head.length();
            if (n >= 4 && head.substring(n - 4).equals("\r\n\r\n")) {
                return head.substring(0, head.indexOf("\r\n"));
            }
        }
        return null;
    }
}
