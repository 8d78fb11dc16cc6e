// Stand-in for the chat plugin's server: in process on 127.0.0.1, keeping channels, users, chats, messages, unread counts and settings.
package standin;

import com.dordavel.channel.plugin.android.global.Api;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One channel, booted with PLUGIN_KEY, with two managers on duty. Users are made at their first
 * boot and keep their chats; each chat keeps its messages and its unread and alert counts. A test
 * (or the start) adds a message from a manager with postMessage, and gets the push the server sends.
 */
public final class ChatServer {
    public static final String PLUGIN_KEY = "tdeal-plugin";
    public static final String CHANNEL_ID = "channel-1";
    /** The chats of a page of the user's chats. */
    public static final int PAGE_SIZE = 20;

    private static HttpServer server;
    private static String baseUrl;
    private static final Gson GSON = new Gson();
    private static long chatsMade;
    /** The one channel with its managers, and its lounge media accounts by type; set up at start. */
    private static JsonObject channel;
    private static JsonArray managers;
    private static final JsonObject loungeMedia = new JsonObject();

    private static final Map<String, UserState> usersByMember = new HashMap<>();
    private static final Map<String, UserState> usersBySession = new HashMap<>();
    /** Every marketing event received, as "type/id/event url". */
    public static final List<String> marketingEvents = new ArrayList<>();
    /** The page of each home request, in order. */
    public static final List<String> homePages = new ArrayList<>();
    /** Routes (as "GET app/home") whose next call answers with a server error; tests only. */
    private static final List<String> failing = new ArrayList<>();

    private static final class Chat {
        final String id;
        /** Its place in the order chats were made; a page's cursor is the last one's. */
        final long seq = ++chatsMade;
        final List<JsonObject> messages = new ArrayList<>();
        int unread;
        int alert;
        long updatedAt;

        Chat(String id) {
            this.id = id;
        }
    }

    private static final class UserState {
        final JsonObject user = new JsonObject();
        final Map<String, Chat> chats = new LinkedHashMap<>();
        String pushToken;
    }

    private ChatServer() {
    }

    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", ChatServer::handle);
            channel = channel();
            managers = managers();
            loungeMedia.add("instagram", GSON.toJsonTree(List.of(Map.of("username", "tdeal", "media", List.of(post(1), post(2), post(3))))));
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        Api.setServerUrl(baseUrl);
        return baseUrl;
    }

    /** The push token the member's device registered, or null. */
    public static synchronized String pushTokenOf(String memberId) {
        UserState state = usersByMember.get(memberId);
        return state == null ? null : state.pushToken;
    }

    /** The next call of the route (as "GET app/home") fails with a server error. */
    public static synchronized void failNext(String route) {
        failing.add(route);
    }

    /** The chat the member's home shows as its main chat. */
    public static synchronized void setMainChat(String memberId, String chatId) {
        userOf(memberId).user.addProperty("mainChatId", chatId);
    }

    /** Whether the member still has the chat. */
    public static synchronized boolean hasChat(String memberId, String chatId) {
        return usersByMember.get(memberId).chats.containsKey(chatId);
    }

    /** The member's unread count in a chat. */
    public static synchronized int unreadOf(String memberId, String chatId) {
        Chat chat = usersByMember.get(memberId).chats.get(chatId);
        return chat == null ? 0 : chat.unread;
    }

    /**
     * A manager writes to the member in a chat (made if new). Returns the push data the server
     * sends for it.
     */
    public static synchronized Map<String, String> postMessage(String memberId, String chatId, String text, boolean alert) {
        UserState state = userOf(memberId);
        Chat chat = state.chats.computeIfAbsent(chatId, Chat::new);
        JsonObject message = new JsonObject();
        message.addProperty("id", UUID.randomUUID().toString());
        message.addProperty("chatId", chatId);
        message.addProperty("personType", "manager");
        message.addProperty("personId", "manager-1");
        message.addProperty("plainText", text);
        message.addProperty("createdAt", System.currentTimeMillis());
        message.addProperty("alertLevel", alert ? "Alert" : "Silent");
        chat.messages.add(message);
        chat.unread++;
        if (alert) chat.alert++;
        chat.updatedAt = System.currentTimeMillis();
        Map<String, String> push = new HashMap<>();
        push.put("provider", "channel");
        push.put("name", "Mina");
        push.put("message", message.toString());
        return push;
    }

    private static UserState userOf(String memberId) {
        return usersByMember.computeIfAbsent(memberId, id -> {
            UserState state = new UserState();
            state.user.addProperty("id", "user-" + (usersByMember.size() + 1));
            state.user.addProperty("memberId", id);
            state.user.addProperty("language", "en");
            state.user.add("profile", new JsonObject());
            state.user.addProperty("unsubscribeTexting", false);
            state.user.addProperty("unsubscribeEmail", false);
            return state;
        });
    }

    private static JsonObject channel() {
        JsonObject channel = new JsonObject();
        channel.addProperty("id", CHANNEL_ID);
        channel.addProperty("name", "Tdeal Help");
        channel.addProperty("color", "#1E56A0");
        channel.addProperty("inOperation", true);
        channel.addProperty("expectedResponseDelay", "instant");
        channel.addProperty("avgReplyTime", 120000L);
        channel.addProperty("welcomeMessage", "Hello! How can we help?");
        channel.addProperty("homepageUrl", "https://example.com/");
        channel.addProperty("phoneNumber", "+8215880000");
        channel.add("appMessengers", GSON.toJsonTree(List.of("line", "telegram", "viber")));
        return channel;
    }

    private static Map<String, String> post(int number) {
        return Map.of("id", "post-" + number, "thumbnailUrl", "https://example.com/p/" + number + ".jpg", "permalink", "https://example.com/p/" + number);
    }

    private static JsonArray managers() {
        JsonArray managers = new JsonArray();
        String[][] people = {{"manager-1", "Mina"}, {"manager-2", "Joon"}};
        for (String[] person : people) {
            JsonObject manager = new JsonObject();
            manager.addProperty("id", person[0]);
            manager.addProperty("name", person[1]);
            manager.addProperty("lastSeenAt", System.currentTimeMillis());
            managers.add(manager);
        }
        return managers;
    }

    /** The user with its unread and alert counts summed over its chats. */
    private static JsonObject userJson(UserState state) {
        int unread = 0;
        int alert = 0;
        for (Chat chat : state.chats.values()) {
            unread += chat.unread;
            alert += chat.alert;
        }
        state.user.addProperty("unread", unread);
        state.user.addProperty("alert", alert);
        return state.user;
    }

    private static JsonObject chatsJson(Iterable<Chat> chats) {
        JsonArray userChats = new JsonArray();
        JsonArray sessions = new JsonArray();
        JsonArray messages = new JsonArray();
        for (Chat chat : chats) {
            JsonObject userChat = new JsonObject();
            userChat.addProperty("id", chat.id);
            userChat.addProperty("updatedAt", chat.updatedAt);
            userChats.add(userChat);
            JsonObject session = new JsonObject();
            session.addProperty("chatId", chat.id);
            session.addProperty("unread", chat.unread);
            session.addProperty("alert", chat.alert);
            sessions.add(session);
            if (!chat.messages.isEmpty()) messages.add(chat.messages.get(chat.messages.size() - 1));
        }
        JsonObject result = new JsonObject();
        result.add("userChats", userChats);
        result.add("sessions", sessions);
        result.add("messages", messages);
        result.add("managers", managers);
        result.add("bots", new JsonArray());
        return result;
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonElement body = "GET".equals(method) || "DELETE".equals(method) ? null
                : JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        if (path.length == 4 && "plugins".equals(path[1]) && "boot".equals(path[3])) {
            if (!PLUGIN_KEY.equals(path[2])) {
                reply(exchange, 401, error("Unknown plugin key"));
                return;
            }
            String memberId = body.getAsJsonObject().get("memberId").getAsString();
            UserState state = userOf(memberId.isEmpty() ? UUID.randomUUID().toString() : memberId);
            String session = UUID.randomUUID().toString();
            usersBySession.put(session, state);
            JsonObject result = new JsonObject();
            result.addProperty("session", session);
            result.add("channel", channel);
            result.add("user", userJson(state));
            result.add("managers", managers);
            JsonArray operatorIds = new JsonArray();
            operatorIds.add("manager-1");
            operatorIds.add("manager-2");
            result.add("operatorIds", operatorIds);
            reply(exchange, 200, result);
            return;
        }
        UserState state = usersBySession.get(exchange.getRequestHeaders().getFirst("x-session"));
        if (state == null) {
            reply(exchange, 401, error("Not booted"));
            return;
        }
        String route = method + " " + String.join("/", path).replaceAll("user-chats/(?!read-all)[^/]+", "user-chats/{chat}")
                .replaceAll("channels/[^/]+", "channels/{channel}").replaceAll("app-messengers/[^/]+", "app-messengers/{name}")
                .replaceAll("marketing/.*", "marketing");
        if (failing.remove(route)) {
            reply(exchange, 500, error("Server error"));
            return;
        }
        switch (route) {
            case "PUT app/users/me/push-token":
                state.pushToken = body.getAsJsonObject().get("token").getAsString();
                reply(exchange, 200, new JsonObject());
                return;
            case "PATCH app/users/me":
                for (Map.Entry<String, JsonElement> field : body.getAsJsonObject().entrySet()) {
                    state.user.add(field.getKey(), field.getValue());
                }
                reply(exchange, 200, userJson(state));
                return;
            case "GET app/home": {
                homePages.add(query.get("page"));
                JsonObject home = chatsJson(state.chats.values());
                home.add("loungeMediaTypes", GSON.toJsonTree(loungeMedia.keySet()));
                reply(exchange, 200, home);
                return;
            }
            case "GET app/user-chats": {
                // At most a page of chats made after the cursor, and the next cursor while more remain.
                long since = query.containsKey("since") ? Long.parseLong(query.get("since")) : 0;
                List<Chat> page = new ArrayList<>();
                boolean more = false;
                for (Chat chat : state.chats.values()) {
                    if (chat.seq <= since) continue;
                    if (page.size() == PAGE_SIZE) {
                        more = true;
                        break;
                    }
                    page.add(chat);
                }
                JsonObject result = chatsJson(page);
                if (more) result.addProperty("next", String.valueOf(page.get(page.size() - 1).seq));
                reply(exchange, 200, result);
                return;
            }
            case "GET app/channels/{channel}/lounge-media": {
                // The channel's accounts of the media types asked for.
                JsonObject result = new JsonObject();
                for (String type : query.getOrDefault("types", "").split(",")) {
                    if (loungeMedia.has(type)) result.add(type, loungeMedia.get(type));
                }
                reply(exchange, 200, result);
                return;
            }
            case "GET app/app-messengers/{name}/connect": {
                JsonObject uri = new JsonObject();
                uri.addProperty("uri", "https://example.com/connect/" + path[2] + "?user=" + state.user.get("id").getAsString());
                reply(exchange, 200, uri);
                return;
            }
            case "PUT app/user-chats/read-all": {
                for (Chat chat : state.chats.values()) {
                    chat.unread = 0;
                    chat.alert = 0;
                }
                // The user, and the sessions read.
                JsonObject result = new JsonObject();
                result.add("user", userJson(state));
                result.add("sessions", chatsJson(state.chats.values()).get("sessions"));
                reply(exchange, 200, result);
                return;
            }
            case "PUT app/user-chats/{chat}/read":
            case "DELETE app/user-chats/{chat}": {
                Chat chat = "DELETE".equals(method) ? state.chats.remove(path[2]) : state.chats.get(path[2]);
                if (chat == null) {
                    reply(exchange, 404, error("No such chat"));
                    return;
                }
                chat.unread = 0;
                chat.alert = 0;
                if ("DELETE".equals(method) && state.user.has("mainChatId") && chat.id.equals(state.user.get("mainChatId").getAsString())) {
                    state.user.remove("mainChatId");
                }
                reply(exchange, 200, userJson(state));
                return;
            }
            case "GET app/languages": {
                JsonArray languages = new JsonArray();
                String[][] names = {{"en", "English"}, {"ko", "한국어"}, {"ja", "日本語"}};
                for (String[] name : names) {
                    JsonObject language = new JsonObject();
                    language.addProperty("code", name[0]);
                    language.addProperty("localizedName", name[1]);
                    languages.add(language);
                }
                reply(exchange, 200, languages);
                return;
            }
            case "GET app/channels/{channel}/follow-up-schemas": {
                JsonObject result = new JsonObject();
                result.add("profileSchemas", GSON.toJsonTree(List.of(Map.of("key", "name"), Map.of("key", "email"), Map.of("key", "mobileNumber"))));
                reply(exchange, 200, result);
                return;
            }
            case "POST app/marketing":
                marketingEvents.add(path[2] + "/" + path[3] + "/" + path[4] + " " + query.get("url"));
                reply(exchange, 200, new JsonObject());
                return;
            default:
                reply(exchange, 404, error("No such call: " + route));
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            // A repeated name (as a list query) keeps all its values, joined by commas.
            query.merge(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "", (a, b) -> a + "," + b);
        }
        return query;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    private static void reply(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
