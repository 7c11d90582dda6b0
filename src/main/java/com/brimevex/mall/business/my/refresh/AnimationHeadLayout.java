/*
 * Pull-to-refresh header for SmartRefreshLayout that inflates head_layout and passes the library's
 * callbacks to the AnimationHeadView inside it. Pulling calls onScale with the drag percent,
 * release calls onRefreshing, and finish calls done. The other callbacks are left empty, so colors
 * from the refresh layout, horizontal drags and state changes have no effect.
 */
package com.brimevex.mall.business.my.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.brimevex.mall.app.AppResources;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class AnimationHeadLayout extends FrameLayout implements RefreshHeader
{
    AnimationHeadView animationView;

    public AnimationHeadLayout(Context context) {
        super(context);
        // The inflated layout must hold an AnimationHeadView with id animationView; otherwise the
        // cast fails, or later callbacks throw on a null view.
        addView(View.inflate(context, AppResources.LayoutIds.head_layout, null));
        animationView = (AnimationHeadView) findViewById(AppResources.ViewIds.animationView);
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Scale;//指定为缩放，不能null
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onPulling(float percent, int offset, int headerHeight, int maxDragHeight) {
        // percent is passed on unchanged as the view's scale. Drawing caps it at 1, but the bottom
        // margin keeps growing beyond that.
        animationView.onScale(percent);
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    /**
     * This changes only the color of the pull lines, because AnimationHeadView applies it to the
     * paint used for those lines and not to the arc paint.
     */
    public void setlineColor(int color){
        this.animationView.setLineColor(color);
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int headerHeight, int extendHeight) {

        animationView.onRefreshing();
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headerHeight, int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        animationView.done();
        // The one-second delay is the same length as the frame animation that done() starts.
        return 1000;//延迟1000毫秒之后再弹回
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    @NonNull
    public View getView() {
        return this;//真实的视图就是自己，不能null
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
