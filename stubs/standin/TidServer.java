// Stand-in for the sign-in server (OIDC authorize, token, user info, log-out, resources, SDK error-log upload).
package standin;

import com.skt.tid.common.StatLogServer;
import com.skt.tid.network.AuthRepository;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Starts one HTTP server on a loopback port, points the StatLogServer and AuthRepository URLs at
 * it, and plays the sign-in server in memory. Authorize parks the request under a random id. Login
 * turns that request into a single-use code. Token trades a code (checked against client id and
 * any PKCE challenge) or a single-use refresh token for a bearer token that lasts an hour.
 * Userinfo, logout and all other paths need that bearer token. Non-empty gzip error-log batches
 * are kept in errorLogs. start() must run first, because the redirects are built from baseUrl.
 */
public final class TidServer {
    private static final long EXPIRES_IN = 3600;
    private static String baseUrl;
    /** Authorize requests waiting for the log-in page, by request id. */
    private static final Map<String, Map<String, String>> pending = new ConcurrentHashMap<>();
    /** Issued codes and what they were issued for. */
    private static final Map<String, Map<String, String>> codes = new ConcurrentHashMap<>();
    /** Issued access tokens: client id and scope. */
    private static final Map<String, Map<String, String>> accessTokens = new ConcurrentHashMap<>();
    /** Issued refresh tokens: client id and scope. */
    private static final Map<String, Map<String, String>> refreshTokens = new ConcurrentHashMap<>();
    /** Error logs received (one JSON batch each). */
    public static final List<String> errorLogs = new CopyOnWriteArrayList<>();

    private TidServer() {
    }

    public static synchronized String start() {
        if (baseUrl == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", TidServer::handle);
                server.start();
                baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        for (StatLogServer s : StatLogServer.values()) s.url = baseUrl;
        for (AuthRepository.SERVER s : AuthRepository.SERVER.values()) s.setHostUrl(baseUrl);
        AuthRepository.Companion.setServerUrl(baseUrl);
        return baseUrl;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/oidc/v20/authorize")) authorize(ex, q);
            else if (path.equals("/login")) login(ex, q);
            else if (path.equals("/oidc/v10/token")) token(ex, q);
            else if (path.startsWith("/oidc/v10/userinfo/clients/")) userInfo(ex, path.substring(27));
            else if (path.equals("/oidc/v10/logout")) logout(ex);
            else if (path.equals("/sdk/api/v10/sdk-error-log")) errorLog(ex, body);
            else resource(ex, path, new String(body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, error("server_error", String.valueOf(e)));
        }
    }

    /** Checks the request and sends the browser to the log-in page (302), which issues the code. */
    private static void authorize(HttpExchange ex, Map<String, String> q) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && bearer(ex) == null) {
            send(ex, 401, error("invalid_token", "the access token is not valid"));
            return;
        }
        // Only the presence of client_id and redirect_uri is checked, and any redirect_uri is
        // accepted, whereas an OIDC provider matches it against the redirect URIs registered for
        // that client.
        if (isBlank(q.get("client_id")) || isBlank(q.get("redirect_uri"))) {
            send(ex, 400, error("invalid_request", "client_id and redirect_uri are required"));
            return;
        }
        String id = UUID.randomUUID().toString();
        pending.put(id, q);
        redirect(ex, baseUrl + "/login?request_id=" + id);
    }

    /** The log-in page: signs the user in and redirects to redirect_uri with a fresh code. */
    private static void login(HttpExchange ex, Map<String, String> q) throws IOException {
        // A known request id is enough to get a code: no credentials are asked for, unlike a real
        // log-in page, which authenticates the user before redirecting back.
        Map<String, String> request = pending.remove(String.valueOf(q.get("request_id")));
        if (request == null) {
            send(ex, 400, error("invalid_request", "unknown request"));
            return;
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, request);
        String redirect = request.get("redirect_uri");
        redirect(ex, redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code);
    }

    private static void token(HttpExchange ex, Map<String, String> q) throws Exception {
        String grant = String.valueOf(q.get("grant_type"));
        String clientId = q.get("client_id");
        // A refresh token is used once; the new token keeps the scope that it was issued for.
        Map<String, String> issued = grant.equals("refresh_token") ? refreshTokens.remove(String.valueOf(q.get("refresh_token"))) : null;
        if (grant.equals("authorization_code")) {
            Map<String, String> request = codes.remove(String.valueOf(q.get("code")));
            String challenge = request == null ? null : request.get("code_challenge");
            String verifier = q.get("code_verifier");
            boolean pkceOk = challenge == null || (verifier != null && challenge.equals(s256(verifier)));
            if (request == null || !request.get("client_id").equals(clientId) || !pkceOk) {
                send(ex, 400, error("invalid_grant", "the code or code_verifier is not valid"));
                return;
            }
            issued = request;
        } else if (issued == null || !issued.get("client_id").equals(clientId)) {
            send(ex, 400, error("invalid_grant", "unsupported grant or unknown refresh_token"));
            return;
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        Map<String, String> tokenInfo = new HashMap<>();
        tokenInfo.put("client_id", clientId);
        tokenInfo.put("scope", String.valueOf(issued.get("scope")));
        tokenInfo.put("expires", String.valueOf(System.currentTimeMillis() + EXPIRES_IN * 1000));
        accessTokens.put(access, tokenInfo);
        refreshTokens.put(refresh, tokenInfo);
        JSONObject json = new JSONObject().put("access_token", access).put("refresh_token", refresh)
                .put("token_type", "Bearer").put("expires_in", EXPIRES_IN);
        if (grant.equals("authorization_code")) {
            JSONObject claims = new JSONObject().put("iss", baseUrl).put("sub", "user-" + clientId)
                    .put("aud", clientId).put("nonce", String.valueOf(issued.get("nonce"))).put("scope", String.valueOf(issued.get("scope")));
            json.put("id_token", b64("{\"alg\":\"none\"}") + "." + b64(claims.toString()) + ".");
        }
        send(ex, 200, json.toString());
    }

    private static void userInfo(HttpExchange ex, String clientId) throws Exception {
        Map<String, String> token = bearer(ex);
        if (token == null || !clientId.equals(token.get("client_id"))) {
            send(ex, 401, error("invalid_token", "the access token is not valid"));
            return;
        }
        send(ex, 200, new JSONObject().put("sub", "user-" + clientId).put("client_id", clientId)
                .put("scope", token.get("scope")).toString());
    }

    private static void logout(HttpExchange ex) throws Exception {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (bearer(ex) == null) {
            send(ex, 401, error("invalid_token", "the access token is not valid"));
            return;
        }
        accessTokens.remove(auth.substring(7));
        send(ex, 200, new JSONObject().put("result", "logged_out").toString());
    }

    private static void resource(HttpExchange ex, String path, String body) throws Exception {
        Map<String, String> token = bearer(ex);
        if (token == null) {
            send(ex, 401, error("invalid_token", "the access token is not valid"));
            return;
        }
        send(ex, 200, new JSONObject().put("path", path).put("method", ex.getRequestMethod())
                .put("body", body).put("client_id", token.get("client_id")).toString());
    }

    /** Accepts a gzip JSON batch that holds an errorList array. */
    private static void errorLog(HttpExchange ex, byte[] body) throws IOException {
        boolean ok;
        try {
            String json = new String(readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body))), StandardCharsets.UTF_8);
            ok = new JSONObject(json).getJSONArray("errorList").length() > 0;
            if (ok) errorLogs.add(json);
        } catch (Exception e) {
            ok = false;
        }
        send(ex, 200, "{\"success\":" + ok + "}");
    }

    private static Map<String, String> bearer(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        Map<String, String> token = accessTokens.get(auth.substring(7));
        if (token == null || Long.parseLong(token.get("expires")) < System.currentTimeMillis()) return null;
        return token;
    }

    private static String s256(String verifier) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
    }

    private static String b64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String error(String code, String description) {
        return "{\"error\":" + JSONObject.quote(code) + ",\"error_description\":" + JSONObject.quote(description) + "}";
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
