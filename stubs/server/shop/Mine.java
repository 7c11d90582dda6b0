/*
 * Stand-in for the shop's user-centre endpoints (part of the shop stand-in, see ShopServer): the
 * Mine tab's modules, sign-in entry, membership card, funds, accounts, entries and bricks, the
 * order counts per status, the unread counts, the coupon overview and unused count, the wallet
 * (coins, diamonds and the diamond-to-coin rate), the message centre's notices (list, unread count,
 * delete) and banner rows, and the coins for opening push notifications. Answers are computed from
 * data.json (user_center, orders, goods, coupons, notices, im_center, wallet, coin_rewards,
 * daily_missions) and from the state that requests change in the signed-in user's record
 * (taken_coupons, read_notices, deleted_notices, push_rewarded, coupon_popup_seen). Prices go out
 * in cents (fen), as the app reads them; the data holds yuan.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public final class Mine {

    private static final String MALL_LINK = "brimevex://mall?id=";
    private static final String GOODS_LINK = "brimevex://goods?id=";
    private static final String COIN_PAGE = "https://help.shop.example/page/coin.html";

    private Mine() {
    }

    public static void register(ShopServer s) {
        s.get("v1/user_center/modules", r -> modules());
        s.get("v1/user_center/sign", r -> sign());
        s.get("v1/user_center/prime", r -> prime(r.user()));
        s.get("v1/user_center/fund", r -> fund(r.user()));
        s.get("v1/user_center/accounts", r -> accounts(r.requireUser()));
        s.get("v1/user_center/entries", r -> entries());
        s.get("v1/user_center/tg_bricks", r -> bricks());
        s.get("v1/users/unread", r -> unread(r.requireUser()));
        s.get("v1/user_coupon/overview", r -> couponOverview(r.requireUser()));
        s.get("v1/user_coupon/unused_count", r -> unusedCount(r.requireUser()));
        s.get("v1/wallets/deposit", r -> deposit(r.requireUser()));
        // The app spells the rate's path this way.
        s.get("v1/wallets/exhange_rate", r -> exchangeRate());
        s.get("v1/im/notices/unread_count", r -> noticeCount(r.requireUser()));
        s.get("v1/im/notices", r -> notices(r.requireUser(), r.intParam("offset", 0), r.intParam("size", 20)));
        s.post("v1/im/notices/delete", r -> deleteNotices(r.requireUser(), r.param("id")));
        s.get("v1/billboard/im_center", r -> imCenter());
        s.post("v1/reward_coins/open_push", r -> openPushReward(r.requireUser()));
    }

    // ---- modules and header ----

    /** ModuleConfig: the modules of the Mine tab in the data's order, each with its type as pos id. */
    private static JsonObject modules() {
        JsonArray items = new JsonArray();
        for (JsonElement type : arr(center(), "modules")) {
            JsonObject item = new JsonObject();
            item.add("type", type);
            item.add("pos_id", type);
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    /** VipResponse.DataBean: the daily sign-in entry, from the daily mission marked as the sign-in. */
    private static JsonObject sign() {
        JsonObject mission = ShopServer.one("daily_missions", "id", "daily_sign");
        if (mission == null) return null;
        JsonObject info = new JsonObject();
        info.addProperty("title", str(mission, "title") + "+" + (long) num(mission, "coins") + "推币");
        info.add("icon", null);
        info.addProperty("click_url", str(mission, "link"));
        info.addProperty("is_sign", false);
        JsonObject out = new JsonObject();
        out.add("sign_info", info);
        return out;
    }

    /** PrimeCardData: the data's membership offer (user_center.prime), with the user's state; none without one. */
    private static JsonObject prime(JsonObject user) {
        JsonObject center = center();
        if (!center.has("prime")) return null;
        JsonObject out = center.getAsJsonObject("prime").deepCopy();
        out.addProperty("prime_identity", user != null && user.has("prime") && user.get("prime").getAsBoolean() ? 2 : 0);
        return out;
    }

    /** MyFundData: the user's coins (money_type 1), opening the coin page; nothing when signed out. */
    private static JsonObject fund(JsonObject user) {
        if (user == null) return null;
        JsonObject coins = new JsonObject();
        coins.addProperty("title", "推币");
        coins.addProperty("balance", (long) num(user, "coins"));
        coins.addProperty("money_type", 1);
        coins.addProperty("jump_url", COIN_PAGE);
        JsonArray capacities = new JsonArray();
        capacities.add(coins);
        JsonObject target = new JsonObject();
        target.addProperty("target_url", COIN_PAGE);
        JsonObject out = new JsonObject();
        out.add("target_element", target);
        out.add("capacities", capacities);
        return out;
    }

    /** AccountResponse.Data: the coin account (balance and money saved); no cash card. */
    private static JsonObject accounts(JsonObject user) {
        JsonObject coin = new JsonObject();
        coin.addProperty("coins", (long) num(user, "coins"));
        coin.addProperty("money_saved", moneySaved(user));
        JsonObject out = new JsonObject();
        out.add("custom", null);
        out.addProperty("show_cash_card", false);
        out.add("coin", coin);
        return out;
    }

    /** EntryResponse.Data: the data's extra entries, shown after the app's own. */
    private static JsonObject entries() {
        JsonObject out = new JsonObject();
        out.add("entries", arr(center(), "entries"));
        return out;
    }

    /** UserCenterBrickResponse.Data: the data's user-centre bricks (none unless the data has some). */
    private static JsonObject bricks() {
        JsonObject out = new JsonObject();
        out.add("bricks", arr(center(), "bricks"));
        return out;
    }

    // ---- orders and unread ----

    /** UnreadEntity: the user's refunds in progress and unused coupons. */
    private static JsonObject unread(JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("unread_coupon", unusedCoupons(user).size());
        out.addProperty("unread_refund", ordersIn(user, "refund"));
        return out;
    }

    private static int ordersIn(JsonObject user, String status) {
        int n = 0;
        for (JsonObject o : ShopServer.where("orders", "user_id", str(user, "id"))) {
            if (status.equals(str(o, "status"))) n++;
        }
        return n;
    }

    /** What the user saved on orders not refunded: market price less the price paid, in cents. */
    private static long moneySaved(JsonObject user) {
        long saved = 0;
        for (JsonObject o : ShopServer.where("orders", "user_id", str(user, "id"))) {
            if ("to_pay".equals(str(o, "status")) || "refund".equals(str(o, "status"))) continue;
            JsonObject g = ShopServer.one("goods", "goods_id", str(o, "goods_id"));
            if (g == null) continue;
            saved += Math.max(0, cents(num(g, "market_price")) - cents(num(o, "goods_price"))) * (long) num(o, "goods_number");
        }
        return saved;
    }

    // ---- coupons ----

    /** UserCouponData: the user's unused coupons and the running ones not taken yet, each with goods it fits. */
    private static JsonObject couponOverview(JsonObject user) {
        List<JsonObject> mine = unusedCoupons(user);
        JsonArray own = new JsonArray();
        for (JsonObject c : mine) own.add(overview(c, own.size() + 1));
        JsonArray recommended = new JsonArray();
        long now = now();
        for (JsonElement e : ShopServer.arr("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "start_time") <= now && now < num(c, "end_time") && !contains(list(user, "taken_coupons"), str(c, "id"))) {
                recommended.add(overview(c, recommended.size() + 1));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("user_unused_coupon_count", mine.size());
        out.add("user_coupon_overview", own);
        out.add("recommend_coupons_overview", recommended);
        return out;
    }

    /** CouponUnusedCount.Data: the unused count; status 0 the first time (the pop-up may show), then 1. */
    private static JsonObject unusedCount(JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("count", unusedCoupons(user).size());
        synchronized (user) {
            out.addProperty("status", user.has("coupon_popup_seen") ? 1 : 0);
            user.addProperty("coupon_popup_seen", true);
        }
        return out;
    }

    /** The coupons the user took that have not ended. */
    private static List<JsonObject> unusedCoupons(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        long now = now();
        for (JsonElement id : list(user, "taken_coupons")) {
            JsonObject c = ShopServer.one("coupons", "id", id.getAsString());
            if (c != null && now < num(c, "end_time")) out.add(c);
        }
        return out;
    }

    /** A CouponOverviewBean: the coupon (CouponItem) and up to three goods of its shop with the price after it. */
    private static JsonObject overview(JsonObject c, int position) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", str(c, "id"));
        coupon.addProperty("name", str(c, "title"));
        coupon.addProperty("sub_name", "满" + yuan(num(c, "min_amount")) + "元可用");
        JsonObject discount = new JsonObject();
        discount.addProperty("type", 0);
        discount.addProperty("value", String.valueOf(cents(num(c, "discount"))));
        coupon.add("discount", discount);
        JsonObject usetime = new JsonObject();
        usetime.addProperty("begin", (long) num(c, "start_time"));
        usetime.addProperty("end", (long) num(c, "end_time"));
        coupon.add("usetime", usetime);
        coupon.addProperty("link", MALL_LINK + str(c, "mall_id"));
        coupon.addProperty("position", position);
        JsonArray goods = new JsonArray();
        for (JsonObject g : ShopServer.where("goods", "mall_id", str(c, "mall_id"))) {
            if (goods.size() == 3) break;
            JsonObject item = new JsonObject();
            item.addProperty("goods_id", str(g, "goods_id"));
            JsonObject thumb = new JsonObject();
            thumb.addProperty("img", str(g, "thumb_url"));
            thumb.addProperty("ratio", "1");
            item.add("ethumb", thumb);
            double price = num(g, "min_price");
            item.addProperty("min_normal_price", cents(price));
            item.addProperty("coupon_price", price >= num(c, "min_amount") ? cents(price - num(c, "discount")) : 0);
            goods.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("coupon", coupon);
        out.add("recommend_goods", goods);
        out.addProperty("position", position);
        return out;
    }

    // ---- wallet and coins ----

    /** The wallet (both WalletDepositResponse shapes): coins, diamonds, coins earned and money saved. */
    private static JsonObject deposit(JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("coins", (long) num(user, "coins"));
        out.addProperty("diamonds", (long) num(user, "diamonds"));
        out.addProperty("money_saved", moneySaved(user));
        return out;
    }

    /** The diamond-to-coin rate of the data's wallet. */
    private static JsonObject exchangeRate() {
        JsonObject out = new JsonObject();
        out.addProperty("dmdcoin", (long) num(ShopServer.obj("wallet"), "diamond_coins"));
        return out;
    }

    /** Coins for turning notifications on: coin_rewards.open_push, once per user. */
    private static JsonObject openPushReward(JsonObject user) {
        int coins = 0;
        synchronized (user) {
            if (!user.has("push_rewarded")) {
                user.addProperty("push_rewarded", true);
                JsonObject rule = ShopServer.obj("coin_rewards").getAsJsonObject("open_push");
                coins = rule == null ? 0 : (int) num(rule, "coins");
                user.addProperty("coins", (long) num(user, "coins") + coins);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("reward_coins", coins);
        out.addProperty("halt_till", 0);
        out.addProperty("next_interval", 0);
        return out;
    }

    // ---- notices ----

    /** The user's notices not deleted, newest first. */
    private static List<JsonObject> userNotices(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray deleted = list(user, "deleted_notices");
        for (JsonObject n : ShopServer.where("notices", "user_id", str(user, "id"))) {
            if (!contains(deleted, str(n, "id"))) out.add(n);
        }
        out.sort((a, b) -> Long.compare((long) num(b, "created_at"), (long) num(a, "created_at")));
        return out;
    }

    /** NoticeUnreadResponse.Data: the newest notice's title and time, the unread and the total count. */
    private static JsonObject noticeCount(JsonObject user) {
        List<JsonObject> notices = userNotices(user);
        JsonArray read = list(user, "read_notices");
        int unread = 0;
        for (JsonObject n : notices) {
            if (!contains(read, str(n, "id"))) unread++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("sub_title", notices.isEmpty() ? "" : str(notices.get(0), "title"));
        out.addProperty("last_notice_time", notices.isEmpty() ? 0 : (long) num(notices.get(0), "created_at"));
        out.addProperty("unread_count", unread);
        out.addProperty("notice_count", notices.size());
        return out;
    }

    /** A page of the user's notices (the notice list page reads them); the ones sent count as read. */
    private static JsonObject notices(JsonObject user, int offset, int size) {
        List<JsonObject> all = userNotices(user);
        JsonArray items = new JsonArray();
        synchronized (user) {
            JsonArray read = list(user, "read_notices");
            for (int i = Math.max(0, offset); i < Math.min(all.size(), offset + size); i++) {
                JsonObject n = all.get(i).deepCopy();
                n.remove("user_id");
                n.addProperty("is_read", contains(read, str(n, "id")));
                if (!contains(read, str(n, "id"))) read.add(str(n, "id"));
                items.add(n);
            }
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        out.addProperty("offset", offset + items.size() < all.size() ? String.valueOf(offset + items.size()) : "");
        return out;
    }

    /** Deletes one notice (by id) or, with none named, all of the user's notices. */
    private static Object deleteNotices(JsonObject user, String id) {
        synchronized (user) {
            JsonArray deleted = list(user, "deleted_notices");
            for (JsonObject n : userNotices(user)) {
                if (id == null || id.isEmpty() || id.equals(str(n, "id"))) deleted.add(str(n, "id"));
            }
        }
        return null;
    }

    /** ImAdverRespose.Data: the message centre's banner rows (title, subtitle, logo, mark, link). */
    private static JsonObject imCenter() {
        JsonObject out = new JsonObject();
        out.add("items", ShopServer.arr("im_center").deepCopy());
        return out;
    }

    // ---- helpers ----

    private static JsonObject center() {
        return ShopServer.obj("user_center");
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The user's list under key, made when missing. */
    private static JsonArray list(JsonObject user, String key) {
        if (!user.has(key) || !user.get(key).isJsonArray()) user.add(key, new JsonArray());
        return user.getAsJsonArray(key);
    }

    private static boolean contains(JsonArray a, String value) {
        return a.contains(new JsonPrimitive(value));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static double num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    private static String yuan(double yuan) {
        return yuan == Math.floor(yuan) ? String.valueOf((long) yuan) : String.valueOf(yuan);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
