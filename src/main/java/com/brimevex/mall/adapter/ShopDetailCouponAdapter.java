/*
 * Shows a shop's coupons in three cell shapes (long, half-width and short), chosen by each
 * ItemModel's view type, and lets the user take a coupon by tapping it. Each bind runs a chain:
 * updateTextColor picks the shared textColor from the coupon state, applyTextColor paints the
 * labels, bindPriceAndName fills price, name and validity dates, bindStatus sets the status label,
 * background and corner mark, and bindClick wires the tap. A tap may open the coupon's link, show
 * a toast, do nothing, open login, or send a take request. A successful reply rewrites the
 * coupon's btn_status in place and rebinds only that cell. Each bound coupon reports an
 * impression, and a cell leaving the window is handed to ExposureReporter.
 */
package com.brimevex.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.view.CouponShortItemView;
import com.brimevex.mall.business.goods.CouponMallHalfEntity;
import com.brimevex.mall.business.goods.CouponMallLongEntity;
import com.brimevex.mall.business.goods.CouponMallShortEntity;
import com.brimevex.mall.entity.CouponEntity;
import com.brimevex.mall.entity.CouponReciveParameters;
import com.brimevex.mall.entity.MallCouponResEntity;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.brimevex.mall.event.post.GroupOrdersStore;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.CouponModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UnreadModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.report.ExposureReporter;
import com.report.PageReporter;
import com.report.ResImp;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static int defaultPlaceholder=0;
    public static int halfListType = 1;
    public static int shortListType = 2;
    private int listType = 0;
    private Context context;
    private ShopInfoEntity shopInfo;
    /**
     * View-type codes compared with holder.getItemViewType(); onCreateViewHolder switches on the
     * same literals 0 to 2, so the two must change together.
     */
    public final int typeLong = 0;
    public final int typeHalf = 1;
    public final int typeShort = 2;
    public final int typeNone = 3;
    private List<ItemModel> items;
    private PageReporter reporter;
    /**
     * Width forced onto half cells in onCreateViewHolder; it stays 0 unless set by setItemWidth or
     * by the three-argument constructor.
     */
    private int itemWidth = 0;
    /**
     * Non-member long backgrounds and marks that the setters below let a screen replace; the
     * member variants and the half and short backgrounds are fixed in bindStatus.
     */
    private int bgTakeNowLong = AppResources.DrawableRes2.bg_cp_take_now_long;
    private int bgTakeOutLong = AppResources.DrawableRes2.bg_cp_take_out_long;
    private int tagTakeOut = AppResources.DrawableRes3.ic_mark_take_out;
    private int tagHasTake = AppResources.DrawableRes3.ic_has_take;

    public void setBgTakeNowLong(int bgTakeNowLong) {
        this.bgTakeNowLong = bgTakeNowLong;
    }

    public void setBgTakeOutLong(int bgTakeOutLong) {
        this.bgTakeOutLong = bgTakeOutLong;
    }

    /**
     * Colors for sold-out and other coupons. They stay -1 unless the setters are called, and
     * updateTextColor copies one of them into textColor on each bind.
     */
    private int colorNormal = -1;
    private int colorDisabled = -1;

    public void setColorNormal(int colorNormal) {
        this.colorNormal = colorNormal;
    }

    public void setColorDisabled(int colorDisabled) {
        this.colorDisabled = colorDisabled;
    }

    /**
     * When above 0, long cells get this height when they are created; cells already created keep
     * their height.
     */
    private int fixedHeight = 0;

    public void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    public void setTagHasTake(int tagHasTake) {
        this.tagHasTake = tagHasTake;
    }

    public void setTagTakeOut(int tagTakeOut) {
        this.tagTakeOut = tagTakeOut;
    }

    /**
     * Shared value rewritten by updateTextColor right before applyTextColor reads it, so the two
     * calls must stay paired and in that order for every cell.
     */
    private int textColor = colorNormal;
    public void setReporter(PageReporter reporter) {
        this.reporter = reporter;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public ShopDetailCouponAdapter(Context context, int listType) {
        this.context = context;
        this.listType = listType;
    }

    /**
     * Half cells here take half the screen width after a 26 dp margin. For a 1080 px screen where
     * 26 dp converts to 78 px, the width is (1080 - 78) / 2 = 501 px.
     */
    public ShopDetailCouponAdapter(Context context, ShopInfoEntity shopInfo, PageReporter reporter1) {
        this.context = context;
        this.shopInfo = shopInfo;
        this.reporter = reporter1;
        this.itemWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPxDefault(26.0F))/2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                //优惠券_长型
                View itemLongView = LoadingUtils.inflate2(AppResources.LayoutRes2.item_mall_coupon_long, parent);
                // Layout params are read right after inflation, so the inflated view must already
                // carry params. requestLayout applies the new height.
                if (fixedHeight > 0) {
                    itemLongView.getLayoutParams().height = fixedHeight;
                    itemLongView.requestLayout();
                }
                holder = new CouponLongHolder(itemLongView);
                break;
            case 1:
                //优惠券_半_长型
                View itemHalfView = LoadingUtils.inflate2(AppResources.LayoutRes2.item_mall_coupon_half, parent);
                // Every half cell is sized to itemWidth, which must be set before the first half
                // cell is created.
                itemHalfView.getLayoutParams().width = itemWidth;
                itemHalfView.requestLayout();
                holder = new CouponHalfHolder(itemHalfView);
                break;
            case 2:
                //优惠券_短型
                View itemShortView = LoadingUtils.inflate2(AppResources.LayoutRes2.item_mall_coupon_short, parent);
                holder = new CouponShortHolder(itemShortView);
                break;
        }
        return holder;
    }

    public void setShopInfo(ShopInfoEntity shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * Null becomes an empty list, so the count and bind methods always see a list. A given list is
     * kept as is, and bindClick later writes btn_status into its entities.
     */
    public void setItems(List<ItemModel> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stops binds that arrive after the list shrank or was emptied.
        if (items == null || items.size() <= 0 || position >= items.size()) {
            return;
        }
        ItemModel itemModel = items.get(position);
        CouponEntity couponEntity = null;
        // The holder's view type picks the branch, and the model at this position is cast to the
        // entity class for that type. Each ItemModel's getViewType must therefore match its class:
        // 0 long, 1 half, 2 short.
        int viewType = holder.getItemViewType();
        if (viewType == typeLong) {
            couponEntity = ((CouponMallLongEntity) itemModel).couponEntity;
            CouponLongHolder itemHolder = (CouponLongHolder) holder;
            // updateTextColor must run before applyTextColor because it sets the textColor field
            // that applyTextColor reads.
            updateTextColor(couponEntity);
            applyTextColor(itemHolder.priceView, itemHolder.nameView, itemHolder.timeView,
                    itemHolder.typeView, itemHolder.statusView, couponEntity.should_prime);
            // Only long cells pass a type label, which shows the coupon's sub name.
            bindPriceAndName(itemHolder.priceView, itemHolder.nameView, itemHolder.timeView,
                    itemHolder.typeView, couponEntity, viewType);
            bindStatus(itemHolder.statusView, itemHolder.markView, itemHolder.itemView, viewType, couponEntity);
            bindClick(holder.itemView, couponEntity, viewType, position);
        } else if (viewType == typeHalf) {
            couponEntity = ((CouponMallHalfEntity) itemModel).couponEntity;
            CouponHalfHolder itemHolder = (CouponHalfHolder) holder;
            updateTextColor(couponEntity);
            bindStatus(itemHolder.statusView, itemHolder.markView, itemHolder.itemView, viewType, couponEntity);
            // Half and short cells have no type label, so null is passed here and to
            // bindPriceAndName, and the sub name is not shown.
            applyTextColor(itemHolder.priceView, itemHolder.nameView, itemHolder.timeView,
                    null, itemHolder.statusView, couponEntity.should_prime);
            bindPriceAndName(itemHolder.priceView, itemHolder.nameView, itemHolder.timeView,
                    null, couponEntity, viewType);
            bindClick(holder.itemView, couponEntity, viewType, position);
        } else if (viewType == typeShort) {
            couponEntity = ((CouponMallShortEntity) itemModel).couponEntity;
            CouponShortHolder itemHolder = (CouponShortHolder) holder;
            updateTextColor(couponEntity);
            bindStatus(itemHolder.statusView, itemHolder.markView, itemHolder.itemView, viewType, couponEntity);
            applyTextColor(itemHolder.priceView, itemHolder.nameView, itemHolder.timeView,
                    null, itemHolder.statusView, couponEntity.should_prime);
            bindPriceAndName(itemHolder.priceView, itemHolder.nameView, itemHolder.timeView,
                    null, couponEntity, viewType);
            bindClick(holder.itemView, couponEntity, viewType, position);
        }

        // Every bind reports an impression from the coupon's posid and id, so a cell that is
        // rebound reports again.
        if (couponEntity != null) {
            ResImp resImp = new ResImp(couponEntity.posid, couponEntity.getId(), null);
            reporter.reportResImp(resImp);
        }
    }

    private void updateTextColor(CouponEntity couponEntity) {
        // btn_status 2 is the sold-out state; every other state uses the normal color. Member
        // coupons override both in applyTextColor.
        if (couponEntity.btn_status == 2) {
            textColor = colorDisabled;
        } else {
            textColor = colorNormal;
        }
    }

    /**
     * type and position are captured at bind time and used later to find the entity again when the
     * reply arrives.
     */
    private void bindClick(View view, final CouponEntity coupon, final int type, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coupon == null) {
                    return;
                }
                String fromType = coupon.fromType;
                // State 3 (already taken) turns the tap into a shortcut. With a link it opens the
                // link and reports the click; without one it only shows a toast, and neither path
                // sends a request.
                if (coupon.btn_status == 3) {
                    if (!TextUtils.isEmpty(coupon.getLink())) {
                        Router2.forUrl(coupon.getLink()).setPage(reporter).openUri();
                        ReportDataUtils.reportClick(fromType, "1", coupon.getId(), reporter, coupon.posid, null);
                    } else {
                        ToastUtils2.showShortToast("已经没有可领券了");
                    }
                    return;
                }
                // Sold-out coupons ignore taps; bindStatus also disables the cell in this state.
                if (coupon.btn_status == 2) {
                    return;
                }
                // The click is reported before the login check, so taps by logged-out users are
                // reported too.
                ReportDataUtils.reportClick(fromType, "1", coupon.getId(), reporter, coupon.posid, null);
                // Both a loaded profile and the logged-in flag are required; otherwise the login
                // screen opens and no request is sent.
                if (UserInfoModel.getInstance().getUserProfile() == null || !LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                    PageReporter handledReporter = null;
                    // The context serves as the login screen's page reporter only when it
                    // implements PageReporter; otherwise null is passed.
                    if (context instanceof PageReporter) {
                        handledReporter = (PageReporter) context;
                    }
                    ActivityNavigator.openLogin(context, handledReporter);
                    return;
                }
                // The unread refresh is sent before the take request, whatever that request's
                // outcome.
                refreshUnread();
                CouponReciveParameters couponReciveParameters = new CouponReciveParameters();
                couponReciveParameters.setCoupon_id(coupon.getId());
                CouponModel.getInstance().loadMallCouponReciverData(reporter, new StringResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        AppLogger.debug("用户领取优惠券结果" + response);
                        // An empty reply, or one that parses to null, ends the tap with no
                        // listener call and no rebind.
                        if (!TextUtils.isEmpty(response)) {
                            MallCouponResEntity resEntity = JsonUtils.parseJson(response, MallCouponResEntity.class);
                            if (resEntity == null) {
                                return;
                            }
                            // Code 0 with data counts as success. The reply's btn_status replaces
                            // the local one, so a reply carrying 3, for example, rebinds the cell
                            // in the taken state.
                            if (resEntity.getCode() == 0 && resEntity.data != null) {
                                MallCouponResEntity.CouponResEntity couponResEntity = resEntity.data;
                                if (type == 0) {
                                    // The entity is looked up again by the position captured at
                                    // bind time, so the list must still hold the same kind of cell
                                    // there when the reply arrives.
                                    CouponMallLongEntity itemModel = (CouponMallLongEntity) items.get(position);
                                    itemModel.couponEntity.btn_status = couponResEntity.btn_status;
                                } else if (type == 1) {
                                    CouponMallHalfEntity itemModel = (CouponMallHalfEntity) items.get(position);
                                    itemModel.couponEntity.btn_status = couponResEntity.btn_status;
                                } else {
                                    CouponMallShortEntity itemModel = (CouponMallShortEntity) items.get(position);
                                    itemModel.couponEntity.btn_status = couponResEntity.btn_status;
                                }
                                // After each successful take the shop info is posted to
                                // GroupOrdersStore, then only this cell is rebound.
                                GroupOrdersStore.getInstance().postShopInfo(shopInfo);
                                notifyItemChanged(position);
                                if (listener != null) {
                                    listener.onTakeSuccess(resEntity.data.toast_msg);
                                }
                            } else {
                                // Any other code passes the server's message to the listener.
                                if (listener != null) {
                                    listener.onTakeFail(resEntity.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failed request gives the listener a fixed message asking the user to
                        // try again later.
                        if (listener != null) {
                            listener.onTakeFail("服务请求错误，请稍后重试");
                        }
                    }
                }, couponReciveParameters);
            }
        });
    }

    private void applyTextColor(TextView priceView, TextView nameView, TextView timeView, TextView typeView, TextView statusView, int shouldPrime) {
        // Member coupons (should_prime above 0) always use one fixed color; the rest use the color
        // picked by updateTextColor.
        int textColor = shouldPrime > 0 ? 0xffb91d16 : this.textColor;
        priceView.setTextColor(textColor);
        nameView.setTextColor(textColor);
        timeView.setTextColor(textColor);
        statusView.setTextColor(textColor);
        priceView.setTextColor(textColor);
        // typeView is null for half and short cells.
        if (typeView != null) {
            typeView.setTextColor(textColor);
        }
    }

    private void bindPriceAndName(TextView priceView, TextView nameView, TextView timeView, TextView typeView, CouponEntity couponEntity, int type) {
        if (couponEntity == null) {
            return;
        }
        CouponEntity.CouponDiscount discount = couponEntity.getDiscount();
        if (discount != null) {
            // Discount type 1 shows the value text as given. Any other type parses the value as a
            // number and formats it as a price. If parsing fails, the price view keeps its
            // previous text.
            if (discount.getType() == 1) {
                priceView.setText(discount.getValue());
            } else {
                try {
                    TextFormatter.setPriceText(priceView, 13, Double.valueOf(discount.getValue()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        nameView.setText(couponEntity.getName());
        if (typeView != null) {
            typeView.setText(couponEntity.getSub_name());
        }
        // Long cells format dates with formatDateDot, and half and short cells with
        // formatMonthDay. With no use time, the date label is not touched.
        if (couponEntity.getUsetime() != null) {
            String begin, end;
            if (type == typeLong) {
                begin = TimeUtils.formatDateDot(couponEntity.getUsetime().getBegin());
                end = TimeUtils.formatDateDot(couponEntity.getUsetime().getEnd());
            } else {
                begin = TimeUtils.formatMonthDay(couponEntity.getUsetime().getBegin());
                end = TimeUtils.formatMonthDay(couponEntity.getUsetime().getEnd());
            }
            timeView.setText("有效期：" + begin + "-" + end);
        }
    }

    private void bindStatus(TextView statusView, ImageView markView, View itemView, int type, CouponEntity
            couponEntity) {
        if (couponEntity == null) {
            return;
        }
        int status = couponEntity.btn_status;
        int bgRes = 0;
        int shouldPrime = couponEntity.should_prime;
        // The enabled state and the mark are reset first because holders are reused; each case
        // then turns on only what it needs.
        itemView.setEnabled(true);
        markView.setVisibility(View.GONE);
        // A status outside 0 to 3 leaves bgRes at 0, so setBackgroundResource clears the
        // background and the status text keeps its old value.
        switch (status) {
            case 0://立即领取
            case 1://再领取
                // Status 0 reads as a member take when should_prime is above 0 and as take now
                // otherwise; status 1 always reads as take again.
                String text = status == 0 ? shouldPrime > 0 ? "会员领取" : "立即领取" : "再领取";
                statusView.setText(TextFormatter.stackCharsVertically(text));
                if (type == typeLong) {
                    bgRes = selectByPrime(shouldPrime, bgTakeNowLong, AppResources.DrawableRes2.bg_cp_take_now_vip_long);
                } else if (type == typeHalf) {
                    bgRes = selectByPrime(shouldPrime, AppResources.DrawableRes2.bg_cp_take_now_half, AppResources.DrawableRes2.bg_cp_take_now_vip_half);
                } else {
                    bgRes = selectByPrime(shouldPrime, AppResources.DrawableRes3.bg_cp_take_now_short, AppResources.DrawableRes3.bg_cp_take_now_vip_short);
                }
                break;
            // Sold out: the cell is disabled and shows the sold-out mark, using the member variant
            // when should_prime is above 0.
            case 2://已领完
                itemView.setEnabled(false);
                String txt = "已领完";
                statusView.setText(TextFormatter.stackCharsVertically(txt));
                if (type == typeLong) {
                    bgRes = selectByPrime(shouldPrime, bgTakeOutLong, AppResources.DrawableRes2.bg_cp_take_out_vip_long);
                } else if (type == typeHalf) {
                    bgRes = selectByPrime(shouldPrime, AppResources.DrawableRes2.bg_cp_take_out_half, AppResources.DrawableRes2.bg_cp_take_out_vip_half);
                } else {
                    bgRes = selectByPrime(shouldPrime, AppResources.DrawableRes3.bg_cp_take_out_short, AppResources.DrawableRes3.bg_cp_take_out_vip_short);
                }
                markView.setImageResource(shouldPrime > 0 ? AppResources.DrawableRes3.ic_take_out_vip : tagTakeOut);
                markView.setVisibility(View.VISIBLE);
                break;
            // Taken: the label invites use when a link exists and says taken otherwise. The
            // non-member long background reuses bgTakeNowLong.
            case 3://已领取
                String txt2 = "已领取";
                if (!TextUtils.isEmpty(couponEntity.getLink())) {
                    txt2 = "立即使用";
                }
                statusView.setText(TextFormatter.stackCharsVertically(txt2));
                if (type == typeLong) {
                    bgRes = selectByPrime(shouldPrime, bgTakeNowLong, AppResources.DrawableRes2.bg_cp_use_now_vip_long);
                } else if (type == typeHalf) {
                    bgRes = selectByPrime(shouldPrime, AppResources.DrawableRes2.bg_cp_take_now_half, AppResources.DrawableRes2.bg_cp_use_now_vip_half);
                } else {
                    bgRes = selectByPrime(shouldPrime, AppResources.DrawableRes3.bg_cp_take_now_short, AppResources.DrawableRes3.bg_cp_use_now_vip_short);
                }
                markView.setVisibility(View.VISIBLE);
                if (shouldPrime > 0) {
                    markView.setImageResource(AppResources.DrawableRes3.ic_take_vip);
                } else {
                    markView.setImageResource(tagHasTake);
                }
                break;
        }
        itemView.setBackgroundResource(bgRes);
    }

    /**
     * Sends an unread update with argument 1 and ignores both the reply and any failure.
     */
    private void refreshUnread() {
        UnreadModel.getInstance().updateUnread(reporter, new StringResponseListener() {
            @Override
            public void onFailure(Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, String response) {
            }
        }, 1);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for an empty list; otherwise each model decides its own cell shape.
        if (CollectionUtils.isEmpty(items)) {
            return 0;
        } else {
            return items.get(position).getViewType();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Hands the leaving cell and the reporter to ExposureReporter for exposure tracking.
        ExposureReporter.onViewDetached(holder.itemView, reporter);
    }

    public void setListener(CouponActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives take results. When it is null, a success still rebinds the cell but failures show
     * nothing.
     */
    private CouponActionListener listener;

    public interface CouponActionListener {
        void onTakeSuccess(String toast);

        void onTakeFail(String toast);
    }

    /**
     * Same as {@link #setItems}; the list holds the coupon entities of the three cell types.
     */
    public void setCouponList(List<? extends ItemModel> coupons) {
        // Copies into a new ArrayList so a list of any ItemModel subtype can be stored; null still
        // reaches setItems and becomes an empty list.
        setItems(coupons == null ? null : new ArrayList<ItemModel>(coupons));
    }

    class ShopDetailCouponHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.common_coupon_short_item_view)
        CouponShortItemView common_coupon_short_item_view;

        protected ShopDetailCouponHolder() {
            super(null);
        }
    }

    /**
     * Only the long cell binds a type label; the half and short holders bind the same ids without
     * text_coupon_type.
     */
    class CouponLongHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.text_coupon_price)
        TextView priceView;
        @BindView(R2.id.text_coupon_name)
        TextView nameView;
        @BindView(R2.id.text_coupon_valid_time)
        TextView timeView;
        @BindView(R2.id.text_coupon_type)
        TextView typeView;
        @BindView(R2.id.tv_take_status)
        TextView statusView;
        @BindView(R2.id.iv_take_status_mark)
        ImageView markView;

        public CouponLongHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class CouponHalfHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.text_coupon_price)
        TextView priceView;
        @BindView(R2.id.text_coupon_name)
        TextView nameView;
        @BindView(R2.id.text_coupon_valid_time)
        TextView timeView;
        @BindView(R2.id.tv_take_status)
        TextView statusView;
        @BindView(R2.id.iv_take_status_mark)
        ImageView markView;

        public CouponHalfHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class CouponShortHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.text_coupon_price)
        TextView priceView;
        @BindView(R2.id.text_coupon_name)
        TextView nameView;
        @BindView(R2.id.text_coupon_valid_time)
        TextView timeView;
        @BindView(R2.id.tv_take_status)
        TextView statusView;
        @BindView(R2.id.iv_take_status_mark)
        ImageView markView;


        public CouponShortHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Picks the member variant when prime is above 0: selectByPrime(1, a, b) gives b, and
     * selectByPrime(0, a, b) gives a.
     */
    private int selectByPrime(int prime, int noPrime, int hasPrime) {
        return prime > 0 ? hasPrime : noPrime;
    }
}
