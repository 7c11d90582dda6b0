/*
 * A block whose own background is a loaded image and whose height follows an aspect ratio. Each
 * constructor builds a Glide ViewTarget that sets a ready Drawable as this view's background, so
 * callers pass getTarget() to a Glide request. setHeight sizes the view from the screen width and
 * onFinishInflate spaces the RecyclerView's items. dispatchTouchEvent decides from the drag angle
 * whether parent views may take over the gesture.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources.IdRes2;
import com.brimevex.mall.app.AppResources.LayoutRes2;
import com.brimevex.mall.utils.DisplayUtils;

public class BrickLayoutSeven extends ConstraintLayout implements ViewProvider {

    private ViewTarget<BrickLayoutSeven, Drawable> viewTarget;

    /**
     * touch事件的初始X坐标
     */
    float dx = 0;
    /**
     * touch事件的初始Y坐标
     */
    float dy = 0;

    private View targetView;

    private RecyclerView recyclerView;

    public BrickLayoutSeven(Context context) {
        super(context);
        initTarget();
    }

    public BrickLayoutSeven(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTarget();
    }

    public BrickLayoutSeven(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTarget();
    }

    /**
     * Created in every constructor, so the target exists whether the view is built in code or
     * inflated.
     */
    private void initTarget() {
            viewTarget = new ViewTarget<BrickLayoutSeven, Drawable>(BrickLayoutSeven.this) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition)  {
                    this.getView().setImageAsBackground(resource);
                }
            };
    }


    public static BrickLayoutSeven newInstance(ViewGroup container) {
        return (BrickLayoutSeven)ViewInflater.inflate(container, LayoutRes2.common_brick_seven_view);
    }

    public static BrickLayoutSeven newInstance(Context context) {
        return (BrickLayoutSeven)ViewInflater.inflate(context, LayoutRes2.common_brick_seven_view);
    }

    public ViewTarget<BrickLayoutSeven, Drawable> getTarget() {
        return viewTarget;
    }

    /**
     * Called by the target; this method and setBackGround both just replace the background.
     */
    public void setImageAsBackground(Drawable drawable) {
        this.setBackground(drawable);
    }




    public void setBackGround(Drawable drawable) {
        setBackground(drawable);
    }

    /**
     * Width becomes the screen width and height becomes that width over aspect, e.g. 1080 px at
     * 2.0 gives 540 px, with a 167 dp minimum. getLayoutParams is null until the view has layout
     * params, so call this only after it has them.
     */
    public void setHeight(float aspect) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        int height = (int) (screenWidth / aspect);
        layoutParams.height = height;
        layoutParams.width = screenWidth;
        setMinimumHeight(DisplayUtils.dpToPxDefault(167f));
        setLayoutParams(layoutParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event first blocks parent interception, so parents can intercept only while the
        // rule below allows it.
        requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dx = ev.getX();
                dy = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = Math.abs(ev.getX() - dx);
                float currentY = Math.abs(ev.getY() - dy);
                double distance = Math.sqrt(currentX * currentX + currentY * currentY);
                // Once the finger is more than 50 px from the start, a mostly horizontal drag
                // keeps parents out and a steep one lets them in. For example, dx 30 and dy 60
                // give a distance of about 67 and 30 ≥ 26.8, so parents stay blocked; dx 20 and dy
                // 80 give about 82.5 and 20 < 33, so parents may intercept.
                if (distance > 50) {
                    if (currentX >= distance * 0.4) {
                        requestDisallowInterceptTouchEvent(true);
                    } else {
                        requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // When the gesture ends or is cancelled, the block on parent interception is lifted.
            case MotionEvent.ACTION_UP:
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(IdRes2.top_sales_goods_list_rv);
        // Item spacing of 10 dp: the first item gets it on both sides and every other item on its
        // right only.
        final int space = DisplayUtils.dpToPxDefault(10f);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                super.getItemOffsets(outRect, position, parent);
                int left = (position == 0 ? space : 0);
                outRect.set(left, 0, space, 0);
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public View getView() {
        return this;
    }


}
