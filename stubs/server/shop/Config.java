/*
 * Stand-in for the shop's start-up and configuration endpoints (part of the shop stand-in, see
 * ShopServer): the common config, feature flags, skin, search-bar and home-bar buttons, the web
 * tab of the bottom navigation, style sets and tag styles, experiments, report rules, switches,
 * the update check and the package of the version it offers, the offline H5 package, the splash
 * ads and their materials, slot resources,
 * page floats, smart-push strategies, the "call you back" push, the first-open activation, the
 * stay dialog, the daily mission bubbles and pop-up, and the device and privilege reports (kept
 * in memory). Answers are computed from data.json and from the request. The data holds app_config,
 * search_bar_buttons, splash_ads, floats, stay_offer, daily_missions, skins (one festival skin whose
 * period holds now: tab bar icons and colours, home background), smart_push (the goods page's
 * view_back strategy and its notice, which the app asks for as the page first shows, beside a stay
 * strategy, as the app runs a listed page's view_back only when it has a stay one), backstage_push
 * (one a day, some seconds after the app goes to the background) and switches (negative_config:
 * the "not interested" options of a feed card), and reads latest_version, coupons, users; the
 * other keys read here (features, nav_bar_icon, bottom_nav_web_tab, style_sets, mark_styles,
 * experiments, report_rules, h5_package, ad_slots, campaign_links) are absent, which means none:
 * the app keeps its own defaults.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Config {

    /** The slot the splash screen asks for, and the material slot its downloaded images live in. */
    private static final String MATERIAL_SLOT = "client_popup.source.";
    private static final String FILES = "https://files.shop.example/";

    /** Device ids handed out: the install's open id -> its device id. */
    private static final Map<String, String> devices = new ConcurrentHashMap<>();
    /** The day each device (and user on it) last got the daily mission pop-up. */
    private static final Map<String, String> missionPopups = new ConcurrentHashMap<>();
    /** Device and privilege reports, by path: the last body each device sent. */
    static final Map<String, Map<String, JsonObject>> reports = new ConcurrentHashMap<>();

    private Config() {
    }

    public static void register(ShopServer s) {
        s.get("v1/config/common", r -> common());
        s.get("v1/config/features", r -> features(r.param("features"), r.user()));
        s.get("v1/config/skin", r -> skin());
        s.get("v1/config/search_bar", r -> searchBar());
        s.get("v1/config/home_bar", r -> homeBar());
        s.get("v2/home/bottom_navs", r -> bottomNavs());
        s.get("v1/style/react", r -> styleSet("react", r.param("code")));
        s.get("v1/style/brick", r -> styleSet("brick", r.param("code")));
        s.get("v1/config/uni_mark_style", r -> markStyles(r.param("code")));
        s.get("v1/exps/list", r -> expIds());
        s.get("v1/exps/app_scope", r -> appScope());
        s.get("v1/app/configs/ignore_file", r -> reportRulesInfo());
        s.get("config/report_rules/{version}", r -> reportRulesFile(r.param("version")));
        s.post("v1/app/switch/status", r -> switches());
        s.post("v1/upgrade/android", r -> upgrade(r.headers.getFirst("X-Ver")));
        s.get("app/{file}", r -> appPackage(r.param("file")));
        s.get("v1/config/resource", r -> h5Package(r.param("current_resource_version")));
        s.get("v1/config/backstage_push", r -> backstagePush(r.intParam("today_count", 0)));
        s.get("v1/ads_platform/ads/list", r -> splashAds(r.param("slot_id")));
        s.any("v1/ads_platform/material/list", r -> materials(r.param("slot_ids")));
        s.get("v1/ads_platform/resources", r -> slotResources(r.param("key")));
        s.get("v1/ads_platform/float", r -> pageFloat(r.param("page"), r.param("arg0")));
        s.get("v1/billboard/float", r -> pageFloat(r.param("page"), r.param("arg0")));
        s.any("v1/ads_platform/intelligence_reach_action", r -> smartPushConfig(r.param("scene")));
        s.any("v1/ads_platform/intelligence_reach_strategy", r -> smartPushStrategy(r.param("scene"), r.param("action")));
        s.post("v1/device/id", r -> deviceId(r.param("device_id")));
        s.post("v1/device/id/correct", r -> deviceId(r.param("device_id")));
        for (String path : new String[]{"v1/device/imei", "v1/device/source", "v1/device/users",
                "v1/device/id_supplier", "v1/users/privileges"}) {
            s.post(path, r -> report(r));
        }
        s.post("v1/billboard/activate", r -> activate(r.param("source_chl"), r.param("channel")));
        s.get("v2/home/stay/info", r -> stayInfo());
        s.get("v2/home/stay/resource", r -> stayResource());
        s.get("v1/missions/users", r -> missions(r.user(), "1".equals(r.param("after_login")), r.headers.getFirst("X-Device")));
    }

    // ---- config ----

    /** The common config (CommonEntity): the data's app_config with the server's clock. */
    private static JsonObject common() {
        JsonObject out = ShopServer.obj("app_config").deepCopy();
        out.addProperty("svr_time", now());
        return out;
    }

    /**
     * Feature flags: each feature the install names (its sub-channel) is on unless the data's
     * features say otherwise; the data's own flags go to every install, and "prime" follows the
     * signed-in user's membership.
     */
    private static JsonObject features(String named, JsonObject user) {
        JsonObject out = new JsonObject();
        if (named != null) {
            for (String name : named.split(",")) {
                if (!name.trim().isEmpty()) out.addProperty(name.trim(), 1);
            }
        }
        for (Map.Entry<String, JsonElement> e : ShopServer.obj("features").entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        if (user != null && user.has("prime")) {
            out.addProperty("prime", user.get("prime").getAsBoolean() ? 1 : 0);
        }
        return out;
    }

    /** The skin whose period holds now, or none. */
    private static JsonObject skin() {
        long now = now();
        for (JsonElement e : ShopServer.arr("skins")) {
            JsonObject skin = e.getAsJsonObject();
            if (skin.get("start_time").getAsLong() <= now && now <= skin.get("end_time").getAsLong()) return skin;
        }
        return null;
    }

    /** The buttons beside the home search bar. */
    private static JsonObject searchBar() {
        JsonObject out = new JsonObject();
        out.add("items", ShopServer.arr("search_bar_buttons"));
        return out;
    }

    /** The home top bar: the first search-bar button and the channel bar's picture. */
    private static JsonObject homeBar() {
        JsonArray buttons = ShopServer.arr("search_bar_buttons");
        JsonObject out = new JsonObject();
        out.add("search_bar", buttons.size() == 0 ? null : buttons.get(0));
        out.add("nav_bar", ShopServer.db.get("nav_bar_icon"));
        return out;
    }

    /** The web tab of the bottom navigation, when the data sets one; else the app keeps its own. */
    private static JsonObject bottomNavs() {
        JsonObject out = new JsonObject();
        out.add("webview", ShopServer.db.get("bottom_nav_web_tab"));
        return out;
    }

    /**
     * A style set (template dir -> CSS) with its code, a digest of its content: a client that
     * sends the current code gets the code alone, as nothing changed.
     */
    private static JsonObject styleSet(String name, String heldCode) {
        JsonObject styles = ShopServer.obj("style_sets").has(name)
                ? ShopServer.obj("style_sets").getAsJsonObject(name) : new JsonObject();
        String code = digest(styles.toString());
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.add("style_map", code.equals(heldCode) ? new JsonObject() : styles);
        return out;
    }

    /** The tag (mark) styles by id, with their code; unchanged when the client holds that code. */
    private static JsonObject markStyles(String heldCode) {
        JsonObject styles = ShopServer.obj("mark_styles");
        String code = digest(styles.toString());
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.add("uni_mark_style", code.equals(heldCode) ? new JsonObject() : styles);
        return out;
    }

    /** The ids of the running experiments, joined for report tagging, and how long they hold. */
    private static JsonObject expIds() {
        JsonObject experiments = ShopServer.obj("experiments");
        List<String> ids = new ArrayList<>();
        for (JsonElement e : items(experiments)) ids.add(e.getAsJsonObject().get("exp_id").getAsString());
        JsonObject out = new JsonObject();
        out.addProperty("expIds", String.join(",", ids));
        out.addProperty("ttlSeconds", experiments.has("ttl_seconds") ? experiments.get("ttl_seconds").getAsLong() : 0);
        return out;
    }

    /** The experiments the app takes part in, each with the parameter of its group. */
    private static JsonObject appScope() {
        JsonArray items = new JsonArray();
        for (JsonElement e : items(ShopServer.obj("experiments"))) {
            JsonObject exp = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("exp_name", exp.get("exp_name"));
            item.add("ab_param", exp.get("ab_param"));
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    /** The report rule file's version and where to download it. */
    private static JsonObject reportRulesInfo() {
        JsonObject rules = ShopServer.obj("report_rules");
        int version = rules.has("version") ? rules.get("version").getAsInt() : 0;
        JsonObject out = new JsonObject();
        out.addProperty("version", version);
        out.addProperty("url", FILES + "config/report_rules/" + version);
        return out;
    }

    /** The report rule file itself (not an envelope): the rules of the version asked for. */
    private static Object reportRulesFile(String version) {
        JsonObject rules = ShopServer.obj("report_rules");
        if (!String.valueOf(rules.has("version") ? rules.get("version").getAsInt() : 0).equals(version)) {
            throw new ShopServer.ApiError(404, "no such rule file");
        }
        JsonObject out = new JsonObject();
        out.add("items", items(rules));
        return ShopServer.Raw.json(out);
    }

    /** The switch rules (key -> {is_on, extra}); a switch not listed keeps the app's default. */
    private static JsonObject switches() {
        JsonObject out = new JsonObject();
        out.add("rules", ShopServer.obj("switches"));
        return out;
    }

    /**
     * The update check: the app's version (its X-Ver header, the versionName) against the data's
     * latest_version. Only a newer one is offered, with its note and force level (default 1, an
     * ordinary update).
     */
    private static JsonObject upgrade(String appVersion) {
        JsonObject latest = ShopServer.obj("latest_version");
        String version = latest.has("version") ? latest.get("version").getAsString() : "";
        JsonObject out = new JsonObject();
        boolean newer = compareVersions(version, appVersion == null ? "" : appVersion) > 0;
        out.addProperty("is_latest", !newer);
        if (newer) {
            JsonObject entity = new JsonObject();
            entity.addProperty("version", version);
            entity.add("desc", latest.get("note"));
            entity.addProperty("download_url", FILES + "app/mall-" + version + ".apk");
            entity.addProperty("force", latest.has("force") ? latest.get("force").getAsInt() : 1);
            out.add("latest", entity);
        } else {
            out.add("latest", null);
        }
        return out;
    }

    /**
     * The package of latest_version at the download_url the update check hands out, on the files
     * host: a small plain placeholder file (no APK), with its length. Other names are not there.
     */
    private static ShopServer.Raw appPackage(String file) {
        JsonObject latest = ShopServer.obj("latest_version");
        String version = latest.has("version") ? latest.get("version").getAsString() : "";
        if (!file.equals("mall-" + version + ".apk")) {
            return new ShopServer.Raw(404, "application/json",
                    ShopServer.GSON.toJson(ShopServer.envelope(404, "no such path", null)).getBytes(StandardCharsets.UTF_8));
        }
        return new ShopServer.Raw(200, "application/vnd.android.package-archive",
                ("Placeholder for the shop app's package, version " + version + ".\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The offline H5 package: with none in the data the pages load from the server (force_remote);
     * with one, an upgrade is offered to a client that holds another version.
     */
    private static JsonObject h5Package(String held) {
        JsonObject pkg = ShopServer.obj("h5_package");
        JsonObject out = new JsonObject();
        if (!pkg.has("version")) {
            out.addProperty("upgrade", false);
            out.addProperty("force_remote", true);
            return out;
        }
        String version = pkg.get("version").getAsString();
        out.addProperty("upgrade", !version.equals(held));
        out.addProperty("force_remote", false);
        out.addProperty("resource_version", version);
        out.add("resource_download_url", pkg.get("url"));
        out.add("resource_md5", pkg.get("md5"));
        return out;
    }

    /** The "call you back" push: offered while today's count is below the data's daily limit. */
    private static JsonObject backstagePush(int todayCount) {
        JsonObject push = ShopServer.obj("backstage_push");
        int limit = push.has("per_day") ? push.get("per_day").getAsInt() : 0;
        JsonObject out = new JsonObject();
        out.addProperty("has", todayCount < limit);
        if (todayCount < limit) {
            for (String key : new String[]{"id", "after", "title", "content", "link"}) out.add(key, push.get(key));
        }
        return out;
    }

    // ---- ads ----

    /** The splash ads of a slot that run now. */
    private static JsonObject splashAds(String slot) {
        JsonArray list = new JsonArray();
        for (JsonObject ad : runningAds(slot)) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "type", "res_link", "count_down_time", "target_url", "tdata"}) {
                item.add(key, ad.get(key));
            }
            JsonObject reportMaps = new JsonObject();
            reportMaps.add("ad_id", ad.get("id"));
            item.add("report_maps", reportMaps);
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("ads_list", list);
        return out;
    }

    /** The materials to download for material slots ("client_popup.source.<slot>"): the ads' images. */
    private static JsonObject materials(String slotIds) {
        JsonObject slots = new JsonObject();
        if (slotIds != null) {
            for (String slotId : slotIds.split(",")) {
                if (!slotId.startsWith(MATERIAL_SLOT)) continue;
                JsonArray resources = new JsonArray();
                for (JsonObject ad : runningAds(slotId.substring(MATERIAL_SLOT.length()))) {
                    JsonObject res = new JsonObject();
                    res.add("url", ad.get("res_link"));
                    res.add("type", ad.get("type"));
                    resources.add(res);
                }
                slots.add(slotId, resources);
            }
        }
        JsonObject out = new JsonObject();
        out.add("slots", slots);
        return out;
    }

    private static List<JsonObject> runningAds(String slot) {
        List<JsonObject> out = new ArrayList<>();
        long now = now();
        for (JsonObject ad : ShopServer.where("splash_ads", "slot_id", String.valueOf(slot))) {
            if (ad.get("start_time").getAsLong() <= now && now <= ad.get("end_time").getAsLong()) out.add(ad);
        }
        return out;
    }

    /** The resources of a slot, by the slot key the app sends. */
    private static JsonObject slotResources(String key) {
        JsonObject slots = ShopServer.obj("ad_slots");
        JsonObject out = new JsonObject();
        out.add("resources_info", key != null && slots.has(key) ? slots.get(key) : new JsonArray());
        return out;
    }

    /** The float of a page (and position, when the float names one) whose deadline has not passed. */
    private static JsonObject pageFloat(String page, String arg0) {
        long now = now();
        for (JsonObject f : ShopServer.where("floats", "page", String.valueOf(page))) {
            if (f.has("arg0") && !f.get("arg0").getAsString().equals(arg0 == null ? "" : arg0)) continue;
            if (f.get("deadline").getAsLong() != 0 && f.get("deadline").getAsLong() <= now) continue;
            JsonObject out = f.deepCopy();
            out.remove("page");
            out.remove("arg0");
            out.addProperty("on", true);
            return out;
        }
        return null;
    }

    /** The smart-push scenes and strategies (all, or one scene's). */
    private static JsonObject smartPushConfig(String scene) {
        JsonArray items = new JsonArray();
        List<String> scenes = new ArrayList<>();
        for (JsonElement e : items(ShopServer.obj("smart_push"))) {
            JsonObject item = e.getAsJsonObject();
            String itemScene = item.get("scene").getAsString();
            if (scene != null && !"all".equals(scene) && !scene.equals(itemScene)) continue;
            items.add(item);
            if (!scenes.contains(itemScene)) scenes.add(itemScene);
        }
        JsonObject out = new JsonObject();
        out.addProperty("scenes", String.join(",", scenes));
        out.add("items", items);
        out.add("link_strategy", ShopServer.obj("smart_push").get("link_strategy"));
        return out;
    }

    /** A fired strategy: the push of the matching scene and action, or none to show. */
    private static JsonObject smartPushStrategy(String scene, String action) {
        JsonObject out = new JsonObject();
        for (JsonElement e : items(ShopServer.obj("smart_push"))) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("scene").getAsString().equals(scene) && item.has("push_info")
                    && (!item.has("action") || item.get("action").getAsString().equals(action))) {
                out.addProperty("need_push_show", true);
                out.addProperty("is_report", true);
                out.add("tdata", item.get("tdata"));
                out.addProperty("time_out", now() + (item.has("quiet_s") ? item.get("quiet_s").getAsLong() : 0));
                out.add("push_info", item.get("push_info"));
                return out;
            }
        }
        out.addProperty("need_push_show", false);
        return out;
    }

    // ---- device ----

    /** The device id of an install (by its open id): the same one every time it asks. */
    private static JsonObject deviceId(String openId) {
        if (openId == null || openId.isEmpty()) throw new ShopServer.ApiError(400, "device_id 不能为空");
        JsonObject out = new JsonObject();
        out.addProperty("x_device", devices.computeIfAbsent(openId, k -> "x" + digest(k).substring(0, 16)));
        out.addProperty("is_temp", 0);
        return out;
    }

    /** A device or privilege report: kept, by path and device, as the last body sent. */
    private static Object report(ShopServer.Req r) {
        String device = r.headers.getFirst("X-Device");
        reports.computeIfAbsent(r.path, k -> new ConcurrentHashMap<>())
                .put(device == null ? "" : device, r.body);
        return null;
    }

    /** A first open: the campaign page of the install's source channel, if the data has one. */
    private static JsonObject activate(String sourceChannel, String channel) {
        for (JsonElement e : ShopServer.arr("campaign_links")) {
            JsonObject campaign = e.getAsJsonObject();
            String c = campaign.get("channel").getAsString();
            if (c.equals(sourceChannel) || c.equals(channel)) {
                JsonObject out = new JsonObject();
                out.add("link", campaign.get("link"));
                out.addProperty("report", true);
                JsonObject extra = new JsonObject();
                extra.addProperty("channel", c);
                out.add("extra", extra);
                out.add("features", campaign.get("features"));
                return out;
            }
        }
        return null;
    }

    // ---- main screen ----

    /**
     * The stay dialog: the data's offer laid out by the stand-in's template (sent base64-encoded
     * as the app reads it), with how many coupons run now.
     */
    private static JsonObject stayInfo() {
        JsonObject offer = ShopServer.obj("stay_offer");
        if (!offer.has("title")) return null;
        JsonObject data = offer.deepCopy();
        data.addProperty("subtitle", String.format(offer.get("subtitle").getAsString(), runningCoupons()));
        JsonObject out = new JsonObject();
        out.addProperty("tpl", Base64.getEncoder().encodeToString(STAY_TEMPLATE.getBytes(StandardCharsets.UTF_8)));
        out.add("data", data);
        out.addProperty("tdata", "stay_offer");
        out.add("link", offer.get("link"));
        return out;
    }

    /** The stay dialog's images, for the app to load before it may show. */
    private static JsonObject stayResource() {
        JsonObject offer = ShopServer.obj("stay_offer");
        JsonArray items = new JsonArray();
        if (offer.has("image")) items.add(offer.get("image"));
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    /**
     * The mission bubbles: the coin-centre tab shows the first daily mission (for a user who just
     * signed in, the one marked for after sign-in when there is one), which also pops up once a
     * day on each device (and again for a user who signs in on it); the mine tab tells a
     * signed-in user of taken coupons that end within three days.
     */
    private static JsonObject missions(JsonObject user, boolean afterLogin, String device) {
        JsonObject mission = null;
        for (JsonElement e : ShopServer.arr("daily_missions")) {
            JsonObject m = e.getAsJsonObject();
            if (mission == null || (afterLogin && m.has("after_login") && m.get("after_login").getAsBoolean())) mission = m;
        }
        JsonObject out = new JsonObject();
        if (mission != null) {
            JsonObject notify = new JsonObject();
            notify.add("id", mission.get("id"));
            notify.addProperty("bubble", mission.get("title").getAsString() + "+" + mission.get("coins").getAsInt() + "推币");
            notify.add("link", mission.get("link"));
            notify.addProperty("on", 1);
            notify.addProperty("last_s", 5);
            notify.addProperty("type", 1);
            out.add("mission_notify", notify);
            String key = (device == null ? "" : device) + "|" + (user == null ? "" : user.get("id").getAsString());
            String today = java.time.LocalDate.now(java.time.ZoneOffset.ofHours(8)).toString();
            if (!today.equals(missionPopups.put(key, today))) {
                JsonObject popup = new JsonObject();
                popup.add("mission_id", mission.get("id"));
                popup.add("title", mission.get("title"));
                popup.add("coins", mission.get("coins"));
                out.add("popup", popup);
            }
        }
        int expiring = 0;
        if (user != null && user.has("taken_coupons")) {
            long now = now();
            for (JsonElement id : user.getAsJsonArray("taken_coupons")) {
                JsonObject c = ShopServer.one("coupons", "id", id.getAsString());
                if (c != null && c.get("end_time").getAsLong() >= now && c.get("end_time").getAsLong() - now <= 3 * 86400) expiring++;
            }
        }
        if (expiring > 0) {
            JsonObject notify = new JsonObject();
            notify.addProperty("id", "coupon_expire");
            notify.addProperty("bubble", expiring + "张优惠券即将过期");
            notify.addProperty("link", "https://app.shop.example/mycoupon.html");
            notify.addProperty("on", 1);
            notify.addProperty("type", 0);
            out.add("my_notify", notify);
        }
        return out;
    }

    private static int runningCoupons() {
        long now = now();
        int n = 0;
        for (JsonElement e : ShopServer.arr("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("start_time").getAsLong() <= now && now <= c.get("end_time").getAsLong()) n++;
        }
        return n;
    }

    /** The stay dialog's layout: picture, title, line of text and a button, all opening the link. */
    private static final String STAY_TEMPLATE = "{\"minVersion\":1,\"content\":{\"type\":\"group\",\"w\":\"280pt\","
            + "\"h\":\"330pt\",\"bgColor\":\"#FFFFFF\",\"cornerRadius\":{\"leftT\":\"12pt\",\"leftB\":\"12pt\","
            + "\"rightT\":\"12pt\",\"rightB\":\"12pt\"},\"items\":["
            + "{\"type\":\"img\",\"x\":\"0\",\"y\":\"0\",\"w\":\"280pt\",\"h\":\"180pt\",\"url\":\"${image}\",\"click\":\"${link}\"},"
            + "{\"type\":\"txt\",\"x\":\"16pt\",\"y\":\"196pt\",\"w\":\"248pt\",\"text\":\"${title}\",\"textColor\":\"#333333\","
            + "\"fontSize\":\"18pt\",\"fontWeight\":\"bold\",\"alignmentH\":\"1\"},"
            + "{\"type\":\"txt\",\"x\":\"16pt\",\"y\":\"230pt\",\"w\":\"248pt\",\"text\":\"${subtitle}\",\"textColor\":\"#999999\","
            + "\"fontSize\":\"14pt\",\"alignmentH\":\"1\"},"
            + "{\"type\":\"txt\",\"x\":\"40pt\",\"y\":\"270pt\",\"w\":\"200pt\",\"h\":\"40pt\",\"text\":\"${button}\","
            + "\"textColor\":\"#FFFFFF\",\"bgColor\":\"#FF2143\",\"fontSize\":\"16pt\",\"alignmentH\":\"1\",\"alignmentV\":\"1\","
            + "\"click\":\"${link}\"}]}}";

    // ---- helpers ----

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JsonArray items(JsonObject o) {
        return o.has("items") ? o.getAsJsonArray("items") : new JsonArray();
    }

    /** Versions compared part by part as numbers ("1.0" equals "1.0.0"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
