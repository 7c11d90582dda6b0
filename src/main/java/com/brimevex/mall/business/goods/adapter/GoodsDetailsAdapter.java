/*
 * Renders a goods-details page in a RecyclerView from one mixed list of row objects.
 * getItemViewType maps each object's class to an int type, onCreateViewHolder inflates the holder
 * for that type, and onBindViewHolder fills it. Binding uses both the row object and adapter-wide
 * state that the host sets through setters: the details entity, SKU text, discount info, comment
 * data, shop info, react beans and the PageReporter. Most rows report exposures through the
 * PageReporter. Taps on comment rows go to the host through CommentListClickListener. The
 * constructor casts the context to GoodsDetailsActivity, and setDetailsEntity should be called
 * before rows that read the entity are bound.
 */
package com.brimevex.mall.business.goods.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.track.pagebehavior.TagViewPageChangeListener;
import com.solrato.track.pagebehavior.ResumeTrackProvider;
import com.brimevex.mall.adapter.GoodsArticleAdapter;
import com.brimevex.mall.adapter.GroupBuyScrollerAdapter;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.comment.adapter.GoodsHorCommentAdapter;
import com.brimevex.mall.business.comment.adapter.GoodsImageAdapter;
import com.brimevex.mall.business.comment.response.GoodsCommentListResponse;
import com.brimevex.mall.business.common.controller.StaggeredGridItemController;
import com.brimevex.mall.business.common.decoration.GridSpacingItemDecoration;
import com.brimevex.mall.business.common.view.StaggeredGridItemView;
import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;
import com.brimevex.mall.business.goods.controller.BrandShopController;
import com.brimevex.mall.business.goods.controller.DetailsBannerController;
import com.brimevex.mall.business.goods.controller.ShopGoodsController;
import com.brimevex.mall.business.goods.entity.ActivityInfo;
import com.brimevex.mall.business.goods.entity.GoodsAdapterEntity;
import com.brimevex.mall.business.goods.entity.GoodsDescSpec;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.business.goods.entity.GoodsGalleryBrand;
import com.brimevex.mall.business.goods.entity.GoodsGalleryDetail;
import com.brimevex.mall.business.goods.entity.MallExpoEntity;
import com.brimevex.mall.business.goods.entity.Sku;
import com.brimevex.mall.business.goods.entity.SpecView;
import com.brimevex.mall.business.goods.holder.BrandShopViewHolder;
import com.brimevex.mall.business.goods.holder.DetailsBannerViewHolder;
import com.brimevex.mall.business.goods.listener.OnClickSelectListener;
import com.brimevex.mall.business.goods.response.GoodsDiscountResponse;
import com.brimevex.mall.business.my.cell.RatioImageView;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.entity.DetailsBannerEntity;
import com.brimevex.mall.entity.DetailsCommentFooterEntity;
import com.brimevex.mall.entity.DetailsCommentHeaderEntity;
import com.brimevex.mall.entity.DetailsFightGroupsEntity;
import com.brimevex.mall.entity.DetailsGoodsDetailsEntity;
import com.brimevex.mall.entity.DetailsGoodsRecommendTitleEntity;
import com.brimevex.mall.entity.DetailsPriceListEntity;
import com.brimevex.mall.entity.GoodsActivityEntity;
import com.brimevex.mall.entity.GoodsArticleResponse;
import com.brimevex.mall.entity.GroupOrdersEntity;
import com.brimevex.mall.entity.NoDataEntity;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.event.post.GroupOrdersStore;
import com.brimevex.mall.helper.IconTextBuilder;
import com.brimevex.mall.htmlspanner.HtmlSpanner;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.im.dialog.WebViewDialogFragment;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.GroupOrdersModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.view.ArticleViewpager;
import com.brimevex.mall.view.LimitScrollerView;
import com.brimevex.mall.view.MTFlowLayout;
import com.brimevex.mall.view.RoundImageView;
import com.brimevex.mall.view.StackingLayout;
import com.brimevex.mall.view.recyclerview.HomeActivityMarginDecoration;
import com.report.ResImp;
import com.report.PageReportHelper;
import com.report.ExposureReporter;
import com.report.PageReporter;
import com.evvetro.pictureviewer.activity.ImagePagerActivity;
import com.evvetro.pictureviewer.utils.PictureConfig;
import com.obvelia.base.view.react.ReactBean;
import com.zhy.adapter.recyclerview.utils.WrapperUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The holder classes below are inner classes, except StaggeredGridHolder, so they reach mContext
 * and other adapter fields directly.
 */
public class GoodsDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created on first use by getController. One instance serves every goods card, and each bind
     * points it at the current card.
     */
    private StaggeredGridItemController controller;
    /**
     * The row list. A position indexes into it, and each element's class decides its view type.
     * setDatas and setNewData replace it outright and do not copy it.
     */
    private List<Object> mDataObjects = new ArrayList<>();
    /**
     * List index of the first GoodsGalleryDetail row. A picture row's index in detailsPics is its
     * adapter position minus this value. For example, if the first picture row is at 5, the row at
     * 7 opens the viewer at picture 2.
     */
    private int mFirstPictureListViewItemIndex = 0;
    /**
     * URLs of gallery_detail in entity order. setDetailsPics rebuilds it, and the full list is
     * handed to the picture viewer on each picture tap.
     */
    private ArrayList<String> detailsPics = new ArrayList<>();
    private ReactBean reactBean;
    private ReactBean guideReactBean;
    /**
     * Spec text shown in the banner. A caller may set it directly. Otherwise setDetailsEntity
     * builds it from the first SKU, but only while it is still empty.
     */
    private String skuInfo;
    private GoodsDetailsEntity mGoodsDetailsEntity;
    private GoodsDiscountResponse.GoodsDiscountInfo goodsDiscountInfo;
    private GoodsCommentListResponse.Data commentData;
    /**
     * The labels last drawn into a comment header. The header bind compares against it so it can
     * skip rebuilding identical tags. It is shared by the whole adapter, not kept per holder.
     */
    private ArrayList<GoodsCommentListResponse.Label> commentLabels = new ArrayList<>();
    private Context mContext;
    private OnClickSelectListener onClickSelectListener;

    /**
     * Replaced each time a DetailsFightGroupsViewHolder is constructed, so it holds the scroller
     * adapter of the most recently created fight-groups row.
     */
    private GroupBuyScrollerAdapter limitScrollAdapter;
    /**
     * May be null. The header, comment and activity exposure reports check for null before
     * reporting.
     */
    private PageReporter page;

    private String mGoodsId;
    private ShopInfoEntity shopInfoEntity;
    private CommentListClickListener commentListClickListener;
    /**
     * One controller shared by every shop row. setPage and bind run on it before each use.
     */
    ShopGoodsController mShopGoodsController = new ShopGoodsController();
    private DetailsBannerController bannerController;
    /**
     * A single reusable bundle. Each banner bind overwrites all its fields with the current
     * adapter state before handing it to bannerController.
     */
    private GoodsAdapterEntity goodsAdapterEntity;
    /**
     * One decoration instance is shared by every comment image grid. Each bind removes it before
     * adding it, so a recycled grid never carries it twice.
     */
    private GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, DisplayUtils.dpToPx(MainApp.getContext(), 6F), false);
    private BrandShopController brandShopController;

    public void setOnClickSelectListener(OnClickSelectListener clickSelectListener) {
        this.onClickSelectListener = clickSelectListener;
    }

    /**
     * mContext must be a GoodsDetailsActivity. Both controllers are built from that cast, and a
     * different Context type fails here with ClassCastException.
     */
    public GoodsDetailsAdapter(Context mContext) {
        this.mContext = mContext;
        goodsAdapterEntity = new GoodsAdapterEntity();
        bannerController = new DetailsBannerController((GoodsDetailsActivity) mContext);
        brandShopController = new BrandShopController((GoodsDetailsActivity) mContext);
    }

    public void setPage(PageReporter page) {
        this.page = page;
    }


    /**
     * Replaces the rows, recomputes the first-picture index from the new list, and redraws
     * everything. Callers that need picture taps to open the right index should use this setter
     * rather than setNewData.
     */
    public void setDatas(List<Object> datas) {
        this.mDataObjects = datas;
        mFirstPictureListViewItemIndex = getFirstPictureListViewItemIndex();
        notifyDataSetChanged();
    }

    /**
     * A null list becomes an empty one. Unlike setDatas, this neither notifies the view nor
     * recomputes mFirstPictureListViewItemIndex; the caller has to do both.
     */
    public void setNewData(@Nullable List<Object> data) {
        this.mDataObjects = data == null ? new ArrayList<Object>() : data;
    }

    public void setReactBean(ReactBean reactBean) {
        this.reactBean = reactBean;
    }

    public void setGuideReactBean(ReactBean guideReactBean) {
        this.guideReactBean = guideReactBean;
    }

    /**
     * Overrides the computed index. The next setDatas call replaces it again.
     */
    public void setmFirstPictureListViewItemIndex(int firstPictureListViewItemIndex) {
        this.mFirstPictureListViewItemIndex = firstPictureListViewItemIndex;
    }

    public void setSkuInfo(String skuInfo) {
        this.skuInfo = skuInfo;
    }

    /**
     * Stores the entity, then rebuilds the picture URL list and fills skuInfo when it is empty. It
     * does not notify, so rows that are already bound keep their old content until they are
     * rebound.
     */
    public void setDetailsEntity(GoodsDetailsEntity entity) {
        this.mGoodsDetailsEntity = entity;
        setDetailsPics();
        setSkuInfo();
    }

    public void setGoodsDiscountInfo(GoodsDiscountResponse.GoodsDiscountInfo info) {
        this.goodsDiscountInfo = info;
    }

    public void setCommentData(GoodsCommentListResponse.Data commentData) {
        this.commentData = commentData;
    }

    public void setGoodsId(String goods_id) {
        this.mGoodsId = goods_id;
    }

    public void setShopInfoEntity(ShopInfoEntity shopInfoEntity) {
        this.shopInfoEntity = shopInfoEntity;
    }

    /**
     * Builds the spec text from the first SKU only. It leaves skuInfo unchanged when the text is
     * already set, the entity is null, there are no SKUs, or the first SKU has no specs. For
     * example, spec keys "Red" and "XL" give the prefix, a colon, and then "Red, XL".
     */
    private void setSkuInfo() {
        if (!TextUtils.isEmpty(skuInfo)) {
            return;
        }
        if (mGoodsDetailsEntity == null || CollectionUtils.isEmpty(mGoodsDetailsEntity.getSkus())) {
            return;
        }
        List<Sku> skus = mGoodsDetailsEntity.getSkus();
        if (CollectionUtils.isEmpty(skus.get(0).getSpecs())) {
            return;
        }
        StringBuilder skuStrs = new StringBuilder();
        List<SpecView> specs = mGoodsDetailsEntity.getSkus().get(0).getSpecs();
        int size = specs.size();
        // The separator goes before every key except the first, so the joined text has no leading
        // or trailing comma.
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                skuStrs.append(", ");
            }
            skuStrs.append(specs.get(i).getSpec_key());
        }
        skuInfo = "选择" + ":" + skuStrs.toString();
    }

    /**
     * Runs only when the entity and its gallery_detail are present. In that case the old URLs are
     * cleared and refilled in gallery order. Otherwise the previous list is kept.
     */
    private void setDetailsPics() {
        if (mGoodsDetailsEntity != null && mGoodsDetailsEntity.getGallery_detail() != null) {
            if (!CollectionUtils.isEmpty(detailsPics)) {
                detailsPics.clear();
            }
            for (GoodsGalleryDetail detail : mGoodsDetailsEntity.getGallery_detail()) {
                detailsPics.add(detail.getUrl());
            }
        }
    }

    /**
     * Besides the framework's own handling, this tells ExposureReporter that the row's view has
     * left the screen, tagged with the current page.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ExposureReporter.onViewDetached(holder.itemView, page);
    }

    // 视图类型与 getItemViewType 的返回值一一对应
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        // Each case inflates its layout with viewGroup as the parent. The only exception is type
        // 11, which passes null.
        RecyclerView.ViewHolder holder = null;
        switch (itemType) {
            case 1:
                // The banner holder receives the details entity at creation time, so that entity
                // should already be set when the first banner row is created.
                holder = new DetailsBannerViewHolder(LoadingUtils.inflate2(AppResources.Layouts.details_banner, viewGroup), mContext, mGoodsDetailsEntity);
                break;
            case 3:
                holder = new DetailsFightGroupsViewHolder(LoadingUtils.inflate2(AppResources.Layouts.details_fight_groups, viewGroup));
                break;
            case 4:
                holder = new CommentHeaderViewHolder(LoadingUtils.inflate2(AppResources.Layouts.details_comment_header, viewGroup));
                break;
            case 10000:
                holder = new NoDataViewHolder(LoadingUtils.inflate2(AppResources.Layouts.no_data_list, viewGroup));
                break;
            case 5:
                holder = new CommentViewHolder(LoadingUtils.inflate2(AppResources.Layouts.comment_itemview_goodsdetail, viewGroup));
                break;
            case 6:
                holder = new CommentFooterViewHolder(LoadingUtils.inflate2(AppResources.Layouts.details_comment_footer, viewGroup));
                break;
            case 7:
                holder = new DetailsShopDetailsViewHolder(LoadingUtils.inflate2(AppResources.Layouts.details_shop_details, viewGroup));
                break;
            case 17:
                holder = new BrandShopViewHolder(LoadingUtils.inflate2(AppResources.Layouts.shop_brand_layout, viewGroup), mContext);
                break;
            case 8:
                holder = new DetailsViewHolder(LoadingUtils.inflate2(AppResources.Layouts.details_goods_details, viewGroup));
                break;
            case 11:
                holder = new RecommendTitleViewHolder(LoadingUtils.inflate2(AppResources.Layouts.detalis_goods_list, null));
                break;
            case 13:
                holder = new GoodsArticleViewHolder(LoadingUtils.inflate2(AppResources.Layouts.goods_article_layout, viewGroup));
                break;
            case 16:
                holder = new HorCommentViewHolder(LoadingUtils.inflate2(AppResources.Layouts.comment_hor_goodsdetail, viewGroup));
                break;
            case 9:
                holder = new DetailsPictureListViewHolder(LoadingUtils.inflate2(AppResources.Layouts.details_picture_list, viewGroup));
                break;
            case 10:
                holder = new DetailsPriceListViewHolder(LoadingUtils.inflate2(AppResources.Layouts.details_price_list, viewGroup));
                break;
            case 12:
                // Goods cards take their layout id from StaggeredGridItemView, and
                // StaggeredGridHolder casts the inflated root back to that view class.
                holder = new StaggeredGridHolder(LoadingUtils.inflate2(StaggeredGridItemView.getStaggerGoodsLayoutId(), viewGroup));
                break;
            case 15:
                holder = new GoodsActivityViewHolder(LoadingUtils.inflate2(AppResources.Layouts.goods_activity_layout, viewGroup));
                break;
        }
        return holder;
    }

    /**
     * Works in two steps: the early return guards the position, then the holder's own view type
     * selects how the row object and adapter state are written into its views. Several cases also
     * attach click listeners that capture adapter fields, so the values those fields hold at tap
     * time are the ones used.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // An empty list or a position past the end binds nothing. This is the same guard
        // getItemViewType applies before returning type 0.
        if (mDataObjects == null || mDataObjects.size() <= 0 || position >= mDataObjects.size()) {
            return;

        }
        Object object = mDataObjects.get(position);
        // The branch follows the holder's type, not a fresh instanceof check. The casts below
        // therefore rely on the row at this position still matching the type it had when the
        // holder was bound.
        int viewType = viewHolder.getItemViewType();
        switch (viewType) {
            case 0:

                break;
            case 1:
                // The banner gets no fields from the row object. It is filled entirely from
                // adapter state copied into the shared goodsAdapterEntity.
                goodsAdapterEntity.skuInfo = skuInfo;
                goodsAdapterEntity.reactBean = reactBean;
                goodsAdapterEntity.shopInfoEntity = shopInfoEntity;
                goodsAdapterEntity.goodsDetailsEntity = mGoodsDetailsEntity;
                goodsAdapterEntity.onClickSelectListener = onClickSelectListener;
                goodsAdapterEntity.guideReactBean = guideReactBean;
                goodsAdapterEntity.goodsDiscountInfo = goodsDiscountInfo;
                bannerController.setPage(page);
                bannerController.bind(viewHolder, goodsAdapterEntity);
                break;
            case 3:
                DetailsFightGroupsViewHolder fightGroupsViewHolder = (DetailsFightGroupsViewHolder) viewHolder;
                // The count comes from the GroupOrdersModel singleton rather than from the row
                // object, so every fight-groups row shows the same total.
                fightGroupsViewHolder.mFightNum.setText(GroupOrdersModel.getInstance().getGroupOrdersEntity().getTotal() + "位小伙伴发起了拼团，可直接参与");
                fightGroupsViewHolder.mFightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mContext is cast to Activity when the user taps, so the host must be an
                        // Activity.
                        ActivityNavigator.openGroupOrders((Activity) mContext);
                    }
                });

                break;
            case 4:
                CommentHeaderViewHolder commentHeaderHolder = (CommentHeaderViewHolder) viewHolder;
                // Without commentData, nothing in the header is filled except the click listener
                // further down.
                if (commentData != null) {
                    String text = mContext.getString(AppResources.Strings.goods_comment_str);
                    // An empty count or "0" leaves the plain title. For example, num_text "128"
                    // turns the title string T into "T(128)".
                    if (!TextUtils.isEmpty(commentData.num_text) && !commentData.num_text.equals("0")) {
                        text = text + "(" + commentData.num_text + ")";
                    }
                    commentHeaderHolder.comment_num.setText(text);
                    // These ids default to the "more" entry and switch to the positive-rate ids
                    // when a rate is shown. Exactly one exposure is reported per header bind with
                    // comment data.
                    String posId = "comment_header_more";
                    String resId = "comment_header_more";
                    // When a positive rate is shown, the avatar stack is hidden and the more-arrow
                    // switches to its red icon. Without a rate, the stack is shown with the fixed
                    // header string.
                    if (!TextUtils.isEmpty(commentData.positive_rate)) {          //显示好评率
                        commentHeaderHolder.comment_people.setText(commentData.positive_rate);
                        commentHeaderHolder.comment_people.setTextColor(0xFFFF0E48);
                        commentHeaderHolder.commentHeaderMoreView.setImageResource(AppResources.Icons.ic_red_more);
                        commentHeaderHolder.comment_stacking_layout.setVisibility(View.GONE);
                        posId = "comment_header_positive_rate";
                        resId = "comment_header_positive_rate";
                    } else {
                        commentHeaderHolder.comment_people.setText(AppResources.Strings.comment_header_str);
                        commentHeaderHolder.comment_stacking_layout.setVisibility(View.VISIBLE);
                    }
                    ResImp resImp = new ResImp();
                    resImp.posId = posId;
                    resImp.resId = resId;
                    if (page != null) {
                        page.reportResImp(resImp);
                    }

                    // Avatars are added only while the stack is empty, so rebinding the same
                    // holder does not duplicate them. At most six are used: 9 avatars show 6, and
                    // 4 avatars show 4.
                    if (commentHeaderHolder.comment_stacking_layout.getChildCount() <= 0) {//设置头像
                        if (!CollectionUtils.isEmpty(commentData.avatars)) {
                            if (commentData.avatars.size() >= 6) {
                                setUserHead(6, commentHeaderHolder);
                            } else {
                                setUserHead(commentData.avatars.size(), commentHeaderHolder);
                            }
                        }
                    }
                }
                if (commentData != null && !CollectionUtils.isEmpty(commentData.rec_labels)) {
                    commentHeaderHolder.header_tags.setVisibility(View.VISIBLE);
                    // Tags are rebuilt when the labels differ, by element equality, from the
                    // last list rendered by this adapter, or when this holder has no tags yet.
                    // commentLabels is adapter-wide, not per holder.
                    if (!commentLabels.equals(commentData.rec_labels) || commentHeaderHolder.header_tags.getChildCount() == 0) {
                        commentHeaderHolder.header_tags.removeAllViews();
                        commentLabels.clear();
                        commentLabels.addAll(commentData.rec_labels);
                        for (GoodsCommentListResponse.Label label : commentData.rec_labels) {
                            if (TextUtils.isEmpty(label.name)) {
                                continue;
                            }
                            // Tags are inflated without a parent and then added to header_tags one
                            // by one. Labels with an empty name are skipped, so the child count
                            // can be smaller than the label count.
                            TextView goodsCommentTag = (TextView) View.inflate(mContext, AppResources.Layouts.item_goodsdetail_comment_tag, null);
                            String labelStr = label.name;
                            if (label.num > 0) {// 有评价数量时显示为：名称(数量)
                                // Worked values: num 25 gives "name(25)", num 10000 gives
                                // "name(10000)", and num 12000 gives "name(1w+)". A num of zero or
                                // less shows the name alone.
                                labelStr += "(" + (label.num > 10000 ? "1w+)" : label.num + ")");
                            }
                            goodsCommentTag.setText(labelStr);
                            goodsCommentTag.setTextColor(0xFFFF0E48);
                            goodsCommentTag.setTextSize(12);
                            goodsCommentTag.setGravity(Gravity.CENTER_VERTICAL);
                            if (label.style_type == 1) {// style_type=1 的标签前面加品质单品图标
                                Drawable drawable = mContext.getResources().getDrawable(AppResources.Icons.ic_quality_goods);
                                goodsCommentTag.setCompoundDrawablePadding(DisplayUtils.dpToPxDefault(2));
                                goodsCommentTag.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            }
                            commentHeaderHolder.header_tags.addView(goodsCommentTag);
                        }
                    }

                    // The listener is set again on every bind. Because empty-named labels produce
                    // no child view, childIndex is mapped back to a label by counting only the
                    // named ones. For labels "A", "", "B", child 1 maps to "B" and is reported
                    // with posId "label.2" and resId "B.<id>".
                    commentHeaderHolder.header_tags.setChildLayoutListener(new MTFlowLayout.ChildLayoutListener() {
                        @Override
                        public void onChildLayout(int childIndex) {
                            ResImp resImp = new ResImp();
                            resImp.posId = "label." + (childIndex + 1);
                            GoodsCommentListResponse.Label shownLabel = null;
                            int shownIndex = -1;
                            for (GoodsCommentListResponse.Label candidate : commentData.rec_labels) {
                                if (!TextUtils.isEmpty(candidate.name) && ++shownIndex == childIndex) {
                                    shownLabel = candidate;
                                    break;
                                }
                            }
                            if (shownLabel == null) {
                                return;
                            }
                            resImp.resId = shownLabel.name + "." + shownLabel.id;
                            page.reportResImp(resImp);
                        }
                    });
                } else {
                    commentHeaderHolder.header_tags.setVisibility(View.GONE);
                }

                commentHeaderHolder.layout_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toCommentPage();
                    }
                });
                break;
            case 5:
                // The row object is a single comment. The shared commentData only has to be
                // non-null here for the row to be filled.
                final GoodsCommentListResponse.Item item = (GoodsCommentListResponse.Item) object;
                CommentViewHolder commentViewHolder = (CommentViewHolder) viewHolder;
                if (commentData != null && item != null) {
                    commentViewHolder.itemView.setVisibility(View.VISIBLE);
                    int average_rating = item.average_rating;
                    // The star count is set to the rating itself, so a rating of 4 draws four
                    // filled stars and no empty ones.
                    commentViewHolder.mRatingBar.setNumStars(average_rating);
                    commentViewHolder.mRatingBar.setRating(item.average_rating);

                    ResImp resImp = new ResImp();
                    resImp.posId = item.posId;
                    resImp.resId = item.review_id;
                    if (page != null) {
                        page.reportResImp(resImp);
                    }

                    // The divider shows only when the previous row is also a comment, so the first
                    // comment under the header has none.
                    if ((position - 1) >= 0 && mDataObjects.get(position - 1) != null && mDataObjects.get(position - 1) instanceof GoodsCommentListResponse.Item) {
                        commentViewHolder.line.setVisibility(View.VISIBLE);
                    } else {
                        commentViewHolder.line.setVisibility(View.INVISIBLE);
                    }
                    // Tapping anywhere on the comment row goes to the comment list through
                    // toCommentPage.
                    commentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toCommentPage();
                        }
                    });
                    ImageLoader.getInstance().displayDefault(item.avatar, commentViewHolder.mHeadImageView);
                    if (!TextUtils.isEmpty(item.name)) {
                        commentViewHolder.mUserName.setVisibility(View.VISIBLE);
                        commentViewHolder.mUserName.setText(item.name);
                    } else {
                        commentViewHolder.mUserName.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(item.text)) {
                        commentViewHolder.mGoodsMsg.setVisibility(View.VISIBLE);
                        commentViewHolder.mGoodsMsg.setText(TextFormatter.parseColorTagsDefault(item.text));
                    } else {
                        commentViewHolder.mGoodsMsg.setVisibility(View.INVISIBLE);
                    }
                    if (item.is_prime) {// prime会员标识
                        commentViewHolder.item_is_prime.setVisibility(View.VISIBLE);
                    } else {
                        commentViewHolder.item_is_prime.setVisibility(View.GONE);
                    }
                    // The stamp needs both a ratio string and a URL. Its height is the current
                    // layout width divided by the ratio: a width of 120 and a ratio of "1.5" give
                    // a height of 80. A ratio that cannot be parsed hides the stamp.
                    if (item.special_stamp_image != null) { // 好评印章
                        if (!TextUtils.isEmpty(item.special_stamp_image.ratio) && !TextUtils.isEmpty(item.special_stamp_image.url)) {
                            commentViewHolder.good_appraisal.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams layoutParams = commentViewHolder.good_appraisal.getLayoutParams();
                            float ratio;
                            try {
                                ratio = Float.valueOf(item.special_stamp_image.ratio);
                                layoutParams.height = (int) (layoutParams.width / ratio);
                            } catch (Exception e) {// ratio 无法解析时隐藏印章
                                e.printStackTrace();
                                commentViewHolder.good_appraisal.setVisibility(View.GONE);
                            }
                            ImageLoader.getInstance().display(item.special_stamp_image.url, commentViewHolder.good_appraisal);
                        } else {
                            commentViewHolder.good_appraisal.setVisibility(View.GONE);
                        }
                    } else {
                        commentViewHolder.good_appraisal.setVisibility(View.GONE);
                    }

                    // With no images the grid is hidden. Otherwise it is rebuilt with a new layout
                    // manager and adapter on every bind.
                    if (CollectionUtils.isEmpty(item.imgs)) {
                        commentViewHolder.mRecyclerView.setVisibility(View.GONE);
                    } else {
                        commentViewHolder.mRecyclerView.removeAllViews();
                        commentViewHolder.mRecyclerView.setVisibility(View.VISIBLE);
                        int numberCol = 3;
                        int size = item.imgs.size();
                        // This trims the comment's own image list in place to its first three
                        // entries. Later binds and any other holder of this item see at most three
                        // images.
                        if (size > numberCol) {//最多展示三张图
                            item.imgs.subList(numberCol, size).clear();
                        }
                        GridLayoutManager layoutManager = new GridLayoutManager(mContext, numberCol);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        commentViewHolder.mRecyclerView.setLayoutManager(layoutManager);
                        // The shared decoration is removed before it is added, so a recycled grid
                        // does not end up with it twice and its spacing does not double.
                        commentViewHolder.mRecyclerView.removeItemDecoration(decoration);
                        commentViewHolder.mRecyclerView.addItemDecoration(decoration);
                        // Span count is updated on the shared decoration to match the three-column
                        // grid.
                        decoration.setSpanCount(numberCol);
                        GoodsImageAdapter adapter = new GoodsImageAdapter(item, numberCol, numberCol);
                        // With enlarging turned off, tapping an image calls the click callback
                        // below, which opens the comment list.
                        adapter.setAllowItemShowBigImage(false);
                        commentViewHolder.mRecyclerView.setAdapter(adapter);

                        adapter.setImageItemClick(new GoodsImageAdapter.ImageItemClick() {
                            @Override
                            public void onImageItemClick(View view, int position) {
                                toCommentPage();
                            }
                        });

                        // Each image reports its own exposure, with posId built from the comment
                        // posId plus ".image." and a 1-based index. For example, image 0 of posId
                        // "c.2" reports "c.2.image.1".
                        adapter.setReportListener(new GoodsImageAdapter.ReportListener() {
                            @Override
                            public void onReportPos(int position) {
                                ResImp resImp = new ResImp();
                                resImp.posId = item.posId + ".image." + (position + 1);
                                resImp.resId = "comment_list?id=" + mGoodsId;
                                page.reportResImp(resImp);
                            }
                        });

                        // Returning false leaves scrolling and child touches to the grid as usual.
                        // A short down-to-up movement is turned into performClick on the grid,
                        // which reaches the click listener set just below.
                        commentViewHolder.mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                            // These fields belong to this listener instance and hold the latest
                            // down point in pixels, truncated to int.
                            int x = 0, y = 0;

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        x = (int) event.getX();
                                        y = (int) event.getY();
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        // An up event less than 50 px from the down point in each
                                        // direction counts as a tap.
                                        if (Math.abs(event.getX() - x) < 50 && Math.abs(event.getY() - y) < 50) {
                                            v.performClick();
                                        }
                                        break;
                                }
                                return false;
                            }
                        });
                        commentViewHolder.mRecyclerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toCommentPage();
                            }
                        });
                    }
                }
                break;
            case 16:
                // An empty item list returns before anything is set, so a recycled holder keeps
                // whatever it showed last.
                GoodsCommentListResponse.Data responseData = (GoodsCommentListResponse.Data) object;
                if (CollectionUtils.isEmpty(responseData.items)) {
                    return;
                }
                final HorCommentViewHolder horCommentViewHolder = (HorCommentViewHolder) viewHolder;
                // A new horizontal adapter is built on every bind, and the "more" footer is added
                // to it only when it reports no footer yet.
                GoodsHorCommentAdapter horCommentAdapter = new GoodsHorCommentAdapter(AppResources.Layouts.item_hor_goods_comment);
                horCommentAdapter.setPage(page);
                if (page != null) {
                    ResImp resImp = new ResImp();
                    resImp.posId = "hor_comment_more";
                    resImp.resId = "goods_comment_list";
                    page.reportResImp(resImp);
                }
                if (horCommentAdapter.getFooterLayoutCount() == 0) {
                    final View moreLayout = LayoutInflater.from(mContext).inflate(AppResources.Layouts.item_hor_comment_more, null);
                    // The footer is fixed at 120dp wide and as tall as the list. It is added at
                    // index 0 with a horizontal orientation and marked to flow with the items.
                    moreLayout.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dpToPxDefault(120), ViewGroup.LayoutParams.MATCH_PARENT));
                    horCommentAdapter.addFooterView(moreLayout, 0, LinearLayout.HORIZONTAL);
                    horCommentAdapter.setFooterViewAsFlow(true);
                }
                horCommentAdapter.setNewData(responseData.items);
                // Tapping a comment card reports a click and then opens the comment list.
                horCommentAdapter.setOnItemClickListener((adapter, view, itemPosition) -> {
                    ReportDataUtils.reportClick("goods_from_mall", "1", "goods_comment_list", page, "hor_comment_more", null);
                    toCommentPage();
                });
                // The footer only opens the comment list; it sends no click report.
                horCommentAdapter.getFooterLayout().setOnClickListener(view -> toCommentPage());
                horCommentViewHolder.mRecyclerView.setAdapter(horCommentAdapter);
                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(mContext);
                horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                horCommentViewHolder.mRecyclerView.setLayoutManager(horizontalLayoutManager);
                break;
            case 6:

                break;
            case 7:
                DetailsShopDetailsViewHolder detailsShopDetailsViewHolder = (DetailsShopDetailsViewHolder) viewHolder;
                // The row object is used only when no shop entity was set on the adapter. It is
                // then stored in the field, so later shop rows reuse it instead of their own row
                // objects.
                if (shopInfoEntity == null) {
                    shopInfoEntity = (ShopInfoEntity) object;
                }
                detailsShopDetailsViewHolder.detail_shop_name.setText(shopInfoEntity.getMall_name());
                // A count of zero or less leaves the goods-count text as it was, from the layout
                // or from a previous bind.
                if (shopInfoEntity.getGoods_num() > 0) {
                    detailsShopDetailsViewHolder.detail_shop_goods_nums.setText(mContext.getString(AppResources.Strings.goods_count, shopInfoEntity.getGoods_num()));
                }
                detailsShopDetailsViewHolder.detail_shop_fight.setVisibility(View.VISIBLE);
                // The sales figure passes through TextFormatter.formatCount before it goes into
                // the sales_count string.
                detailsShopDetailsViewHolder.detail_shop_fight.setText(mContext.getString(AppResources.Strings.sales_count, TextFormatter.formatCount(shopInfoEntity.getMall_sales())));
                ImageLoader.getInstance().displayRounded(shopInfoEntity.getLogo(), detailsShopDetailsViewHolder.detail_shop_icon, 4, 0);
                detailsShopDetailsViewHolder.detail_shop_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The header and the "scan more" text navigate the same way: to "malls"
                        // with the mall id, the page reporter, and the whole shop entity as JSON.
                        Router2.forPath("malls")
                                .withId("" + shopInfoEntity.getMall_id())
                                .withPageReporter(page)
                                .withParam("isFromWebShop", "false")
                                .withParam("shopInfoEntity", JsonUtils.toJson(shopInfoEntity))
                                .navigate(mContext);
                    }
                });
                detailsShopDetailsViewHolder.scan_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router2.forPath("malls")
                                .withId("" + shopInfoEntity.getMall_id())
                                .withPageReporter(page)
                                .withParam("isFromWebShop", "false")
                                .withParam("shopInfoEntity", JsonUtils.toJson(shopInfoEntity))
                                .navigate(mContext);
                    }
                });
                ImageView imageView = detailsShopDetailsViewHolder.good_shop_im;
                // A null mall_icon leaves the icon's visibility unchanged. Only an icon with an
                // empty URL or ratio hides it.
                if (shopInfoEntity.mall_icon != null) {
                    if (!TextUtils.isEmpty(shopInfoEntity.mall_icon.url) && !TextUtils.isEmpty(shopInfoEntity.mall_icon.ratio)) {//图标url和ratio为空不展示
                        try {
                            imageView.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            // The icon is sized to the shop name's text size in pixels, with width
                            // equal to height times ratio. For example, 42px text and a ratio of
                            // "2.5" give 42×105. A ratio that cannot be parsed skips both sizing
                            // and loading.
                            layoutParams.height = (int) detailsShopDetailsViewHolder.detail_shop_name.getTextSize();
                            layoutParams.width = (int) (layoutParams.height * Float.parseFloat(shopInfoEntity.mall_icon.ratio));
                            imageView.setLayoutParams(layoutParams);
                            ImageLoader.getInstance().display(shopInfoEntity.mall_icon.url, imageView);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
                // Without score data, all three score rows are hidden. With score data, each row
                // is shown and labelled by showScoreView.
                if (shopInfoEntity.mall_score_int != null) {//评分数据为空时隐藏评分视图
                    detailsShopDetailsViewHolder.goods_ll.setVisibility(View.VISIBLE);
                    detailsShopDetailsViewHolder.service_ll.setVisibility(View.VISIBLE);
                    detailsShopDetailsViewHolder.logistics_ll.setVisibility(View.VISIBLE);
                    ShopInfoEntity.MallScore mall_score_int = shopInfoEntity.mall_score_int;

                    /**
                     mall_score_int.description_rating
                     mall_score_int.service_rating
                     mall_score_int.shipping_rating
                     * 1-低，2-高，其他显示为--
                     */
                    showScoreView(detailsShopDetailsViewHolder.goods, mall_score_int.description_rating);
                    showScoreView(detailsShopDetailsViewHolder.service, mall_score_int.service_rating);
                    showScoreView(detailsShopDetailsViewHolder.logistics, mall_score_int.shipping_rating);
                } else {
                    detailsShopDetailsViewHolder.goods_ll.setVisibility(View.GONE);
                    detailsShopDetailsViewHolder.service_ll.setVisibility(View.GONE);
                    detailsShopDetailsViewHolder.logistics_ll.setVisibility(View.GONE);
                }
                // The controller fills the shop's recommended goods list from the shop entity. The
                // header above that list is hidden below when the list is empty.
                mShopGoodsController.setPage(page);
                mShopGoodsController.bind(detailsShopDetailsViewHolder.detailGoodsListView, shopInfoEntity);

                if (CollectionUtils.isEmpty(shopInfoEntity.recommend_goods)) {
                    detailsShopDetailsViewHolder.shop_layout_header.setVisibility(View.GONE);
                } else {
                    detailsShopDetailsViewHolder.shop_layout_header.setVisibility(View.VISIBLE);
                }
                break;
            case 8:
                DetailsViewHolder detailsViewHolder = (DetailsViewHolder) viewHolder;
                //商品投诉入口
                CommonEntity commonEntity = CommonModel.getInstance().getCommonEntity();
                // The complaint entry is shown only when the complaint text is non-empty. If the
                // common entity or its functions are missing, visibility is left as the layout or
                // a previous bind set it.
                if (commonEntity != null && commonEntity.functions != null) {
                    boolean flag = !TextUtils.isEmpty(commonEntity.functions.goods_complain_text);
                    detailsViewHolder.feedbackView.setVisibility(flag ? View.VISIBLE : View.GONE);
                    detailsViewHolder.feedbackArrowView.setVisibility(flag ? View.VISIBLE : View.GONE);
                    detailsViewHolder.feedbackView.setText(commonEntity.functions.goods_complain_text);
                }
                // The tap opens the complaint list page with the current goods id, whether or not
                // the entry is visible.
                detailsViewHolder.feedbackView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router2.forUrl("/x/goods_complaint_list.html")
                                .setPage(page)
                                .withParam("goods_id", mGoodsId)
                                .openUri();
                    }
                });
                // This path needs mGoodsDetailsEntity to be non-null. With no spec table, the
                // plain goods description is added once as a single TextView, and the case ends
                // here without setting up the "more" toggle.
                if (CollectionUtils.isEmpty(mGoodsDetailsEntity.getDesc_specs())) {
                    if (detailsViewHolder.goods_detalis_list_layout.getChildCount() <= 0) {
                        if (!TextUtils.isEmpty(mGoodsDetailsEntity.getGoods_desc())) {
                            detailsViewHolder.titleLineView.setVisibility(View.VISIBLE);
                            TextView view = new TextView(mContext);
                            view.setText(mGoodsDetailsEntity.getGoods_desc());
                            view.setLineSpacing(1, (float) 1.3);
                            view.setTextSize(12);
                            view.setTextColor(mContext.getResources().getColor(AppResources.Colors.c_666666));
                            view.setPadding(DisplayUtils.dpToPxDefault(5), DisplayUtils.dpToPxDefault(6), DisplayUtils.dpToPxDefault(5), DisplayUtils.dpToPxDefault(6));
                            view.setId(0);
                            detailsViewHolder.goods_detalis_list_layout.addView(view);
                        }

                    }
                    break;
                }
                // The spec table is built only into an empty layout, so each holder builds it once
                // and later binds leave it untouched, even if the entity changes.
                if (detailsViewHolder.goods_detalis_list_layout.getChildCount() <= 0) {
                    if (!CollectionUtils.isEmpty(mGoodsDetailsEntity.getDesc_specs())) {
                        detailsViewHolder.titleLineView.setVisibility(View.VISIBLE);
                        // Rows 0 to 3 go into the main list and rows 4 and up go into
                        // expandLayout, which starts collapsed. Dividers go before rows 1 to 3 and
                        // before every expanded row, never before row 0. For example, six specs
                        // give r0, line, r1, line, r2, line, r3 in the main list, and line, r4,
                        // line, r5 in the expanded part.
                        for (int i = 0; i < mGoodsDetailsEntity.getDesc_specs().size(); i++) {
                            GoodsDescSpec spec = mGoodsDetailsEntity.getDesc_specs().get(i);
                            RelativeLayout layout = new RelativeLayout(mContext);
                            TextView keyView = new TextView(mContext);
                            keyView.setText(spec.getKey());
                            keyView.setTextSize(12);
                            keyView.setTextColor(mContext.getResources().getColor(AppResources.Colors.c_666666));
                            keyView.setPadding(DisplayUtils.dpToPxDefault(10), DisplayUtils.dpToPxDefault(11), DisplayUtils.dpToPxDefault(5), DisplayUtils.dpToPxDefault(11));
                            keyView.setId(i);
                            keyView.setMaxEms(10);

                            TextView valueView = new TextView(mContext);
                            valueView.setText(spec.getValue());
                            valueView.setTextSize(13);
                            valueView.setTextColor(mContext.getResources().getColor(AppResources.Colors.c_202020));
                            valueView.setId(i);
                            // The key and value share one RelativeLayout with no position rules.
                            // The 140dp left padding on the value keeps its text to the right of
                            // the key column, which setMaxEms(10) keeps narrow.
                            valueView.setPadding(DisplayUtils.dpToPxDefault(140), DisplayUtils.dpToPxDefault(11), DisplayUtils.dpToPxDefault(10), DisplayUtils.dpToPxDefault(11));

                            TextView lineView = new TextView(mContext);
                            lineView.setWidth(DisplayUtils.getScreenWidth(mContext));
                            lineView.setBackgroundColor(mContext.getResources().getColor(AppResources.Colors.details_line_color));
                            lineView.setHeight(DisplayUtils.dpToPxDefault((float) 0.5));

                            layout.addView(keyView);
                            if (i != 0 && i <= 3)
                                detailsViewHolder.goods_detalis_list_layout.addView(lineView);
                            layout.addView(valueView);

                            if (i > 3) {
                                detailsViewHolder.expandLayout.addView(lineView);
                                detailsViewHolder.expandLayout.addView(layout);
                            } else {
                                detailsViewHolder.goods_detalis_list_layout.addView(layout);
                            }
                        }
                        // Runs once per built table, and sets up the "more" toggle only when there
                        // are specs.
                        bindGoodsDetailsMoreView(detailsViewHolder);
                    }
                }
                break;
            case 9:
                final DetailsPictureListViewHolder detailsPictureListViewHolder = (DetailsPictureListViewHolder) viewHolder;
                // A picture row is filled only while the entity and its gallery are set. Otherwise
                // the holder keeps its previous content.
                if (mGoodsDetailsEntity != null && mGoodsDetailsEntity.getGallery_detail() != null) {
                    GoodsGalleryDetail mDetail = (GoodsGalleryDetail) object;
                    if (!TextUtils.isEmpty(mDetail.getTitle())) {
                        detailsPictureListViewHolder.dtails_picture_title.setVisibility(View.VISIBLE);
                        detailsPictureListViewHolder.dtails_picture_title.setText(mDetail.getTitle());
                    } else {
                        detailsPictureListViewHolder.dtails_picture_title.setVisibility(View.GONE);
                    }
                    // A positive gap shows the trailing divider under the picture. A gap of zero
                    // or less hides it.
                    if (mDetail.getGap() > 0) {
                        detailsPictureListViewHolder.dtails_picture_line_end.setVisibility(View.VISIBLE);
                    } else {
                        detailsPictureListViewHolder.dtails_picture_line_end.setVisibility(View.GONE);
                    }
                    // style > 0 adds 20dp side padding. Style 0 resets it, so a recycled view
                    // does not keep the padding it last had.
                    if (mDetail.getStyle() > 0) {
                        detailsPictureListViewHolder.mDetailsPicIcon.setPadding(DisplayUtils.dpToPxDefault(20), DisplayUtils.dpToPxDefault(0), DisplayUtils.dpToPxDefault(20), DisplayUtils.dpToPxDefault(0));
                    } else {
                        detailsPictureListViewHolder.mDetailsPicIcon.setPadding(0, 0, 0, 0);
                    }
                    // The placeholder is set first so a recycled view does not flash the previous
                    // picture while the new one loads.
                    detailsPictureListViewHolder.mDetailsPicIcon.setImageResource(AppResources.Icons.ic_default_h);
                    ImageLoader.getInstance().displayAvatarWithPlaceholder(mDetail.getUrl(), detailsPictureListViewHolder.mDetailsPicIcon, AppResources.Icons.ic_default_h);


                    if (mGoodsDetailsEntity != null && mGoodsDetailsEntity.getGallery_detail() != null) {
                        // The tag stores this picture's index in detailsPics, as in 7 − 5 = 2 from
                        // the example above. That index is correct when the picture rows sit
                        // together in the list in the same order as gallery_detail.
                        detailsPictureListViewHolder.mDetailsPicIcon.setTag(AppResources.IdRes2.tag_id, position - mFirstPictureListViewItemIndex);
                        detailsPictureListViewHolder.mDetailsPicIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppLogger.debug("Tag_ID----" + view.getTag(AppResources.IdRes2.tag_id));
                                // The viewer receives every detail URL and starts at the tapped
                                // index, with numbering, download and the same placeholder turned
                                // on.
                                PictureConfig config = new PictureConfig.Builder()
                                        .setListData(detailsPics)
                                        .setPosition((Integer) view.getTag(AppResources.IdRes2.tag_id))
                                        .setIsShowNumber(true)
                                        .needDownload(true)
                                        .setPlacrHolder(AppResources.Icons.ic_default_h)
                                        .build();
                                ImagePagerActivity.start(mContext, config);
                            }
                        });
                    }
                }
                break;
            case 10:
                DetailsPriceListViewHolder detailsPriceListViewHolder = (DetailsPriceListViewHolder) viewHolder;
                // isClick lives on the holder, so once this holder's entry row has been tapped it
                // stays hidden on later binds.
                if (detailsPriceListViewHolder.isClick) {
                    detailsPriceListViewHolder.details_price_layout.setVisibility(View.GONE);
                } else {
                    detailsPriceListViewHolder.details_price_layout.setVisibility(View.VISIBLE);
                }
                HtmlSpanner instructSpanner = new HtmlSpanner();
                // When CommonModel has no instruction text, the built-in HTML explanation is
                // rendered. Otherwise the HTML supplied by CommonModel is shown. HtmlSpanner turns
                // either one into styled text.
                if (TextUtils.isEmpty(CommonModel.getInstance().getPriceInstruction())) {
                    detailsPriceListViewHolder.details_price_msg_tv.setText(instructSpanner.fromHtml("<div style=\"padding:0 10px;margin:0;color:#999;\">\n" +
                            "      <div>\n" +
                            "        <span style=\"color:#333;\">单独购买价：</span>是您单独购买商品的价格\n" +
                            "      </div>\n" +
                            "      <div>\n" +
                            "        <span style=\"color:#333;\">一键拼单价：</span>是您拼单购买商品的价格\n" +
                            "      </div>\n" +
                            "      <div>\n" +
                            "        <span style=\"color:#333;\">划线价：</span>可能是商品的专柜价、吊牌价、零售价、指导价或该商品曾经展示过的销售价等，\n" +
                            "        <span style=\"color:#333;\">并非《价格法》、《禁止价格欺诈行为的规定》规定的“原价”，</span>\n" +
                            "        仅供您参考\n" +
                            "      </div>\n" +
                            "      <div>\n" +
                            "        <span style=\"color:#333;\">特别提示：</span>\n" +
                            "        实际的成交价格可能因您使用优惠券等发生变化，最终以订单结算页的价格为准。若商家单独对价格进行说明的，以商家的表述为准\n" +
                            "      </div>\n" +
                            "    </div>"));
                } else {
                    detailsPriceListViewHolder.details_price_msg_tv.setText(instructSpanner.fromHtml(CommonModel.getInstance().getPriceInstruction()));
                }
                detailsPriceListViewHolder.details_price_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap records the state on the holder, hides the entry row and reveals
                        // the explanation.
                        detailsPriceListViewHolder.isClick = true;
                        detailsPriceListViewHolder.details_price_layout.setVisibility(View.GONE);
                        detailsPriceListViewHolder.details_price_msg_layout.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case 11:
                DetailsGoodsRecommendTitleEntity titleEntity = (DetailsGoodsRecommendTitleEntity) object;
                ((RecommendTitleViewHolder) viewHolder).setTitleText(titleEntity.title);
                break;
            case 12:
                // getController creates the shared controller on first use, so it is non-null
                // before setPage is called.
                getController();
                controller.setPage(page);
                // The row object is cast to GeneralGoodsEntity, while getItemViewType assigned
                // this type to any BaseGoodsEntity.
                controller.bind(((StaggeredGridHolder) viewHolder).itemView, (GeneralGoodsEntity) object);
                break;
            case 13:
                GoodsArticleViewHolder goodsArticleViewHolder = (GoodsArticleViewHolder) viewHolder;
                GoodsArticleResponse.GoodsArticleItem articleItem = (GoodsArticleResponse.GoodsArticleItem) object;
                if (!TextUtils.isEmpty(articleItem.getTitle())) {
                    goodsArticleViewHolder.article_title.setText(articleItem.getTitle());
                }
                if (!CollectionUtils.isEmpty(articleItem.getArticles())) {
                    // The first bind creates the pager adapter. After that, the adapter is
                    // refilled only while the item's isRefresh is set. isRefresh is cleared once
                    // the articles have been handled, so rebinding the same item does not reload
                    // the pager.
                    GoodsArticleAdapter adapter = (GoodsArticleAdapter) goodsArticleViewHolder.article_cards.getAdapter();
                    if (adapter != null) {
                        if (articleItem.isRefresh) {    // 防止重复的设置数据
                            adapter.setArticles(articleItem.getArticles());
                            adapter.setReportListener(page);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        GoodsArticleAdapter articleAdapter = new GoodsArticleAdapter(mContext);
                        articleAdapter.setArticles(articleItem.getArticles());
                        articleAdapter.setReportListener(page);
                        goodsArticleViewHolder.article_cards.setAdapter(articleAdapter);
                    }
                    articleItem.isRefresh = false;

                    // 当只有一个数据时，左右设置一样的Padding ，使单部分居中显示
                    if (articleItem.getArticles().size() == 1) {
                        // A single card gets equal 8dp side padding so it sits in the middle.
                        goodsArticleViewHolder.article_cards.setPadding(DisplayUtils.dpToPxDefault(8), 0, DisplayUtils.dpToPxDefault(8), 0);
                    } else {
                        // With two or more cards, the right padding is 8 + 32 = 40dp against 8dp
                        // on the left, leaving room on the right.
                        goodsArticleViewHolder.article_cards.setPadding(DisplayUtils.dpToPxDefault(8), 0, DisplayUtils.dpToPxDefault(8 + 32), 0);
                    }

                }
                break;
            case 15:
                GoodsActivityViewHolder goodsActivityHolder = (GoodsActivityViewHolder) viewHolder;
                // Everything in this row comes from the details entity's activity_info rather than
                // from the row object.
                showActivityLayout(goodsActivityHolder);

                break;
            case 10000: //暂无数据

                break;

            case 17: //品牌馆
                MallExpoEntity mallExpoEntity = (MallExpoEntity) object;
                brandShopController.setPage(page);
                // The brand controller receives the page and the current details entity before it
                // binds the row's MallExpoEntity.
                brandShopController.setmGoodsDetailsEntity(mGoodsDetailsEntity);
                brandShopController.bind(viewHolder, mallExpoEntity);
                break;

        }
    }

    /**
     * Holder for the comment summary header. ButterKnife.bind fills the annotated fields from the
     * inflated view in the constructor.
     */
    class CommentHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(AppResources.IdRes2.layout_header)
        LinearLayout layout_header;

        @BindView(AppResources.IdRes2.comment_num)
        TextView comment_num;

        @BindView(AppResources.IdRes2.comment_people)
        TextView comment_people;
        @BindView(AppResources.IdRes2.comment_more_view)
        ImageView commentHeaderMoreView;
        @BindView(AppResources.IdRes2.comment_stacking_layout)
        StackingLayout comment_stacking_layout;
        //评论标签
        @BindView(AppResources.IdRes2.header_tags)
        MTFlowLayout header_tags;

        public CommentHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


    /**
     * Holder for one comment row. The image grid, stamp and prime badge are shown or hidden on
     * each bind.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(AppResources.IdRes2.item_headimage)
        ImageView mHeadImageView;

        @BindView(AppResources.IdRes2.item_user_name)
        TextView mUserName;

        @BindView(AppResources.IdRes2.item_rate_bar)
        RatingBar mRatingBar;

        @BindView(AppResources.IdRes2.item_rv_good_images)
        RecyclerView mRecyclerView;

        @BindView(AppResources.IdRes2.item_good_msg)
        TextView mGoodsMsg;

        @BindView(AppResources.IdRes2.line)
        View line;

        @BindView(AppResources.IdRes2.item_is_prime)
        ImageView item_is_prime;
        @BindView(AppResources.IdRes2.good_appraisal)
        ImageView good_appraisal;

        public CommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the comment footer row. onBindViewHolder sets nothing on it.
     */
    class CommentFooterViewHolder extends RecyclerView.ViewHolder {
        public CommentFooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the horizontal comment strip. Its list receives a new adapter and layout manager
     * on each bind.
     */
    class HorCommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(AppResources.IdRes2.item_rv_good_images)
        RecyclerView mRecyclerView;

        public HorCommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class NoDataViewHolder extends RecyclerView.ViewHolder {
        public NoDataViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder that sets up a horizontal article list with margin decoration and its own
     * CommentArticleAdapter as soon as it is constructed.
     */
    class CommentArticleViewHolder extends RecyclerView.ViewHolder {


        @BindView(AppResources.IdRes2.goods_details_comment_article_line_start)
        LinearLayout goods_details_comment_article_line_start;

        @BindView(AppResources.IdRes2.goods_details_comment_article_line_end)
        LinearLayout goods_details_comment_article_line_end;

        @BindView(AppResources.IdRes2.goods_details_comment_article_riv)
        ImageView goods_details_comment_article_riv;

        @BindView(AppResources.IdRes2.goods_details_comment_article_name_tv)
        TextView goods_details_comment_article_name_tv;

        @BindView(AppResources.IdRes2.goods_details_comment_article_title_tv)
        TextView goods_details_comment_article_title_tv;

        @BindView(AppResources.IdRes2.goods_details_comment_article_introduction_tv)
        TextView goods_details_comment_article_introduction_tv;

        @BindView(AppResources.IdRes2.goods_details_comment_article_msg_tv)
        TextView goods_details_comment_article_msg_tv;

        @BindView(AppResources.IdRes2.goods_details_comment_article_recyclerView)
        RecyclerView goods_details_comment_article_recyclerView;

        CommentArticleAdapter commentArticleAdapter;

        public CommentArticleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            goods_details_comment_article_recyclerView.setLayoutManager(linearLayoutManager);

            goods_details_comment_article_recyclerView.addItemDecoration(new HomeActivityMarginDecoration(mContext));
            commentArticleAdapter = new CommentArticleAdapter(mContext);

            goods_details_comment_article_recyclerView.setAdapter(commentArticleAdapter);
        }
    }

    /**
     * Holder for the shop card. ButterKnife.bind fills its fields through
     * DetailsShopDetailsViewHolder_ViewBinding.
     */
    class DetailsShopDetailsViewHolder extends RecyclerView.ViewHolder {
        @BindView(AppResources.IdRes2.detail_shop_layout)
        RelativeLayout detail_shop_layout;

        @BindView(AppResources.IdRes2.detail_shop_icon)
        ImageView detail_shop_icon;

        @BindView(AppResources.IdRes2.detail_shop_name)
        TextView detail_shop_name;

        @BindView(AppResources.IdRes2.detail_shop_goods_nums)
        TextView detail_shop_goods_nums;

        @BindView(AppResources.IdRes2.detail_shop_fight)
        TextView detail_shop_fight;

        @BindView(AppResources.IdRes2.good_shop_im)
        ImageView good_shop_im;

        @BindView(AppResources.IdRes2.goods_ll)
        LinearLayout goods_ll;
        @BindView(AppResources.IdRes2.service_ll)
        LinearLayout service_ll;
        @BindView(AppResources.IdRes2.logistics_ll)
        LinearLayout logistics_ll;
        @BindView(AppResources.IdRes2.goods_txt)
        TextView goods_txt;
        @BindView(AppResources.IdRes2.goods)
        TextView goods;
        @BindView(AppResources.IdRes2.service_txt)
        TextView service_txt;
        @BindView(AppResources.IdRes2.service)
        TextView service;
        @BindView(AppResources.IdRes2.logistics_txt)
        TextView logistics_txt;
        @BindView(AppResources.IdRes2.logistics)
        TextView logistics;

        @BindView(AppResources.IdRes2.scan_more)
        TextView scan_more;
        @BindView(AppResources.IdRes2.details_goods_list)
        RecyclerView detailGoodsListView;

        @BindView(AppResources.IdRes2.shop_layout_header)
        LinearLayout shop_layout_header;

        public DetailsShopDetailsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the fight-groups row. Its constructor does more than bind views: it wires a
     * scrolling list of open groups.
     */
    class DetailsFightGroupsViewHolder extends RecyclerView.ViewHolder {
        @BindView(AppResources.IdRes2.fight_num)
        TextView mFightNum;

        @BindView(AppResources.IdRes2.fight_layout)
        RelativeLayout mFightLayout;

        @BindView(AppResources.IdRes2.limit_scroller_view)
        LimitScrollerView mLimitScrollerView;

        public DetailsFightGroupsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The new scroller adapter is stored in the adapter-wide field, so
            // getLimitScrollAdapter returns the one belonging to the newest fight-groups holder.
            limitScrollAdapter = new GroupBuyScrollerAdapter(mContext, mLimitScrollerView);
            mLimitScrollerView.setDataAdapter(limitScrollAdapter);
            // The groups are loaded from the GroupOrdersModel singleton once, at construction.
            // Rebinding does not reload them.
            limitScrollAdapter.setItems(GroupOrdersModel.getInstance().getGroupOrdersEntity().getGroups());
            mLimitScrollerView.startScroll();
            mLimitScrollerView.setOnItemClickListener(new LimitScrollerView.OnItemClickListener() {
                @Override
                public void onItemClick(Object item) {
                    if (item instanceof GroupOrdersEntity.GroupOrdersItem) {
                        // A logged-in user with a profile goes straight to the confirm page.
                        // Otherwise the chosen group is posted to GroupOrdersStore and the login
                        // page is opened. The context is passed as reporter only when it
                        // implements PageReporter, else null.
                        if (UserInfoModel.getInstance().getUserProfile() != null && LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                            ActivityNavigator.openGroupOrdersConfirm((Activity) mContext, (GroupOrdersEntity.GroupOrdersItem) item);
                        } else {
                            GroupOrdersStore.getInstance().postGroupOrder((GroupOrdersEntity.GroupOrdersItem) item);
                            PageReporter reporter = (mContext instanceof PageReporter) ? (PageReporter) mContext : null;
                            ActivityNavigator.openLogin(mContext, reporter);
                        }
                    }
                }
            });
        }
    }

    /**
     * Holder for the spec table. ButterKnife.bind fills its fields through
     * DetailsViewHolder_ViewBinding.
     */
    class DetailsViewHolder extends RecyclerView.ViewHolder {
        @BindView(AppResources.IdRes2.goods_detalis_list_layout)
        LinearLayout goods_detalis_list_layout;
        @BindView(AppResources.IdRes2.goods_detalis_expand_layout)
        LinearLayout expandLayout;

        @BindView(AppResources.IdRes2.goods_detalis_list_more)
        TextView moreView;

        @BindView(AppResources.IdRes2.more_line_view)
        View moreLineView;

        @BindView(AppResources.IdRes2.title_bottom_line)
        View titleLineView;

        @BindView(AppResources.IdRes2.feedback_tv)
        TextView feedbackView;
        @BindView(AppResources.IdRes2.feedback_iv)
        ImageView feedbackArrowView;
        /**
         * Whether the spec table is expanded. It starts false and is flipped by the "more" toggle,
         * then read by setMoreView.
         */
        public boolean isClick;

        public DetailsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            isClick = false;
        }
    }

    class DetailsPriceListViewHolder extends RecyclerView.ViewHolder {
        @BindView(AppResources.IdRes2.details_price_layout)
        RelativeLayout details_price_layout;
        @BindView(AppResources.IdRes2.details_price_msg_layout)
        LinearLayout details_price_msg_layout;
        @BindView(AppResources.IdRes2.details_price_msg_tv)
        TextView details_price_msg_tv;
        /**
         * Set once the price explanation has been opened. Later binds then keep the entry row
         * hidden.
         */
        public boolean isClick;

        public DetailsPriceListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            isClick = false;
        }
    }

    class DetailsPictureListViewHolder extends RecyclerView.ViewHolder {
        @BindView(AppResources.IdRes2.dtails_picture_title)
        TextView dtails_picture_title;

        @BindView(AppResources.IdRes2.dtails_picture_line_end)
        LinearLayout dtails_picture_line_end;

        @BindView(AppResources.IdRes2.details_pic_icon)
        ImageView mDetailsPicIcon;

        public DetailsPictureListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * This holder is static, so it does not reach adapter fields. The row's root view must be a
     * StaggeredGridItemView.
     */
    static class StaggeredGridHolder extends RecyclerView.ViewHolder {
        /**
         * Hides the base itemView with the cast type, so the controller can bind the card view
         * directly.
         */
        StaggeredGridItemView itemView;

        public StaggeredGridHolder(View itemView) {
            super(itemView);
            this.itemView = (StaggeredGridItemView) itemView;
        }
    }

    class RecommendTitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(AppResources.IdRes2.content_layout)
        View contentLayout;

        @BindView(AppResources.IdRes2.recommend_title)
        TextView recommendTitle;

        @BindView(AppResources.IdRes2.title_space)
        View title_space;
        @BindView(AppResources.IdRes2.title_space_bottom)
        View title_space_bottom;

        public RecommendTitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * An empty title hides the content and bottom spacer and leaves only the top spacer. A
         * non-empty title shows all three and sets the text.
         */
        public void setTitleText(String textString) {
            if (TextUtils.isEmpty(textString)) {
                title_space.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                title_space_bottom.setVisibility(View.GONE);
            } else {
                title_space.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                title_space_bottom.setVisibility(View.VISIBLE);
                recommendTitle.setText(textString);
            }
        }
    }

    class GoodsArticleViewHolder extends RecyclerView.ViewHolder {
        @BindView(AppResources.IdRes2.article_title)
        TextView article_title;

        @BindView(AppResources.IdRes2.article_cards)
        ArticleViewpager article_cards;

        /**
         * The pager keeps up to five pages off screen and puts 8dp between cards. A page-change
         * tracker with tag "p2" is added only when the view's context is a ResumeTrackProvider.
         */
        public GoodsArticleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            article_cards.setOffscreenPageLimit(5);
            article_cards.setPageMargin(DisplayUtils.dpToPxDefault(8));
            Context context = view.getContext();
            if (context instanceof ResumeTrackProvider) {
                article_cards.addOnPageChangeListener(new TagViewPageChangeListener("p2", (ResumeTrackProvider) context));
            }
        }

    }

    /**
     * Holder for the activity banner row. showActivityLayout fills it.
     */
    class GoodsActivityViewHolder extends RecyclerView.ViewHolder {
        @BindView(AppResources.IdRes2.details_activity_layout)
        public LinearLayout details_activity_layout;
        @BindView(AppResources.IdRes2.details_activity_icon)
        public RatioImageView details_activity_icon;
        @BindView(AppResources.IdRes2.details_activity_title)
        public TextView details_activity_title;
        @BindView(AppResources.IdRes2.details_activity_desc)
        public TextView details_activity_desc;

        public GoodsActivityViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Lazily creates the shared goods-card controller and returns the same instance on every later
     * call.
     */
    public StaggeredGridItemController getController() {
        if (controller == null) {
            controller = new StaggeredGridItemController();
        }
        return controller;
    }

    /**
     * Scans from the front and returns the first GoodsGalleryDetail index. An empty list, a null
     * list, or no picture rows gives 0.
     */
    private int getFirstPictureListViewItemIndex() {
        if (mDataObjects != null && mDataObjects.size() > 0) {
            int size = mDataObjects.size();
            for (int i = 0; i < size; i++) {
                if (mDataObjects.get(i) instanceof GoodsGalleryDetail) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * A null list and an empty list both give 0.
     */
    @Override
    public int getItemCount() {
        if (mDataObjects != null && mDataObjects.size() > 0) {
            return mDataObjects.size();
        }
        return 0;
    }

    /**
     * Maps the row object's class to the type numbers used in onCreateViewHolder and
     * onBindViewHolder. Out-of-range positions give 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDataObjects == null || mDataObjects.size() <= 0 || position >= mDataObjects.size()) {
            return 0;

        }
        Object object = mDataObjects.get(position);
        // The checks run top to bottom and the first match wins. An object that matches several of
        // these classes gets the earlier type, so reordering the checks can change the holder it
        // gets.
        if (object instanceof DetailsBannerEntity) {
            return 1;
        } else if (object instanceof DetailsFightGroupsEntity) {
            return 3;
        } else if (object instanceof GoodsArticleResponse.GoodsArticleItem) {
            return 13;
        } else if (object instanceof DetailsCommentHeaderEntity) {
            return 4;
        } else if (object instanceof GoodsCommentListResponse.Item) {
            return 5;
        } else if (object instanceof GoodsCommentListResponse.Data) {
            return 16;
        } else if (object instanceof DetailsCommentFooterEntity) {
            return 6;
        } else if (object instanceof ShopInfoEntity) {
            return 7;
        } else if (object instanceof MallExpoEntity) {
            return 17;
        } else if (object instanceof DetailsGoodsDetailsEntity) {
            return 8;
        } else if (object instanceof GoodsGalleryBrand) {
            return 14;
        } else if (object instanceof GoodsGalleryDetail) {
            return 9;
        } else if (object instanceof DetailsPriceListEntity) {
            return 10;
        } else if (object instanceof DetailsGoodsRecommendTitleEntity) {
            return 11;
        } else if (object instanceof BaseGoodsEntity) {
            return 12;
        } else if (object instanceof NoDataEntity) {
            return 10000;
        } else if (object instanceof GoodsActivityEntity) {
            return 15;
        } else {
            // Any class not listed here maps to 0.
            return 0;
        }
    }

    /**
     * Null until the first fight-groups holder has been created. After that, it returns the newest
     * holder's scroller adapter.
     */
    public GroupBuyScrollerAdapter getLimitScrollAdapter() {
        return limitScrollAdapter;
    }

    /**
     * Does nothing when no listener is set. Otherwise it passes the current goods id to the
     * listener.
     */
    private void toCommentPage() {
        if (commentListClickListener != null) {
            commentListClickListener.onToCommentListClick(mGoodsId);
        }
    }

    public void setCommentListClickListener(CommentListClickListener commentListClickListener) {
        this.commentListClickListener = commentListClickListener;
    }

    public interface CommentListClickListener {
        void onToCommentListClick(String goodsId);
    }

    /**
     * Adds bound avatars to the stack in list order. Callers pass at most the size of
     * commentData.avatars, so get(i) stays in range.
     */
    private void setUserHead(int bound, @NonNull CommentHeaderViewHolder holder) {

        for (int i = 0; i < bound; i++) {
            RoundImageView roundImageView = (RoundImageView) LoadingUtils.inflate2(AppResources.Layouts.comment_stacking_itme, holder.comment_stacking_layout);
            ImageLoader.getInstance().displayAvatarWithPlaceholder(commentData.avatars.get(i), roundImageView, AppResources.Icons.ic_default);
            holder.comment_stacking_layout.addView(roundImageView);
        }
    }

    /**
     * The toggle is shown and drawn collapsed only when there are more than four specs, which is
     * when rows went into expandLayout. For example, five specs show "look all". With four or
     * fewer, the toggle's visibility is left unchanged.
     */
    private void bindGoodsDetailsMoreView(final DetailsViewHolder detailsGoodsDetailsViewHolder) {
        if (mGoodsDetailsEntity.getDesc_specs().size() > 4) {
            detailsGoodsDetailsViewHolder.moreView.setVisibility(View.VISIBLE);
            detailsGoodsDetailsViewHolder.moreLineView.setVisibility(View.VISIBLE);
            setMoreView(detailsGoodsDetailsViewHolder);
        }
        // Each tap flips the holder's isClick and redraws both the label and the expanded part
        // from it.
        detailsGoodsDetailsViewHolder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailsGoodsDetailsViewHolder.isClick = !detailsGoodsDetailsViewHolder.isClick;
                setMoreView(detailsGoodsDetailsViewHolder);
            }
        });
    }

    /**
     * Expanded shows the pack-up text with an up arrow and makes expandLayout visible. Collapsed
     * shows the look-all text with a down icon and hides expandLayout. The divider above the
     * toggle is visible in both states.
     */
    private void setMoreView(DetailsViewHolder detailsGoodsDetailsViewHolder) {
        CharSequence spanned;
        if (detailsGoodsDetailsViewHolder.isClick) {
            String moreViewText = mContext.getString(AppResources.Strings.pack_up) + "  ";
            spanned = IconTextBuilder.buildWithIcon(mContext, moreViewText, AppResources.Icons.ic_up_arrow);
            detailsGoodsDetailsViewHolder.expandLayout.setVisibility(View.VISIBLE);
            detailsGoodsDetailsViewHolder.moreLineView.setVisibility(View.VISIBLE);
        } else {
            detailsGoodsDetailsViewHolder.moreView.setVisibility(View.VISIBLE);
            String moreViewText = mContext.getString(AppResources.Strings.look_all) + "  ";
            spanned = IconTextBuilder.buildWithIcon(mContext, moreViewText, AppResources.Icons.ic_fendown);
            detailsGoodsDetailsViewHolder.expandLayout.setVisibility(View.GONE);
            detailsGoodsDetailsViewHolder.moreLineView.setVisibility(View.VISIBLE);
        }
        detailsGoodsDetailsViewHolder.moreView.setText(spanned);
    }

    /**
     * One dialog fragment is reused for every float_url tap, with its arguments replaced before
     * each show.
     */
    private WebViewDialogFragment activityDialog;

    /**
     * Hides the row when there is no activity_info or when show_tag is -1. Otherwise it reports an
     * exposure and fills the background, icon, title and description. The click listener is
     * attached in every case.
     */
    private void showActivityLayout(@NonNull final GoodsActivityViewHolder viewHolder) {
        final ActivityInfo activityInfo = mGoodsDetailsEntity.getActivity_info();
        // The report id is the normalized url, or float_url when url is empty. It is null when
        // there is no activity_info.
        String resId = activityInfo == null ? null
                : PageReportHelper.normalizeUri(TextUtils.isEmpty(activityInfo.getUrl()) ? activityInfo.float_url : activityInfo.getUrl());
        if (activityInfo == null || activityInfo.show_tag == -1) {
            viewHolder.details_activity_layout.setVisibility(View.GONE);
        } else {
            ResImp resImp = new ResImp();
            // The position is 1-based, so the row at adapter position 3 reports
            // "goods_detail_rank.4".
            resImp.posId = "goods_detail_rank." + (viewHolder.getAdapterPosition() + 1);
            resImp.resId = resId;
            if (page != null) {
                page.reportResImp(resImp);
            }
            viewHolder.details_activity_layout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(activityInfo.bg_img)) {
                // The background image is loaded through Glide with the application context and
                // set when the image is ready. Without bg_img, the background is plain white.
                Glide.with(MainApp.getContext())
                        .load(activityInfo.bg_img)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                viewHolder.details_activity_layout.setBackground(resource);
                            }
                        });
            } else {
                viewHolder.details_activity_layout.setBackgroundColor(0xffffffff);
            }

            ActivityInfo.RatioIcon ratio_icon = activityInfo.ratio_icon;
            if (ratio_icon != null && !TextUtils.isEmpty(ratio_icon.url)) {
                viewHolder.details_activity_icon.setVisibility(View.VISIBLE);
                // The icon ratio stays 1.0 when it is missing or cannot be parsed. Height is fixed
                // at 26dp and width is ratio × 26dp, so a ratio of "2" gives a 52dp-wide icon.
                float icon_ratio = 1.0f;
                try {
                    icon_ratio = Float.parseFloat(ratio_icon.ratio);
                } catch (Exception ignored) {

                }
                viewHolder.details_activity_icon.setScaleType(ImageView.ScaleType.FIT_XY);
                ViewGroup.LayoutParams layoutParams = viewHolder.details_activity_icon.getLayoutParams();
                layoutParams.height = DisplayUtils.dpToPxDefault(26);
                layoutParams.width = (int) (icon_ratio * DisplayUtils.dpToPxDefault(26));
                viewHolder.details_activity_icon.setLayoutParams(layoutParams);
                ImageLoader.getInstance().display(ratio_icon.url, viewHolder.details_activity_icon);
            } else {
                viewHolder.details_activity_icon.setVisibility(View.GONE);
            }
            viewHolder.details_activity_title.setText(TextFormatter.applyHighlightSpan(activityInfo.getTitle(), 0xFFFF0E48));
            viewHolder.details_activity_desc.setText(activityInfo.getDesc());
        }
        // A non-empty url opens through the router. Otherwise a non-empty float_url opens in the
        // web dialog. When both are empty the tap returns early, and no click is reported.
        viewHolder.details_activity_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(activityInfo.getUrl())) {
                    Router2.forUrl(activityInfo.getUrl())
                            .withPageReporter(page)
                            .navigate(v.getContext());
                } else if (!TextUtils.isEmpty(activityInfo.float_url)) {
                    if (activityDialog == null) {
                        activityDialog = new WebViewDialogFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("url", activityInfo.float_url);
                    bundle.putBoolean("show_center", true);
                    activityDialog.setArguments(bundle);
                    // The dialog is shown only when it is not already added, visible or being
                    // removed, so quick repeated taps do not show it twice.
                    if (!activityDialog.isAdded() && !activityDialog.isVisible() && !activityDialog.isRemoving()) {
                        activityDialog.show(((GoodsDetailsActivity) mContext).getSupportFragmentManager(), "webViewDialogFragment");
                    }
                } else {
                    return;
                }
                // The click report uses the same 1-based posId and resId as the exposure report.
                String posId = "goods_detail_rank." + (viewHolder.getAdapterPosition() + 1);
                ReportDataUtils.reportClick("goods_detail_rank", "1", resId, page, posId, null);
            }
        });
    }

    /**
     * A null view is ignored. Values other than 1 and 2 show "--" and clear the background, so a
     * recycled label does not keep an earlier badge.
     */
    private void showScoreView(TextView parentView, int type) {
        if (parentView == null) {
            return;
        }
        if (type == 1) {
            parentView.setText("低");
            parentView.setTextColor(0xFF2F9B92);
            parentView.setBackgroundResource(AppResources.Drawables.bg_mall_service_low_label);
        } else if (type == 2) {
            parentView.setText("高");
            parentView.setTextColor(0xFFFF0E48);
            parentView.setBackgroundResource(AppResources.Drawables.bg_mall_service_label);
        } else {
            parentView.setText("--");
            parentView.setTextColor(0xFF999999);
            parentView.setBackground(null);
        }
    }

    /**
     * WrapperUtils.setFullSpan lets every holder except goods cards take a whole row when the list
     * uses a staggered grid. Goods cards keep their single column.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (!(holder instanceof StaggeredGridHolder)) {
            WrapperUtils.setFullSpan(holder);
        }
    }
}
