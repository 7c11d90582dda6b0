/*
 * A drawer that slides over a RelativeLayout from the left or right by animating its own scroll
 * offset with a Scroller. attach adds a translucent mask and then this view to the host layout,
 * and after layout it scrolls the drawer off screen. open and close start scroller animations that
 * computeScroll applies frame by frame, fade the mask in or hide it, and keep isOpened and
 * isScrolling up to date. A mask tap closes the drawer, and close notifies
 * ChannelLeftSlidingListener once the animation time has passed.
 */
package com.brimevex.mall.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.channel.listener.ChannelLeftSlidingListener;
import com.brimevex.mall.business.channel.view.MaskView;
import com.brimevex.mall.utils.DisplayUtils;

public class LeftSlidingView extends RelativeLayout {


    /**
     * Created in addMask and added to the host layout before the drawer, so the drawer is drawn
     * above it. A tap on it closes an open drawer.
     */
    private MaskView maskView;

    /**
     * 滚动类
     */
    private Scroller scroller = null;

    private View contentView;
    /**
     * 左侧抽屉宽度
     */
    private int menuWidth = 0;

    private int screenWidth = 0;

    /**
     * 动画持续时间
     */
    public static int ANIMATION_DURATION = 400;

    /**
     * 正在滚动
     */
    private boolean isScrolling = false;

    /**
     * 是否已经打开
     */
    private boolean isOpened = false;

    public enum Positon {
        LEFT, RIGHT
    }

    /**
     * Chooses the slide direction. It can only be set before attach, either through create or the
     * default LEFT, because attach reads it for the initial offset and the margins.
     */
    private Positon position = Positon.LEFT;

    private Context context;

    private ChannelLeftSlidingListener slidingListener;


    public LeftSlidingView(Context context) {
        this(context, null);
    }

    public LeftSlidingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * The only way to choose RIGHT. The position must be set before attach reads it.
     */
    public static LeftSlidingView create(Activity activity, Positon position) {
        LeftSlidingView slidingView = new LeftSlidingView(activity);
        slidingView.position = position;
        return slidingView;
    }

    private void init(Context context) {
        this.context = context;
        // 设置可获得焦点
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        scroller = new Scroller(context);
        screenWidth = DisplayUtils.getScreenWidth(this.context);
        // A first estimate, for example 1080 × 7 / 9 = 840 on a 1080-pixel-wide screen. attach
        // replaces it with the content view's measured width.
        menuWidth = screenWidth * 7 / 9;
    }

    public void setChannelSuspensionController(ChannelLeftSlidingListener controller) {
        this.slidingListener = controller;
    }


    private void addMask(RelativeLayout drawerLayout, Positon position) {
        this.position = position;
        maskView = new MaskView(drawerLayout.getContext());
        maskView.setBackgroundColor(context.getResources().getColor(AppResources.ColorRes.half_translucent));
        drawerLayout.addView(maskView, drawerLayout.getLayoutParams());
        maskView.setVisibility(GONE);
        maskView.setClickable(true);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LeftSlidingView.this.isOpened()) {
                    LeftSlidingView.this.close();
                }
            }
        });
    }

    /**
     * Reads and writes this view's layout params, so it only works after the view has been added
     * to a parent (that is, after attach). Otherwise getLayoutParams returns null.
     */
    public void setMenuWidth(int menuWidth) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = menuWidth;
        this.menuWidth = menuWidth;
        setLayoutParams(lp);
    }

    public void attach(RelativeLayout drawerLayout, View contentView) {
        this.contentView = contentView;
        addMask(drawerLayout, position);
        LayoutParams contentViewLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(this.contentView, contentViewLp);
        // Posted so that it runs after layout, when the content width is known. Scrolling by a
        // full screen width (positive for LEFT, negative for RIGHT) keeps the drawer out of view
        // until open.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                menuWidth = LeftSlidingView.this.contentView.getWidth();
                switch (position) {
                    case LEFT:
                        LeftSlidingView.this.scrollTo(screenWidth, 0);
                        break;
                    case RIGHT:
                        LeftSlidingView.this.scrollTo(-screenWidth, 0);
                        break;
                }
            }
        });
        drawerLayout.addView(this);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        switch (position) {
            case LEFT:
                lp.leftMargin = 0;
                break;
            case RIGHT:
                lp.rightMargin = 0;
                break;
        }
    }

    /**
     * Consuming ACTION_DOWN while the drawer is open keeps the rest of the gesture on the drawer,
     * so touches do not fall through to views beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN && isOpened()) {
            return true;
        }
        return super.onTouchEvent(event);
    }


    /**
     * 打开抽屉
     */
    public void open() {
        // It returns early only when the drawer is open and at rest, so a call made mid-animation
        // starts the opening scroll again.
        if (isOpened() && !isScrolling) {
            return;
        }
        switch (position) {
            case LEFT:
                // For LEFT, with menuWidth 840, the scroll runs from 840 to 0 over 400 ms. RIGHT
                // mirrors this from -840 to 0.
                animateScroll(0 + menuWidth, -menuWidth, ANIMATION_DURATION);
                break;
            case RIGHT:
                animateScroll(0 - menuWidth, menuWidth, ANIMATION_DURATION);
                break;
        }
        setMaskVisible(true);
        isOpened = true;
    }


    private void setMaskVisible(boolean visible) {
        if (visible) {
            maskView.setVisibility(VISIBLE);
            Animation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(ANIMATION_DURATION);
            maskView.startAnimation(alphaAnimation);
        } else {
            maskView.setVisibility(GONE);
        }
    }

    /**
     * 关闭抽屉
     */
    public void close() {
        // Scrolls from wherever the drawer is now by one menuWidth outward, so a close that
        // interrupts an open still ends one width from where it began.
        if (!isOpened() && !isScrolling) {
            return;
        }
        switch (position) {
            case LEFT:
                animateScroll(getScrollX(), menuWidth, ANIMATION_DURATION);
                break;
            case RIGHT:
                animateScroll(getScrollX(), -menuWidth, ANIMATION_DURATION);
                break;
        }
        setMaskVisible(false);
        isOpened = false;
        // The listener hears dismiss one animation duration later, when the slide has finished.
        // The Handler uses the calling thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (slidingListener != null) {
                    slidingListener.dismiss();
                }
            }
        }, ANIMATION_DURATION);
    }

    /**
     * 侧拉是否处于打开的状态
     *
     * @return 是否已经打开
     */
    public boolean isOpened() {
        return isOpened;
    }

    /**
     * While the scroller is running it applies the next offset and requests another frame, which
     * calls this method again. isScrolling turns false on the first frame after the animation
     * ends.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            isScrolling = true;
        } else {
            isScrolling = false;
        }
        super.computeScroll();
    }

    /**
     * startX is an absolute scroll position and dx is the distance to travel. The first
     * computeScroll frame jumps to startX even if the view is somewhere else.
     */
    public void animateScroll(int startX, int dx, int duration) {
        isScrolling = true;
        scroller.startScroll(startX, 0, dx, 0, duration);
        invalidate();
    }
}
