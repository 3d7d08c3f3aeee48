/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): the login API (the calls of
 * com.brisatia.loginmodule.api.LoginApi; paths listed in README-login-paths.md) and the launch config.
 */
package apiserver;

import static apiserver.ApiServer.Kind.NEW;
import static apiserver.ApiServer.Kind.OLD;
import static apiserver.ApiServer.Kind.TEXT;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LoginRoutes {

    /** perfect_info_status of a user who has chosen a gender (PerfectInfoStatus.HaveSelectSex); 0 = not yet. */
    static final int HAVE_SELECT_SEX = 1;

    private LoginRoutes() {
    }

    static void register(ApiServer server) {
        server.route("GET", "/v1/init/start", NEW, false, req -> config(server, "app_image"));

        server.route("POST", "/v1/login/report-install", TEXT, false, req -> {
            JsonObject row = new JsonObject();
            for (Map.Entry<String, String> p : req.params.entrySet()) {
                row.addProperty(p.getKey(), p.getValue());
            }
            row.addProperty("device", device(req));
            row.addProperty("channel", req.header("channel"));
            server.store().insert("installs", row);
            return new JsonPrimitive("ok");
        });

        server.route("POST", "/v1/login/send-sms", NEW, false, req -> {
            String mobile = req.str("mobile").trim();
            if (!mobile.matches("\\d{6,15}")) {
                throw new ApiError(400, "Please enter a valid phone number");
            }
            String code = server.store().issueSmsCode(mobile);
            System.out.println("[apiserver] SMS code for " + mobile + ": " + code); // the stand-in's SMS gateway
            req.message = "Verification code sent";
            return null;
        });

        server.route("POST", "/v1/login/check-sms-code", OLD, false, req -> {
            String phone = server.store().phoneOfSmsCode(req.str("code").trim());
            if (phone == null || !server.store().useSmsCode(phone, req.str("code").trim())) {
                throw new ApiError(400, "Wrong verification code");
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("mobile", phone);
            req.message = "Verification passed";
            return bean;
        });

        server.route("POST", "/v1/login/phone-login", NEW, false, req -> {
            String mobile = req.str("mobile").trim();
            if (!server.store().useSmsCode(mobile, req.str("code").trim())) {
                throw new ApiError(400, "Wrong verification code");
            }
            JsonObject user = server.store().findOrCreateUser("mobile", mobile, new JsonObject());
            return loginInfo(server.store(), req, user);
        });

        server.route("GET", "/v1/login/login-token", NEW, false, req -> {
            String device = device(req);
            if (device.isEmpty()) {
                throw new ApiError(400, "This device can't be identified");
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("server_token", server.store().issueToken("device:" + device));
            return bean;
        });

        server.route("POST", "/v1/login/account-list", NEW, false, req -> {
            String device = server.store().tokenValue(req.str("server_token"));
            if (device == null || !device.startsWith("device:")) {
                throw new ApiError(400, "The login token is invalid");
            }
            List<JsonObject> users = deviceUsers(server.store(), device.substring("device:".length()));
            if (users.isEmpty()) {
                throw new ApiError(404, "No account has logged in on this device");
            }
            return accountList(server.store(), users);
        });

        ApiServer.Handler selectAccount = req -> loginInfo(server.store(), req, accountOfToken(server.store(), req));
        server.route("POST", "/v1/login/select-account", NEW, false, selectAccount);

        server.route("POST", "/v1/login/account-login", NEW, false, req -> {
            String serverToken = server.store().tokenValue(req.str("server_token"));
            if (serverToken == null || !serverToken.startsWith("device:")) {
                throw new ApiError(400, "The login token is invalid");
            }
            String account = req.str("account").trim();
            String password = req.str("password");
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject u : server.store().table("users")) {
                boolean named = account.equals(str(u, "mobile")) || account.equals(str(u, "id")) || account.equals(str(u, "fid"));
                if (named && !password.isEmpty() && password.equals(str(u, "password"))) {
                    users.add(u);
                }
            }
            if (users.isEmpty()) {
                throw new ApiError(400, "Wrong account or password");
            }
            return accountList(server.store(), users);
        });

        server.route("POST", "/v1/login/one-key-login", NEW, false, req -> {
            String device = device(req);
            if (device.isEmpty()) {
                throw new ApiError(400, "This device can't be identified");
            }
            List<JsonObject> users = deviceUsers(server.store(), device);
            JsonObject user = users.isEmpty()
                    ? server.store().findOrCreateUser("device_id", device, new JsonObject())
                    : users.get(users.size() - 1);
            return loginInfo(server.store(), req, user);
        });

        server.route("POST", "/v1/login/wechat-login", NEW, false, req -> {
            String code = req.str("code").trim();
            if (code.isEmpty()) {
                throw new ApiError(400, "WeChat authorization failed");
            }
            JsonObject fields = new JsonObject();
            fields.addProperty("nickname", "WeChat user");
            return loginInfo(server.store(), req, server.store().findOrCreateUser("wx_openid", "wx-" + code, fields));
        });

        server.route("POST", "/v1/login/qq-login", NEW, false, req -> {
            String openid = req.str("openid").trim();
            if (openid.isEmpty() || req.str("access_token").isEmpty()) {
                throw new ApiError(400, "QQ authorization failed");
            }
            JsonObject fields = new JsonObject();
            fields.addProperty("nickname", "QQ user");
            return loginInfo(server.store(), req, server.store().findOrCreateUser("qq_openid", openid, fields));
        });

        server.route("POST", "/v1/login/upload-avatar", OLD, true, req -> {
            if (req.files.isEmpty()) {
                throw new ApiError(400, "No picture was uploaded");
            }
            String url = server.store().saveUpload(req.files.get(0), req.userId(), "avatar");
            req.user.addProperty("avatar", url);
            JsonObject bean = new JsonObject();
            bean.addProperty("avatar", url);
            req.message = "Avatar uploaded";
            return bean;
        });

        server.route("POST", "/v1/login/perfect-info", NEW, true, req -> {
            int gender = req.integer("gender", 0);
            if (gender != 1 && gender != 2) {
                throw new ApiError(400, "Please choose a gender");
            }
            String nickname = req.str("nickname").trim();
            req.user.addProperty("gender", gender);
            if (!nickname.isEmpty()) {
                req.user.addProperty("nickname", nickname);
            }
            req.user.addProperty("perfect_info_status", HAVE_SELECT_SEX);
            JsonObject bean = new JsonObject();
            bean.addProperty("gender", gender);
            bean.addProperty("perfect_info_status", HAVE_SELECT_SEX);
            return bean;
        });

        server.route("GET", "/v1/login/switch-account-list", NEW, true, req -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject u : sameOwnerUsers(server.store(), req.user)) {
                if (u != req.user) {
                    users.add(u);
                }
            }
            return accountList(server.store(), users);
        });

        server.route("POST", "/v1/login/switch-account", NEW, true, selectAccount);
    }

    private static JsonObject config(ApiServer server, String key) {
        return server.store().config(key).getAsJsonObject();
    }

    /** The device identity the app sends (device-id header, else uuid). */
    static String device(Req req) {
        String d = req.header("device-id");
        return d.isEmpty() ? req.header("uuid") : d;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int num(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Users that have logged in on a device, in order of their first login there. */
    private static List<JsonObject> deviceUsers(Store store, String device) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject row : store.where("device_logins", "device", device)) {
            JsonObject u = store.user(row.get("uid").getAsInt());
            if (u != null && !users.contains(u)) {
                users.add(u);
            }
        }
        return users;
    }

    /** The accounts of the same owner: same phone number, or logged in on a device this user has used. */
    private static List<JsonObject> sameOwnerUsers(Store store, JsonObject user) {
        List<JsonObject> users = new ArrayList<>();
        if (!str(user, "mobile").isEmpty()) {
            users.addAll(store.where("users", "mobile", str(user, "mobile")));
        }
        for (JsonObject row : store.where("device_logins", "uid", str(user, "id"))) {
            for (JsonObject u : deviceUsers(store, row.get("device").getAsString())) {
                if (!users.contains(u)) {
                    users.add(u);
                }
            }
        }
        return users;
    }

    /** LoginAccountListRespBean: total and userList, each account with a token that logs it in. */
    private static JsonObject accountList(Store store, List<JsonObject> users) {
        JsonArray list = new JsonArray();
        for (JsonObject u : users) {
            JsonObject item = new JsonObject();
            item.addProperty("uid", str(u, "id"));
            item.addProperty("nickname", str(u, "nickname"));
            item.addProperty("user_grade", num(u, "user_grade"));
            item.addProperty("avatar", str(u, "avatar"));
            item.addProperty("token", store.issueToken("account:" + str(u, "id")));
            list.add(item);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("total", users.size());
        bean.add("userList", list);
        return bean;
    }

    /** The user that an account token of an account list (token + uid) stands for. */
    private static JsonObject accountOfToken(Store store, Req req) {
        String value = store.tokenValue(req.str("token"));
        String uid = req.str("uid").trim();
        if (value == null || !value.equals("account:" + uid)) {
            throw new ApiError(400, "This account can't be logged in, please choose again");
        }
        return store.user(Integer.parseInt(uid));
    }

    /** Logs the user in on the request's device and answers LoginSuccessInfoRespBean. */
    static JsonObject loginInfo(Store store, Req req, JsonObject user) {
        String device = device(req);
        if (!device.isEmpty() && store.where("device_logins", "device", device).stream()
                .noneMatch(r -> r.get("uid").getAsInt() == user.get("id").getAsInt())) {
            JsonObject row = new JsonObject();
            row.addProperty("device", device);
            row.addProperty("uid", user.get("id").getAsInt());
            store.insert("device_logins", row);
        }
        Store.Session s = store.login(user);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", str(user, "id"));
        o.addProperty("mobile", str(user, "mobile"));
        o.addProperty("access_token", s.token);
        o.addProperty("authorization", s.authorization);
        o.addProperty("gender", num(user, "gender"));
        o.addProperty("is_vip", num(user, "is_vip"));
        o.addProperty("is_vip_recharge", num(user, "is_vip_recharge"));
        o.addProperty("is_recharge", num(user, "is_recharge"));
        o.addProperty("nickname", str(user, "nickname"));
        o.addProperty("avatar", str(user, "avatar"));
        o.addProperty("yunxin_accid", "im" + str(user, "id"));
        o.addProperty("yunxin_token", s.imToken);
        o.addProperty("user_roles", num(user, "user_roles"));
        o.addProperty("perfect_info_status", num(user, "perfect_info_status"));
        o.addProperty("isFistCalls", num(user, "isFistCalls"));
        return o;
    }
}
