/*
 * ReplacementSpan that draws its text inside a grey rounded pill with a close icon on the right.
 * getSize measures the text and stores textWidth and totalWidth in fields, and draw reads those
 * fields. draw therefore relies on getSize having run first for the same text range.
 */
package com.brimevex.mall.view.tag;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.utils.DisplayUtils;

public class CloseIconSpan extends ReplacementSpan {

    private int verticalPadding;
    private int leftPadding;
    private int iconSpace;
    private int totalWidth;
    private RectF rect;
    private final Paint paint = new Paint();
    private Bitmap closeBitmap;
    private int textWidth;// 文本宽度，不包括右边的叉叉跟padding

    public CloseIconSpan() {
        leftPadding = DisplayUtils.dpToPxDefault(9);
        // Space to the right of the text; it holds the 8dp gap and the close icon.
        iconSpace = DisplayUtils.dpToPxDefault(22);
        verticalPadding = DisplayUtils.dpToPxDefault(1.5f);

        rect = new RectF();
        paint.setStyle(Paint.Style.FILL);//设置画笔为填充
        paint.setColor(Color.rgb(0x89, 0x89, 0x89));
        paint.setAntiAlias(true);// 设置画笔为抗锯齿
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inScaled false decodes the resource at its stored pixel size with no density scaling;
        // draw then stretches it into the target rect.
        opts.inScaled = false;
        opts.inJustDecodeBounds = false;
        closeBitmap = BitmapFactory.decodeResource(MainApp.getContext().getResources(), AppResources.DrawableRes3.ic_searchtag_close, opts);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        textWidth = (int) paint.measureText(text, start, end);
        // Example at density 2: 100px of text plus 9dp (18px) plus 22dp (44px) gives 162px.
        totalWidth = textWidth + leftPadding + iconSpace;
        return totalWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        rect.left = x;
        rect.top = top - verticalPadding;
        rect.right = totalWidth + x;
        rect.bottom = bottom + verticalPadding;
        // A corner radius of half the padded height makes both ends fully round.
        int height = bottom - top + verticalPadding * 2;
        canvas.drawRoundRect(rect, height / 2, height / 2, this.paint);
        canvas.drawText(text, start, end, x + leftPadding, y, paint);

        // draw close icon
        int iconHeight = (int) (height * 0.3);
        // The icon is a square 30% of the padded height, placed 8dp after the text and centred
        // between top and bottom; for example, a height of 50 gives a 15px icon.
        rect.left = x + leftPadding + textWidth + DisplayUtils.dpToPxDefault(8);
        rect.top = top + (bottom - top - iconHeight) / 2;
        rect.right = rect.left + iconHeight;
        rect.bottom = rect.top + iconHeight;
        // The same rect is reused for the pill and the icon, so the icon bounds overwrite it only
        // after the pill has been drawn.
        canvas.drawBitmap(closeBitmap, null, rect, paint);
    }

}
