/*
 * Points out views by dimming everything in the parent given to setParent and cutting clear holes
 * over them. The first successful addTarget attaches the mask to that parent at full size, and
 * dismiss detaches it from whatever parent it then has. The shown flag pairs these two steps, so
 * onShow and onDismiss each fire once per showing. Hole positions are never stored: every draw and
 * every tap works out each target's rectangle again from window coordinates.
 */
package com.solrato.libs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * A dark mask over a content view with clear holes over the highlighted targets. It is added to
 * its parent with the first target. Tapping a hole reports that target and closes the mask;
 * tapping elsewhere reports a close. Either way the mask is removed and onDismiss follows.
 */
public class HighLightMaskView extends View {

    public interface StateChangeListener {
        void onShow();

        void onHighLightClick(View target);

        void onClose();

        void onDismiss();
    }

    private static final int MASK_COLOR = 0xB3000000;

    private final List<View> targets = new ArrayList<>();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by targetRect on every draw and tap so no arrays are allocated there.
     */
    private final int[] maskLocation = new int[2];
    private final int[] targetLocation = new int[2];
    private final float corner;
    private ViewGroup parent;
    private StateChangeListener listener;
    private boolean shown;

    public HighLightMaskView(Context context) {
        super(context);
        clearPaint.setColor(Color.TRANSPARENT);
        // CLEAR erases the pixels under each rounded rectangle instead of painting over them,
        // which opens the holes in the mask.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        corner = 6 * context.getResources().getDisplayMetrics().density;
        // A software layer gives the view its own offscreen bitmap, so CLEAR erases only the
        // mask's pixels and the content beneath shows through the holes.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
    }

    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    public void setStateChangeListener(StateChangeListener listener) {
        this.listener = listener;
    }

    /** False when the target is null, hidden, already highlighted or there is no parent. */
    public boolean addTarget(View target) {
        // Returns false without attaching anything when there is no parent, so setParent must come
        // first.
        if (target == null || !target.isShown() || targets.contains(target) || parent == null) {
            return false;
        }
        targets.add(target);
        if (!shown) {
            shown = true;
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onShow();
            }
        }
        // Later targets on a mask that is already showing only trigger a redraw.
        invalidate();
        return true;
    }

    public void dismiss() {
        if (!shown) {
            return;
        }
        // Clearing the flag before the listener runs makes a nested dismiss return at once and
        // lets a later addTarget attach the mask again.
        shown = false;
        targets.clear();
        ViewParent p = getParent();
        if (p instanceof ViewGroup) {
            ((ViewGroup) p).removeView(this);
        }
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private RectF targetRect(View target) {
        // Converts the target's window position into mask coordinates. For example, a mask at
        // (0,100) and a 50x40 target at (20,300) give the rectangle (20,200)-(70,240).
        getLocationInWindow(maskLocation);
        target.getLocationInWindow(targetLocation);
        float left = targetLocation[0] - maskLocation[0];
        float top = targetLocation[1] - maskLocation[1];
        return new RectF(left, top, left + target.getWidth(), top + target.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(MASK_COLOR);
        for (View target : targets) {
            canvas.drawRoundRect(targetRect(target), corner, corner, clearPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every non-UP event is consumed, so presses and moves never reach the views beneath; only
        // the release acts.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        View hit = null;
        for (View target : targets) {
            // The test uses the square rectangle, so a tap in a rounded-off corner still counts.
            // When holes overlap, the target added first wins.
            Rect r = new Rect();
            targetRect(target).round(r);
            if (r.contains((int) event.getX(), (int) event.getY())) {
                hit = target;
                break;
            }
        }
        StateChangeListener l = listener;
        if (hit != null) {
            if (l != null) {
                l.onHighLightClick(hit);
            }
            dismiss();
            // Runs the target's own click after the mask is gone, so the tap acts as if it reached
            // the view directly.
            hit.performClick();
        } else {
            if (l != null) {
                l.onClose();
            }
            dismiss();
        }
        return true;
    }
}
