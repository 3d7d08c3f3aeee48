/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): the live-room calls of com.zenrivio.agora (rooms, PK, user cards and lists, fans club and guard, medals, gift wall, banners).
 * Definitions (clubs, "more" buttons, games, room banners, medals) come from the seed's "live_room" entry; PKs are the
 * "live_pks" table (from_uid invites to_uid; status 0 invited, 1 running, 2 refused, 3 finished, 4 cancelled), anchors
 * waiting for a random match the "pk_waiting" table, club memberships "fans_members", PK help "pk_helps".
 */
package apiserver;

import static apiserver.ApiServer.Kind.NEW;
import static apiserver.LoginRoutes.num;
import static apiserver.LoginRoutes.str;

import apiserver.ApiServer.ApiError;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LiveRoomRoutes {

    /** the error code the app reads as "balance not enough" (ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH) */
    static final int BALANCE_NOT_ENOUGH = 1001;
    /** anchors per page of the PK invite list and records per page of PK records */
    static final int PAGE = 10;

    private LiveRoomRoutes() {
    }

    static void register(ApiServer server) {
        registerPk(server);
        registerClubs(server);
        registerRoomExtras(server);
    }

    // ---- PK ----

    private static void registerPk(ApiServer server) {
        // PKSettingBean: invites allowed (1) or refused (2); random and ranked matching open
        server.route("GET", "/v1/pk/check-pk-status", NEW, true, req -> {
            JsonObject o = new JsonObject();
            o.addProperty("pk_assign_status", pkFlag(req.user));
            o.addProperty("pk_rand_status", 1);
            o.addProperty("pk_rank_status", 1);
            return o;
        });

        server.route("POST", "/v1/pk/modify", NEW, true, req -> {
            int status = req.integer("status", 0);
            if (status != 1 && status != 2) {
                throw new ApiError(400, "Unknown PK setting");
            }
            req.user.addProperty("pk_flag", status);
            req.message = "";
            return null;
        });

        // a random (or ranked) match pairs two anchors who both asked for one with the same is_rank
        server.route("GET", "/v1/pk/rand-pk-user", NEW, true, req -> {
            Store store = server.store();
            int rank = req.integer("is_rank", 0);
            for (JsonObject w : new ArrayList<>(store.table("pk_waiting"))) {
                if (num(w, "uid") != req.userId() && num(w, "is_rank") == rank) {
                    store.remove("pk_waiting", w);
                    removeWaiting(store, req.userId());
                    return anchorCard(store.user(num(w, "uid")));
                }
            }
            if (store.where("pk_waiting", "uid", req.userId()).isEmpty()) {
                JsonObject w = new JsonObject();
                w.addProperty("uid", req.userId());
                w.addProperty("is_rank", rank);
                store.insert("pk_waiting", w);
            }
            throw new ApiError(404, "No anchor to match yet");
        });

        // AnchorPKListBean: anchor_type 1 = every anchor on air, 2 = those of the same team
        server.route("GET", "/v1/pk/pk-user-list", NEW, true, req -> {
            Store store = server.store();
            List<JsonObject> anchors = new ArrayList<>();
            for (JsonObject room : store.where("live_rooms", "status", 1)) {
                JsonObject u = store.user(num(room, "user_id"));
                if (u == null || num(u, "id") == req.userId()) {
                    continue;
                }
                if (req.integer("anchor_type", 1) == 2 && (str(u, "team").isEmpty() || !str(u, "team").equals(str(req.user, "team")))) {
                    continue;
                }
                anchors.add(u);
            }
            int page = Math.max(1, req.integer("page", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(anchors.size(), page * PAGE); i++) {
                JsonObject a = anchorCard(anchors.get(i));
                a.addProperty("anchor_grade", num(anchors.get(i), "anchor_grade"));
                a.addProperty("mark_url", "");
                list.add(a);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.addProperty("hasMore", anchors.size() > page * PAGE ? 1 : 0);
            o.addProperty("page", String.valueOf(page));
            return o;
        });

        // LiveRoomInviteBean: the new PK's id; an anchor who refuses invites can't be invited
        server.route("POST", "/v1/pk/invite", NEW, true, req -> {
            Store store = server.store();
            JsonObject to = store.user(req.integer("to_uid", 0));
            if (to == null || num(to, "id") == req.userId()) {
                throw new ApiError(404, "No such anchor");
            }
            if (pkFlag(to) == 2) {
                throw new ApiError(400, "The anchor does not accept PK invites");
            }
            if (running(store, num(to, "id")) != null) {
                throw new ApiError(400, "The anchor is in a PK");
            }
            JsonObject pk = new JsonObject();
            pk.addProperty("from_uid", req.userId());
            pk.addProperty("to_uid", num(to, "id"));
            pk.addProperty("type", req.integer("type", 1));
            pk.addProperty("status", 0);
            pk.addProperty("from_score", 0);
            pk.addProperty("to_score", 0);
            pk.addProperty("win_uid", 0);
            store.insert("live_pks", pk);
            JsonObject o = new JsonObject();
            o.addProperty("pkId", num(pk, "id"));
            return o;
        });

        // the invited anchor answers: 1 accept (the PK runs), 2 refuse
        server.route("POST", "/v1/pk/response-invite", NEW, true, req -> {
            JsonObject pk = server.store().byId("live_pks", req.integer("pkId", 0));
            if (pk == null || num(pk, "to_uid") != req.userId()) {
                throw new ApiError(404, "No such invite");
            }
            if (num(pk, "status") != 0) {
                throw new ApiError(400, "The invite has ended");
            }
            boolean accept = req.integer("response", 0) == 1;
            if (!accept) {
                // a day's free refusals first, then each refusal costs the refuse fee
                int free = req.user.has("pk_refuse_free") ? num(req.user, "pk_refuse_free") : num(config(server.store()), "pk_refuse_free");
                int fee = num(config(server.store()), "pk_refuse_fee");
                if (free > 0) {
                    req.user.addProperty("pk_refuse_free", free - 1);
                } else if (num(req.user, "balance") < fee) {
                    throw new ApiError(BALANCE_NOT_ENOUGH, "Refusing costs " + fee + " coins, your balance is not enough");
                } else {
                    req.user.addProperty("pk_refuse_free", 0);
                    req.user.addProperty("balance", num(req.user, "balance") - fee);
                }
            }
            pk.addProperty("status", accept ? 1 : 2);
            req.message = "";
            return null;
        });

        // the inviter gives up waiting (status 4) or reports the connection
        server.route("POST", "/v1/pk/connect-status", NEW, true, req -> {
            JsonObject pk = server.store().byId("live_pks", req.integer("pkId", 0));
            if (pk == null || (num(pk, "from_uid") != req.userId() && num(pk, "to_uid") != req.userId())) {
                throw new ApiError(404, "No such PK");
            }
            if (req.integer("status", 0) == 4 && num(pk, "status") == 0) {
                pk.addProperty("status", 4);
            }
            req.message = "";
            return null;
        });

        // AnchorFightingListInfo: the anchor's finished PKs, newest first, and the totals
        server.route("GET", "/v1/pk/pk-record", NEW, true, req -> {
            Store store = server.store();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject pk : store.table("live_pks")) {
                if (num(pk, "status") == 3 && (num(pk, "from_uid") == req.userId() || num(pk, "to_uid") == req.userId())) {
                    mine.add(0, pk);
                }
            }
            int wins = 0;
            for (JsonObject pk : mine) {
                wins += num(pk, "win_uid") == req.userId() ? 1 : 0;
            }
            int page = Math.max(1, req.integer("page", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(mine.size(), page * PAGE); i++) {
                JsonObject pk = mine.get(i);
                boolean from = num(pk, "from_uid") == req.userId();
                JsonObject me = req.user;
                JsonObject other = store.user(num(pk, from ? "to_uid" : "from_uid"));
                JsonObject row = new JsonObject();
                row.addProperty("mine_uid", num(me, "id"));
                row.addProperty("mine_nickname", str(me, "nickname"));
                row.addProperty("mine_avatar", str(me, "avatar"));
                row.addProperty("mine_fighting", String.valueOf(num(pk, from ? "from_score" : "to_score")));
                row.addProperty("other_uid", other == null ? 0 : num(other, "id"));
                row.addProperty("other_nickname", other == null ? "" : str(other, "nickname"));
                row.addProperty("other_avatar", other == null ? "" : str(other, "avatar"));
                row.addProperty("other_fighting", String.valueOf(num(pk, from ? "to_score" : "from_score")));
                row.addProperty("win_uid", num(pk, "win_uid"));
                list.add(row);
            }
            JsonObject anchor = new JsonObject();
            anchor.addProperty("credit", num(req.user, "income"));
            anchor.addProperty("win_num", wins);
            anchor.addProperty("total_num", mine.size());
            anchor.addProperty("win_rate", mine.isEmpty() ? 0 : Math.round(wins * 1000.0 / mine.size()) / 10.0);
            JsonObject o = new JsonObject();
            o.add("anchor", anchor);
            o.add("list", list);
            o.addProperty("hasMore", mine.size() > page * PAGE ? 1 : 0);
            o.addProperty("page", String.valueOf(page));
            return o;
        });

        // DonorListBean: the helpers of both sides of a PK, from the side of anchorId
        server.route("GET", "/v1/pk/donor-list", NEW, true, req -> {
            Store store = server.store();
            JsonObject pk = store.byId("live_pks", req.integer("pkId", 0));
            if (pk == null) {
                throw new ApiError(404, "No such PK");
            }
            int mine = req.integer("anchorId", 0);
            int other = num(pk, "from_uid") == mine ? num(pk, "to_uid") : num(pk, "from_uid");
            JsonObject o = new JsonObject();
            o.add("mine", donors(store, num(pk, "id"), mine));
            o.add("other", donors(store, num(pk, "id"), other));
            o.addProperty("mine_fighting", String.valueOf(score(pk, mine)));
            o.addProperty("other_fighting", String.valueOf(score(pk, other)));
            o.addProperty("mine_reduce", "0");
            o.addProperty("other_reduce", "0");
            return o;
        });

        // a viewer's taps help the anchor uid in the PK that anchor runs: each tap adds a point
        server.route("POST", "/v1/pk/help", NEW, true, req -> {
            Store store = server.store();
            int anchor = req.integer("uid", 0);
            JsonObject pk = running(store, anchor);
            if (pk == null) {
                throw new ApiError(400, "The anchor is not in a PK");
            }
            int times = Math.max(0, req.integer("times", 0));
            String side = num(pk, "from_uid") == anchor ? "from_score" : "to_score";
            pk.addProperty(side, num(pk, side) + times);
            JsonObject help = new JsonObject();
            help.addProperty("pk_id", num(pk, "id"));
            help.addProperty("anchor_id", anchor);
            help.addProperty("uid", req.userId());
            help.addProperty("fighting", times);
            store.insert("pk_helps", help);
            req.message = "";
            return null;
        });
    }

    private static int pkFlag(JsonObject user) {
        return user.has("pk_flag") ? num(user, "pk_flag") : 1;
    }

    private static void removeWaiting(Store store, int uid) {
        for (JsonObject w : store.where("pk_waiting", "uid", uid)) {
            store.remove("pk_waiting", w);
        }
    }

    /** The PK the anchor runs now (status 1), or null. */
    static JsonObject running(Store store, int anchor) {
        for (JsonObject pk : store.table("live_pks")) {
            if (num(pk, "status") == 1 && (num(pk, "from_uid") == anchor || num(pk, "to_uid") == anchor)) {
                return pk;
            }
        }
        return null;
    }

    private static int score(JsonObject pk, int anchor) {
        return num(pk, num(pk, "from_uid") == anchor ? "from_score" : "to_score");
    }

    private static JsonArray donors(Store store, int pkId, int anchor) {
        Map<Integer, Integer> sums = new LinkedHashMap<>();
        for (JsonObject h : store.where("pk_helps", "pk_id", pkId)) {
            if (num(h, "anchor_id") == anchor) {
                sums.merge(num(h, "uid"), num(h, "fighting"), Integer::sum);
            }
        }
        List<Map.Entry<Integer, Integer>> ranked = new ArrayList<>(sums.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject u = store.user(ranked.get(i).getKey());
            JsonObject d = new JsonObject();
            d.addProperty("nickname", u == null ? "" : str(u, "nickname"));
            d.addProperty("avatar", u == null ? "" : str(u, "avatar"));
            d.addProperty("fighting", String.valueOf(ranked.get(i).getValue()));
            d.addProperty("rank", i + 1);
            list.add(d);
        }
        return list;
    }

    /** uid, nickname, avatar of a user (LiveMatchUserInfo, AnchorInfo). */
    static JsonObject anchorCard(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", String.valueOf(num(u, "id")));
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("avatar", str(u, "avatar"));
        return o;
    }

    // ---- fans club and guard ----

    private static void registerClubs(ApiServer server) {
        // the clubs of a kind: "1" the fans club, "2" the guard tiers
        server.route("GET", "/v1/fans/join-info", NEW, true, req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : config(server.store()).getAsJsonArray("clubs")) {
                if (String.valueOf(num(e.getAsJsonObject(), "type")).equals(req.str("type"))) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.remove("type");
                    list.add(c);
                }
            }
            return list;
        });

        // joining costs the chosen price from the balance; without enough balance it is refused
        server.route("POST", "/v1/fans/join-club", NEW, true, req -> {
            Store store = server.store();
            JsonObject anchor = store.user(req.integer("anchor_id", 0));
            if (anchor == null) {
                throw new ApiError(404, "No such anchor");
            }
            JsonObject club = null;
            JsonObject price = null;
            for (JsonElement e : config(store).getAsJsonArray("clubs")) {
                if (num(e.getAsJsonObject(), "id") == req.integer("id", 0)) {
                    club = e.getAsJsonObject();
                    for (JsonElement p : club.getAsJsonArray("price_list")) {
                        if (num(p.getAsJsonObject(), "id") == req.integer("price_id", 0)) {
                            price = p.getAsJsonObject();
                        }
                    }
                }
            }
            if (club == null || price == null) {
                throw new ApiError(404, "No such club price");
            }
            if (num(req.user, "balance") < num(price, "price")) {
                throw new ApiError(BALANCE_NOT_ENOUGH, "Your balance is not enough, please recharge");
            }
            req.user.addProperty("balance", num(req.user, "balance") - num(price, "price"));
            JsonObject member = new JsonObject();
            member.addProperty("anchor_id", num(anchor, "id"));
            member.addProperty("uid", req.userId());
            member.addProperty("club_id", num(club, "id"));
            member.addProperty("type", num(club, "type"));
            member.addProperty("days", num(price, "duration"));
            store.insert("fans_members", member);
            req.message = "";
            return null;
        });
    }

    // ---- buttons, games, banners, medals ----

    private static void registerRoomExtras(ApiServer server) {
        server.route("POST", "/v1/live/more", NEW, true, req ->
                config(server.store()).getAsJsonObject("more_buttons").get(req.integer("is_anchor", 0) == 1 ? "anchor" : "viewer").deepCopy());

        server.route("GET", "/v1/live/h5game-lists", NEW, true, req -> config(server.store()).get("games").deepCopy());

        // the room's rank banners, each with the anchor's place in its rank (by income)
        server.route("GET", "/v1/live/banner-lists", NEW, true, req -> {
            Store store = server.store();
            JsonObject anchor = store.user(req.integer("uid", 0));
            if (anchor == null) {
                throw new ApiError(404, "No such anchor");
            }
            List<JsonObject> anchors = new ArrayList<>(store.table("users"));
            anchors.sort((a, b) -> num(b, "income") - num(a, "income"));
            int place = anchors.indexOf(anchor);
            JsonArray list = new JsonArray();
            for (JsonElement e : config(store).getAsJsonArray("room_banners")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                JsonArray ranks = new JsonArray();
                if (b.has("ranks")) {
                    for (JsonElement name : b.getAsJsonArray("ranks")) {
                        JsonObject r = new JsonObject();
                        r.addProperty("no", place + 1);
                        r.addProperty("rank_name", name.getAsString());
                        r.addProperty("current_credit", num(anchor, "income"));
                        r.addProperty("next_credit", place > 0 ? num(anchors.get(place - 1), "income") : num(anchor, "income"));
                        r.addProperty("unit", "coins");
                        ranks.add(r);
                    }
                    b.remove("ranks");
                }
                b.add("rank_lists", ranks);
                list.add(b);
            }
            return list;
        });

        // a user's medal series: the first medal of each series, lit when the user has it
        server.route("GET", "/v1/medal/check-lists", NEW, false, req -> {
            JsonObject user = server.store().user(req.integer("uid", 0));
            if (user == null) {
                throw new ApiError(404, "No such user");
            }
            JsonArray list = new JsonArray();
            List<Integer> seen = new ArrayList<>();
            for (JsonElement e : config(server.store()).getAsJsonArray("medals")) {
                if (!seen.contains(num(e.getAsJsonObject(), "sub_type"))) {
                    seen.add(num(e.getAsJsonObject(), "sub_type"));
                    list.add(medal(e.getAsJsonObject(), user));
                }
            }
            return list;
        });

        server.route("GET", "/v1/medal/series-lists", NEW, false, req -> {
            JsonObject user = server.store().user(req.integer("uid", 0));
            if (user == null) {
                throw new ApiError(404, "No such user");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : config(server.store()).getAsJsonArray("medals")) {
                if (String.valueOf(num(e.getAsJsonObject(), "sub_type")).equals(req.str("sub_type"))) {
                    list.add(medal(e.getAsJsonObject(), user));
                }
            }
            return list;
        });
    }

    private static JsonObject medal(JsonObject def, JsonObject user) {
        JsonObject m = def.deepCopy();
        m.remove("field");
        m.addProperty("is_get", num(user, str(def, "field")) >= num(def, "num") ? 1 : 0);
        return m;
    }

    private static JsonObject config(Store store) {
        return store.config("live_room").getAsJsonObject();
    }
}
