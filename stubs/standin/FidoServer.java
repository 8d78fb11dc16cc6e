// Stand-in for the FIDO UAF server: getUafRequest answers a UAF request built from the sent op and context; sendUafResponse checks the response against the challenges it issued and keeps each registered key per user, which Dereg names and an Auth assertion must sign with.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FidoServer {
    private static String baseUrl;
    /** Challenges issued and not yet answered, each with the user it was issued for. */
    public static final Map<String, String> challenges = new ConcurrentHashMap<>();
    /** Each user's registered keys: keyID (base64url) to AAID, as the registration responses carried them. */
    public static final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<>();
    /** Every request line received, newest last. */
    public static final List<String> requests = new ArrayList<>();

    private FidoServer() {
    }

    public static synchronized String start() {
        if (baseUrl == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", FidoServer::handle);
                server.start();
                baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        com.bumptech.glide.FidoHost.baseUrl = baseUrl;
        return baseUrl;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (requests) {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        }
        JsonObject reply = new JsonObject();
        int status = 200;
        try {
            if (path.endsWith("/uaf/v10/fido/getUafRequest")) {
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                reply.addProperty("statusCode", 1200);
                reply.addProperty("uafRequest", uafRequest(request.get("op").getAsString(),
                        JsonParser.parseString(request.get("context").getAsString()).getAsJsonObject()).toString());
            } else if (path.endsWith("/uaf/v10/fido/sendUafResponse")) {
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                JsonObject response = JsonParser.parseString(request.get("uafResponse").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
                JsonObject fcParams = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(response.get("fcParams").getAsString()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                String user = challenges.remove(fcParams.get("challenge").getAsString());
                boolean known = user != null;
                boolean signed = response.getAsJsonArray("assertions").size() > 0;
                // A Reg response passes on a known challenge and at least one assertion, and then
                // its keyID and AAID are stored; the attestation, the signatures and the appID,
                // facet and channel binding in fcParams are never verified, which a UAF server
                // following the specification must do.
                if (known && signed && "Reg".equals(response.getAsJsonObject("header").get("op").getAsString())) {
                    for (JsonElement assertion : response.getAsJsonArray("assertions")) {
                        byte[] krd = field(field(Base64.getUrlDecoder().decode(assertion.getAsJsonObject().get("assertion").getAsString()), 0x3E01), 0x3E03);
                        registrations.computeIfAbsent(user, u -> new LinkedHashMap<>()).put(
                                Base64.getUrlEncoder().withoutPadding().encodeToString(field(krd, 0x2E09)), new String(field(krd, 0x2E0B), StandardCharsets.UTF_8));
                    }
                }
                if (known && signed && "Auth".equals(response.getAsJsonObject("header").get("op").getAsString())) {
                    for (JsonElement assertion : response.getAsJsonArray("assertions")) {
                        // An Auth assertion passes when its keyID is registered to the user; its
                        // signature and counter go unchecked, unlike the checks the UAF
                        // specification asks of a server.
                        signed &= registrations.getOrDefault(user, new LinkedHashMap<>()).containsKey(keyId(assertion));
                    }
                }
                reply.addProperty("statusCode", known && signed ? 1200 : 1491);
                reply.addProperty("description", known && signed ? "OK" : "unknown challenge, no assertion or a key the user has not registered");
            } else if (path.endsWith("/trace/v10/sdk/error")) {
                reply.addProperty("statusCode", 1200);
            } else {
                status = 404;
            }
        } catch (RuntimeException e) {
            status = 400;
            reply.addProperty("description", String.valueOf(e));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/fido+uaf");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A UAF 1.0 request message for op, addressed to the context's user and authenticators. */
    private static JsonArray uafRequest(String op, JsonObject context) {
        byte[] random = new byte[32];
        new SecureRandom().nextBytes(random);
        String challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(random);
        JsonObject version = new JsonObject();
        version.addProperty("major", 1);
        version.addProperty("minor", 0);
        JsonObject header = new JsonObject();
        header.add("upv", version);
        header.addProperty("op", op);
        header.addProperty("appID", "");
        header.addProperty("serverData", challenge.substring(0, 16));
        JsonObject request = new JsonObject();
        request.add("header", header);
        String user = context.has("username") ? context.get("username").getAsString() : "";
        if ("Dereg".equals(op)) {
            // the user's keys of the AAIDs named (all of them when none is), forgotten once named
            JsonArray authenticators = new JsonArray();
            JsonElement aaids = context.get("aaid");
            JsonArray named = aaids == null || !aaids.isJsonArray() ? new JsonArray() : aaids.getAsJsonArray();
            Map<String, String> keys = registrations.getOrDefault(user, new LinkedHashMap<>());
            keys.entrySet().removeIf(key -> {
                if (named.size() > 0 && !named.contains(new JsonPrimitive(key.getValue()))) {
                    return false;
                }
                JsonObject authenticator = new JsonObject();
                authenticator.addProperty("aaid", key.getValue());
                authenticator.addProperty("keyID", key.getKey());
                authenticators.add(authenticator);
                return true;
            });
            request.add("authenticators", authenticators);
        } else {
            challenges.put(challenge, user);
            request.addProperty("challenge", challenge);
            if ("Reg".equals(op)) {
                request.addProperty("username", user);
            }
            JsonObject criteria = new JsonObject();
            JsonArray schemes = new JsonArray();
            schemes.add("UAFV1TLV");
            criteria.add("assertionSchemes", schemes);
            JsonArray set = new JsonArray();
            set.add(criteria);
            JsonArray accepted = new JsonArray();
            accepted.add(set);
            JsonObject policy = new JsonObject();
            policy.add("accepted", accepted);
            request.add("policy", policy);
        }
        JsonArray message = new JsonArray();
        message.add(request);
        return message;
    }

    /** The keyID (base64url) that an Auth assertion signed with, or null where it holds none. */
    private static String keyId(JsonElement assertion) {
        try {
            byte[] signedData = field(field(Base64.getUrlDecoder().decode(assertion.getAsJsonObject().get("assertion").getAsString()), 0x3E02), 0x3E04);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(field(signedData, 0x2E09));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The value of the first UAF TLV field with this tag (2-byte little-endian tag and length) in data. */
    private static byte[] field(byte[] data, int tag) {
        for (int at = 0; at + 4 <= data.length; ) {
            int length = (data[at + 2] & 0xFF) | (data[at + 3] & 0xFF) << 8;
            if (((data[at] & 0xFF) | (data[at + 1] & 0xFF) << 8) == tag) {
                return Arrays.copyOfRange(data, at + 4, at + 4 + length);
            }
            at += 4 + length;
        }
        throw new IllegalArgumentException("no TLV tag " + Integer.toHexString(tag));
    }
}
