/*
 * Shows a small floating video window over other apps on behalf of a Service. createFloatView must
 * run first: it builds the window params, adds the inflated layout through WindowManager, wires
 * the close button and the cover view, and prepares the player. After that, play feeds the player
 * a URL, start position and live id from a Bundle. Dragging rewrites the shared mLayoutParams and
 * calls updateViewLayout, and releasing animates the window to the nearer side edge. Closing or
 * tapping the window calls release, which stops the player and removes the window, and the owning
 * Service is stopped.
 */
package com.brimevex.mall.business.live;

import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.aliyun.player.IPlayer;
import com.sylelix.videoplayer.AliPlayerView;
import com.brimevex.mall.R;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.tracking.EventTracker;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.LogUtils;
import com.brimevex.mall.view.RoundAngleLayout;

public class FloatVideoWindow {

    public String TAG = "FloatVideoWindow";
    private RoundAngleLayout mFloatLayout;
    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager mWindowManager;

    /**
     * Raw position at ACTION_DOWN; ACTION_UP compares against it to tell a drag from a tap.
     */
    private int mStartX;
    private int mStartY;
    /**
     * Raw position of the previous touch event, so each ACTION_MOVE shifts y only by the distance
     * since the last event.
     */
    private int mTouchStartX;
    private int mTouchStartY;
    /**
     * Returned from onTouch: true consumes the touch, while false at ACTION_UP lets the cover
     * treat it as a click.
     */
    private boolean isMove;

    private Service mService;
    private Context mContext;
    /**
     * Screen midline in pixels, e.g. 540 for a 1080-wide screen, used to pick the docking side.
     */
    private int halfWidth;
    private int screenWidth;
    private int screenHeight;
    private boolean isShow;
    private AliPlayerView playerView;
    private Bundle mBundleParam;

    private String mVideoUrl;
    private long currentVideoPosition;
    private String liveId;

    /**
     * Screen size is read once here, so all later sizing and docking use the size at construction.
     */
    public FloatVideoWindow(Service serviceContext) {
        mService = serviceContext;
        mContext = mService.getApplication();
        screenWidth = DisplayUtils.getScreenWidth(mContext);
        screenHeight = DisplayUtils.getScreenHeight(mContext);
        halfWidth = screenWidth / 2;
    }

    /**
     * 创建FloatView
     */
    public void createFloatView() {
        mLayoutParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) MainApp.getContext().getSystemService(mContext.WINDOW_SERVICE);
        //设置效果为背景透明.
        mLayoutParams.format = PixelFormat.RGBA_8888;
        //设置flags.不可聚焦及不可使用按钮对悬浮窗进行操控.
        mLayoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        //悬浮窗的开始位置，因为设置的是从左上角开始，所以屏幕左上角是x=0;y=0。
        mLayoutParams.width = screenWidth / 4;
        // A quarter of the screen wide at a 9:16 portrait ratio; with 1080 px, 1080/4 = 270, then
        // 270*16/9 = 480.
        mLayoutParams.height = screenWidth / 4 * 16 / 9;
        // Starts against the right edge with a 10 dp margin: if 10 dp is 30 px, x = 1080 - 270 -
        // 30 = 780; y puts the top edge at mid-screen.
        mLayoutParams.x = screenWidth - screenWidth / 4 - DisplayUtils.dp2px(10.0F);
        mLayoutParams.y = screenHeight / 2;
        // Overlay windows use TYPE_APPLICATION_OVERLAY from Android O on, and TYPE_PHONE before
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        //获取浮动窗口视图所在布局.
        mFloatLayout = (RoundAngleLayout) LayoutInflater.from(mContext).inflate(R.layout.float_video_layout, null);
        mWindowManager.addView(mFloatLayout, mLayoutParams);
        isShow = true;
        ImageView closeView = (ImageView) mFloatLayout.findViewById(R.id.float_close_iv);
        View playerCoverView = mFloatLayout.findViewById(R.id.float_player_cover);
        closeView.setOnClickListener((View v) -> {
            mService.stopSelf();
            release();
        });
        // The cover has both listeners; its click fires only when the touch listener returns false
        // at ACTION_UP, so drags are not taken as taps.
        playerCoverView.setOnTouchListener(new FloatingListener());
        playerCoverView.setOnClickListener((View v) -> {
            mFloatLayout.setVisibility(View.GONE);
            release();
            // Reports the playback position and live id on the "live" tracking event before the
            // service is stopped.
            EventTracker.create("live").put("video_current_position",playerView.getCurrentPosition()+"").setId(liveId).commit();
            mService.stopSelf();
        });
        playerView = (AliPlayerView) mFloatLayout.findViewById(R.id.float_player);
        initVideoPlayer();
    }


    /**
     * 向左或者向右停靠.
     */
    private void backSideAnimation(int currentX, int dstX) {
        // Animates a value from the current x to the docked x over 250 ms. Each frame
        // copies the value into LayoutParams.x, so the window itself moves.
        ValueAnimator floatLayoutObjectAnimator = ValueAnimator.ofInt(
                currentX, dstX).setDuration(250);
        floatLayoutObjectAnimator.start();
        floatLayoutObjectAnimator.addUpdateListener(animation -> {
            try {
                // A failing frame update, such as one on a window already removed, is printed
                // instead of thrown.
                mLayoutParams.x = (int) animation.getAnimatedValue();
                mWindowManager.updateViewLayout(mFloatLayout, mLayoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


    }

    private class FloatingListener implements View.OnTouchListener {

        int slop = 5;

        public FloatingListener() {
            // The default of 5 is replaced by the system touch slop for this context.
            slop = ViewConfiguration.get(mContext).getScaledTouchSlop();
            LogUtils.debug(TAG, "slop" + slop);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int rawX;
            int rawY;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtils.debug(TAG, "ACTION_DOWN");
                    isMove = false;
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    mStartX = (int) event.getRawX();
                    mStartY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    LogUtils.debug(TAG, "ACTION_MOVEF");
                    //手指移动的时候更新小悬浮窗的位置
                    rawX = (int) event.getRawX();
                    rawY = (int) event.getRawY();
                    // x centres the window on the finger while y moves by the delta: finger x 500
                    // and width 270 give x = 365; y going from 800 to 830 adds 30.
                    mLayoutParams.x = rawX - mFloatLayout.getWidth() / 2;
                    mLayoutParams.y += (rawY - mTouchStartY);
                    mWindowManager.updateViewLayout(mFloatLayout, mLayoutParams);
                    mTouchStartX = rawX;
                    mTouchStartY = rawY;
                    break;
                case MotionEvent.ACTION_UP:
                    rawX = (int) event.getRawX();
                    rawY = (int) event.getRawY();
                    //增加一个距离判断，当向X轴或者Y轴移动的距离达到系统触摸阈值后才算移动
                    LogUtils.debug(TAG, "ACTION_UPx" + Math.abs(mStartX - rawX));
                    LogUtils.debug(TAG, "ACTION_UPy" + Math.abs(mStartY - rawY));
                    // Either axis moving at least slop from the down point makes it a drag; with
                    // slop 24, moves of 10 and 30 count as one.
                    if (Math.abs(mStartX - rawX) >= slop || Math.abs(mStartY - rawY) >= slop) {
                        isMove = true;
                    }

                    //获取控件在屏幕上的位置
                    int[] locations = new int[2];
                    mFloatLayout.getLocationOnScreen(locations);
                    int fromX = locations[0];
                    int validX = locations[0];
                    int dstX = 0;
                    int floatLayoutCenterX = validX + mFloatLayout.getWidth() / 2;
                    //中心在屏幕中线右边时停靠右边，否则停靠左边，均留出10dp边距
                    if (((float) floatLayoutCenterX) >= halfWidth) {
                        dstX = screenWidth - mFloatLayout.getWidth() - DisplayUtils.dp2px(10.0F);
                    } else {
                        dstX = DisplayUtils.dp2px(10.0F);
                    }
                    backSideAnimation(fromX, dstX);
                    break;
            }
            return isMove;
        }
    }

    private void initVideoPlayer() {

        // Shows the layout once the first frame renders, undoing an earlier GONE.
        playerView.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                mFloatLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Needs createFloatView first; with no Bundle or player view it returns after storing the
     * Bundle.
     */
    public void play(Bundle bundle) {
        this.mBundleParam = bundle;
        if (this.mBundleParam == null || this.playerView == null) {
            return;
        }
        // Keys match those FloatVideoWindowHelper writes; a missing live id becomes an empty
        // string.
        mVideoUrl = mBundleParam.getString("video_url");
        currentVideoPosition = mBundleParam.getLong("video_current_position", 0);
        liveId = mBundleParam.getString("live_id", "");
        playerView.setDataSource(mVideoUrl, "");
        // Seeks before start, so a position of 0 or a missing one plays from the beginning.
        if (currentVideoPosition > 0) {
            playerView.seekTo(currentVideoPosition);
        }
        mFloatLayout.setVisibility(View.VISIBLE);
        playerView.start();
    }

    public void hidePopupWindow() {
        if(mFloatLayout != null) {
            mFloatLayout.setVisibility(View.GONE);
            mWindowManager.removeView(mFloatLayout);
        }
    }

    public void release() {
        if (playerView != null) {
            playerView.release();
        }
        hidePopupWindow();
    }
}
