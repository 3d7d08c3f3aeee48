/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): the calls of
 * com.lanvalia.makefriend.api.HomeService (make-friends home: recommend / new users, banners, the server's appended
 * position lists, following feed, quick match, search, footprints). /v1/dynamic/praise, /v1/dynamic/cancel-praise and
 * /v1/home-page/follow are served by DiscoverRoutes and reused as they are.
 * Users are the "users" table (user_roles 3 = goddess/anchor), follows the "follows" table (uid -> to_uid), footprints
 * the "visits" table (uid visited to_uid), banners "home_banners", appended lists "simple_positions" (user_ids),
 * quick matches the "matches" table, rooms on air the "live_rooms" table (status 1).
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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class MakeFriendRoutes {

    /** how many anchors the following feed recommends at once (one "change batch") */
    private static final int RECOMMEND_BATCH = 4;
    /** how many users the search page's recommendation and rank show */
    private static final int SEARCH_RECOMMEND = 4;
    private static final int RANK_SIZE = 3;

    private MakeFriendRoutes() {
    }

    static void register(ApiServer server) {
        server.route("GET", "/v1/home/recommend-lists", NEW, true, req -> {
            Store store = server.store();
            List<JsonObject> goddesses = others(store, req, true);
            goddesses.sort(Comparator.comparingInt((JsonObject u) -> onlineStatus(store, u) == 2 ? 1 : 0)
                    .thenComparing(Comparator.comparingInt((JsonObject u) -> num(u, "anchor_grade")).reversed()));
            return userList(store, req, ApiServer.page(goddesses, req));
        });

        server.route("GET", "/v1/home/new-lists", NEW, true, req -> {
            Store store = server.store();
            List<JsonObject> users = others(store, req, false);
            users.sort(Comparator.comparingInt((JsonObject u) -> num(u, "id")).reversed());
            return userList(store, req, ApiServer.page(users, req));
        });

        server.route("GET", "/v1/home/focus-lists", NEW, true, req -> {
            Store store = server.store();
            JsonArray list = new JsonArray();
            for (JsonObject b : store.table("home_banners")) {
                list.add(b.deepCopy());
            }
            JsonObject bean = new JsonObject();
            bean.add("focus_lists", list);
            return bean;
        });

        server.route("GET", "/v1/simple-position/data-list", NEW, true,
                req -> userList(server.store(), req, ApiServer.page(positionUsers(server.store(), req.integer("pid", 0)), req)));

        server.route("GET", "/v1/simple-position/pick-list", NEW, true,
                req -> userList(server.store(), req, positionUsers(server.store(), req.integer("pid", 0))));

        server.route("GET", "/v1/follow/main", NEW, true, req -> {
            Store store = server.store();
            List<JsonObject> followed = followed(store, req.userId());
            JsonArray follows = new JsonArray();
            List<JsonObject> dynamics = new ArrayList<>();
            for (JsonObject u : followed) {
                follows.add(liveInfo(store, u));
                dynamics.addAll(store.where("dynamics", "uid", num(u, "id")));
            }
            dynamics.sort(Comparator.comparing((JsonObject d) -> str(d, "pub_time")).reversed());
            JsonArray dynamicList = new JsonArray();
            for (JsonObject d : ApiServer.page(dynamics, req)) {
                dynamicList.add(DiscoverRoutes.dynamic(store, d, req.user));
            }
            JsonObject bean = new JsonObject();
            bean.add("follow_lists", follows);
            bean.add("dynamic_list", dynamicList);
            bean.add("recommand_list", followed.isEmpty() ? recommendBatch(store, req, 1) : new JsonArray());
            return bean;
        });

        server.route("GET", "/v1/follow/recommend-lists", NEW, true, req -> {
            Store store = server.store();
            JsonObject bean = new JsonObject();
            bean.add("lists", recommendBatch(store, req, Math.max(1, req.integer("page", 1))));
            return bean;
        });

        server.route("GET", "/v1/home/search", NEW, true, req -> {
            Store store = server.store();
            String name = req.str("name").trim();
            List<JsonObject> found = new ArrayList<>();
            if (!name.isEmpty()) {
                for (JsonObject u : others(store, req, false)) {
                    if (String.valueOf(num(u, "id")).equals(name) || contains(str(u, "nickname"), name)) {
                        found.add(u);
                    }
                }
            }
            return searchResult(store, ApiServer.page(found, req));
        });

        server.route("GET", "/v1/user/follow-list", NEW, true, req -> {
            Store store = server.store();
            String name = req.str("nickname").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : followed(store, req.userId())) {
                if (name.isEmpty() || contains(str(u, "nickname"), name)) {
                    found.add(u);
                }
            }
            // two callers: make friends reads search_lists (GetSearchDataRespBean); the user module's follow list
            // reads user_lists and recommend_lists (GetUserItemDataResp), a batch per page ("change batch")
            JsonObject bean = searchResult(store, ApiServer.page(found, req));
            JsonArray users = new JsonArray();
            for (JsonElement item : bean.getAsJsonArray("search_lists")) {
                JsonObject row = item.getAsJsonObject().deepCopy();
                row.addProperty("user_id", str(row, "user_id"));
                row.addProperty("record_id", String.valueOf(num(row, "live_record_id")));
                users.add(row);
            }
            bean.add("user_lists", users);
            bean.add("recommend_lists", recommendBatch(store, req, Math.max(1, req.integer("page", 1))));
            return bean;
        });

        server.route("POST", "/v1/home/search-recommend", NEW, true, req -> {
            Store store = server.store();
            // footprints: the users this user visited, latest first
            List<JsonObject> visits = new ArrayList<>(store.where("visits", "uid", req.userId()));
            visits.sort(Comparator.comparing((JsonObject v) -> str(v, "create_time"))
                    .thenComparingInt(v -> num(v, "id")).reversed());
            JsonArray foot = new JsonArray();
            List<Integer> seen = new ArrayList<>();
            for (JsonObject v : visits) {
                JsonObject u = store.user(num(v, "to_uid"));
                if (u != null && !seen.contains(num(u, "id"))) {
                    seen.add(num(u, "id"));
                    foot.add(liveInfo(store, u));
                }
            }
            // recommendation: type 2 = anchors on air, otherwise goddesses to call (online first)
            List<JsonObject> goddesses = others(store, req, true);
            JsonArray recommend = new JsonArray();
            for (JsonObject u : goddesses) {
                boolean live = liveRoom(store, num(u, "id")) != null;
                if (recommend.size() < SEARCH_RECOMMEND && (req.integer("recommend_type", 1) == 2 ? live : onlineStatus(store, u) != 2)) {
                    recommend.add(liveInfo(store, u));
                }
            }
            // rank: the goddesses with the highest income
            goddesses.sort(Comparator.comparingInt((JsonObject u) -> num(u, "income")).reversed());
            JsonArray rank = new JsonArray();
            for (JsonObject u : goddesses.subList(0, Math.min(RANK_SIZE, goddesses.size()))) {
                rank.add(liveInfo(store, u));
            }
            JsonObject bean = new JsonObject();
            bean.add("foot", foot);
            bean.add("recommend", recommend);
            bean.add("rank", rank);
            bean.addProperty("rank_url", server.baseUrl() + "/web/rank.html");
            return bean;
        });

        server.route("POST", "/v1/user/delete-foot", NEW, true, req -> {
            Store store = server.store();
            int fid = req.integer("fid", 0);
            int removed = 0;
            for (JsonObject v : new ArrayList<>(store.where("visits", "uid", req.userId()))) {
                if (fid == 0 || num(v, "id") == fid) {
                    store.remove("visits", v);
                    removed++;
                }
            }
            if (fid != 0 && removed == 0) {
                throw new ApiError(404, "The footprint no longer exists");
            }
            req.message = "Footprints cleared";
            return null;
        });

        server.route("GET", "/v1/home/do-match", NEW, true, req -> {
            Store store = server.store();
            List<JsonObject> free = new ArrayList<>();
            for (JsonObject u : others(store, req, true)) {
                if (num(u, "online_status") == 1) {
                    free.add(u);
                }
            }
            if (free.isEmpty()) {
                throw new ApiError(400, "No goddess is free right now, try again later");
            }
            free.sort(Comparator.comparingInt((JsonObject u) -> num(u, "id")));
            int times = store.where("matches", "uid", req.userId()).size();
            JsonObject g = free.get(times % free.size());
            JsonObject row = new JsonObject();
            row.addProperty("uid", req.userId());
            row.addProperty("goddess_id", num(g, "id"));
            row.addProperty("create_time", BaseRoutes.now());
            store.insert("matches", row);

            JsonObject bean = new JsonObject();
            bean.addProperty("id", num(g, "id"));
            bean.addProperty("nickname", str(g, "nickname"));
            bean.addProperty("avatar", str(g, "avatar"));
            bean.addProperty("age", str(g, "age"));
            bean.addProperty("profession_tags", str(g, "profession_tags"));
            bean.addProperty("province", str(g, "province"));
            bean.addProperty("city", str(g, "city"));
            bean.addProperty("yunxin_accid", "im" + num(g, "id"));
            bean.addProperty("times", times + 1);
            bean.add("tags", tags(g));
            return bean;
        });

        server.route("POST", "/v1/live/anchor-recommend", NEW, true, req -> {
            Store store = server.store();
            JsonObject room = liveRoom(store, req.integer("uid", 0));
            JsonObject bean = new JsonObject();
            bean.addProperty("record_id", room == null ? "" : String.valueOf(num(room, "id")));
            return bean;
        });
    }

    /** Every user but the caller; only goddesses (user_roles 3) when asked. */
    private static List<JsonObject> others(Store store, Req req, boolean goddessesOnly) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : store.table("users")) {
            if (u != req.user && (!goddessesOnly || num(u, "user_roles") == 3)) {
                list.add(u);
            }
        }
        return list;
    }

    private static List<JsonObject> followed(Store store, int uid) {
        List<JsonObject> rows = new ArrayList<>(store.where("follows", "uid", uid));
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "create_time")).reversed());
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject u = store.user(num(r, "to_uid"));
            if (u != null) {
                users.add(u);
            }
        }
        return users;
    }

    /** A batch of goddesses the caller doesn't follow; each next page is the next batch, round the list. */
    private static JsonArray recommendBatch(Store store, Req req, int page) {
        List<JsonObject> candidates = new ArrayList<>();
        List<JsonObject> followed = followed(store, req.userId());
        for (JsonObject u : others(store, req, true)) {
            if (!followed.contains(u)) {
                candidates.add(u);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(RECOMMEND_BATCH, candidates.size()); i++) {
            list.add(liveInfo(store, candidates.get(((page - 1) * RECOMMEND_BATCH + i) % candidates.size())));
        }
        return list;
    }

    private static List<JsonObject> positionUsers(Store store, int pid) {
        JsonObject position = store.byId("simple_positions", pid);
        if (position == null) {
            throw new ApiError(404, "This list no longer exists");
        }
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement id : position.getAsJsonArray("user_ids")) {
            JsonObject u = store.user(id.getAsInt());
            if (u != null) {
                users.add(u);
            }
        }
        return users;
    }

    /** GetRecommendUserListRespBean / GetNewUserListRespBean: the viewer's level and role, and the rows. */
    private static JsonObject userList(Store store, Req req, List<JsonObject> users) {
        JsonArray lists = new JsonArray();
        for (JsonObject u : users) {
            lists.add(userItem(store, u));
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("vip_level", num(req.user, "vip_level"));
        bean.addProperty("user_roles", num(req.user, "user_roles"));
        bean.add("lists", lists);
        return bean;
    }

    /** One row of the home lists: video price by anchor grade, the Mizu (member) price 20% off. */
    private static JsonObject userItem(Store store, JsonObject u) {
        boolean goddess = num(u, "user_roles") == 3;
        int price = goddess ? 20 + 10 * num(u, "anchor_grade") : 0;
        JsonObject o = new JsonObject();
        o.addProperty("user_id", num(u, "id"));
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("price", price);
        o.addProperty("video_price", price);
        o.addProperty("price_text", price + "/min");
        o.addProperty("rice_price", String.valueOf(price * 8 / 10));
        o.addProperty("rice_price_text", price * 8 / 10 + "/min");
        o.addProperty("star", num(u, "user_grade"));
        o.addProperty("star_rating", Math.min(6, num(u, "user_grade")));
        o.addProperty("goddess_status", goddess ? 1 : 0);
        o.addProperty("online_status", onlineStatus(store, u));
        o.addProperty("per_sign", str(u, "per_sign"));
        o.addProperty("profession_tags", str(u, "profession_tags"));
        o.add("my_tags", tags(u));
        o.addProperty("call_bg_status", str(u, "call_video").isEmpty() ? 0 : 1);
        o.addProperty("call_images", str(u, "avatar"));
        o.addProperty("call_video", str(u, "call_video"));
        return o;
    }

    /** GetSearchDataRespBean: the matches under search_lists. */
    private static JsonObject searchResult(Store store, List<JsonObject> users) {
        JsonArray list = new JsonArray();
        for (JsonObject u : users) {
            JsonObject room = liveRoom(store, num(u, "id"));
            JsonObject o = new JsonObject();
            o.addProperty("user_id", num(u, "id"));
            o.addProperty("nickname", str(u, "nickname"));
            o.addProperty("avatar", str(u, "avatar"));
            o.addProperty("profession_tags", str(u, "profession_tags"));
            o.addProperty("online_status", onlineStatus(store, u));
            o.addProperty("gender", num(u, "gender"));
            o.addProperty("age", num(u, "age"));
            o.addProperty("per_sign", str(u, "per_sign"));
            o.addProperty("live_record_id", room == null ? 0 : num(room, "id"));
            list.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.add("search_lists", list);
        return bean;
    }

    /** LiveInfoBean of a user: the live room's fields while on air. */
    private static JsonObject liveInfo(Store store, JsonObject u) {
        JsonObject room = liveRoom(store, num(u, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("user_id", String.valueOf(num(u, "id")));
        o.addProperty("income_uid", String.valueOf(num(u, "id")));
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("online_status", onlineStatus(store, u));
        o.addProperty("goddess_status", num(u, "user_roles") == 3 ? 1 : 0);
        o.addProperty("call_images", str(u, "avatar"));
        o.addProperty("record_id", room == null ? 0 : num(room, "id"));
        o.addProperty("live_record_id", room == null ? 0 : num(room, "id"));
        o.addProperty("room_id", room == null ? "" : str(room, "room_id"));
        o.addProperty("cover_url", room == null ? str(u, "avatar") : str(room, "live_cover"));
        o.addProperty("live_cover", room == null ? "" : str(room, "live_cover"));
        o.addProperty("online_num", room == null ? "0" : String.valueOf(num(room, "online_num")));
        o.addProperty("pk_status", room == null ? 0 : num(room, "pk_status"));
        o.addProperty("mark_url", room == null ? "" : str(room, "mark_url"));
        o.addProperty("url_tab", room == null ? "" : str(room, "url_tab"));
        return o;
    }

    /** 4 = on air (a live room with status 1), 1 = online, 2 = offline. */
    private static int onlineStatus(Store store, JsonObject u) {
        if (liveRoom(store, num(u, "id")) != null) {
            return 4;
        }
        return num(u, "online_status") == 1 ? 1 : 2;
    }

    private static JsonObject liveRoom(Store store, int uid) {
        for (JsonObject room : store.where("live_rooms", "status", 1)) {
            if (num(room, "user_id") == uid) {
                return room;
            }
        }
        return null;
    }

    private static JsonArray tags(JsonObject u) {
        return u.has("my_tags") && u.get("my_tags").isJsonArray() ? u.getAsJsonArray("my_tags").deepCopy() : new JsonArray();
    }

    private static boolean contains(String text, String part) {
        return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }
}
