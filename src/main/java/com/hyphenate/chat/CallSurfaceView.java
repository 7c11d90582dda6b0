package com.hyphenate.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.superrtc.sdk.VideoView;

public class CallSurfaceView extends VideoView {
    private boolean isTouchable = false;
    private int width;
    private int height;
    private float oldZoom;

    private boolean isSubOrPub = false;
    private CallCameraListener callCameraListener;


    public CallSurfaceView(Context context) {
        this(context, null);
    }

    public CallSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // 取两点的距离
    private float getZoom(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void handleFocus() {
        // Size is read at tap time so the focus point, which is in view coordinates, comes with
        // the current view size.
        width = this.getWidth();
        height = this.getHeight();
        if (callCameraListener != null) {
            callCameraListener.onFocus(focusX, focusY, width, height);
        }
    }


    private void handleZoom(boolean isZoomIn) {
        if (callCameraListener != null) {
            callCameraListener.onZoom(isZoomIn);
        }
    }

    public interface CallCameraListener {
        void onZoom(boolean isZoomIn);

        void onFocus(float focusX, float focusY, int width, int height);
    }

    public void setCallCameraListener(CallCameraListener callCameraListener) {
        this.callCameraListener = callCameraListener;
    }

    public boolean isSubOrPub() {
        return isSubOrPub;
    }

    public void setSubOrPub(boolean subOrPub) {
        isSubOrPub = subOrPub;
    }

    public void setTouchable(boolean touchable) {
        isTouchable = touchable;
    }

    private boolean isSingle = true;
    private boolean isDouble = false;
    private float focusX = 0f;
    private float focusY = 0f;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Untouchable views keep the default handling. Otherwise every event is consumed (true
        // below), so later MOVE and UP events keep arriving.
        if (!isTouchable) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                isSingle = true;
                break;
            // After masking, this matches any extra pointer going down, not only pointer 1.
            case MotionEvent.ACTION_POINTER_1_DOWN:
                isSingle = false;
                isDouble = true;
                oldZoom = getZoom(event);
                break;
            case MotionEvent.ACTION_POINTER_1_UP:
                isDouble = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // One-finger moves do nothing. isSingle stays false until the next ACTION_DOWN, so
                // a gesture that ever had two fingers never sets focus.
                if (isSingle || !isDouble) {
                    break;
                }
                float newZoom = getZoom(event);
                // Each move is compared with the previous one, so the listener fires once per move
                // event. An unchanged distance counts as zoom out.
                if (newZoom > oldZoom) {
                    handleZoom(true);
                } else {
                    handleZoom(false);
                }
                oldZoom = newZoom;
                break;
            case MotionEvent.ACTION_UP:
                if (isSingle) {
                    focusX = event.getX();
                    focusY = event.getY();
                    handleFocus();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
