/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): the one in-memory store.
 * Tables of JSON records (seeded from /apiserver/seed.json: every array there is a table, every object a config
 * entry; "{base}" in a string becomes the server's address), login sessions, issued SMS codes and uploads.
 * All access happens under the store's monitor (ApiServer answers one request at a time on it).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** A login: the token the app sends in the `token` header, its authorization string and IM credentials. */
    public static final class Session {
        public final String token;
        public final int userId;
        public final String authorization;
        public final String imToken;

        Session(String token, int userId, String authorization, String imToken) {
            this.token = token;
            this.userId = userId;
            this.authorization = authorization;
            this.imToken = imToken;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> nextIds = new HashMap<>();
    private final Map<String, JsonElement> config = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<Integer, String> imTokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastIssuedSms = new HashMap<>();
    private final Map<String, String> oneTimeTokens = new HashMap<>();
    private final Map<String, ApiServer.Upload> uploads = new HashMap<>();
    private final String base;

    Store(String baseUrl) throws IOException {
        this.base = baseUrl.replaceAll("/$", "");
        try (InputStream in = Store.class.getResourceAsStream("/apiserver/seed.json")) {
            if (in == null) {
                throw new IOException("seed file /apiserver/seed.json is not on the class path");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            JsonObject seed = fillBase(JsonParser.parseReader(reader)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        insert(e.getKey(), row.getAsJsonObject());
                    }
                } else {
                    config.put(e.getKey(), e.getValue());
                }
            }
        }
    }

    private JsonElement fillBase(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(e.getAsString().replace("{base}", base));
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(fillBase(x));
            }
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                o.add(x.getKey(), fillBase(x.getValue()));
            }
            return o;
        }
        return e;
    }

    // ---- tables ----------------------------------------------------------------------------------------------

    /** The live list of a table's records (created empty on first use). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a record; gives it the next "id" of its table unless it has one. */
    public synchronized JsonObject insert(String tableName, JsonObject row) {
        int next = nextIds.getOrDefault(tableName, 1);
        if (!row.has("id")) {
            row.addProperty("id", next);
        }
        nextIds.put(tableName, Math.max(next, row.get("id").getAsInt() + 1));
        table(tableName).add(row);
        return row;
    }

    public synchronized JsonObject byId(String tableName, int id) {
        for (JsonObject row : table(tableName)) {
            if (row.get("id").getAsInt() == id) {
                return row;
            }
        }
        return null;
    }

    /** Records whose field, read as a string, equals value. */
    public synchronized List<JsonObject> where(String tableName, String field, Object value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(tableName)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(String.valueOf(value))) {
                found.add(row);
            }
        }
        return found;
    }

    public synchronized boolean remove(String tableName, JsonObject row) {
        return table(tableName).remove(row);
    }

    /** A copy of a config entry of the seed (an object or value that is not a table), or null. */
    public synchronized JsonElement config(String key) {
        JsonElement e = config.get(key);
        return e == null ? null : e.deepCopy();
    }

    // ---- users and sessions ----------------------------------------------------------------------------------

    public synchronized JsonObject user(int id) {
        return byId("users", id);
    }

    public synchronized JsonObject userByToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null ? null : user(s.userId);
    }

    public synchronized Session session(String token) {
        return sessions.get(token);
    }

    /** Logs a user in: a new access token and authorization string; the user's IM token, issued to the IM once. */
    public synchronized Session login(JsonObject user) {
        String imToken = imTokens.get(user.get("id").getAsInt());
        if (imToken == null) {
            imToken = randomHex(16);
            imTokens.put(user.get("id").getAsInt(), imToken);
            ImDelivery.account(user, imToken);
        }
        Session s = new Session(randomHex(16), user.get("id").getAsInt(), "Bearer " + randomHex(12), imToken);
        sessions.put(s.token, s);
        return s;
    }

    /** Finds the first user whose field equals value, or creates one with the given fields (defaults from the seed's "new_user"). */
    public synchronized JsonObject findOrCreateUser(String field, String value, JsonObject fields) {
        List<JsonObject> found = where("users", field, value);
        if (!found.isEmpty()) {
            return found.get(0);
        }
        JsonElement defaults = config("new_user");
        JsonObject user = defaults != null && defaults.isJsonObject() ? defaults.getAsJsonObject() : new JsonObject();
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            user.add(e.getKey(), e.getValue());
        }
        user.addProperty(field, value);
        insert("users", user);
        if (!user.has("nickname") || user.get("nickname").getAsString().isEmpty()) {
            user.addProperty("nickname", "user" + user.get("id").getAsInt());
        }
        return user;
    }

    // ---- one-time codes --------------------------------------------------------------------------------------

    /** Issues a new 6-digit SMS code for a phone and keeps it as the phone's current code. */
    public synchronized String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        lastIssuedSms.put(phone, code);
        return code;
    }

    /** The last code issued for a phone, used up or not (null if none). */
    public synchronized String lastSmsCode(String phone) {
        return lastIssuedSms.get(phone);
    }

    /** True (and the code used up) if code is the current code of phone. */
    public synchronized boolean useSmsCode(String phone, String code) {
        if (code != null && !code.isEmpty() && code.equals(smsCodes.get(phone))) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    /** The phone whose current code this is, or null. */
    public synchronized String phoneOfSmsCode(String code) {
        for (Map.Entry<String, String> e : smsCodes.entrySet()) {
            if (e.getValue().equals(code)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** A token that stands for something (a device, an account) until it is read back. */
    public synchronized String issueToken(String standsFor) {
        String t = randomHex(12);
        oneTimeTokens.put(t, standsFor);
        return t;
    }

    public synchronized String tokenValue(String token) {
        return token == null ? null : oneTimeTokens.get(token);
    }

    // ---- uploads ---------------------------------------------------------------------------------------------

    /** Keeps an uploaded file (also as a record of table "uploads") and returns the URL it is served at. */
    public synchronized String saveUpload(ApiServer.Upload up, int userId, String purpose) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", userId);
        row.addProperty("purpose", purpose);
        row.addProperty("filename", up.filename);
        row.addProperty("size", up.bytes.length);
        insert("uploads", row);
        String id = row.get("id").getAsString();
        uploads.put(id, up);
        String url = base + "/files/" + id + "/" + up.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        row.addProperty("url", url);
        return url;
    }

    public synchronized ApiServer.Upload upload(String id) {
        return uploads.get(id);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
