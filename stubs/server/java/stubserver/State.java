package stubserver;

import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.pojo.TpleMessage;
import com.evletix.life.ehome.pojo.TplePointsHistory;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in server (stubs/server), not part of the app: its whole state, in memory, seeded from the
 * plain JSON file /ehome-seed.json on the class path (stubs/server/data/ehome-seed.json).
 * <p>
 * The seed is one JSON object of sections. "accounts", "login" and "settings" are read here; any
 * other section is a JSON array read on first use by {@link #list(String, Class)} into a live list
 * of the app's own classes (Gson, field names = JSON keys). Every "/files/…" path in the seed's
 * strings (alone or in an HTML src="…") becomes a URL of this server. {@link #reset()} goes back to the seed.
 * The server calls the services one at a time (synchronized on this object).
 */
public final class State {
    public static final String SEED = "/ehome-seed.json";
    /** Separator of the password proof the app sends: Base64(password + SEP + userName). */
    public static final String SEP = "#yuangongEjia#";

    public final Gson gson;
    private final String baseUrl;
    private JsonObject seed;
    private List<Account> accounts;
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, List<?>> lists = new HashMap<>();
    private int nextId = 1;

    public State(String baseUrl) {
        this.baseUrl = baseUrl;
        this.gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, ctx) -> parseDate(json))
                .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, ctx) ->
                        new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)))
                .create();
        reset();
    }

    /** Forgets everything that happened and reads the seed again (tokens end too). */
    public synchronized void reset() {
        try (InputStream in = State.class.getResourceAsStream(SEED)) {
            if (in == null) {
                throw new IllegalStateException(SEED + " is not on the class path");
            }
            seed = withUrls(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
        tokens.clear();
        lists.clear();
        nextId = 1;
        accounts = list("accounts", Account.class);
    }

    // ---------------------------------------------------------------- seed sections

    /** A JSON object section of the seed (empty when absent), e.g. "settings". */
    public JsonObject config(String section) {
        JsonElement e = seed.get(section);
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
    }

    /** An int of the "settings" section. */
    public int setting(String name, int otherwise) {
        JsonElement e = seed.has("settings") ? seed.getAsJsonObject("settings").get(name) : null;
        return e == null ? otherwise : e.getAsInt();
    }

    /**
     * The live list of a JSON array section read as type (empty when absent). The same list is
     * returned on every call, so adding to it or changing its items changes the state. One
     * section can be read as several types (each its own list), e.g. a list row and its details.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> list(String section, Class<T> type) {
        String key = section + "|" + type.getName();
        List<T> list = (List<T>) lists.get(key);
        if (list == null) {
            JsonElement e = seed.get(section);
            list = e == null ? new ArrayList<>()
                    : gson.fromJson(e, TypeToken.getParameterized(ArrayList.class, type).getType());
            lists.put(key, list);
        }
        return list;
    }

    /** A detached copy (what a reply may change, e.g. a per-user flag). */
    @SuppressWarnings("unchecked")
    public <T> T copy(T object) {
        return object == null ? null : (T) gson.fromJson(gson.toJson(object), object.getClass());
    }

    /** A new id, unique while the server runs. */
    public synchronized String newId() {
        return String.valueOf(900000 + nextId++);
    }

    /** This server's URL for a path such as "/files/a.png". */
    public String url(String path) {
        return baseUrl + path;
    }

    // ---------------------------------------------------------------- accounts and tokens

    public List<Account> accounts() {
        return accounts;
    }

    public Account account(String userName) {
        for (Account a : accounts) {
            if (a.userName.equals(userName)) {
                return a;
            }
        }
        return null;
    }

    public Account accountOf(TpleEmployee employee) {
        for (Account a : accounts) {
            if (a.employee == employee) {
                return a;
            }
        }
        return null;
    }

    /** The account whose token the request carries, or null (the reply is then 403). */
    public synchronized Account caller(ApiBaseRequest request) {
        return request == null || request.getToken() == null ? null : tokens.get(request.getToken());
    }

    public synchronized String newToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    public synchronized void endToken(String token) {
        tokens.remove(token);
    }

    public synchronized void endTokens(Account account) {
        tokens.values().removeIf(a -> a == account);
    }

    // ---------------------------------------------------------------- shared bookkeeping

    /**
     * Adds points (negative to spend) to the account and records the trade in the
     * "pointsHistory" section (tradeType 1 gain, 2 spending). Returns the new total.
     */
    public synchronized int addPoints(Account account, int points, String description) {
        TpleEmployee e = account.employee;
        int total = (e.getPoints() == null ? 0 : e.getPoints()) + points;
        e.setPoints(total);
        TplePointsHistory row = new TplePointsHistory();
        row.setPointsId(newId());
        row.setEmployee(e);
        row.setPoints(points);
        row.setTradeType(points >= 0 ? 1 : 2);
        row.setPointsAfterTrade(total);
        row.setTradeDescription(description);
        row.setTradeTime(new Date());
        list("pointsHistory", TplePointsHistory.class).add(0, row);
        return total;
    }

    /** A message of the "messages" section: for one user (userName) or for all (null). */
    public static class Message {
        /** The list it belongs to (GetMessageListRequest.messageType, "1".."5"). */
        public String messageType;
        public String userName;
        public TpleMessage message;
    }

    /** The messages the account may see, newest first. */
    public List<Message> messagesOf(Account account) {
        List<Message> mine = new ArrayList<>();
        for (Message m : list("messages", Message.class)) {
            if (m.userName == null || m.userName.equals(account.userName)) {
                mine.add(m);
            }
        }
        return mine;
    }

    /** Posts a new message (userName null = to everyone); it gets a messageId. */
    public synchronized void addMessage(String userName, String messageType, TpleMessage message) {
        Message m = new Message();
        m.userName = userName;
        m.messageType = messageType;
        m.message = message;
        message.setMessageId(newId());
        list("messages", Message.class).add(0, m);
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- seed reading helpers

    private JsonElement withUrls(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                o.add(f.getKey(), withUrls(f.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                a.add(withUrls(item));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            // a path of its own, or a link inside HTML (src="/files/…")
            return new JsonPrimitive(s.startsWith("/files/") ? url(s) : s.replace("\"/files/", "\"" + url("/files/")));
        }
        return e;
    }

    private static Date parseDate(JsonElement json) {
        if (json.getAsJsonPrimitive().isNumber()) {
            return new Date(json.getAsLong());
        }
        String s = json.getAsString();
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern).parse(s);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        throw new JsonParseException("not a date: " + s);
    }
}
