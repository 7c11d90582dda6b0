/*
 * Turns a list of mark tags into small label bitmaps drawn on a Canvas and joins them as centered
 * image spans in a SpannableString for inline display. getSpannableString picks the colours from
 * each tag's style, draws each label with createTextBitmap, and drops tags once their added widths
 * pass maxWidth. One shared instance is reached through getInstance, created lazily by the holder
 * class.
 */
package com.brimevex.mall.business.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.TextPaint;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.view.CenteredImageSpan;

import java.util.ArrayList;
import java.util.List;

public class BrickItemTagsHelper {
    private BrickItemTagsHelper() {

    }

    public static BrickItemTagsHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public CharSequence getSpannableString(Context context, List<MarkModel> tags) {
        // A maxWidth of 0 means no width limit.
        return getSpannableString(context, tags, 0);
    }

    /**
     * Returns null when context is missing or tags is empty. It returns an empty SpannableString
     * when even the first tag is too wide.
     */
    public CharSequence getSpannableString(Context context, List<MarkModel> tags, int maxWidth) {
        if (context == null || CollectionUtils.isEmpty(tags)) {
            return null;
        }

        if (maxWidth <= 0) {
            // A maxWidth of zero or less means no limit.
            maxWidth = Integer.MAX_VALUE;
        }
        int maxIndex = tags.size();
        // This is the gap counted after each tag: half of 11dp in pixels, with integer division.
        // For example, if 11dp is 33px, the gap is 16px.
        int fontMargin = DisplayUtils.dpToPxDefault(11.0F) / 2;
        List<CenteredImageSpan> imgList = new ArrayList<>();
        BitmapDrawable drawable;
        Bitmap bitmap;
        int currWidth = 0;
        for (int i = 0; i < maxIndex; i++) {
            MarkModel markModel = tags.get(i);
            // Styles 1 and 2 draw white text on a filled pink or red background, and every other
            // style draws a gold outline with gold text.
            if (markModel.style == 1) {
                bitmap = createTextBitmap(context, markModel.text, Color.parseColor("#FFFFFF"), Color.parseColor("#FF87A7"), true);
            } else if (markModel.style == 2) {
                bitmap = createTextBitmap(context, markModel.text, Color.parseColor("#FFFFFF"), Color.parseColor("#FF7A7A"), true);
            } else {
                bitmap = createTextBitmap(context, markModel.text, Color.parseColor("#CDB28B"));
            }
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            currWidth += drawable.getIntrinsicWidth() + fontMargin;
            // The first tag that would overflow ends the loop, so later tags are dropped even if
            // they are narrow enough to fit.
            if (currWidth > maxWidth) {
                break;
            }
            imgList.add(new CenteredImageSpan(drawable));
        }

        String text = "";
        // Each tag takes two spaces: the span covers the first and the second is the gap. For
        // example, three tags give six spaces with spans at 0, 2 and 4.
        for (int i = 0; i < imgList.size(); i++) {
            text += "  ";
        }
        SpannableString spannableString = new SpannableString(text);

        try {
            for (int i = 0; i < imgList.size(); i++) {
                spannableString.setSpan(imgList.get(i), i * 2, i * 2 + 1, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    public Bitmap createTextBitmap(Context ctx, String text, int txtColor) {
        // Uses the text colour for both text and border, in outline mode.
        return createTextBitmap(ctx, text, txtColor, txtColor, false);
    }

    /**
     * isColorFill is false here, so bgColor is never used by this overload.
     */
    public Bitmap createTextBitmap(Context ctx, String text, int txtColor, int bgColor) {
        return createTextBitmap(ctx, text, txtColor, bgColor, false);
    }

    /**
     * 生成可添加到TextView的Bitmap文字
     *
     * @param text     文字内容
     * @param txtColor 文字颜色
     * @param bgColor  背景色
     * @return 返回用于TextView绘制的Bitmap
     */
    public Bitmap createTextBitmap(Context ctx, String text, int txtColor, int bgColor, boolean isColorFill) {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        //文字大小
        textPaint.setTextSize(DisplayUtils.spToPx(ctx, 11.0F));
        //文字矩形框
        Rect textRect = new Rect();
        // text must not be null, because its length is read here.
        textPaint.getTextBounds(text, 0, text.length(), textRect);
        //获取字体度量
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();

        float strokePadding = DisplayUtils.dpToPx(ctx, 4.0F);//边框内边距
        float radius = DisplayUtils.dpToPx(ctx, 2.0F);
        // The bitmap is the text width plus 4dp padding on each side, and the text height plus 1px
        // plus 2dp above and 2dp below.
        RectF rectF = new RectF(0, 0, textRect.width() + strokePadding * 2,
                textRect.height() + 1 + radius * 2);
        //创建Bitmap
        Bitmap bitmap = Bitmap.createBitmap((int) rectF.width(), (int) rectF.height(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // Fill mode paints the rounded box in bgColor; outline mode strokes it in the text colour
        // and ignores bgColor.
        if (isColorFill) {
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(bgColor);
        } else {
            textPaint.setStyle(Paint.Style.STROKE);//空心
            textPaint.setColor(txtColor);
        }
        textPaint.setStrokeWidth(DisplayUtils.dpToPx(ctx, 0.3f));
        // The box is inset 1dp from every bitmap edge, so the stroke is not clipped at the border.
        RectF strokeF = new RectF(
                DisplayUtils.dpToPxDefault(1.0F), DisplayUtils.dpToPxDefault(1.0F),
                textRect.width() + strokePadding * 2 - DisplayUtils.dpToPxDefault(1.0F),
                textRect.height() + radius * 2 + 1 - DisplayUtils.dpToPxDefault(1.0F));
        canvas.drawRoundRect(strokeF, radius, radius, textPaint);
        //绘制文字
        textPaint.setColor(txtColor);
        textPaint.setStyle(Paint.Style.FILL);
        // The baseline is placed at the bitmap height minus half the descent and minus the radius,
        // so the glyphs sit inside the box.
        canvas.drawText(text, strokePadding, rectF.height() - fontMetricsInt.descent / 2 - radius, textPaint);
        return bitmap;
    }

    private static class SingletonHolder {
        static BrickItemTagsHelper INSTANCE = new BrickItemTagsHelper();
    }
}
