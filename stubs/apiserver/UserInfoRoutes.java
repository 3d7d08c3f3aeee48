/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): the calls of
 * com.seltera.userinfo.api.UserApi (my gifts, call comment tags, phone binding, ...). Every answer is computed
 * from the request and the Store.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class UserInfoRoutes {

    private static final int EXP_PER_GRADE = 1000;
    /** how many free pretty numbers a search offers */
    private static final int PRETTY_PAGE = 9;

    private UserInfoRoutes() {
    }

    static void register(ApiServer server) {
        // ---- my received gifts: GetAvchatGiftListResp{user_bag_gift_lists: [AvchatGiftData]} from my backpack ----
        server.route("GET", "/v1/gift/bag-list", NEW, true, req -> {
            Map<Integer, JsonObject> byGift = new LinkedHashMap<>();
            for (JsonObject item : server.store().where("backpack", "uid", req.userId())) {
                int giftId = num(item, "gift_id");
                JsonObject row = byGift.get(giftId);
                if (row == null) {
                    row = new JsonObject();
                    JsonObject gift = gift(server.store(), giftId);
                    row.addProperty("gift_id", giftId);
                    row.addProperty("name", gift != null ? str(gift, "gift_name") : str(item, "gift_name"));
                    row.addProperty("images", gift != null ? str(gift, "gift_images") : "");
                    row.addProperty("price_text", gift != null ? num(gift, "gift_price") + " coins" : "");
                    row.addProperty("gift_num", 0);
                    byGift.put(giftId, row);
                }
                row.addProperty("gift_num", num(row, "gift_num") + Math.max(1, num(item, "num")));
            }
            JsonArray list = new JsonArray();
            for (JsonObject row : byGift.values()) {
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("user_bag_gift_lists", list);
            return data;
        });

        // ---- my levels (UserLevelInfo): grade, experience in the grade and what the next grade needs ----
        server.route("GET", "/v1/user/level-exp", NEW, true, req -> {
            JsonObject u = req.user;
            JsonObject level = new JsonObject();
            level.addProperty("avatar", str(u, "avatar"));
            level.addProperty("nickname", str(u, "nickname"));
            addLevel(level, "user", num(u, "user_grade"), num(u, "user_exp"));
            addLevel(level, "anchor", num(u, "anchor_grade"), num(u, "anchor_exp"));
            return level;
        });

        // ---- my account data for the settings screen (UserDataBean) ----
        server.route("GET", "/v1/user/system", NEW, true, req -> {
            JsonObject u = req.user;
            JsonObject data = new JsonObject();
            data.addProperty("mobile", str(u, "mobile"));
            data.addProperty("gender", num(u, "gender"));
            data.addProperty("contact_status", u.has("contact_status") ? num(u, "contact_status") : 1);
            data.addProperty("wechat", str(u, "wechat"));
            data.addProperty("qq", str(u, "qq"));
            data.addProperty("wechat_bind_status", u.has("wx_openid") ? 1 : 0);
            data.addProperty("qq_bind_status", u.has("qq_openid") ? 1 : 0);
            return data;
        });

        // ---- my fans, my visitors, my footprints: GetUserItemDataResp{user_lists: [UserItemData]}, paged ----
        server.route("GET", "/v1/user/fans-list", NEW, true, req ->
                userItems(server.store(), req, "follows", "to_uid", "uid"));
        server.route("GET", "/v1/user/visit-list", NEW, true, req ->
                userItems(server.store(), req, "visits", "to_uid", "uid"));
        server.route("GET", "/v1/user/foot-list", NEW, true, req ->
                userItems(server.store(), req, "visits", "uid", "to_uid"));

        // ---- blacklist: behavior 1 blocks, 2 unblocks; the list pages over my blocks ----
        server.route("POST", "/v1/user/black", OLD, true, req -> {
            int target = req.integer("to_user_id", 0);
            if (server.store().user(target) == null) {
                throw new ApiError(404, "No such user");
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject b : server.store().where("blacks", "uid", req.userId())) {
                if (num(b, "to_uid") == target) {
                    mine.add(b);
                }
            }
            if (req.integer("behavior", 1) == 1 && mine.isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", req.userId());
                row.addProperty("to_uid", target);
                server.store().insert("blacks", row);
            } else if (req.integer("behavior", 1) == 2) {
                for (JsonObject b : mine) {
                    server.store().remove("blacks", b);
                }
            }
            return okBean();
        });
        server.route("GET", "/v1/user/black-list", NEW, true, req -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject b : server.store().where("blacks", "uid", req.userId())) {
                JsonObject u = server.store().user(num(b, "to_uid"));
                if (u != null) {
                    users.add(u);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject u : ApiServer.page(users, req)) {
                list.add(userItem(u));
            }
            return list;
        });

        // ---- anchor chat scripts: my templates, and deleting one ----
        server.route("GET", "/v1/anchor-chat/list", NEW, true, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : server.store().where("chat_scripts", "uid", req.userId())) {
                list.add(UserAccountRoutes.script(server.store(), t));
            }
            return list;
        });
        server.route("POST", "/v1/anchor-chat/del-tpl", NEW, true, req -> {
            for (JsonObject t : server.store().where("chat_scripts", "uid", req.userId())) {
                if (num(t, "id") == req.integer("id", 0)) {
                    server.store().remove("chat_scripts", t);
                    req.message = "Deleted";
                    return t.deepCopy();
                }
            }
            throw new ApiError(404, "The script no longer exists");
        });

        // ---- my wallet: coin balance and Mili income ----
        server.route("GET", "/v1/wallet/main", NEW, true, req -> {
            JsonObject wallet = new JsonObject();
            wallet.addProperty("balance", num(req.user, "balance"));
            wallet.addProperty("income", num(req.user, "income"));
            return wallet;
        });

        // ---- a user's profile page (personalcenter UserInfo); viewing someone else's page leaves a visit ----
        server.route("GET", "/v1/home-page/main", NEW, true, req -> {
            Store store = server.store();
            JsonObject u = store.user(req.integer("user_id", 0));
            if (u == null) {
                throw new ApiError(404, "No such user");
            }
            int id = num(u, "id");
            if (id != req.userId()) {
                JsonObject visit = new JsonObject();
                visit.addProperty("uid", req.userId());
                visit.addProperty("to_uid", id);
                store.insert("visits", visit);
            }
            JsonObject o = new JsonObject();
            for (String key : new String[]{"nickname", "avatar", "city", "height", "weight", "profession_tags",
                    "per_sign", "fid", "price_gold_name", "video_price", "audio_price", "say_hello_text"}) {
                o.addProperty(key, str(u, key));
            }
            for (String key : new String[]{"gender", "age", "user_roles", "online_status", "video_status",
                    "audio_status", "fid_status", "rice_level"}) {
                o.addProperty(key, num(u, key));
            }
            o.addProperty("user_id", id);
            o.addProperty("yunxin_accid", String.valueOf(id));
            o.addProperty("anchor_grade", String.valueOf(num(u, "anchor_grade")));
            o.addProperty("user_grade", String.valueOf(num(u, "user_grade")));
            o.addProperty("my_roles", num(req.user, "user_roles"));
            o.addProperty("follow_num", store.where("follows", "uid", id).size());
            o.addProperty("fans_num", store.where("follows", "to_uid", id).size());
            o.addProperty("follow_status", hasRow(store, "follows", req.userId(), id) ? 1 : 0);
            o.addProperty("black_status", hasRow(store, "blacks", req.userId(), id) ? 2 : 1);
            o.add("my_tags", new JsonArray());
            o.add("album_lists", new JsonArray());
            o.add("comment_tag_list", new JsonArray());
            return o;
        });

        // ---- contribution ranking of a user: the senders of the gifts recorded for them (gift_records), by coins ----
        server.route("GET", "/v1/live/rank-list", NEW, true, req -> {
            Store store = server.store();
            Map<Integer, Integer> coins = new LinkedHashMap<>();
            for (JsonObject g : store.where("gift_records", "to_uid", req.integer("anchor_id", 0))) {
                coins.merge(num(g, "uid"), num(g, "coin"), Integer::sum);
            }
            List<Map.Entry<Integer, Integer>> ranked = new ArrayList<>(coins.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray list = new JsonArray();
            JsonObject mine = null;
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject u = store.user(ranked.get(i).getKey());
                if (u == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("rank", i + 1);
                row.addProperty("user_id", String.valueOf(num(u, "id")));
                row.addProperty("uid", num(u, "id"));
                row.addProperty("user_grade", num(u, "user_grade"));
                row.addProperty("nickname", str(u, "nickname"));
                row.addProperty("avatar", str(u, "avatar"));
                row.addProperty("coin", ranked.get(i).getValue());
                list.add(row);
                if (num(u, "id") == req.userId()) {
                    mine = row;
                }
            }
            if (mine == null) {
                mine = new JsonObject();
                mine.addProperty("rank", 0);
                mine.addProperty("nickname", str(req.user, "nickname"));
                mine.addProperty("avatar", str(req.user, "avatar"));
                mine.addProperty("coin", 0);
            }
            JsonObject data = new JsonObject();
            data.add("rank_list", ApiServer.page(toList(list), req).stream().collect(JsonArray::new, JsonArray::add, JsonArray::addAll));
            data.add("user_rank", mine);
            return data;
        });

        // ---- my editable profile (EditUserData) ----
        server.route("GET", "/v1/user/modify-info", NEW, true, req -> {
            JsonObject u = req.user;
            JsonObject o = new JsonObject();
            o.addProperty("user_id", String.valueOf(num(u, "id")));
            for (String key : new String[]{"avatar", "nickname", "per_sign", "height", "weight", "profession_tags",
                    "wechat", "qq"}) {
                o.addProperty(key, str(u, key));
            }
            o.addProperty("gender", num(u, "gender"));
            o.addProperty("age", num(u, "age"));
            o.addProperty("modify_status", 1);
            o.addProperty("tips", "");
            o.add("my_tags", new JsonArray());
            o.add("album", new JsonArray());
            return o;
        });

        // ---- pretty ID numbers: search the free ones; taking one is a purchase (answered unpaid) ----
        server.route("POST", "/v1/fid/search", NEW, true, req -> {
            String key = req.str("key").replaceAll("\\D", "");
            JsonArray list = new JsonArray();
            java.util.Set<String> taken = new java.util.HashSet<>();
            for (JsonObject u : server.store().table("users")) {
                taken.add(str(u, "fid"));
            }
            String base = key.isEmpty() ? "8888" : key;
            for (int i = 0; list.size() < PRETTY_PAGE && i < 100; i++) {
                String fid = base + (i == 0 ? "" : String.valueOf(i));
                if (!taken.contains(fid)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", fid);
                    row.addProperty("fid", fid);
                    list.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        ApiServer.Handler takeFid = req -> {
            throw new ApiError(402, "Not enough coins: please recharge to take this number");
        };
        server.route("POST", "/v1/fid/check", NEW, true, takeFid);
        server.route("POST", "/v1/fid/select", NEW, true, takeFid);

        // ---- teen mode: its password, on/off status, password change, and the videos it allows ----
        server.route("GET", "/v1/youngsters/password", NEW, true, req -> {
            if (str(req.user, "teen_password").isEmpty()) {
                throw new ApiError(404, "No teen-mode password has been set");
            }
            JsonObject data = new JsonObject();
            data.addProperty("password", str(req.user, "teen_password"));
            return data;
        });
        server.route("POST", "/v1/youngsters/set-password", OLD, true, req -> {
            String password = req.str("password").trim();
            if (!password.matches("\\d{4}")) {
                throw new ApiError(400, "The password is 4 digits");
            }
            req.user.addProperty("teen_password", password);
            return okBean();
        });
        server.route("POST", "/v1/youngsters/set-status", OLD, true, req -> {
            req.user.addProperty("teen_status", req.str("status"));
            return okBean();
        });
        server.route("POST", "/v1/youngsters/change-password", OLD, true, req -> {
            if (!req.str("old_password").equals(str(req.user, "teen_password"))) {
                throw new ApiError(400, "The old password is wrong");
            }
            String password = req.str("new_password").trim();
            if (!password.matches("\\d{4}")) {
                throw new ApiError(400, "The password is 4 digits");
            }
            req.user.addProperty("teen_password", password);
            return okBean();
        });
        server.route("GET", "/v1/youngsters/video-lists", NEW, true, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject v : server.store().table("small_videos")) {
                JsonObject item = new JsonObject();
                item.addProperty("pic_url", str(v, "images"));
                item.addProperty("video_name", str(v, "title"));
                item.addProperty("video_url", str(v, "video"));
                list.add(item);
            }
            return list;
        });

        // ---- a user's profile tabs: small videos (RecommendVideo), dynamics (UserDynamicData), photos (ImageInfo) ----
        server.route("GET", "/v1/home-page/small-video", NEW, true, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject v : ApiServer.page(newestFirst(server.store().where("small_videos", "uid",
                    req.integer("user_id", 0)), "create_time"), req)) {
                list.add(DiscoverRoutes.recommendVideo(server.store(), v, req.user));
            }
            return list;
        });
        server.route("GET", "/v1/home-page/dynamic", NEW, true, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject d : ApiServer.page(newestFirst(server.store().where("dynamics", "uid",
                    req.integer("user_id", 0)), "pub_time"), req)) {
                list.add(DiscoverRoutes.dynamic(server.store(), d, req.user));
            }
            return list;
        });
        server.route("GET", "/v1/home-page/user-album", NEW, true, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : ApiServer.page(server.store().where("albums", "uid", req.integer("user_id", 0)), req)) {
                JsonElement images = a.get("images"); // a seeded album holds a list, an uploaded photo a text
                for (JsonElement url : images.isJsonArray() ? images.getAsJsonArray() : Collections.singletonList(images)) {
                    JsonObject image = new JsonObject();
                    image.addProperty("album_id", String.valueOf(num(a, "id")));
                    image.addProperty("source_url", url.getAsString());
                    list.add(image);
                }
            }
            return list;
        });
        server.route("POST", "/v1/home-page/user-album-del", OLD, true, req -> {
            for (JsonObject a : server.store().where("albums", "uid", req.userId())) {
                if (num(a, "id") == req.integer("album_id", 0)) {
                    server.store().remove("albums", a);
                    return okBean();
                }
            }
            throw new ApiError(404, "The photo no longer exists");
        });
        server.route("GET", "/v1/user/album-init", NEW, true, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : server.store().where("albums", "uid", req.userId())) {
                JsonObject album = new JsonObject();
                album.addProperty("id", num(a, "id"));
                album.addProperty("images", str(a, "images"));
                album.addProperty("images2", str(a, "images"));
                list.add(album);
            }
            return list;
        });

        // ---- tags to pick from (seed "user_tags": type 1 professions, 2 my tags) ----
        server.route("GET", "/v1/user/tags-list", NEW, true, req -> {
            JsonObject all = server.store().config("user_tags").getAsJsonObject();
            String type = String.valueOf(req.integer("type", 1));
            return all.has(type) ? all.get(type) : new JsonArray();
        });

        // ---- comment tags a user got after calls: [TagBean{title, num}], most given first ----
        server.route("GET", "/v1/home-page/call-comment", NEW, true, req -> {
            int userId = req.integer("user_id", 0);
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject c : server.store().where("call_comments", "to_uid", userId)) {
                counts.merge(str(c, "title"), 1, Integer::sum);
            }
            JsonArray list = new JsonArray();
            counts.entrySet().stream()
                    .sorted((a, b) -> b.getValue() - a.getValue())
                    .forEach(e -> {
                        JsonObject tag = new JsonObject();
                        tag.addProperty("title", e.getKey());
                        tag.addProperty("num", e.getValue());
                        list.add(tag);
                    });
            return list;
        });

        // ---- bind / change my phone: an SMS code, then the code binds the number (EmptyBean{message}) ----
        server.route("POST", "/v1/login/bind-sms", NEW, true, req -> {
            String mobile = req.str("mobile").trim();
            if (!mobile.matches("\\d{6,15}")) {
                throw new ApiError(400, "Please enter a valid phone number");
            }
            String code = server.store().issueSmsCode(mobile);
            System.out.println("[apiserver] SMS code for " + mobile + ": " + code); // the stand-in's SMS gateway
            return message("Verification code sent");
        });

        server.route("POST", "/v1/login/bind-mobile", NEW, true, req -> {
            String mobile = req.str("mobile").trim();
            if (!server.store().useSmsCode(mobile, req.str("code").trim())) {
                throw new ApiError(400, "Wrong verification code");
            }
            for (JsonObject other : server.store().where("users", "mobile", mobile)) {
                if (other != req.user) {
                    throw new ApiError(400, "This number is bound to another account");
                }
            }
            req.user.addProperty("mobile", mobile);
            return message("Phone number bound");
        });

        UserAccountRoutes.register(server);
        UserAuthRoutes.register(server);
    }

    /** Experience per grade: grade n runs from n*1000 to (n+1)*1000 experience; next_experience is what the next grade still needs. */
    static void addLevel(JsonObject level, String who, int grade, int exp) {
        int floor = grade * EXP_PER_GRADE;
        int total = Math.max(exp, floor);
        level.addProperty(who + "_grade", grade);
        level.addProperty(who + "_exp", total);
        level.addProperty(who + "_current_exp", total - floor);
        level.addProperty(who + "_level_exp", EXP_PER_GRADE);
        level.addProperty(who + "_next_experience", floor + EXP_PER_GRADE - total);
    }

    /** The users on the other side of the rows of a table where the caller is in column mine, latest first. */
    private static JsonObject userItems(Store store, ApiServer.Req req, String table, String mine, String other) {
        List<JsonObject> rows = new ArrayList<>(store.where(table, mine, req.userId()));
        rows.sort(Comparator.comparingInt((JsonObject r) -> num(r, "id")).reversed());
        List<JsonObject> users = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject u = store.user(num(r, other));
            if (u != null && !seen.contains(num(u, "id"))) {
                seen.add(num(u, "id"));
                JsonObject item = userItem(u);
                item.addProperty("record_id", num(r, "id"));
                users.add(item);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject item : ApiServer.page(users, req)) {
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("user_lists", list);
        data.add("recommend_lists", new JsonArray());
        return data;
    }

    static JsonObject userItem(JsonObject u) {
        JsonObject item = new JsonObject();
        item.addProperty("user_id", String.valueOf(num(u, "id")));
        item.addProperty("nickname", str(u, "nickname"));
        item.addProperty("avatar", str(u, "avatar"));
        item.addProperty("online_status", num(u, "online_status") == 1 ? 1 : 3);
        return item;
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows, String timeField) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((JsonObject r) -> str(r, timeField)).reversed());
        return sorted;
    }

    private static List<JsonObject> toList(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static boolean hasRow(Store store, String table, int uid, int toUid) {
        for (JsonObject r : store.where(table, "uid", uid)) {
            if (num(r, "to_uid") == toUid) {
                return true;
            }
        }
        return false;
    }

    /** BaseRespBean success: an empty error_msg (a non-empty one marks an error). */
    static JsonObject okBean() {
        JsonObject bean = new JsonObject();
        // the live room's user card reads the same answer (/v1/user/black) as a BaseNewRespBean
        bean.addProperty("code", 200);
        bean.addProperty("error_msg", "");
        return bean;
    }

    private static JsonObject gift(Store store, int giftId) {
        for (JsonObject g : store.where("gifts", "gift_id", giftId)) {
            return g;
        }
        return null;
    }

    static JsonObject message(String text) {
        JsonObject bean = new JsonObject();
        bean.addProperty("message", text);
        return bean;
    }
}
