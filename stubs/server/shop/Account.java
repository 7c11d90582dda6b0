/*
 * Stand-in for the shop's servers, Account group: sign-in by phone (SMS code, image captcha, log
 * in, refresh token), the signed-in user (users/me, bind status), binding and changing the bound
 * mobile, the profile fields (nickname, gender, signature, birthday, region, avatar with its upload
 * token and the upload on the files host), feedback (upload token and suggestion) and log out.
 *
 * The SMS a user would receive is printed on this program's console (System.out, the stand-in's
 * log): "SMS to <mobile>: 验证码 <code>". The image captcha is drawn from its answer. Codes, captchas,
 * refresh tokens and feedback live in memory; users are the data file's "users" records (a phone
 * number that signs in for the first time gets a new record). Errors use the codes the app's code
 * handles: 400005 (image captcha needed), 400000 (parameter error), 401000 (token expired / sign
 * in first), 403001 (refresh token no longer valid).
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
    /** user id -> the mobile whose ownership was verified (before changing the bound mobile). */
    private static final Map<String, Long> verifiedOld = new ConcurrentHashMap<>();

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
        u.addProperty("id", ShopServer.newId());
        u.addProperty("phone", mobile);
        u.addProperty("nickname", "用户" + mobile.substring(7));
        u.addProperty("avatar", "https://files.shop.example/img/avatar-new.png");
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
        o.addProperty("wechat", u.has("wechat") && u.get("wechat").getAsBoolean());
        o.addProperty("is_member", false);
        o.addProperty("member_expire_at", 0);
        o.addProperty("member", 0);
        o.addProperty("readonly", false);
        return o;
    }
}
