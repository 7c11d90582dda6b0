/*
 * Stand-in for the IM service (part of the shop stand-in, see ShopServer): the shop API's IM
 * endpoints (v1/im/...: the user's IM account and token, the IM profiles of shops and users, a
 * shop's greetings, guide and auto reply, its online status, the official service's greetings,
 * the goods a user browsed in a shop, a user's evaluation of a conversation), the IM service's
 * own REST API (https://im.example/api/: socket_addr, c2s/cs/online, c2s/msg/open,
 * c2s/msg/recall) and the IM socket (ImSocket), which the socket_addr answer names. Messages,
 * conversations, read offsets, unread counts and evaluations are kept in memory and come from what
 * was really sent; a message to a shop is answered by that shop's side with the auto reply the
 * data holds for it, then with an evaluation card.
 * Data: shops (mall_id, im, mall_name, logo, auto_reply), users (id, nickname, avatar, im_token),
 * im_auto_replies (per mall id: greetings, offline prompt, guide, work hours), im_official
 * (the official service: greetings, question titles, shortcuts, work hours) and im_evaluate (the
 * evaluation card's title and options, with the not-solved tags).
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Im {

    /** The port of the IM socket on the stand-in's address. */
    static final int SOCKET_PORT = 8021;
    /** The official customer service's csid (the app's BrinotiaIMModel). */
    static final String OFFICIAL_CSID = "official_cs";
    /** How long an API token of the IM service holds, in seconds. */
    private static final long API_TOKEN_TTL = 24 * 3600;

    /** One conversation between a user (uid) and a service account (csid). */
    static final class Conversation {
        final String id;
        final String uid;
        final String csid;
        final List<JsonObject> msgs = new ArrayList<>();
        /** The last message id the user has read, and the last one the service side has read. */
        long userOffset;
        long peerOffset;
        /** Deleted from the user's list until the next message. */
        boolean hidden;

        Conversation(String uid, String csid) {
            this.id = csid + "_" + uid;
            this.uid = uid;
            this.csid = csid;
        }

        synchronized long lastId() {
            return msgs.isEmpty() ? 0 : msgs.get(msgs.size() - 1).get("msg_id").getAsLong();
        }

        synchronized JsonObject last() {
            return msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
        }

        /** Stores the message with the next id and the server's time, and answers the stored copy. */
        synchronized JsonObject add(JsonObject msg) {
            JsonObject m = msg.deepCopy();
            m.addProperty("msg_id", lastId() + 1);
            m.addProperty("left_msg_id", lastId());
            m.addProperty("session_id", id);
            m.addProperty("created", System.currentTimeMillis() * 1000000L);
            if (!m.has("state")) m.addProperty("state", 0);
            msgs.add(m);
            hidden = false;
            return m;
        }

        synchronized JsonObject find(long msgId) {
            for (JsonObject m : msgs) {
                if (m.get("msg_id").getAsLong() == msgId) return m;
            }
            return null;
        }
    }

    /** Conversations by session id (csid_uid). */
    static final Map<String, Conversation> conversations = new ConcurrentHashMap<>();
    /** API tokens of the IM service handed out at socket login: token -> uid. */
    static final Map<String, String> apiTokens = new ConcurrentHashMap<>();
    /** Goods a user browsed in a shop, as the app reports them: uid_mall -> last report. */
    static final Map<String, JsonObject> footprints = new ConcurrentHashMap<>();
    /** Evaluations of conversations, as users posted them. */
    static final List<JsonObject> evaluations = new CopyOnWriteArrayList<>();

    private Im() {
    }

    public static void register(ShopServer s) {
        // the shop API's IM endpoints
        s.get("v1/im/login", r -> myAccount(r.requireUser()));
        s.any("v1/im/accounts", r -> accounts(r.body.get("ids")));
        s.get("v1/im/auto_reply/{im_id}", r -> autoReply(r.param("im_id")));
        s.get("v1/im/im_status/{im_id}", r -> status(r.param("im_id")));
        s.get("v1/im/official/auto_reply", r -> officialAutoReply());
        s.post("v1/im/browse_footprints", r -> footprint(r.requireUser(), r.body));
        s.post("v1/im/evaluate", r -> evaluate(r.requireUser(), r.body));
        // the IM service's REST API
        s.get("api/socket_addr", r -> raw(socketAddr(r.host)));
        s.post("api/c2s/cs/online", r -> raw(online(r)));
        s.post("api//c2s/msg/open", r -> raw(open(r)));
        s.post("api//c2s/msg/recall", r -> raw(recall(r)));
        ImSocket.start(ShopServer.address, SOCKET_PORT);
    }

    private static ShopServer.Raw raw(JsonObject o) {
        return ShopServer.Raw.json(o);
    }

    // ---- accounts ----

    /** The IM uid of a shop user: the user's id. */
    static String uidOf(JsonObject user) {
        return user.get("id").getAsString();
    }

    static JsonObject userByUid(String uid) {
        return uid == null ? null : ShopServer.one("users", "id", uid);
    }

    /** The shop a csid names: its mall id or its IM id. */
    static JsonObject shopByCsid(String csid) {
        if (csid == null) return null;
        JsonObject shop = ShopServer.one("shops", "mall_id", csid);
        return shop != null ? shop : ShopServer.one("shops", "im", csid);
    }

    /** The user's own IM account (ImAccountEntity's data): IM id, token and push alias. */
    private static JsonObject myAccount(JsonObject user) {
        if (!user.has("im_token")) throw new ShopServer.ApiError(1, "该账号未开通客服消息");
        JsonObject out = new JsonObject();
        out.addProperty("u", uidOf(user));
        out.add("p", null);
        out.addProperty("a", uidOf(user));
        out.addProperty("im_token", user.get("im_token").getAsString());
        return out;
    }

    /** IM profiles (ImAccountsEntity's items) of the ids asked for: shops, the official service, users. */
    private static JsonObject accounts(JsonElement ids) {
        JsonArray items = new JsonArray();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                String id = e.getAsString();
                JsonObject item = new JsonObject();
                JsonObject shop = shopByCsid(id);
                JsonObject user = userByUid(id);
                if (shop != null) {
                    item.addProperty("im_id", id);
                    item.addProperty("nick", shop.get("mall_name").getAsString());
                    item.addProperty("avatar", shop.get("logo").getAsString());
                    item.addProperty("user_id", shop.get("mall_id").getAsString());
                } else if (OFFICIAL_CSID.equals(id) && ShopServer.db.has("im_official")) {
                    JsonObject official = ShopServer.obj("im_official");
                    item.addProperty("im_id", id);
                    item.addProperty("nick", official.get("nick").getAsString());
                    item.add("avatar", official.get("avatar"));
                    item.add("user_id", null);
                } else if (user != null) {
                    item.addProperty("im_id", id);
                    item.add("nick", user.get("nickname"));
                    item.add("avatar", user.get("avatar"));
                    item.addProperty("user_id", uidOf(user));
                } else {
                    continue;
                }
                items.add(item);
            }
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    // ---- auto replies and status ----

    /** The shop's entry in im_auto_replies, or null. */
    private static JsonObject repliesOf(JsonObject shop) {
        JsonObject all = ShopServer.obj("im_auto_replies");
        String mall = shop.get("mall_id").getAsString();
        return all.has(mall) ? all.getAsJsonObject(mall) : null;
    }

    /** Whether now (Beijing time) lies in the work hours ["HH:mm", "HH:mm"]; none means always. */
    private static boolean inHours(JsonObject holder) {
        if (holder == null || !holder.has("work_hours")) return true;
        JsonArray hours = holder.getAsJsonArray("work_hours");
        LocalTime now = LocalTime.now(ZoneId.of("Asia/Shanghai"));
        return !now.isBefore(LocalTime.parse(hours.get(0).getAsString()))
                && now.isBefore(LocalTime.parse(hours.get(1).getAsString()));
    }

    /** Whether the service account csid answers now. */
    static boolean isOnline(String csid) {
        if (OFFICIAL_CSID.equals(csid)) return inHours(ShopServer.db.has("im_official") ? ShopServer.obj("im_official") : null);
        JsonObject shop = shopByCsid(csid);
        return shop != null && inHours(repliesOf(shop));
    }

    /** AutoReplyResponse's data: the shop's greetings, offline prompt and guide. */
    private static JsonObject autoReply(String imId) {
        JsonObject shop = shopByCsid(imId);
        if (shop == null) throw new ShopServer.ApiError(404, "没有这个客服");
        JsonObject replies = repliesOf(shop);
        JsonObject out = new JsonObject();
        out.add("offline_prompt", replies == null ? null : replies.get("offline_prompt"));
        out.add("online_greet", replies == null ? null : replies.get("online_greet"));
        out.add("offline_greet", replies == null ? null : replies.get("offline_greet"));
        out.add("guide", replies == null ? null : replies.get("guide"));
        return out;
    }

    /** ImStatusResponse's data. */
    private static JsonObject status(String imId) {
        if (shopByCsid(imId) == null && !OFFICIAL_CSID.equals(imId)) throw new ShopServer.ApiError(404, "没有这个客服");
        JsonObject out = new JsonObject();
        out.addProperty("online", isOnline(imId));
        out.addProperty("im_id", imId);
        return out;
    }

    /** OfficialAutoReplyConfig: the official service's greetings, question titles and shortcuts. */
    private static JsonObject officialAutoReply() {
        JsonObject official = ShopServer.obj("im_official");
        JsonObject out = new JsonObject();
        for (String key : new String[]{"online_greet", "offline_greet", "titles", "shortcuts"}) {
            out.add(key, official.get(key));
        }
        return out;
    }

    private static Object footprint(JsonObject user, JsonObject body) {
        footprints.put(uidOf(user) + "_" + body.get("mall_id"), body);
        System.out.println("IM: footprint of " + uidOf(user) + ": " + body);
        return null;
    }

    /** A user's evaluation of a conversation (EvaluateSubmit): stored and printed. */
    private static Object evaluate(JsonObject user, JsonObject body) {
        String mall = str(body, "mall_id");
        if (shopByCsid(mall) == null && !OFFICIAL_CSID.equals(mall)) throw new ShopServer.ApiError(404, "没有这个客服");
        body.addProperty("uid", uidOf(user));
        evaluations.add(body);
        System.out.println("IM: evaluation by " + uidOf(user) + " of " + mall + ": "
                + (body.get("solution_state").getAsInt() == 1 ? "solved" : "not solved")
                + ", tag " + str(body, "label_description_text") + " (" + str(body, "label_description_id") + ")");
        return null;
    }

    /** The content of an evaluation card (EvaluateCardInfo): the title and options of im_evaluate, as JSON text. */
    static String evaluationCard() {
        JsonObject data = ShopServer.obj("im_evaluate");
        JsonObject options = new JsonObject();
        options.add("evaluateBeans", data.get("evaluateBeans"));
        JsonObject card = new JsonObject();
        card.add("title", data.get("title"));
        card.add("evaluate_data", options);
        return card.toString();
    }

    /**
     * The shop side's answer to a text: the guide's answer when the text asks one of its
     * questions, otherwise the shop's auto reply, or its offline prompt out of work hours.
     */
    static String replyTo(String csid, String text) {
        if (OFFICIAL_CSID.equals(csid)) {
            JsonObject official = ShopServer.obj("im_official");
            if (official.has("titles")) {
                for (JsonElement t : official.getAsJsonArray("titles")) {
                    for (JsonElement q : t.getAsJsonObject().getAsJsonArray("questions")) {
                        if (asks(text, q.getAsJsonObject().get("question_name").getAsString())) {
                            return q.getAsJsonObject().get("answer").getAsString();
                        }
                    }
                }
            }
            return isOnline(csid) ? str(official, "online_greet") : str(official, "offline_greet");
        }
        JsonObject shop = shopByCsid(csid);
        if (shop == null) return null;
        JsonObject replies = repliesOf(shop);
        if (replies != null && replies.has("guide")) {
            for (JsonElement q : replies.getAsJsonObject("guide").getAsJsonArray("items")) {
                if (asks(text, q.getAsJsonObject().get("question").getAsString())) {
                    return q.getAsJsonObject().get("answer").getAsString();
                }
            }
        }
        if (!isOnline(csid) && replies != null && replies.has("offline_prompt")) {
            return replies.get("offline_prompt").getAsString();
        }
        return str(shop, "auto_reply");
    }

    private static boolean asks(String text, String question) {
        return text != null && !text.isEmpty() && (text.contains(question) || question.contains(text));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    // ---- the IM service's REST API ----

    /** The socket address, on the host the app asked (the one certificate and hosts file name it). */
    private static JsonObject socketAddr(String host) {
        String name = host == null || host.equals("null") ? "im.example" : host.replaceAll(":\\d+$", "");
        JsonObject result = new JsonObject();
        result.addProperty("addr", name + ":" + SOCKET_PORT);
        JsonObject out = answer(0, "");
        out.add("result", result);
        return out;
    }

    /** An answer of the IM service: {err, msg, ...}. */
    static JsonObject answer(int err, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("err", err);
        o.addProperty("msg", msg);
        return o;
    }

    /** The uid an API token (header Authorization) was handed to, or null when it is not ours or has run out. */
    private static String apiUser(ShopServer.Req r) {
        String token = r.headers.getFirst("Authorization");
        String uid = token == null ? null : apiTokens.get(token);
        if (uid == null) return null;
        try {
            String payload = new String(Base64.getDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
            long expireAt = com.google.gson.JsonParser.parseString(payload).getAsJsonObject().get("expire_at").getAsLong();
            return System.currentTimeMillis() / 1000 < expireAt ? uid : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** A new API token: three dot-separated parts, the middle one Base64 JSON with expire_at (seconds). */
    static String newApiToken(String uid) {
        JsonObject payload = new JsonObject();
        payload.addProperty("uid", uid);
        payload.addProperty("expire_at", System.currentTimeMillis() / 1000 + API_TOKEN_TTL);
        Base64.Encoder b64 = Base64.getEncoder();
        String token = b64.encodeToString("{\"typ\":\"im\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + ShopServer.newToken();
        apiTokens.put(token, uid);
        return token;
    }

    /** CSOnlineResponse. */
    private static JsonObject online(ShopServer.Req r) {
        if (apiUser(r) == null) return answer(401, "token invalid");
        String csid = r.param("csid");
        if (shopByCsid(csid) == null && !OFFICIAL_CSID.equals(csid)) return answer(404, "no such service account");
        JsonObject out = answer(0, "");
        out.addProperty("online", isOnline(csid));
        return out;
    }

    /** Marks a message of a conversation with the given state: 2 opened, 8 recalled. */
    private static JsonObject setState(ShopServer.Req r, int state, boolean mineOnly) {
        String uid = apiUser(r);
        if (uid == null) return answer(401, "token invalid");
        long msgId = r.body.has("timestamp") ? r.body.get("timestamp").getAsLong() : 0;
        for (Conversation c : conversations.values()) {
            if (!c.uid.equals(uid)) continue;
            JsonObject m = c.find(msgId);
            if (m != null && (!mineOnly || uid.equals(str(m, "from_uid")))) {
                m.addProperty("state", state);
                return answer(0, "");
            }
        }
        return answer(404, "no such message");
    }

    private static JsonObject open(ShopServer.Req r) {
        return setState(r, 2, false);
    }

    private static JsonObject recall(ShopServer.Req r) {
        return setState(r, 8, true);
    }

    static Conversation conversation(String uid, String csid) {
        return conversations.computeIfAbsent(csid + "_" + uid, k -> new Conversation(uid, csid));
    }
}
