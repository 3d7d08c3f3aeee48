/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): the calls, games, tasks, wishes, welfare, recharge-task and thank-you calls of com.zenrivio.agora.
 */
package apiserver;

import static apiserver.ApiServer.Kind.NEW;
import static apiserver.LoginRoutes.num;
import static apiserver.LoginRoutes.str;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class CallAndGameRoutes {

    private CallAndGameRoutes() {
    }

    static void register(ApiServer server) {
        // ---- anchor wish (lottery draw): AnchorWishRecordInfo ----
        server.route("GET", "/v1/live-lottery/main-info", NEW, true, req -> {
            List<JsonObject> saved = server.store().where("wishes", "uid", req.userId());
            return saved.isEmpty() ? new JsonObject() : wishRecord(server.store(), saved.get(saved.size() - 1));
        });

        // Join way and scope are needed; a chosen prize must be one of the options and needs a count.
        server.route("POST", "/v1/live-lottery/set-draw", NEW, true, req -> {
            if (req.str("join_type").isEmpty() || req.str("scope").isEmpty()) {
                throw new ApiError(400, "Please set how to join and who may join");
            }
            JsonObject prize = option(server.store(), "1", req.str("prize_id"));
            if (!req.str("prize_id").isEmpty() && (prize == null || req.integer("prize_num", 0) <= 0)) {
                throw new ApiError(400, "Please choose a prize and its count");
            }
            JsonObject wish = new JsonObject();
            wish.addProperty("uid", req.userId());
            for (String key : new String[]{"prize_id", "prize_num", "scope", "join_type", "join_gift_id", "open_gift_num",
                    "delay_time", "join_second_gift_id"}) {
                wish.addProperty(key, req.str(key));
            }
            server.store().insert("wishes", wish);
            req.message = "Wish submitted";
            return null;
        });

        // ---- welfare chest: GiftBagBean; each user opens it once, the prizes go to the backpack ----
        server.route("POST", "/v1/gift-bag/draw", NEW, true, req -> {
            for (JsonObject opened : server.store().where("gift_bags", "uid", req.userId())) {
                if (num(opened, "type") == req.integer("type", 0)) {
                    throw new ApiError(400, "The chest was already opened");
                }
            }
            JsonObject opened = new JsonObject();
            opened.addProperty("uid", req.userId());
            opened.addProperty("type", req.integer("type", 0));
            server.store().insert("gift_bags", opened);
            JsonArray prizes = new JsonArray();
            for (JsonElement e : games(server.store()).getAsJsonArray("gift_bag")) {
                JsonObject prize = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("uid", req.userId());
                item.addProperty("gift_id", num(prize, "gift_id"));
                item.addProperty("gift_name", str(prize, "title"));
                item.addProperty("num", num(prize, "num"));
                server.store().insert("backpack", item);
                prizes.add(prize.deepCopy());
            }
            JsonObject o = new JsonObject();
            o.add("prize_list", prizes);
            return o;
        });
    }

    private static JsonObject games(Store store) {
        return store.config("calls_and_games").getAsJsonObject();
    }

    /** One option of a wish setting (type "1" prizes, "2" gifts, "3" join ways, "4" scopes, "5" delays). */
    private static JsonObject option(Store store, String type, String id) {
        JsonElement options = store.config("agora").getAsJsonObject().getAsJsonObject("wish_options").get(type);
        for (JsonElement e : options.getAsJsonArray()) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A saved wish with the names the settings screen shows. */
    private static JsonObject wishRecord(Store store, JsonObject wish) {
        JsonObject o = wish.deepCopy();
        o.remove("uid");
        o.remove("id");
        JsonObject prize = option(store, "1", str(wish, "prize_id"));
        o.addProperty("prize_name", prize == null ? "" : str(prize, "name"));
        o.addProperty("coin", prize == null ? "" : str(prize, "coin"));
        JsonObject way = option(store, "3", str(wish, "join_type"));
        o.addProperty("join_type_name", way == null ? "" : str(way, "name"));
        JsonObject gift = option(store, "2", str(wish, "join_gift_id"));
        o.addProperty("gift_name", gift == null ? "" : str(gift, "name"));
        o.addProperty("join_gift_type", gift == null ? "" : str(gift, "gift_type"));
        JsonObject second = option(store, "6", str(wish, "join_second_gift_id"));
        o.addProperty("second_gift_name", second == null ? "" : str(second, "name"));
        JsonObject scope = option(store, "4", str(wish, "scope"));
        o.addProperty("scope_name", scope == null ? "" : str(scope, "name"));
        o.addProperty("delay_time_hour", str(wish, "delay_time"));
        o.addProperty("delay_time_unit", "minutes");
        return o;
    }
}
