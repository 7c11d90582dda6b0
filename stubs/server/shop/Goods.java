/*
 * Stand-in for the shop's goods endpoints (part of the shop stand-in, see ShopServer): the goods
 * page (goods, SKUs, discounts and coupons, group orders, flash sale and its reminder, the shop
 * card, reviews and the review list, buyers' photos, recommendations, danmaku, share parameters),
 * favourite goods and the coins for browsing and sharing. Answers are computed from data.json
 * (goods, reviews, coupons, shops, orders, group_buys, flash_sales, coin_rewards) and from the
 * state that requests change in the signed-in user's record (fav_goods, taken_coupons, reminds,
 * coin counters). Prices go out in cents (fen), as the app reads them; the data holds yuan.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Goods {

    private static final String GOODS_LINK = "brimevex://goods?id=";
    private static final String MALL_LINK = "brimevex://mall?id=";
    private static final String REVIEWS_LINK = "brimevex://goods_comment_list?id=";

    /** Review list labels: all, with pictures, good (4-5 stars), fair or poor (1-3 stars). */
    private static final int LABEL_ALL = 1, LABEL_PICTURES = 2, LABEL_GOOD = 3, LABEL_POOR = 4;
    private static final String[] LABEL_NAMES = {"", "全部", "有图", "好评", "中差评"};

    private Goods() {
    }

    public static void register(ShopServer s) {
        s.get("v2/goods/{id}", r -> detail(goods(r.param("id")), r.user()));
        s.get("v2/goods/{id}/skus", r -> detail(goods(r.param("id")), r.user()));
        s.get("v1/goods/{id}/discount", r -> discount(goods(r.param("id")), r.user()));
        s.get("v1/goods/{id}/order_info", r -> orderInfo(goods(r.param("id")), r.user()));
        s.get("v1/goods/{id}/group_orders", r -> groupOrders(goods(r.param("id")), r.user()));
        s.get("v1/goods/{id}/reviews", r -> reviewSummary(goods(r.param("id"))));
        s.get("v1/goods/{id}/reviews/list", r -> reviewPage(goods(r.param("id")),
                r.intParam("label_id", LABEL_ALL), r.intParam("offset", 0), r.intParam("size", 20)));
        s.get("v2/recommend/article/{id}", r -> buyerShows(goods(r.param("id"))));
        s.get("v2/mall/{id}/expo", r -> mallExpo(mall(r.param("id")), r.param("product_information")));
        s.get("v1/recommend/danmu", r -> danmu(r.param("goods_id")));
        s.post("v1/favorite/goods/like/{id}", r -> favourite(r.requireUser(), goods(r.param("id")), true));
        s.delete("v1/favorite/goods/like/{id}", r -> favourite(r.requireUser(), goods(r.param("id")), false));
        // The goods page asks with PUT, the review page with GET.
        s.any("v1/goods/{id}/share_params", r -> shareParams(goods(r.param("id")), r.user()));
        s.post("v1/reward_coins/share", r -> shareReward(r.requireUser(), r.param("type"), r.param("value")));
        s.post("v1/reward_coins/surf_goods", r -> surfReward(r.requireUser()));
        s.post("v1/remind/add", r -> remind(r.requireUser(), r.param("link"), true));
        s.post("v1/remind/cancel", r -> remind(r.requireUser(), r.param("link"), false));
    }

    // ---- goods page ----

    static JsonObject detail(JsonObject g, JsonObject user) {
        long now = now();
        String id = str(g, "goods_id");
        JsonObject group = ShopServer.one("group_buys", "goods_id", id);
        JsonObject sale = ShopServer.one("flash_sales", "goods_id", id);
        if (sale != null && now >= num(sale, "end_time")) sale = null;
        boolean saleStarted = sale != null && now >= num(sale, "start_time");
        double off = group == null ? 0 : num(group, "group_discount");

        JsonObject d = new JsonObject();
        d.addProperty("goods_id", id);
        d.addProperty("goods_sn", id);
        d.addProperty("goods_name", str(g, "goods_name"));
        d.addProperty("goods_desc", str(g, "goods_desc"));
        d.addProperty("footnote", str(g, "goods_desc"));
        d.add("mall_id", g.get("mall_id"));
        d.add("cat_id", g.get("cat_id"));
        d.addProperty("thumb_url", str(g, "thumb_url"));
        d.addProperty("image_url", str(g, "thumb_url"));
        d.addProperty("market_price", cents(num(g, "market_price")));
        d.addProperty("sales", (long) num(g, "sales"));
        d.addProperty("sales_whole_text", "已售" + (long) num(g, "sales") + "件");

        JsonArray skus = new JsonArray();
        double minNormal = Double.MAX_VALUE, minGroup = Double.MAX_VALUE;
        int stock = 0;
        for (JsonElement e : arr(g, "skus")) {
            JsonObject k = e.getAsJsonObject();
            double price = num(k, "price");
            if (saleStarted) price = Math.min(price, num(sale, "price"));
            double groupPrice = round(price - off);
            int quantity = (int) num(k, "quantity");
            stock += quantity;
            minNormal = Math.min(minNormal, price);
            minGroup = Math.min(minGroup, groupPrice);
            JsonObject sku = new JsonObject();
            sku.add("sku_id", k.get("sku_id"));
            sku.addProperty("sku_sn", str(k, "sku_id"));
            sku.addProperty("normal_price", cents(price));
            sku.addProperty("group_price", cents(groupPrice));
            sku.addProperty("normal_coin", (long) num(k, "coins"));
            sku.addProperty("quantity", quantity);
            sku.addProperty("is_onsale", quantity > 0);
            sku.addProperty("thumb_url", str(k, "thumb_url"));
            JsonArray specs = new JsonArray();
            StringBuilder combo = new StringBuilder();
            for (JsonElement se : arr(k, "specs")) {
                JsonObject sp = se.getAsJsonObject();
                JsonObject spec = new JsonObject();
                spec.addProperty("spec_key", str(sp, "spec_key"));
                spec.addProperty("spec_value", str(sp, "spec_value"));
                spec.addProperty("spec_id", specId(g, str(sp, "spec_key"), str(sp, "spec_value")));
                specs.add(spec);
                combo.append(combo.length() == 0 ? "" : " ").append(str(sp, "spec_value"));
            }
            sku.add("specs", specs);
            sku.addProperty("spec_combo", combo.toString());
            skus.add(sku);
        }
        if (skus.size() == 0) minNormal = minGroup = num(g, "min_price");
        d.add("skus", skus);
        d.addProperty("min_normal_price", cents(minNormal));
        d.addProperty("min_group_price", cents(minGroup));
        d.addProperty("min_price", cents(group == null ? minNormal : minGroup));
        d.add("money_types", moneyTypes(g));
        d.addProperty("min_normal_coin", (long) num(g, "min_coins"));
        d.addProperty("order_mode", orderMode(id));
        // Group, flash-sale and coin goods are bought from the page, not through the cart.
        d.addProperty("show_shopping_cart", group != null || sale != null || moneyTypes(g).get(0).getAsInt() != 0 ? 1 : 0);
        // 2: sold out.
        d.addProperty("no_order", stock > 0 ? 0 : 2);
        if (group != null) {
            JsonObject gr = new JsonObject();
            gr.addProperty("group_id", 1);
            gr.addProperty("customer_num", (int) num(group, "group_size"));
            JsonArray groups = new JsonArray();
            groups.add(gr);
            d.add("groups", groups);
        }
        JsonArray carousel = new JsonArray(), pictures = new JsonArray(), descSpecs = new JsonArray();
        for (JsonElement e : arr(g, "images")) {
            carousel.add(picture(e.getAsString()));
            pictures.add(picture(e.getAsString()));
        }
        d.add("gallery_carousel", carousel);
        d.add("gallery_detail", pictures);
        for (JsonElement e : arr(g, "specs")) {
            JsonObject sp = e.getAsJsonObject();
            List<String> values = new ArrayList<>();
            for (JsonElement v : arr(sp, "values")) values.add(v.getAsString());
            JsonObject kv = new JsonObject();
            kv.addProperty("key", str(sp, "name"));
            kv.addProperty("value", String.join("、", values));
            descSpecs.add(kv);
        }
        d.add("desc_specs", descSpecs);
        if (sale != null) d.add("activity_info", flashSale(g, sale, saleStarted, user));
        return d;
    }

    /** The flash-sale bar: before the start the goods can't be ordered and can be reminded of. */
    private static JsonObject flashSale(JsonObject g, JsonObject sale, boolean started, JsonObject user) {
        String link = GOODS_LINK + str(g, "goods_id");
        JsonObject a = new JsonObject();
        a.addProperty("show_tag", 0);
        a.addProperty("title", str(sale, "title"));
        a.addProperty("desc", "秒杀价¥" + price(num(sale, "price")) + "，限量" + (long) num(sale, "stock") + "件");
        a.addProperty("url", link);
        a.addProperty("no_order", started ? 0 : 1);
        a.addProperty("n_order_hint", started ? "" : "即将开抢");
        JsonObject detail = new JsonObject();
        detail.addProperty("title", str(sale, "title"));
        detail.addProperty("text", str(sale, "title"));
        detail.addProperty("start", (long) num(sale, "start_time"));
        detail.addProperty("end", (long) num(sale, "end_time"));
        detail.addProperty("remain", (long) num(sale, "stock"));
        JsonObject bar = new JsonObject();
        bar.addProperty("type", 2);
        bar.add("detail", detail);
        a.add("bar", bar);
        if (!started) {
            JsonObject remind = new JsonObject();
            remind.addProperty("type", user != null && contains(list(user, "reminds"), link) ? 1 : 0);
            remind.addProperty("title", str(sale, "title") + "：" + str(g, "goods_name"));
            remind.addProperty("icon", str(g, "thumb_url"));
            remind.addProperty("link", link);
            a.add("remind", remind);
        }
        return a;
    }

    /** The shop's coupons and the goods' group-buy and flash-sale offers. */
    static JsonObject discount(JsonObject g, JsonObject user) {
        JsonObject d = new JsonObject();
        d.add("coupons", coupons(str(g, "mall_id"), user));
        JsonArray promotions = new JsonArray();
        JsonObject group = ShopServer.one("group_buys", "goods_id", str(g, "goods_id"));
        if (group != null) {
            promotions.add(promotion("拼单", (long) num(group, "group_size") + "人成团，每件立减¥" + price(num(group, "group_discount"))));
        }
        JsonObject sale = ShopServer.one("flash_sales", "goods_id", str(g, "goods_id"));
        if (sale != null && now() < num(sale, "end_time")) {
            promotions.add(promotion(str(sale, "title"), "秒杀价¥" + price(num(sale, "price")) + "，限量" + (long) num(sale, "stock") + "件"));
        }
        d.add("promotions", promotions);
        return d;
    }

    /** The bubble over the buy button: a coupon of the shop that the user has not taken yet. */
    static JsonObject orderInfo(JsonObject g, JsonObject user) {
        for (JsonObject c : ShopServer.where("coupons", "mall_id", str(g, "mall_id"))) {
            if (now() < num(c, "end_time") && (user == null || !contains(list(user, "taken_coupons"), str(c, "id")))) {
                JsonObject d = new JsonObject();
                d.addProperty("bubble", "领券" + str(c, "title"));
                d.addProperty("bubble_position", 0);
                return d;
            }
        }
        return null;
    }

    /** Open group orders of the goods (GroupOrdersEntity); group_role 1 master, 2 member, 0 neither. */
    static JsonObject groupOrders(JsonObject g, JsonObject user) {
        JsonArray groups = new JsonArray();
        JsonObject group = ShopServer.one("group_buys", "goods_id", str(g, "goods_id"));
        String me = user == null ? null : str(user, "id");
        if (group != null) {
            for (JsonElement e : arr(group, "open_groups")) {
                JsonObject o = e.getAsJsonObject();
                JsonArray followers = arr(o, "followers");
                if (num(o, "deadline") <= now() || followers.size() + 1 >= num(group, "group_size")) continue;
                int role = 0;
                if (me != null && me.equals(str(o.getAsJsonObject("master"), "user_id"))) role = 1;
                for (JsonElement f : followers) {
                    if (me != null && me.equals(str(f.getAsJsonObject(), "user_id"))) role = 2;
                }
                JsonObject item = new JsonObject();
                item.addProperty("group_order_id", str(o, "group_order_id"));
                item.addProperty("group_size", (int) num(group, "group_size"));
                item.addProperty("deadline", (long) num(o, "deadline"));
                item.addProperty("group_role", role);
                item.add("master", o.get("master"));
                item.add("followers", followers);
                groups.add(item);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", groups.size());
        d.addProperty("goods_id", str(g, "goods_id"));
        d.add("groups", groups);
        return d;
    }

    // ---- reviews ----

    private static List<JsonObject> reviewsOf(JsonObject g) {
        List<JsonObject> list = ShopServer.where("reviews", "goods_id", str(g, "goods_id"));
        list.sort(Comparator.comparingDouble((JsonObject o) -> num(o, "time")).reversed());
        return list;
    }

    private static boolean hasLabel(JsonObject review, int label) {
        switch (label) {
            case LABEL_PICTURES:
                return arr(review, "images").size() > 0;
            case LABEL_GOOD:
                return num(review, "score") >= 4;
            case LABEL_POOR:
                return num(review, "score") <= 3;
            default:
                return true;
        }
    }

    /** The list's labels with their counts. */
    private static JsonArray labels(List<JsonObject> reviews) {
        JsonArray out = new JsonArray();
        for (int label = LABEL_ALL; label <= LABEL_POOR; label++) {
            int n = 0;
            for (JsonObject r : reviews) if (hasLabel(r, label)) n++;
            JsonObject l = new JsonObject();
            l.addProperty("id", label);
            l.addProperty("num", n);
            l.addProperty("name", LABEL_NAMES[label]);
            l.addProperty("positive", label != LABEL_POOR);
            out.add(l);
        }
        return out;
    }

    private static JsonObject reviewItem(JsonObject r, JsonObject g) {
        JsonObject i = new JsonObject();
        i.addProperty("review_id", str(r, "id"));
        i.addProperty("name", str(r, "user_name"));
        i.addProperty("avatar", str(r, "avatar"));
        i.addProperty("time", (long) num(r, "time"));
        i.addProperty("text", str(r, "content"));
        i.addProperty("specs", str(r, "spec"));
        int score = (int) num(r, "score");
        i.addProperty("average_rating", score);
        i.addProperty("desc_rating", score);
        i.addProperty("service_rating", score);
        i.addProperty("logistic_rating", score);
        JsonArray imgs = new JsonArray(), medias = new JsonArray();
        for (JsonElement e : arr(r, "images")) {
            imgs.add(e.getAsString());
            JsonObject m = new JsonObject();
            m.addProperty("img_url", e.getAsString());
            medias.add(m);
        }
        i.add("imgs", imgs);
        i.add("medias", medias);
        i.add("appends", new JsonArray());
        i.addProperty("link", REVIEWS_LINK + str(g, "goods_id"));
        return i;
    }

    private static JsonObject reviewData(JsonObject g, List<JsonObject> all, List<JsonObject> shown) {
        int good = 0;
        JsonArray avatars = new JsonArray(), items = new JsonArray();
        for (JsonObject r : all) {
            if (num(r, "score") >= 4) good++;
            if (avatars.size() < 6 && !str(r, "avatar").isEmpty()) avatars.add(str(r, "avatar"));
        }
        for (JsonObject r : shown) items.add(reviewItem(r, g));
        JsonObject d = new JsonObject();
        d.addProperty("num", all.size());
        d.addProperty("review_cnt", all.size());
        d.addProperty("num_text", String.valueOf(all.size()));
        d.addProperty("positive_rate", all.isEmpty() ? "" : "好评率" + Math.round(good * 100.0 / all.size()) + "%");
        d.add("labels", labels(all));
        // Keyword tags mined from the texts: the data has none.
        d.add("rec_labels", new JsonArray());
        d.add("avatars", avatars);
        d.add("items", items);
        return d;
    }

    /** The reviews block of the goods page: the counts and the two newest reviews. */
    static JsonObject reviewSummary(JsonObject g) {
        List<JsonObject> all = reviewsOf(g);
        return reviewData(g, all, all.subList(0, Math.min(2, all.size())));
    }

    /** One page of the review list under a label; offset is "" after the last page. */
    static JsonObject reviewPage(JsonObject g, int label, int offset, int size) {
        List<JsonObject> all = reviewsOf(g), matching = new ArrayList<>();
        for (JsonObject r : all) if (hasLabel(r, label)) matching.add(r);
        int from = Math.max(0, offset), to = Math.min(matching.size(), from + Math.max(1, size));
        JsonObject d = reviewData(g, all, from >= to ? new ArrayList<>() : matching.subList(from, to));
        d.addProperty("offset", to < matching.size() ? String.valueOf(to) : "");
        return d;
    }

    /** Buyers' photos under the goods: its reviews that have pictures. */
    static JsonObject buyerShows(JsonObject g) {
        JsonArray articles = new JsonArray();
        for (JsonObject r : reviewsOf(g)) {
            if (arr(r, "images").size() == 0) continue;
            JsonObject a = new JsonObject();
            a.addProperty("link", REVIEWS_LINK + str(g, "goods_id"));
            a.addProperty("avatar", str(r, "avatar"));
            a.addProperty("nick_name", str(r, "user_name"));
            a.addProperty("title", str(r, "spec"));
            a.addProperty("content", str(r, "content"));
            JsonArray medias = new JsonArray();
            for (JsonElement e : arr(r, "images")) {
                JsonObject m = new JsonObject();
                m.addProperty("url", e.getAsString());
                medias.add(m);
            }
            a.add("medias", medias);
            articles.add(a);
        }
        JsonObject d = new JsonObject();
        d.addProperty("title", "买家秀");
        d.add("articles", articles);
        return d;
    }

    // ---- the shop on the goods page ----

    static JsonObject mall(String id) {
        JsonObject m = ShopServer.one("shops", "mall_id", id);
        if (m == null) throw new ShopServer.ApiError(404, "店铺不存在");
        return m;
    }

    private static List<JsonObject> goodsOfMall(JsonObject m, String except) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : ShopServer.where("goods", "mall_id", str(m, "mall_id"))) {
            if (!str(g, "goods_id").equals(except)) list.add(g);
        }
        list.sort(Comparator.comparingDouble((JsonObject o) -> num(o, "sales")).reversed());
        return list;
    }

    /** 2 where the shop's score is at least the mean of all shops' scores, else 1. */
    private static JsonObject mallScore(JsonObject m) {
        double sum = 0;
        JsonArray shops = ShopServer.arr("shops");
        for (JsonElement e : shops) sum += num(e.getAsJsonObject(), "score");
        int level = num(m, "score") >= sum / shops.size() ? 2 : 1;
        JsonObject s = new JsonObject();
        s.addProperty("description_rating", level);
        s.addProperty("service_rating", level);
        s.addProperty("shipping_rating", level);
        return s;
    }

    /** MallExpoEntity: the shop strip shown instead of the card on some goods pages. */
    static JsonObject mallExpo(JsonObject m, String goodsId) {
        List<JsonObject> all = goodsOfMall(m, null);
        long sales = 0;
        for (JsonObject g : all) sales += (long) num(g, "sales");
        JsonArray recommend = new JsonArray(), brief = new JsonArray();
        for (JsonObject g : goodsOfMall(m, goodsId)) if (recommend.size() < 6) recommend.add(card(g));
        brief.add(keyValue("商品数", String.valueOf(all.size())));
        brief.add(keyValue("总销量", String.valueOf(sales)));
        brief.add(keyValue("评分", String.valueOf(num(m, "score"))));
        JsonObject d = new JsonObject();
        d.addProperty("name", str(m, "mall_name"));
        d.addProperty("desc", str(m, "desc"));
        d.addProperty("logo", str(m, "logo"));
        d.addProperty("link", MALL_LINK + str(m, "mall_id"));
        d.addProperty("btn_title", "进店逛逛");
        d.add("mall_score", mallScore(m));
        d.add("recommend_goods", recommend);
        d.add("brief", brief);
        return d;
    }

    /** A shop's coupons (CouponEntity) still valid, with the goods a coupon is only for; btn_status 3 once the user has taken one. */
    static JsonArray coupons(String mallId, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonObject c : ShopServer.where("coupons", "mall_id", mallId)) {
            if (now() >= num(c, "end_time")) continue;
            JsonObject e = new JsonObject();
            e.addProperty("id", str(c, "id"));
            e.addProperty("name", str(c, "title"));
            e.addProperty("sub_name", "满" + price(num(c, "min_amount")) + "元可用");
            JsonObject discount = new JsonObject();
            discount.addProperty("type", 0);
            discount.addProperty("value", String.valueOf(cents(num(c, "discount"))));
            e.add("discount", discount);
            JsonObject usetime = new JsonObject();
            usetime.addProperty("begin", (long) num(c, "start_time"));
            usetime.addProperty("end", (long) num(c, "end_time"));
            e.add("usetime", usetime);
            e.addProperty("link", MALL_LINK + mallId);
            if (c.has("use_goods_ids")) e.add("use_goods_ids", c.get("use_goods_ids"));
            e.addProperty("btn_status", user != null && contains(list(user, "taken_coupons"), str(c, "id")) ? 3 : 0);
            out.add(e);
        }
        return out;
    }

    /** The goods' order mode: 0 alone or in a group (it has a group buy), 2 alone only. */
    static int orderMode(String goodsId) {
        return ShopServer.one("group_buys", "goods_id", goodsId) == null ? 2 : 0;
    }

    // ---- recommendations and danmaku ----

    /** A goods card (BaseGoodsEntity / GeneralGoodsEntity). */
    static JsonObject card(JsonObject g) {
        JsonObject d = detail(g, null);
        JsonObject c = new JsonObject();
        for (String k : new String[]{"goods_id", "goods_name", "thumb_url", "image_url", "market_price", "min_group_price",
                "min_normal_price", "min_price", "sales", "sales_whole_text", "mall_id", "order_mode", "money_types", "min_normal_coin"}) {
            c.add(k, d.get(k));
        }
        c.addProperty("hd_thumb_url", str(g, "thumb_url"));
        c.addProperty("short_name", str(g, "goods_name"));
        c.addProperty("is_onsale", d.get("no_order").getAsInt() == 0);
        c.addProperty("sold_out", d.get("no_order").getAsInt() != 0);
        c.addProperty("review_cnt", ShopServer.where("reviews", "goods_id", str(g, "goods_id")).size());
        c.addProperty("link", GOODS_LINK + str(g, "goods_id"));
        return c;
    }

    /** Danmaku: who ordered (the goods, or anything) and who started a group order of it. */
    static JsonObject danmu(String goodsId) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : ShopServer.arr("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (goodsId == null || goodsId.isEmpty() || goodsId.equals(str(o, "goods_id"))) orders.add(o);
        }
        orders.sort(Comparator.comparingDouble((JsonObject o) -> num(o, "created_at")).reversed());
        JsonArray list = new JsonArray(), pins = new JsonArray();
        for (JsonObject o : orders) {
            JsonObject u = ShopServer.one("users", "id", str(o, "user_id"));
            JsonObject g = ShopServer.one("goods", "goods_id", str(o, "goods_id"));
            if (u == null || g == null) continue;
            list.add(danmuItem(str(u, "avatar"), mask(str(u, "nickname")) + " 购买了 " + str(g, "goods_name"), GOODS_LINK + str(g, "goods_id")));
        }
        JsonObject group = goodsId == null ? null : ShopServer.one("group_buys", "goods_id", goodsId);
        if (group != null) {
            for (JsonElement e : arr(group, "open_groups")) {
                JsonObject m = e.getAsJsonObject().getAsJsonObject("master");
                pins.add(danmuItem(str(m, "avatar"), str(m, "user_name") + " 发起了拼单", GOODS_LINK + goodsId));
            }
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.add("pin_list", pins);
        return d;
    }

    private static JsonObject danmuItem(String icon, String msg, String link) {
        JsonObject i = new JsonObject();
        i.addProperty("icon", icon);
        i.addProperty("msg", msg);
        i.addProperty("link", link);
        return i;
    }

    // ---- favourites, sharing, coins, reminders ----

    /** Adds or removes the goods in the user's fav_goods. */
    static Object favourite(JsonObject user, JsonObject g, boolean like) {
        synchronized (user) {
            JsonArray fav = list(user, "fav_goods");
            JsonPrimitive id = new JsonPrimitive(str(g, "goods_id"));
            fav.remove(id);
            if (like) fav.add(id);
        }
        return null;
    }

    /** ShareParmasResponse.Data: a link share of the goods' mobile page with its picture. */
    static JsonObject shareParams(JsonObject g, JsonObject user) {
        String link = "https://mobile.shop.example/productDetail?goods_id=" + str(g, "goods_id");
        JsonObject normal = new JsonObject();
        normal.addProperty("img", str(g, "thumb_url"));
        normal.addProperty("link", link);
        JsonObject goods = new JsonObject();
        goods.addProperty("img", str(g, "thumb_url"));
        goods.addProperty("name", str(g, "goods_name"));
        goods.addProperty("money_type", 2);
        goods.addProperty("price", cents(num(g, "min_price")));
        goods.addProperty("sales", (long) num(g, "sales"));
        goods.addProperty("market_price", cents(num(g, "market_price")));
        goods.addProperty("share_url", link);
        goods.addProperty("rcmd_text", str(g, "goods_desc"));
        JsonObject data = new JsonObject();
        data.add("goods", goods);
        if (user != null) {
            JsonObject u = new JsonObject();
            u.addProperty("nickname", str(user, "nickname"));
            u.addProperty("avatar", str(user, "avatar"));
            data.add("user", u);
        }
        JsonObject d = new JsonObject();
        d.addProperty("on", false);
        d.add("normal", normal);
        d.add("d", data);
        d.addProperty("msg", str(g, "goods_name"));
        return d;
    }

    /** Coins for sharing a page: coin_rewards.share, once per shared page and key. */
    static JsonObject shareReward(JsonObject user, String type, String value) {
        int coins = 0;
        synchronized (user) {
            JsonArray shared = list(user, "shared");
            String key = type + ":" + value;
            if (!contains(shared, key)) {
                shared.add(key);
                coins = (int) num(ShopServer.obj("coin_rewards").getAsJsonObject("share"), "coins");
                user.addProperty("coins", (long) num(user, "coins") + coins);
            }
        }
        return reward(coins, 0, 0);
    }

    /** Coins for browsing: coin_rewards.surf_goods each interval, up to daily_max times a day. */
    static JsonObject surfReward(JsonObject user) {
        JsonObject rule = ShopServer.obj("coin_rewards").getAsJsonObject("surf_goods");
        long now = now();
        String today = LocalDate.now(ZoneOffset.ofHours(8)).toString();
        int coins = 0;
        long haltTill = 0;
        synchronized (user) {
            if (!today.equals(str(user, "surf_day"))) {
                user.addProperty("surf_day", today);
                user.addProperty("surf_times", 0);
            }
            int times = (int) num(user, "surf_times");
            if (times < num(rule, "daily_max")) {
                coins = (int) num(rule, "coins");
                user.addProperty("surf_times", ++times);
                user.addProperty("coins", (long) num(user, "coins") + coins);
            }
            if (times >= num(rule, "daily_max")) {
                haltTill = LocalDate.now(ZoneOffset.ofHours(8)).plusDays(1).atStartOfDay(ZoneOffset.ofHours(8)).toEpochSecond();
            }
        }
        return reward(coins, haltTill, (long) num(rule, "interval"));
    }

    private static JsonObject reward(int coins, long haltTill, long interval) {
        JsonObject d = new JsonObject();
        d.addProperty("reward_coins", coins);
        d.addProperty("halt_till", haltTill);
        d.addProperty("next_interval", interval);
        return d;
    }

    /** Sets or cancels the reminder of a flash sale; the alarm rings 3 minutes before the start. */
    static JsonObject remind(JsonObject user, String link, boolean add) {
        JsonObject sale = null;
        for (JsonElement e : ShopServer.arr("flash_sales")) {
            if ((GOODS_LINK + str(e.getAsJsonObject(), "goods_id")).equals(link)) sale = e.getAsJsonObject();
        }
        if (sale == null) throw new ShopServer.ApiError(404, "没有这场活动");
        if (add && now() >= num(sale, "start_time")) throw new ShopServer.ApiError(1, "活动已开始");
        synchronized (user) {
            JsonArray reminds = list(user, "reminds");
            reminds.remove(new JsonPrimitive(link));
            if (add) reminds.add(link);
        }
        JsonObject d = new JsonObject();
        d.addProperty("type", add ? 1 : 0);
        d.addProperty("remind_time", add ? (long) num(sale, "start_time") - 180 : 0);
        return d;
    }

    // ---- helpers ----

    static JsonObject goods(String id) {
        JsonObject g = ShopServer.one("goods", "goods_id", String.valueOf(id));
        if (g == null) throw new ShopServer.ApiError(404, "商品不存在或已下架");
        return g;
    }

    /** The goods' money types (1: coins, priced in min_coins and each SKU's coins); money (0) when the data names none. */
    static JsonArray moneyTypes(JsonObject g) {
        return g != null && g.has("money_types") ? g.getAsJsonArray("money_types") : ints(0);
    }

    /** A spec value's id: its spec's place among the goods' specs, then the value's place. */
    private static long specId(JsonObject g, String key, String value) {
        JsonArray specs = arr(g, "specs");
        for (int i = 0; i < specs.size(); i++) {
            JsonObject sp = specs.get(i).getAsJsonObject();
            if (!key.equals(str(sp, "name"))) continue;
            JsonArray values = arr(sp, "values");
            for (int j = 0; j < values.size(); j++) {
                if (value.equals(values.get(j).getAsString())) return (i + 1) * 100L + j + 1;
            }
        }
        return 0;
    }

    private static JsonObject picture(String url) {
        JsonObject p = new JsonObject();
        p.addProperty("type", 0);
        p.addProperty("url", url);
        return p;
    }

    private static JsonObject promotion(String label, String desc) {
        JsonObject p = new JsonObject();
        p.addProperty("label", label);
        p.addProperty("desc", desc);
        return p;
    }

    private static JsonObject keyValue(String key, String value) {
        JsonObject kv = new JsonObject();
        kv.addProperty("key", key);
        kv.addProperty("value", value);
        return kv;
    }

    /** The first and last characters of a name with *** between. */
    private static String mask(String name) {
        if (name.length() <= 1) return name + "***";
        return name.charAt(0) + "***" + name.charAt(name.length() - 1);
    }

    private static JsonArray ints(int... values) {
        JsonArray a = new JsonArray();
        for (int v : values) a.add(v);
        return a;
    }

    /** A record's array field, made when missing (state kept in the user's record). */
    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) if (e.isJsonPrimitive() && e.getAsString().equals(value)) return true;
        return false;
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The app's prices are in cents (fen); the data's in yuan. */
    private static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    /** A price without trailing zeros: 10.0 -> "10", 9.9 -> "9.9". */
    private static String price(double v) {
        return new java.math.BigDecimal(String.valueOf(round(v))).stripTrailingZeros().toPlainString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
