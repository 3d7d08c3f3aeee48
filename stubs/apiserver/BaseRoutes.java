/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): the calls of com.mivomex.base.AppApi
 * (comments on dynamics, small videos, movies and albums; uploads; app log; feedback; app update; backup domains).
 */
package apiserver;

import static apiserver.ApiServer.Kind.NEW;
import static apiserver.ApiServer.Kind.OLD;
import static apiserver.LoginRoutes.num;
import static apiserver.LoginRoutes.str;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class BaseRoutes {

    private BaseRoutes() {
    }

    static void register(ApiServer server) {
        server.route("GET", "/v1/init/domain-b", NEW, false, req -> server.store().config("domain"));
        server.route("GET", "/v1/init/app-update", NEW, false, req -> server.store().config("app_update"));

        server.route("POST", "/v1/upload/report", NEW, true, req -> {
            if (req.files.isEmpty()) {
                throw new ApiError(400, "No picture was uploaded");
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("images", server.store().saveUpload(req.files.get(0), req.userId(), "report"));
            return bean;
        });

        server.route("POST", "/v1/report/app-log", NEW, true, req -> {
            JsonObject row = record(req, "mobile", "other_reason", "images");
            server.store().insert("app_logs", row);
            req.message = "Submitted";
            return null;
        });

        server.route("POST", "/v1/report/feedback", NEW, true, req -> {
            if ((req.str("content") + req.str("other_reason")).trim().isEmpty()) { // the user module sends other_reason
                throw new ApiError(400, "Please describe the problem");
            }
            server.store().insert("feedback", record(req, "type", "content", "contact", "mobile", "other_reason", "images"));
            req.message = "Thanks for your feedback";
            return null;
        });

        for (String kind : new String[]{"dynamic", "small-video", "movie", "album"}) {
            server.route("POST", "/v1/" + kind + "/create-comment", NEW, true, req -> {
                String content = req.str("content").trim();
                if (content.isEmpty()) {
                    throw new ApiError(400, "Please write something");
                }
                JsonObject row = new JsonObject();
                row.addProperty("kind", kind);
                row.addProperty("post_id", req.integer("post_id", 0));
                row.addProperty("uid", req.userId());
                row.addProperty("content", content);
                row.addProperty("comment_id", req.integer("comment_id", 0));
                row.addProperty("to_uid", req.integer("to_uid", 0));
                row.addProperty("create_time", now());
                server.store().insert("comments", row);
                req.message = "Comment posted";
                return commentInfo(server.store(), row, req.userId());
            });
        }

        for (String kind : new String[]{"dynamic", "small-video"}) {
            server.route("GET", "/v1/" + kind + "/comment-list", NEW, true, req -> {
                List<JsonObject> top = new ArrayList<>();
                for (JsonObject c : server.store().where("comments", "post_id", req.integer("post_id", 0))) {
                    if (kind.equals(str(c, "kind")) && num(c, "comment_id") == 0) {
                        top.add(c);
                    }
                }
                Collections.reverse(top); // newest first
                JsonArray list = new JsonArray();
                for (JsonObject c : ApiServer.page(top, req)) {
                    list.add(commentInfo(server.store(), c, req.userId()));
                }
                return list;
            });
        }

        server.route("POST", "/v1/dynamic/delete-comment", OLD, true, req -> {
            JsonObject c = server.store().byId("comments", req.integer("id", 0));
            if (c == null) {
                throw new ApiError(404, "The comment no longer exists");
            }
            if (num(c, "uid") != req.userId()) {
                throw new ApiError(403, "You can only delete your own comments");
            }
            for (JsonObject reply : server.store().where("comments", "comment_id", num(c, "id"))) {
                server.store().remove("comments", reply);
            }
            server.store().remove("comments", c);
            req.message = "Deleted";
            return null;
        });

        server.route("POST", "/v1/dynamic/praise-comment", OLD, true, req -> {
            JsonObject c = existingComment(server.store(), req);
            if (praised(server.store(), num(c, "id"), req.userId()) != null) {
                throw new ApiError(400, "You already liked this comment");
            }
            JsonObject row = new JsonObject();
            row.addProperty("comment_id", num(c, "id"));
            row.addProperty("uid", req.userId());
            server.store().insert("comment_praises", row);
            req.message = "Liked";
            return commentInfo(server.store(), c, req.userId());
        });

        server.route("POST", "/v1/dynamic/cancel-praise-comment", OLD, true, req -> {
            JsonObject c = existingComment(server.store(), req);
            JsonObject praise = praised(server.store(), num(c, "id"), req.userId());
            if (praise == null) {
                throw new ApiError(400, "You haven't liked this comment");
            }
            server.store().remove("comment_praises", praise);
            req.message = "Like cancelled";
            return commentInfo(server.store(), c, req.userId());
        });
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject record(Req req, String... fields) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", req.userId());
        for (String f : fields) {
            row.addProperty(f, req.str(f));
        }
        row.addProperty("create_time", now());
        return row;
    }

    private static JsonObject existingComment(Store store, Req req) {
        JsonObject c = store.byId("comments", req.integer("id", 0));
        if (c == null) {
            throw new ApiError(404, "The comment no longer exists");
        }
        return c;
    }

    private static JsonObject praised(Store store, int commentId, int uid) {
        for (JsonObject p : store.where("comment_praises", "comment_id", commentId)) {
            if (num(p, "uid") == uid) {
                return p;
            }
        }
        return null;
    }

    /** CommentInfo: the comment with its writer's and addressee's profile, likes and replies (oldest first). */
    static JsonObject commentInfo(Store store, JsonObject c, int viewer) {
        JsonObject author = store.user(num(c, "uid"));
        JsonObject to = store.user(num(c, "to_uid"));
        JsonObject o = new JsonObject();
        o.addProperty("id", num(c, "id"));
        o.addProperty("post_id", num(c, "post_id"));
        o.addProperty("uid", num(c, "uid"));
        o.addProperty("to_uid", num(c, "to_uid"));
        o.addProperty("content", str(c, "content"));
        o.addProperty("create_time", str(c, "create_time"));
        o.addProperty("nickname", author == null ? "" : str(author, "nickname"));
        o.addProperty("avatar", author == null ? "" : str(author, "avatar"));
        o.addProperty("user_grade", author == null ? 0 : num(author, "user_grade"));
        o.addProperty("rice_level", author == null ? 0 : num(author, "rice_level"));
        o.addProperty("vip_level", author == null ? 0 : num(author, "vip_level"));
        o.addProperty("to_nickname", to == null ? "" : str(to, "nickname"));
        o.addProperty("praise_num", String.valueOf(store.where("comment_praises", "comment_id", num(c, "id")).size()));
        o.addProperty("is_praise", praised(store, num(c, "id"), viewer) == null ? 0 : 1);
        JsonArray replies = new JsonArray();
        for (JsonObject r : store.where("comments", "comment_id", num(c, "id"))) {
            replies.add(commentInfo(store, r, viewer));
        }
        o.add("sub_comment_list", replies);
        return o;
    }
}
