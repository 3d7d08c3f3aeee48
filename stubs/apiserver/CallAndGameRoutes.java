/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): the calls, games, tasks, wishes, welfare, recharge-task and thank-you calls of com.zenrivio.agora.
 */
package apiserver;

import static apiserver.ApiServer.Kind.NEW;
import static apiserver.ApiServer.Kind.OLD;
import static apiserver.LoginRoutes.num;
import static apiserver.LoginRoutes.str;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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

        // ---- one-to-one calls: the caller's start makes the call's record and rings the callee through an IM custom
        // notification (AVCHAT_INVITED_BY_API, when the callee is the account logged in to the IM link here); answer,
        // cancel and hang-up change the record, which keeps the duration and the end reason ----
        server.route("POST", "/v1/chat/call", NEW, true, req -> {
            JsonObject callee = server.store().user(req.integer("toUid", 0));
            if (callee == null) {
                throw new ApiError(404, "The user no longer exists");
            }
            if (num(callee, "id") == req.userId()) {
                throw new ApiError(400, "You can't call yourself");
            }
            int type = req.integer("callType", 1);
            if (num(callee, type == 2 ? "audio_status" : "video_status") != 1) {
                throw new ApiError(400, "The user has turned calls off");
            }
            for (JsonObject other : server.store().table("calls")) {
                boolean open = "ringing".equals(str(other, "status")) || "answered".equals(str(other, "status"));
                if (open && (num(other, "callee") == num(callee, "id") || num(other, "caller") == num(callee, "id"))) {
                    throw new ApiError(409, "The user is busy");
                }
            }
            if (payer(req.user, callee) == req.user && num(req.user, "balance") < num(games(server.store()).getAsJsonObject("call"), type == 2 ? "voice_price" : "video_price")) {
                throw new ApiError(1001, "Your balance is not enough for a minute of this call, please recharge");
            }
            JsonObject call = new JsonObject();
            call.addProperty("caller", req.userId());
            call.addProperty("callee", num(callee, "id"));
            call.addProperty("type", type);
            call.addProperty("status", "ringing");
            call.addProperty("started_at", System.currentTimeMillis());
            server.store().insert("calls", call);
            call.addProperty("room_id", "room" + num(call, "id"));
            JsonObject forCallee = callInfo(server.store(), req.user, call);
            JsonObject data = new JsonObject();
            data.addProperty("room_id", "room" + num(call, "id"));
            data.addProperty("call_type", type);
            data.addProperty("info", forCallee.toString());
            notify(req.user, callee, notice(com.netease.nim.uikit.dict.CustomerNotificationMsgType.AVCHAT_INVITED_BY_API, data));
            return callInfo(server.store(), callee, call);
        });
        server.route("GET", "/v1/chat/invite-info", NEW, true, req -> {
            JsonObject call = ringingFrom(server.store(), req.str("from_yunxin_accid"), req.userId());
            JsonObject caller = server.store().user(num(call, "caller"));
            JsonObject o = new JsonObject();
            o.addProperty("type", num(call, "type"));
            o.addProperty("invite_nickname", str(caller, "nickname"));
            o.addProperty("invite_avatar", str(caller, "avatar"));
            o.addProperty("hello", "");
            o.addProperty("system_tips", "");
            o.addProperty("call_images", "");
            o.addProperty("call_video", "");
            o.addProperty("call_bg_status", 0);
            return o;
        });
        server.route("POST", "/v1/chat/answer", NEW, true, req -> {
            JsonObject call = call(server.store(), req.str("roomId"), req.userId());
            if (num(call, "callee") != req.userId() || !"ringing".equals(str(call, "status"))) {
                throw new ApiError(400, "The call is no longer ringing");
            }
            call.addProperty("status", "answered");
            call.addProperty("answered_at", System.currentTimeMillis());
            notify(req.user, server.store().user(num(call, "caller")),
                    notice(com.netease.nim.uikit.dict.CustomerNotificationMsgType.AVCHAT_ACCEPT, room(req.str("roomId"))));
            return new JsonPrimitive(req.str("roomId"));
        });
        // Cancelled before an answer (or refused): isHangup is the reason, kept with the record.
        server.route("POST", "/v1/chat/un-call", NEW, true, req -> {
            JsonObject call = call(server.store(), req.str("roomId"), req.userId());
            if (!"ringing".equals(str(call, "status"))) {
                throw new ApiError(400, "The call is not ringing");
            }
            call.addProperty("status", num(call, "callee") == req.userId() ? "refused" : "cancelled");
            call.addProperty("end_reason", req.integer("isHangup", 0));
            JsonObject refuse = notice(com.netease.nim.uikit.dict.CustomerNotificationMsgType.AVCHAT_REFUSE, room(req.str("roomId")));
            int peer = num(call, "callee") == req.userId() ? num(call, "caller") : num(call, "callee");
            notify(req.user, server.store().user(peer), refuse);
            return new JsonPrimitive(req.str("roomId"));
        });
        // Hang-up of an answered call: the RTC duration is kept and the paying side (see payer) pays each started minute from the balance.
        server.route("POST", "/v1/chat/account", NEW, true, req -> {
            // The video screens report no answer of their own: a ringing call whose sides both joined is hung up
            // with its duration as well.
            JsonObject call = call(server.store(), req.str("roomId"), req.userId());
            boolean ringing = "ringing".equals(str(call, "status"));
            if (!"answered".equals(str(call, "status")) && !(ringing && num(call, "type") == 1)) {
                throw new ApiError(400, "The call is not connected");
            }
            int seconds = Math.max(0, req.integer("agoraDuration", 0));
            JsonObject price = games(server.store()).getAsJsonObject("call");
            JsonObject payer = payer(server.store().user(num(call, "caller")), server.store().user(num(call, "callee")));
            int cost = Math.min(num(payer, "balance"), (seconds + 59) / 60 * num(price, num(call, "type") == 2 ? "voice_price" : "video_price"));
            payer.addProperty("balance", num(payer, "balance") - cost);
            call.addProperty("status", "ended");
            call.addProperty("duration", seconds);
            call.addProperty("cost", cost);
            call.addProperty("end_reason", req.integer("isHangup", 0));
            call.addProperty("ended_by", req.userId());
            JsonObject settled = room(req.str("roomId"));
            settled.addProperty("duration", seconds);
            JsonObject settle = notice(com.netease.nim.uikit.dict.CustomerNotificationMsgType.AVCHAT_SETTLEMENT_MONEY_BY_API, settled);
            int peer = num(call, "callee") == req.userId() ? num(call, "caller") : num(call, "callee");
            notify(req.user, server.store().user(peer), settle);
            return new JsonPrimitive(req.str("roomId"));
        });
        server.route("GET", "/v1/chat/status", NEW, true, req ->
                new JsonPrimitive(str(call(server.store(), req.str("roomId"), req.userId()), "status")));
        // Switches the user's voice (call_type 2) or video calls on (status 1) or off.
        server.route("POST", "/v1/chat/switch", OLD, true, req -> {
            req.user.addProperty(req.integer("call_type", 1) == 2 ? "audio_status" : "video_status", req.integer("status", 0) == 1 ? 1 : 0);
            req.message = req.integer("status", 0) == 1 ? "Calls on" : "Calls off";
            return null;
        });
        server.route("POST", "/v1/chat/log", NEW, true, req -> {
            JsonObject log = new JsonObject();
            log.addProperty("uid", req.userId());
            log.addProperty("call_id", req.str("call_id"));
            log.addProperty("steps", req.str("steps"));
            log.addProperty("log", req.str("log"));
            server.store().insert("call_logs", log);
            return null;
        });

        // ---- magic card: MagicCardMainResp; dealing is free, refresh / perspective / flips cost coins ----
        server.route("POST", "/v1/magic-card/index", NEW, true, req -> magicCards(server.store(), req.user, null));
        server.route("POST", "/v1/magic-card/start", NEW, true, req -> {
            deal(server.store(), req.user);
            return magicCards(server.store(), req.user, null);
        });
        server.route("POST", "/v1/magic-card/refresh", NEW, true, req -> {
            pay(req.user, num(games(server.store()).getAsJsonObject("magic_card"), "refresh_price"));
            deal(server.store(), req.user);
            return magicCards(server.store(), req.user, null);
        });
        server.route("POST", "/v1/magic-card/perspective", NEW, true, req -> {
            JsonArray cards = cardsOf(server.store(), req.user);
            JsonObject hidden = null;
            for (JsonElement e : cards) {
                if ("1".equals(str(e.getAsJsonObject(), "status")) && hidden == null) {
                    hidden = e.getAsJsonObject();
                }
            }
            if (hidden == null) {
                throw new ApiError(400, "No card left to see");
            }
            pay(req.user, num(games(server.store()).getAsJsonObject("magic_card"), "perspective_price"));
            hidden.addProperty("status", "5");
            return magicCards(server.store(), req.user, null);
        });
        // Flips the cards (ids joined by ","): their prices are paid and their gifts go to the backpack.
        server.route("POST", "/v1/magic-card/flip-card", NEW, true, req -> {
            List<String> ids = java.util.Arrays.asList(req.str("card_ids").split(","));
            JsonArray won = new JsonArray();
            int cost = 0;
            for (JsonElement e : cardsOf(server.store(), req.user)) {
                JsonObject card = e.getAsJsonObject();
                if (ids.contains(str(card, "card_id")) && !"2".equals(str(card, "status"))) {
                    cost += num(card, "price");
                    won.add(card);
                }
            }
            if (won.size() == 0) {
                throw new ApiError(400, "No such card");
            }
            pay(req.user, cost);
            JsonArray rewards = new JsonArray();
            for (JsonElement e : won) {
                e.getAsJsonObject().addProperty("status", "2");
                rewards.add(toBackpack(server.store(), req.user, e.getAsJsonObject()));
            }
            return magicCards(server.store(), req.user, rewards);
        });

        // ---- turntable (GameGiftsResp / RewardGiftResp) and treasure boxes (GameTreasureLotteryBean / TreasureGiftBean) ----
        server.route("POST", "/v1/turntable/list", NEW, true, req -> {
            int price = num(games(server.store()), "turntable_price");
            JsonObject o = new JsonObject();
            o.add("list", new JsonArray());
            for (int n : new int[]{1, 10}) {
                JsonObject draw = new JsonObject();
                draw.addProperty("draw_num", n);
                draw.addProperty("price_text", n * price + " coins for " + n);
                o.add("draw" + n, draw);
            }
            o.add("last_prize_record", new JsonArray());
            o.addProperty("free_num", 0);
            o.addProperty("balance", num(req.user, "balance"));
            return o;
        });
        server.route("POST", "/v1/turntable/draw", NEW, true, req ->
                draw(server.store(), req.user, req.integer("num", 1), num(games(server.store()), "turntable_price")));
        server.route("POST", "/v1/lottery-activity/list", NEW, true, req -> {
            JsonObject o = new JsonObject();
            o.addProperty("balance", num(req.user, "balance"));
            JsonObject config = new JsonObject();
            config.addProperty("status", 1);
            config.addProperty("exchange_status", 0);
            config.addProperty("remark", "");
            o.add("config", config);
            o.add("list", games(server.store()).get("treasure_boxes").deepCopy());
            o.add("last_prize_record", new JsonArray());
            JsonArray counts = new JsonArray();
            counts.add("1");
            counts.add("10");
            o.add("count_list", counts);
            return o;
        });
        server.route("POST", "/v1/lottery-activity/draw", NEW, true, req -> {
            JsonObject box = null;
            for (JsonElement e : games(server.store()).getAsJsonArray("treasure_boxes")) {
                if (num(e.getAsJsonObject(), "id") == req.integer("aid", 0)) {
                    box = e.getAsJsonObject();
                }
            }
            if (box == null) {
                throw new ApiError(404, "No such box");
            }
            return draw(server.store(), req.user, req.integer("num", 1), num(box, "coin"));
        });

        // ---- thank-you: the anchor's text to the donors of the broadcast, kept as sent ----
        server.route("POST", "/v1/live/thank", NEW, true, req -> {
            if (req.str("msg").trim().isEmpty()) {
                throw new ApiError(400, "Please write a thank-you text");
            }
            JsonObject thanks = new JsonObject();
            thanks.addProperty("uid", req.userId());
            thanks.addProperty("msg", req.str("msg"));
            server.store().insert("thanks", thanks);
            req.message = "Thanks sent";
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

    /** Takes coins from the user; without enough the answer is the app's "balance not enough" code (unpaid). */
    private static void pay(JsonObject user, int cost) {
        if (num(user, "balance") < cost) {
            throw new ApiError(1001, "Your balance is not enough, please recharge");
        }
        user.addProperty("balance", num(user, "balance") - cost);
    }

    private static JsonObject toBackpack(Store store, JsonObject user, JsonObject prize) {
        JsonObject item = new JsonObject();
        item.addProperty("uid", num(user, "id"));
        item.addProperty("gift_id", num(prize, "gift_id"));
        item.addProperty("gift_name", str(prize, "title"));
        item.addProperty("num", 1);
        store.insert("backpack", item);
        JsonObject reward = new JsonObject();
        reward.addProperty("title", str(prize, "title"));
        reward.addProperty("image", str(prize, "image"));
        reward.addProperty("num", 1);
        return reward;
    }

    /** The next prize of the pool for this user (they come round in turn). */
    private static JsonObject nextPrize(Store store, JsonObject user) {
        JsonArray pool = games(store).getAsJsonArray("prizes");
        int turn = num(user, "prize_turn");
        user.addProperty("prize_turn", turn + 1);
        return pool.get(turn % pool.size()).getAsJsonObject();
    }

    /** A draw of count prizes at price each: {balance, list}. */
    private static JsonObject draw(Store store, JsonObject user, int count, int price) {
        if (count <= 0) {
            throw new ApiError(400, "Please choose how many");
        }
        pay(user, count * price);
        JsonArray won = new JsonArray();
        for (int i = 0; i < count; i++) {
            won.add(toBackpack(store, user, nextPrize(store, user)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("balance", num(user, "balance"));
        o.add("list", won);
        return o;
    }

    private static JsonArray cardsOf(Store store, JsonObject user) {
        List<JsonObject> rows = store.where("magic_cards", "uid", num(user, "id"));
        return rows.isEmpty() ? new JsonArray() : rows.get(0).getAsJsonArray("cards");
    }

    /** Three new face-down cards, valid for the configured seconds. */
    private static void deal(Store store, JsonObject user) {
        List<JsonObject> rows = store.where("magic_cards", "uid", num(user, "id"));
        JsonObject row = rows.isEmpty() ? null : rows.get(0);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("uid", num(user, "id"));
            store.insert("magic_cards", row);
        }
        JsonArray cards = new JsonArray();
        for (int i = 0; i < 3; i++) {
            JsonObject card = nextPrize(store, user).deepCopy();
            card.addProperty("card_id", String.valueOf(num(row, "dealt") * 3 + i + 1));
            card.addProperty("status", "1");
            cards.add(card);
        }
        row.addProperty("dealt", num(row, "dealt") + 1);
        row.add("cards", cards);
        int seconds = num(games(store).getAsJsonObject("magic_card"), "seconds");
        row.addProperty("expire_time", System.currentTimeMillis() / 1000 + seconds);
    }

    /** MagicCardMainResp: a face-down card shows only its price. */
    private static JsonObject magicCards(Store store, JsonObject user, JsonArray rewards) {
        JsonObject def = games(store).getAsJsonObject("magic_card");
        List<JsonObject> rows = store.where("magic_cards", "uid", num(user, "id"));
        JsonArray list = new JsonArray();
        int allPrice = 0;
        for (JsonElement e : cardsOf(store, user)) {
            JsonObject card = e.getAsJsonObject().deepCopy();
            if ("1".equals(str(card, "status"))) {
                card.addProperty("title", "");
                card.addProperty("image", "");
            }
            if (!"2".equals(str(card, "status"))) {
                allPrice += num(card, "price");
            }
            card.addProperty("num", 1);
            card.remove("gift_id");
            list.add(card);
        }
        JsonObject assist = new JsonObject();
        assist.addProperty("balance", num(user, "balance"));
        assist.addProperty("expire_time", rows.isEmpty() ? 0 : num(rows.get(0), "expire_time"));
        assist.addProperty("ruler_url", str(def, "ruler_url"));
        assist.add("all_flip", price(allPrice));
        assist.add("refresh", price(num(def, "refresh_price")));
        assist.add("perspective", price(num(def, "perspective_price")));
        JsonObject o = new JsonObject();
        o.add("card_list", list);
        o.add("rewards", rewards == null ? new JsonArray() : rewards);
        o.add("last_prize_record", new JsonArray());
        o.add("assist_info", assist);
        return o;
    }

    private static JsonObject price(int price) {
        JsonObject o = new JsonObject();
        o.addProperty("price", price);
        return o;
    }

    /** The call of this room that the user takes part in. */
    private static JsonObject call(Store store, String roomId, int userId) {
        for (JsonObject call : store.table("calls")) {
            if (("room" + num(call, "id")).equals(roomId) && (num(call, "caller") == userId || num(call, "callee") == userId)) {
                return call;
            }
        }
        throw new ApiError(404, "No such call");
    }

    private static JsonObject ringingFrom(Store store, String fromAccid, int calleeId) {
        for (JsonObject call : store.table("calls")) {
            if ("ringing".equals(str(call, "status")) && num(call, "callee") == calleeId
                    && ("im" + num(call, "caller")).equals(fromAccid)) {
                return call;
            }
        }
        throw new ApiError(404, "No call is ringing");
    }

    /** The side of a call that pays: the one that is not a goddess (user_roles 3); between two of a kind, the caller. */
    private static JsonObject payer(JsonObject caller, JsonObject callee) {
        return num(caller, "user_roles") == 3 && num(callee, "user_roles") != 3 ? callee : caller;
    }

    /** AgoraCallInfoData: the other side of the call as this side sees it; answer_one_minute 2 when the paying side can't pay a minute. */
    private static JsonObject callInfo(Store store, JsonObject other, JsonObject call) {
        JsonObject price = games(store).getAsJsonObject("call");
        int perMinute = num(price, num(call, "type") == 2 ? "voice_price" : "video_price");
        JsonObject payer = payer(store.user(num(call, "caller")), store.user(num(call, "callee")));
        JsonObject o = new JsonObject();
        o.addProperty("room_id", "room" + num(call, "id"));
        o.addProperty("call_id", String.valueOf(num(call, "id")));
        o.addProperty("agora_url", "");
        o.addProperty("nickname", str(other, "nickname"));
        o.addProperty("avatar", str(other, "avatar"));
        o.addProperty("yunxin_accid", "im" + num(other, "id"));
        o.addProperty("price_text", perMinute + " coins/min");
        o.addProperty("answer_one_minute", num(payer, "balance") >= perMinute ? 1 : 2);
        o.addProperty("is_recharge", num(payer, "is_recharge"));
        o.addProperty("follow_status", 0);
        o.addProperty("camera_status", 1);
        return o;
    }

    /** A custom notification's content as the app writes them: {"type": N, "data": {...}}. */
    static JsonObject notice(com.netease.nim.uikit.dict.CustomerNotificationMsgType type, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type.getType());
        o.add("data", data);
        return o;
    }

    private static JsonObject room(String roomId) {
        JsonObject o = new JsonObject();
        o.addProperty("room_id", roomId);
        return o;
    }

    /** Tells the other account through an IM custom notification, when it is the account logged in to the IM link here. */
    static void notify(JsonObject from, JsonObject to, JsonObject content) {
        if (to != null && ("im" + num(to, "id")).equals(com.netease.nimlib.session.impl.AuthServiceImpl.account())) {
            com.netease.nimlib.sdk.MessageDelivery.deliverCustomNotification("im" + num(from, "id"), content.toString());
        }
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
