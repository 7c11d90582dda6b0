/*
 * Stand-in for the shop's servers, Shops group: the shop page (shop info, its goods sorted and
 * paged, its coupons and taking one, the search hint), following shops, the favourite goods and
 * shops lists, and similar goods. Follow and favourite state is the signed-in user's, kept in the
 * user record ("fav_goods": goods ids, "fav_malls": shop ids, "taken_coupons": coupon ids).
 * Everything is computed from the data file and those records.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Shops {

    private Shops() {
    }

    public static void register(ShopServer s) {
        s.get("v2/mall/{id}/info", Shops::info);
        s.get("v1/mall/{id}/goods", Shops::shopGoods);
        s.get("v2/search/mall/recommendQuery", Shops::searchHint);
        s.post("v2/user_coupon", Shops::takeCoupon);
        s.post("v1/favorite/malls/like/{id}", r -> follow(r, true));
        s.delete("v1/favorite/malls/like/{id}", r -> follow(r, false));
        s.get("v1/favorite/malls/list/id", r -> ids(r, "fav_malls"));
        s.get("v1/favorite/goods/list/id", r -> ids(r, "fav_goods"));
        s.get("v1/favorite/malls/list", Shops::followedShops);
        s.get("v1/favorite/goods/list", Shops::favouriteGoods);
        s.get("v1/users/client/collection", Shops::collection);
        // Named by the app (the IM provider's shop list) with no entity shape and no caller.
        s.get("v1/users/malls/list", r -> {
            r.requireUser();
            return null;
        });
        s.get("v1/recommend", Shops::recommend);
    }

    // ---- shop page ----

    private static JsonObject shop(String id) {
        JsonObject shop = ShopServer.one("shops", "mall_id", id);
        if (shop == null) throw new ShopServer.ApiError(404, "店铺不存在");
        return shop;
    }

    private static Object info(ShopServer.Req r) {
        JsonObject shop = shop(r.param("id"));
        String id = shop.get("mall_id").getAsString();
        JsonObject user = r.user();
        List<JsonObject> goods = ShopServer.where("goods", "mall_id", id);
        long sales = 0;
        for (JsonObject g : goods) sales += g.get("sales").getAsLong();
        long followers = 0;
        for (JsonElement u : ShopServer.arr("users")) {
            if (contains(list(u.getAsJsonObject(), "fav_malls"), id)) followers++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("mall_id", shop.get("mall_id").getAsLong());
        o.addProperty("mall_name", shop.get("mall_name").getAsString());
        o.addProperty("logo", shop.get("logo").getAsString());
        o.addProperty("logo_origin", shop.get("logo").getAsString());
        o.addProperty("mall_desc", shop.get("desc").getAsString());
        o.addProperty("mall_sales", sales);
        o.addProperty("goods_num", goods.size());
        o.addProperty("is_open", true);
        o.addProperty("followers", followers);
        o.addProperty("is_followed", user != null && contains(list(user, "fav_malls"), id));
        // The data holds one score per shop; it stands for all three of the app's.
        JsonObject score = new JsonObject();
        String rating = shop.get("score").getAsString();
        score.addProperty("goods", rating);
        score.addProperty("logistics", rating);
        score.addProperty("service", rating);
        o.add("score", score);
        JsonObject share = new JsonObject();
        share.addProperty("title", shop.get("mall_name").getAsString());
        share.addProperty("desc", shop.get("desc").getAsString());
        share.addProperty("img", shop.get("logo").getAsString());
        o.add("mall_share", share);
        JsonArray coupons = new JsonArray();
        for (JsonObject c : ShopServer.where("coupons", "mall_id", id)) coupons.add(coupon(c, user));
        o.add("coupons", coupons);
        List<JsonObject> best = new ArrayList<>(goods);
        best.sort(Comparator.comparingLong((JsonObject g) -> g.get("sales").getAsLong()).reversed());
        o.add("recommend_goods", items(ShopServer.page(best, 1, 3)));
        return o;
    }

    /** A page of the shop's goods: sort "price" cheapest first, "_price" dearest first, "_sales" best sellers first, else as listed. */
    private static Object shopGoods(ShopServer.Req r) {
        String id = shop(r.param("id")).get("mall_id").getAsString();
        List<JsonObject> goods = ShopServer.where("goods", "mall_id", id);
        String sort = r.param("sort", "default");
        Comparator<JsonObject> price = Comparator.comparingDouble(g -> g.get("min_price").getAsDouble());
        Comparator<JsonObject> sales = Comparator.comparingLong(g -> g.get("sales").getAsLong());
        if (sort.equals("price")) goods.sort(price);
        else if (sort.equals("_price")) goods.sort(price.reversed());
        else if (sort.equals("_sales")) goods.sort(sales.reversed());
        return pageOf(goods, r.intParam("offset", 0), r.intParam("size", 20), null);
    }

    /** The shop's search hint: the first hot word that one of its goods holds, else its best seller's name. */
    private static Object searchHint(ShopServer.Req r) {
        String id = shop(r.param("mallId", r.param("mall_id"))).get("mall_id").getAsString();
        List<JsonObject> goods = ShopServer.where("goods", "mall_id", id);
        for (JsonElement word : ShopServer.arr("hot_words")) {
            for (JsonObject g : goods) {
                if (g.get("goods_name").getAsString().contains(word.getAsString())) return word.getAsString();
            }
        }
        goods.sort(Comparator.comparingLong((JsonObject g) -> g.get("sales").getAsLong()).reversed());
        return goods.isEmpty() ? "" : goods.get(0).get("goods_name").getAsString();
    }

    /** A shop coupon as the app's CouponEntity; btn_status 3 once the user has taken it, 2 once it has ended. */
    private static JsonObject coupon(JsonObject c, JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.get("id").getAsString());
        o.addProperty("name", c.get("title").getAsString());
        o.addProperty("sub_name", "满" + amount(c.get("min_amount").getAsDouble()) + "元可用");
        JsonObject discount = new JsonObject();
        discount.addProperty("type", 0);
        discount.addProperty("value", String.valueOf(cents(c.get("discount").getAsDouble())));
        o.add("discount", discount);
        JsonObject usetime = new JsonObject();
        usetime.addProperty("begin", c.get("start_time").getAsLong());
        usetime.addProperty("end", c.get("end_time").getAsLong());
        o.add("usetime", usetime);
        int status = taken(user, c) ? 3 : ended(c) ? 2 : 0;
        o.addProperty("btn_status", status);
        o.addProperty("no_take", status == 3 ? 1 : status == 2 ? 2 : 0);
        return o;
    }

    private static Object takeCoupon(ShopServer.Req r) {
        JsonObject user = r.requireUser();
        JsonObject c = ShopServer.one("coupons", "id", r.param("coupon_id", ""));
        if (c == null) throw new ShopServer.ApiError(404, "优惠券不存在");
        JsonObject o = new JsonObject();
        if (taken(user, c)) {
            o.addProperty("btn_status", 3);
            o.addProperty("code", 0);
            o.addProperty("has_useable", true);
            o.addProperty("toast_msg", "您已领取过该券");
            return o;
        }
        if (ended(c)) throw new ShopServer.ApiError(1, "优惠券已过期");
        list(user, "taken_coupons").add(c.get("id").getAsString());
        o.addProperty("btn_status", 3);
        o.addProperty("code", 1);
        o.addProperty("has_useable", true);
        o.addProperty("toast_msg", "领取成功");
        return o;
    }

    private static boolean taken(JsonObject user, JsonObject c) {
        return user != null && contains(list(user, "taken_coupons"), c.get("id").getAsString());
    }

    private static boolean ended(JsonObject c) {
        return c.get("end_time").getAsLong() < System.currentTimeMillis() / 1000;
    }

    // ---- follow and favourites ----

    private static Object follow(ShopServer.Req r, boolean on) {
        JsonObject user = r.requireUser();
        JsonObject shop = shop(r.param("id"));
        JsonArray malls = list(user, "fav_malls");
        remove(malls, shop.get("mall_id").getAsString());
        if (on) malls.add(shop.get("mall_id").getAsLong());
        return null;
    }

    private static Object ids(ShopServer.Req r, String key) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : list(r.requireUser(), key)) ids.add(e.getAsString());
        JsonObject o = new JsonObject();
        o.add("ids", ids);
        return o;
    }

    /** Followed shops, the latest first. */
    private static Object followedShops(ShopServer.Req r) {
        List<JsonObject> shops = new ArrayList<>();
        for (String id : latestFirst(list(r.requireUser(), "fav_malls"))) {
            JsonObject shop = ShopServer.one("shops", "mall_id", id);
            if (shop == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("mall_id", shop.get("mall_id").getAsLong());
            o.addProperty("mall_name", shop.get("mall_name").getAsString());
            o.addProperty("logo", shop.get("logo").getAsString());
            o.addProperty("is_open", true);
            shops.add(o);
        }
        return paged(shops, r);
    }

    /** Favourite goods, the latest first. */
    private static Object favouriteGoods(ShopServer.Req r) {
        List<JsonObject> goods = new ArrayList<>();
        for (String id : latestFirst(list(r.requireUser(), "fav_goods"))) {
            JsonObject g = ShopServer.one("goods", "goods_id", id);
            if (g != null) goods.add(item(g));
        }
        return paged(goods, r);
    }

    private static Object paged(List<JsonObject> all, ShopServer.Req r) {
        int from = r.intParam("offset", 0);
        int size = r.intParam("size", 20);
        JsonObject o = new JsonObject();
        o.add("items", ShopServer.toArray(slice(all, from, size)));
        o.addProperty("offset", from + size < all.size() ? String.valueOf(from + size) : "");
        return o;
    }

    /** What the app mirrors: favourite goods, followed shops and the cart's count (the badge). */
    private static Object collection(ShopServer.Req r) {
        JsonObject user = r.requireUser();
        JsonObject o = new JsonObject();
        JsonArray goods = new JsonArray();
        for (JsonElement e : list(user, "fav_goods")) goods.add(e.getAsString());
        JsonArray malls = new JsonArray();
        for (JsonElement e : list(user, "fav_malls")) malls.add(e.getAsLong());
        o.addProperty("cart_cnt", Cart.count(user));
        o.add("goods_ids", goods);
        o.add("mall_ids", malls);
        return o;
    }

    // ---- recommendations ----

    /**
     * Recommended goods. With a goods id as clue: the goods that share its category, best sellers
     * first, without the goods itself; otherwise all goods, best sellers first. The goods page and
     * similar goods (referer 1) page by the ctx they send back; the other callers by offset.
     */
    private static Object recommend(ShopServer.Req r) {
        JsonObject of = ShopServer.one("goods", "goods_id", r.param("clue", ""));
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : ShopServer.arr("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (of == null || (g.get("cat_id").getAsString().equals(of.get("cat_id").getAsString())
                    && !g.get("goods_id").getAsString().equals(of.get("goods_id").getAsString()))) {
                goods.add(g);
            }
        }
        goods.sort(Comparator.comparingLong((JsonObject g) -> g.get("sales").getAsLong()).reversed());
        int from = "1".equals(r.param("referer")) ? r.intParam("ctx", 0) : r.intParam("offset", 0);
        JsonObject page = pageOf(goods, from, r.intParam("size", 20), of != null ? "相似商品" : "为你推荐");
        page.addProperty("ctx", page.get("offset").getAsString());
        return page;
    }

    // ---- shared ----

    private static List<JsonObject> slice(List<JsonObject> all, int from, int size) {
        int start = Math.max(0, from);
        return start >= all.size() ? new ArrayList<>() : all.subList(start, Math.min(all.size(), start + size));
    }

    private static JsonObject pageOf(List<JsonObject> goods, int from, int size, String title) {
        JsonObject o = new JsonObject();
        if (title != null) o.addProperty("title", title);
        o.add("items", items(slice(goods, from, size)));
        o.addProperty("offset", from + size < goods.size() ? String.valueOf(from + size) : "");
        return o;
    }

    private static JsonArray items(List<JsonObject> goods) {
        JsonArray a = new JsonArray();
        for (JsonObject g : goods) a.add(item(g));
        return a;
    }

    /** A goods record as the app's goods entity (BaseGoodsEntity and its kin); prices in cents, as the app reads them. */
    static JsonObject item(JsonObject g) {
        JsonObject o = new JsonObject();
        long price = cents(g.get("min_price").getAsDouble());
        int stocks = 0;
        long skuId = 0;
        double cheapest = Double.MAX_VALUE;
        for (JsonElement e : g.getAsJsonArray("skus")) {
            JsonObject sku = e.getAsJsonObject();
            stocks += sku.get("quantity").getAsInt();
            if (sku.get("price").getAsDouble() < cheapest) {
                cheapest = sku.get("price").getAsDouble();
                skuId = sku.get("sku_id").getAsLong();
            }
        }
        o.addProperty("goods_id", g.get("goods_id").getAsString());
        o.addProperty("goods_name", g.get("goods_name").getAsString());
        o.addProperty("thumb_url", g.get("thumb_url").getAsString());
        o.addProperty("hd_thumb_url", g.get("thumb_url").getAsString());
        o.addProperty("image_url", g.get("thumb_url").getAsString());
        o.addProperty("mall_id", g.get("mall_id").getAsLong());
        o.addProperty("min_price", price);
        o.addProperty("min_group_price", price);
        o.addProperty("min_normal_price", price);
        o.addProperty("market_price", cents(g.get("market_price").getAsDouble()));
        o.addProperty("sales", g.get("sales").getAsLong());
        o.addProperty("sku_id", skuId);
        o.addProperty("stocks", stocks);
        o.addProperty("is_onsale", stocks > 0);
        o.addProperty("sold_out", stocks == 0);
        o.addProperty("review_cnt", ShopServer.where("reviews", "goods_id", g.get("goods_id").getAsString()).size());
        o.add("money_types", Goods.moneyTypes(g));
        o.addProperty("min_normal_coin", g.has("min_coins") ? g.get("min_coins").getAsLong() : 0);
        o.addProperty("order_mode", Goods.orderMode(g.get("goods_id").getAsString()));
        return o;
    }

    /** The user record's array under key, made on first use. */
    private static JsonArray list(JsonObject user, String key) {
        if (!user.has(key) || !user.get(key).isJsonArray()) user.add(key, new JsonArray());
        return user.getAsJsonArray(key);
    }

    private static boolean contains(JsonArray ids, String id) {
        for (JsonElement e : ids) if (e.getAsString().equals(id)) return true;
        return false;
    }

    private static void remove(JsonArray ids, String id) {
        for (int i = ids.size() - 1; i >= 0; i--) if (ids.get(i).getAsString().equals(id)) ids.remove(i);
    }

    private static List<String> latestFirst(JsonArray ids) {
        List<String> out = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; i--) out.add(ids.get(i).getAsString());
        return out;
    }

    private static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    private static String amount(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
