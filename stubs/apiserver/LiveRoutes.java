/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): the calls of
 * com.prilelia.livemodule.api.LiveRoomService (live tab: recommended rooms and banners, more rooms, the
 * server's appended tabs, an anchor's live status). Rooms are the "live_rooms" table (status 1 = on air),
 * each joined to its anchor in "users"; banners the "live_banners" table.
 */
package apiserver;

import static apiserver.ApiServer.Kind.NEW;
import static apiserver.ApiServer.Kind.OLD;
import static apiserver.LoginRoutes.num;
import static apiserver.LoginRoutes.str;

import apiserver.ApiServer.ApiError;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class LiveRoutes {

    /** rooms per page of a list */
    static final int PAGE = 6;
    /** rooms in the recommended block of one refresh */
    static final int RECOMMEND = 2;
    /** the appended tab id that lists the newest rooms */
    static final String NEW_TAB = "new";

    private LiveRoutes() {
    }

    static void register(ApiServer server) {
        server.route("GET", "/v1/live/recommend", NEW, false, req -> {
            List<JsonObject> recommended = new ArrayList<>();
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject room : onAir(server.store())) {
                (num(room, "recommend") == 1 ? recommended : others).add(room);
            }
            // each refresh moves the recommended block on by one room
            JsonArray recommend = new JsonArray();
            int shift = recommended.isEmpty() ? 0 : (int) ((Math.max(1, req.integer("refresh_count", 1)) - 1) % recommended.size());
            for (int i = 0; i < Math.min(RECOMMEND, recommended.size()); i++) {
                recommend.add(bean(server.store(), recommended.get((shift + i) % recommended.size())));
            }
            JsonArray banner = new JsonArray();
            for (JsonObject b : server.store().table("live_banners")) {
                banner.add(b.deepCopy());
            }
            JsonObject data = new JsonObject();
            data.add("recommend", recommend);
            data.add("banner", banner);
            data.add("list", page(server.store(), others, 1));
            return data;
        });

        server.route("GET", "/v1/live/recommend-more", NEW, false, req -> {
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject room : onAir(server.store())) {
                if (num(room, "recommend") != 1) {
                    others.add(room);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", page(server.store(), others, req.integer("page", 1)));
            return data;
        });

        server.route("GET", "/v1/live/append-list", OLD, false, req -> {
            String tab = req.str("tab_id");
            if (tab.isEmpty()) {
                throw new ApiError(400, "No such list");
            }
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject room : onAir(server.store())) {
                if (NEW_TAB.equals(tab) || contains(room.getAsJsonArray("append"), tab)) {
                    rooms.add(room);
                }
            }
            if (NEW_TAB.equals(tab)) {
                rooms.sort(Comparator.comparing((JsonObject r) -> str(r, "start_time")).reversed());
            }
            JsonObject bean = new JsonObject();
            bean.add("data", page(server.store(), rooms, req.integer("page", 1)));
            return bean;
        });

        server.route("GET", "/v1/live/anchor-status", NEW, false, req -> {
            for (JsonObject room : onAir(server.store())) {
                if (str(room, "user_id").equals(req.str("uid"))) {
                    JsonObject status = new JsonObject();
                    status.addProperty("record_id", String.valueOf(num(room, "id")));
                    return status;
                }
            }
            throw new ApiError(404, "The anchor is not live now");
        });
    }

    private static List<JsonObject> onAir(Store store) {
        return store.where("live_rooms", "status", 1);
    }

    private static boolean contains(JsonArray array, String value) {
        if (array == null) {
            return false;
        }
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray page(Store store, List<JsonObject> rooms, int page) {
        JsonArray list = new JsonArray();
        int from = (Math.max(1, page) - 1) * PAGE;
        for (int i = from; i < Math.min(rooms.size(), from + PAGE); i++) {
            list.add(bean(store, rooms.get(i)));
        }
        return list;
    }

    /** A room as the app's LiveInfoBean / LiveRoomInfoBean: the room's fields plus its anchor's. */
    private static JsonObject bean(Store store, JsonObject room) {
        JsonObject anchor = store.user(num(room, "user_id"));
        JsonObject b = new JsonObject();
        b.addProperty("record_id", num(room, "id"));
        b.addProperty("room_id", str(room, "room_id"));
        b.addProperty("user_id", str(room, "user_id"));
        b.addProperty("live_cover", str(room, "live_cover"));
        b.addProperty("url", str(room, "url"));
        b.addProperty("area", str(room, "area"));
        b.addProperty("online_num", String.valueOf(num(room, "online_num")));
        b.addProperty("pk_status", num(room, "pk_status"));
        b.addProperty("draw_status", num(room, "draw_status"));
        b.addProperty("mark_url", str(room, "mark_url"));
        b.addProperty("url_tab", str(room, "url_tab"));
        if (anchor != null) {
            b.addProperty("nickname", str(anchor, "nickname"));
            b.addProperty("avatar", str(anchor, "avatar"));
            b.addProperty("anchor_grade", String.valueOf(num(anchor, "anchor_grade")));
            b.addProperty("online_status", num(anchor, "online_status"));
            b.addProperty("goddess_status", num(anchor, "user_roles") == 3 ? 1 : 0);
        }
        return b;
    }
}
