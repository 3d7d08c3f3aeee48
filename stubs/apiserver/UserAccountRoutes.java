/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): more calls of
 * com.seltera.userinfo.api.UserApi: avatar and album uploads, reports, my calls and call invitations, chat scripts
 * (anchor-chat), guards, the backpack's dress-up items, medals and props, and WeChat / QQ binding.
 * Tables: albums, reports, calls {uid caller, to_uid, answered, create_time}, call_invites, chat_scripts
 * {uid, title, interval, record_ids}, chat_resources {uid, content_type 1 text 2 image 3 voice 4 video, content,
 * filename, price}, guards {uid guard, to_uid}, dress_items {uid, type 6 mount 7 entrance 8 avatar frame 9 chat frame,
 * name, images, animation, remark, status 1 in use, expire_time}, medals (same fields), props {uid, name, images, num}.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the account routes on ApiServer, each one a handler that reads the request, reads or
 * changes Store tables and returns the data for the response, with req.message set on success.
 * Records that come back from where, byId and mine are the store's live objects, so addProperty on
 * them changes the table in place; lists sent back to the app are made from deep copies. mine is
 * the ownership check: a record whose uid is not the caller's gives a 404. file takes only the
 * first uploaded file. section reads offered reasons and prices from the seed's "userinfo" config.
 */
final class UserAccountRoutes {

    private UserAccountRoutes() {
    }

    static void register(ApiServer server) {
        // ---- my avatar: the file becomes my avatar (BaseRespBean) ----
        server.route("POST", "/v1/upload/avatar", OLD, true, req -> {
            String url = server.store().saveUpload(file(req), req.userId(), "avatar");
            req.user.addProperty("avatar", url);
            JsonObject bean = UserInfoRoutes.okBean();
            bean.addProperty("avatar", url);
            req.message = "Avatar updated";
            return bean;
        });

        // ---- my album: the photos the request still lists (by URL) stay, the others go; each file is a new photo ----
        server.route("POST", "/v1/upload/album", OLD, true, req -> {
            Store store = server.store();
            String listed = String.join(",", req.params.values());
            for (JsonObject a : store.where("albums", "uid", req.userId())) {
                if (!a.has("images") || !a.get("images").isJsonPrimitive()) {
                    continue; // an album of the private module, not a profile photo
                }
                String url = str(a, "images");
                if (url.isEmpty() || !listed.contains(url.substring(0, url.length() - 1))) {
                    store.remove("albums", a);
                }
            }
            for (ApiServer.Upload up : req.files) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", req.userId());
                row.addProperty("title", "");
                row.addProperty("images", store.saveUpload(up, req.userId(), "album"));
                row.addProperty("create_time", BaseRoutes.now());
                store.insert("albums", row);
            }
            req.message = "Album saved";
            return UserInfoRoutes.okBean();
        });

        // ---- reporting a user: the reasons offered, and the report ----
        server.route("GET", "/v1/home-page/report-info", NEW, true, req -> {
            JsonObject data = new JsonObject();
            data.add("list", section(server, "report_reasons"));
            return data;
        });
        server.route("POST", "/v1/report/report", OLD, true, req -> {
            if (server.store().user(req.integer("to_user_id", 0)) == null) {
                throw new ApiError(404, "No such user");
            }
            if (req.str("system_reason_ids").trim().isEmpty()) {
                throw new ApiError(400, "Please choose a reason");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", req.userId());
            row.addProperty("to_uid", req.integer("to_user_id", 0));
            row.addProperty("reason_ids", req.str("system_reason_ids"));
            row.addProperty("other_reason", req.str("other_reason"));
            row.addProperty("images", req.str("images"));
            row.addProperty("create_time", BaseRoutes.now());
            server.store().insert("reports", row);
            req.message = "Report sent";
            return UserInfoRoutes.okBean();
        });

        // ---- my calls (made or received), the calls to me nobody answered, and a call invitation ----
        server.route("GET", "/v1/chat/list", NEW, true, req -> calls(server.store(), req, false));
        server.route("GET", "/v1/chat/un-call-list", NEW, true, req -> calls(server.store(), req, true));
        server.route("POST", "/v1/chat/invite", NEW, true, req -> {
            if (num(req.user, "user_roles") != 3) {
                throw new ApiError(403, "Only verified anchors can invite");
            }
            if (server.store().user(req.integer("to_uid", 0)) == null) {
                throw new ApiError(404, "No such user");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", req.userId());
            row.addProperty("to_uid", req.integer("to_uid", 0));
            row.addProperty("call_type", req.integer("call_type", 1));
            row.addProperty("create_time", BaseRoutes.now());
            server.store().insert("call_invites", row);
            req.message = "Invitation sent";
            return new JsonObject(); // BaseNewRespBean<Void>: an empty data object
        });

        registerChatScripts(server);
        registerBackpack(server);

        // ---- guards of a user, and guarding someone (a purchase: answered unpaid) ----
        server.route("GET", "/v1/home-page/guard-lists", NEW, true, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject g : server.store().where("guards", "to_uid", req.integer("user_id", req.userId()))) {
                JsonObject u = server.store().user(num(g, "uid"));
                if (u != null) {
                    list.add(UserInfoRoutes.userItem(u));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        server.route("POST", "/v1/home-page/guard", OLD, true, req -> {
            if (server.store().user(req.integer("to_user_id", 0)) == null) {
                throw new ApiError(404, "No such user");
            }
            throw new ApiError(402, "Not enough coins: please recharge to guard this user");
        });

        // ---- binding WeChat (the code of a WeChat sign-in) or QQ (its openid) to my account ----
        server.route("POST", "/v1/login/bind-wechat", OLD, true, req ->
                bind(server.store(), req, "wx_openid", req.str("code").trim().isEmpty() ? "" : "wx-" + req.str("code").trim()));
        server.route("POST", "/v1/login/bind-qq", OLD, true, req -> bind(server.store(), req, "qq_openid", req.str("openid").trim()));
    }

    private static void registerChatScripts(ApiServer server) {
        server.route("GET", "/v1/anchor-chat/info", NEW, true, req ->
                script(server.store(), mine(server.store(), "chat_scripts", req, req.integer("id", 0))));
        server.route("POST", "/v1/anchor-chat/update", NEW, true, req -> {
            Store store = server.store();
            String title = req.str("title").trim();
            if (title.isEmpty()) {
                throw new ApiError(400, "Please enter a title");
            }
            JsonArray ids = new JsonArray();
            for (String id : req.str("record[]").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(num(mine(store, "chat_resources", req, Integer.parseInt(id.trim())), "id"));
                }
            }
            if (ids.size() == 0) {
                throw new ApiError(400, "Add at least one step");
            }
            JsonObject row = req.integer("id", 0) > 0 ? mine(store, "chat_scripts", req, req.integer("id", 0)) : new JsonObject();
            row.addProperty("uid", req.userId());
            row.addProperty("title", title);
            row.addProperty("interval", String.valueOf(req.integer("interval", 3)));
            row.add("record_ids", ids);
            if (!row.has("id")) {
                store.insert("chat_scripts", row);
            }
            req.message = "Saved";
            return script(store, row);
        });
        server.route("POST", "/v1/anchor-chat/publish-text", NEW, true, req -> {
            if (req.str("media").trim().isEmpty()) {
                throw new ApiError(400, "Please enter the text");
            }
            return resource(server.store(), req, 1, req.str("media"), "");
        });
        server.route("POST", "/v1/anchor-chat/publish-image", NEW, true, req -> uploadedResource(server.store(), req, 2));
        server.route("POST", "/v1/anchor-chat/publish-voice", NEW, true, req -> uploadedResource(server.store(), req, 3));
        server.route("POST", "/v1/anchor-chat/publish-video", NEW, true, req -> uploadedResource(server.store(), req, 4));
        server.route("GET", "/v1/anchor-chat/price-list", NEW, true, req -> section(server, "chat_prices"));
        server.route("POST", "/v1/anchor-chat/set-price", OLD, true, req -> {
            String price = req.str("price").trim();
            if (!section(server, "chat_prices").contains(new JsonPrimitive(price))) {
                throw new ApiError(400, "Choose one of the offered prices");
            }
            mine(server.store(), "chat_resources", req, req.integer("id", 0)).addProperty("price", price);
            req.message = "Price set";
            return UserInfoRoutes.okBean();
        });
    }

    private static void registerBackpack(ApiServer server) {
        server.route("GET", "/v1/gift/medal-lists", NEW, true, req -> rows(server.store().where("medals", "uid", req.userId())));
        server.route("GET", "/v1/gift/other-list", NEW, true, req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject d : server.store().where("dress_items", "uid", req.userId())) {
                if (num(d, "type") == req.integer("type", 0)) {
                    items.add(d);
                }
            }
            return rows(items);
        });
        server.route("GET", "/v1/gift/prop-list", NEW, true, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : server.store().where("props", "uid", req.userId())) {
                if (num(p, "num") > 0) {
                    JsonObject o = p.deepCopy();
                    o.addProperty("id", String.valueOf(num(p, "id")));
                    list.add(o);
                }
            }
            return list;
        });
        server.route("POST", "/v1/gift/other-use", NEW, true, req -> wear(server.store(), req, "dress_items"));
        server.route("POST", "/v1/medal/use-medal", NEW, true, req -> wear(server.store(), req, "medals"));
    }

    /** Puts one of my items on (the others of its kind come off); the one in use comes off. */
    private static JsonObject wear(Store store, Req req, String table) {
        JsonObject item = mine(store, table, req, req.integer("id", 0));
        boolean on = num(item, "status") != 1;
        for (JsonObject other : store.where(table, "uid", req.userId())) {
            if (num(other, "type") == num(item, "type")) {
                other.addProperty("status", 0);
            }
        }
        item.addProperty("status", on ? 1 : 0);
        req.message = on ? "In use" : "Taken off";
        return new JsonObject(); // BaseNewRespBean<Void>: an empty data object
    }

    private static JsonArray rows(List<JsonObject> items) {
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            list.add(item.deepCopy());
        }
        return list;
    }

    /** A chat script with its steps (TrickInfo); tplid is the id that update takes. */
    static JsonObject script(Store store, JsonObject row) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(row, "id"));
        o.addProperty("tplid", num(row, "id"));
        o.addProperty("title", str(row, "title"));
        o.addProperty("interval", str(row, "interval"));
        JsonArray record = new JsonArray();
        if (row.has("record_ids")) {
            for (JsonElement id : row.getAsJsonArray("record_ids")) {
                JsonObject r = store.byId("chat_resources", id.getAsInt());
                if (r != null) {
                    record.add(r.deepCopy());
                }
            }
        }
        o.add("record", record);
        return o;
    }

    /** Creates a step, or changes my step of the given id (ResourceInfo). */
    private static JsonObject resource(Store store, Req req, int type, String content, String filename) {
        JsonObject row = req.integer("id", 0) > 0 ? mine(store, "chat_resources", req, req.integer("id", 0)) : new JsonObject();
        row.addProperty("uid", req.userId());
        row.addProperty("content_type", type);
        row.addProperty("content", content);
        row.addProperty("filename", filename);
        row.addProperty("price", req.str("price").isEmpty() ? (row.has("price") ? str(row, "price") : "0") : req.str("price"));
        if (!row.has("id")) {
            store.insert("chat_resources", row);
        }
        req.message = "Saved";
        return row.deepCopy();
    }

    private static JsonObject uploadedResource(Store store, Req req, int type) {
        ApiServer.Upload up = file(req);
        return resource(store, req, type, store.saveUpload(up, req.userId(), "anchor-chat"), up.filename);
    }

    /** The calls where I am the caller or the called (only those to me not answered when missed), latest first. */
    private static JsonArray calls(Store store, Req req, boolean missed) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : store.table("calls")) {
            boolean toMe = num(c, "to_uid") == req.userId();
            if (missed ? toMe && num(c, "answered") == 0 : toMe || num(c, "uid") == req.userId()) {
                found.add(c);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : ApiServer.page(UserInfoRoutes.newestFirst(found, "create_time"), req)) {
            JsonObject other = store.user(num(c, num(c, "uid") == req.userId() ? "to_uid" : "uid"));
            if (other != null) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", String.valueOf(num(other, "id")));
                row.addProperty("nickname", str(other, "nickname"));
                row.addProperty("avatar", str(other, "avatar"));
                row.addProperty("create_time", str(c, "create_time"));
                list.add(row);
            }
        }
        return list;
    }

    private static JsonObject bind(Store store, Req req, String field, String openid) {
        if (openid.isEmpty()) {
            throw new ApiError(400, "Authorization failed");
        }
        for (JsonObject other : store.where("users", field, openid)) {
            if (other != req.user) {
                throw new ApiError(400, "This account is bound to another user");
            }
        }
        req.user.addProperty(field, openid);
        req.message = "Bound";
        return UserInfoRoutes.okBean();
    }

    /** My record of a table by id, or a 404. */
    static JsonObject mine(Store store, String table, Req req, int id) {
        JsonObject row = store.byId(table, id);
        if (row == null || num(row, "uid") != req.userId()) {
            throw new ApiError(404, "It no longer exists");
        }
        return row;
    }

    /** The request's (first) file, or a 400. */
    static ApiServer.Upload file(Req req) {
        if (req.files.isEmpty()) {
            throw new ApiError(400, "No file was uploaded");
        }
        return req.files.get(0);
    }

    /** An entry of the seed's "userinfo" section. */
    static JsonArray section(ApiServer server, String key) {
        return server.store().config("userinfo").getAsJsonObject().getAsJsonArray(key);
    }
}
