/*
 * Text button that, in the progress state, paints a translucent black bar across its background in
 * proportion to progress. setState disables the button while progress is shown. setProgress clamps
 * the value and redraws. onDraw paints the bar before calling super, so the text stays on top of
 * it.
 */
package com.obvelia.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A button that doubles as a download bar. State 0 shows a plain text; state 1 fills the button
 * from the left by the progress (0..100) and shows "text progress%".
 */
public class ProgressButton extends AppCompatTextView {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PROGRESS = 1;

    private int state = STATE_NORMAL;
    private int progress;
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        progressPaint.setColor(Color.argb(0x40, 0, 0, 0));
    }

    public void setState(int state) {
        this.state = state;
        setEnabled(state != STATE_PROGRESS);
        invalidate();
    }

    public int getState() {
        return state;
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, e.g. 150 becomes 100 and -5 becomes 0, so the bar never runs past
        // either edge.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressText(String text, int progress) {
        setProgress(progress);
        // Uses the clamped value and adds no separator, so ("Downloading ", 42) shows "Downloading
        // 42%" and ("Loading", 130) shows "Loading100%".
        setText(text + this.progress + "%");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == STATE_PROGRESS && progress > 0) {
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }
}
