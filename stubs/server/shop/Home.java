/*
 * Stand-in for the shop's home and browsing endpoints (one group of the shop stand-in, see
 * ShopServer): the home tab's channel tabs, bricks, goods tabs and feed, floats, "not interested",
 * "guess you like" cards, channel pages, topic (subject group) pages, the new-goods series and the
 * V3 home's search words and notice bar. Every answer is computed from data.json (home_channels,
 * subject_groups, stairs, categories, goods, orders, hot_words) and from the request.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Home {

    /** Goods that a user (signed in) or a device (signed out) marked "not interested". */
    private static final Map<String, Set<String>> dismissed = new ConcurrentHashMap<>();

    private Home() {
    }

    public static void register(ShopServer s) {
        s.get("v2/home/nav", Home::nav);
        s.get("v2/home/bricks", r -> bricksPage(r, homeBricks(), null));
        s.get("v3/home/bricks", Home::v3Bricks);
        s.get("v2/home/mid-nav", Home::midNav);
        s.get("v2/home/list", Home::homeList);
        s.get("v1/home/floats", Home::floats);
        s.post("v1/recommend/negative_rec_goods", Home::dismiss);
        s.get("v2/channels/wind", Home::wind);
        s.get("v2/channels/bricks/{chan_id}", Home::channelBricks);
        s.get("v2/channels/group/{chan_id}", Home::channelGroup);
        s.get("v2/subject_group/bricks/{id}", Home::topicBricks);
        s.get("v1/subject_group/list/{id}", Home::topicList);
        s.get("v1/channels/stair/{stair_id}", Home::stair);
        s.get("v1/search/slideshow", Home::slideshow);
        s.get("v1/billboard/horns", Home::horns);
    }

    // ---- home tab ----

    /** The channel tabs across the top: HomeNavResponse.Data {items: [HomeNavEntity]}. */
    private static Object nav(ShopServer.Req r) {
        JsonArray items = new JsonArray();
        for (JsonElement e : ShopServer.arr("home_channels")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            int type = c.get("type").getAsInt();
            item.addProperty("label", str(c, "label"));
            item.addProperty("value", type == 4 ? str(c, "stair_id") : str(c, "chan_id"));
            item.addProperty("type", type);
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return data;
    }

    /** The home bricks: a banner of the topics, and shortcuts to the channels and the new-goods series. */
    private static List<JsonObject> homeBricks() {
        List<JsonObject> bricks = new ArrayList<>();
        JsonArray banners = new JsonArray();
        for (JsonElement e : ShopServer.arr("subject_groups")) {
            JsonObject t = e.getAsJsonObject();
            banners.add(bannerItem(str(t, "banner"), "solrato://subject_group?id=" + str(t, "id")));
        }
        if (banners.size() > 0) bricks.add(brick(5, 1, banner(banners)));
        JsonArray shortcuts = new JsonArray();
        for (JsonElement e : ShopServer.arr("home_channels")) {
            JsonObject c = e.getAsJsonObject();
            int type = c.get("type").getAsInt();
            if (type != 2 && type != 4) continue;
            JsonObject item = new JsonObject();
            item.addProperty("text", str(c, "label"));
            item.addProperty("image", str(c, "icon"));
            item.addProperty("link", type == 4 ? "solrato://tiered?id=" + str(c, "stair_id") : "solrato://channel?id=" + str(c, "chan_id"));
            shortcuts.add(item);
        }
        if (shortcuts.size() > 0) {
            JsonObject conf = new JsonObject();
            conf.add("items", shortcuts);
            bricks.add(brick(1, 5, conf));
        }
        for (int i = 0; i < bricks.size(); i++) bricks.get(i).addProperty("posid", "brick." + (i + 1));
        return bricks;
    }

    /** One page of bricks (BrickResponse.Data): offset "" on the last page. */
    private static JsonObject bricksPage(ShopServer.Req r, List<JsonObject> bricks, String title) {
        int from = offset(r);
        int size = r.intParam("size", 20);
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.add("bricks", ShopServer.toArray(slice(bricks, from, size)));
        data.addProperty("offset", next(from, size, bricks.size()));
        if (title == null) data.add("search_wheel_words", ShopServer.arr("hot_words"));
        return data;
    }

    /** The V3 home's pages (V3HomeListResponseDTO): the home bricks under template 1. */
    private static Object v3Bricks(ShopServer.Req r) {
        JsonObject data = bricksPage(r, homeBricks(), null);
        data.addProperty("template_id", 1);
        return data;
    }

    /** The goods tabs under the bricks: "精选" (all goods) and one per top category, each with its first page. */
    private static Object midNav(ShopServer.Req r) {
        JsonArray navs = new JsonArray();
        List<String> values = new ArrayList<>();
        values.add("all");
        for (JsonElement e : ShopServer.arr("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("parent_id").getAsInt() == 0) values.add(str(c, "cat_id"));
        }
        for (String value : values) {
            List<JsonObject> goods = feed(r, value);
            JsonObject cat = value.equals("all") ? null : ShopServer.one("categories", "cat_id", value);
            JsonObject nav = new JsonObject();
            nav.addProperty("label", cat == null ? "精选" : str(cat, "cat_name"));
            nav.addProperty("value", value);
            nav.addProperty("list_style", 0);
            nav.addProperty("offset", next(0, 20, goods.size()));
            nav.add("items", wrappers(slice(goods, 0, 20)));
            navs.add(nav);
        }
        JsonObject data = new JsonObject();
        data.add("navs", navs);
        return data;
    }

    /** Later pages of a goods tab (GoodsListV2Response.Data), nav_id naming the tab. */
    private static Object homeList(ShopServer.Req r) {
        List<JsonObject> goods = feed(r, r.param("nav_id", "all"));
        int from = offset(r);
        int size = r.intParam("size", 20);
        JsonObject data = new JsonObject();
        data.addProperty("offset", next(from, size, goods.size()));
        data.addProperty("list_style", 0);
        data.addProperty("ctx", r.param("ctx", ""));
        data.add("items", wrappers(slice(goods, from, size)));
        return data;
    }

    /** The floating icons (HomeFloatEntity): the data holds none. */
    private static Object floats(ShopServer.Req r) {
        JsonObject data = new JsonObject();
        data.add("floats", ShopServer.arr("home_floats"));
        return data;
    }

    /** "Not interested": the goods leaves this user's (or device's) later lists. */
    private static Object dismiss(ShopServer.Req r) {
        String goodsId = r.param("goods_id");
        if (goodsId == null || ShopServer.one("goods", "goods_id", goodsId) == null) {
            throw new ShopServer.ApiError(404, "商品不存在");
        }
        dismissed.computeIfAbsent(viewer(r), k -> ConcurrentHashMap.newKeySet()).add(goodsId);
        return null;
    }

    /** A "guess you like" card (GuessYourFavModel.FavData) of goods like the one tapped, or null. */
    private static Object wind(ShopServer.Req r) {
        JsonObject g = ShopServer.one("goods", "goods_id", r.param("goods_id", ""));
        if (g == null) throw new ShopServer.ApiError(404, "商品不存在");
        Set<String> hidden = hidden(r);
        List<JsonObject> same = new ArrayList<>();
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject o : goodsList()) {
            if (str(o, "goods_id").equals(str(g, "goods_id")) || hidden.contains(str(o, "goods_id"))) continue;
            if (str(o, "cat_id").equals(str(g, "cat_id"))) same.add(o);
            else if (topCategory(str(o, "cat_id")).equals(topCategory(str(g, "cat_id")))) near.add(o);
        }
        same.addAll(near);
        if (same.isEmpty()) return null;
        String resId = "fav." + str(g, "goods_id");
        JsonObject vals = new JsonObject();
        vals.addProperty("res_id", resId);
        vals.addProperty("title", "猜你喜欢");
        vals.add("goods", toArray(slice(same, 0, 4), Home::goodsEntity));
        JsonObject customs = new JsonObject();
        customs.addProperty("path", "x/icard.html");
        customs.addProperty("ratio", "0.5775");
        customs.add("vals", vals);
        JsonObject data = new JsonObject();
        data.addProperty("res_id", resId);
        data.addProperty("pos_id", "fav." + r.param("referer", ""));
        data.addProperty("type", 5);
        data.add("customs", customs);
        return data;
    }

    // ---- channel pages ----

    /** A channel's bricks: shortcuts to its sub-categories and a banner of the topics that hold its goods. */
    private static Object channelBricks(ShopServer.Req r) {
        String chanId = r.param("chan_id");
        Set<String> cats = channelCategories(chanId);
        List<JsonObject> bricks = new ArrayList<>();
        JsonArray shortcuts = new JsonArray();
        for (JsonElement e : ShopServer.arr("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (!cats.contains(str(c, "parent_id"))) continue;
            JsonObject item = new JsonObject();
            item.addProperty("text", str(c, "cat_name"));
            item.addProperty("image", str(c, "icon"));
            item.addProperty("link", "solrato://channel?id=" + str(c, "cat_id"));
            shortcuts.add(item);
        }
        if (shortcuts.size() > 0) {
            JsonObject conf = new JsonObject();
            conf.add("items", shortcuts);
            bricks.add(brick(1, 5, conf));
        }
        JsonArray banners = new JsonArray();
        for (JsonElement e : ShopServer.arr("subject_groups")) {
            JsonObject t = e.getAsJsonObject();
            for (JsonObject g : topicGoods(t)) {
                if (cats.contains(str(g, "cat_id"))) {
                    banners.add(bannerItem(str(t, "banner"), "solrato://subject_group?id=" + str(t, "id")));
                    break;
                }
            }
        }
        if (banners.size() > 0) bricks.add(brick(5, 1, banner(banners)));
        for (int i = 0; i < bricks.size(); i++) bricks.get(i).addProperty("posid", "chl." + chanId + "." + (i + 1));
        String name = channelName(chanId);
        JsonObject data = bricksPage(r, bricks, name);
        data.add("share_param", share(name, "solrato://channel?id=" + chanId, null));
        return data;
    }

    /**
     * A channel's goods (ChannelGoodsListResponse.Data), sorted by sort (price, _price, _sales,
     * _fresh, default), narrowed by filter and by expand_filters' price range (yuan), paged;
     * opts are its sub-categories.
     */
    private static Object channelGroup(ShopServer.Req r) {
        String chanId = r.param("chan_id");
        Set<String> cats = channelCategories(chanId);
        Set<String> hidden = hidden(r);
        double min = 0;
        double max = Double.MAX_VALUE;
        String range = r.param("expand_filters", "");
        if (range.startsWith("{")) {
            JsonObject o = com.google.gson.JsonParser.parseString(range).getAsJsonObject();
            if (o.has("min_price")) min = o.get("min_price").getAsDouble();
            if (o.has("max_price")) max = o.get("max_price").getAsDouble();
        }
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : goodsList()) {
            double price = g.get("min_price").getAsDouble();
            if (!cats.contains(str(g, "cat_id")) || hidden.contains(str(g, "goods_id")) || price < min || price > max) continue;
            // "rewardCoin" keeps the goods that pay coins back: the data's goods pay none
            if ("rewardCoin".equals(r.param("filter", "")) && !g.has("reward_coin")) continue;
            goods.add(g);
        }
        sort(goods, r.param("sort", "default"));
        int from = offset(r);
        int size = r.intParam("size", 20);
        JsonArray items = new JsonArray();
        for (JsonObject g : slice(goods, from, size)) {
            JsonObject item = new JsonObject();
            item.addProperty("type", 0);
            item.add("goods", goodsEntity(g));
            items.add(item);
        }
        JsonArray opts = new JsonArray();
        for (JsonElement e : ShopServer.arr("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (!cats.contains(str(c, "parent_id"))) continue;
            JsonObject opt = new JsonObject();
            opt.addProperty("name", str(c, "cat_name"));
            opt.addProperty("id", str(c, "cat_id"));
            opt.addProperty("select", 0);
            opts.add(opt);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.add("opts", opts);
        data.addProperty("offset", next(from, size, goods.size()));
        data.addProperty("ctx", r.param("ctx", ""));
        return data;
    }

    // ---- topics (subject groups) ----

    /** A topic's bricks: its banner, with its title and share parameters. */
    private static Object topicBricks(ShopServer.Req r) {
        JsonObject t = topic(r.param("id"));
        List<JsonObject> bricks = new ArrayList<>();
        JsonArray banners = new JsonArray();
        banners.add(bannerItem(str(t, "banner"), null));
        JsonObject b = brick(5, 1, banner(banners));
        b.addProperty("posid", "subjectgroup." + str(t, "id") + ".1");
        bricks.add(b);
        JsonObject data = bricksPage(r, bricks, str(t, "title"));
        data.add("share_param", share(str(t, "title"), "solrato://subject_group?id=" + str(t, "id"), t));
        return data;
    }

    /** A topic's goods (ListEntity.Data), paged. */
    private static Object topicList(ShopServer.Req r) {
        JsonObject t = topic(r.param("id"));
        Set<String> hidden = hidden(r);
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : topicGoods(t)) if (!hidden.contains(str(g, "goods_id"))) goods.add(g);
        int from = offset(r);
        int size = r.intParam("size", 20);
        JsonObject data = new JsonObject();
        data.add("goods", toArray(slice(goods, from, size), Home::goodsEntity));
        data.addProperty("offset", next(from, size, goods.size()));
        data.addProperty("ctx", r.param("ctx", ""));
        return data;
    }

    // ---- new-goods series ----

    /**
     * A new-goods series (NewGoodsEntitys): its rounds as tabs, the round asked for (serie_id, or
     * the current one) and a page of its tiered-price goods.
     */
    private static Object stair(ShopServer.Req r) {
        JsonObject st = ShopServer.one("stairs", "stair_id", r.param("stair_id"));
        if (st == null) throw new ShopServer.ApiError(404, "活动不存在");
        JsonObject serie = null;
        JsonArray series = new JsonArray();
        for (JsonElement e : st.getAsJsonArray("series")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "serie_id").equals(r.param("serie_id", ""))) serie = s;
            JsonObject tab = new JsonObject();
            tab.addProperty("serie_id", str(s, "serie_id"));
            tab.addProperty("title", str(s, "title"));
            tab.addProperty("start", serieStart(s));
            tab.addProperty("deadline", serieDeadline(s));
            series.add(tab);
        }
        if (serie == null) serie = currentSerie(st);
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : serie.getAsJsonArray("goods")) goods.add(tieredGoods(e.getAsJsonObject()));
        int from = offset(r);
        int size = r.intParam("size", 20);
        JsonObject header = new JsonObject();
        header.addProperty("image", str(st, "banner"));
        header.addProperty("ratio", "2.5");
        header.addProperty("text", str(st, "text"));
        JsonObject data = new JsonObject();
        data.addProperty("title", str(st, "title"));
        data.add("header", header);
        data.add("series", series);
        data.addProperty("goods_serie_id", str(serie, "serie_id"));
        data.add("goods", ShopServer.toArray(slice(goods, from, size)));
        data.addProperty("offset", next(from, size, goods.size()));
        return data;
    }

    /** The round on now, else the next one today, else the first. */
    private static JsonObject currentSerie(JsonObject st) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject first = null;
        JsonObject upcoming = null;
        for (JsonElement e : st.getAsJsonArray("series")) {
            JsonObject s = e.getAsJsonObject();
            if (first == null) first = s;
            if (serieStart(s) <= now && now < serieDeadline(s)) return s;
            if (upcoming == null && serieStart(s) > now) upcoming = s;
        }
        return upcoming != null ? upcoming : first;
    }

    /** Today at the round's start_hour, in seconds. */
    private static long serieStart(JsonObject s) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, s.get("start_hour").getAsInt());
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    private static long serieDeadline(JsonObject s) {
        return serieStart(s) + s.get("hours").getAsLong() * 3600;
    }

    /**
     * A goods of a round with its price tiers (NewGradientPriceGoodsEntity): the data's orders of
     * that goods use up the tiers in turn; the price is that of the first tier with stock left.
     */
    private static JsonObject tieredGoods(JsonObject entry) {
        JsonObject g = ShopServer.one("goods", "goods_id", str(entry, "goods_id"));
        JsonObject o = goodsEntity(g);
        int sold = 0;
        for (JsonObject order : ShopServer.where("orders", "goods_id", str(g, "goods_id"))) {
            sold += order.get("goods_number").getAsInt();
        }
        JsonArray ranges = new JsonArray();
        int initStocks = 0;
        int stocks = 0;
        double price = -1;
        for (JsonElement e : entry.getAsJsonArray("ranges")) {
            JsonObject t = e.getAsJsonObject();
            int init = t.get("init_stock").getAsInt();
            int used = Math.min(init, sold);
            sold -= used;
            JsonObject range = new JsonObject();
            range.addProperty("price", cents(t.get("price").getAsDouble()));
            range.addProperty("init_stock", init);
            range.addProperty("remain", init - used);
            ranges.add(range);
            initStocks += init;
            stocks += init - used;
            if (price < 0 && init > used) price = cents(t.get("price").getAsDouble());
        }
        if (price >= 0) {
            o.addProperty("min_price", (long) price);
            o.addProperty("min_normal_price", (long) price);
            o.addProperty("min_group_price", (long) price);
        }
        o.add("ranges", ranges);
        o.addProperty("init_stocks", initStocks);
        o.addProperty("stocks", stocks);
        o.addProperty("sold_out", stocks == 0);
        return o;
    }

    // ---- V3 home's search words and notice bar ----

    /** The search box's rotating words (SearchSlideDTO): the hot words. */
    private static Object slideshow(ShopServer.Req r) {
        JsonObject data = new JsonObject();
        data.add("words", ShopServer.arr("hot_words"));
        return data;
    }

    /** The notice bar's entries (List of MainTrumpetDTO): the topics. */
    private static Object horns(ShopServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : ShopServer.arr("subject_groups")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("title", str(t, "title") + " · " + str(t, "desc"));
            item.addProperty("url", "solrato://subject_group?id=" + str(t, "id"));
            list.add(item);
        }
        return list;
    }

    // ---- helpers ----

    /** The goods of a home feed tab: all goods, or a top category's, best sellers first, less the dismissed. */
    private static List<JsonObject> feed(ShopServer.Req r, String value) {
        Set<String> hidden = hidden(r);
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : goodsList()) {
            if (hidden.contains(str(g, "goods_id"))) continue;
            if (value.equals("all") || topCategory(str(g, "cat_id")).equals(value)) goods.add(g);
        }
        sort(goods, "_sales");
        return goods;
    }

    private static void sort(List<JsonObject> goods, String sort) {
        Comparator<JsonObject> by;
        switch (sort) {
            case "price":
                by = Comparator.comparingDouble(g -> g.get("min_price").getAsDouble());
                break;
            case "_price":
                by = Comparator.comparingDouble((JsonObject g) -> g.get("min_price").getAsDouble()).reversed();
                break;
            case "_sales":
                by = Comparator.comparingLong((JsonObject g) -> g.get("sales").getAsLong()).reversed();
                break;
            case "_fresh":
                by = Comparator.comparingLong((JsonObject g) -> Long.parseLong(str(g, "goods_id"))).reversed();
                break;
            default:
                return;
        }
        goods.sort(by);
    }

    /** The categories a channel covers: its category and those below it (chan_id is a home channel or a category id). */
    private static Set<String> channelCategories(String chanId) {
        JsonObject chan = ShopServer.one("home_channels", "chan_id", chanId);
        String root = chan != null && chan.has("cat_id") ? str(chan, "cat_id") : chanId;
        if (ShopServer.one("categories", "cat_id", root) == null) throw new ShopServer.ApiError(404, "频道不存在");
        Set<String> cats = new HashSet<>();
        cats.add(root);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonElement e : ShopServer.arr("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (cats.contains(str(c, "parent_id")) && cats.add(str(c, "cat_id"))) grew = true;
            }
        }
        return cats;
    }

    private static String channelName(String chanId) {
        JsonObject chan = ShopServer.one("home_channels", "chan_id", chanId);
        if (chan != null) return str(chan, "label");
        return str(ShopServer.one("categories", "cat_id", chanId), "cat_name");
    }

    private static String topCategory(String catId) {
        JsonObject c = ShopServer.one("categories", "cat_id", catId);
        while (c != null && c.get("parent_id").getAsInt() != 0) {
            c = ShopServer.one("categories", "cat_id", str(c, "parent_id"));
        }
        return c == null ? catId : str(c, "cat_id");
    }

    private static JsonObject topic(String id) {
        JsonObject t = ShopServer.one("subject_groups", "id", id);
        if (t == null) throw new ShopServer.ApiError(404, "专题不存在");
        return t;
    }

    private static List<JsonObject> topicGoods(JsonObject t) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement id : t.getAsJsonArray("goods_ids")) {
            JsonObject g = ShopServer.one("goods", "goods_id", id.getAsString());
            if (g != null) goods.add(g);
        }
        return goods;
    }

    private static List<JsonObject> goodsList() {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : ShopServer.arr("goods")) goods.add(e.getAsJsonObject());
        return goods;
    }

    /** The goods hidden from this viewer's lists. */
    private static Set<String> hidden(ShopServer.Req r) {
        Set<String> set = dismissed.get(viewer(r));
        return set == null ? new HashSet<>() : set;
    }

    /** The signed-in user, or else the device the request came from. */
    private static String viewer(ShopServer.Req r) {
        JsonObject u = r.user();
        if (u != null) return "user:" + str(u, "id");
        String device = r.headers.getFirst("X-Device");
        return "device:" + (device == null ? "" : device);
    }

    /** A goods as the app's goods entities have it (BaseGoodsEntity); prices in cents. */
    private static JsonObject goodsEntity(JsonObject g) {
        JsonObject o = new JsonObject();
        int stocks = 0;
        for (JsonElement e : g.getAsJsonArray("skus")) stocks += e.getAsJsonObject().get("quantity").getAsInt();
        long price = cents(g.get("min_price").getAsDouble());
        o.addProperty("goods_id", str(g, "goods_id"));
        o.addProperty("goods_name", str(g, "goods_name"));
        o.addProperty("short_name", str(g, "goods_name"));
        o.addProperty("thumb_url", str(g, "thumb_url"));
        o.addProperty("hd_thumb_url", str(g, "thumb_url"));
        o.addProperty("image_url", str(g, "thumb_url"));
        o.addProperty("min_price", price);
        o.addProperty("min_normal_price", price);
        o.addProperty("min_group_price", price);
        o.addProperty("market_price", cents(g.get("market_price").getAsDouble()));
        o.addProperty("sales", g.get("sales").getAsLong());
        o.addProperty("mall_id", g.get("mall_id").getAsLong());
        o.addProperty("stocks", stocks);
        o.addProperty("sold_out", stocks == 0);
        o.addProperty("is_onsale", stocks > 0);
        o.add("money_types", Goods.moneyTypes(g));
        o.addProperty("min_normal_coin", g.has("min_coins") ? g.get("min_coins").getAsLong() : 0);
        o.addProperty("link", "solrato://goods?id=" + str(g, "goods_id"));
        return o;
    }

    /** Home feed rows (GoodsListV2Response.ItemWrapper): type 0, goods. */
    private static JsonArray wrappers(List<JsonObject> goods) {
        JsonArray items = new JsonArray();
        for (JsonObject g : goods) {
            JsonObject item = new JsonObject();
            item.addProperty("type", 0);
            item.add("goods", goodsEntity(g));
            items.add(item);
        }
        return items;
    }

    private static JsonObject brick(int type, int layout, JsonObject conf) {
        JsonObject b = new JsonObject();
        b.addProperty("brick_type", type);
        b.addProperty("layout", layout);
        b.addProperty("brick_bottom_space", 1);
        b.add("conf", conf);
        return b;
    }

    private static JsonObject banner(JsonArray items) {
        JsonObject conf = new JsonObject();
        conf.addProperty("ratio", "2.5");
        conf.add("items", items);
        return conf;
    }

    private static JsonObject bannerItem(String image, String link) {
        JsonObject item = new JsonObject();
        item.addProperty("image", image);
        item.addProperty("link", link);
        return item;
    }

    /** Share parameters (ShareParamModel) for a page. */
    private static JsonObject share(String title, String link, JsonObject topic) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("subtitle", topic == null ? null : str(topic, "desc"));
        o.addProperty("image", topic == null ? null : str(topic, "banner"));
        o.addProperty("link", link);
        return o;
    }

    private static int offset(ShopServer.Req r) {
        return Math.max(0, r.intParam("offset", 0));
    }

    /** The next page's offset, "" when none is left. */
    private static String next(int from, int size, int total) {
        return from + size < total ? String.valueOf(from + size) : "";
    }

    private static <T> List<T> slice(List<T> items, int from, int size) {
        return from >= items.size() ? new ArrayList<>() : new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    private interface Mapper {
        JsonObject map(JsonObject o);
    }

    private static JsonArray toArray(List<JsonObject> items, Mapper mapper) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(mapper.map(o));
        return a;
    }

    private static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    private static String str(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
