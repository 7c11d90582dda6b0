/*
 * Stand-in for the shop's catalogue endpoints (part of the shop stand-in, see ShopServer): the
 * category tree and a category's goods (classify page and the legacy classify tab), and search:
 * hot words, suggestions for typed text and the result list. Answers are computed from data.json
 * (categories, goods, hot_words) and from the request: a goods matches a keyword when its title
 * holds it; results are sorted by sales or price when asked, and paged by offset. Prices go out
 * in cents (fen), as the app reads them; the data holds yuan.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Catalog {

    private static final String GOODS_LINK = "brimevex://goods?id=";
    private static final String SEARCH_LINK = "brimevex://search_result?keyword=";
    private static final int SUGGESTIONS = 10;

    private Catalog() {
    }

    public static void register(ShopServer s) {
        s.get("v1/home/taxon", r -> tabs());
        s.get("v1/home/taxon/info", r -> tabInfo(r.param("id")));
        s.get("v1/channels/all", r -> tree());
        s.get("v1/search", r -> search(r.param("q"), r.param("cat"), r.param("sort"),
                r.intParam("offset", 0), r.intParam("size", 20)));
        s.get("v1/search/hint", r -> hint(r.param("q")));
        s.get("v1/search/hot", r -> hot());
        s.get("v1/search/words", r -> words());
    }

    /** Classify page tabs (ClassifyTabEntity): the top categories. */
    static JsonObject tabs() {
        JsonArray list = new JsonArray();
        for (JsonObject c : children("0")) {
            JsonObject t = new JsonObject();
            t.addProperty("id", str(c, "cat_id"));
            t.addProperty("name", str(c, "cat_name"));
            list.add(t);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    /**
     * One tab (ClassifyInfoEntity): a group for each of its sub-categories, titled by it and
     * linking to its search, holding its goods; goods filed under the tab's category itself come
     * first, in a group of their own. An unknown id has no groups.
     */
    static JsonObject tabInfo(String id) throws Exception {
        JsonArray groups = new JsonArray();
        JsonObject top = id == null ? null : ShopServer.one("categories", "cat_id", id);
        if (top != null) {
            List<JsonObject> cats = new ArrayList<>();
            if (!goodsOf(id).isEmpty()) cats.add(top);
            cats.addAll(children(id));
            for (JsonObject c : cats) {
                JsonObject g = new JsonObject();
                g.addProperty("id", str(c, "cat_id"));
                g.addProperty("name", str(c, "cat_name"));
                g.addProperty("link_addr", SEARCH_LINK + URLEncoder.encode(str(c, "cat_name"), "UTF-8") + "&cat=" + str(c, "cat_id"));
                JsonArray cells = new JsonArray();
                for (JsonObject goods : goodsOf(str(c, "cat_id"))) {
                    JsonObject cell = new JsonObject();
                    cell.addProperty("id", str(goods, "goods_id"));
                    cell.addProperty("name", str(goods, "goods_name"));
                    cell.addProperty("image_url", str(goods, "thumb_url"));
                    cell.addProperty("link", GOODS_LINK + str(goods, "goods_id"));
                    cells.add(cell);
                }
                g.add("list", cells);
                groups.add(g);
            }
        }
        JsonObject d = new JsonObject();
        d.add("list", groups);
        return d;
    }

    /** The category tree (AllEntity) of the legacy classify tab: top categories and their children. */
    static JsonObject tree() {
        JsonArray items = new JsonArray();
        for (JsonObject c : children("0")) {
            JsonArray kids = new JsonArray();
            for (JsonObject k : children(str(c, "cat_id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(k, "cat_id"));
                o.addProperty("name", str(k, "cat_name"));
                o.addProperty("image_url", str(k, "icon"));
                kids.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", str(c, "cat_id"));
            o.addProperty("name", str(c, "cat_name"));
            o.add("children", kids);
            items.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("items", items);
        return d;
    }

    /**
     * Search results (both SearchResponse shapes): the goods whose title holds q, within cat (a
     * category or its sub-categories) when given, where q naming that category (its group title's
     * link) lists all its goods; sort "sales"/"price" ascending, "_sales"/"_price" descending,
     * anything else keeps the data's order. offset counts goods; the next offset is "" after the
     * last page. cats are the categories of all matches.
     */
    static JsonObject search(String q, String cat, String sort, int offset, int size) {
        boolean inCat = cat != null && !cat.isEmpty();
        JsonObject named = inCat ? ShopServer.one("categories", "cat_id", cat) : null;
        boolean wholeCat = named != null && q != null && q.trim().equals(str(named, "cat_name"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : ShopServer.arr("goods")) {
            JsonObject g = e.getAsJsonObject();
            if ((wholeCat || holds(g, q)) && (!inCat || cat.equals(str(g, "cat_id")) || cat.equals(parentOf(g)))) {
                found.add(g);
            }
        }
        String key = sort == null ? "" : sort.startsWith("_") ? sort.substring(1) : sort;
        if (key.equals("sales") || key.equals("price")) {
            Comparator<JsonObject> order = Comparator.comparingDouble(o -> num(o, key.equals("sales") ? "sales" : "min_price"));
            found.sort(sort.startsWith("_") ? order.reversed() : order);
        }
        Set<String> catIds = new LinkedHashSet<>();
        for (JsonObject g : found) catIds.add(str(g, "cat_id"));
        JsonArray cats = new JsonArray();
        for (String id : catIds) {
            JsonObject c = ShopServer.one("categories", "cat_id", id);
            if (c == null) continue;
            JsonObject t = new JsonObject();
            t.addProperty("id", id);
            t.addProperty("title", str(c, "cat_name"));
            cats.add(t);
        }
        int from = Math.max(0, offset), to = Math.min(found.size(), from + Math.max(1, size));
        JsonArray items = new JsonArray();
        for (int i = from; i < to; i++) items.add(card(found.get(i)));
        JsonObject d = new JsonObject();
        d.addProperty("total", found.size());
        d.addProperty("offset", to < found.size() ? String.valueOf(to) : "");
        d.addProperty("is_black", false);
        d.add("cats", cats);
        d.add("items", items);
        return d;
    }

    /**
     * Suggestions for the typed text: the titles that hold it, as hints (SearchHotHintResponse)
     * and as hits (SuggestWordEntity).
     */
    static JsonObject hint(String q) {
        JsonArray hints = new JsonArray();
        JsonArray hits = new JsonArray();
        for (JsonElement e : ShopServer.arr("goods")) {
            if (!holds(e.getAsJsonObject(), q) || hints.size() >= SUGGESTIONS) continue;
            String title = str(e.getAsJsonObject(), "goods_name");
            hints.add(title);
            JsonObject hit = new JsonObject();
            hit.addProperty("prod", title);
            hit.add("tags", new JsonArray());
            hits.add(hit);
        }
        JsonObject d = new JsonObject();
        d.add("hints", hints);
        d.add("hits", hits);
        return d;
    }

    /** Hot search words (SearchHotHintResponse items). */
    static JsonObject hot() {
        JsonObject d = new JsonObject();
        d.add("items", ShopServer.arr("hot_words").deepCopy());
        return d;
    }

    /** The search page's hot words (SearchHotActivityResponse), plain style; no activity words. */
    static JsonObject words() {
        JsonArray hot = new JsonArray();
        for (JsonElement e : ShopServer.arr("hot_words")) {
            JsonObject w = new JsonObject();
            w.addProperty("word", e.getAsString());
            w.addProperty("style", 0);
            w.addProperty("bg", 0);
            hot.add(w);
        }
        JsonObject d = new JsonObject();
        d.add("activity_words", new JsonArray());
        d.add("hot_words", hot);
        d.addProperty("partition", 0);
        return d;
    }

    /** A goods card for result lists (SearchResponse.Item and GeneralGoodsEntity fields). */
    static JsonObject card(JsonObject g) {
        long price = cents(num(g, "min_price"));
        JsonObject c = new JsonObject();
        c.addProperty("goods_id", str(g, "goods_id"));
        c.addProperty("goods_name", str(g, "goods_name"));
        c.addProperty("short_name", str(g, "goods_name"));
        c.add("mall_id", g.get("mall_id"));
        c.addProperty("market_price", cents(num(g, "market_price")));
        c.addProperty("min_normal_price", price);
        c.addProperty("min_group_price", price);
        c.addProperty("min_price", price);
        c.addProperty("sales", (long) num(g, "sales"));
        c.addProperty("thumb_url", str(g, "thumb_url"));
        c.addProperty("image_url", str(g, "thumb_url"));
        c.addProperty("hd_thumb_url", str(g, "thumb_url"));
        c.add("money_types", Goods.moneyTypes(g));
        c.addProperty("min_normal_coin", (long) num(g, "min_coins"));
        c.addProperty("link", GOODS_LINK + str(g, "goods_id"));
        return c;
    }

    /** Whether the goods' title holds the (trimmed, non-empty) keyword. */
    private static boolean holds(JsonObject g, String q) {
        return q != null && !q.trim().isEmpty() && str(g, "goods_name").contains(q.trim());
    }

    /** The categories whose parent is parentId, in the data's order. */
    private static List<JsonObject> children(String parentId) {
        return ShopServer.where("categories", "parent_id", parentId);
    }

    /** The goods filed under exactly this category. */
    private static List<JsonObject> goodsOf(String catId) {
        return ShopServer.where("goods", "cat_id", catId);
    }

    /** The parent category id of a goods' category ("0" for a top category). */
    private static String parentOf(JsonObject g) {
        JsonObject c = ShopServer.one("categories", "cat_id", str(g, "cat_id"));
        return c == null ? "0" : str(c, "parent_id");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static long cents(double yuan) {
        return Math.round(yuan * 100);
    }
}
