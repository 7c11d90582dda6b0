/*
 * A PopupWindow that shows PopItemEntity rows in a list inside a bubble with a triangle pointing
 * at an anchor view. Content is built in the constructor. showAtLocation(parent, posView) asks
 * PopupWindowHelper for the position and whether the bubble sits below the anchor. It then has
 * MtPopupBgView draw the bubble into a bitmap used as the background, and dims the host window.
 * Dismissing restores full window alpha. The context must be an Activity, because dimming casts it
 * to one.
 */
package com.brimevex.mall.business.order.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.order.adapter.PopListAdapter;
import com.brimevex.mall.business.order.entity.OrderListChildEntity;
import com.brimevex.mall.business.order.entity.PopItemEntity;
import com.brimevex.mall.business.order.helper.PopupWindowHelper;
import com.brimevex.mall.utils.DisplayUtils;

import java.util.List;

public class MtPopupWindow extends PopupWindow {

    private Context mContext;
    /**
     * Triangle and corner sizes start at 5, 4 and 6 dp; they are read only when showAtLocation
     * draws the bubble.
     */
    private int mTriangleWidth = DisplayUtils.dpToPxDefault(5.0F);
    private int mTrianleHeight = DisplayUtils.dpToPxDefault(4.0F);
    private int mRadius = DisplayUtils.dpToPxDefault(6.0F);
    private int mBackgroundColor = Color.WHITE;
    /**
     * Host window alpha while the popup is open; 1 means no dimming.
     */
    private float mDarkBackgroundDegree = 0.9f;
    /**
     * Recreated on every showAtLocation, so the bubble always matches the current anchor and
     * settings.
     */
    private MtPopupBgView mPopouBgiew;
    private View mContentView;
    private RecyclerView mRecyclerView;
    private PopListAdapter mAdapter;
    private View topView;
    private View bottomView;

    public MtPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        // Built here so setData and setOnItemClickListener work before the first show.
        initContentView();
    }

    /**
     * 初始化内容显示布局
     */
    private void initContentView() {
        mContentView = LayoutInflater.from(mContext).inflate(AppResources.LayoutRes2.popup_layout, null);
        mRecyclerView = (RecyclerView) mContentView.findViewById(AppResources.IdRes2.listView);
        topView = mContentView.findViewById(AppResources.IdRes2.top_view);
        bottomView = mContentView.findViewById(AppResources.IdRes2.bottom_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new PopListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        setContentView(mContentView);
        // Being focusable and touchable outside lets a touch outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, however it is caused, puts the window back to full alpha and
                // clears the dim flag.
                darkenBackground(1f);
            }
        });
    }

    public void setData(List<PopItemEntity<OrderListChildEntity>> list) {
        if (mAdapter != null)
            mAdapter.setNewData(list);
    }

    @Override
    public View getContentView() {
        return this.mContentView;
    }

    /**
     * 设置整个气泡的背景色
     */
    public void setBackgroundColor(int mContentBgColor) {
        // Takes effect at the next showAtLocation, where the bubble bitmap is drawn.
        this.mBackgroundColor = mContentBgColor;
    }

    /**
     * 设置背景昏暗度
     * 参数限制为0~1的闭区间
     */
    public void setDarkBackgroundDegree(float mDarkBackgroundDegree) {
        // Values outside 0 to 1 are ignored silently; for example, 1.5 keeps the previous value
        // (0.9 by default).
        if (mDarkBackgroundDegree >= 0 && mDarkBackgroundDegree <= 1) {
            this.mDarkBackgroundDegree = mDarkBackgroundDegree;
        }
    }

    /**
     * Sets the host window's alpha; exactly 1 clears FLAG_DIM_BEHIND, and any other value adds it.
     */
    private void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgcolor;
        if (bgcolor == 1f) {
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * 设置item点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        if (mAdapter != null)
            mAdapter.setOnItemClickListener(listener);
    }

    /**
     * 设置背景三角形宽度
     */
    public void setTriangleWidth(int triangleWidth) {
        // update() refreshes the popup, but the new size only reshapes the bubble at the next
        // showAtLocation; the same holds for the height and radius setters.
        this.mTriangleWidth = triangleWidth;
        this.update();
    }

    /**
     * 设置背景三角形高度
     */
    public void setTrianleHeight(int trianleHeight) {
        this.mTrianleHeight = trianleHeight;
        this.update();
    }

    /**
     * 设置背景圆角大小
     */
    public void setRadius(int radius) {
        this.mRadius = radius;
        this.update();
    }

    /**
     * 返回列表显示View
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public PopListAdapter getAdapter() {
        return mAdapter;
    }

    public int getRadius() {
        return mRadius;
    }


    // 在popupWindow定位前增加气泡外形显示流程, 计算气泡背景位置和尖角方向.
    public void showAtLocation(View parent, View posView) {
        // Top-left coordinates of the popup, computed from the anchor, the triangle height and the
        // popup's current width.
        int[] locationXY = PopupWindowHelper.calculatePopupWindowPos(mContentView, posView, mTrianleHeight, getWidth());
        int[] posCenterPos = PopupWindowHelper.getPositionViewCenterPos(posView);
        // The list's own background is removed so the bubble bitmap set below shows through.
        mRecyclerView.setBackground(null);
        mPopouBgiew = new MtPopupBgView(mContext);
        mPopouBgiew.setContentPosition(locationXY);
        mPopouBgiew.setPosCenterPosition(posCenterPos);
        mPopouBgiew.setRadius(mRadius);
        mPopouBgiew.setPosViewHeight(posView.getMeasuredHeight());
        mPopouBgiew.setViewWidth(getWidth());
        mPopouBgiew.setViewHeight(mContentView.getMeasuredHeight());
        // Below the anchor, the top spacer is shown and the bottom one hidden; above it, the
        // reverse. The background view gets the same direction for its triangle.
        boolean mIsShowDown = PopupWindowHelper.isShowDown(mContentView, posView, mTrianleHeight);
        if (mIsShowDown) {
            bottomView.setVisibility(View.GONE);
            topView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            topView.setVisibility(View.GONE);
        }
        mPopouBgiew.setShowDown(mIsShowDown);
        mPopouBgiew.setTranWidth(mTriangleWidth);
        mPopouBgiew.setTranHeight(mTrianleHeight);
        mPopouBgiew.setBackColor(mBackgroundColor);

        // The drawn bubble becomes the popup background as a bitmap drawable.
        Bitmap bitmap = mPopouBgiew.convertViewToBitmap();
        BitmapDrawable realmap = new BitmapDrawable(null, bitmap);
        update();
        setBackgroundDrawable(realmap);

        darkenBackground(mDarkBackgroundDegree);
        // Dims the window, then places the popup at the computed offsets from the parent's
        // top-start corner.
        showAtLocation(parent, Gravity.TOP | Gravity.START, locationXY[0], locationXY[1]);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Only delegates, so the two-view overload above ends in the standard placement.
        super.showAtLocation(parent, gravity, x, y);
    }

    public interface OnItemClickListener {
        /**
         * Receives the position of the tapped row.
         */
        void onItemClick(int position);
    }
}
