/*
 * Stand-in for the shop's servers, Account group: sign-in by phone (SMS code, image captcha, log
 * in, refresh token), the signed-in user (users/me, bind status), binding and changing the bound
 * mobile, the profile fields (nickname, gender, signature, birthday, region, avatar with its upload
 * token and the upload on the files host) and feedback (upload forms, suggestion and, for the
 * feedback card of the official chat, the user's own suggestion by id), and the shake dialog's bug
 * report: upload permits and uploads on the feedback host (api.feedback.example), the report
 * itself on the API host, printed on the console. Logging out
 * is the app's own (it calls no server path). Binding WeChat is refused: it needs WeChat's
 * authorisation, a sign-in service not had here.
 *
 * The SMS a user would receive is printed on this program's console (System.out, the stand-in's
 * log): "SMS to <mobile>: 验证码 <code>". The image captcha is drawn from its answer. Codes, captchas,
 * refresh tokens and uploads live in memory; users are the data file's "users" records (a phone
 * number that signs in for the first time gets a new record), region names come from its
 * "regions" (the ids of the app's region picker), and feedback is added to "suggestions". Errors
 * use the codes the app's code handles: 400005 (image captcha needed), 400000 (parameter error),
 * 401000 (token expired / sign in first: ShopServer.NOT_SIGNED_IN is set to it), 403001 (refresh
 * token no longer valid).
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class Account {

    /** The app's code for "parameter error". */
    static final int PARAM_ERROR = 400000;
    /** The app's code for "an image captcha is needed first". */
    static final int NEED_CAPTCHA = 400005;
    /** The app's code for "token expired": it refreshes the token. */
    static final int TOKEN_EXPIRED = 401000;
    /** The app's code for "the refresh token is no longer valid": it signs out. */
    static final int REFRESH_INVALID = 403001;

    /** The app's countdown before a new SMS code may be asked for. */
    static final long RESEND_MILLIS = 60_000L;
    /** How long an SMS code stays good. */
    static final long CODE_MILLIS = 5 * 60_000L;
    /** Token lifetime handed to the app (seconds). */
    static final long EXPIRES_IN = 7200;

    private static final Random RANDOM = new Random();

    /** An SMS code sent to a mobile, for one purpose ("login", "auth" or "bind"). */
    private static final class SentCode {
        final String code;
        final long sentAt;

        SentCode(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    /** purpose + ":" + mobile -> the last code sent. */
    private static final Map<String, SentCode> codes = new ConcurrentHashMap<>();
    /** captcha token -> its answer. */
    private static final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** refresh token -> user id. */
    private static final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** user id -> when the user proved owning the bound mobile (before changing it). */
    private static final Map<String, Long> verifiedOld = new ConcurrentHashMap<>();
    /** upload token -> "kind:user id", handed out with an upload form. */
    private static final Map<String, String> uploadTokens = new ConcurrentHashMap<>();
    /** file key -> uploaded bytes and their type, served from files/{key}. */
    private static final Map<String, ShopServer.Raw> uploads = new ConcurrentHashMap<>();

    /** How long a verified old mobile allows binding a new one. */
    static final long VERIFIED_MILLIS = 10 * 60_000L;
    static final String FILES = "https://files.shop.example/";
    /** The bug report's upload host: the app posts each picture to its permit host's root. */
    static final String FEEDBACK_HOST = "api.feedback.example";

    private Account() {
    }

    public static void register(ShopServer s) {
        ShopServer.NOT_SIGNED_IN = TOKEN_EXPIRED;
        s.get("v1/captcha_picture", r -> captcha());
        s.post("v1/users/mobile/get_code", r -> sendCode(r, "login"));
        s.post("v1/users/login", Account::login);
        s.post("v1/users/refresh_token", Account::refresh);
        s.get("v1/users/me", r -> me(r.requireUser()));
        s.get("v1/users/profile", r -> me(r.requireUser()));
        s.get("v1/users/bind/status", r -> bindStatus(r.requireUser()));
        // Binding WeChat needs an authorisation code from WeChat, a sign-in service not had here.
        s.post("v1/users/bind", r -> {
            r.requireUser();
            throw new ShopServer.ApiError(PARAM_ERROR, "微信授权不可用，绑定失败");
        });
        s.post("v1/users/mobile/auth/get_code", Account::sendAuthCode);
        s.post("v1/users/mobile/auth/verify", Account::verifyOldMobile);
        s.post("v1/users/mobile", Account::bindMobile);
        s.post("v1/users/profile/nickname", r -> setNickname(r.requireUser(), r.param("nickname")));
        s.post("v1/users/profile/gender", r -> setGender(r.requireUser(), r.intParam("gender", -1)));
        s.post("v1/users/profile/signature", r -> setField(r.requireUser(), "signature", r.param("signature", "")));
        s.post("v1/users/profile/birthday", r -> setBirthday(r.requireUser(), r.param("birthday")));
        s.post("v1/users/profile/location", Account::setLocation);
        s.post("v1/users/profile/avatar", r -> setField(r.requireUser(), "avatar", r.param("avatar")));
        s.get("upload_token/avatar", r -> uploadForm(r.requireUser(), "avatar"));
        s.get("upload_token/suggestion_image", r -> uploadForms(r, "suggestion"));
        s.get("upload_token/feedback_image", r -> uploadForms(r, "feedback"));
        s.post("upload/{kind}", Account::upload);
        s.post("", Account::upload);
        s.get("files/{key}", Account::file);
        s.post("v1/users/suggestion", Account::suggestion);
        s.get("v1/suggestions/{id}", Account::suggestionDetail);
        s.post("api/feedback/debug", Account::bugReport);
    }

    // ---- SMS code and image captcha ----

    static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * Sends a code to body.mobile. Inside the countdown of the last code sent there, only a solved
     * image captcha (body.token with body.captcha_code) lets a new code go out; otherwise 400005.
     */
    static Object sendCode(ShopServer.Req r, String purpose) {
        String mobile = r.param("mobile");
        if (!validMobile(mobile)) throw new ShopServer.ApiError(PARAM_ERROR, "请输入正确的手机号");
        String key = purpose + ":" + mobile;
        SentCode last = codes.get(key);
        long now = System.currentTimeMillis();
        if (last != null && now - last.sentAt < RESEND_MILLIS) {
            String token = r.param("token");
            String answer = token == null ? null : captchas.remove(token);
            if (answer == null) throw new ShopServer.ApiError(NEED_CAPTCHA, "请输入图形验证码");
            if (!answer.equalsIgnoreCase(r.param("captcha_code", "").trim())) {
                throw new ShopServer.ApiError(NEED_CAPTCHA, "图形验证码错误，请重新输入");
            }
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(key, new SentCode(code, now));
        System.out.println("SMS to " + mobile + ": 验证码 " + code + "，" + (CODE_MILLIS / 60_000) + "分钟内有效");
        return null;
    }

    /** Takes the code the user typed for mobile; a wrong or stale code is a 400000 answer. */
    static void checkCode(String purpose, String mobile, String typed) {
        SentCode sent = codes.get(purpose + ":" + mobile);
        if (sent == null || System.currentTimeMillis() - sent.sentAt > CODE_MILLIS) {
            throw new ShopServer.ApiError(PARAM_ERROR, "验证码已失效，请重新获取");
        }
        if (typed == null || !sent.code.equals(typed.trim())) {
            throw new ShopServer.ApiError(PARAM_ERROR, "验证码错误");
        }
        codes.remove(purpose + ":" + mobile);
    }

    /** A new image captcha: four characters drawn on a PNG, sent as base64 with its token. */
    static Object captcha() throws Exception {
        String letters = "23456789ABCDEFGHJKMNPQRSTUVWXYZ";
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < 4; i++) answer.append(letters.charAt(RANDOM.nextInt(letters.length())));
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 120, 44);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        for (int i = 0; i < 4; i++) {
            g.setColor(Color.getHSBColor(RANDOM.nextFloat(), 0.7f, 0.6f));
            g.drawString(String.valueOf(answer.charAt(i)), 10 + i * 26, 32 + RANDOM.nextInt(6) - 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        String token = ShopServer.newToken();
        captchas.put(token, answer.toString());
        System.out.println("captcha " + token + " drawn (" + answer + ")");
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("image", Base64.getEncoder().encodeToString(out.toByteArray()));
        o.addProperty("content_type", "image/png");
        return o;
    }

    // ---- sign-in ----

    /** The user with this mobile, or a new record for it. */
    static JsonObject userByMobile(String mobile, boolean[] created) {
        JsonObject u = ShopServer.one("users", "phone", mobile);
        if (u != null) return u;
        u = new JsonObject();
        String id = ShopServer.newId();
        u.addProperty("id", id);
        u.addProperty("phone", mobile);
        u.addProperty("nickname", "用户" + mobile.substring(7));
        u.addProperty("avatar", FILES + "img/avatar-" + id + ".png");
        u.addProperty("im_token", "im-" + id);
        u.addProperty("gender", 0);
        u.addProperty("signature", "");
        u.addProperty("birthday", "");
        u.addProperty("region", "");
        u.addProperty("coins", 0);
        ShopServer.arr("users").add(u);
        created[0] = true;
        return u;
    }

    /** Body: code, mobile, type (1 = phone), platform, ref. */
    static Object login(ShopServer.Req r) {
        if (r.intParam("type", 0) != 1) {
            // WeChat and carrier sign-in are sign-in services that can't be had here.
            throw new ShopServer.ApiError(PARAM_ERROR, "该登录方式不可用");
        }
        String mobile = r.param("mobile");
        if (!validMobile(mobile)) throw new ShopServer.ApiError(PARAM_ERROR, "请输入正确的手机号");
        checkCode("login", mobile, r.param("code"));
        boolean[] created = {false};
        JsonObject u = userByMobile(mobile, created);
        System.out.println("signed in: user " + u.get("id").getAsString() + " (" + mobile + ")" + (created[0] ? ", new" : ""));
        return session(u, created[0]);
    }

    /** New access and refresh tokens for the user, in the shape of LoginAndRefreshTokenEntity. */
    static JsonObject session(JsonObject u, boolean isNew) {
        String id = u.get("id").getAsString();
        String token = ShopServer.newToken();
        String refresh = ShopServer.newToken();
        ShopServer.sessions.put(token, id);
        refreshTokens.put(refresh, id);
        JsonObject o = new JsonObject();
        o.addProperty("uid_h", id);
        o.addProperty("token", token);
        o.addProperty("refresh_token", refresh);
        o.addProperty("expires_in", EXPIRES_IN);
        o.addProperty("reward_coins", 0);
        o.addProperty("need_bind_account", 0);
        o.addProperty("n", isNew);
        return o;
    }

    /** Body: refresh_token. The old refresh token and the tokens it was issued with end. */
    static Object refresh(ShopServer.Req r) {
        String id = refreshTokens.remove(r.param("refresh_token", ""));
        JsonObject u = id == null ? null : ShopServer.one("users", "id", id);
        if (u == null) throw new ShopServer.ApiError(REFRESH_INVALID, "登录已失效，请重新登录");
        ShopServer.sessions.remove(r.token());
        return session(u, false);
    }

    // ---- the signed-in user ----

    static String str(JsonObject u, String key) {
        JsonElement e = u.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The user record in the shape of the app's profile entities (users/me). */
    static JsonObject me(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("birthday", str(u, "birthday"));
        o.addProperty("gender", u.has("gender") ? u.get("gender").getAsInt() : 0);
        o.addProperty("signature", str(u, "signature"));
        o.addProperty("mobile", str(u, "phone"));
        String[] region = str(u, "region").split(" ");
        o.addProperty("province", region.length > 0 ? region[0] : "");
        o.addProperty("city", region.length > 1 ? region[1] : "");
        o.addProperty("district", region.length > 2 ? region[2] : "");
        int province = region.length > 0 ? regionId(region[0], 0, 10000) : 0;
        int city = region.length > 1 ? regionId(region[1], province, 10000) : 0;
        o.addProperty("country_id", province == 0 ? 0 : 1);
        o.addProperty("province_id", province);
        o.addProperty("city_id", city);
        o.addProperty("district_id", region.length > 2 ? regionId(region[2], city, 100) : 0);
        o.addProperty("wechat", u.has("wechat") && u.get("wechat").getAsBoolean());
        boolean prime = u.has("prime") && u.get("prime").getAsBoolean();
        o.addProperty("is_member", prime);
        o.addProperty("member_expire_at", u.has("member_expire_at") ? u.get("member_expire_at").getAsInt() : 0);
        o.addProperty("member", prime ? 1 : 0);
        o.addProperty("readonly", u.has("readonly") && u.get("readonly").getAsBoolean());
        return o;
    }

    static Object bindStatus(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("wechat", u.has("wechat") && u.get("wechat").getAsBoolean());
        return o;
    }

    // ---- bound mobile ----

    /**
     * Body: mobile, intent (1 = prove owning the bound mobile, 2 = a new mobile to bind), and the
     * image captcha's captcha_code and token when one was asked for.
     */
    static Object sendAuthCode(ShopServer.Req r) {
        JsonObject u = r.requireUser();
        String mobile = r.param("mobile");
        int intent = r.intParam("intent", 0);
        if (intent == 1 && !mobile.equals(str(u, "phone"))) {
            throw new ShopServer.ApiError(PARAM_ERROR, "不是当前绑定的手机号");
        }
        if (intent == 2) {
            JsonObject owner = ShopServer.one("users", "phone", mobile);
            if (owner != null) throw new ShopServer.ApiError(PARAM_ERROR, owner == u ? "该手机号已绑定当前账号" : "该手机号已绑定其他账号");
        } else if (intent != 1) {
            throw new ShopServer.ApiError(PARAM_ERROR, "参数错误");
        }
        return sendCode(r, "auth" + intent);
    }

    /** Body: mobile, code, intent 1. */
    static Object verifyOldMobile(ShopServer.Req r) {
        JsonObject u = r.requireUser();
        String mobile = r.param("mobile", "");
        if (!mobile.equals(str(u, "phone"))) throw new ShopServer.ApiError(PARAM_ERROR, "不是当前绑定的手机号");
        checkCode("auth1", mobile, r.param("code"));
        verifiedOld.put(str(u, "id"), System.currentTimeMillis());
        return null;
    }

    /** Body: mobile, code, intent 2. A user with a bound mobile must have verified it first. */
    static Object bindMobile(ShopServer.Req r) {
        JsonObject u = r.requireUser();
        String mobile = r.param("mobile", "");
        if (!validMobile(mobile)) throw new ShopServer.ApiError(PARAM_ERROR, "请输入正确的手机号");
        Long verified = verifiedOld.get(str(u, "id"));
        if (!str(u, "phone").isEmpty() && (verified == null || System.currentTimeMillis() - verified > VERIFIED_MILLIS)) {
            throw new ShopServer.ApiError(PARAM_ERROR, "请先验证原手机号");
        }
        JsonObject owner = ShopServer.one("users", "phone", mobile);
        if (owner != null && owner != u) throw new ShopServer.ApiError(PARAM_ERROR, "该手机号已绑定其他账号");
        checkCode("auth2", mobile, r.param("code"));
        u.addProperty("phone", mobile);
        verifiedOld.remove(str(u, "id"));
        System.out.println("user " + str(u, "id") + " bound mobile " + mobile);
        JsonObject o = new JsonObject();
        o.addProperty("reward_coins", 0);
        o.addProperty("halt_till", 0);
        o.addProperty("next_interval", 0);
        return o;
    }

    // ---- profile ----

    static Object setField(JsonObject u, String key, String value) {
        if (value == null) throw new ShopServer.ApiError(PARAM_ERROR, "参数错误");
        u.addProperty(key, value);
        return null;
    }

    static Object setNickname(JsonObject u, String nickname) {
        if (nickname == null || nickname.trim().isEmpty()) throw new ShopServer.ApiError(PARAM_ERROR, "昵称不能为空");
        if (nickname.length() > 20) throw new ShopServer.ApiError(PARAM_ERROR, "昵称不能超过20个字");
        return setField(u, "nickname", nickname);
    }

    /** 0 not told, 1 male, 2 female. */
    static Object setGender(JsonObject u, int gender) {
        if (gender < 0 || gender > 2) throw new ShopServer.ApiError(PARAM_ERROR, "参数错误");
        u.addProperty("gender", gender);
        return null;
    }

    static Object setBirthday(JsonObject u, String birthday) {
        try {
            java.time.LocalDate day = java.time.LocalDate.parse(birthday);
            if (day.isAfter(java.time.LocalDate.now())) throw new ShopServer.ApiError(PARAM_ERROR, "生日不能晚于今天");
        } catch (java.time.format.DateTimeParseException | NullPointerException e) {
            throw new ShopServer.ApiError(PARAM_ERROR, "生日格式错误");
        }
        return setField(u, "birthday", birthday);
    }

    /** Body: country_id, province_id, city_id, district_id; names from the data's "regions". */
    static Object setLocation(ShopServer.Req r) {
        JsonObject u = r.requireUser();
        JsonObject regions = ShopServer.obj("regions");
        StringBuilder region = new StringBuilder();
        for (String key : new String[]{"province_id", "city_id", "district_id"}) {
            JsonElement name = regions.get(r.param(key, ""));
            if (name == null) throw new ShopServer.ApiError(PARAM_ERROR, "地区不存在");
            if (region.length() > 0) region.append(' ');
            region.append(name.getAsString());
        }
        return setField(u, "region", region.toString());
    }

    /** The id of a region name in the data's "regions" (the first match under the same prefix). */
    static int regionId(String name, int parent, int step) {
        for (Map.Entry<String, JsonElement> e : ShopServer.obj("regions").entrySet()) {
            int id = Integer.parseInt(e.getKey());
            if (e.getValue().getAsString().equals(name) && (parent == 0 || id / step == parent / step && id != parent)) return id;
        }
        return 0;
    }

    // ---- uploads on the files host ----

    /** An upload form for one file: the files host's path and the fields to send with it. */
    static JsonObject uploadForm(JsonObject u, String kind) {
        String token = ShopServer.newToken();
        uploadTokens.put(token, kind + ":" + str(u, "id"));
        JsonObject form = new JsonObject();
        form.addProperty("token", token);
        form.addProperty("key", kind + "-" + str(u, "id") + "-" + token.substring(0, 8));
        JsonObject o = new JsonObject();
        o.addProperty("host", kind.equals("feedback") ? FEEDBACK_HOST : "files.shop.example/upload/" + kind);
        o.add("form", form);
        return o;
    }

    /** Query: limit - that many upload forms for feedback ("suggestion") or bug report ("feedback") pictures. */
    static Object uploadForms(ShopServer.Req r, String kind) {
        JsonObject u = r.requireUser();
        JsonArray list = new JsonArray();
        for (int i = Math.max(1, Math.min(9, r.intParam("limit", 1))); i > 0; i--) list.add(uploadForm(u, kind));
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /**
     * A multipart upload (fields token and key, part "file") on files.shop.example/upload/{kind}, the
     * one route for every upload token handed out: avatar and feedback here, reviews in Orders. A bug
     * report's picture comes to the feedback host's root, with no kind in the path.
     */
    static Object upload(ShopServer.Req r) {
        String type = r.headers.getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw new ShopServer.ApiError(PARAM_ERROR, "不是表单上传");
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        String body = new String(r.rawBody, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new java.util.HashMap<>();
        byte[] file = null;
        String fileType = "application/octet-stream";
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String value = part.substring(end + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (head.contains("filename=")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
                java.util.regex.Matcher t = java.util.regex.Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                if (t.find()) fileType = t.group(1);
            } else {
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        String owner = uploadTokens.remove(fields.getOrDefault("token", ""));
        // Review pictures and videos come with Orders' upload tokens.
        if (owner == null) return Orders.upload(r, fields.get("token"), fileType, file);
        String kind = r.param("kind", "feedback");
        if (!owner.startsWith(kind + ":")) throw new ShopServer.ApiError(PARAM_ERROR, "上传凭证无效");
        if (file == null || file.length == 0) throw new ShopServer.ApiError(PARAM_ERROR, "没有文件");
        String key = fields.getOrDefault("key", kind + "-" + ShopServer.newId());
        uploads.put(key, new ShopServer.Raw(200, fileType, file));
        String url = FILES + "files/" + key;
        if (kind.equals("avatar")) {
            JsonObject u = ShopServer.one("users", "id", owner.substring(owner.indexOf(':') + 1));
            if (u != null) u.addProperty("avatar", url);
        }
        System.out.println("uploaded " + key + " (" + file.length + " bytes)");
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        o.addProperty("snapshot", url);
        return o;
    }

    static Object file(ShopServer.Req r) {
        ShopServer.Raw raw = uploads.get(r.param("key"));
        if (raw == null) throw new ShopServer.ApiError(404, "文件不存在");
        return raw;
    }

    // ---- feedback ----

    /** Body: text, mobile, images (urls of pictures uploaded with suggestion forms). */
    static Object suggestion(ShopServer.Req r) {
        JsonObject u = r.requireUser();
        String text = r.param("text", "").trim();
        if (text.isEmpty()) throw new ShopServer.ApiError(PARAM_ERROR, "请填写反馈内容");
        String mobile = r.param("mobile", "").trim();
        if (!mobile.isEmpty() && !validMobile(mobile)) throw new ShopServer.ApiError(PARAM_ERROR, "请输入正确的手机号");
        JsonObject s = new JsonObject();
        s.addProperty("suggestion_id", ShopServer.newId());
        s.addProperty("user_id", str(u, "id"));
        s.addProperty("ref_kind", "feedback");
        s.addProperty("text", text);
        s.addProperty("mobile", mobile);
        s.add("images", r.body.has("images") && r.body.get("images").isJsonArray() ? r.body.get("images") : new JsonArray());
        s.addProperty("created_at", System.currentTimeMillis() / 1000);
        ShopServer.arr("suggestions").add(s);
        System.out.println("feedback " + str(s, "suggestion_id") + " from user " + str(u, "id") + ": " + text);
        JsonObject o = new JsonObject();
        o.addProperty("suggestion_id", str(s, "suggestion_id"));
        return o;
    }

    /**
     * The shake dialog's bug report, signed in or not. Body: data (the report's JSON in Base64,
     * encrypted first when the app holds a public key) and decrypt_version. The JSON is printed
     * only when the data is plain Base64.
     */
    static Object bugReport(ShopServer.Req r) {
        String data = r.param("data", "");
        System.out.println("bug report: decrypt_version " + r.param("decrypt_version") + ", data " + data.length() + " characters");
        String json;
        try {
            json = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
            JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException encrypted) {
            json = "(not plain Base64 JSON: not decoded)";
        }
        System.out.println(json);
        return true;
    }

    /** The signed-in user's own suggestion by id (SuggestionEntity: text, images, ref_kind). */
    static Object suggestionDetail(ShopServer.Req r) {
        JsonObject u = r.requireUser();
        JsonObject s = ShopServer.one("suggestions", "suggestion_id", r.param("id"));
        if (s == null || !str(u, "id").equals(str(s, "user_id"))) throw new ShopServer.ApiError(404, "反馈不存在");
        JsonObject o = new JsonObject();
        o.addProperty("text", str(s, "text"));
        o.add("images", s.get("images"));
        o.addProperty("ref_kind", str(s, "ref_kind"));
        return o;
    }
}
