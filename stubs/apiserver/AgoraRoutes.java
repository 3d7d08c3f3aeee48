/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): the calls of
 * com.zenrivio.agora.api.LiveApi that the agora screens reached from AppNavigator make (user and anchor tasks,
 * the room's live-watching tasks and chest, Mifan exchange, wish setup options, the anchor's pet). Definitions come from the seed's "agora" entry; what
 * users do (claims, exchanges, feedings) is kept in the store's tables.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class AgoraRoutes {

    /** task sections in the order the app shows them */
    private static final String[] SECTIONS = {"live", "daily", "newcomer"};

    private AgoraRoutes() {
    }

    static void register(ApiServer server) {
        // ---- user tasks: TaskInfoRespBean ----
        server.route("POST", "/v1/task/info", NEW, true, req -> {
            if (req.integer("scene", 0) == 2) {
                startLiveTasks(server.store(), req.user);
            }
            return userTasks(server.store(), req.user);
        });

        // scene + task_id claims a task and answers the lists after it; task_id + task_type (the room's
        // own claim) answers no data.
        server.route("POST", "/v1/task/reward", NEW, true, req -> {
            claim(server.store(), req);
            return req.params.containsKey("scene") ? userTasks(server.store(), req.user) : null;
        });

        // the room's live-watching tasks (List<LiveTaskBean>); asking for them starts their timers
        server.route("POST", "/v1/task/live", NEW, true, req -> {
            startLiveTasks(server.store(), req.user);
            return userTasks(server.store(), req.user).get("live");
        });

        // the room's chest: claims a done live task (task_id; room_id is the room it was watched in), no data
        server.route("POST", "/v1/task/received", NEW, true, req -> {
            claim(server.store(), req);
            return null;
        });

        // ---- anchor tasks: AnchorTaskInfo ----
        ApiServer.Handler anchorInfo = req -> {
            JsonObject def = agora(server.store()).getAsJsonObject("anchor_tasks");
            JsonObject o = new JsonObject();
            o.add("config", def.get("config").deepCopy());
            o.add("user_info", userInfo(server.store(), req.user));
            for (String list : new String[]{"daily_task", "week_task", "new_task"}) {
                JsonArray out = new JsonArray();
                for (JsonElement e : def.getAsJsonArray(list)) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    int finished = Math.min(num(req.user, str(t, "field")), num(t, "condition_num"));
                    t.remove("field");
                    t.addProperty("finish_num", finished);
                    t.addProperty("record_status", finished >= num(t, "condition_num") ? 1 : 0);
                    out.add(t);
                }
                o.add(list, out);
            }
            return o;
        };
        server.route("GET", "/v1/task/anchor-info", NEW, true, anchorInfo);
        server.route("GET", "/v1/task/jy-anchor-info", NEW, true, anchorInfo);

        // ---- Mifan exchange: RewardInfo, PropExchangeBean ----
        server.route("GET", "/v1/prop-exchange/mifen-list", NEW, true, req -> {
            JsonObject def = agora(server.store()).getAsJsonObject("mifan");
            JsonObject o = new JsonObject();
            o.add("user_info", userInfo(server.store(), req.user));
            o.add("turntable_config", def.get("turntable_config").deepCopy());
            o.add("exchange_config", def.get("exchange_config").deepCopy());
            o.add("list", def.get("rewards").deepCopy());
            o.add("add_prop_list", propRecords(server.store(), req.user, true));
            o.add("use_prop_list", propRecords(server.store(), req.user, false));
            return o;
        });

        // PropExchangeBean: the rewards Mifan can be exchanged for and the user's Mifan
        server.route("POST", "/v1/prop-exchange/list", NEW, true, req -> {
            JsonObject o = new JsonObject();
            o.add("user_info", userInfo(server.store(), req.user));
            o.add("list", agora(server.store()).getAsJsonObject("mifan").get("rewards").deepCopy());
            return o;
        });

        server.route("POST", "/v1/prop-exchange/exchange", NEW, true, req -> {
            JsonObject reward = null;
            for (JsonElement e : agora(server.store()).getAsJsonObject("mifan").getAsJsonArray("rewards")) {
                if (num(e.getAsJsonObject(), "id") == req.integer("exchange_id", -1)) {
                    reward = e.getAsJsonObject();
                }
            }
            if (reward == null) {
                throw new ApiError(404, "No such reward");
            }
            int cost = num(reward, "num");
            if (num(req.user, "prop_num") < cost) {
                throw new ApiError(400, "Not enough Mifan");
            }
            addProp(server.store(), req.user, -cost, str(reward, "gift_name"));
            JsonObject item = new JsonObject();
            item.addProperty("uid", req.userId());
            item.addProperty("gift_id", num(reward, "gift_id"));
            item.addProperty("gift_name", str(reward, "gift_name"));
            item.addProperty("num", 1);
            server.store().insert("backpack", item);
            req.message = "Exchanged";
            return new JsonObject();
        });

        // ---- wish setup options: List<AnchorWishSelectInfo> ----
        server.route("GET", "/v1/live-lottery/list", NEW, true, req -> {
            JsonElement options = agora(server.store()).getAsJsonObject("wish_options").get(req.str("scene"));
            JsonArray out = new JsonArray();
            if (options != null) {
                for (JsonElement e : options.getAsJsonArray()) {
                    // the gift that opens cannot be the gift that is sent
                    if ("6".equals(req.str("scene")) && str(e.getAsJsonObject(), "id").equals(req.str("gift_id"))) {
                        continue;
                    }
                    out.add(e.deepCopy());
                }
            }
            return out;
        });

        // ---- the anchor's pet: PetsMainInfoResp, FeedPetsRespBean ----
        server.route("GET", "/v1/pet/main-info", NEW, true, req -> {
            JsonObject def = agora(server.store()).getAsJsonObject("pet");
            JsonObject o = new JsonObject();
            JsonObject anchorPet = pet(server.store(), "1", req.str("anchor_id"));
            JsonObject userPet = pet(server.store(), "2", String.valueOf(req.userId()));
            o.add("pet_type_anchor", petInfo(def, anchorPet, "anchor"));
            o.add("pet_type_user", petInfo(def, userPet, "user"));
            o.addProperty("balance", num(req.user, "balance"));
            o.addProperty("rampage_num", String.valueOf(num(anchorPet, "rampage_num")));
            o.addProperty("rampage_svg_url", str(def, "rampage_svg_url"));
            o.addProperty("h5_url", str(def, "h5_url"));
            o.addProperty("rank_h5_url", str(def, "rank_h5_url"));
            return o;
        });

        // Food is bought with the user's coins: without enough balance the feeding is refused (unpaid).
        server.route("POST", "/v1/pet/feed", NEW, true, req -> {
            JsonObject def = agora(server.store()).getAsJsonObject("pet");
            JsonObject food = null;
            for (JsonElement e : def.getAsJsonArray("foods")) {
                if (str(e.getAsJsonObject(), "id").equals(req.str("send_gift_id"))) {
                    food = e.getAsJsonObject();
                }
            }
            if (food == null) {
                throw new ApiError(404, "No such food");
            }
            int count = req.integer("num", 0);
            if (count <= 0) {
                throw new ApiError(400, "Please choose an amount");
            }
            int cost = num(food, "price") * count;
            if (num(req.user, "balance") < cost) {
                throw new ApiError(402, "Your balance is not enough");
            }
            req.user.addProperty("balance", num(req.user, "balance") - cost);
            String type = "1".equals(req.str("pet_type")) ? "1" : "2";
            JsonObject pet = pet(server.store(), type, "1".equals(type) ? req.str("anchor_id") : String.valueOf(req.userId()));
            int exp = num(pet, "exp") + num(food, "exp") * count;
            pet.addProperty("level", 1 + exp / num(def, "levels_exp"));
            pet.addProperty("exp", exp);
            pet.addProperty("fighting", num(pet, "fighting") + num(food, "fighting") * count);
            JsonObject o = new JsonObject();
            o.add("pet", petInfo(def, pet, "1".equals(type) ? "anchor" : "user"));
            o.addProperty("balance", num(req.user, "balance"));
            JsonArray gifts = new JsonArray();
            JsonObject gift = new JsonObject();
            gift.addProperty("id", str(food, "id"));
            gift.addProperty("title", str(food, "title"));
            gift.addProperty("image", str(food, "image"));
            gift.addProperty("num", count);
            gifts.add(gift);
            o.add("gift_list", gifts);
            o.addProperty("prize_svg_url", "");
            return o;
        });
    }

    private static JsonObject agora(Store store) {
        return store.config("agora").getAsJsonObject();
    }

    /** UserInfo of the user, with the Mifan count (prop_num) as a string. */
    private static JsonObject userInfo(Store store, JsonObject user) {
        JsonObject o = HomeRoutes.userInfo(store, user);
        o.addProperty("prop_num", String.valueOf(num(user, "prop_num")));
        return o;
    }

    // ---- user tasks ----

    private static JsonObject findUserTask(Store store, int taskId) {
        JsonObject def = agora(store).getAsJsonObject("user_tasks");
        for (String section : SECTIONS) {
            for (JsonElement e : def.getAsJsonArray(section)) {
                if (num(e.getAsJsonObject(), "task_id") == taskId) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Claims the reward of a done task (task_id): the record turns claimed and the Mifan are added. */
    private static void claim(Store store, Req req) {
        int taskId = req.integer("task_id", 0);
        JsonObject task = findUserTask(store, taskId);
        if (task == null) {
            throw new ApiError(404, "No such task");
        }
        int status = taskStatus(store, req.user, task);
        if (status == 3) {
            throw new ApiError(400, "The reward was already claimed");
        }
        if (status != 1) {
            throw new ApiError(400, "The task is not done yet");
        }
        taskRecord(store, req.user, taskId).addProperty("record_status", 3);
        addProp(store, req.user, num(task, "reward_prop"), str(task, "title"));
        req.message = "Claimed";
    }

    private static JsonObject taskRecord(Store store, JsonObject user, int taskId) {
        for (JsonObject r : store.where("task_records", "uid", num(user, "id"))) {
            if (num(r, "task_id") == taskId) {
                return r;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("uid", num(user, "id"));
        r.addProperty("task_id", taskId);
        r.addProperty("record_status", 0);
        return store.insert("task_records", r);
    }

    /** Live-watching tasks start counting the first time the room's task list is asked for. */
    private static void startLiveTasks(Store store, JsonObject user) {
        for (JsonElement e : agora(store).getAsJsonObject("user_tasks").getAsJsonArray("live")) {
            JsonObject record = taskRecord(store, user, num(e.getAsJsonObject(), "task_id"));
            if (!record.has("started_at")) {
                record.addProperty("started_at", System.currentTimeMillis());
            }
        }
    }

    /**
     * 3 once claimed; 1 when done: a live task after condition_num seconds of watching, another task when the
     * user's fields match its done_when ("always" = done at once); else 2 (to do).
     */
    private static int taskStatus(Store store, JsonObject user, JsonObject task) {
        JsonObject record = taskRecord(store, user, num(task, "task_id"));
        if (num(record, "record_status") == 3) {
            return 3;
        }
        if (num(task, "btn_type") == 2) {
            long started = record.has("started_at") ? record.get("started_at").getAsLong() : -1;
            return started >= 0 && System.currentTimeMillis() - started >= num(task, "condition_num") * 1000L ? 1 : 2;
        }
        JsonObject when = task.has("done_when") ? task.getAsJsonObject("done_when") : new JsonObject();
        if (when.size() == 0) {
            return 2;
        }
        for (Map.Entry<String, JsonElement> c : when.entrySet()) {
            if (!"always".equals(c.getKey()) && num(user, c.getKey()) != c.getValue().getAsInt()) {
                return 2;
            }
        }
        return 1;
    }

    private static JsonObject userTasks(Store store, JsonObject user) {
        JsonObject def = agora(store).getAsJsonObject("user_tasks");
        JsonObject o = new JsonObject();
        for (String section : SECTIONS) {
            JsonArray out = new JsonArray();
            for (JsonElement e : def.getAsJsonArray(section)) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("record_status", taskStatus(store, user, e.getAsJsonObject()));
                t.remove("done_when");
                t.remove("reward_prop");
                out.add(t);
            }
            o.add(section, out);
        }
        return o;
    }

    // ---- Mifan ----

    /** Changes the user's Mifan and keeps a record (obtained when amount > 0, spent otherwise). */
    private static void addProp(Store store, JsonObject user, int amount, String remark) {
        user.addProperty("prop_num", num(user, "prop_num") + amount);
        JsonObject r = new JsonObject();
        r.addProperty("uid", num(user, "id"));
        r.addProperty("remark", remark);
        r.addProperty("num", Math.abs(amount));
        r.addProperty("added", amount > 0 ? 1 : 0);
        r.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        store.insert("prop_records", r);
    }

    private static JsonArray propRecords(Store store, JsonObject user, boolean added) {
        JsonArray out = new JsonArray();
        List<JsonObject> rows = store.where("prop_records", "uid", num(user, "id"));
        for (int i = rows.size() - 1; i >= 0; i--) {
            if ((num(rows.get(i), "added") == 1) == added) {
                JsonObject r = new JsonObject();
                r.addProperty("remark", str(rows.get(i), "remark"));
                r.addProperty("num", num(rows.get(i), "num"));
                r.addProperty("created_at", str(rows.get(i), "created_at"));
                out.add(r);
            }
        }
        return out;
    }

    // ---- pets ----

    /** The pet of an anchor (type "1") or a user (type "2"), made at level 1 on first use. */
    private static JsonObject pet(Store store, String type, String ownerId) {
        for (JsonObject p : store.where("pets", "owner", type + ":" + ownerId)) {
            return p;
        }
        JsonObject p = new JsonObject();
        p.addProperty("owner", type + ":" + ownerId);
        p.addProperty("level", 1);
        p.addProperty("exp", 0);
        p.addProperty("fighting", 0);
        p.addProperty("rampage_num", 0);
        return store.insert("pets", p);
    }

    private static JsonObject petInfo(JsonObject def, JsonObject pet, String kind) {
        JsonObject art = def.getAsJsonObject(kind);
        int perLevel = num(def, "levels_exp");
        JsonObject o = new JsonObject();
        o.addProperty("level", num(pet, "level"));
        o.addProperty("pet_exp_percent", num(pet, "exp") % perLevel * 100 / perLevel);
        o.addProperty("fighting", num(pet, "fighting"));
        o.addProperty("image", str(art, "image"));
        o.addProperty("svg_url", str(art, "svg_url"));
        o.addProperty("is_rampage", 0);
        o.addProperty("expire_time", 0);
        o.addProperty("prize_string", "");
        o.addProperty("send_gift_name", "");
        JsonArray nums = new JsonArray();
        for (JsonElement n : def.getAsJsonArray("num_list")) {
            JsonObject x = new JsonObject();
            x.addProperty("number", n.getAsInt());
            nums.add(x);
        }
        o.add("num_list", nums);
        JsonArray foods = new JsonArray();
        for (JsonElement f : def.getAsJsonArray("foods")) {
            JsonObject x = f.getAsJsonObject().deepCopy();
            x.remove("exp");
            x.remove("fighting");
            foods.add(x);
        }
        o.add("feed_list", foods);
        return o;
    }
}
