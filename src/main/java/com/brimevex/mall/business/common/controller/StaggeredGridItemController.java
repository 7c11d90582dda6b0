/*
 * Binds one goods entity to a staggered-grid cell: bindNew fills the cover, thumbnail, name,
 * avatars, prices, sales and tags, while report and the ResImp calls record exposures. The
 * two-argument bind checks the current page name against pageNames and stores the result in
 * hasNegativeFeedback. The three-argument bind reads that flag to decide whether to wire a long
 * press and a feedback button that open an overlay of options. Those options live in
 * negativeConfigEntities, which initNegativeConfig loads from the switch config and which all
 * cells bound by this controller share. Picking an option sends it through HomeRequest and removes
 * the item from the RecyclerView's bound list.
 */
package com.brimevex.mall.business.common.controller;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.videoplayer.DurationFormatter;
import com.manager.MemberManager;
import com.manager.SwitchConfigManager;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.utils.PriceHelper;
import com.brimevex.mall.business.common.view.StaggeredGridItemView;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.business.home.request.HomeRequest;
import com.brimevex.mall.entity.NegativeConfigEntity;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.RecyclerListCache;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;
import com.report.ResImpFactory;
import com.obvelia.base.net.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class StaggeredGridItemController extends BaseBinder<StaggeredGridItemView, GeneralGoodsEntity> {
    /**
     * Total horizontal margin in pixels. It is passed to setTotalMarginInH and subtracted from the
     * screen width when sizing cover images.
     */
    private int tenDpInPx = DisplayUtils.dpToPxDefault(32.0F);
    private int viewWidth;

    /**
     * initNegativeConfig adds to this list only while it is empty, so a list that has been loaded
     * is never reloaded or duplicated.
     */
    private ArrayList<NegativeConfigEntity> negativeConfigEntities;
    /**
     * The two-argument bind sets this from the page name. It gates the listeners in the
     * three-argument bind and the overlay reset in bindNew.
     */
    private boolean hasNegativeFeedback;
    //写死
    private static String[] pageNames = new String[]{"index", "channel", "chat", "shopping_cart", "personal", "my_order", "my_order.1", "my_order.4", "my_order.5", "my_order.6"};

    public StaggeredGridItemController() {
        // The screen width less 32dp is halved, then 5dp is taken off. For example, a 1080px
        // screen at 3px per dp gives (1080 - 96) / 2 - 15 = 477.
        viewWidth = DisplayUtils.getScreenWidth(MainApp.getContext()) - DisplayUtils.dpToPxDefault(32.0F);
        viewWidth = viewWidth / 2 - DisplayUtils.dpToPxDefault(5.0F);

        negativeConfigEntities = new ArrayList<>();
        hasNegativeFeedback = false;
    }

    @Override
    public void bind(StaggeredGridItemView view, GeneralGoodsEntity item, int position) {
        // super.bind runs first, and the hasNegativeFeedback value read below is whatever it holds
        // once that call returns.
        super.bind(view, item, position);
        Log.d("listlist", position + "");
        view.setRankInfo(item.outside_rank_info, page, item.posid);
        if (hasNegativeFeedback) {
            view.setOnLongClickListener(new View.OnLongClickListener() {


                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed when there are no options
                    // to show.
                    if (CollectionUtils.isEmpty(negativeConfigEntities)) {
                        return false;
                    }
                    showNegativeFeedBackLayout(view, item, position);

                    ReportDataUtils.reportClick("goods_negative_feedback_long_press", "1", null, page, null, null);

                    return true;
                }
            });

            // The same overlay can be opened from the holder's feedback button, which bindNew
            // shows only when options exist.
            final StaggeredGridItemView.AGoodsViewHolder vh = (StaggeredGridItemView.AGoodsViewHolder) view.getViewHolder();
            vh.bt_user_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CollectionUtils.isEmpty(negativeConfigEntities)) {
                        showNegativeFeedBackLayout(view, item, position);
                        ReportDataUtils.reportClick("goods_negative_feedback_btn", "1", null, page, null, null);
                    }
                }
            });

        }


    }

    /**
     * An empty marker posted on the default EventBus when an overlay opens and when a cell is
     * clicked. It carries no data.
     */
    public static class HideEvent {

    }

    @Override
    public void bind(final StaggeredGridItemView view, final GeneralGoodsEntity entity) {
        // A null view or entity means nothing is bound or reported.
        if (view == null || entity == null) {
            return;
        }
        report(view, entity);
        view.setTotalMarginInH(tenDpInPx);
        if (page != null) {
            String name = page.getPageInfo().pageName;
            Log.d("listlist_page", "bind: " + name);
            // The loop ends true on a match and false otherwise; for example, "chat" stops at
            // index 2 with true. When page is null, the previous value stays.
            for (int i = 0; i < pageNames.length; i++) {
                if (pageNames[i].equals(name)) {
                    hasNegativeFeedback = true;
                    break;
                } else {
                    hasNegativeFeedback = false;
                }
            }

        }

        // Only AGoodsViewHolder cells get the config load and the full binding. The exposure
        // report and margin above apply to any holder.
        if (view.getViewHolder() instanceof StaggeredGridItemView.AGoodsViewHolder) {
            initNegativeConfig();
            bindNew((StaggeredGridItemView.AGoodsViewHolder) view.getViewHolder(), entity);
        }
    }

    /**
     * Shows the feedback overlay over the cell, sized to the cell's current height. Rows are
     * inflated on the first call; later calls only show the existing rows until bindNew clears
     * them.
     */
    private void showNegativeFeedBackLayout(final StaggeredGridItemView itemView, final GeneralGoodsEntity item, final int position) {
        final StaggeredGridItemView.AGoodsViewHolder vh = (StaggeredGridItemView.AGoodsViewHolder) itemView.getViewHolder();
        if (vh == null) {
            return;
        }

        if (CollectionUtils.isEmpty(negativeConfigEntities)) {
            return;
        }

        // HideEvent is posted before this overlay becomes visible.
        EventBus.getDefault().post(new HideEvent());

        LinearLayout user_feedback = vh.user_feedback;
        vh.layout_user_feedback.getLayoutParams().height = itemView.getHeight();
        // Existing children mean the rows were already built for this binding, so only visibility
        // changes.
        if (user_feedback.getChildCount() > 0) {
            vh.layout_user_feedback.setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i < negativeConfigEntities.size(); i++) {
                final NegativeConfigEntity entity = negativeConfigEntities.get(i);
                // Entries missing an icon or tap text get no row, but i still counts them. The
                // posIds and the top-margin test below therefore use the entry index, not the row
                // count.
                if (TextUtils.isEmpty(entity.negative_icon) || TextUtils.isEmpty(entity.negative_tap)) {
                    continue;
                }
                final View view = LayoutInflater.from(user_feedback.getContext()).inflate(AppResources.LayoutRes2.item_negative_feedback, null);
                ImageView icon = view.findViewById(AppResources.IdRes2.ic_negative);
                TextView tip = view.findViewById(AppResources.IdRes2.tv_negative);
                ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();

                try {
                    // Icon height follows the configured width-to-height ratio; for example, width
                    // 60 and ratio 1.5 give 40.
                    layoutParams.height = (int) ((layoutParams.width / entity.negative_icon_ratio));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                tip.setText(entity.negative_tap);
                ImageLoader.getInstance().display(entity.negative_icon, icon);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxDefault(28.0F));
                // Each row is 28dp tall, and every entry after index 0 gets a 14dp top margin.
                if (i > 0) {
                    layoutParams1.topMargin = DisplayUtils.dpToPxDefault(14.0F);
                }
                user_feedback.addView(view, layoutParams1);
                ResImp resImp = new ResImp();
                // The index and a literal "1" are appended; for example, posid "p" with i = 2
                // gives "p.negative.21".
                resImp.posId = item.posid + ".negative." + i + "1";
                resImp.resId = item.goods_id + "." + entity.negative_id;

                reportResImp(resImp);
                // A final copy of i, so the click report below can build the same posId pattern.
                final int postion = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row click hides the overlay, sends the choice and reports the click
                        // before removing the item.
                        vh.layout_user_feedback.setVisibility(View.GONE);
                        postNegativeFeedBack(entity.negative_id, item.goods_id);
                        ReportDataUtils.reportClick("goods_negative_feedback", "1", item.goods_id + "." + entity.negative_id, page, item.posid + ".negative." + postion + "1", null);
                        ViewParent parent = itemView.getParent();
                        if (parent instanceof RecyclerView) {
                            RecyclerView recycler = (RecyclerView) parent;
                            if (recycler.getAdapter() != null) {
                                RecyclerView.Adapter adapter = recycler.getAdapter();
                                // Removal works on the list that RecyclerListCache holds for this
                                // RecyclerView. position is the one passed to bind, so the checks
                                // below skip removal when it is out of range for the adapter or
                                // the list.
                                List list = RecyclerListCache.getBoundList(recycler);
                                recycler.getChildAdapterPosition(itemView);

                                if (null != list && adapter.getItemCount() > position && position >= 0 && list.size() > position) {
                                    list.remove(position);
                                    adapter.notifyItemRemoved(position);

                                    // Rebinds the items that shifted up. Example: with 10 items,
                                    // removing index 3 leaves a count of 9, and the range starts
                                    // at 3 with length 6.
                                    if (adapter.getItemCount() > position) {
                                        adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
                                    }
                                }
                            }
                        }
                    }
                });
            }

            vh.layout_user_feedback.setVisibility(View.VISIBLE);


            // Tapping the overlay outside a row hides it without sending anything.
            vh.layout_user_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vh.layout_user_feedback.setVisibility(View.GONE);
                }
            });

        }

        // Overlay exposure is reported on each call that has a page, whether the rows were just
        // built or reused.
        if (page != null) {
            ResImp resImp = new ResImp();
            resImp.posId = item.posid + ".negative";
            resImp.resId = item.goods_id + ".negative";
            reportResImp(resImp);
        }
    }


    /**
     * Sends the chosen option id and goods id as form fields. The request runs on the io
     * scheduler, and the observer takes no action on any callback, so neither the response nor an
     * error reaches the cell.
     */
    private void postNegativeFeedBack(String negativeId, String goodId) {
        Map<String, String> map = new HashMap<>();
        map.put("negative_id", negativeId);
        map.put("goods_id", goodId);
        RetrofitServiceFactory.createService(HomeRequest.class).postUserFeedback(PageReportHelper.addHeaders((HashMap) null, (PageReporter) null), map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response response) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Loads options only while the list is empty, so an empty or unusable config is tried again on
     * the next bind.
     */
    private void initNegativeConfig() {
        if (CollectionUtils.isEmpty(negativeConfigEntities)) {
            // Expects the "negative_config" extras to hold a "config_list" of maps. Entries that
            // are not maps are skipped.
            Map<String, Object> map = SwitchConfigManager.getInstance().getExtras("negative_config");
            if (!CollectionUtils.isEmpty(map)) {
                Object js = map.get("config_list");
                if (js instanceof List) {
                    for (Object o : ((List) js)) {
                        if (o instanceof Map) {
                            Map list = (Map) o;
                            NegativeConfigEntity negativeConfigEntity = new NegativeConfigEntity();
                            negativeConfigEntity.negative_icon = CollectionUtils.getString(list, "negative_icon");
                            // The ratio is read as a double and later divides the icon width to
                            // give its height.
                            negativeConfigEntity.negative_icon_ratio = CollectionUtils.getDouble(list, "negative_icon_ratio");
                            negativeConfigEntity.negative_id = CollectionUtils.getString(list, "negative_id");
                            negativeConfigEntity.negative_tap = CollectionUtils.getString(list, "negative_tap");
                            negativeConfigEntities.add(negativeConfigEntity);
                        }
                    }
                }
            }
        }
    }


    /**
     * Exposure for the whole cell is recorded and tied to the view only when posid is non-empty.
     */
    private void report(StaggeredGridItemView view, GeneralGoodsEntity entity) {
        if (!TextUtils.isEmpty(entity.posid)) {
            Log.d("tag_stagger_list", "report: " + entity.posid);
            ResImp resImp = ResImpFactory.fromGoodsEntity(entity);
            reportResImp(resImp);
            ExposureReporter.bind(resImp, view);
        }
    }

    /**
     * Fills a reused holder for a new item, so most views below get their visibility set in both
     * branches.
     */
    private void bindNew(StaggeredGridItemView.AGoodsViewHolder viewHolder, final GeneralGoodsEntity item) {
        if (null == viewHolder) {
            return;
        }


        // Clears rows left from an earlier item so that showNegativeFeedBackLayout rebuilds them
        // for this one.
        if (hasNegativeFeedback) {
            viewHolder.layout_user_feedback.setVisibility(View.GONE);
            viewHolder.user_feedback.removeAllViews();
            if (CollectionUtils.isEmpty(negativeConfigEntities)) {
                viewHolder.bt_user_feedback.setVisibility(View.GONE);
            } else {
                viewHolder.bt_user_feedback.setVisibility(View.VISIBLE);
            }
        }


        // The duration badge shows only for a video with a positive number of seconds.
        if (item.video == null || item.video.duration_seconds <= 0) {
            viewHolder.video_duration.setVisibility(View.GONE);
        } else {
            viewHolder.video_duration.setVisibility(View.VISIBLE);
            viewHolder.video_duration_tv.setText(DurationFormatter.formatSeconds(item.video.duration_seconds));
        }

        // Half the screen after the margin; for example, a 1080px screen with tenDpInPx = 96 gives
        // 492px.
        int coverWidthPixels = (StaggeredGridItemView.getScreenWidth() - tenDpInPx) / 2;
        // The goods layout is the default; top or tail below switch the cell to a full cover
        // image.
        viewHolder.imgCover.setVisibility(View.GONE);
        viewHolder.goodsInfoLayout.setVisibility(View.VISIBLE);

        if (null != item.top) {
            if (!TextUtils.isEmpty(item.top.ratio)) {
                // ratio stays 1 when the string is not a number. With an empty ratio string, no
                // image is loaded, but the cover is still shown.
                double ratio = 1;

                try {
                    ratio = Double.valueOf(item.top.ratio);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                ImageLoader.getInstance().displayScaledByRatio(viewHolder.imgCover, item.top.img, coverWidthPixels, ratio, AppResources.DrawableRes3.ic_default);

            }
            final String newLink2 = PageReportHelper.normalizeUri(item.top.link);
            ResImp resImp2 = new ResImp(item.posid, newLink2, item.tdata);
            reportResImp(resImp2);
            ExposureReporter.bind(resImp2, viewHolder.getView());
            viewHolder.imgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router2.forUrl(item.top.link).withPageReporter(page).navigate(v.getContext());
                }
            });
            viewHolder.imgCover.setVisibility(View.VISIBLE);
            viewHolder.goodsInfoLayout.setVisibility(View.GONE);
        }

        // Tail runs after top, so when both exist, the tail's image and click target are the ones
        // left. Tail clicks also pass posid and tdata as referrers.
        if (null != item.tail) {
            if (!TextUtils.isEmpty(item.tail.ratio)) {
                double ratio = 1;

                try {
                    ratio = Double.valueOf(item.tail.ratio);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                ImageLoader.getInstance().displayScaledByRatio(viewHolder.imgCover, item.tail.img, coverWidthPixels, ratio, AppResources.DrawableRes3.ic_default);

            }
            final String newLink2 = PageReportHelper.normalizeUri(item.tail.link);
            ResImp resImp2 = new ResImp(item.posid, newLink2, item.tdata);
            reportResImp(resImp2);
            ExposureReporter.bind(resImp2, viewHolder.getView());

            viewHolder.imgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router2.forUrl(item.tail.link).withRefPageId(item.posid).withRefPosId(item.tdata).withPageReporter(page).navigate(v.getContext());
                }
            });
            viewHolder.imgCover.setVisibility(View.VISIBLE);
            viewHolder.goodsInfoLayout.setVisibility(View.GONE);
        }

        if (null != item.ethumb) {

            // Falls back to 1 when the ratio is null or cannot be parsed, since any exception is
            // caught.
            float ratio = 1;
            try {
                ratio = Float.parseFloat(item.ethumb.ratio);
            } catch (Exception e) {
                e.printStackTrace();
            }

            viewHolder.imgGoods.setRatio(ratio);
            viewHolder.imgGoods.requestLayout();
            ImageLoader.getInstance().display(item.ethumb.img, viewHolder.imgGoods);

        } else {
            // Without ethumb, the thumbnail is drawn square at cover width.
            ImageLoader.getInstance().displayScaledByRatio(viewHolder.imgGoods, item.thumb_url, coverWidthPixels, 1, AppResources.DrawableRes3.ic_default);
        }

        // The name row is hidden only when there is neither text nor front-tag images.
        if (TextUtils.isEmpty(item.goods_name) && (item.getImgConfigs() == null || item.getImgConfigs().size() == 0)) {
            viewHolder.txtGoodsName.setVisibility(View.GONE);
        } else {
            viewHolder.txtGoodsName.setVisibility(View.VISIBLE);
            viewHolder.txtGoodsName.setImgHeightInPx(item.getFrontTagHeight());    //设置前标图片的高
            viewHolder.txtGoodsName.setContent(item.goods_name, item.getImgConfigs());
        }

        int showCount;

        if (CollectionUtils.isEmpty(item.avatars)) {
            viewHolder.avatars_layout.setVisibility(View.GONE);
        } else {
            // At most two avatars are shown; for example, five avatars give showCount 2.
            if (item.avatars.size() <= 2) {
                showCount = item.avatars.size();
            } else {
                showCount = 2;
            }
            switch (showCount) {
                case 1:
                    viewHolder.avatars_layout.setVisibility(View.VISIBLE);
                    viewHolder.avatar_im1.setVisibility(View.VISIBLE);
                    viewHolder.avatar_im2.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayAvatar(item.avatars.get(0), viewHolder.avatar_im1);
                    break;
                case 2:
                    viewHolder.avatars_layout.setVisibility(View.VISIBLE);
                    viewHolder.avatar_im1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(item.avatars.get(0), viewHolder.avatar_im1);

                    viewHolder.avatar_im2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(item.avatars.get(1), viewHolder.avatar_im2);
                    break;
            }
        }

        // VIP users with a prime price see min_price in grey with the prime price beside it.
        // Everyone else sees min_price plus a struck-through market price.
        if (isMtVipMode() && item.prime_min_price > 0) {
            CharSequence spannableString = PriceHelper.getInstance().getSpannableString(viewHolder.getView().getContext(), item.money_types, item.min_price, item.min_normal_coin, item.min_normal_diamond, 0, 12);
            viewHolder.txtNormalPrice.setVisibility(View.GONE);
            // Clears the strikethrough that the non-VIP branch may have set on this reused view.
            viewHolder.txtPrice.getPaint().setFlags(viewHolder.txtPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            viewHolder.txtPrice.setText(spannableString);
            if (item.prime_min_price <= 0) {
                viewHolder.txtPrice.setTextColor(0xFFFF0E48);
                viewHolder.prime_text_layout.setVisibility(View.GONE);
            } else {
                viewHolder.txtPrice.setTextColor(0xFF999999);
                viewHolder.prime_text_layout.setVisibility(View.VISIBLE);
                CharSequence primeSpan = PriceHelper.getInstance().getSpannableString(viewHolder.getView().getContext(), item.money_types, item.prime_min_price, item.min_normal_coin, item.min_normal_diamond, 0, 12);
                viewHolder.prime_txtprice.setText(primeSpan);
                viewHolder.prime_txtprice.setVisibility(View.VISIBLE);
                viewHolder.prime_txtprice.measure(0, 0);
                // The prime badge is hidden when both the save and discount texts are empty.
                // Otherwise, its side parts are hidden and its three texts are set.
                if (TextUtils.isEmpty(item.prime_save_text) && TextUtils.isEmpty(item.prime_discount_text)) {
                    viewHolder.prime_price_view.setVisibility(View.GONE);
                } else {
                    viewHolder.prime_price_view.setVisibility(View.VISIBLE);
                    viewHolder.prime_price_view.setRightVisible(View.GONE);
                    viewHolder.prime_price_view.setLeftVisible(View.GONE);

                    viewHolder.prime_price_view.setPrimeTexts(item.prime_text, item.prime_discount_text, item.prime_save_text);
                }

            }
        } else {
            viewHolder.prime_text_layout.setVisibility(View.GONE);
            viewHolder.txtNormalPrice.setVisibility(View.VISIBLE);
            // Non-VIP prices pass size 10 where the VIP branch passes 12.
            CharSequence spannableString = PriceHelper.getInstance().getSpannableString(viewHolder.getView().getContext(), item.money_types, item.min_price, item.min_normal_coin, item.min_normal_diamond, 0, 10);
            viewHolder.txtNormalPrice.setText(spannableString);
            SpannableString spannable1 = TextFormatter.buildPriceSpan(10, item.market_price, "");
            viewHolder.txtPrice.setTextColor(0xFF999999);
            viewHolder.txtPrice.setText(spannable1);
            viewHolder.txtPrice.getPaint().setFlags(viewHolder.txtPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The sales line is shown only above zero, but its text is set either way, formatted from
        // sales and sales_text.
        viewHolder.txtSoldNum.setVisibility(
                item.sales > 0 ? View.VISIBLE : View.GONE
        );
        viewHolder.txtSoldNum.setText(
                String.format("已售%s件",
                        TextFormatter.formatCountWan(item.sales, item.sales_text)
                )
        );
        if (!CollectionUtils.isEmpty(item.marks_back)) {
            viewHolder.txtTag.setImgHeightInPx(item.getBackTagHeight());
            viewHolder.txtTag.setContent(null, item.getImgConfigs_marks_back(11, 1));
            // The tag row is made visible only if setContent produced child views.
            if (viewHolder.txtTag.getChildCount() != 0) {
                viewHolder.txtTag.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.txtTag.setVisibility(View.GONE);
        }

        viewHolder.getView().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Router2.forUrl(GoodsDetailHelper.buildGoodsUrl(item)).withRefPageId(item.posid).withRefPosId(item.tdata).withPageReporter(page).navigate(v.getContext());
                // HideEvent is posted after navigation to the goods page starts.
                EventBus.getDefault().post(new HideEvent());
            }
        });
    }


    /**
     * VIP state is read from MemberManager on each bind, so the price layout follows the current
     * membership.
     */
    private boolean isMtVipMode() {
        return MemberManager.getInstance().isVip();
    }
}
