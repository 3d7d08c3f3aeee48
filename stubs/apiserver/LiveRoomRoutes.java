/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): the live-room calls of com.zenrivio.agora (rooms, PK, user cards and lists, fans club and guard, medals, gift wall, banners).
 * Definitions (clubs, "more" buttons, games, room banners, medals) come from the seed's "live_room" entry; PKs are the
 * "live_pks" table (from_uid invites to_uid; status 0 invited, 1 running, 2 refused, 3 finished, 4 cancelled), anchors
 * waiting for a random match the "pk_waiting" table, club memberships "fans_members", PK help and gifts "pk_helps"; a room's
 * managers "live_managers" and muted users "live_mutes" (anchor_id, uid), its watchers "live_viewers" (record_id, uid).
 * A room's id (room_id) is its anchor's user id; a broadcast's id (record_id) is its "live_rooms" record.
 */
package apiserver;

import static apiserver.ApiServer.Kind.NEW;
import static apiserver.LoginRoutes.num;
import static apiserver.LoginRoutes.str;

import apiserver.ApiServer.ApiError;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

final class LiveRoomRoutes {

    /** the error code the app reads as "balance not enough" (ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH) */
    static final int BALANCE_NOT_ENOUGH = 1001;
    /** anchors per page of the PK invite list and records per page of PK records */
    static final int PAGE = 10;
    /** how long a PK runs, in seconds */
    static final int PK_SECONDS = 300;

    private LiveRoomRoutes() {
    }

    static void register(ApiServer server) {
        registerPk(server);
        registerClubs(server);
        registerRoomExtras(server);
        registerUsers(server);
        registerRoom(server);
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
            // the invited anchor hears of it as a call rings: an IM custom notification AVCHAT_PK_INVITE with a PKMessageBean
            JsonObject invite = new JsonObject();
            invite.addProperty("pkId", num(pk, "id"));
            invite.addProperty("uid", String.valueOf(req.userId()));
            invite.addProperty("nickname", str(req.user, "nickname"));
            invite.addProperty("avatar", str(req.user, "avatar"));
            invite.addProperty("match_type", num(pk, "type"));
            invite.addProperty("same_level", num(to, "anchor_grade") == num(req.user, "anchor_grade") ? 1 : 0);
            invite.addProperty("refuse_switch", 1);
            invite.addProperty("refuse_fee", num(config(store), "pk_refuse_fee"));
            invite.addProperty("refuse_free_times", to.has("pk_refuse_free") ? num(to, "pk_refuse_free") : num(config(store), "pk_refuse_free"));
            CallAndGameRoutes.notify(req.user, to, CallAndGameRoutes.notice(CustomerNotificationMsgType.AVCHAT_PK_INVITE, invite));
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
            if (accept) {
                // the PK starts: each anchor's room hears of it with its own anchor on the left
                ImDelivery.room(num(pk, "from_uid"), pkStart(server.store(), pk, num(pk, "from_uid")));
                ImDelivery.room(num(pk, "to_uid"), pkStart(server.store(), pk, num(pk, "to_uid")));
            }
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
            addPoints(store, pk, anchor, req.userId(), Math.max(0, req.integer("times", 0)));
            req.message = "";
            return null;
        });
    }

    /** A help or a gift for an anchor in its running PK: its side's score grows and both rooms hear it (LIVE_PK_UPDATE). */
    static void addPoints(Store store, JsonObject pk, int anchor, int uid, int points) {
        String side = num(pk, "from_uid") == anchor ? "from_score" : "to_score";
        pk.addProperty(side, num(pk, side) + points);
        JsonObject help = new JsonObject();
        help.addProperty("pk_id", num(pk, "id"));
        help.addProperty("anchor_id", anchor);
        help.addProperty("uid", uid);
        help.addProperty("fighting", points);
        store.insert("pk_helps", help);
        JsonObject update = notice(CustomerNotificationMsgType.LIVE_PK_UPDATE, null);
        update.addProperty("anchor_id", String.valueOf(anchor));
        update.addProperty("fighting", num(pk, side));
        update.add("donors", donors(store, num(pk, "id"), anchor));
        ImDelivery.room(num(pk, "from_uid"), update);
        ImDelivery.room(num(pk, "to_uid"), update);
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
            d.addProperty("uid", ranked.get(i).getKey());
            d.addProperty("coin", ranked.get(i).getValue());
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

    // ---- user cards and lists ----

    private static void registerUsers(ApiServer server) {
        // LiveRoomUserInfo: a user as seen from a room (follow, manager, mute and black state, counts, gift wall)
        server.route("POST", "/v1/live/user-info", NEW, true, req -> {
            Store store = server.store();
            JsonObject u = store.user(req.integer("uid", 0));
            if (u == null) {
                throw new ApiError(404, "No such user");
            }
            int uid = num(u, "id");
            int anchor = anchorOf(store, req.str("record_id"), req.str("room_id"));
            JsonObject o = new JsonObject();
            o.addProperty("uid", String.valueOf(uid));
            o.addProperty("nickname", str(u, "nickname"));
            o.addProperty("avatar", str(u, "avatar"));
            o.addProperty("avatar_frame", str(u, "avatar_frame"));
            o.addProperty("address", str(u, "area"));
            UserInfoRoutes.addLevel(o, "user", num(u, "user_grade"), num(u, "user_exp"));
            UserInfoRoutes.addLevel(o, "anchor", num(u, "anchor_grade"), num(u, "anchor_exp"));
            o.addProperty("goddess_status", num(u, "user_roles") == 3 ? 1 : 0);
            o.addProperty("yunxin_accid", MessageRoutes.accid(u));
            o.addProperty("current_anchor_id", String.valueOf(anchor));
            o.addProperty("room_id", anchor);
            o.addProperty("record_id", req.integer("record_id", 0));
            o.addProperty("live_status", num(u, "live_status"));
            o.addProperty("follow_status", pair(store, "follows", req.userId(), uid) ? 1 : 0);
            o.addProperty("follow_num", store.where("follows", "uid", uid).size());
            o.addProperty("fans_num", store.where("follows", "to_uid", uid).size());
            o.addProperty("is_manager", inRoom(store, "live_managers", anchor, uid) ? 1 : 0);
            o.addProperty("is_muted", inRoom(store, "live_mutes", anchor, uid) ? 1 : 0);
            o.addProperty("is_black", pair(store, "blacks", req.userId(), uid) ? 1 : 0);
            int sent = 0;
            for (JsonObject g : store.where("gift_records", "uid", uid)) {
                sent += num(g, "coin");
            }
            o.addProperty("send_num", sent);
            JsonObject wall = new JsonObject();
            JsonArray lit = new JsonArray();
            for (JsonObject g : litGifts(store, uid)) {
                JsonObject m = new JsonObject();
                m.addProperty("gift_icon", str(g, "gift_images"));
                lit.add(m);
            }
            wall.addProperty("received_num", lit.size());
            wall.add("list", lit);
            o.add("gift_wall", wall);
            return o;
        });

        // GiftInfoResult: the gifts a user has received (lit) and not yet (unlit), with the top donor of each lit one
        server.route("POST", "/v1/gift/gift-wall", NEW, true, req -> {
            Store store = server.store();
            JsonObject u = store.user(req.integer("uid", 0));
            if (u == null) {
                throw new ApiError(404, "No such user");
            }
            List<JsonObject> lit = litGifts(store, num(u, "id"));
            JsonArray received = new JsonArray();
            JsonArray notReceived = new JsonArray();
            for (JsonObject g : store.table("gifts")) {
                JsonObject m = new JsonObject();
                m.addProperty("gift_id", num(g, "gift_id"));
                m.addProperty("gift_name", str(g, "gift_name"));
                m.addProperty("gift_icon", str(g, "gift_images"));
                m.addProperty("gift_price", String.valueOf(num(g, "gift_price")));
                m.addProperty("send_require_content", "Send 1 to light it up");
                m.addProperty("status", "1");
                if (lit.contains(g)) {
                    JsonObject donor = store.user(topDonor(store, num(u, "id"), num(g, "gift_id")));
                    m.addProperty("user_avatar", donor == null ? "" : str(donor, "avatar"));
                    received.add(m);
                } else {
                    notReceived.add(m);
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("uid", String.valueOf(num(u, "id")));
            info.addProperty("nickname", str(u, "nickname"));
            info.addProperty("avatar", str(u, "avatar"));
            info.addProperty("user_grade", num(u, "user_grade"));
            JsonObject o = new JsonObject();
            o.addProperty("all_num", store.table("gifts").size());
            o.addProperty("received_num", received.size());
            o.add("received", received);
            o.add("no_received", notReceived);
            o.add("user_info", info);
            return o;
        });

        // the room's anchor or a manager mutes (1) or unmutes (2) a user in the room
        server.route("POST", "/v1/live/mute", NEW, true, req -> {
            Store store = server.store();
            int anchor = anchorOf(store, req.str("record_id"), "");
            if (anchor != req.userId() && !inRoom(store, "live_managers", anchor, req.userId())) {
                throw new ApiError(403, "Only the anchor or a manager can mute");
            }
            setInRoom(store, "live_mutes", anchor, req.integer("uid", 0), req.integer("behavior", 1) == 1);
            req.message = "";
            return null;
        });

        // the room's anchor grants (1) or revokes (2) a manager
        server.route("POST", "/v1/live/manager", NEW, true, req -> {
            Store store = server.store();
            int anchor = anchorOf(store, "", req.str("room_id"));
            if (anchor != req.userId()) {
                throw new ApiError(403, "Only the anchor can set managers");
            }
            setInRoom(store, "live_managers", anchor, req.integer("uid", 0), "1".equals(req.str("behavior")));
            req.message = "";
            return null;
        });

        server.route("GET", "/v1/live/manager-list", NEW, true, req -> {
            Store store = server.store();
            JsonArray list = new JsonArray();
            for (JsonObject m : store.where("live_managers", "anchor_id", anchorOf(store, "", req.str("room_id")))) {
                list.add(listUser(store.user(num(m, "uid"))));
            }
            return list;
        });

        // a room's user list of a kind: behavior 2 = the users muted in the room
        server.route("POST", "/v1/live/user-list", NEW, true, req -> {
            Store store = server.store();
            int anchor = anchorOf(store, req.str("record_id"), "");
            List<JsonObject> users = new ArrayList<>();
            if (req.integer("behavior", 0) == 2) {
                for (JsonObject m : store.where("live_mutes", "anchor_id", anchor)) {
                    users.add(store.user(num(m, "uid")));
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject u : ApiServer.page(users, req)) {
                list.add(listUser(u));
            }
            return list;
        });

        // LiveRoomOnLineUserListBean: the room's watchers, its anchor's guards among them first
        server.route("POST", "/v1/live/user-list-new", NEW, true, req -> {
            Store store = server.store();
            int anchor = anchorOf(store, req.str("record_id"), "");
            JsonArray guards = new JsonArray();
            JsonArray watchers = new JsonArray();
            for (JsonObject v : store.where("live_viewers", "record_id", req.str("record_id"))) {
                JsonObject u = store.user(num(v, "uid"));
                JsonObject row = listUser(u);
                JsonObject guard = null;
                for (JsonObject m : store.where("fans_members", "uid", num(u, "id"))) {
                    if (num(m, "anchor_id") == anchor && num(m, "type") == 2) {
                        guard = club(store, num(m, "club_id"));
                    }
                }
                row.addProperty("user_guardian", guard == null ? 0 : num(guard, "id"));
                row.addProperty("name", guard == null ? "" : str(guard, "name"));
                row.addProperty("icon", guard == null ? "" : str(guard, "icon_url"));
                (guard == null ? watchers : guards).add(row);
            }
            JsonObject o = new JsonObject();
            o.add("guardian_list", guards);
            o.add("watch_list", watchers);
            return o;
        });
    }

    /** The anchor of a broadcast (its "live_rooms" record) or, without one, of a room id ("10002" or "room_10002"). */
    static int anchorOf(Store store, String recordId, String roomId) {
        if (!recordId.isEmpty()) {
            JsonObject room = store.byId("live_rooms", parse(recordId));
            if (room != null) {
                return num(room, "user_id");
            }
        }
        return parse(roomId);
    }

    private static int parse(String id) {
        String digits = id.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static boolean pair(Store store, String table, int uid, int toUid) {
        for (JsonObject r : store.where(table, "uid", uid)) {
            if (num(r, "to_uid") == toUid) {
                return true;
            }
        }
        return false;
    }

    private static boolean inRoom(Store store, String table, int anchor, int uid) {
        for (JsonObject r : store.where(table, "anchor_id", anchor)) {
            if (num(r, "uid") == uid) {
                return true;
            }
        }
        return false;
    }

    private static void setInRoom(Store store, String table, int anchor, int uid, boolean in) {
        if (store.user(uid) == null) {
            throw new ApiError(404, "No such user");
        }
        for (JsonObject r : new ArrayList<>(store.where(table, "anchor_id", anchor))) {
            if (num(r, "uid") == uid) {
                store.remove(table, r);
            }
        }
        if (in) {
            JsonObject r = new JsonObject();
            r.addProperty("anchor_id", anchor);
            r.addProperty("uid", uid);
            store.insert(table, r);
        }
    }

    /** uid, nickname, avatar, level and coins given of a user in a room list. */
    private static JsonObject listUser(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", num(u, "id"));
        o.addProperty("user_id", String.valueOf(num(u, "id")));
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("user_grade", num(u, "user_grade"));
        o.addProperty("coin", num(u, "gift_spent"));
        return o;
    }

    private static JsonObject club(Store store, int id) {
        for (JsonElement e : config(store).getAsJsonArray("clubs")) {
            if (num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The gifts of the seed that the user has received at least once. */
    private static List<JsonObject> litGifts(Store store, int uid) {
        List<JsonObject> lit = new ArrayList<>();
        for (JsonObject g : store.table("gifts")) {
            for (JsonObject r : store.where("gift_records", "to_uid", uid)) {
                if (num(r, "gift_id") == num(g, "gift_id") && !lit.contains(g)) {
                    lit.add(g);
                }
            }
        }
        return lit;
    }

    private static int topDonor(Store store, int uid, int giftId) {
        Map<Integer, Integer> sums = new LinkedHashMap<>();
        for (JsonObject r : store.where("gift_records", "to_uid", uid)) {
            if (num(r, "gift_id") == giftId) {
                sums.merge(num(r, "uid"), num(r, "num"), Integer::sum);
            }
        }
        int best = 0;
        int most = -1;
        for (Map.Entry<Integer, Integer> e : sums.entrySet()) {
            if (e.getValue() > most) {
                best = e.getKey();
                most = e.getValue();
            }
        }
        return best;
    }

    // ---- the room: start, join, follow, close; PK end ----

    private static void registerRoom(ApiServer server) {
        // LiveItemBean of the anchor's own broadcast as it starts: the room goes on air
        server.route("POST", "/v1/live/start", NEW, true, req -> {
            JsonObject room = server.store().byId("live_rooms", req.integer("record_id", 0));
            if (room == null || num(room, "user_id") != req.userId()) {
                throw new ApiError(404, "No such broadcast of yours");
            }
            room.addProperty("status", 1);
            return liveItem(server.store(), room, req.user);
        });

        // a viewer joins a broadcast: counted among its watchers; LiveSlideBean with the room as live_info
        server.route("POST", "/v1/live/join", NEW, true, req -> {
            Store store = server.store();
            JsonObject room = store.byId("live_rooms", req.integer("record_id", 0));
            if (room == null || num(room, "status") != 1) {
                throw new ApiError(404, "The broadcast has ended");
            }
            boolean in = false;
            for (JsonObject v : store.where("live_viewers", "record_id", req.str("record_id"))) {
                in |= num(v, "uid") == req.userId();
            }
            if (!in && num(room, "user_id") != req.userId()) {
                JsonObject v = new JsonObject();
                v.addProperty("record_id", req.str("record_id"));
                v.addProperty("uid", req.userId());
                store.insert("live_viewers", v);
            }
            if (num(room, "user_id") != req.userId()) {
                // the room hears of the viewer's entry (enter_type 0: no entry effect)
                JsonObject join = notice(CustomerNotificationMsgType.LIVE_JOIN, req.user);
                join.addProperty("record_id", num(room, "id"));
                join.addProperty("enter_type", 0);
                join.addProperty("msg", str(req.user, "nickname") + " entered the room");
                ImDelivery.room(num(room, "user_id"), join);
            }
            JsonObject slide = new JsonObject();
            slide.add("live_info", liveItem(store, room, req.user));
            return slide;
        });

        // a viewer follows (1) or unfollows (2) the anchor of a broadcast
        server.route("POST", "/v1/live/follow", NEW, true, req -> {
            Store store = server.store();
            int anchor = req.integer("uid", 0);
            if (store.user(anchor) == null || anchor == req.userId()) {
                throw new ApiError(404, "No such anchor");
            }
            for (JsonObject f : new ArrayList<>(store.where("follows", "uid", req.userId()))) {
                if (num(f, "to_uid") == anchor) {
                    store.remove("follows", f);
                }
            }
            if (req.integer("behavior", 1) == 1) {
                JsonObject f = new JsonObject();
                f.addProperty("uid", req.userId());
                f.addProperty("to_uid", anchor);
                store.insert("follows", f);
                // the room's chat shows the follow row (type 19, with its heart)
                JsonObject row = notice(CustomerNotificationMsgType.LIVE_FOLLOW, req.user);
                row.addProperty("type", 19);
                row.addProperty("record_id", req.integer("record_id", 0));
                row.addProperty("content", str(req.user, "nickname") + " followed " + str(store.user(anchor), "nickname"));
                ImDelivery.room(anchor, row);
            }
            req.message = "";
            return new JsonObject();
        });

        // the anchor ends the broadcast: CloseRoomInfo with its watchers, fans, income and top donors
        server.route("POST", "/v1/live/close", NEW, true, req -> {
            Store store = server.store();
            JsonObject room = store.byId("live_rooms", req.integer("record_id", 0));
            if (room == null || num(room, "user_id") != req.userId()) {
                throw new ApiError(404, "No such broadcast of yours");
            }
            room.addProperty("status", 0);
            Map<Integer, Integer> coins = new LinkedHashMap<>();
            int credit = 0;
            for (JsonObject g : store.where("gift_records", "to_uid", req.userId())) {
                coins.merge(num(g, "uid"), num(g, "coin"), Integer::sum);
                credit += num(g, "coin");
            }
            List<Map.Entry<Integer, Integer>> ranked = new ArrayList<>(coins.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray donors = new JsonArray();
            for (Map.Entry<Integer, Integer> e : ranked) {
                JsonObject u = store.user(e.getKey());
                JsonObject d = new JsonObject();
                d.addProperty("uid", String.valueOf(e.getKey()));
                d.addProperty("nickname", u == null ? "" : str(u, "nickname"));
                d.addProperty("avatar", u == null ? "" : str(u, "avatar"));
                d.addProperty("user_grade", u == null ? 0 : num(u, "user_grade"));
                d.addProperty("anchor_gold", e.getValue());
                // chat is for viewers (not goddesses); the follow button starts as the anchor's follow stands
                d.addProperty("is_user", u != null && num(u, "user_roles") != 3 ? 1 : 0);
                d.addProperty("yunxin_accid", u == null ? "" : MessageRoutes.accid(u));
                d.addProperty("is_follow", pair(store, "follows", req.userId(), e.getKey()) ? 1 : 0);
                donors.add(d);
            }
            JsonObject donate = new JsonObject();
            donate.add("list", donors);
            donate.addProperty("num", String.valueOf(donors.size()));
            JsonObject o = new JsonObject();
            o.addProperty("online_num", store.where("live_viewers", "record_id", req.str("record_id")).size());
            o.addProperty("fans_num", store.where("follows", "to_uid", req.userId()).size());
            o.addProperty("credit", credit);
            o.addProperty("duration", "00:00:00");
            o.add("user_donate", donate);
            o.addProperty("closeInfo", "The broadcast has ended");
            // the viewers' rooms close, offering the other broadcasts on air
            JsonObject closing = notice(CustomerNotificationMsgType.LIVE_CLOSING, null);
            closing.addProperty("record_id", num(room, "id"));
            closing.addProperty("msg", "The broadcast has ended");
            JsonArray recommend = new JsonArray();
            for (JsonObject other : store.where("live_rooms", "status", 1)) {
                JsonObject u = store.user(num(other, "user_id"));
                if (recommend.size() < 2 && u != null) {
                    JsonObject r = new JsonObject();
                    r.addProperty("record_id", String.valueOf(num(other, "id")));
                    r.addProperty("nickname", str(u, "nickname"));
                    r.addProperty("avatar", str(u, "avatar"));
                    r.addProperty("online_num", String.valueOf(store.where("live_viewers", "record_id", num(other, "id")).size()));
                    recommend.add(r);
                }
            }
            closing.add("recommend", recommend);
            ImDelivery.room(req.userId(), closing);
            for (JsonObject v : new ArrayList<>(store.where("live_viewers", "record_id", req.str("record_id")))) {
                store.remove("live_viewers", v);
            }
            return o;
        });

        server.route("GET", "/v1/user/levelup-notice", NEW, true, req -> {
            req.message = "";
            return null;
        });

        // the PK's time is up: it ends, the side with more points wins (0 for a draw)
        server.route("POST", "/v1/pk/finish", NEW, true, req -> {
            JsonObject pk = server.store().byId("live_pks", req.integer("pkId", 0));
            if (pk == null || num(pk, "status") != 1) {
                throw new ApiError(404, "No running PK");
            }
            int from = num(pk, "from_score");
            int to = num(pk, "to_score");
            int win = from == to ? 0 : num(pk, from > to ? "from_uid" : "to_uid");
            pk.addProperty("status", 3);
            pk.addProperty("win_uid", win);
            // the result first (RoomPKResultBean): the winner, and the winning side's top donor as its MVP
            JsonObject result = notice(CustomerNotificationMsgType.LIVE_PK_RESULT, null);
            result.addProperty("win_uid", win);
            JsonArray top = donors(server.store(), num(pk, "id"), win);
            if (top.size() > 0) {
                JsonObject mvp = top.get(0).getAsJsonObject();
                result.addProperty("mvp", num(mvp, "uid"));
                result.addProperty("mvp_avatar", str(mvp, "avatar"));
                offerStickers(server.store(), pk, win, num(mvp, "uid"));
            }
            ImDelivery.room(num(pk, "from_uid"), result);
            ImDelivery.room(num(pk, "to_uid"), result);
            JsonObject finish = notice(CustomerNotificationMsgType.LIVE_PK_FINISH, null);
            finish.addProperty("pkId", num(pk, "id"));
            // the end follows the result a second later, as after a penalty time: the anchor's room sets up the
            // result's view on its next turn, and an end before that would leave her camera in it
            CompletableFuture.delayedExecutor(1, TimeUnit.SECONDS).execute(() -> {
                ImDelivery.room(num(pk, "from_uid"), finish);
                ImDelivery.room(num(pk, "to_uid"), finish);
            });
            req.message = "";
            return null;
        });

        server.route("POST", "/v1/pk/close-ok", NEW, true, req -> {
            req.message = "";
            return null;
        });

        // a step of a PK's stream set-up, kept as the PK's log
        server.route("POST", "/v1/pk/log", NEW, true, req -> {
            JsonObject log = new JsonObject();
            log.addProperty("pk_id", req.integer("pkid", 0));
            log.addProperty("steps", req.integer("steps", 0));
            log.addProperty("log", req.str("log"));
            server.store().insert("pk_logs", log);
            req.message = "";
            return null;
        });
    }

    /**
     * The winning side's top donor is offered a sticker for the losing anchor (CHAT_PK_MVP_STICKER, an
     * MvpStickerMessageBean): the stickers are the seed's gifts, sent to the loser's broadcast.
     */
    private static void offerStickers(Store store, JsonObject pk, int win, int donor) {
        int loser = num(pk, num(pk, "from_uid") == win ? "to_uid" : "from_uid");
        JsonObject data = new JsonObject();
        data.addProperty("win_avatar", str(store.user(win), "avatar"));
        data.addProperty("loss_avatar", str(store.user(loser), "avatar"));
        for (JsonObject room : store.where("live_rooms", "user_id", loser)) {
            data.addProperty("loss_record_id", String.valueOf(num(room, "id")));
        }
        JsonArray stickers = new JsonArray();
        for (JsonObject g : store.table("gifts")) {
            JsonObject s = new JsonObject();
            s.addProperty("id", num(g, "gift_id"));
            s.addProperty("name", str(g, "gift_name"));
            s.addProperty("images", str(g, "gift_images"));
            s.addProperty("price", num(g, "gift_price"));
            stickers.add(s);
        }
        data.add("sticker_bad_list", stickers);
        CallAndGameRoutes.notify(store.user(win), store.user(donor),
                CallAndGameRoutes.notice(CustomerNotificationMsgType.CHAT_PK_MVP_STICKER, data));
    }

    /** A notice into a room's chat room: its msg_type and the user it is about (LiveRoomMsgBean, the chat row's sender). */
    static JsonObject notice(CustomerNotificationMsgType type, JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("msg_type", type.getType());
        if (user != null) {
            o.addProperty("user_id", String.valueOf(num(user, "id")));
            o.addProperty("user_nickname", str(user, "nickname"));
            o.addProperty("user_avatar", str(user, "avatar"));
            o.addProperty("user_grade", num(user, "user_grade"));
            o.addProperty("senderName", str(user, "nickname"));
        }
        return o;
    }

    /** A gift sent into a room: the chat's gift row (type 6) and the animation (GiftAnimationBean) in one notice. */
    static JsonObject giftNotice(JsonObject from, JsonObject to, JsonObject gift, int count) {
        JsonObject o = notice(CustomerNotificationMsgType.LIVE_GIFT, from);
        o.addProperty("type", 6);
        o.addProperty("gift_name", str(gift, "gift_name"));
        o.addProperty("gift_icon", str(gift, "gift_images"));
        o.addProperty("gift_images", str(gift, "gift_images"));
        o.addProperty("gift_num", count);
        o.addProperty("gold", num(gift, "gift_price") * count);
        o.addProperty("gold_name", " coins");
        o.addProperty("receiveId", String.valueOf(num(to, "id")));
        o.addProperty("receiveName", str(to, "nickname"));
        o.addProperty("to_user_id", String.valueOf(num(to, "id")));
        o.addProperty("to_user_nickname", str(to, "nickname"));
        o.addProperty("from_roomid", String.valueOf(num(to, "id")));
        o.addProperty("content", " x" + count);
        return o;
    }

    /** LIVE_PK_START (RoomPKBean) as the room of anchor self sees the PK: its own side first. */
    private static JsonObject pkStart(Store store, JsonObject pk, int self) {
        JsonObject me = store.user(self);
        JsonObject rival = store.user(num(pk, num(pk, "from_uid") == self ? "to_uid" : "from_uid"));
        JsonObject o = notice(CustomerNotificationMsgType.LIVE_PK_START, null);
        o.addProperty("pkId", num(pk, "id"));
        o.addProperty("pk_type", num(pk, "type"));
        o.addProperty("uid", String.valueOf(self));
        o.addProperty("nickname", str(me, "nickname"));
        o.addProperty("avatar", str(me, "avatar"));
        o.addProperty("pk_uid", String.valueOf(num(rival, "id")));
        o.addProperty("pk_nickname", str(rival, "nickname"));
        o.addProperty("pk_avatar", str(rival, "avatar"));
        o.addProperty("fighting", score(pk, self));
        o.addProperty("pk_fighting", score(pk, num(rival, "id")));
        o.addProperty("count_down", PK_SECONDS);
        o.add("donor", new JsonArray());
        o.add("pk_donor", new JsonArray());
        return o;
    }

    /** LiveItemBean of a broadcast as the given user sees it. */
    private static JsonObject liveItem(Store store, JsonObject room, JsonObject viewer) {
        JsonObject anchor = store.user(num(room, "user_id"));
        JsonObject o = new JsonObject();
        o.addProperty("record_id", String.valueOf(num(room, "id")));
        o.addProperty("room_id", String.valueOf(num(anchor, "id")));
        o.addProperty("anchor_id", String.valueOf(num(anchor, "id")));
        o.addProperty("anchor_nickname", str(anchor, "nickname"));
        o.addProperty("anchor_avatar", str(anchor, "avatar"));
        o.addProperty("live_cover", str(room, "live_cover"));
        o.addProperty("url", str(room, "url"));
        o.addProperty("live_status", num(room, "status"));
        o.addProperty("online_num", String.valueOf(store.where("live_viewers", "record_id", num(room, "id")).size()));
        o.addProperty("anchor_fans", String.valueOf(store.where("follows", "to_uid", num(anchor, "id")).size()));
        o.addProperty("follow_status", pair(store, "follows", num(viewer, "id"), num(anchor, "id")) ? 1 : 0);
        o.addProperty("pk_flag", pkFlag(anchor));
        o.addProperty("pk_enable", 1);
        o.addProperty("pk_help_times", 3);
        JsonArray heads = new JsonArray();
        for (JsonObject v : store.where("live_viewers", "record_id", num(room, "id"))) {
            JsonObject u = store.user(num(v, "uid"));
            JsonObject h = new JsonObject();
            h.addProperty("uid", String.valueOf(num(u, "id")));
            h.addProperty("avatar", str(u, "avatar"));
            h.addProperty("grade", num(u, "user_grade"));
            heads.add(h);
        }
        o.add("head_list", heads);
        JsonObject draw = new JsonObject();
        draw.addProperty("status", num(room, "draw_status"));
        o.add("draw_data", draw);
        JsonObject fans = new JsonObject();
        fans.addProperty("name", str(anchor, "nickname"));
        fans.addProperty("user_guardian", String.valueOf(store.where("follows", "to_uid", num(anchor, "id")).size()));
        o.add("fans_data", fans);
        return o;
    }

    private static JsonObject config(Store store) {
        return store.config("live_room").getAsJsonObject();
    }
}
