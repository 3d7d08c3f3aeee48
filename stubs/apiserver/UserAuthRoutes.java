/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): the anchor verification calls of
 * com.seltera.userinfo.api.UserApi (verification centre, live-anchor verification, real name, cover photo and video,
 * photo set and talent video, personal or guild type). The states live on the user record, with the codes the
 * screens read: realname_status 2 none / 1 passed; join_status -1 none / 1 personal / 2 guild; call_image_status and
 * call_video_status -1 none / 1 passed; goddess_auth_image_status and goddess_auth_video_status -1 none / 0 passed;
 * goddess_status and live_goddess_status 0 none / 1 in review. The stand-in has no reviewer: a well-formed item is
 * passed when it arrives; the final application stays in review. The face check answers its page's address.
 */
package apiserver;

import static apiserver.ApiServer.Kind.NEW;
import static apiserver.LoginRoutes.num;
import static apiserver.LoginRoutes.str;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class UserAuthRoutes {

    private static final String ID_NUMBER = "\\d{17}[\\dXx]";

    private UserAuthRoutes() {
    }

    static void register(ApiServer server) {
        server.route("GET", "/v1/user/goddess-auth-info", NEW, true, req -> {
            JsonObject u = req.user;
            JsonObject o = new JsonObject();
            o.addProperty("realname_status", state(u, "realname_status", 2));
            o.addProperty("join_status", state(u, "join_status", -1));
            o.addProperty("goddess_status", state(u, "goddess_status", 0));
            for (String key : new String[]{"goddess_auth_video_status", "goddess_auth_image_status", "call_image_status",
                    "call_video_status"}) {
                o.addProperty(key, state(u, key, -1));
            }
            for (String key : new String[]{"goddess_auth_video_remark", "goddess_auth_image_remark", "call_image_remark",
                    "call_video_remark"}) {
                o.addProperty(key, "");
            }
            return o;
        });
        server.route("GET", "/v1/user/goddess-live-auth-res", NEW, true, req -> {
            JsonObject o = new JsonObject();
            o.addProperty("goddess_status", state(req.user, "live_goddess_status", 0));
            return o;
        });
        server.route("POST", "/v1/user/goddess-auth", NEW, true, req -> {
            JsonObject u = req.user;
            if (state(u, "realname_status", 2) != 1 || state(u, "call_image_status", -1) != 1
                    || state(u, "goddess_auth_video_status", -1) != 0 || state(u, "goddess_auth_image_status", -1) != 0
                    || state(u, "join_status", -1) <= 0) {
                throw new ApiError(400, "Complete every item first");
            }
            u.addProperty("goddess_status", 1);
            req.message = "Submitted for review";
            return new JsonObject(); // BaseNewRespBean<Void>: an empty data object
        });
        server.route("POST", "/v1/user/goddess-live-auth", NEW, true, req -> {
            if (state(req.user, "realname_status", 2) != 1 || state(req.user, "join_status", -1) <= 0) {
                throw new ApiError(400, "Complete every item first");
            }
            req.user.addProperty("live_goddess_status", 1);
            req.message = "Submitted for review";
            return new JsonObject(); // BaseNewRespBean<Void>: an empty data object
        });

        // ---- real name: the face check (its page's address) or three ID photos ----
        server.route("POST", "/v1/user/open-face-check", NEW, true, req -> {
            checkIdentity(req);
            req.user.addProperty("realname_name", req.str("name").trim());
            req.user.addProperty("realname_ident", req.str("ident_number").trim());
            JsonObject o = new JsonObject();
            o.addProperty("url", str(server.store().config("userinfo").getAsJsonObject(), "face_check_url")
                    + "?token=" + server.store().issueToken("face:" + req.userId()));
            return o;
        });
        server.route("POST", "/v1/upload/hand-ident-photo", NEW, true, req -> {
            JsonObject o = new JsonObject();
            o.addProperty("images", server.store().saveUpload(UserAccountRoutes.file(req), req.userId(), "ident"));
            req.message = "Uploaded";
            return o;
        });
        server.route("POST", "/v1/user/realname-auth", NEW, true, req -> {
            checkIdentity(req);
            for (String photo : new String[]{"back_ident_photo", "front_ident_photo", "hand_ident_photo"}) {
                if (req.str(photo).isEmpty()) {
                    throw new ApiError(400, "Upload the three ID photos");
                }
                req.user.addProperty("realname_" + photo, req.str(photo));
            }
            req.user.addProperty("realname_name", req.str("name").trim());
            req.user.addProperty("realname_ident", req.str("ident_number").trim());
            req.user.addProperty("realname_status", 1);
            req.message = "Verified";
            return new JsonObject(); // BaseNewRespBean<Void>: an empty data object
        });
        server.route("GET", "/v1/user/realname-auth-res", NEW, true, req -> {
            JsonObject u = req.user;
            JsonObject o = new JsonObject();
            o.addProperty("name", str(u, "realname_name"));
            o.addProperty("ident_number", str(u, "realname_ident"));
            o.addProperty("remark", "");
            for (String photo : new String[]{"back_ident_photo", "front_ident_photo", "hand_ident_photo"}) {
                o.addProperty(photo, str(u, "realname_" + photo));
                o.addProperty(photo + "_abs", str(u, "realname_" + photo));
            }
            return o;
        });

        // ---- the cover photo and video of calls, the photo set and the talent video ----
        server.route("POST", "/v1/upload/call-images", NEW, true, req -> {
            String url = server.store().saveUpload(UserAccountRoutes.file(req), req.userId(), "call-images");
            req.user.addProperty("call_images", url);
            req.user.addProperty("call_image_status", 1);
            req.message = "Uploaded";
            JsonObject o = new JsonObject();
            o.addProperty("images", url);
            return o;
        });
        server.route("POST", "/v1/upload/call-video", NEW, true, req -> {
            String url = server.store().saveUpload(UserAccountRoutes.file(req), req.userId(), "call-video");
            req.user.addProperty("call_video", url);
            req.user.addProperty("call_video_status", 1);
            req.message = "Uploaded";
            JsonObject o = new JsonObject();
            o.addProperty("video", url);
            return o;
        });
        server.route("POST", "/v1/user/publish-images", NEW, true, req -> {
            UserAccountRoutes.file(req);
            JsonArray urls = new JsonArray();
            for (ApiServer.Upload up : req.files) {
                urls.add(server.store().saveUpload(up, req.userId(), "auth-images"));
            }
            req.user.add("auth_images", urls);
            req.user.addProperty("goddess_auth_image_status", 0);
            req.message = "Submitted";
            return new JsonObject(); // BaseNewRespBean<Void>: an empty data object
        });
        server.route("POST", "/v1/user/publish-video", NEW, true, req -> {
            if (req.str("media[0]").isEmpty() || req.str("media[1]").isEmpty()) {
                throw new ApiError(400, "Upload both videos");
            }
            req.user.addProperty("auth_video_1", req.str("media[0]"));
            req.user.addProperty("auth_video_2", req.str("media[1]"));
            req.user.addProperty("goddess_auth_video_status", 0);
            req.message = "Submitted";
            return new JsonObject(); // BaseNewRespBean<Void>: an empty data object
        });

        // ---- personal (1) or guild (2, with a guild id of table "unions") verification ----
        server.route("POST", "/v1/user/join-union", NEW, true, req -> {
            int type = req.integer("anchor_type", 0);
            if (type == 2 && server.store().byId("unions", req.integer("union_id", 0)) == null) {
                throw new ApiError(404, "No such guild");
            }
            if (type != 1 && type != 2) {
                throw new ApiError(400, "Choose personal or guild");
            }
            req.user.addProperty("join_status", type);
            req.user.addProperty("union_id", type == 2 ? req.str("union_id") : "");
            req.message = "Saved";
            return new JsonObject(); // BaseNewRespBean<Void>: an empty data object
        });
    }

    private static int state(JsonObject u, String key, int none) {
        return u.has(key) ? num(u, key) : none;
    }

    private static void checkIdentity(Req req) {
        if (req.str("name").trim().isEmpty() || !req.str("ident_number").trim().matches(ID_NUMBER)) {
            throw new ApiError(400, "Enter your name and an 18-character ID number");
        }
    }
}
