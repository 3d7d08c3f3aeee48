/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): the calls of
 * com.dalronor.privatemodule.api.PrivateService (the private page: recommend feed, VIP movies and photo albums, their
 * comment lists, the anchors recommended after a movie, the floating window, nearby users).
 * /v1/{movie,album}/create-comment and /v1/dynamic/{delete,praise,cancel-praise}-comment are served by BaseRoutes,
 * /v1/home-page/follow by DiscoverRoutes and /v1/live/anchor-status by LiveRoutes, and reused as they are.
 * Movies are the "movies" table (uid = uploader, has_try = a free trial), albums the "albums" table (images),
 * the private page's banners "private_focus", the places of users "places" (uid, area, lat, lng); the page's
 * settings (goddess entry position, floating window, ads) are the seed's "private" object.
 * VIP content is never sold here: a movie plays, and an album shows all its pictures, only for a user whose is_vip
 * is 1 (or a movie with a free trial); everyone else gets play_status 2, no play address and the album's first
 * FREE_PICTURES pictures.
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
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class PrivateRoutes {

    /** pictures of an album that a user without VIP sees */
    static final int FREE_PICTURES = 5;
    /** comments a movie's or album's detail carries (the rest: the comment list) */
    private static final int DETAIL_COMMENTS = 10;

    private PrivateRoutes() {
    }

    static void register(ApiServer server) {
        server.route("GET", "/v1/private/recommend", NEW, true, req -> {
            Store store = server.store();
            List<JsonObject> media = new ArrayList<>();
            media.addAll(store.table("movies"));
            media.addAll(store.table("albums"));
            media.sort(Comparator.comparing((JsonObject m) -> str(m, "create_time")).reversed());
            JsonArray items = new JsonArray();
            for (JsonObject m : ApiServer.page(media, req)) {
                items.add(resource(store, m));
            }
            JsonObject settings = settings(store);
            JsonObject bean = new JsonObject();
            bean.add("media_lists", items);
            JsonArray goddesses = new JsonArray();
            for (JsonObject u : goddesses(store)) {
                goddesses.add(goddessUser(u));
            }
            bean.addProperty("goddess_status", goddesses.size() > 0 ? 1 : 0);
            bean.addProperty("goddess_position", num(settings, "goddess_position"));
            bean.addProperty("goddess_name", str(settings, "goddess_name"));
            bean.add("goddess_lists", goddesses);
            JsonArray focus = new JsonArray();
            if (Math.max(1, req.integer("page", 1)) == 1) {
                for (JsonObject f : store.table("private_focus")) {
                    focus.add(f.deepCopy());
                }
            }
            bean.add("focus_lists", focus);
            return bean;
        });

        server.route("GET", "/v1/private/floating-window", NEW, true, req -> {
            JsonObject bean = new JsonObject();
            bean.addProperty("cover", isVip(req.user) ? "" : str(settings(server.store()), "floating_cover"));
            return bean;
        });

        server.route("GET", "/v1/movie/lists", NEW, true, req -> {
            Store store = server.store();
            JsonArray list = new JsonArray();
            for (JsonObject m : ApiServer.page(newestFirst(store.table("movies")), req)) {
                list.add(movieItem(store, m));
            }
            return list;
        });

        server.route("GET", "/v1/movie/detail", NEW, true, req -> {
            Store store = server.store();
            JsonObject movie = store.byId("movies", req.integer("movie_id", 0));
            if (movie == null) {
                throw new ApiError(404, "This movie is no longer available");
            }
            movie.addProperty("view_num", num(movie, "view_num") + 1);
            boolean playable = isVip(req.user) || num(movie, "has_try") == 1;
            JsonObject uploader = store.user(num(movie, "uid"));
            JsonObject o = new JsonObject();
            o.addProperty("title", str(movie, "title"));
            o.addProperty("cover", str(movie, "cover"));
            o.addProperty("has_try", num(movie, "has_try"));
            o.addProperty("play_status", isVip(req.user) ? 1 : 2);
            o.addProperty("play_url", playable ? str(movie, "play_url") : "");
            o.addProperty("star_rating", num(movie, "star_rating"));
            o.addProperty("user_id", num(movie, "uid"));
            o.addProperty("nickname", uploader == null ? "" : str(uploader, "nickname"));
            o.addProperty("avatar", uploader == null ? "" : str(uploader, "avatar"));
            o.addProperty("follow_status", follows(store, req.userId(), num(movie, "uid")) ? 1 : 2);
            o.addProperty("fans_number_text", String.valueOf(store.where("follows", "to_uid", num(movie, "uid")).size()));
            addComments(store, o, "movie", num(movie, "id"), req.userId());
            JsonArray goddesses = new JsonArray();
            for (JsonObject u : goddesses(store)) {
                JsonObject g = new JsonObject();
                g.addProperty("user_id", num(u, "id"));
                g.addProperty("nickname", str(u, "nickname"));
                g.addProperty("avatar", str(u, "avatar"));
                g.addProperty("call_images", str(u, "avatar"));
                g.addProperty("per_sign", str(u, "per_sign"));
                goddesses.add(g);
            }
            o.add("goddess_lists", goddesses);
            JsonArray others = new JsonArray();
            for (JsonObject m : newestFirst(store.table("movies"))) {
                if (num(m, "id") != num(movie, "id")) {
                    others.add(movieItem(store, m));
                }
            }
            o.add("lists", others);
            JsonObject settings = settings(store);
            o.add("ad", settings.has("movie_ad") ? settings.get("movie_ad").deepCopy() : null);
            o.add("bottom_ad", settings.has("movie_bottom_ad") ? settings.get("movie_bottom_ad").deepCopy() : null);
            return o;
        });

        server.route("GET", "/v1/movie/recommend-anchors", NEW, true, req -> {
            Store store = server.store();
            List<JsonObject> anchors = goddesses(store);
            anchors.sort(Comparator.comparingInt((JsonObject u) -> num(u, "online_status") == 1 ? 0 : 1));
            JsonArray list = new JsonArray();
            for (JsonObject u : anchors) {
                JsonObject o = goddessUser(u);
                o.addProperty("user_id", String.valueOf(num(u, "id")));
                o.addProperty("star_rating", Math.min(6, num(u, "user_grade")));
                o.addProperty("goddess_status", 1);
                o.addProperty("city", place(store, num(u, "id")) == null ? "" : str(place(store, num(u, "id")), "area"));
                list.add(o);
            }
            JsonObject bean = new JsonObject();
            bean.add("list", list);
            return bean;
        });

        server.route("GET", "/v1/album/lists", NEW, true, req -> {
            Store store = server.store();
            JsonArray list = new JsonArray();
            for (JsonObject a : ApiServer.page(newestFirst(store.table("albums")), req)) {
                JsonObject uploader = store.user(num(a, "uid"));
                JsonObject o = new JsonObject();
                o.addProperty("album_id", num(a, "id"));
                o.addProperty("title", str(a, "title"));
                o.addProperty("cover", cover(a));
                o.addProperty("image_num", String.valueOf(a.getAsJsonArray("images").size()));
                o.addProperty("view_num", String.valueOf(num(a, "view_num")));
                o.addProperty("is_hot", num(a, "is_hot"));
                o.addProperty("star_rating", num(a, "star_rating"));
                o.addProperty("has_try", num(a, "has_try"));
                o.addProperty("user_nickname", uploader == null ? "" : str(uploader, "nickname"));
                o.addProperty("user_avatar", uploader == null ? "" : str(uploader, "avatar"));
                list.add(o);
            }
            JsonObject bean = new JsonObject();
            bean.add("lists", list);
            return bean;
        });

        server.route("GET", "/v1/album/detail", NEW, true, req -> {
            Store store = server.store();
            JsonObject album = store.byId("albums", req.integer("album_id", 0));
            if (album == null) {
                throw new ApiError(404, "This album is no longer available");
            }
            album.addProperty("view_num", num(album, "view_num") + 1);
            JsonArray all = album.getAsJsonArray("images");
            JsonArray shown = new JsonArray();
            for (int i = 0; i < all.size() && (isVip(req.user) || i < FREE_PICTURES); i++) {
                shown.add(all.get(i).getAsString());
            }
            JsonObject uploader = store.user(num(album, "uid"));
            JsonObject o = new JsonObject();
            o.addProperty("image_num", String.valueOf(all.size()));
            o.add("images", shown);
            o.addProperty("play_status", isVip(req.user) ? 1 : 2);
            o.addProperty("user_id", num(album, "uid"));
            o.addProperty("user_nickname", uploader == null ? "" : str(uploader, "nickname"));
            o.addProperty("user_avatar", uploader == null ? "" : str(uploader, "avatar"));
            o.addProperty("follow_status", follows(store, req.userId(), num(album, "uid")) ? 1 : 2);
            addComments(store, o, "album", num(album, "id"), req.userId());
            JsonArray goddesses = new JsonArray();
            for (JsonObject u : goddesses(store)) {
                JsonObject g = new JsonObject();
                g.addProperty("user_id", num(u, "id"));
                g.addProperty("nickname", str(u, "nickname"));
                g.addProperty("avatar", str(u, "avatar"));
                g.addProperty("per_sign", str(u, "per_sign"));
                goddesses.add(g);
            }
            o.add("goddess_lists", goddesses);
            JsonObject settings = settings(store);
            o.add("bottom_ad", settings.has("album_bottom_ad") ? settings.get("album_bottom_ad").deepCopy() : null);
            return o;
        });

        for (String kind : new String[]{"movie", "album"}) {
            server.route("GET", "/v1/" + kind + "/comment-list", NEW, true, req -> {
                JsonArray list = new JsonArray();
                for (JsonObject c : ApiServer.page(topComments(server.store(), kind, req.integer("post_id", 0)), req)) {
                    list.add(BaseRoutes.commentInfo(server.store(), c, req.userId()));
                }
                return list;
            });
        }

        server.route("GET", "/v1/private/comment-list", OLD, true, req -> {
            int type = req.integer("type", 0);
            if (type != 1 && type != 2) {
                throw new ApiError(400, "Unknown comment type");
            }
            String kind = type == 1 ? "movie" : "album";
            List<JsonObject> latest = new ArrayList<>();
            for (JsonObject c : server.store().table("comments")) {
                if (kind.equals(str(c, "kind")) && num(c, "comment_id") == 0) {
                    latest.add(c);
                }
            }
            Collections.reverse(latest);
            JsonArray list = new JsonArray();
            for (JsonObject c : ApiServer.page(latest, req)) {
                list.add(BaseRoutes.commentInfo(server.store(), c, req.userId()));
            }
            JsonObject bean = new JsonObject();
            bean.add("lists", list);
            return bean;
        });

        server.route("GET", "/v1/nearby/lists", NEW, true, req -> {
            Store store = server.store();
            JsonObject here = place(store, req.userId());
            List<JsonObject> placed = new ArrayList<>();
            for (JsonObject p : store.table("places")) {
                if (num(p, "uid") != req.userId() && store.user(num(p, "uid")) != null) {
                    placed.add(p);
                }
            }
            if (here != null) {
                placed.sort(Comparator.comparingDouble(p -> km(here, p)));
            }
            JsonArray list = new JsonArray();
            for (JsonObject p : ApiServer.page(placed, req)) {
                list.add(nearbyUser(store, store.user(num(p, "uid")), p, here));
            }
            JsonObject bean = new JsonObject();
            bean.add("nearby_lists", list);
            return bean;
        });
    }

    private static boolean isVip(JsonObject user) {
        return user != null && num(user, "is_vip") == 1;
    }

    private static JsonObject settings(Store store) {
        JsonElement s = store.config("private");
        return s != null && s.isJsonObject() ? s.getAsJsonObject() : new JsonObject();
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((JsonObject m) -> str(m, "create_time")).reversed());
        return sorted;
    }

    private static List<JsonObject> goddesses(Store store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : store.table("users")) {
            if (num(u, "user_roles") == 3) {
                list.add(u);
            }
        }
        return list;
    }

    private static boolean follows(Store store, int uid, int toUid) {
        for (JsonObject f : store.where("follows", "uid", uid)) {
            if (num(f, "to_uid") == toUid) {
                return true;
            }
        }
        return false;
    }

    private static String cover(JsonObject album) {
        JsonArray images = album.getAsJsonArray("images");
        return images.size() == 0 ? "" : images.get(0).getAsString();
    }

    /** RecommendInfoResp.GoddessUserInfo (also the base of an AnchorRecommendationData.ListBean) */
    private static JsonObject goddessUser(JsonObject u) {
        int price = 20 + 10 * num(u, "anchor_grade");
        JsonObject o = new JsonObject();
        o.addProperty("user_id", num(u, "id"));
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("per_sign", str(u, "per_sign"));
        o.addProperty("price", price);
        o.addProperty("video_price", price);
        o.addProperty("price_text", price + "/min");
        o.addProperty("online_status", num(u, "online_status"));
        o.addProperty("call_bg_status", str(u, "call_video").isEmpty() ? 0 : 1);
        o.addProperty("call_images", str(u, "avatar"));
        o.addProperty("call_video", str(u, "call_video"));
        o.addProperty("star", num(u, "user_grade"));
        return o;
    }

    /** VideoListResp.MovieListItemData / MovieInfoData.MovieListItemData */
    private static JsonObject movieItem(Store store, JsonObject m) {
        JsonObject uploader = store.user(num(m, "uid"));
        JsonObject o = new JsonObject();
        o.addProperty("movie_id", num(m, "id"));
        o.addProperty("title", str(m, "title"));
        o.addProperty("cover", str(m, "cover"));
        o.addProperty("has_try", num(m, "has_try"));
        o.addProperty("is_hot", num(m, "is_hot"));
        o.addProperty("is_recommend", num(m, "is_recommend"));
        o.addProperty("star_rating", num(m, "star_rating"));
        o.addProperty("view_num", String.valueOf(num(m, "view_num")));
        o.addProperty("user_nickname", uploader == null ? "" : str(uploader, "nickname"));
        o.addProperty("user_avatar", uploader == null ? "" : str(uploader, "avatar"));
        return o;
    }

    /** RecommendInfoResp.ResourceInfo: a movie (detail_type 1) or an album (detail_type 2) with its uploader. */
    private static JsonObject resource(Store store, JsonObject m) {
        boolean album = m.has("images");
        JsonObject uploader = store.user(num(m, "uid"));
        JsonObject o = new JsonObject();
        o.addProperty("detail_type", album ? 2 : 1);
        o.addProperty("id", num(m, "id"));
        o.addProperty("user_id", num(m, "uid"));
        o.addProperty("user_nickname", uploader == null ? "" : str(uploader, "nickname"));
        o.addProperty("user_avatar", uploader == null ? "" : str(uploader, "avatar"));
        o.addProperty("star_rating", num(m, "star_rating"));
        if (album) {
            JsonObject a = new JsonObject();
            a.addProperty("album_id", num(m, "id"));
            a.addProperty("title", str(m, "title"));
            a.addProperty("image_num", m.getAsJsonArray("images").size());
            a.addProperty("view_num", num(m, "view_num"));
            JsonArray covers = new JsonArray();
            for (JsonElement image : m.getAsJsonArray("images")) {
                if (covers.size() < 3) {
                    covers.add(image.getAsString());
                }
            }
            a.add("cover_arr", covers);
            o.add("album", a);
        } else {
            JsonObject v = new JsonObject();
            v.addProperty("movie_id", num(m, "id"));
            v.addProperty("title", str(m, "title"));
            v.addProperty("cover", str(m, "cover"));
            v.addProperty("view_num", num(m, "view_num"));
            v.addProperty("is_recommend", num(m, "is_recommend"));
            v.addProperty("is_hot", num(m, "is_hot"));
            v.addProperty("hot_num", num(m, "view_num"));
            v.addProperty("has_try", num(m, "has_try"));
            o.add("movie", v);
        }
        return o;
    }

    private static List<JsonObject> topComments(Store store, String kind, int postId) {
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject c : store.where("comments", "post_id", postId)) {
            if (kind.equals(str(c, "kind")) && num(c, "comment_id") == 0) {
                top.add(c);
            }
        }
        Collections.reverse(top); // newest first
        return top;
    }

    /** comment_num (with replies) and the newest first-level comments of a post */
    private static void addComments(Store store, JsonObject o, String kind, int postId, int viewer) {
        int count = 0;
        for (JsonObject c : store.where("comments", "post_id", postId)) {
            if (kind.equals(str(c, "kind"))) {
                count++;
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : topComments(store, kind, postId)) {
            if (list.size() < DETAIL_COMMENTS) {
                list.add(BaseRoutes.commentInfo(store, c, viewer));
            }
        }
        o.addProperty("comment_num", count);
        o.add("comment_lists", list);
    }

    private static JsonObject place(Store store, int uid) {
        List<JsonObject> rows = store.where("places", "uid", uid);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** distance in km between two places (equirectangular approximation) */
    private static double km(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("lat").getAsDouble());
        double lat2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLng = Math.toRadians(b.get("lng").getAsDouble() - a.get("lng").getAsDouble());
        double x = dLng * Math.cos((lat1 + lat2) / 2);
        double y = lat2 - lat1;
        return Math.sqrt(x * x + y * y) * 6371.0;
    }

    /** GetNearbyListRespBean.NearbyEntity: the user, the distance from the viewer and the latest dynamic */
    private static JsonObject nearbyUser(Store store, JsonObject u, JsonObject p, JsonObject here) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", String.valueOf(num(u, "id")));
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("per_sign", str(u, "per_sign"));
        o.addProperty("yunxin_accid", String.valueOf(num(u, "id")));
        o.addProperty("online_status", String.valueOf(num(u, "online_status")));
        o.addProperty("gender", String.valueOf(num(u, "gender")));
        o.addProperty("age", num(u, "age"));
        o.addProperty("anchor_grade", String.valueOf(num(u, "anchor_grade")));
        o.addProperty("area", str(p, "area"));
        o.addProperty("distance", here == null ? "" : String.format(Locale.ROOT, "%.1fkm", km(here, p)));
        JsonObject latest = null;
        for (JsonObject d : store.where("dynamics", "uid", num(u, "id"))) {
            if (latest == null || str(d, "pub_time").compareTo(str(latest, "pub_time")) > 0) {
                latest = d;
            }
        }
        if (latest != null) {
            JsonObject dynamic = new JsonObject();
            dynamic.addProperty("dynamic_id", num(latest, "id"));
            dynamic.addProperty("describe", str(latest, "describe"));
            JsonArray images = latest.has("images_all") ? latest.getAsJsonArray("images_all").deepCopy() : new JsonArray();
            dynamic.addProperty("images", images.size() == 0 ? "" : images.get(0).getAsString());
            dynamic.add("images_all", images);
            o.add("dynamic", dynamic);
        }
        return o;
    }
}
