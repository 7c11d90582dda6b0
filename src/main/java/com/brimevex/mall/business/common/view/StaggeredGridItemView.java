/*
 * A goods card for a two-column staggered grid. It inflates itself from a fixed layout and
 * collects its child views into an AGoodsViewHolder once inflation finishes, and it also offers
 * per-view getters for callers that bind one view at a time. When its width changes it rescales
 * the goods image to half the screen width, less the horizontal margins, keeping the image's
 * aspect ratio. While the feedback panel is shown and can scroll, it stops ancestor containers
 * from intercepting touches, and it hides that panel on a bus event. It registers on the event bus
 * when attached and unregisters when detached. On detach it also ends exposure tracking for the
 * rank strip, using the reporter that setRankInfo stored on it.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.solrato.libs.TextViewPlus;
import com.brimevex.mall.R;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.AppResources.IdRes;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.controller.StaggeredGridItemController;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.entity.goodsentity.GoodsRankInfo;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.icard.FavClickListener;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.view.PrimePriceView;
import com.brimevex.mall.view.RatioImageView;
import com.brimevex.mall.view.RoundAngleLayout;
import com.brimevex.mall.view.RoundImageView;
import com.brimevex.mall.view.StackingLayout;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StaggeredGridItemView extends RoundAngleLayout implements ViewProvider {
    private BaseGoodsViewHolder viewHolder;
    /**
     * Screen width shared by all instances. getScreenWidth fills it lazily, and onSizeChanged
     * clears it so the next read measures the display again.
     */
    private static Integer screenWidthHolder;
    /**
     * Total horizontal margin across the two columns. It is subtracted from the screen width
     * before halving, and stays 0 until setTotalMarginInH is called.
     */
    private int totalMarginInH;

    public StaggeredGridItemView(Context context) {
        super(context);
    }

    public StaggeredGridItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StaggeredGridItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static StaggeredGridItemView newInstance(ViewGroup parent) {
        return generate(null, parent);
    }

    public static StaggeredGridItemView newInstance(Context context) {
        return generate(context, null);
    }

    /**
     * With a parent, the layout is inflated against that parent and the context is ignored.
     * Otherwise the context is used. The cast holds only while the layout's root element is this
     * class.
     */
    private static StaggeredGridItemView generate(Context context, ViewGroup parent) {
        int layoutId = AppResources.LayoutRes2.common_staggeredgrid_item_a;
        return parent != null ? (StaggeredGridItemView) ViewInflater.inflate(parent, layoutId) : (StaggeredGridItemView) ViewInflater.inflate(context, layoutId);
    }

    public static int getScreenWidth() {
        if (screenWidthHolder == null) {
            screenWidthHolder = DisplayUtils.getScreenWidth(MainApp.getContext());
        }
        return screenWidthHolder;
    }

    public void setTotalMarginInH(int totalMargin) {
        this.totalMarginInH = totalMargin;
    }

    public static int getStaggerGoodsLayoutId() {
        return AppResources.LayoutRes2.common_staggeredgrid_item_a;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) { // 宽度变化时重新计算屏幕宽度并按原比例调整商品图尺寸
            // Clearing the cache makes the posted task read the display width again, so it picks
            // up a changed screen width, for example after rotation.
            screenWidthHolder = null;
            // The resize runs after the current layout pass, so its requestLayout starts a new
            // pass instead of changing params in the middle of this one.
            post(new Runnable() {
                @Override
                public void run() {
                    // Each column gets half of what the margins leave. For example, a screen 1080
                    // wide with margins of 40 gives (1080 - 40) / 2 = 520.
                    int w = (getScreenWidth() - totalMarginInH) / 2;
                    if (!(getViewHolder() instanceof AGoodsViewHolder)) {
                        return;
                    }
                    ImageView imgGoods = ((AGoodsViewHolder) getViewHolder()).imgGoods;

                    ViewGroup.LayoutParams lp = imgGoods.getLayoutParams();
                    // The ratio comes from the image's current layout params, so the old
                    // proportions survive. For example, 400x500 gives 0.8, and a new width of 520
                    // then gives a height of 520 / 0.8 = 650.
                    double ratio = (double) lp.width / lp.height;

                    lp.width = w;
                    lp.height = (int) (lp.width / ratio);

                    imgGoods.requestLayout();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // DOWN and MOVE may claim the gesture for the feedback panel's scroll view. UP releases
        // the claim. Other actions leave the ancestors' flag as it is.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For an AGoodsViewHolder card, interception is disallowed only when the panel is
                // visible and can scroll in either direction. Otherwise nothing changes, and an
                // earlier claim lasts until UP.
                if (getViewHolder() instanceof AGoodsViewHolder) {
                    if (((AGoodsViewHolder) getViewHolder()).layout_user_feedback.getVisibility() == View.VISIBLE
                            && (((AGoodsViewHolder) getViewHolder()).negative_scroll.canScrollVertically(1) || ((AGoodsViewHolder) getViewHolder()).negative_scroll.canScrollVertically(-1))) {
                        requestDisallowTouch(true, getParent());
                    }
                } else {
                    requestDisallowTouch(false, getParent());
                }
                break;
            case MotionEvent.ACTION_UP:
                requestDisallowTouch(false, getParent());
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Walks up from the given parent to the root, setting the flag on each ancestor. It stops at
     * the first null parent.
     */
    private void requestDisallowTouch(boolean isDisallow, ViewParent viewParent) {
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(isDisallow);
            requestDisallowTouch(isDisallow, viewParent.getParent());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The holder is built only after the children exist, so its lookups find them. Until then,
        // getViewHolder returns null.
        viewHolder = new AGoodsViewHolder(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Exposure tracking ends before the bus unregisters, while the stored reporter tag can
        // still be read.
        interceptRankReport();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering is paired with the unregister in onDetachedFromWindow, so only attached
        // cards receive HideEvent.
        EventBusHelper.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideNegativeLayout(StaggeredGridItemController.HideEvent event) {
        if (!(getViewHolder() instanceof AGoodsViewHolder)) {
            return;
        }
        AGoodsViewHolder curViewHolder = (AGoodsViewHolder) getViewHolder();
        if (curViewHolder.layout_user_feedback != null
                && curViewHolder.layout_user_feedback.getVisibility() == View.VISIBLE) {
            curViewHolder.layout_user_feedback.setVisibility(View.GONE);
        }
    }

    public BaseGoodsViewHolder getViewHolder() {
        return viewHolder;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Every click listener is wrapped in a FavClickListener before it is set on the view.
        super.setOnClickListener(new FavClickListener(l));
    }

    /**
     * A null rankInfo hides the whole strip. Otherwise the strip is shown, its title and
     * background are bound, and clicks route to rankInfo.url. pos serves as both the referring
     * page id and the reported resource position.
     */
    public void setRankInfo(final GoodsRankInfo rankInfo, final PageReporter pageReporter, final String pos) {
        AGoodsViewHolder viewHolder = null;
        if (this.viewHolder instanceof AGoodsViewHolder) {
            viewHolder = (AGoodsViewHolder) this.viewHolder;
        }
        if (viewHolder == null) {
            return;
        }
        if (rankInfo == null) {
            viewHolder.rankLayout.setVisibility(View.GONE);
            return;
        } else {
            viewHolder.rankLayout.setVisibility(View.VISIBLE);
        }
        if (rankInfo.ratio_icon != null && !TextUtils.isEmpty(rankInfo.ratio_icon.url)) {
            viewHolder.imgRankIcon.setVisibility(View.VISIBLE);
            try {
                // parseFloat throws on a null or non-numeric ratio. The catch then sets the icon
                // to INVISIBLE, which keeps its space, while a missing icon url uses GONE.
                float ratio = Float.parseFloat(rankInfo.ratio_icon.ratio);
                viewHolder.imgRankIcon.setFixBy(1);
                viewHolder.imgRankIcon.setRatio(ratio);
                ImageLoader.getInstance().displayAvatar(rankInfo.ratio_icon.url, viewHolder.imgRankIcon);
            } catch (Exception e) {
                viewHolder.imgRankIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.imgRankIcon.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayAvatar(rankInfo.bg_img, viewHolder.imgBg);
        // The url is captured as a final local so that later clicks open the url from this call.
        final String url = rankInfo.url;
        viewHolder.txtRankTitle.setText(rankInfo.title);
        viewHolder.rankLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Router2.forUrl(url).setPage(pageReporter).withRefPageId(pos).openUri();
            }
        });

        // Reporting happens only when a reporter is given. The two tags let interceptRankReport
        // find that reporter again on detach.
        if (pageReporter != null) {
            String path = PageReportHelper.normalizeUri(url);
            ResImp resImp = new ResImp(pos, path, "");
            pageReporter.reportResImp(resImp);

            viewHolder.rankLayout.setTag(IdRes.tag_imp, resImp);
            viewHolder.rankLayout.setTag(IdRes.tag_page, pageReporter);
            ExposureReporter.bind(resImp, viewHolder.rankLayout);
        }
    }

    /**
     * Does nothing unless setRankInfo earlier stored a PageReporter tag on the rank strip.
     */
    private void interceptRankReport() {
        AGoodsViewHolder viewHolder = null;
        if (this.viewHolder instanceof AGoodsViewHolder) {
            viewHolder = (AGoodsViewHolder) this.viewHolder;
        }
        if (viewHolder == null) {
            return;
        }
        View v = viewHolder.rankLayout;
        Object tag = v.getTag(IdRes.tag_page);
        if (tag instanceof PageReporter) {
            ExposureReporter.onViewDetached(v, (PageReporter) tag);
        }
    }

    @Override
    public StaggeredGridItemView getView() {
        return this;
    }

    // The plain card (common_staggeredgrid_item) is bound view by view through these getters
    // instead of a view holder. Each looks its view up by id, so it is null where the inflated
    // layout lacks it.

    public ImageView getEntryImage() {
        return findViewById(IdRes.imgCover);
    }

    public View getOtherLayout() {
        return findViewById(IdRes.goodsInfoLayout);
    }

    public ImageView getImageView() {
        return findViewById(IdRes.imgGoods);
    }

    public View getHeaderLayout() {
        return findViewById(R.id.headerLayout);
    }

    public ViewGroup getHeadPortraitLayout() {
        return findViewById(IdRes.avatars_layout);
    }

    /**
     * The avatars are the children of the head portrait layout, the first one leftmost.
     */
    public ImageView getHeadPortrait1() {
        return headPortrait(0);
    }

    public ImageView getHeadPortrait2() {
        return headPortrait(1);
    }

    public ImageView getHeadPortrait3() {
        return headPortrait(2);
    }

    /**
     * Returns null when the layout is absent or the index is past its last child. A child that is
     * not an ImageView fails the cast.
     */
    private ImageView headPortrait(int index) {
        ViewGroup layout = getHeadPortraitLayout();
        return layout == null ? null : (ImageView) layout.getChildAt(index);
    }

    public TextView getRecommend() {
        return findViewById(R.id.recommend_title);
    }

    public TextView getTitle() {
        return findViewById(R.id.goods_name);
    }

    public TextView getPrice() {
        return findViewById(R.id.goods_price);
    }

    public TextView getMarketPrice() {
        return findViewById(R.id.market_price);
    }

    public TextView getSoldNum() {
        return findViewById(IdRes.txtSoldNum);
    }

    public TextView getMark() {
        return findViewById(R.id.mark);
    }

    /**
     * 商品ViewHolder
     */
    public static abstract class BaseGoodsViewHolder {
        protected View container;

        public BaseGoodsViewHolder(View view) {
            this.container = view;
            initView();
        }

        protected abstract void initView();

        /**
         * The cast is unchecked. A view of the wrong type fails only where the result is assigned.
         */
        public final <T extends View> T findViewById(int id) {
            return (T) container.findViewById(id);
        }

        public View getView() {
            return container;
        }
    }

    /**
     * 商品ViewHolder实现 : 包含Negative模块
     */
    public static class AGoodsViewHolder extends BaseGoodsViewHolder {
        public ImageView imgCover;
        public RatioImageView imgGoods;
        public TextViewPlus txtGoodsName;
        public TextViewPlus txtTag;
        public TextView txtNormalPrice;
        public TextView txtPrice;
        public TextView txtSoldNum;
        public LinearLayout goodsInfoLayout;
        public LinearLayout prime_text_layout; //价格区域
        public TextView prime_txtprice; // Prime 价组件
        public RoundImageView avatar_im1, avatar_im2;
        public StackingLayout avatars_layout;
        public PrimePriceView prime_price_view;  //价格区域
        public View rankLayout;
        public ImageView imgBg;
        public com.brimevex.mall.business.my.cell.RatioImageView imgRankIcon;
        public TextView txtRankTitle;
        public ImageView bt_user_feedback;
        public RelativeLayout layout_user_feedback;
        public LinearLayout user_feedback;
        public NestedScrollView negative_scroll;
        public FrameLayout video_duration;
        public TextView video_duration_tv;

        public AGoodsViewHolder(View view) {
            super(view);
        }

        @Override
        protected void initView() {
            imgCover = findViewById(IdRes.imgCover);
            imgGoods = findViewById(IdRes.imgGoods);
            txtGoodsName = findViewById(IdRes.txtGoodsName);
            txtTag = findViewById(IdRes.txtTag);
            txtNormalPrice = findViewById(IdRes.txtNormalPrice);
            txtPrice = findViewById(IdRes.txtPrice);
            txtSoldNum = findViewById(IdRes.txtSoldNum);
            goodsInfoLayout = findViewById(IdRes.goodsInfoLayout);
            avatars_layout = findViewById(IdRes.avatars_layout);
            prime_text_layout = findViewById(IdRes.prime_text_layout);
            prime_txtprice = findViewById(IdRes.prime_txtprice);
            avatar_im1 = findViewById(IdRes.avatar_im1);
            avatar_im2 = findViewById(IdRes.avatar_im2);
            prime_price_view = findViewById(IdRes.prime_price_view);
            video_duration = findViewById(IdRes.video_duration);
            video_duration_tv = findViewById(IdRes.video_duration_tv);
            rankLayout = findViewById(IdRes.rankLayout);
            imgBg = findViewById(IdRes.imgBg);
            imgRankIcon = findViewById(IdRes.imgRankIcon);
            txtRankTitle = findViewById(IdRes.txtRankTitle);
            bt_user_feedback = findViewById(IdRes.bt_user_feedback);
            layout_user_feedback = findViewById(IdRes.layout_user_feedback);
            user_feedback = findViewById(IdRes.user_feedback);
            negative_scroll = findViewById(IdRes.negative_scroll);
        }
    }

}
