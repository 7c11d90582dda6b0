/*
 * Stand-in for the shop's servers, Orders group: the signed-in user's orders (lists by status with
 * paging, counts per status, search, detail, the IM order pickers), the order actions (confirm
 * receipt, extend receipt, cancel, urge shipping, delete, revoke a refund), goods reviews (template
 * labels, upload tokens and the upload on the files host, posting a review, the review coin rule)
 * and delivery addresses (list, add, edit, default, delete, extras for the form, nearby places).
 *
 * Everything is computed from the data file and the state the requests change in memory:
 * "orders" (status to_pay, to_ship, to_receive, to_review, reviewed, refund, cancelled; fields
 * this group adds: deleted, urged_at, delay_count, signed_at, reviewed_at, appended,
 * payment_deadline), "addresses" (the user's, by user_id), "reviews" (a posted review is added to
 * the goods' reviews), the user's "coins" (sign and review rewards, from "coin_rewards"), and the
 * uploaded files (kept in memory, served back under uploads/).
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Orders {

    private Orders() {
    }

    /** The app's order states (OrderListChildEntity.process_status). */
    private static final int TO_PAY = 1, TO_SHIP = 4, TO_RECEIVE = 5, TO_REVIEW = 6, REVIEWED = 7;
    /** Refund state "refunding" (OrderListChildEntity.refund_status). */
    private static final int REFUNDING = 1;
    private static final long DAY = 86400;
    /** The answer's code for an action the order's state does not allow. */
    private static final int NOT_ALLOWED = 400;
    private static final String FILES_HOST = "files.shop.example";

    /** Upload tokens handed out: token -> the file name the upload is stored under. */
    private static final Map<String, String> uploadTokens = new ConcurrentHashMap<>();
    /** Uploaded files: name -> [content type, bytes]. */
    private static final Map<String, Object[]> uploads = new ConcurrentHashMap<>();
    /** When this stand-in started: an unpaid order may be paid for a day from then on. */
    private static final long STARTED = now();

    public static void register(ShopServer s) {
        s.get("v1/order", Orders::list);
        s.get("v2/order", Orders::list);
        s.get("v1/order_category", Orders::categories);
        s.get("v1/search/order", Orders::search);
        s.get("v1/order/{id}", Orders::detail);
        s.delete("v1/order/{id}", Orders::delete);
        s.post("v1/order/{id}/sign", Orders::sign);
        s.post("v1/order/{id}/delaysign", Orders::delaySign);
        s.post("v1/order/{id}/cancel", Orders::cancel);
        s.post("v2/order/{id}/cancel", Orders::cancel);
        s.post("v1/order/{id}/urge", Orders::urge);
        s.post("v1/refund/{id}/revoke", Orders::revokeRefund);
        s.get("v2/order/im/order_list", r -> imOrders(r, false));
        s.get("v2/order/im/after_sale_order_list", r -> imOrders(r, true));

        s.get("v1/goods/{id}/review_template", Orders::reviewTemplate);
        s.get("upload_token/review_image", r -> uploadToken(r, "review_image", "png"));
        s.get("upload_token/review_video", r -> uploadToken(r, "review_video", "mp4"));
        s.get("uploads/{name}", Orders::uploaded);
        s.post("v1/order/{id}/review", Orders::review);
        s.get("v1/gold_rules/review", Orders::reviewRule);

        s.get("v1/users/addresses", Orders::addresses);
        s.get("v1/users/addresses/extra", Orders::addressExtra);
        s.post("v1/users/addresses", r -> saveAddress(r, null));
        s.post("v1/users/addresses/{id}", r -> saveAddress(r, r.param("id")));
        s.post("v1/users/addresses/{id}/default", Orders::defaultAddress);
        s.delete("v1/users/addresses/{id}", Orders::deleteAddress);
        s.get("v1/users/poi", Orders::places);
    }

    // ---- orders ----

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The user's orders that are not deleted, newest first. */
    private static List<JsonObject> ordersOf(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : ShopServer.where("orders", "user_id", str(user, "id"))) {
            if (!bool(o, "deleted")) list.add(o);
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> lng(o, "created_at")).reversed());
        return list;
    }

    /** One of the user's orders, or the "no such order" answer. */
    private static JsonObject order(ShopServer.Req r) {
        JsonObject user = r.requireUser();
        for (JsonObject o : ordersOf(user)) {
            if (str(o, "order_sn").equals(r.param("id"))) return o;
        }
        throw new ShopServer.ApiError(404, "订单不存在");
    }

    private static int processStatus(JsonObject o) {
        switch (str(o, "status")) {
            case "to_ship":
                return TO_SHIP;
            case "to_receive":
                return TO_RECEIVE;
            case "to_review":
                return TO_REVIEW;
            case "reviewed":
                return REVIEWED;
            case "refund":
                return processStatusOf(str(o, "refund_from"));
            default:
                return TO_PAY;
        }
    }

    private static int processStatusOf(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status.isEmpty() ? "to_receive" : status);
        return processStatus(o);
    }

    private static String statusText(JsonObject o) {
        switch (str(o, "status")) {
            case "to_pay":
                return "待付款";
            case "to_ship":
                return "待发货";
            case "to_receive":
                return "待收货";
            case "to_review":
                return "待评价";
            case "reviewed":
                return "已评价";
            case "refund":
                return "退款中";
            case "cancelled":
                return "已取消";
            default:
                return "";
        }
    }

    /** The tab's status (0 all, 1 to pay, 4 to ship, 5 to receive, 6 to review) holds the order. */
    private static boolean inTab(JsonObject o, int tab) {
        if (tab == 0) return true;
        String status = str(o, "status");
        if (status.equals("refund") || status.equals("cancelled")) return false;
        return processStatus(o) == tab;
    }

    private static int signCoins() {
        return (int) lng(rule("sign_order"), "coins");
    }

    private static JsonObject rule(String key) {
        JsonElement e = ShopServer.obj("coin_rewards").get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The most coins a first review of the order can bring: text and pictures. */
    private static int reviewCoins() {
        JsonObject rule = rule("review");
        return (int) (lng(rule, "coins") + lng(rule, "image_coins"));
    }

    private static long paymentDeadline(JsonObject o) {
        if (!o.has("payment_deadline")) o.addProperty("payment_deadline", Math.max(lng(o, "created_at"), STARTED) + DAY);
        return lng(o, "payment_deadline");
    }

    private static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    private static JsonObject sku(JsonObject goods, JsonObject o) {
        for (JsonElement e : arr(goods, "skus")) {
            if (str(e.getAsJsonObject(), "sku_id").equals(str(o, "sku_id"))) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    private static JsonObject goodsOf(JsonObject o) {
        JsonObject g = ShopServer.one("goods", "goods_id", str(o, "goods_id"));
        return g == null ? new JsonObject() : g;
    }

    private static JsonObject shopOf(JsonObject o) {
        JsonObject shop = ShopServer.one("shops", "mall_id", str(o, "mall_id"));
        return shop == null ? new JsonObject() : shop;
    }

    private static JsonArray specs(JsonObject sku) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(sku, "specs")) {
            JsonObject s = new JsonObject();
            s.addProperty("spec_key", str(e.getAsJsonObject(), "spec_key"));
            s.addProperty("spec_value", str(e.getAsJsonObject(), "spec_value"));
            out.add(s);
        }
        return out;
    }

    private static String goodsIcon(JsonObject goods, JsonObject sku) {
        String icon = str(sku, "thumb_url");
        return icon.isEmpty() ? str(goods, "thumb_url") : icon;
    }

    /** The order's state fields shared by the list, the detail and the IM pickers. */
    private static void states(JsonObject o, JsonObject out) {
        String status = str(o, "status");
        int process = processStatus(o);
        out.addProperty("process_status", process);
        out.addProperty("status_text", statusText(o));
        out.addProperty("refund_status", status.equals("refund") ? REFUNDING : 0);
        out.addProperty("refund_id", status.equals("refund") ? "R" + str(o, "order_sn") : null);
        out.addProperty("finished_status", status.equals("cancelled") ? 1 : 0);
        out.addProperty("lock_status", 0);
        out.addProperty("cancelable", status.equals("to_pay") ? 1 : 0);
        out.addProperty("can_urge_ship", status.equals("to_ship") && now() - lng(o, "urged_at") >= DAY ? 1 : 0);
        out.addProperty("can_delay_sign", status.equals("to_receive") && lng(o, "delay_count") == 0 ? 1 : 0);
        out.addProperty("buyer_confirm_delay_count", lng(o, "delay_count"));
        out.addProperty("can_add_review", status.equals("reviewed") && !bool(o, "appended") ? 1 : 0);
        out.addProperty("sign_reward_coins", status.equals("to_receive") ? signCoins() : 0);
        out.addProperty("review_reward_coins", status.equals("to_review") ? reviewCoins() : 0);
        out.addProperty("payment_status", status.equals("to_pay") || status.equals("cancelled") ? 0 : 1);
        out.addProperty("payment_deadline", status.equals("to_pay") ? paymentDeadline(o) : 0);
        out.addProperty("payment_time", status.equals("to_pay") || status.equals("cancelled") ? 0 : lng(o, "created_at") + 600);
        out.addProperty("create_at", lng(o, "created_at"));
        out.addProperty("payment_money_type", 0);
        out.addProperty("payment_method", 1);
        out.addProperty("payment_express", 0);
        out.addProperty("payment_system_discount", 0);
        out.addProperty("payment_mall_discount", 0);
        out.addProperty("recv_type", 0);
        out.addProperty("order_type", 0);
        out.addProperty("forbid_refund", false);
    }

    /** An order as the app's OrderListChildEntity (amounts in cents). */
    private static JsonObject listItem(JsonObject o) {
        JsonObject goods = goodsOf(o);
        JsonObject sku = sku(goods, o);
        JsonObject shop = shopOf(o);
        JsonObject out = new JsonObject();
        out.addProperty("id", str(o, "order_sn"));
        out.addProperty("mall_id", str(o, "mall_id"));
        out.addProperty("mall_name", str(shop, "mall_name"));
        out.addProperty("mall_icon", str(shop, "logo"));
        states(o, out);
        out.addProperty("payment_total", cents(dbl(o, "order_amount")));
        out.addProperty("goods_count", lng(o, "goods_number"));
        out.addProperty("refundable_amount", cents(dbl(o, "order_amount")));
        out.addProperty("is_evaluate", false);
        JsonObject g = new JsonObject();
        g.addProperty("goods_id", str(o, "goods_id"));
        g.addProperty("goods_name", str(goods, "goods_name"));
        g.addProperty("goods_icon", goodsIcon(goods, sku));
        g.addProperty("goods_quantity", lng(o, "goods_number"));
        g.addProperty("goods_unit_price", cents(dbl(o, "goods_price")));
        g.addProperty("goods_sku_id", lng(o, "sku_id"));
        g.add("goods_specs", specs(sku));
        JsonArray goodsList = new JsonArray();
        goodsList.add(g);
        out.add("goods_list", goodsList);
        return out;
    }

    /** A page of orders as the app's OrderAllEntity: offset of the next page, "" after the last. */
    private static JsonObject orderPage(List<JsonObject> orders, ShopServer.Req r) {
        int offset = r.intParam("offset", 0);
        int size = Math.max(1, r.intParam("size", 20));
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(orders.size(), offset + size); i++) items.add(listItem(orders.get(i)));
        JsonObject d = new JsonObject();
        d.addProperty("offset", offset + size < orders.size() ? String.valueOf(offset + size) : "");
        d.add("order_items", items);
        return d;
    }

    /** v1/order?status= (the order list tabs) and v2/order?order_status= (the same list). */
    private static Object list(ShopServer.Req r) {
        JsonObject user = r.requireUser();
        int tab = r.intParam("status", r.intParam("order_status", 0));
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject o : ordersOf(user)) if (inTab(o, tab)) orders.add(o);
        return orderPage(orders, r);
    }

    /** The count of orders per state, for the badges on the order tiles. */
    private static Object categories(ShopServer.Req r) {
        JsonObject user = r.requireUser();
        String[] names = {"待付款", "待分享", "待发货", "待收货", "待评价"};
        int[] states = {TO_PAY, 2, TO_SHIP, TO_RECEIVE, TO_REVIEW};
        JsonArray list = new JsonArray();
        List<JsonObject> orders = ordersOf(user);
        for (int i = 0; i < states.length; i++) {
            int n = 0;
            for (JsonObject o : orders) if (inTab(o, states[i])) n++;
            JsonObject c = new JsonObject();
            c.addProperty("OrderStatus", states[i]);
            c.addProperty("Quantity", n);
            c.addProperty("Hint", n == 0 ? "" : String.valueOf(n));
            c.addProperty("DisplayName", names[i]);
            list.add(c);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    /** Orders whose goods name, shop name or order number holds the keyword. */
    private static Object search(ShopServer.Req r) {
        JsonObject user = r.requireUser();
        String q = r.param("q", "").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : ordersOf(user)) {
            String text = str(goodsOf(o), "goods_name") + " " + str(shopOf(o), "mall_name") + " " + str(o, "order_sn");
            if (!q.isEmpty() && text.contains(q)) found.add(o);
        }
        return orderPage(found, r);
    }

    /** One order as the app's OrderDetailResponse.DataBean. */
    private static Object detail(ShopServer.Req r) {
        JsonObject o = order(r);
        JsonObject goods = goodsOf(o);
        JsonObject sku = sku(goods, o);
        JsonObject out = new JsonObject();
        out.addProperty("id", str(o, "order_sn"));
        out.addProperty("mall_id", str(o, "mall_id"));
        out.addProperty("mall_name", str(shopOf(o), "mall_name"));
        out.addProperty("goods_id", str(o, "goods_id"));
        out.addProperty("goods_name", str(goods, "goods_name"));
        out.addProperty("goods_icon", goodsIcon(goods, sku));
        out.addProperty("payment_total", cents(dbl(o, "order_amount")));
        out.add("goods_specs", specs(sku));
        states(o, out);
        return out;
    }

    private static void require(boolean allowed, String message) {
        if (!allowed) throw new ShopServer.ApiError(NOT_ALLOWED, message);
    }

    /** Confirm receipt: the order goes on to "to review" and the user gets the sign coins. */
    private static Object sign(ShopServer.Req r) {
        JsonObject o = order(r);
        require(str(o, "status").equals("to_receive"), "订单当前不能确认收货");
        o.addProperty("status", "to_review");
        o.addProperty("signed_at", now());
        JsonObject user = r.requireUser();
        user.addProperty("coins", lng(user, "coins") + signCoins());
        return null;
    }

    /** Extend receipt, once per order. */
    private static Object delaySign(ShopServer.Req r) {
        JsonObject o = order(r);
        require(str(o, "status").equals("to_receive"), "订单当前不能延长收货");
        require(lng(o, "delay_count") == 0, "每个订单只能延长收货一次");
        o.addProperty("delay_count", lng(o, "delay_count") + 1);
        return null;
    }

    private static Object cancel(ShopServer.Req r) {
        JsonObject o = order(r);
        require(str(o, "status").equals("to_pay"), "订单当前不能取消");
        o.addProperty("status", "cancelled");
        return null;
    }

    /** Urge shipping, once a day. */
    private static Object urge(ShopServer.Req r) {
        JsonObject o = order(r);
        require(str(o, "status").equals("to_ship"), "订单当前不能催发货");
        require(now() - lng(o, "urged_at") >= DAY, "今天已经催过了，商家正在努力发货中");
        o.addProperty("urged_at", now());
        return null;
    }

    /** Delete an order that is over: cancelled, received or reviewed. */
    private static Object delete(ShopServer.Req r) {
        JsonObject o = order(r);
        String status = str(o, "status");
        require(status.equals("cancelled") || status.equals("to_review") || status.equals("reviewed"), "订单进行中，不能删除");
        o.addProperty("deleted", true);
        return null;
    }

    /** Revoke a refund request (refund id "R" + order number): the order goes back to where it was. */
    private static Object revokeRefund(ShopServer.Req r) {
        JsonObject user = r.requireUser();
        String id = r.param("id");
        for (JsonObject o : ordersOf(user)) {
            if (str(o, "status").equals("refund") && ("R" + str(o, "order_sn")).equals(id)) {
                String from = str(o, "refund_from");
                o.addProperty("status", from.isEmpty() ? "to_receive" : from);
                return null;
            }
        }
        throw new ShopServer.ApiError(404, "退款申请不存在");
    }

    /** The orders with one shop (its id or IM id) offered in chat; after-sale: paid ones only. */
    private static Object imOrders(ShopServer.Req r, boolean afterSale) {
        JsonObject user = r.requireUser();
        String mall = r.param("mall_im_id", "");
        int tab = r.intParam("order_status", 0);
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject o : ordersOf(user)) {
            JsonObject shop = shopOf(o);
            boolean withShop = mall.isEmpty() || mall.equals(str(o, "mall_id")) || mall.equals(str(shop, "im"));
            String status = str(o, "status");
            boolean paid = !status.equals("to_pay") && !status.equals("cancelled");
            if (withShop && inTab(o, tab) && (!afterSale || paid)) orders.add(o);
        }
        int offset = r.intParam("offset", 0);
        int size = Math.max(1, r.intParam("size", 20));
        JsonArray list = new JsonArray();
        for (int i = offset; i < Math.min(orders.size(), offset + size); i++) {
            JsonObject item = listItem(orders.get(i));
            JsonObject g = item.getAsJsonArray("goods_list").get(0).getAsJsonObject();
            item.remove("goods_list");
            item.addProperty("mall_id", lng(orders.get(i), "mall_id"));
            item.addProperty("goods_id", Long.parseLong(str(g, "goods_id")));
            for (String k : Arrays.asList("goods_name", "goods_icon", "goods_quantity", "goods_unit_price", "goods_sku_id", "goods_specs")) {
                item.add(k, g.get(k));
            }
            list.add(item);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("offset", offset + size < orders.size() ? String.valueOf(offset + size) : "");
        return d;
    }

    // ---- reviews ----

    /** The aspects a review may speak to, each with how many of the goods' reviews mention it. */
    private static Object reviewTemplate(ShopServer.Req r) {
        String goodsId = r.param("id");
        List<JsonObject> reviews = ShopServer.where("reviews", "goods_id", goodsId);
        JsonArray labels = new JsonArray();
        int id = 1;
        for (JsonElement e : ShopServer.arr("review_template")) {
            String name = e.getAsString();
            int n = 0;
            for (JsonObject rv : reviews) if (str(rv, "content").contains(name)) n++;
            JsonObject l = new JsonObject();
            l.addProperty("id", id++);
            l.addProperty("num", n);
            l.addProperty("name", name);
            l.addProperty("positive", true);
            labels.add(l);
        }
        JsonObject d = new JsonObject();
        d.add("review_edit_label", labels);
        return d;
    }

    /** Tokens for uploading up to "limit" review files of one order to the files host. */
    private static Object uploadToken(ShopServer.Req r, String kind, String ext) {
        r.requireUser();
        String orderId = r.param("order_id", "");
        int limit = Math.max(1, Math.min(9, r.intParam("limit", 1)));
        JsonArray list = new JsonArray();
        for (int i = 0; i < limit; i++) {
            String token = ShopServer.newToken();
            String name = kind + "-" + orderId + "-" + token.substring(0, 8) + "." + ext;
            uploadTokens.put(token, name);
            JsonObject form = new JsonObject();
            form.addProperty("token", token);
            form.addProperty("key", name);
            JsonObject t = new JsonObject();
            t.addProperty("host", FILES_HOST + "/upload/" + kind);
            t.add("form", form);
            list.add(t);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    /**
     * An upload with a token from uploadToken: the file is kept and its url answered. Account's
     * upload/{kind} route reads the multipart form and hands over the tokens that are not its own.
     */
    static Object upload(ShopServer.Req r, String token, String fileType, byte[] file) {
        String name = token == null ? null : uploadTokens.remove(token);
        if (name == null) throw new ShopServer.ApiError(401, "上传凭证无效");
        if (file == null || file.length == 0) throw new ShopServer.ApiError(400, "没有文件");
        uploads.put(name, new Object[]{fileType, file});
        System.out.println("uploaded " + name + " (" + file.length + " bytes)");
        JsonObject d = new JsonObject();
        d.addProperty("url", "https://" + FILES_HOST + "/uploads/" + name);
        // A video's snapshot: a placeholder picture named after the video.
        d.addProperty("snapshot", r.param("kind").endsWith("video") ? "https://" + FILES_HOST + "/img/" + name + ".png" : null);
        return d;
    }

    private static Object uploaded(ShopServer.Req r) {
        Object[] f = uploads.get(r.param("name"));
        if (f == null) return new ShopServer.Raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        return new ShopServer.Raw(200, (String) f[0], (byte[]) f[1]);
    }

    /** The coins a review brings: for enough words, and for enough pictures. */
    private static Object reviewRule(ShopServer.Req r) {
        JsonObject rule = rule("review");
        JsonObject d = new JsonObject();
        d.addProperty("coin", lng(rule, "coins"));
        d.addProperty("word", lng(rule, "word"));
        d.addProperty("text", "评价满" + lng(rule, "word") + "字可得" + lng(rule, "coins") + "推币");
        JsonObject image = new JsonObject();
        image.addProperty("coin", lng(rule, "image_coins"));
        image.addProperty("cnt", lng(rule, "image_cnt"));
        image.addProperty("text", "晒" + lng(rule, "image_cnt") + "张图再得" + lng(rule, "image_coins") + "推币");
        d.add("image", image);
        d.addProperty("share_coin", lng(rule, "share_coins"));
        d.addProperty("share_text", "分享评价可得" + lng(rule, "share_coins") + "推币");
        return d;
    }

    /** Post the first review of a received order, or append to a posted one. */
    private static Object review(ShopServer.Req r) {
        JsonObject o = order(r);
        JsonObject user = r.requireUser();
        String text = r.param("review_text", "").trim();
        JsonArray images = r.body.has("review_imgs") && r.body.get("review_imgs").isJsonArray() ? r.body.getAsJsonArray("review_imgs") : new JsonArray();
        JsonArray videos = r.body.has("review_videos") && r.body.get("review_videos").isJsonArray() ? r.body.getAsJsonArray("review_videos") : new JsonArray();
        JsonObject out = new JsonObject();
        if (str(o, "status").equals("reviewed")) {
            require(!bool(o, "appended"), "已经追加过评价了");
            require(!text.isEmpty() || images.size() > 0 || videos.size() > 0, "请填写评价内容");
            JsonObject posted = ShopServer.one("reviews", "id", "r-" + str(o, "order_sn"));
            if (posted != null) {
                JsonObject append = new JsonObject();
                append.addProperty("content", text);
                append.add("images", images);
                append.addProperty("time", now());
                posted.add("append", append);
            }
            o.addProperty("appended", true);
            out.addProperty("reward_coins", 0);
        } else {
            require(str(o, "status").equals("to_review"), "订单当前不能评价");
            JsonObject goods = goodsOf(o);
            StringBuilder spec = new StringBuilder();
            for (JsonElement e : specs(sku(goods, o))) {
                if (spec.length() > 0) spec.append(' ');
                spec.append(str(e.getAsJsonObject(), "spec_value"));
            }
            boolean anonymous = "true".equals(r.param("is_anonymous"));
            String nick = str(user, "nickname");
            JsonObject rv = new JsonObject();
            rv.addProperty("id", "r-" + str(o, "order_sn"));
            rv.addProperty("goods_id", str(o, "goods_id"));
            rv.addProperty("user_name", anonymous || nick.length() < 2 ? "匿名用户" : nick.charAt(0) + "***" + nick.charAt(nick.length() - 1));
            rv.addProperty("avatar", anonymous ? "" : str(user, "avatar"));
            rv.addProperty("score", Math.max(1, Math.min(5, r.intParam("description_rating", 5))));
            rv.addProperty("content", text);
            rv.addProperty("spec", spec.toString());
            rv.addProperty("time", now());
            rv.add("images", images);
            rv.add("videos", videos);
            ShopServer.arr("reviews").add(rv);
            o.addProperty("status", "reviewed");
            o.addProperty("reviewed_at", now());
            JsonObject rule = rule("review");
            long coins = text.length() >= lng(rule, "word") ? lng(rule, "coins") : 0;
            if (images.size() >= Math.max(1, lng(rule, "image_cnt"))) coins += lng(rule, "image_coins");
            user.addProperty("coins", lng(user, "coins") + coins);
            out.addProperty("reward_coins", coins);
        }
        System.out.println("review of order " + str(o, "order_sn") + " by user " + str(user, "id") + ": goods " + r.param("description_rating") + ", service " + r.param("service_rating")
                + ", package " + r.param("package_rating") + ", shipping " + r.param("shipping_rating") + " stars: " + text);
        out.addProperty("halt_till", 0);
        out.addProperty("next_interval", 0);
        return out;
    }

    // ---- addresses ----

    private static List<JsonObject> addressesOf(JsonObject user) {
        return ShopServer.where("addresses", "user_id", str(user, "id"));
    }

    private static JsonObject address(ShopServer.Req r, JsonObject user) {
        for (JsonObject a : addressesOf(user)) {
            if (str(a, "address_id").equals(r.param("id"))) return a;
        }
        throw new ShopServer.ApiError(404, "地址不存在");
    }

    /** An address as the app's AddrsBean. */
    private static JsonObject addrItem(JsonObject a) {
        JsonObject out = new JsonObject();
        out.addProperty("address_id", lng(a, "address_id"));
        for (String k : Arrays.asList("name", "mobile", "province", "city", "district", "address", "tag", "title")) {
            out.addProperty(k, str(a, k));
        }
        for (String k : Arrays.asList("province_id", "city_id", "district_id")) out.addProperty(k, lng(a, k));
        out.addProperty("is_default", lng(a, "is_default") == 1);
        return out;
    }

    private static JsonObject addrList(List<JsonObject> list) {
        JsonArray addrs = new JsonArray();
        for (JsonObject a : list) addrs.add(addrItem(a));
        JsonObject d = new JsonObject();
        d.add("addrs", addrs);
        return d;
    }

    /** The user's addresses, the default first. */
    private static Object addresses(ShopServer.Req r) {
        List<JsonObject> list = addressesOf(r.requireUser());
        list.sort(Comparator.comparingLong((JsonObject a) -> lng(a, "is_default")).reversed());
        return addrList(list);
    }

    /** The tags an address may carry, and the consignees and numbers the user used before. */
    private static Object addressExtra(ShopServer.Req r) {
        JsonObject user = r.requireUser();
        Set<String> names = new LinkedHashSet<>();
        Set<String> mobiles = new LinkedHashSet<>();
        JsonArray customers = new JsonArray();
        JsonArray numbers = new JsonArray();
        for (JsonObject a : addressesOf(user)) {
            if (names.add(str(a, "name"))) {
                JsonObject c = new JsonObject();
                c.addProperty("name", str(a, "name"));
                c.addProperty("mobile", str(a, "mobile"));
                customers.add(c);
            }
            if (mobiles.add(str(a, "mobile"))) {
                JsonObject c = new JsonObject();
                c.addProperty("name", str(a, "name"));
                c.addProperty("mobile", str(a, "mobile"));
                numbers.add(c);
            }
        }
        JsonObject d = new JsonObject();
        d.add("tags", ShopServer.arr("address_tags"));
        d.add("customers", customers);
        d.add("mobiles", numbers);
        return d;
    }

    private static void makeDefault(JsonObject user, JsonObject chosen) {
        for (JsonObject a : addressesOf(user)) a.addProperty("is_default", a == chosen ? 1 : 0);
    }

    /** Add (id null) or edit an address from the app's AddrsBean. */
    private static Object saveAddress(ShopServer.Req r, String id) {
        JsonObject user = r.requireUser();
        for (String k : Arrays.asList("name", "mobile", "province", "address")) {
            require(!r.param(k, "").trim().isEmpty(), "请填写完整的收货信息");
        }
        JsonObject a;
        if (id == null) {
            long next = 1;
            for (JsonElement e : ShopServer.arr("addresses")) next = Math.max(next, lng(e.getAsJsonObject(), "address_id") + 1);
            a = new JsonObject();
            a.addProperty("id", "a" + next);
            a.addProperty("user_id", str(user, "id"));
            a.addProperty("address_id", next);
            a.addProperty("is_default", 0);
            ShopServer.arr("addresses").add(a);
        } else {
            a = address(r, user);
        }
        for (String k : Arrays.asList("name", "mobile", "province", "city", "district", "address", "tag")) {
            a.addProperty(k, r.param(k, "").trim());
        }
        for (String k : Arrays.asList("province_id", "city_id", "district_id")) a.addProperty(k, r.intParam(k, 0));
        if ("true".equals(r.param("is_default")) || addressesOf(user).size() == 1) makeDefault(user, a);
        JsonObject d = new JsonObject();
        d.addProperty("address_id", lng(a, "address_id"));
        return d;
    }

    private static Object defaultAddress(ShopServer.Req r) {
        JsonObject user = r.requireUser();
        JsonObject a = address(r, user);
        makeDefault(user, a);
        JsonObject d = new JsonObject();
        d.addProperty("address_id", lng(a, "address_id"));
        return d;
    }

    private static Object deleteAddress(ShopServer.Req r) {
        JsonObject user = r.requireUser();
        JsonObject a = address(r, user);
        ShopServer.arr("addresses").remove(a);
        JsonObject d = new JsonObject();
        d.addProperty("address_id", lng(a, "address_id"));
        return d;
    }

    /** The known places within 20 km of the location, nearest first. */
    private static Object places(ShopServer.Req r) {
        r.requireUser();
        double lng = parse(r.param("long")), lat = parse(r.param("lat"));
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : ShopServer.arr("places")) {
            if (distanceKm(lat, lng, e.getAsJsonObject()) <= 20) near.add(e.getAsJsonObject());
        }
        near.sort(Comparator.comparingDouble(p -> distanceKm(lat, lng, p)));
        return addrList(near);
    }

    private static double distanceKm(double lat, double lng, JsonObject place) {
        double dLat = Math.toRadians(dbl(place, "lat") - lat);
        double dLng = Math.toRadians(dbl(place, "long") - lng) * Math.cos(Math.toRadians(lat));
        return 6371 * Math.sqrt(dLat * dLat + dLng * dLng);
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- helpers ----

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long lng(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsLong();
        } catch (RuntimeException notANumber) {
            return 0;
        }
    }

    private static double dbl(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}
