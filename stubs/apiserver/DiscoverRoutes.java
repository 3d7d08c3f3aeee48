/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): the calls of
 * com.lorvelia.discovermodule.videoapi.VideoApiService (small videos, dynamics, their uploads, likes and follows).
 * Tables: small_videos (uid, title, video, images, price), video_praises (uid, video_id), video_purchases
 * (uid, video_id: never written here, paying is answered unpaid), dynamics (uid, describe, detail_type 1 video /
 * 2 pictures, images_all, video, synchro), dynamic_praises (uid, dynamic_id), follows (uid, to_uid).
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class DiscoverRoutes {

    /** the prices a small video may be published at */
    private static final int[] PRICES = {0, 10, 20, 50};

    private DiscoverRoutes() {
    }

    static void register(ApiServer server) {
        // ---- small videos ----

        ApiServer.Handler videoPage = req -> {
            List<JsonObject> all = newestFirst(server.store().table("small_videos"));
            JsonArray list = new JsonArray();
            for (JsonObject v : ApiServer.page(all, req)) {
                list.add(recommendVideo(server.store(), v, req.user));
            }
            return list;
        };
        server.route("GET", "/v1/small-video/data-list", NEW, true, videoPage);

        server.route("GET", "/v1/small-video/my-list", NEW, true, req -> {
            int uid = req.integer("user_id", req.userId());
            List<JsonObject> mine = newestFirst(server.store().where("small_videos", "uid", uid));
            JsonArray list = new JsonArray();
            for (JsonObject v : ApiServer.page(mine, req)) {
                list.add(recommendVideo(server.store(), v, req.user));
            }
            return list;
        });

        server.route("GET", "/v1/small-video/price-list", NEW, true, req -> {
            JsonArray list = new JsonArray();
            for (int price : PRICES) {
                JsonObject item = new JsonObject();
                item.addProperty("name", price == 0 ? "Free" : price + " coins");
                item.addProperty("price", String.valueOf(price));
                list.add(item);
            }
            return list;
        });

        // Billing stand-in: a payment never goes through; the video stays locked.
        server.route("POST", "/v1/small-video/pay", NEW, true, req -> {
            existing(server.store(), "small_videos", req.integer("video_id", 0), "The video no longer exists");
            JsonObject bean = new JsonObject();
            bean.addProperty("balance_status", "0");
            req.message = "Your balance is not enough";
            return bean;
        });

        old(server, "POST", "/v1/small-video/praise", req -> {
            JsonObject v = existing(server.store(), "small_videos", req.integer("id", 0), "The video no longer exists");
            if (num(v, "uid") == req.userId()) {
                throw new ApiError(400, "You can't like your own video");
            }
            if (praise(server.store(), "video_praises", "video_id", num(v, "id"), req.userId()) != null) {
                throw new ApiError(400, "You already liked this video");
            }
            server.store().insert("video_praises", pair("video_id", num(v, "id"), req.userId()));
            req.message = "Liked";
            return null;
        });

        old(server, "POST", "/v1/small-video/un-praise", req -> {
            JsonObject v = existing(server.store(), "small_videos", req.integer("id", 0), "The video no longer exists");
            JsonObject p = praise(server.store(), "video_praises", "video_id", num(v, "id"), req.userId());
            if (p == null) {
                throw new ApiError(400, "You haven't liked this video");
            }
            server.store().remove("video_praises", p);
            req.message = "Like cancelled";
            return null;
        });

        old(server, "POST", "/v1/small-video/del", req -> {
            JsonObject v = existing(server.store(), "small_videos", req.integer("video_id", 0), "The video no longer exists");
            if (num(v, "uid") != req.userId()) {
                throw new ApiError(403, "You can only delete your own videos");
            }
            server.store().remove("small_videos", v);
            req.message = "Deleted";
            return null;
        });

        server.route("POST", "/v1/upload/small-video", NEW, true, req -> uploaded(server.store(), req, "small-video"));

        old(server, "POST", "/v1/small-video/publish", req -> {
            String video = req.str("video").trim();
            if (video.isEmpty()) {
                throw new ApiError(400, "Please upload a video first");
            }
            int price = req.integer("price", -1);
            if (!allowedPrice(price)) {
                throw new ApiError(400, "Please choose a price");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", req.userId());
            row.addProperty("title", req.str("title"));
            row.addProperty("video", video);
            row.addProperty("images", str(req.user, "avatar"));
            row.addProperty("price", price);
            row.addProperty("create_time", BaseRoutes.now());
            server.store().insert("small_videos", row);
            req.message = "Published";
            return null;
        });

        // ---- dynamics ----

        server.route("GET", "/v1/dynamic/all-lists", NEW, true, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject d : ApiServer.page(newestFirst(server.store().table("dynamics")), req)) {
                list.add(dynamic(server.store(), d, req.user));
            }
            return list;
        });

        old(server, "GET", "/v1/dynamic/my-lists", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject d : ApiServer.page(newestFirst(server.store().where("dynamics", "uid", req.userId())), req)) {
                list.add(dynamic(server.store(), d, req.user));
            }
            JsonObject bean = new JsonObject();
            bean.add("data", list);
            return bean;
        });

        old(server, "GET", "/v1/dynamic/info", req -> {
            JsonObject d = existing(server.store(), "dynamics", req.integer("id", 0), "The dynamic no longer exists");
            JsonArray list = new JsonArray();
            list.add(dynamic(server.store(), d, req.user));
            JsonObject bean = new JsonObject();
            bean.add("data", list);
            return bean;
        });

        old(server, "POST", "/v1/dynamic/praise", req -> {
            JsonObject d = existing(server.store(), "dynamics", req.integer("id", 0), "The dynamic no longer exists");
            if (num(d, "uid") == req.userId()) {
                throw new ApiError(400, "You can't like your own dynamic");
            }
            if (praise(server.store(), "dynamic_praises", "dynamic_id", num(d, "id"), req.userId()) != null) {
                throw new ApiError(400, "You already liked this dynamic");
            }
            server.store().insert("dynamic_praises", pair("dynamic_id", num(d, "id"), req.userId()));
            req.message = "Liked";
            return null;
        });

        server.route("POST", "/v1/dynamic/cancel-praise", NEW, true, req -> {
            JsonObject d = existing(server.store(), "dynamics", req.integer("id", 0), "The dynamic no longer exists");
            JsonObject p = praise(server.store(), "dynamic_praises", "dynamic_id", num(d, "id"), req.userId());
            if (p == null) {
                throw new ApiError(400, "You haven't liked this dynamic");
            }
            server.store().remove("dynamic_praises", p);
            req.message = "Like cancelled";
            return null;
        });

        old(server, "POST", "/v1/dynamic/del", req -> {
            JsonObject d = existing(server.store(), "dynamics", req.integer("dynamic_id", 0), "The dynamic no longer exists");
            if (num(d, "uid") != req.userId()) {
                throw new ApiError(403, "You can only delete your own dynamics");
            }
            server.store().remove("dynamics", d);
            req.message = "Deleted";
            return null;
        });

        server.route("POST", "/v1/upload/dynamic-video", NEW, true, req -> uploaded(server.store(), req, "dynamic-video"));

        // The pictures come as file parts, the text as form parts named describe and synchro.
        old(server, "POST", "/v1/dynamic/publish-images", req -> {
            JsonArray images = new JsonArray();
            for (ApiServer.Upload up : req.files) {
                images.add(server.store().saveUpload(up, req.userId(), "dynamic-image"));
            }
            String describe = req.str("describe").trim();
            if (images.size() == 0 && describe.isEmpty()) {
                throw new ApiError(400, "Please add pictures or write something");
            }
            insertDynamic(server.store(), req, 2, describe, images, "");
            req.message = "Published";
            return null;
        });

        old(server, "POST", "/v1/dynamic/publish-video", req -> {
            String media = req.str("media").trim();
            if (media.isEmpty()) {
                throw new ApiError(400, "Please upload a video first");
            }
            insertDynamic(server.store(), req, 1, req.str("describe").trim(), new JsonArray(), media);
            req.message = "Published";
            return null;
        });

        // ---- follows ----

        old(server, "POST", "/v1/home-page/follow", req -> {
            // one user (to_user_id) or several at once (to_user_id[], "follow all")
            String ids = req.params.containsKey("to_user_id[]") ? req.str("to_user_id[]") : req.str("to_user_id");
            for (String id : ids.split(",")) {
                JsonObject to = server.store().user(parseId(id));
                if (to == null) {
                    throw new ApiError(404, "The user no longer exists");
                }
                if (num(to, "id") == req.userId()) {
                    throw new ApiError(400, "You can't follow yourself");
                }
                if (follow(server.store(), req.userId(), num(to, "id")) == null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("uid", req.userId());
                    row.addProperty("to_uid", num(to, "id"));
                    row.addProperty("create_time", BaseRoutes.now());
                    server.store().insert("follows", row);
                }
            }
            req.message = "Followed";
            return null;
        });

        old(server, "POST", "/v1/home-page/cancel-follow", req -> {
            JsonObject row = follow(server.store(), req.userId(), req.integer("to_user_id", 0));
            if (row == null) {
                throw new ApiError(400, "You don't follow this user");
            }
            server.store().remove("follows", row);
            req.message = "Unfollowed";
            return null;
        });
    }

    /**
     * An OLD-envelope route. BaseRespBean.getMessage() reads error_msg, which the app shows after a success too:
     * a success carries it empty (never null: a toast of null text fails), a non-empty one marks an error.
     */
    private static void old(ApiServer server, String method, String path, ApiServer.Handler handler) {
        server.route(method, path, OLD, true, req -> {
            JsonElement data = handler.handle(req);
            JsonObject bean = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
            bean.addProperty("error_msg", "");
            return bean;
        });
    }

    private static boolean allowedPrice(int price) {
        for (int p : PRICES) {
            if (p == price) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject existing(Store store, String table, int id, String message) {
        JsonObject row = store.byId(table, id);
        if (row == null) {
            throw new ApiError(404, message);
        }
        return row;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>(rows);
        Collections.reverse(list);
        return list;
    }

    private static JsonObject pair(String field, int id, int uid) {
        JsonObject row = new JsonObject();
        row.addProperty(field, id);
        row.addProperty("uid", uid);
        return row;
    }

    private static JsonObject praise(Store store, String table, String field, int id, int uid) {
        for (JsonObject row : store.where(table, field, id)) {
            if (num(row, "uid") == uid) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject follow(Store store, int uid, int toUid) {
        for (JsonObject row : store.where("follows", "uid", uid)) {
            if (num(row, "to_uid") == toUid) {
                return row;
            }
        }
        return null;
    }

    private static int comments(Store store, String kind, int postId) {
        int n = 0;
        for (JsonObject c : store.where("comments", "post_id", postId)) {
            if (kind.equals(str(c, "kind"))) {
                n++;
            }
        }
        return n;
    }

    /** GetVideoFileNameDataRespBean: the address of the uploaded video. */
    private static JsonElement uploaded(Store store, Req req, String purpose) {
        if (req.files.isEmpty()) {
            throw new ApiError(400, "No video was uploaded");
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("video", store.saveUpload(req.files.get(0), req.userId(), purpose));
        return bean;
    }

    private static void insertDynamic(Store store, Req req, int detailType, String describe, JsonArray images, String video) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", req.userId());
        row.addProperty("describe", describe);
        row.addProperty("detail_type", detailType);
        row.add("images_all", images);
        row.addProperty("video", video);
        row.addProperty("synchro", req.integer("synchro", 0));
        row.addProperty("pub_time", BaseRoutes.now());
        store.insert("dynamics", row);
    }

    /** The author's fields both beans share: name, avatar, states (1 on / 2 off; online 1, offline 2, live 4). */
    private static void author(Store store, JsonObject o, JsonObject author, JsonObject viewer) {
        int uid = num(author, "id");
        boolean online = num(author, "online_status") == 1;
        boolean live = num(author, "live_status") == 1;
        o.addProperty("user_id", uid);
        o.addProperty("nickname", str(author, "nickname"));
        o.addProperty("avatar", str(author, "avatar"));
        o.addProperty("online_status", online ? (live ? 4 : 1) : 2);
        o.addProperty("live_status", live ? 1 : 2);
        o.addProperty("live_record_id", live ? String.valueOf(uid) : "");
        o.addProperty("video_status", num(author, "video_status") == 1 ? 1 : 2);
        o.addProperty("audio_status", num(author, "audio_status") == 1 ? 1 : 2);
        o.addProperty("anchor_grade", num(author, "anchor_grade"));
        o.addProperty("star_rating", num(author, "user_grade"));
        o.addProperty("yunxin_accid", "im" + uid);
        o.addProperty("follow_status", viewer != null && follow(store, num(viewer, "id"), uid) != null ? 1 : 2);
    }

    /** RecommendVideo as the viewer sees it: locked (pay_status 2) unless free, the viewer's own or bought. */
    static JsonObject recommendVideo(Store store, JsonObject v, JsonObject viewer) {
        JsonObject o = new JsonObject();
        JsonObject author = store.user(num(v, "uid"));
        if (author != null) {
            author(store, o, author, viewer);
        }
        int id = num(v, "id");
        int viewerId = viewer == null ? 0 : num(viewer, "id");
        int price = num(v, "price");
        // Since no route in this stub ever inserts into video_purchases, bought is always false
        // here. A priced video by another user therefore always keeps pay_status 2, whatever the
        // viewer has paid through /v1/small-video/pay.
        boolean bought = praise(store, "video_purchases", "video_id", id, viewerId) != null;
        o.addProperty("video_id", id);
        o.addProperty("title", str(v, "title"));
        o.addProperty("video", str(v, "video"));
        o.addProperty("images", str(v, "images"));
        o.addProperty("price_name", String.valueOf(price));
        o.addProperty("pay_status", price == 0 || bought || num(v, "uid") == viewerId ? 1 : 2);
        o.addProperty("is_praise", praise(store, "video_praises", "video_id", id, viewerId) != null ? 1 : 2);
        o.addProperty("praise_num", String.valueOf(store.where("video_praises", "video_id", id).size()));
        o.addProperty("comment_num", String.valueOf(comments(store, "small-video", id)));
        o.addProperty("my_id", viewerId);
        o.addProperty("my_gender", viewer == null ? 0 : num(viewer, "gender"));
        return o;
    }

    /** UserDynamicData as the viewer sees it. */
    static JsonObject dynamic(Store store, JsonObject d, JsonObject viewer) {
        JsonObject o = new JsonObject();
        JsonObject author = store.user(num(d, "uid"));
        if (author != null) {
            author(store, o, author, viewer);
            o.addProperty("gender", num(author, "gender"));
        }
        int id = num(d, "id");
        int viewerId = viewer == null ? 0 : num(viewer, "id");
        JsonArray images = d.has("images_all") ? d.getAsJsonArray("images_all").deepCopy() : new JsonArray();
        o.addProperty("dynamic_id", id);
        o.addProperty("describe", str(d, "describe"));
        o.addProperty("detail_type", num(d, "detail_type"));
        o.add("images_all", images);
        o.addProperty("images", images.size() > 0 ? images.get(0).getAsString() : "");
        o.addProperty("video", str(d, "video"));
        o.addProperty("pub_time", str(d, "pub_time"));
        o.addProperty("is_praise", praise(store, "dynamic_praises", "dynamic_id", id, viewerId) != null ? 1 : 0);
        o.addProperty("praise_num", String.valueOf(store.where("dynamic_praises", "dynamic_id", id).size()));
        o.addProperty("comment_num", String.valueOf(comments(store, "dynamic", id)));
        return o;
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
