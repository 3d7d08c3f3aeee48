/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): the calls of
 * com.cymenia.api.HomeApiService (main screen tabs, user info, settings, location, say-hello, focus pictures).
 */
package apiserver;

import static apiserver.ApiServer.Kind.NEW;
import static apiserver.ApiServer.Kind.OLD;
import static apiserver.ApiServer.Kind.TEXT;
import static apiserver.LoginRoutes.num;
import static apiserver.LoginRoutes.str;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class HomeRoutes {

    /** user fields that are never sent back */
    private static final Set<String> PRIVATE_FIELDS = new HashSet<>(Arrays.asList(
            "id", "password", "wx_openid", "qq_openid", "device_id", "settings", "location"));

    /** how many goddesses the say-hello page offers at once */
    private static final int HELLO_PAGE = 9;

    private HomeRoutes() {
    }

    static void register(ApiServer server) {
        // two callers: updateSetting reads BaseNewRespBean, batchUpdateSettings (multipart) BaseRespBean: both key sets
        server.route("POST", "/v1/user/setting", OLD, true, req -> {
            String field = req.str("field");
            String value = req.str("value");
            JsonObject settings = settings(req.user);
            settings.add(field, scalar(value));
            for (Map.Entry<String, String> part : req.params.entrySet()) { // a batch: each part under its own name
                if (!part.getKey().equals("field") && !part.getKey().equals("value")) {
                    settings.add(part.getKey(), scalar(part.getValue()));
                }
            }
            if (!field.isEmpty() && req.user.has(field) && req.user.get(field).isJsonPrimitive()
                    && !PRIVATE_FIELDS.contains(field)) {
                req.user.add(field, scalar(value));
            }
            req.message = "Saved";
            return ApiServer.newEnvelope(200, req.message, settings.deepCopy());
        });

        ApiServer.Handler initIndex = req -> {
            JsonObject init = server.store().config("init").getAsJsonObject();
            if (req.user != null) {
                init.addProperty("autocall", num(req.user, "auto_call"));
                for (Map.Entry<String, JsonElement> e : settings(req.user).entrySet()) {
                    if (init.has(e.getKey())) {
                        init.add(e.getKey(), e.getValue());
                    }
                }
            }
            return init;
        };
        server.route("GET", "/v1/init/index", NEW, false, initIndex);
        server.route("GET", "/v1/init/refresh", NEW, false, initIndex);

        // MainPresenter parses the answer string: a room on air (not the user's own) comes back as
        // {"play_url", "record_id"} for the floating preview, else "ok".
        server.route("POST", "/v1/home/update-cur-location", TEXT, true, req -> {
            req.user.addProperty("location", req.str("location"));
            for (JsonObject room : server.store().where("live_rooms", "status", 1)) {
                if (num(room, "user_id") != req.userId()) {
                    JsonObject live = new JsonObject();
                    live.addProperty("play_url", str(room, "url"));
                    live.addProperty("record_id", String.valueOf(num(room, "id")));
                    return new JsonPrimitive(live.toString());
                }
            }
            return new JsonPrimitive("ok");
        });

        server.route("GET", "/v1/home/get-hello-goddess", NEW, true, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject u : server.store().where("users", "user_roles", 3)) {
                if (list.size() < HELLO_PAGE && u != req.user && !greeted(server.store(), req.userId(), num(u, "id"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", num(u, "id"));
                    item.addProperty("avator", str(u, "avatar"));
                    item.addProperty("nickname", str(u, "nickname"));
                    item.addProperty("online_status", num(u, "online_status"));
                    list.add(item);
                }
            }
            JsonObject bean = new JsonObject();
            bean.add("hello_goddess", list);
            return bean;
        });

        server.route("POST", "/v1/home/say-hello-goddess", OLD, true, req -> {
            int count = 0;
            for (String id : req.str("goddess").split("[^0-9]+")) {
                if (id.isEmpty()) {
                    continue;
                }
                JsonObject goddess = server.store().user(Integer.parseInt(id));
                if (goddess != null && num(goddess, "user_roles") == 3 && goddess != req.user
                        && !greeted(server.store(), req.userId(), num(goddess, "id"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("uid", req.userId());
                    row.addProperty("goddess_id", num(goddess, "id"));
                    row.addProperty("create_time", BaseRoutes.now());
                    server.store().insert("greetings", row);
                    ImDelivery.text(req.user, goddess, "Hello, nice to meet you");
                    count++;
                }
            }
            if (count == 0) {
                throw new ApiError(400, "Please choose whom to say hello to");
            }
            req.message = "Said hello to " + count;
            return null;
        });

        server.route("GET", "/v1/user/info", NEW, true, req -> userInfo(server.store(), req.user));

        server.route("GET", "/v1/movie/focus-list", NEW, true, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : server.store().where("focus_list", "category", req.integer("category", 0))) {
                list.add(row.deepCopy());
            }
            return list;
        });
    }

    private static JsonObject settings(JsonObject user) {
        if (!user.has("settings")) {
            user.add("settings", new JsonObject());
        }
        return user.getAsJsonObject("settings");
    }

    private static JsonPrimitive scalar(String value) {
        return value.matches("-?\\d{1,9}") ? new JsonPrimitive(Integer.parseInt(value)) : new JsonPrimitive(value);
    }

    private static boolean greeted(Store store, int uid, int goddessId) {
        for (JsonObject row : store.where("greetings", "uid", uid)) {
            if (num(row, "goddess_id") == goddessId) {
                return true;
            }
        }
        return false;
    }

    /** UserInfoIndexData: the user's own fields plus the counts of the follows and visits tables. */
    static JsonObject userInfo(Store store, JsonObject user) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (!PRIVATE_FIELDS.contains(e.getKey())) {
                o.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        int id = num(user, "id");
        o.addProperty("user_id", id);
        o.addProperty("fans_number_text", String.valueOf(store.where("follows", "to_uid", id).size()));
        o.addProperty("follow_number_text", String.valueOf(store.where("follows", "uid", id).size()));
        o.addProperty("visit_number_text", String.valueOf(store.where("visits", "to_uid", id).size()));
        o.addProperty("foot_number_text", String.valueOf(store.where("visits", "uid", id).size()));
        return o;
    }
}
