/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): com.raldalio.messagecenter.api.MsgApi (message center: lists, remarks, say-hello, private media, gifts, AV-chat invites, interaction messages).
 * Gentlemen are the male users, "nearby" the users with a place (the "places" table), intimate ("secret") contacts
 * those who follow and are followed by the user (the "follows" table); remarks are the "remarks" table (uid, to_uid,
 * remark). Gifts are the seed's "gifts", the bag the "backpack" table; a sent gift costs gift_price * number of the
 * sender's balance (refused with 1001 when it is not enough), is recorded in "gift_records" and reaches the receiver
 * as an IM gift card (ImDelivery). A gift request and a call invitation reach the other user as IM cards too.
 * Private photos and videos are never sold: paying for one always answers "not enough" (1003).
 * IM accounts are "im" + user id. Interaction messages have no endpoint in the app's code (only their list adapter
 * exists), so none is served.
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
import java.util.List;
import java.util.Locale;

final class MessageRoutes {

    /** card types of the message center's custom IM messages (its CustomAttachParser) */
    static final int CARD_GODDESS_INVITATION = 1;
    static final int CARD_REQUEST_GIFT = 2;
    static final int CARD_SENT_GIFT = 3;

    private MessageRoutes() {
    }

    static void register(ApiServer server) {
        server.route("GET", "/v1/message/gentry-lists", NEW, true, req -> {
            List<JsonObject> men = new ArrayList<>();
            for (JsonObject u : server.store().table("users")) {
                if (num(u, "gender") == 1 && num(u, "id") != req.userId()) {
                    men.add(u);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject u : ApiServer.page(men, req)) {
                JsonObject o = new JsonObject();
                o.addProperty("user_id", num(u, "id"));
                o.addProperty("nickname", str(u, "nickname"));
                o.addProperty("avatar", str(u, "avatar"));
                o.addProperty("gender", num(u, "gender"));
                o.addProperty("online_status", num(u, "online_status"));
                o.addProperty("per_sign", str(u, "per_sign"));
                o.addProperty("rice_level", num(u, "rice_level"));
                o.addProperty("user_grade", num(u, "user_grade"));
                o.addProperty("vip_level", num(u, "vip_level"));
                o.addProperty("yunxin_accid", accid(u));
                list.add(o);
            }
            return list;
        });

        server.route("GET", "/v1/message/nearby-lists", NEW, true, req -> {
            Store store = server.store();
            JsonObject myPlace = place(store, req.userId());
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject p : store.table("places")) {
                JsonObject u = store.user(num(p, "uid"));
                if (u != null && num(u, "id") != req.userId()) {
                    near.add(p);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject p : ApiServer.page(near, req)) {
                JsonObject u = store.user(num(p, "uid"));
                JsonObject o = new JsonObject();
                o.addProperty("uid", String.valueOf(num(u, "id")));
                o.addProperty("nickname", str(u, "nickname"));
                o.addProperty("avatar", str(u, "avatar"));
                o.addProperty("gender", String.valueOf(num(u, "gender")));
                o.addProperty("age", num(u, "age"));
                o.addProperty("anchor_grade", String.valueOf(num(u, "anchor_grade")));
                o.addProperty("online_status", String.valueOf(num(u, "online_status")));
                o.addProperty("per_sign", str(u, "per_sign"));
                o.addProperty("area", str(p, "area"));
                o.addProperty("distance", myPlace == null ? "" : distance(myPlace, p));
                o.addProperty("yunxin_accid", accid(u));
                JsonObject dynamic = latestDynamic(store, num(u, "id"));
                if (dynamic != null) {
                    o.add("dynamic", dynamic);
                }
                list.add(o);
            }
            JsonObject bean = new JsonObject();
            bean.add("nearby_lists", list);
            return bean;
        });

        server.route("GET", "/v1/message/secret-lists", NEW, true, req -> {
            Store store = server.store();
            List<JsonObject> friends = new ArrayList<>();
            for (JsonObject f : store.where("follows", "uid", req.userId())) {
                int other = num(f, "to_uid");
                boolean back = false;
                for (JsonObject g : store.where("follows", "uid", other)) {
                    back |= num(g, "to_uid") == req.userId();
                }
                JsonObject u = store.user(other);
                if (back && u != null) {
                    friends.add(u);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject u : ApiServer.page(friends, req)) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", num(u, "id"));
                String remark = remark(store, req.userId(), num(u, "id"));
                o.addProperty("nickname", remark != null ? remark : str(u, "nickname"));
                o.addProperty("avatar", str(u, "avatar"));
                o.addProperty("user_grade", num(u, "user_grade"));
                o.addProperty("online_status", num(u, "online_status"));
                o.addProperty("last_login_time", str(u, "last_login_time"));
                o.addProperty("rice_level", num(u, "rice_level"));
                o.addProperty("yunxin_accid", accid(u));
                list.add(o);
            }
            JsonObject bean = new JsonObject();
            bean.add("list", list);
            return bean;
        });

        server.route("POST", "/v1/message/set-remark", NEW, true, req -> {
            Store store = server.store();
            JsonObject other = store.user(req.integer("uid", 0));
            if (other == null) {
                throw new ApiError(404, "No such user");
            }
            String remark = req.str("remark").trim();
            if (remark.isEmpty()) {
                throw new ApiError(400, "Please enter a remark");
            }
            for (JsonObject row : new ArrayList<>(store.where("remarks", "uid", req.userId()))) {
                if (num(row, "to_uid") == num(other, "id")) {
                    store.remove("remarks", row);
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", req.userId());
            row.addProperty("to_uid", num(other, "id"));
            row.addProperty("remark", remark);
            store.insert("remarks", row);
            req.message = "Remark saved";
            return null;
        });

        server.route("GET", "/v1/message/say-hello", NEW, true, req -> server.store().config("say_hello"));

        server.route("GET", "/v1/message/private-photo-price", NEW, true, req -> server.store().config("private_prices"));
        server.route("GET", "/v1/message/private-video-price", NEW, true, req -> server.store().config("private_prices"));

        ApiServer.Handler unpaid = req -> {
            throw new ApiError(1003, "Not enough coins, please recharge");
        };
        server.route("POST", "/v1/message/pay-private-photo", NEW, true, unpaid);
        server.route("POST", "/v1/message/pay-private-video", NEW, true, unpaid);

        server.route("GET", "/v1/message/banner", NEW, true, req -> {
            for (JsonObject b : server.store().table("live_banners")) {
                return banner(b);
            }
            return null;
        });

        server.route("GET", "/v1/gift/lists", NEW, true, req -> {
            Store store = server.store();
            JsonArray gifts = new JsonArray();
            JsonArray luxury = new JsonArray();
            for (JsonObject g : store.table("gifts")) {
                (num(g, "gift_price") > 100 ? luxury : gifts).add(giftItem(g, 0));
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("balance_text", String.valueOf(num(req.user, "balance")));
            progress(bean, req.user);
            JsonArray tabs = new JsonArray();
            tabs.add(tab("Gifts", 0, gifts));
            tabs.add(tab("Luxury", 0, luxury));
            tabs.add(tab("Bag", 1, bag(store, req.userId())));
            bean.add("gift_lists", tabs);
            JsonArray banner = new JsonArray();
            for (JsonObject b : store.table("live_banners")) {
                banner.add(banner(b));
            }
            bean.add("banner", banner);
            return bean;
        });

        server.route("GET", "/v1/gift/info", NEW, true, req -> {
            JsonObject g = gift(server.store(), req.integer("gift_id", 0));
            JsonObject o = new JsonObject();
            o.addProperty("gift_id", num(g, "gift_id"));
            o.addProperty("gift_name", str(g, "gift_name"));
            o.addProperty("gift_images", str(g, "gift_images"));
            o.addProperty("gift_price", num(g, "gift_price"));
            o.addProperty("gold_name", "coins");
            o.addProperty("balance_text", String.valueOf(num(req.user, "balance")));
            o.addProperty("gift_num", String.valueOf(Math.max(1, req.integer("gift_num", 1))));
            return o;
        });

        server.route("POST", "/v1/gift/send", NEW, true, req -> {
            Store store = server.store();
            JsonObject g = gift(store, req.integer("gift_id", 0));
            int count = Math.max(1, req.integer("gift_num", 1));
            int cost = num(g, "gift_price") * count;
            boolean fromBag = req.integer("send_type", 0) == 1;
            // a live room's gift (is_live 1) may name the room's broadcast instead of an IM account
            boolean live = req.integer("is_live", 0) == 1 && !req.str("yunxin_accid").startsWith("im");
            if (!fromBag && num(req.user, "balance") < cost) {
                throw new ApiError(1001, "Your balance is not enough for this gift");
            }
            JsonObject to = live ? store.user(LiveRoomRoutes.anchorOf(store, req.str("yunxin_accid"), ""))
                    : userOfAccid(store, req.str("yunxin_accid"));
            if (to == null) {
                throw new ApiError(404, "No such room");
            }
            int left = 0;
            if (fromBag) {
                left = takeFromBag(store, req.userId(), num(g, "gift_id"), count);
            } else {
                req.user.addProperty("balance", num(req.user, "balance") - cost);
                req.user.addProperty("gift_spent", num(req.user, "gift_spent") + cost);
            }
            JsonObject record = new JsonObject();
            record.addProperty("uid", req.userId());
            record.addProperty("to_uid", num(to, "id"));
            record.addProperty("gift_id", num(g, "gift_id"));
            record.addProperty("num", count);
            record.addProperty("coin", num(g, "gift_price") * count);
            record.addProperty("create_time", BaseRoutes.now());
            store.insert("gift_records", record);
            JsonObject card = new JsonObject();
            card.addProperty("gift_images", str(g, "gift_images"));
            card.addProperty("gift_name", str(g, "gift_name"));
            card.addProperty("gift_num", count);
            card.addProperty("gift_price_text", num(g, "gift_price") + " coins");
            ImDelivery.card(req.user, to, CARD_SENT_GIFT, card);
            if (req.integer("is_live", 0) == 1) {
                ImDelivery.room(num(to, "id"), LiveRoomRoutes.giftNotice(req.user, to, g, count));
                // a gift to an anchor in a running PK counts for her side
                JsonObject pk = LiveRoomRoutes.running(store, num(to, "id"));
                if (pk != null) {
                    LiveRoomRoutes.addPoints(store, pk, num(to, "id"), req.userId(), cost);
                }
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("balance", String.valueOf(num(req.user, "balance")));
            progress(bean, req.user);
            bean.addProperty("gift_id", num(g, "gift_id"));
            bean.addProperty("gift_num", left);
            req.message = "Gift sent";
            return bean;
        });

        server.route("POST", "/v1/gift/request", NEW, true, req -> {
            Store store = server.store();
            JsonObject g = gift(store, req.integer("gift_id", 0));
            JsonObject to = userOfAccid(store, req.str("yunxin_accid"));
            JsonObject card = new JsonObject();
            card.addProperty("gift_id", num(g, "gift_id"));
            card.addProperty("gift_num", Math.max(1, req.integer("gift_num", 1)));
            card.addProperty("gift_images", str(g, "gift_images"));
            card.addProperty("gift_name", str(g, "gift_name"));
            ImDelivery.card(req.user, to, CARD_REQUEST_GIFT, card);
            req.message = "Gift request sent";
            return null;
        });

        server.route("POST", "/v1/avchat/invite", NEW, true, req -> {
            JsonObject to = server.store().user(req.integer("user_id", 0));
            if (to == null) {
                throw new ApiError(404, "No such user");
            }
            JsonObject card = new JsonObject();
            card.addProperty("avchat_type", req.integer("type", 1) == 1 ? 1 : 2);
            card.addProperty("invite_status", 1);
            card.addProperty("ext", str(req.user, "nickname"));
            ImDelivery.card(req.user, to, CARD_GODDESS_INVITATION, card);
            req.message = "Invitation sent";
            return null;
        });

        server.route("POST", "/v1/avchat/auto-call", NEW, true, req -> {
            req.user.addProperty("auto_call", req.integer("status", 2) == 1 ? 2 : 1);
            return new JsonObject();
        });
    }

    /** a banner of the seed's live banners, in the fields of the app's banner beans */
    private static JsonObject banner(JsonObject b) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"title", "images", "images_small", "url"}) {
            o.addProperty(key, str(b, key));
        }
        for (String key : new String[]{"type", "jump_type", "jump_id"}) {
            o.addProperty(key, num(b, key));
        }
        o.addProperty("is_festival", 0);
        o.addProperty("scale", "");
        return o;
    }

    static String accid(JsonObject user) {
        return "im" + num(user, "id");
    }

    static JsonObject userOfAccid(Store store, String accid) {
        JsonObject u = null;
        if (accid.startsWith("im")) {
            try {
                u = store.user(Integer.parseInt(accid.substring(2)));
            } catch (NumberFormatException e) {
                u = null;
            }
        }
        if (u == null) {
            throw new ApiError(404, "No such user");
        }
        return u;
    }

    private static JsonObject gift(Store store, int giftId) {
        for (JsonObject g : store.where("gifts", "gift_id", giftId)) {
            return g;
        }
        throw new ApiError(404, "No such gift");
    }

    private static JsonObject giftItem(JsonObject g, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("gift_id", num(g, "gift_id"));
        o.addProperty("name", str(g, "gift_name"));
        o.addProperty("images", str(g, "gift_images"));
        o.addProperty("icon", str(g, "gift_images"));
        o.addProperty("price_text", num(g, "gift_price") + " coins");
        o.addProperty("gift_type", "1");
        o.addProperty("gift_num", String.valueOf(count));
        JsonArray quantities = new JsonArray();
        for (int n : new int[]{1, 10, 66, 99}) {
            JsonObject q = new JsonObject();
            q.addProperty("num", n);
            q.addProperty("desc", "x" + n);
            quantities.add(q);
        }
        o.add("quantities", quantities);
        return o;
    }

    private static JsonObject tab(String name, int isPack, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("is_pack", isPack);
        o.add("data", data);
        return o;
    }

    private static JsonArray bag(Store store, int uid) {
        JsonArray list = new JsonArray();
        for (JsonObject item : store.where("backpack", "uid", uid)) {
            int count = Math.max(1, num(item, "num"));
            for (JsonObject g : store.where("gifts", "gift_id", num(item, "gift_id"))) {
                list.add(giftItem(g, count));
            }
        }
        return list;
    }

    /** takes count of the gift out of the user's bag; the number left; refused when the bag holds fewer */
    private static int takeFromBag(Store store, int uid, int giftId, int count) {
        for (JsonObject item : store.where("backpack", "uid", uid)) {
            if (num(item, "gift_id") == giftId && Math.max(1, num(item, "num")) >= count) {
                int left = Math.max(1, num(item, "num")) - count;
                if (left == 0) {
                    store.remove("backpack", item);
                } else {
                    item.addProperty("num", left);
                }
                return left;
            }
        }
        throw new ApiError(400, "Not enough of this gift in your bag");
    }

    /** the level bar: experience is the coins the user has spent on gifts */
    private static void progress(JsonObject bean, JsonObject user) {
        bean.addProperty("user_grade", num(user, "user_grade"));
        bean.addProperty("user_current_exp", num(user, "gift_spent") % 1000);
        bean.addProperty("user_level_exp", 1000);
    }

    private static JsonObject place(Store store, int uid) {
        for (JsonObject p : store.where("places", "uid", uid)) {
            return p;
        }
        return null;
    }

    private static String distance(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("lat").getAsDouble());
        double lat2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLng = Math.toRadians(b.get("lng").getAsDouble() - a.get("lng").getAsDouble());
        double km = 6371 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        return String.format(Locale.US, "%.1fkm", km);
    }

    private static JsonObject latestDynamic(Store store, int uid) {
        JsonObject latest = null;
        for (JsonObject d : store.where("dynamics", "uid", uid)) {
            if (latest == null || str(d, "pub_time").compareTo(str(latest, "pub_time")) > 0) {
                latest = d;
            }
        }
        if (latest == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("dynamic_id", num(latest, "id"));
        o.addProperty("describe", str(latest, "describe"));
        JsonElement images = latest.get("images_all");
        o.add("images_all", images != null && images.isJsonArray() ? images.deepCopy() : new JsonArray());
        return o;
    }

    static String remark(Store store, int uid, int toUid) {
        for (JsonObject row : store.where("remarks", "uid", uid)) {
            if (num(row, "to_uid") == toUid) {
                return str(row, "remark");
            }
        }
        return null;
    }
}
