/*
 * Stand-in for the shop's servers, Cart group: the shopping cart (list grouped by shop, adding a
 * SKU from the goods page, quantities, deleting, moving goods to the favourites), its price and
 * discount calculation with the shops' and the platform's promotions, choosing a line's shop
 * promotion, and the pre-order that the checkout page then shows. The cart is the signed-in
 * user's, kept in the user record: "cart": [{goods_id, sku_id, mall_id, num, selected,
 * promotion_id}], newest last; "pre_order" holds the lines last sent to checkout. Goods, SKUs,
 * prices and stock come from the data file (goods), promotions from "cart_promotions" (a shop's)
 * and "platform_promotions" (across shops). Prices go out in cents, as the app reads them; the
 * data holds yuan.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Cart {

    /** A line's status as the app reads it: 0 can be bought, 1 its SKU is gone, 2 sold out, 3 the goods is gone. */
    private static final int OK = 0, SKU_GONE = 1, SOLD_OUT = 2, GONE = 3;

    private static final String MALL_LINK = "brimevex://mall?id=";

    private Cart() {
    }

    public static void register(ShopServer s) {
        s.get("v1/cart", Cart::list);
        s.post("v1/cart/sku", Cart::add);
        s.delete("v1/cart/sku", Cart::remove);
        s.post("v1/cart/sku_count", Cart::quantities);
        s.post("v2/cart/discount", Cart::calculate);
        s.post("v1/cart/goods_promotion", Cart::choosePromotion);
        s.post("v1/cart/pre_order", Cart::preOrder);
        s.post("v1/favorite/goods/like", Cart::moveToFavourites);
    }

    /** The number of lines that can still be bought or re-chosen (the badge's count). */
    static int count(JsonObject user) {
        int n = 0;
        for (JsonElement e : lines(user)) if (status(e.getAsJsonObject()) != GONE) n++;
        return n;
    }

    // ---- the list ----

    /** A page of lines: shops in the order of their latest added line, then the lines that can't be bought. */
    private static Object list(ShopServer.Req r) {
        JsonObject user = r.requireUser();
        Map<String, List<JsonObject>> byMall = new LinkedHashMap<>();
        List<JsonObject> gone = new ArrayList<>();
        JsonArray lines = lines(user);
        for (int i = lines.size() - 1; i >= 0; i--) {
            JsonObject line = lines.get(i).getAsJsonObject();
            if (status(line) == GONE) gone.add(line);
            else byMall.computeIfAbsent(str(line, "mall_id"), k -> new ArrayList<>()).add(line);
        }
        List<JsonObject> ordered = new ArrayList<>();
        for (List<JsonObject> mallLines : byMall.values()) ordered.addAll(mallLines);
        int valid = ordered.size();
        ordered.addAll(gone);

        int from = Math.max(0, r.intParam("offset", 0));
        int size = Math.max(1, r.intParam("size", 30));
        int to = Math.min(ordered.size(), from + size);
        JsonArray items = new JsonArray();
        JsonArray disabled = new JsonArray();
        JsonObject mall = null;
        for (int i = from; i < to; i++) {
            JsonObject line = ordered.get(i);
            if (i >= valid) {
                disabled.add(bean(line, lines));
                continue;
            }
            if (mall == null || !str(mall, "mall_id").equals(str(line, "mall_id"))) {
                mall = mall(str(line, "mall_id"));
                items.add(mall);
            }
            mall.getAsJsonArray("goods").add(bean(line, lines));
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.add("disabled_goods", disabled);
        o.addProperty("length", valid);
        o.addProperty("offset", to < ordered.size() ? String.valueOf(to) : "");
        return o;
    }

    private static JsonObject mall(String mallId) {
        JsonObject shop = ShopServer.one("shops", "mall_id", mallId);
        JsonObject o = new JsonObject();
        o.addProperty("mall_id", Long.parseLong(mallId));
        o.addProperty("mall_name", shop == null ? "" : str(shop, "mall_name"));
        o.addProperty("logo", shop == null ? "" : str(shop, "logo"));
        o.addProperty("mall_logo", shop == null ? "" : str(shop, "logo"));
        o.addProperty("is_open", shop != null);
        o.add("goods", new JsonArray());
        return o;
    }

    /** One line as the app's ShoppingCartResp.GoodsBean. */
    private static JsonObject bean(JsonObject line, JsonArray lines) {
        JsonObject g = goods(str(line, "goods_id"));
        JsonObject sku = g == null ? null : sku(g, line.get("sku_id").getAsLong());
        JsonObject o = new JsonObject();
        o.addProperty("goods_id", str(line, "goods_id"));
        o.addProperty("sku_id", line.get("sku_id").getAsLong());
        o.addProperty("mall_id", line.get("mall_id").getAsLong());
        o.addProperty("quantity", line.get("num").getAsInt());
        o.addProperty("status", status(line));
        o.addProperty("goods_buy_limit", 0);
        o.add("money_types", Goods.moneyTypes(g));
        if (g == null) {
            o.addProperty("goods_name", "商品已下架");
            o.addProperty("stock", 0);
            return o;
        }
        o.addProperty("goods_name", str(g, "goods_name"));
        o.addProperty("short_name", str(g, "goods_name"));
        o.addProperty("thumb_url", str(g, "thumb_url"));
        o.addProperty("market_price", cents(num(g, "market_price")));
        o.addProperty("min_price", cents(num(g, "min_price")));
        o.addProperty("min_normal_price", cents(num(g, "min_price")));
        o.addProperty("min_group_price", cents(num(g, "min_price")));
        o.addProperty("min_normal_coin", (long) num(g, "min_coins"));
        o.addProperty("sales", (long) num(g, "sales"));
        if (sku == null) {
            o.addProperty("sku_desc", "所选规格已售完，请重新选择");
            o.addProperty("sku_thumb_url", str(g, "thumb_url"));
            o.addProperty("stock", 0);
            return o;
        }
        o.addProperty("sku_price", cents(num(sku, "price")));
        o.addProperty("sku_desc", specs(sku, "spec_value"));
        o.addProperty("sku_spec_key", specs(sku, "spec_key"));
        o.addProperty("sku_thumb_url", str(sku, "thumb_url"));
        o.addProperty("stock", (int) num(sku, "quantity"));
        String chosen = line.has("promotion_id") ? str(line, "promotion_id") : "";
        JsonArray promotions = new JsonArray();
        for (JsonObject p : ShopServer.where("cart_promotions", "mall_id", str(line, "mall_id"))) {
            promotions.add(promotion(p, mallTotal(lines, str(line, "mall_id")), chosen));
        }
        o.addProperty("promotion_id", chosen);
        o.add("promotions", promotions);
        return o;
    }

    /** The price of the shop's lines that can be bought, in cents. */
    private static long mallTotal(JsonArray lines, String mallId) {
        long total = 0;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            if (str(line, "mall_id").equals(mallId) && status(line) == OK) {
                total += price(line) * line.get("num").getAsInt();
            }
        }
        return total;
    }

    /** A promotion as the app's Promotion; reach once {@code total} (cents) comes to its threshold. */
    private static JsonObject promotion(JsonObject p, long total, String chosen) {
        long min = cents(num(p, "min_amount"));
        JsonObject o = new JsonObject();
        o.addProperty("promotion_id", str(p, "promotion_id"));
        o.addProperty("name", str(p, "name"));
        o.addProperty("label", str(p, "label"));
        o.addProperty("desc", str(p, "name"));
        o.addProperty("amount", cents(num(p, "discount")));
        o.addProperty("min_price", min);
        o.addProperty("use_start_time", (long) num(p, "start_time"));
        o.addProperty("use_end_time", (long) num(p, "end_time"));
        o.addProperty("reach", total >= min);
        o.addProperty("selected", str(p, "promotion_id").equals(chosen));
        if (total < min) o.addProperty("remind_text", "再买¥" + yuan(min - total) + "可享" + str(p, "name"));
        o.addProperty("link", p.has("mall_id") ? MALL_LINK + str(p, "mall_id") : "");
        o.addProperty("link_text", "去凑单");
        return o;
    }

    // ---- changes ----

    /** Adds a SKU from the goods page (or replaces the line of replace_sku_id); delta is the change of the count. */
    private static Object add(ShopServer.Req r) {
        JsonObject user = r.requireUser();
        JsonObject g = goods(r.param("goods_id", ""));
        if (g == null) throw new ShopServer.ApiError(1, "商品已下架");
        JsonObject sku = sku(g, parseLong(r.param("sku_id")));
        if (sku == null) throw new ShopServer.ApiError(1, "请选择商品规格");
        if (!Goods.detail(g, user).get("show_shopping_cart").getAsString().equals("0")) {
            throw new ShopServer.ApiError(1, "该商品不支持加入购物车");
        }
        int quantity = r.intParam("quantity", 1);
        if (quantity <= 0) throw new ShopServer.ApiError(1, "请选择购买数量");
        int before = count(user);
        long replace = parseLong(r.param("replace_sku_id"));
        JsonArray lines = lines(user);
        if (replace != 0 && replace != num(sku, "sku_id")) {
            JsonObject old = line(user, str(g, "goods_id"), replace);
            if (old != null) lines.remove(old);
        }
        JsonObject line = line(user, str(g, "goods_id"), (long) num(sku, "sku_id"));
        int num = quantity + (line == null ? 0 : line.get("num").getAsInt());
        if (num > num(sku, "quantity")) throw new ShopServer.ApiError(1, "库存不足");
        if (line == null) {
            line = new JsonObject();
            line.addProperty("goods_id", str(g, "goods_id"));
            line.addProperty("sku_id", (long) num(sku, "sku_id"));
            line.addProperty("mall_id", (long) num(g, "mall_id"));
            List<JsonObject> offers = ShopServer.where("cart_promotions", "mall_id", str(g, "mall_id"));
            line.addProperty("promotion_id", offers.isEmpty() ? "" : str(offers.get(0), "promotion_id"));
        } else {
            lines.remove(line);
        }
        line.addProperty("num", num);
        line.addProperty("selected", true);
        lines.add(line);
        return delta(count(user) - before);
    }

    /** Deletes the lines named by goods_sku_ids (or sku_ids); delta is the change of the count. */
    private static Object remove(ShopServer.Req r) {
        JsonObject user = r.requireUser();
        int before = count(user);
        for (JsonObject line : named(user, r.body)) lines(user).remove(line);
        return delta(count(user) - before);
    }

    /** Sets the quantities of sku_count; a quantity beyond the stock or below 1 is refused. */
    private static Object quantities(ShopServer.Req r) {
        JsonObject user = r.requireUser();
        JsonArray counts = r.body.has("sku_count") ? r.body.getAsJsonArray("sku_count") : new JsonArray();
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : counts) {
            JsonObject c = e.getAsJsonObject();
            JsonObject line = line(user, str(c, "goods_id"), c.get("sku_id").getAsLong());
            if (line == null) throw new ShopServer.ApiError(1, "购物车中没有该商品");
            int quantity = c.get("quantity").getAsInt();
            if (quantity < 1) throw new ShopServer.ApiError(1, "数量不能少于1件");
            if (quantity > stock(line)) throw new ShopServer.ApiError(1, "该商品没有更多库存了");
            lines.add(line);
        }
        for (int i = 0; i < lines.size(); i++) {
            lines.get(i).addProperty("num", counts.get(i).getAsJsonObject().get("quantity").getAsInt());
        }
        return null;
    }

    /** Moves goods to the favourites (the Shops group lists "fav_goods"); the app deletes the lines itself. */
    private static Object moveToFavourites(ShopServer.Req r) {
        JsonObject user = r.requireUser();
        JsonArray fav = userArray(user, "fav_goods");
        JsonArray ids = r.body.has("goods_ids") ? r.body.getAsJsonArray("goods_ids") : new JsonArray();
        for (JsonElement e : ids) {
            JsonObject g = goods(e.getAsString());
            if (g == null) continue;
            for (int i = fav.size() - 1; i >= 0; i--) if (fav.get(i).getAsString().equals(str(g, "goods_id"))) fav.remove(i);
            fav.add(str(g, "goods_id"));
        }
        return null;
    }

    /** Chooses a shop promotion for one line; answers the shop's lines again (GoodsPromotionResp). */
    private static Object choosePromotion(ShopServer.Req r) {
        JsonObject user = r.requireUser();
        JsonObject line = line(user, r.param("goods_id", ""), parseLong(r.param("sku_id")));
        if (line == null) throw new ShopServer.ApiError(1, "购物车中没有该商品");
        String id = r.param("promotion_id", "");
        JsonObject p = ShopServer.one("cart_promotions", "promotion_id", id);
        if (!id.isEmpty() && (p == null || !str(p, "mall_id").equals(str(line, "mall_id")))) {
            throw new ShopServer.ApiError(1, "该优惠不适用于此商品");
        }
        line.addProperty("promotion_id", id);
        JsonArray lines = lines(user);
        JsonArray goods = new JsonArray();
        for (int i = lines.size() - 1; i >= 0; i--) {
            JsonObject l = lines.get(i).getAsJsonObject();
            if (str(l, "mall_id").equals(str(line, "mall_id")) && status(l) != GONE) goods.add(bean(l, lines));
        }
        JsonObject o = new JsonObject();
        o.addProperty("mall_id", line.get("mall_id").getAsLong());
        o.add("mall_goods", goods);
        return o;
    }

    // ---- price ----

    /**
     * The price of the selected lines as sent (CalPriceParam): their sum at today's prices, each
     * shop's promotion that its lines reach, and the platform promotion (the one asked for, else
     * the largest one reached, none with no_promotion). Lines that can't be bought come back as
     * invalid_skus. The lines sent are the selection; the others are marked unselected.
     */
    private static Object calculate(ShopServer.Req r) {
        JsonObject user = r.requireUser();
        JsonArray skus = r.body.has("skus") && r.body.get("skus").isJsonArray() ? r.body.getAsJsonArray("skus") : new JsonArray();
        for (JsonElement e : lines(user)) e.getAsJsonObject().addProperty("selected", false);
        JsonArray invalid = new JsonArray();
        JsonArray details = new JsonArray();
        long total = 0;
        Map<String, Long> promoted = new LinkedHashMap<>();
        for (JsonElement e : skus) {
            JsonObject s = e.getAsJsonObject();
            JsonObject line = line(user, str(s, "goods_id"), s.get("sku_id").getAsLong());
            int quantity = s.has("quantity") ? s.get("quantity").getAsInt() : 0;
            String why = line == null ? "商品已不在购物车中" : status(line) != OK ? "商品已失效"
                    : quantity > stock(line) ? "库存不足" : quantity < 1 ? "数量有误" : null;
            if (why != null) {
                JsonObject bad = new JsonObject();
                bad.addProperty("goods_id", str(s, "goods_id"));
                bad.addProperty("sku_id", s.get("sku_id").getAsLong());
                bad.addProperty("code", 1);
                bad.addProperty("invalid_msg", why);
                invalid.add(bad);
                continue;
            }
            line.addProperty("selected", true);
            long amount = price(line) * quantity;
            total += amount;
            String promotionId = s.has("promotion_id") && !s.get("promotion_id").isJsonNull() ? str(s, "promotion_id") : str(line, "promotion_id");
            if (!promotionId.isEmpty()) promoted.merge(promotionId, amount, Long::sum);
        }
        long mallDiscount = 0;
        for (Map.Entry<String, Long> e : promoted.entrySet()) {
            JsonObject p = ShopServer.one("cart_promotions", "promotion_id", e.getKey());
            if (p == null || e.getValue() < cents(num(p, "min_amount"))) continue;
            long off = cents(num(p, "discount"));
            mallDiscount += off;
            JsonObject shop = ShopServer.one("shops", "mall_id", str(p, "mall_id"));
            details.add(detail((shop == null ? "" : str(shop, "mall_name")) + " " + str(p, "name"), off));
        }

        long rest = total - mallDiscount;
        boolean none = r.body.has("no_promotion") && r.body.get("no_promotion").getAsBoolean();
        String asked = r.param("system_promotion_id", "");
        JsonObject applied = null;
        for (JsonElement e : ShopServer.arr("platform_promotions")) {
            JsonObject p = e.getAsJsonObject();
            if (none || total == 0 || rest < cents(num(p, "min_amount"))) continue;
            if (asked.isEmpty() ? applied == null || num(p, "discount") > num(applied, "discount") : asked.equals(str(p, "promotion_id"))) {
                applied = p;
            }
        }
        String appliedId = applied == null ? "" : str(applied, "promotion_id");
        JsonArray promotions = new JsonArray();
        String hint = "";
        for (JsonElement e : ShopServer.arr("platform_promotions")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = promotion(p, rest, appliedId);
            promotions.add(o);
            if (hint.isEmpty() && o.has("remind_text") && total > 0) hint = o.get("remind_text").getAsString();
        }
        long platformDiscount = applied == null ? 0 : cents(num(applied, "discount"));
        if (applied != null) {
            details.add(detail(str(applied, "name"), platformDiscount));
            hint = "已享" + str(applied, "name");
        }

        JsonObject o = new JsonObject();
        o.addProperty("total_price", total);
        o.addProperty("mall_discount", mallDiscount);
        o.addProperty("plt_discount", platformDiscount);
        o.addProperty("total_discount", mallDiscount + platformDiscount);
        o.addProperty("payment_price", total - mallDiscount - platformDiscount);
        o.add("discount_detail", details);
        o.add("promotions", promotions);
        o.addProperty("promotion_hint", hint);
        o.addProperty("system_promotion_id", appliedId);
        o.add("invalid_skus", invalid);
        o.add("coupons", new JsonArray());
        return o;
    }

    private static JsonObject detail(String name, long amount) {
        JsonObject d = new JsonObject();
        d.addProperty("name", name);
        d.addProperty("amount", amount);
        return d;
    }

    /**
     * Checks the selected lines (SkuIds) and keeps them, with the platform promotion, as the
     * user's "pre_order" for the checkout page the app opens next; the app reads nothing from the
     * answer.
     */
    private static Object preOrder(ShopServer.Req r) {
        JsonObject user = r.requireUser();
        List<JsonObject> chosen = named(user, r.body);
        if (chosen.isEmpty()) throw new ShopServer.ApiError(1, "你还没有选择商品");
        JsonArray lines = new JsonArray();
        for (JsonObject line : chosen) {
            if (status(line) != OK) throw new ShopServer.ApiError(1, "部分商品已失效，请重新选择");
            if (line.get("num").getAsInt() > stock(line)) throw new ShopServer.ApiError(1, "部分商品库存不足");
            lines.add(line.deepCopy());
        }
        JsonObject pre = new JsonObject();
        pre.add("lines", lines);
        pre.addProperty("system_promotion_id", r.param("promotion_id", ""));
        user.add("pre_order", pre);
        return null;
    }

    // ---- shared ----

    private static JsonObject delta(int d) {
        JsonObject o = new JsonObject();
        o.addProperty("delta", d);
        return o;
    }

    /** The lines named by a SkuIds body: goods_sku_ids pairs, else bare sku_ids. */
    private static List<JsonObject> named(JsonObject user, JsonObject body) {
        List<JsonObject> out = new ArrayList<>();
        if (body.has("goods_sku_ids") && body.get("goods_sku_ids").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("goods_sku_ids")) {
                JsonObject id = e.getAsJsonObject();
                JsonObject line = line(user, str(id, "goods_id"), id.get("sku_id").getAsLong());
                if (line != null && !out.contains(line)) out.add(line);
            }
        } else if (body.has("sku_ids") && body.get("sku_ids").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("sku_ids")) {
                for (JsonElement l : lines(user)) {
                    if (l.getAsJsonObject().get("sku_id").getAsLong() == e.getAsLong() && !out.contains(l.getAsJsonObject())) {
                        out.add(l.getAsJsonObject());
                    }
                }
            }
        }
        return out;
    }

    private static JsonObject line(JsonObject user, String goodsId, long skuId) {
        for (JsonElement e : lines(user)) {
            JsonObject line = e.getAsJsonObject();
            if (str(line, "goods_id").equals(goodsId) && line.get("sku_id").getAsLong() == skuId) return line;
        }
        return null;
    }

    private static int status(JsonObject line) {
        JsonObject g = goods(str(line, "goods_id"));
        if (g == null) return GONE;
        JsonObject sku = sku(g, line.get("sku_id").getAsLong());
        if (sku == null) return SKU_GONE;
        return num(sku, "quantity") > 0 ? OK : SOLD_OUT;
    }

    private static int stock(JsonObject line) {
        JsonObject g = goods(str(line, "goods_id"));
        JsonObject sku = g == null ? null : sku(g, line.get("sku_id").getAsLong());
        return sku == null ? 0 : (int) num(sku, "quantity");
    }

    /** The line's unit price today, in cents. */
    private static long price(JsonObject line) {
        JsonObject g = goods(str(line, "goods_id"));
        JsonObject sku = g == null ? null : sku(g, line.get("sku_id").getAsLong());
        return sku == null ? 0 : cents(num(sku, "price"));
    }

    private static JsonObject goods(String id) {
        return ShopServer.one("goods", "goods_id", id);
    }

    private static JsonObject sku(JsonObject g, long skuId) {
        for (JsonElement e : g.getAsJsonArray("skus")) {
            if (e.getAsJsonObject().get("sku_id").getAsLong() == skuId) return e.getAsJsonObject();
        }
        return null;
    }

    private static String specs(JsonObject sku, String field) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : sku.getAsJsonArray("specs")) {
            b.append(b.length() == 0 ? "" : " ").append(str(e.getAsJsonObject(), field));
        }
        return b.toString();
    }

    private static JsonArray lines(JsonObject user) {
        return userArray(user, "cart");
    }

    private static JsonArray userArray(JsonObject user, String key) {
        if (!user.has(key) || !user.get(key).isJsonArray()) user.add(key, new JsonArray());
        return user.getAsJsonArray(key);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    private static String yuan(long cents) {
        return cents % 100 == 0 ? String.valueOf(cents / 100) : String.format("%.2f", cents / 100d);
    }
}
