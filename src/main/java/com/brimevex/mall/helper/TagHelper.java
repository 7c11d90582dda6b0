/*
 * Draws small rounded label bitmaps from a text and a named style. It rebuilds those styles from a
 * server config that is also stored in shared preferences. load() first restores styles from the
 * stored JSON. It then asks the server for a newer config, sending the stored version code; a
 * successful reply saves the new code, replaces the style map and writes the config back to
 * preferences. createMarkResult picks a style by config key, then by numeric type, else by a
 * built-in default per type, and paints the label. All drawing reuses one set of Paint and Rect
 * objects held by the singleton.
 */
package com.brimevex.mall.helper;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.LruCache;

import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

public class TagHelper {
    /**
     * Computed once when the class is initialized, through the application context; used when no
     * style is found and as the line height of built-in fallback styles.
     */
    private static final int DEFAULT_LINE_HEIGHT = dpToPx(14);

    private static final int DEFAULT_FONT_SIZE = spToPx(11);

    /**
     * Keys are config keys or a numeric type written as a string. buildStyles writes this map on
     * an io thread while drawMark reads and writes it on the caller's thread, so a concurrent map
     * is used.
     */
    private ConcurrentHashMap<String, TagStyle> styleCache;

    /**
     * Reused by every drawMark call instead of being allocated per label; each use resets the
     * paint before setting its own state.
     */
    private Paint shapePaint;
    private TextPaint textPaint;
    private Rect textBounds;
    private RectF roundRect;

    /**
     * Horizontal padding, 3dp in pixels, given to built-in fallback styles.
     */
    final int defaultPadding = dpToPx(3);

    /**
     * LruCache with the default size measure, so it holds at most 64 entries, keyed by the string
     * from buildKey.
     */
    private LruCache<String, Bitmap> bitmapCache;

    /**
     * The instance is created when getInstance first touches this holder class, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        static TagHelper instance = new TagHelper();
    }

    public static TagHelper getInstance() {
        return InstanceHolder.instance;
    }

    private TagHelper() {
        styleCache = new ConcurrentHashMap<>();
        shapePaint = new Paint();
        textPaint = new TextPaint();
        textBounds = new Rect();
        roundRect = new RectF();
        bitmapCache = new LruCache<>(64);
    }

    /**
     * Order matters: stored styles become usable at once, and the server reply, arriving later on
     * the main thread, replaces them.
     */
    public void load() {
        // 先加载本地缓存的配置
        loadCachedConfig();
        // 获取服务器的配置
        requestTagConfig();
    }

    /**
     * Sends the stored version under the "code" query, or an empty string on first run. The
     * network call runs on an io thread and the result is handled on the main thread. A failed or
     * unsuccessful response leaves the current styles and stored version unchanged.
     */
    @SuppressLint("CheckResult")
    private void requestTagConfig() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("ignore_check_page_id", "1");
        RetrofitServiceFactory.createService(TagConfigApi.class)
                .fetchConfig(headers, SpUtils.getString2("tag_config_version", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<Map>>() {
                    @Override
                    public void accept(Response<Map> response) throws Exception {
                        if (response == null || !response.success()) {
                            return;
                        }

                        Map data = response.getData();
                        // The returned code is stored before the styles are applied, so the next
                        // request asks relative to this version.
                        SpUtils.putString("tag_config_version",
                                String.valueOf(data.get("code"))
                                );
                        Map markStyle = (Map) data.get("uni_mark_style");
                        saveConfig(markStyle);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLogger.error("TagHelper", "requestTagConfig err=" + throwable.getMessage());
                    }
                });
    }

    /**
     * A null or empty style map is ignored, so a reply with no styles keeps the previous ones.
     * Styles are rebuilt first; the JSON is then written on an io thread for loadCachedConfig to
     * restore on the next launch, and write errors are dropped.
     */
    @SuppressLint("CheckResult")
    private void saveConfig(Map map) {
        if (map == null || CollectionUtils.isEmpty(map)) {
            return;
        }

        buildStyles(map);

        Observable.just(map)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Map>() {
                    @Override
                    public void accept(Map map) throws Exception {
                        SpUtils.putString("tag_config", JsonUtils.toJson(map));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    /**
     * The default "{}" parses to an empty map, which buildStyles ignores, so a first launch builds
     * nothing. A null parse result is also ignored by buildStyles, and any other error is only
     * logged.
     */
    private void loadCachedConfig() {
        try {
            String tagConfig = SpUtils.getString2("tag_config", "{}");
            if (!TextUtils.isEmpty(tagConfig)) {
                Map map = JsonUtils.parseJsonSafely(tagConfig, Map.class);
                buildStyles(map);
            }
        } catch (Exception e) {
            AppLogger.error("TagHelper", e.getMessage());
        }

    }

    /**
     * The cache is cleared at once but refilled later on an io thread. In that window drawMark
     * finds no configured style and caches a type default, which a later config entry with the
     * same key overwrites. Each entry is parsed on its own, so a bad value, such as an unparseable
     * color, drops only that key.
     */
    @SuppressLint("CheckResult")
    private void buildStyles(Map map) {
        if (map == null || map.isEmpty()) {
            return;
        }

        styleCache.clear();

        Observable.fromIterable(map.keySet())
                .filter(new Predicate<Object>() {
                    @Override
                    public boolean test(Object key) throws Exception {
                        // Skips keys that are not strings or are empty, and entries whose value is
                        // null or an empty map.
                        if (!(key instanceof String) || TextUtils.isEmpty(String.valueOf(key))) {
                            return false;
                        }

                        Map style = (Map) map.get(key);
                        if (style == null || style.isEmpty()) {
                            return false;
                        }

                        return true;
                    }
                })
                .map(new Function<Object, String>() {
                    @Override
                    public String apply(Object item) throws Exception {
                        String key = (String) item;
                        try {
                            Map styleMap = (Map) map.get(key);
                            TagStyle style = new TagStyle();

                            // A missing id becomes the text "null", because String.valueOf is
                            // applied to a null value.
                            style.id = String.valueOf(styleMap.get("id"));

                            // Fields whose key is absent stay at the TagStyle defaults. For
                            // example, a style without line_height keeps lineHeight 0, and a
                            // missing border_color keeps 0, which drawMark treats as no border.
                            if (styleMap.containsKey("font_color")) {
                                style.fontColor = Color.parseColor(String.valueOf(styleMap.get("font_color")));
                            }

                            if (styleMap.containsKey("font_size")) {
                                // font_size is converted from sp and the size fields below from
                                // dp. For example, "border_radius": "2" becomes dpToPx(2) pixels.
                                style.fontSize = spToPx(Float.parseFloat(String.valueOf(styleMap.get("font_size"))));
                            }

                            if (styleMap.containsKey("border_color")) {
                                style.borderColor = Color.parseColor(String.valueOf(styleMap.get("border_color")));
                            }

                            if (styleMap.containsKey("border_radius")) {
                                style.borderRadius = dpToPx(Float.parseFloat(String.valueOf(styleMap.get("border_radius"))));
                            }

                            if (styleMap.containsKey("border_width")) {
                                style.borderWidth = dpToPx(Float.parseFloat(String.valueOf(styleMap.get("border_width"))));
                            }

                            if (styleMap.containsKey("background_color")) {
                                String backgroundColor = String.valueOf(styleMap.get("background_color"));
                                // An empty background_color leaves the color 0, which drawMark
                                // treats as no fill.
                                if (!TextUtils.isEmpty(backgroundColor)) {
                                    style.backgroundColor = Color.parseColor(backgroundColor);
                                }
                            }

                            if (styleMap.containsKey("line_height")) {
                                style.lineHeight = dpToPx(Float.parseFloat(String.valueOf(styleMap.get("line_height"))));
                            }

                            if (styleMap.containsKey("padding_h")) {
                                style.paddingH = dpToPx(Float.parseFloat(String.valueOf(styleMap.get("padding_h"))));
                            }

                            styleCache.put(key, style);
                        } catch (Exception e) {
                            AppLogger.error("TagHelper", e.getMessage());
                        }

                        // The returned value is discarded; it only lets the stream run each entry
                        // through this step.
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String tmp) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Returns the pixel line height of a configured style. An empty or unknown key gets the 14dp
     * default, but a configured style that lacked line_height returns 0.
     */
    public int getLineHeight(String style) {
        if (TextUtils.isEmpty(style)) {
            return DEFAULT_LINE_HEIGHT;
        }

        TagStyle tagStyle = styleCache.get(style);

        if (tagStyle == null) {
            return DEFAULT_LINE_HEIGHT;
        }

        try {
            return tagStyle.lineHeight;
        } catch (Exception e) {
            AppLogger.error("TagHelper", e.getMessage());
        }

        return DEFAULT_LINE_HEIGHT;
    }

    /**
     * Returns null only for a null item. Otherwise it returns a result whose bitmap may be null,
     * for example when drawing throws because the text is null. The error is logged rather than
     * thrown.
     */
    public MarkResult createMarkResult(MarkModel item) {
        if (item == null) {
            return null;
        }

        MarkResult markResult = new MarkResult();

        Bitmap bitmap = null;

        String text = item.text;
        String style = item.id;
        int type = item.style;
        float ratio = -1f;
        String icon_url = "";

        if (!TextUtils.isEmpty(item.icon_url)) {
            icon_url = item.icon_url;
        }

        // The icon ratio is read only when an icon URL is present. A missing or unparseable ratio
        // keeps -1, so drawMark reserves no icon space.
        if (!TextUtils.isEmpty(icon_url)) {
            try {
                ratio = Float.parseFloat(item.icon_ratio);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The key hashes text, style id and icon URL only. Two items differing just in type or
        // ratio map to the same key.
        String cacheKey = buildKey(text, style, icon_url);

        bitmap = getCachedBitmap(cacheKey);

        if (bitmap == null) {
            try {
                bitmap = drawMark(text, style, type, ratio, markResult);
            } catch (Exception e) {
                AppLogger.error("TagHelper", e.getMessage());
            }
        }

        markResult.bitmap = bitmap;

        return markResult;
    }

    /**
     * Style lookup order: the config key, then a style stored under the type number, else a
     * default built from the fallback values plus applyStyleForType. That default is cached under
     * the type so later calls reuse it.
     */
    private Bitmap drawMark(String text, String style, int type, float ratio, MarkResult markResult) {
        TagStyle tagStyle = null;
        if (!TextUtils.isEmpty(style) && styleCache.containsKey(style)) {
            tagStyle = styleCache.get(style);
        }

        if (tagStyle == null) {
            if (styleCache.containsKey(type + "")) {
                tagStyle = styleCache.get(type + "");
            } else {
                tagStyle = new TagStyle();
                tagStyle.lineHeight = DEFAULT_LINE_HEIGHT;
                tagStyle.fontSize = DEFAULT_FONT_SIZE;
                tagStyle.fontColor = Color.parseColor("#FF0E48");
                tagStyle.borderColor = Color.parseColor("#FF0E48");
                tagStyle.borderRadius = dpToPx(2);
                // Two raw pixels, not converted from dp like the other sizes.
                tagStyle.borderWidth = 2;
                tagStyle.paddingH = defaultPadding;

                applyStyleForType(type, tagStyle);

                styleCache.put(type + "", tagStyle);
            }
        }

        if (tagStyle == null) {
            return null;
        }

        int fontSize = tagStyle.fontSize;
        int lineHeight = tagStyle.lineHeight;
        int borderWidth = tagStyle.borderWidth;
        int borderRadius = tagStyle.borderRadius;
        // Caps the font at 8px below the line height. For example, a 42px line allows at most
        // 34px, so a 45px font shrinks to 34.
        int fontSizeMax = lineHeight - 8;
        fontSize = Math.min(fontSizeMax, fontSize);

        int fontColor = tagStyle.fontColor;
        int backgroundColor = tagStyle.backgroundColor;
        int gradientEndColor = tagStyle.gradientEndColor;
        int borderColor = tagStyle.borderColor;

        // A zero border color removes the stroke and its width from the size math. Types 2, 3, 203
        // and 2000 rely on this.
        if (borderColor == 0) {
            borderWidth = 0;
        }

        // Half the height as radius gives fully round ends.
        if (tagStyle.pill) {
            borderRadius = lineHeight / 2;
        }

        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(fontSize);

        // Measuring two fixed CJK characters gives a reference height that does not depend on the
        // label's own glyphs. It sizes the icon and corrects the baseline.
        String heightTestText = "测量";
        textPaint.getTextBounds(heightTestText, 0, heightTestText.length(), textBounds);
        int textHeight = textBounds.height();

        // A null text throws here, which createMarkResult catches.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        int descent = textPaint.getFontMetricsInt().descent;

        int textWidth = (int) textPaint.measureText(text);

        int actualTextHeight = textBounds.height();

        // paddingHeight is the vertical room left around the text's real ink bounds; the baseline
        // below is placed from it.
        int paddingHeight = lineHeight - actualTextHeight;
        int heightPadding = (paddingHeight - borderWidth * 2) / 2;

        int paddingH = tagStyle.paddingH;
        int iconWidth = 0;

        // Icon width is the reference height times the ratio, rounded up. For example, 30px × 1.5
        // gives 45. Only the space is reserved; nothing is drawn into it here.
        if (ratio > 0) {
            iconWidth = (int) Math.ceil(textHeight * ratio);
        }

        int gap = Math.max(paddingH, dpToPx(1));

        // These values reach the caller only when the bitmap is drawn in this call; otherwise the
        // result keeps zeros.
        if (markResult != null) {
            markResult.paddingH = paddingH;
            markResult.gap = gap;
            markResult.textHeight = textHeight;
        }

        // Example: text 60, paddingH 9, border 2, icon 45 and gap 9 give 60 + 18 + 4 + 54 = 136
        // pixels.
        int imageWidth = textWidth + paddingH * 2 + borderWidth * 2 + (iconWidth > 0 ? (iconWidth + gap) : 0);

        // 无水平内边距或胶囊样式时额外加宽1dp
        if (paddingH == 0 || tagStyle.pill) {
            imageWidth += dpToPx(1);
        }

        Bitmap bitmap = Bitmap.createBitmap(imageWidth, lineHeight, Bitmap.Config.ARGB_4444); // 创建位图

        Canvas canvas = new Canvas(bitmap);

        // A stroke straddles its path, so insetting the rect by the border width keeps the whole
        // stroke inside the bitmap.
        roundRect.left = borderWidth;
        roundRect.top = borderWidth;
        roundRect.right = imageWidth - borderWidth;
        roundRect.bottom = lineHeight - borderWidth;


        // A zero background is left transparent, and gradient styles are filled after the border
        // instead.
        if (tagStyle.gradient || backgroundColor == 0) {
            // 渐变背景在后面绘制
        } else {
            shapePaint.reset();
            shapePaint.setAntiAlias(true);
            shapePaint.setColor(backgroundColor);
            canvas.drawRoundRect(roundRect, borderRadius, borderRadius, shapePaint);
        }

        if (borderWidth > 0) {
            shapePaint.reset();
            shapePaint.setAntiAlias(true);
            shapePaint.setColor(borderColor);
            shapePaint.setStrokeWidth(borderWidth);
            shapePaint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(roundRect, borderRadius, borderRadius, shapePaint);
        }

        // The shader runs diagonally from the top-left to the rect's size, from backgroundColor to
        // gradientEndColor. Since it is filled after the border, it would cover the border's inner
        // half; type 2, the only built-in gradient, has no border.
        if (tagStyle.gradient) {
            Shader shader = new LinearGradient(0, 0, (int) roundRect.width(), (int) roundRect.height(),
                    backgroundColor, gradientEndColor, Shader.TileMode.CLAMP);
            shapePaint.setShader(shader);
            shapePaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(roundRect, borderRadius, borderRadius, shapePaint);
        }

        // Text is drawn with shapePaint at the same size that textPaint measured, so widths and
        // offsets match.
        shapePaint.reset();
        shapePaint.setAntiAlias(true);
        shapePaint.setColor(fontColor);
        shapePaint.setTextSize(fontSize);

        // 基线按屏幕密度减去一部分descent
        int descentDivisor = getDensity() > 3 ? 3 : 2;

        int baseY = lineHeight - paddingHeight / 2 - descent / descentDivisor;

        if (actualTextHeight > textHeight) {
            baseY -= (actualTextHeight - textHeight) / 2;
        } else {
            baseY += (textHeight - actualTextHeight) / 2;
        }

        // Text starts after the border, the padding and any reserved icon space.
        canvas.drawText(text, borderWidth + paddingH + (iconWidth > 0 ? (iconWidth + gap) : 0), baseY, shapePaint);

        return bitmap;
    }

    private Bitmap getCachedBitmap(String key) {
        return bitmapCache.get(key);
    }

    /**
     * Sizes are pixels and colors are ARGB ints, where 0 means no color. gradient and pill are set
     * only by applyStyleForType, never from the server config.
     */
    private static class TagStyle {
        String id;
        int fontColor = 0;
        int fontSize;
        int backgroundColor = 0;
        int gradientEndColor = 0;
        int borderColor = 0;
        int borderRadius;
        int borderWidth;
        int lineHeight;

        int paddingH;

        boolean gradient = false;
        boolean pill = false;
    }

    /**
     * paddingH, gap and textHeight are filled only when drawMark ran for this result.
     */
    public static class MarkResult {
        public Bitmap bitmap;
        public int paddingH;
        public int gap;
        public int textHeight;
    }

    /**
     * The "code" query carries the stored config version, and the header map carries the flag set
     * in requestTagConfig.
     */
    public interface TagConfigApi {
        @GET("/v1/config/uni_mark_style")
        Observable<Response<Map>> fetchConfig(@HeaderMap HashMap<String, String> map, @Query("code") String code);
    }


    /**
     * Changes only colors and shape flags on the fallback base; sizes stay as set by drawMark.
     * Unlisted types get the default red outline colors.
     */
    private void applyStyleForType(int type, TagStyle tagStyle) {
        if (tagStyle == null) {
            return;
        }

        switch (type) {
            case 2:
                tagStyle.fontColor = Color.parseColor("#874000");
                tagStyle.borderColor = 0;
                tagStyle.backgroundColor = Color.parseColor("#FCE4B4");
                tagStyle.gradientEndColor = Color.parseColor("#F3C593");
                tagStyle.gradient = true;
                break;
            case 3:
                tagStyle.fontColor = Color.parseColor("#9B5F29");
                tagStyle.borderColor = 0;
                tagStyle.backgroundColor = Color.parseColor("#FCE4B4");
                break;
            case 201:
                tagStyle.fontColor = Color.parseColor("#FF0E48");
                tagStyle.borderColor = Color.parseColor("#FF0E48");
                break;
            case 202:
                tagStyle.fontColor = Color.parseColor("#FF840A");
                tagStyle.borderColor = Color.parseColor("#FF840A");
                break;
            case 203:
                tagStyle.fontColor = Color.parseColor("#FF0E48");
                tagStyle.borderColor = 0;
                tagStyle.backgroundColor = Color.parseColor("#FFEEF2");
                tagStyle.pill = true;
                break;

            case 204:
                tagStyle.fontColor = Color.parseColor("#FF0E48");
                tagStyle.borderColor = Color.parseColor("#FFDCE4");
                tagStyle.pill = true;
                break;

            case 2000:
                tagStyle.fontColor = Color.parseColor("#FFFFFF");
                tagStyle.borderColor = 0;
                tagStyle.backgroundColor = Color.parseColor("#FF7A7A");
                break;

            default:
                tagStyle.fontColor = Color.parseColor("#FF2143");
                tagStyle.borderColor = Color.parseColor("#FF2143");
                break;
        }
    }

    /**
     * Objects.hash hashes the varargs array element by element, so null parts are allowed. The key
     * is the decimal hash, so different inputs can share a key.
     */
    private String buildKey(Object... objects) {
        int hash = Objects.hash(objects);
        return hash + "";
    }

    /**
     * Converts sp to pixels through the application context; static so that the constant
     * initializers can call it.
     */
    private static int spToPx(float value) {
        return DisplayUtils.spToPx(MainApp.getContext(), value);
    }

    private static int dpToPx(float value) {
        return DisplayUtils.dpToPx(MainApp.getContext(), value);
    }

    /**
     * Used only to choose the descent divisor in drawMark.
     */
    private float getDensity() {
        return DisplayUtils.getScreenDensity(MainApp.getContext());
    }
}
