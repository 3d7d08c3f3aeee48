/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): the calls of com.cydalin.pay
 * (PayService: pay index per scene, official-account QR, sign-in info and sign-in, pay orders, recharge packages;
 * UserTaskService: recharge tasks, user level and level rewards). Catalogue in seed.json "pay".
 * Every order is created and stays unpaid: nothing here marks an order paid, so paid totals stay what was paid.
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

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PayRoutes {

    private PayRoutes() {
    }

    static void register(ApiServer server) {
        // scene 1 coins, 2 VIP, 3 Mizu VIP, 4 first recharge
        server.route("GET", "/v1/pay/index", NEW, true, req -> {
            JsonObject cat = catalogue(server);
            JsonObject user = req.user;
            switch (req.integer("scene", 0)) {
                case 1: return rechargeIndex(cat, user);
                case 2: return vipIndex(cat, user);
                case 3: return riceIndex(cat, user);
                case 4: return packs(server, 1);
                default: throw new ApiError(400, "Unknown scene");
            }
        });
        server.route("GET", "/v1/pay/recharge-package", NEW, true, req -> packs(server, req.integer("pack", 0)));
        server.route("GET", "/v1/pay/official-account", NEW, true, req -> {
            JsonObject o = new JsonObject();
            o.addProperty("code_img", str(catalogue(server), "official_account_qr"));
            return o;
        });
        server.route("POST", "/v1/pay/create-order", NEW, true, req -> createOrder(server, req));

        server.route("GET", "/v1/task/sign-info", NEW, true, req -> signInfo(server, req.user));
        server.route("POST", "/v1/task/sign", NEW, true, req -> sign(server, req));

        server.route("GET", "/v1/task/recharge-info", NEW, true, req -> rechargeTasks(server, req.user));
        server.route("POST", "/v1/task/recharge-reward", NEW, true, req -> {
            int index = req.integer("a_id", 0) - 1;
            JsonArray tasks = rechargeTasks(server, req.user).getAsJsonArray("list");
            if (index < 0 || index >= tasks.size()) {
                throw new ApiError(404, "No such task");
            }
            int status = num(tasks.get(index).getAsJsonObject(), "get_status");
            if (status == 3) {
                throw new ApiError(400, "The reward was already claimed");
            }
            if (status != 1) {
                throw new ApiError(400, "Recharge more to claim this reward");
            }
            JsonObject task = catalogue(server).getAsJsonArray("recharge_tasks").get(index).getAsJsonObject();
            claim(server, req.user, "recharge_task", index + 1, num(task, "coins"));
            req.message = "Claimed";
            return rechargeTasks(server, req.user);
        });

        server.route("GET", "/v1/user-level/info", NEW, true, req -> levelInfo(server, req.user));
        server.route("POST", "/v1/user-level/reward", NEW, true, req -> {
            int index = req.integer("a_id", 0) - 1;
            JsonArray cards = levelInfo(server, req.user).getAsJsonArray("card_list");
            if (index < 0 || index >= cards.size()) {
                throw new ApiError(404, "No such reward");
            }
            int status = num(cards.get(index).getAsJsonObject(), "get_status");
            if (status == 3) {
                throw new ApiError(400, "The reward was already claimed");
            }
            if (status != 1) {
                throw new ApiError(400, "Your level is not high enough yet");
            }
            JsonObject card = catalogue(server).getAsJsonArray("level_cards").get(index).getAsJsonObject();
            claim(server, req.user, "level_card", index + 1, num(card, "coins"));
            req.message = "Claimed";
            return levelInfo(server, req.user).getAsJsonArray("card_list");
        });

        registerWalletLogs(server);
    }

    // ---- wallet logs (UserApi): coins obtained / spent (coin_logs {uid, title, amount +/-, create_time}), my
    // recharge orders (all unpaid), Mili income (rice_logs {uid, scene, title, amount, create_time}) by month ----

    private static final int CLEARING_PERCENT = 70;

    private static void registerWalletLogs(ApiServer server) {
        server.route("GET", "/v1/wallet/obtain-log", NEW, true, req -> coinLog(server, req, true));
        server.route("GET", "/v1/wallet/consume-log", NEW, true, req -> coinLog(server, req, false));
        server.route("GET", "/v1/wallet/recharge-log", NEW, true, req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : server.store().where("orders", "uid", req.userId())) {
                if (num(order, "scene") == 1) {
                    rows.add(logRow("Recharge " + str(order, "product_id") + " (" + str(order, "status") + ")",
                            str(order, "amount"), str(order, "create_time")));
                }
            }
            Collections.reverse(rows);
            return logList(ApiServer.page(rows, req));
        });
        server.route("GET", "/v1/wallet/income-log", NEW, true, req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : riceLogs(server, req)) {
                rows.add(logRow(str(r, "title"), "+" + num(r, "amount"), str(r, "create_time")));
            }
            return logList(ApiServer.page(rows, req));
        });
        server.route("GET", "/v1/wallet/checkout-log", NEW, true, req -> {
            long credit = 0;
            for (JsonObject r : riceLogs(server, req)) {
                credit += num(r, "amount");
            }
            JsonObject o = new JsonObject();
            o.addProperty("credit", credit);
            o.addProperty("clearing_way", "weekly");
            o.addProperty("percent", CLEARING_PERCENT);
            o.addProperty("clearing_credit", String.valueOf(credit * CLEARING_PERCENT / 100));
            return o;
        });
        server.route("POST", "/v1/user/set-rice-notice", ApiServer.Kind.OLD, true, req -> {
            int status = req.integer("status", -1);
            if (status != 0 && status != 1) {
                throw new ApiError(400, "Unknown status");
            }
            req.user.addProperty("rice_notice_" + req.integer("type", 0), status);
            JsonObject bean = new JsonObject();
            bean.addProperty("error_msg", "");
            return bean;
        });
    }

    private static JsonObject coinLog(ApiServer server, Req req, boolean obtained) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : server.store().where("coin_logs", "uid", req.userId())) {
            if (obtained == num(r, "amount") > 0) {
                rows.add(logRow(str(r, "title"), (obtained ? "+" : "") + num(r, "amount"), str(r, "create_time")));
            }
        }
        Collections.reverse(rows);
        return logList(ApiServer.page(rows, req));
    }

    /** My Mili income of the scene asked for (any if none) in the month asked for ("yyyyMM" or "yyyy-MM"; any if none). */
    private static List<JsonObject> riceLogs(ApiServer server, Req req) {
        String month = req.str("date").replaceAll("\\D", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : server.store().where("rice_logs", "uid", req.userId())) {
            boolean inScene = req.str("scene").isEmpty() || req.str("scene").equals(str(r, "scene"));
            if (inScene && str(r, "create_time").replaceAll("\\D", "").startsWith(month)) {
                rows.add(r);
            }
        }
        Collections.reverse(rows);
        return rows;
    }

    private static JsonObject logRow(String title, String amount, String time) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("amount", amount);
        o.addProperty("create_time", time);
        return o;
    }

    private static JsonObject logList(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private static JsonObject catalogue(ApiServer server) {
        return server.store().config("pay").getAsJsonObject();
    }

    // ---- pay index ----------------------------------------------------------------------------------------

    private static JsonObject rechargeIndex(JsonObject cat, JsonObject user) {
        boolean first = num(user, "is_recharge") == 0;
        JsonArray methods = new JsonArray();
        for (JsonElement m : cat.getAsJsonArray("pay_methods")) {
            JsonObject method = m.getAsJsonObject().deepCopy();
            JsonArray amounts = new JsonArray();
            for (JsonElement a : cat.getAsJsonArray("recharge")) {
                JsonObject amount = a.getAsJsonObject().deepCopy();
                amount.addProperty("is_first", first && amounts.size() == 0 ? 1 : 0);
                amount.addProperty("is_recommend", "Popular".equals(str(amount, "flag_text")) ? 1 : 0);
                amounts.add(amount);
            }
            method.add("recharge_amount_lists", amounts);
            methods.add(method);
        }
        JsonObject o = new JsonObject();
        o.add("payment_lists", methods);
        o.addProperty("balance", String.valueOf(num(user, "balance")));
        o.addProperty("default_pay_type", "1");
        o.addProperty("recharge_offer_pay_type", "");
        o.addProperty("recharge_offer_flag_text", "");
        o.addProperty("wechat_quota_solve", "");
        o.addProperty("isFistCalls", num(user, "isFistCalls"));
        return o;
    }

    private static JsonObject vipIndex(JsonObject cat, JsonObject user) {
        JsonArray methods = new JsonArray();
        for (JsonElement m : cat.getAsJsonArray("pay_methods")) {
            JsonObject method = m.getAsJsonObject().deepCopy();
            JsonArray items = new JsonArray();
            for (JsonElement v : cat.getAsJsonArray("vip")) {
                JsonObject item = v.getAsJsonObject().deepCopy();
                item.addProperty("is_first", 0);
                item.addProperty("is_recommend", items.size() == 0 ? 1 : 0);
                items.add(item);
            }
            method.add("vip_lists", items);
            methods.add(method);
        }
        JsonObject o = new JsonObject();
        o.add("payment_lists", methods);
        o.addProperty("vip_level", num(user, "vip_level"));
        o.addProperty("expire_time_text", "");
        o.addProperty("default_pay_type", "1");
        o.addProperty("avatar", str(user, "avatar"));
        o.addProperty("nickname", str(user, "nickname"));
        return o;
    }

    private static JsonObject riceIndex(JsonObject cat, JsonObject user) {
        JsonArray lists = new JsonArray();
        for (JsonElement m : cat.getAsJsonArray("pay_methods")) {
            JsonObject method = m.getAsJsonObject();
            JsonObject list = new JsonObject();
            list.addProperty("payment_type", Integer.parseInt(str(method, "payment_type")));
            list.addProperty("pay_url", str(method, "pay_url"));
            JsonArray payments = new JsonArray();
            for (JsonElement r : cat.getAsJsonArray("rice")) {
                JsonObject p = r.getAsJsonObject().deepCopy();
                int level = num(p, "level");
                p.addProperty("is_recommend", level == 2 ? 1 : 0);
                // privileges open from level 2 (2 = open)
                for (String k : new String[]{"fid_open", "online_notice", "recharge_notice", "gift_notice", "hide_notice"}) {
                    p.addProperty(k, level >= 2 ? 2 : 1);
                }
                payments.add(p);
            }
            list.add("payment_list", payments);
            lists.add(list);
        }
        JsonObject o = new JsonObject();
        o.add("pay_list", lists);
        o.addProperty("level", num(user, "rice_level"));
        o.addProperty("rice_end_time_text", str(user, "rice_end_time_text"));
        o.addProperty("nickname", str(user, "nickname"));
        o.addProperty("avatar", str(user, "avatar"));
        o.addProperty("default_pay_type", 1);
        return o;
    }

    private static JsonObject packs(ApiServer server, int pack) {
        JsonObject cat = catalogue(server);
        JsonArray charge = new JsonArray();
        for (JsonElement p : cat.getAsJsonArray("charge_packs")) {
            if (num(p.getAsJsonObject(), "pack") == pack) {
                charge.add(p.deepCopy());
            }
        }
        JsonArray pay = new JsonArray();
        for (JsonElement m : cat.getAsJsonArray("pay_methods")) {
            JsonObject method = m.getAsJsonObject();
            JsonObject t = new JsonObject();
            t.addProperty("payment_type", Integer.parseInt(str(method, "payment_type")));
            t.addProperty("pay_url", str(method, "pay_url"));
            t.addProperty("name", str(method, "name"));
            t.addProperty("icon", str(method, "icon"));
            pay.add(t);
        }
        JsonObject o = new JsonObject();
        o.add("charge", charge);
        o.add("pay", pay);
        return o;
    }

    // ---- orders: created, never paid ----------------------------------------------------------------------

    private static JsonObject createOrder(ApiServer server, Req req) {
        int scene = req.integer("scene", 0);
        String productId = req.str("product_id");
        String amount = price(catalogue(server), scene, productId);
        if (amount == null) {
            throw new ApiError(400, "No such product");
        }
        String paymentType = req.str("payment_type");
        if (!"1".equals(paymentType) && !"2".equals(paymentType)) {
            throw new ApiError(400, "Choose a payment method");
        }
        JsonObject order = new JsonObject();
        order.addProperty("uid", req.userId());
        order.addProperty("scene", scene);
        order.addProperty("product_id", productId);
        order.addProperty("payment_type", paymentType);
        order.addProperty("origin", req.str("origin"));
        order.addProperty("amount", amount);
        order.addProperty("status", "unpaid");
        server.store().insert("orders", order);
        String orderNo = "PO" + num(order, "id");

        JsonObject info = new JsonObject();
        info.addProperty("mer_order_no", orderNo);
        info.addProperty("order_amt", amount);
        if ("1".equals(paymentType)) {
            info.addProperty("appid", "wx-stand-in");
            info.addProperty("partnerid", "stand-in");
            info.addProperty("prepayid", orderNo);
            info.addProperty("noncestr", orderNo);
            info.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            info.addProperty("packageValue", "Sign=WXPay");
            info.addProperty("sign", "");
        } else {
            info.addProperty("pay_info", "out_trade_no=" + orderNo + "&total_amount=" + amount);
        }
        JsonObject o = new JsonObject();
        o.add("info", info);
        o.addProperty("mode", 1);
        o.addProperty("ident", "1".equals(paymentType) ? "wechat" : "alipay");
        o.addProperty("h5OpenType", 0);
        o.addProperty("referrer", "");
        return o;
    }

    private static String price(JsonObject cat, int scene, String productId) {
        String[][] lists = {{"recharge", "recharge_id", "pay_amount"}, {"vip", "vip_id", "price"},
                {"rice", "rice_id", "price"}, {"charge_packs", "productId", "price"}};
        for (String[] l : scene >= 1 && scene <= 3 ? new String[][]{lists[scene - 1]} : new String[][]{lists[3]}) {
            for (JsonElement e : cat.getAsJsonArray(l[0])) {
                if (str(e.getAsJsonObject(), l[1]).equals(productId)) {
                    return str(e.getAsJsonObject(), l[2]);
                }
            }
        }
        return null;
    }

    /** What a user has paid: the amounts of the user's paid orders (no order is ever marked paid here). */
    static int paidTotal(ApiServer server, JsonObject user) {
        int total = 0;
        for (JsonObject order : server.store().where("orders", "uid", num(user, "id"))) {
            if ("paid".equals(str(order, "status"))) {
                total += (int) Double.parseDouble(str(order, "amount"));
            }
        }
        return total;
    }

    // ---- sign-in: a week Mon..Sun, today from the date -----------------------------------------------------

    private static String week() {
        LocalDate d = LocalDate.now();
        return d.get(IsoFields.WEEK_BASED_YEAR) + "-" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    private static int today() {
        return LocalDate.now().getDayOfWeek().getValue() - 1;
    }

    private static boolean signed(ApiServer server, JsonObject user, int signId) {
        for (JsonObject r : server.store().where("sign_records", "uid", num(user, "id"))) {
            if (week().equals(str(r, "week")) && num(r, "sign_id") == signId) {
                return true;
            }
        }
        return false;
    }

    private static int signedDays(ApiServer server, JsonObject user) {
        int n = 0;
        for (int i = 0; i < 7; i++) {
            n += signed(server, user, i + 1) ? 1 : 0;
        }
        return n;
    }

    /** 0 later, 1 today (can sign), 2 missed (make-up), 3 signed. */
    private static int dayStatus(ApiServer server, JsonObject user, int day) {
        if (signed(server, user, day + 1)) {
            return 3;
        }
        return day < today() ? 2 : day == today() ? 1 : 0;
    }

    /** 0 not reached, 1 can claim, 3 claimed; sign_id 100 + days. */
    private static int continuousStatus(ApiServer server, JsonObject user, int days) {
        if (signed(server, user, 100 + days)) {
            return 3;
        }
        return signedDays(server, user) >= days ? 1 : 0;
    }

    private static JsonObject rewards(int coins) {
        JsonObject r = new JsonObject();
        r.add("1", rewardList(coins));
        r.add("2", rewardList(coins * 2));
        return r;
    }

    private static JsonArray rewardList(int coins) {
        JsonObject gift = new JsonObject();
        gift.addProperty("icon", "");
        gift.addProperty("title", "Coins");
        gift.addProperty("num", "x" + coins);
        JsonArray a = new JsonArray();
        a.add(gift);
        return a;
    }

    private static JsonObject signInfo(ApiServer server, JsonObject user) {
        JsonObject cat = catalogue(server);
        int coins = num(cat, "sign_coins");
        JsonArray signList = new JsonArray();
        JsonArray days = new JsonArray();
        JsonArray dayNames = cat.getAsJsonArray("sign_days");
        for (int i = 0; i < 7; i++) {
            int status = dayStatus(server, user, i);
            signList.add(status);
            JsonObject day = new JsonObject();
            day.addProperty("sign_id", i + 1);
            day.addProperty("status", status);
            day.addProperty("title", dayNames.get(i).getAsString());
            day.add("reward_list", rewards(coins * (i + 1)));
            days.add(day);
        }
        JsonArray checks = new JsonArray();
        JsonArray continuous = new JsonArray();
        for (JsonElement e : cat.getAsJsonArray("continuous")) {
            int limit = e.getAsInt();
            checks.add(continuousStatus(server, user, limit));
            JsonObject c = new JsonObject();
            c.addProperty("sign_id", 100 + limit);
            c.addProperty("day_limit", limit);
            c.add("reward_list", rewards(coins * limit * 2));
            continuous.add(c);
        }
        JsonObject o = new JsonObject();
        int signedDays = signedDays(server, user);
        o.addProperty("big_title", "Signed in " + signedDays + " days this week");
        o.addProperty("sub_title", dayStatus(server, user, today()) == 3 ? "Come back tomorrow" : "Sign in today");
        o.add("sign_list", signList);
        o.add("default_datalist", days);
        o.add("continuous_check_list", checks);
        o.add("continuous_datalist", continuous);
        return o;
    }

    /** scene 1 sign today, 2 make up a missed day (members only), 3 claim a continuous-sign reward. */
    private static JsonObject sign(ApiServer server, Req req) {
        JsonObject user = req.user;
        int scene = req.integer("scene", 0);
        int signId = req.integer("sign_id", 0);
        int coins;
        if (scene == 3) {
            int days = signId - 100;
            if (!catalogue(server).getAsJsonArray("continuous").contains(new com.google.gson.JsonPrimitive(days))) {
                throw new ApiError(404, "No such reward");
            }
            int status = continuousStatus(server, user, days);
            if (status != 1) {
                throw new ApiError(400, status == 3 ? "The reward was already claimed" : "Sign in more days first");
            }
            coins = num(catalogue(server), "sign_coins") * days * 2;
        } else {
            if (signId < 1 || signId > 7) {
                throw new ApiError(404, "No such day");
            }
            int status = dayStatus(server, user, signId - 1);
            if (status == 3) {
                throw new ApiError(400, "Already signed in");
            }
            if (scene == 1 && status != 1) {
                throw new ApiError(400, "This day can't be signed in now");
            }
            if (scene == 2 && status != 2) {
                throw new ApiError(400, "Only a missed day can be made up");
            }
            if (scene == 2 && num(user, "rice_level") <= 0) {
                throw new ApiError(403, "Making up a day is a member privilege");
            }
            if (scene != 1 && scene != 2) {
                throw new ApiError(400, "Unknown sign-in");
            }
            coins = num(catalogue(server), "sign_coins") * signId;
        }
        if (num(user, "rice_level") > 0) {
            coins *= 2;
        }
        JsonObject record = new JsonObject();
        record.addProperty("uid", num(user, "id"));
        record.addProperty("week", week());
        record.addProperty("sign_id", signId);
        record.addProperty("type", req.integer("type", 0));
        record.addProperty("coins", coins);
        server.store().insert("sign_records", record);
        user.addProperty("balance", num(user, "balance") + coins);
        req.message = "Signed in";
        JsonObject o = new JsonObject();
        o.add("recommend_info", null);
        return o;
    }

    // ---- recharge tasks and level welfare ------------------------------------------------------------------

    private static boolean claimed(ApiServer server, JsonObject user, String kind, int id) {
        for (JsonObject r : server.store().where("welfare_claims", "uid", num(user, "id"))) {
            if (kind.equals(str(r, "kind")) && num(r, "item") == id) {
                return true;
            }
        }
        return false;
    }

    private static void claim(ApiServer server, JsonObject user, String kind, int id, int coins) {
        JsonObject r = new JsonObject();
        r.addProperty("uid", num(user, "id"));
        r.addProperty("kind", kind);
        r.addProperty("item", id);
        server.store().insert("welfare_claims", r);
        user.addProperty("balance", num(user, "balance") + coins);
    }

    private static JsonObject rechargeTasks(ApiServer server, JsonObject user) {
        int paid = paidTotal(server, user);
        JsonArray list = new JsonArray();
        JsonArray tasks = catalogue(server).getAsJsonArray("recharge_tasks");
        for (int i = 0; i < tasks.size(); i++) {
            JsonObject t = tasks.get(i).getAsJsonObject();
            JsonObject task = new JsonObject();
            task.addProperty("id", String.valueOf(i + 1));
            task.addProperty("name", str(t, "name"));
            task.addProperty("money", str(t, "money"));
            task.addProperty("get_status", claimed(server, user, "recharge_task", i + 1) ? 3
                    : paid >= Integer.parseInt(str(t, "money")) ? 1 : 2);
            JsonObject reward = new JsonObject();
            reward.addProperty("num", "x" + num(t, "coins"));
            reward.addProperty("title", "Coins");
            reward.addProperty("icon", "");
            reward.addProperty("type_tag", "coin");
            JsonArray rewards = new JsonArray();
            rewards.add(reward);
            task.add("reward_list", rewards);
            list.add(task);
        }
        JsonObject o = new JsonObject();
        o.addProperty("user_money", String.valueOf(paid));
        o.add("list", list);
        return o;
    }

    private static JsonObject levelInfo(ApiServer server, JsonObject user) {
        int grade = num(user, "user_grade");
        JsonArray cards = new JsonArray();
        int firstKey = 0;
        JsonArray defs = catalogue(server).getAsJsonArray("level_cards");
        for (int i = 0; i < defs.size(); i++) {
            JsonObject d = defs.get(i).getAsJsonObject();
            JsonObject card = new JsonObject();
            card.addProperty("id", String.valueOf(i + 1));
            card.addProperty("name", str(d, "name"));
            card.addProperty("level", num(d, "level"));
            int status = claimed(server, user, "level_card", i + 1) ? 3 : grade >= num(d, "level") ? 1 : 2;
            card.addProperty("get_status", status);
            if (grade >= num(d, "level")) {
                firstKey = i;
            }
            JsonObject reward = new JsonObject();
            reward.addProperty("icon", "");
            reward.addProperty("title", "Coins x" + num(d, "coins"));
            reward.addProperty("type", "coin");
            reward.addProperty("animation", "");
            reward.addProperty("remark", "Added to your balance");
            JsonArray rewards = new JsonArray();
            rewards.add(reward);
            card.add("reward_list", rewards);
            cards.add(card);
        }
        JsonObject o = new JsonObject();
        o.add("card_list", cards);
        o.addProperty("first_key", firstKey);
        o.addProperty("user_grade", grade);
        o.addProperty("user_current_exp", paidTotal(server, user));
        o.addProperty("user_level_exp", 100 * (grade + 1));
        o.addProperty("avatar", str(user, "avatar"));
        o.addProperty("nickname", str(user, "nickname"));
        return o;
    }
}
