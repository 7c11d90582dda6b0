package com.brimevex.mall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.brimevex.mall.business.common.model.GradientRangeModel;
import com.brimevex.mall.utils.TextFormatter;

import java.util.ArrayList;

/**
 * Tiered price progress: one segment per price tier, side by side. Each segment shows its price
 * above a bar filled by the share of the tier's stock already sold; the current tier is the first
 * one not sold out.
 */
public class MultiItemProgress extends View {

    private final ArrayList<GradientRangeModel> items = new ArrayList<>();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float barHeight;
    private final float gap;

    public MultiItemProgress(Context context) {
        this(context, null);
    }

    public MultiItemProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiItemProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = dp(6);
        gap = dp(2);
        trackPaint.setColor(0xFFFFE0E7);
        fillPaint.setColor(0xFFFF0E48);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setItems(ArrayList<GradientRangeModel> ranges) {
        items.clear();
        if (ranges != null) {
            items.addAll(ranges);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int wanted = (int) Math.ceil(fm.descent - fm.ascent + dp(4) + barHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = items.size();
        if (count == 0) return;
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float segment = (width - gap * (count - 1)) / count;
        float barTop = getHeight() - getPaddingBottom() - barHeight;
        float textBaseline = barTop - dp(4) - textPaint.getFontMetrics().descent;
        int current = -1;
        for (int i = 0; i < count; i++) {
            GradientRangeModel item = items.get(i);
            if (item != null && item.remain > 0) {
                current = i;
                break;
            }
        }
        for (int i = 0; i < count; i++) {
            GradientRangeModel item = items.get(i);
            float x = left + i * (segment + gap);
            rect.set(x, barTop, x + segment, barTop + barHeight);
            canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, trackPaint);
            if (item == null) continue;
            float sold = item.init_stock > 0 ? (item.init_stock - Math.max(0, item.remain)) / (float) item.init_stock : 0f;
            sold = Math.max(0f, Math.min(1f, sold));
            if (sold > 0) {
                rect.set(x, barTop, x + segment * sold, barTop + barHeight);
                canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, fillPaint);
            }
            textPaint.setColor(i == current ? 0xFFFF0E48 : 0xFF999999);
            String price = item.money_type == 1
                    ? (long) item.coin + "币"
                    : TextFormatter.formatPriceTight(item.price);
            canvas.drawText(price, x + segment / 2, textBaseline, textPaint);
        }
    }
}
