/*
 * Turns mark models into small tag bitmaps and places them as centered image spans in front of a
 * title. buildSingleMarkText and buildMarkTextWithSize prefix two spaces per mark and set each
 * image over the first space of its pair; buildMarkTextWithSize stops adding marks once their
 * summed widths reach maxWidth. getMarkBitmap maps a style code either to a drawable resource
 * scaled to the text height or to a set of colors for drawTagBitmap, which draws a filled,
 * gradient or outlined rounded rectangle with the text over it. Finished bitmaps are kept by
 * string key in the shared instance's bitmapCache, and per-size text measurements in static maps,
 * so a repeated tag is drawn only once.
 */
package com.brimevex.mall.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.ArrayMap;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.R;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.view.CenteredImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 角标 helper
 */

public class MarkImageHelper {
    /**
     * Bitmaps by the key markName + tip + txtSizeDp + paddingDp taken after defaulting; for
     * example style 2000 with tip "Hot" at sizes 10 and 2 gives "2000Hot102". No code here removes
     * an entry.
     */
    ArrayMap<String, Bitmap> bitmapCache;

    private MarkImageHelper(){
        bitmapCache = new ArrayMap();
    }

    private static class InstanceHolder{
        private static final MarkImageHelper instance = new MarkImageHelper();
    }

    public static MarkImageHelper getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * 封装Span设置
     */
    public CharSequence buildSingleMarkText(Context context, String titleResource, MarkModel markModel){
        // With no mark, the title is returned unchanged, with no leading spaces.
        if(markModel == null){
            return titleResource;
        }

        // The image span covers the first space; the second space stays as a visible gap before
        // the title.
        String product_name = "  " + titleResource;
        SpannableString spannableString = new SpannableString(product_name);

        //标签位图
        Bitmap bitmap = getMarkBitmap(context, markModel.style,markModel.text,0, 0);
        BitmapDrawable bd =  new BitmapDrawable(context.getResources(), bitmap);
        bd.setBounds(0,0,bd.getIntrinsicWidth(),bd.getIntrinsicHeight());
        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(bd);
        // The span covers index 0 only, with the flags value 1.
        spannableString.setSpan(
                centeredImageSpan,
                0,
                1,
                1);
        return spannableString;
    }

    /**
     * 封装Span设置
     */
    public CharSequence buildMarkText(Context context, String titleResource, List<MarkModel> markList, int maxWidth){
        // Uses a 10 text size and a 2 padding, the same defaults getMarkBitmap applies to zero
        // values.
        return buildMarkTextWithSize(context,titleResource, markList, maxWidth,10,2);
    }

    /**
     * Static and keyed by the size argument, so every caller shares them; the last two are filled
     * together by drawTagBitmap.
     */
    private static HashMap<Integer,Integer> textWidthCache = new HashMap<>();
    private static HashMap<Integer,Integer> textHeightCache = new HashMap<>();
    private static HashMap<Integer,Integer> baselineOffsetCache = new HashMap<>();

    /**
     * 封装Span设置
     */
    public CharSequence buildMarkTextWithSize(Context context, String titleResource, List<MarkModel> markList, int maxWidth, int txtSizeDp, int paddingDp){
        // An empty mark list returns the title unchanged.
        if(CollectionUtils.isEmpty(markList)){
            return titleResource;
        }

        // A non-positive maxWidth means no limit, so every mark is kept.
        if(maxWidth <= 0){
            maxWidth = Integer.MAX_VALUE;
        }

        List<CenteredImageSpan> markSpanList = new ArrayList<>();

        //每个角标之间留出的间距宽度，按字号缓存
        int txtSize = textWidthCache.get(txtSizeDp) == null ? 0 : textWidthCache.get(txtSizeDp);
        if(txtSize == 0){
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(DisplayUtils.spToPx(context, txtSizeDp));
            Rect rect = new Rect();
            textPaint.getTextBounds("AA", 0, 2, rect);
            txtSize = rect.width();
            textWidthCache.put(txtSizeDp, txtSize);  //cache
        }
        int markWidth = 0;
        for(int i=0; i < markList.size(); i++) {
            MarkModel markModel = markList.get(i);
            Bitmap bitmap = getMarkBitmap(context, markModel.style, markModel.text, txtSizeDp, paddingDp);
            BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
            bd.setBounds(0,0,bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
            //判断角标长度是否超出最大宽度
            markWidth += bd.getIntrinsicWidth() + txtSize;
            // Reaching the limit ends the loop, so later marks are dropped even if they are
            // narrower.
            if(markWidth  >= maxWidth){
                break;
            }
            CenteredImageSpan centeredImageSpan = new CenteredImageSpan(bd);
            markSpanList.add(centeredImageSpan);
        }

        //拼接空格
        String product_name = titleResource;
        // Two spaces are added per kept mark, so each span below covers the first space of its own
        // pair.
        for(int i=0; i < markSpanList.size(); i++){
            product_name = "  " + product_name;
        }

        SpannableString spannableString = new SpannableString(product_name);
        for(int i=0; i < markSpanList.size(); i++){
            CenteredImageSpan centeredImageSpan = markSpanList.get(i);
            // Mark i sits at index 2i, covering one space and leaving the next as a gap.
            spannableString.setSpan(
                    centeredImageSpan,
                    i * 2,
                    (i * 2) + 1,
                    1);
        }
        return spannableString;
    }

    public Bitmap getMarkBitmap(Context context, int markName, String tip, int txtSizeDp, int paddingDp) {
        // Defaults are applied before the key is built, so 0 and 10 as text size share one cache
        // entry.
        if(paddingDp <= 0){
            paddingDp = 2;
        }
        if(txtSizeDp <= 0){
            txtSizeDp = 10;
        }
        String key = markName + tip + txtSizeDp + paddingDp;
        Bitmap cachedBitmap = bitmapCache.get(key);
        if (cachedBitmap != null) {
            return cachedBitmap;
        }

        int resId = 0;
        int typeOfDraw = 0;
        // Codes 101 to 103 pick drawable resources; the other listed codes pick a drawing style;
        // any other code leaves both at 0 and ends in the default tag.
        switch (markName) {
            case 101:
                resId = R.drawable.icon_major_suit;
                break;
            case 102:
                resId = R.drawable.icon_brand;
                break;
            case 103:
                resId = R.drawable.icon_haitao;
                break;
            case 201:
                typeOfDraw = 201;
                break;
            case 202:
                typeOfDraw = 202;
                break;
            case 203:
                typeOfDraw = 203;
                break;
            case 204:
                typeOfDraw = 204;
                break;
            case 2:
                typeOfDraw = 2;
                break;
            case 3:
                typeOfDraw = 3;
                break;
            case 2000:
                typeOfDraw = 2000;
                break;
            case 2001:
                typeOfDraw = 2001;
                break;
            case 2002:
                typeOfDraw = 2002;
                break;
            case 2003:
                typeOfDraw = 2003;
                break;
            case 2004:
                typeOfDraw = 2004;
                break;
            default:
                break;
        }
        Bitmap bitmap1;
        if (resId != 0) {
            bitmap1 = BitmapFactory.decodeResource(context.getResources(), resId);
            // For example, a 10 text size at 3 pixels per sp gives 30, plus 2 × 2 padding gives
            // 34; a 48-pixel icon then gets a scale of about 0.71.
            float scale = (float)(DisplayUtils.spToPx(context,txtSizeDp) + (paddingDp * 2)) / bitmap1.getHeight();  //保证跟文字高度同高
            // Icons are only shrunk, never enlarged, so a small icon keeps its own size.
            if (scale < 1f) {
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.postScale(scale, scale);
                bitmap1 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), scaleMatrix, true);
            }

            bitmapCache.put(key, bitmap1);
            return bitmap1;
        }

        // cachedBitmap is null here, so a text tag with an empty tip returns null and nothing is
        // cached.
        if (TextUtils.isEmpty(tip)) {
            return cachedBitmap;
        }

        // Codes 2000 to 2004 fill the tag with their second color, because that color is passed as
        // the gradient start with an end of 0.
        if(typeOfDraw == 2000){
            bitmap1 = createDefaultTagBitmap(context, tip,
                    context.getResources().getColor(R.color.white),
                    Color.parseColor("#FF7A7A"), 0,txtSizeDp,paddingDp);
            bitmapCache.put(key, bitmap1);
            return bitmap1;
        }else if(typeOfDraw == 2001){
            bitmap1 = createDefaultTagBitmap(context, tip,
                    context.getResources().getColor(R.color.white),
                    Color.parseColor("#FF87A7"),0,txtSizeDp,paddingDp);
            bitmapCache.put(key, bitmap1);
            return bitmap1;
        }else if(typeOfDraw == 2002){
            bitmap1 = createDefaultTagBitmap(context, tip,
                    Color.parseColor("#ff2143"),
                    Color.parseColor("#fffff5f9"),0,txtSizeDp,paddingDp);
            bitmapCache.put(key, bitmap1);
            return bitmap1;
        }else if(typeOfDraw == 2003){
            bitmap1 = createDefaultTagBitmap(context, tip,
                    context.getResources().getColor(R.color.white),
                    Color.parseColor("#FF0e48"),0,txtSizeDp,paddingDp);
            bitmapCache.put(key, bitmap1);
            return bitmap1;
        }else if(typeOfDraw == 2004){
            bitmap1 = createDefaultTagBitmap(context, tip,
                    Color.parseColor("#FF840A"),
                    Color.parseColor("#FFFFFF"), 0,txtSizeDp,paddingDp);
            bitmapCache.put(key, bitmap1);
            return bitmap1;
        }else if(typeOfDraw == 201){
            // With a start color of 0, codes 201, 202 and the default draw a border in the text
            // color over a transparent inside.
            bitmap1 = createDefaultTagBitmap(context, tip, Color.parseColor("#FF0e48"), 0, 0, txtSizeDp, paddingDp);
            bitmapCache.put(key, bitmap1);
            return bitmap1;
        }else if(typeOfDraw == 202){
            bitmap1 = createDefaultTagBitmap(context, tip,Color.parseColor("#FF840A"), 0, 0,txtSizeDp,paddingDp);
            bitmapCache.put(key, bitmap1);
            return bitmap1;
        }else if(typeOfDraw == 2){
            // Codes 2 and 3 fix the text size at 12 whatever txtSizeDp was, although txtSizeDp is
            // still part of the cache key; code 2 alone has both colors and so gets a gradient
            // fill.
            bitmap1 = createDefaultTagBitmap(context, tip,
                    Color.parseColor("#874000"), Color.parseColor("#fffce4b4"), Color.parseColor("#f3c593"),12,paddingDp);
            bitmapCache.put(key, bitmap1);
            return bitmap1;
        }else if(typeOfDraw == 3){
            bitmap1 = createDefaultTagBitmap(context, tip,
                    Color.parseColor("#9B5F29"), Color.parseColor("#fce4b4"), 0,12,paddingDp);
            bitmapCache.put(key, bitmap1);
            return bitmap1;
        }else if(typeOfDraw == 203){
            // Codes 203 and 204 use 3 vertical and 6 horizontal padding with fully rounded ends;
            // 204 sets isStroke, so its start color is drawn as an outline instead of a fill.
            bitmap1 = drawTagBitmap(context, tip,
                    Color.parseColor("#ffff0e48"), Color.parseColor("#ffffeef2"),0,12, 3, 6, true,false);
            bitmapCache.put(key, bitmap1);
            return bitmap1;
        }else if(typeOfDraw == 204){
            bitmap1 = drawTagBitmap(context, tip,
                    Color.parseColor("#ffff0e48"), Color.parseColor("#ffffdce4"),0,12, 3, 6, true,true);
            bitmapCache.put(key, bitmap1);
            return bitmap1;
        }else{
            //默认标签
            bitmap1 = createDefaultTagBitmap(context, tip, Color.parseColor("#ff2143"), 0, 0,txtSizeDp,paddingDp);
            bitmapCache.put(key, bitmap1);
            return bitmap1;
        }
    }

    private static Bitmap createDefaultTagBitmap(Context context, String tip, int textColor, int gradiendStart, int gradiendEnd,int txtSizeDp, int paddingDp) {
        // paddingDp only reaches the cache key in getMarkBitmap; the drawing always gets vertical
        // 0, so the default vertical padding applies, and horizontal 4, with corners that are not
        // fully rounded.
        return drawTagBitmap(context, tip, textColor, gradiendStart,gradiendEnd,txtSizeDp,0,4,false,false);
    }

    /**
     * 绘制标签图片
     * @param mContext 上下文
     * @param tip 文案
     * @param textColor 文字的颜色
     * @param start 颜色渐变开始色
     * @param end 颜色渐变结束色
     * @param textSize 标签文字 大小
     * @param verticalPaddingDp 上下方向的padding
     * @param horizontalPaddingDp 左右方向的padding
     * @param isRound 圆角
     * @return 返回Bitmap
     */
    public static Bitmap drawTagBitmap(Context mContext, String tip, int textColor, int start, int end, int textSize, int verticalPaddingDp, int horizontalPaddingDp, boolean isRound,boolean isStroke) {
        // Default vertical padding in pixels: for example, 3 pixels per dp gives (3 − 1) / 3 = 0
        // in integer math, plus 2, so 2 pixels.
        int verticalPadding = ((DisplayUtils.dpToPxDefault(1) - 1) / 3) + 2;
        // Once per text size, a fixed sample string is measured with and without its last three
        // letters "top"; the full height is cached, and the difference between the two heights is
        // cached as an offset.
        if(!textHeightCache.containsKey(textSize)){
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(DisplayUtils.spToPx(mContext, textSize));
            //获取文字高度
            Rect hightRect = new Rect();
            textPaint.getTextBounds("\u6587\u5b57top", 0,5, hightRect);
            int height = hightRect.height();
            textHeightCache.put(textSize, height);

            textPaint.getTextBounds("\u6587\u5b57", 0,2, hightRect);
            int bottomHeight = hightRect.height();
            int offset = height - bottomHeight;
            baselineOffsetCache.put(textSize, offset);
        }
        // A nonzero vertical padding argument replaces the default computed above.
        if (0 != verticalPaddingDp) {
            verticalPadding = DisplayUtils.dpToPxDefault(verticalPaddingDp);
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DisplayUtils.spToPx(mContext, textSize));
        //获取文字的width/height
        Rect rect = new Rect();
        textPaint.getTextBounds(tip, 0, tip.length(), rect);

        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
        int baselineAdjust = 0;

        int textHeight = textHeightCache.get(textSize) == null ? 0 : textHeightCache.get(textSize);
        // Tags of one size share the sample height, so they have equal heights unless a tip's own
        // bounds are taller.
        if(rect.height() > textHeight){
            textHeight = rect.height();
        }
        //定义文字的Padding值
        float leftPadding = DisplayUtils.dpToPx(mContext, horizontalPaddingDp);
        float rightPadding = leftPadding;
        float topPadding = verticalPadding;
        float bottomPadding = verticalPadding;

        //angle 圆角
        float angle = DisplayUtils.dpToPxRounded(2);
        float borderSize = DisplayUtils.dpToPxRounded(0.5f);
        if (isRound) {  //圆角情况下
            // For a round tag the corner radius is half the total height, which gives a pill
            // shape; for example, a height of 40 gives a radius of 20.
            angle = (textHeight + topPadding + bottomPadding + (borderSize * 2)) / 2;
        }

        //文字高度+上下的Padding+边框
        float height = textHeight + topPadding + bottomPadding + (borderSize * 2);
        //字体的宽度+左右的Padding+边框
        float width = rect.width() + leftPadding + rightPadding + (borderSize * 2);

        RectF rectF = new RectF(0, 0, width, height);
        // Width and height are cut to whole pixels, so up to one pixel of the computed size is
        // lost.
        Bitmap bitmap = Bitmap.createBitmap((int) rectF.width(), (int) rectF.height(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // A color value of 0 counts as absent: two colors give a diagonal gradient fill, a start
        // color alone gives a fill or an outline, and no color gives an outline in the text color.
        if(start != 0 && end != 0){
            textPaint.setShader(new LinearGradient(0, 0,
                    (int)rectF.width(), (int)rectF.height(),
                    start, end,
                    Shader.TileMode.CLAMP));
            textPaint.setStyle(Paint.Style.FILL);
        }else if(start != 0){
            if(isStroke){  //空心
                textPaint.setStyle(Paint.Style.STROKE);
            }else{ //实心
                textPaint.setStyle(Paint.Style.FILL);
            }
            textPaint.setColor(start);
        }else{  //文字颜色边框，透明背景
            textPaint.setColor(textColor);
            textPaint.setStyle(Paint.Style.STROKE);
        }

        RectF border;
        // Both branches inset the shape by borderSize on every side, so the border stroke stays
        // inside the bitmap.
        if(textPaint.getStyle() == Paint.Style.STROKE){  //空心
            border = new RectF(borderSize, borderSize, width - borderSize, height - borderSize);  //矩形区域
        }else{  //实心
            border = new RectF(borderSize, borderSize, width - borderSize, height - borderSize);  //矩形区域
        }

        //边框宽度
        textPaint.setStrokeWidth(borderSize);
        //绘制圆角矩形
        canvas.drawRoundRect(border, angle, angle, textPaint);

        //字体位置调整
        textPaint.setShader(null);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        if(baselineOffsetCache.get(textSize) != null){
            baselineAdjust = baselineOffsetCache.get(textSize);
        }
        // The baseline centers the font's ascent-to-descent box; for example, a height of 40 with
        // ascent −28 and descent 7 gives 20 + 17 − 7 = 30.
        canvas.drawText(tip, leftPadding + (borderSize), (height / 2) + ((fmi.descent - fmi.ascent) / 2) - fmi.descent, textPaint);
        return bitmap;
    }



}
