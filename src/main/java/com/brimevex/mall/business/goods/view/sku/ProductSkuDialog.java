/*
 * Shows a bottom sheet in which the shopper picks a product variant and a quantity, then adds it
 * to the cart or goes on to order it. setData must run before show. It filters the variants
 * through ProductDialogHelper, sorts them, builds the quantity view, fills the picker and sets up
 * the bottom buttons. After that, the picker's listener callbacks drive the thumbnail, the prompt
 * line, the price area and the quantity controls; the fields selectedSku, quantityInt and builder
 * hold the state these callbacks share. Button taps check the choice and hand it to Callback, and
 * dismiss reports the final choice to OnClickListerer.
 */
package com.brimevex.mall.business.goods.view.sku;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.manager.MemberManager;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.R;
import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;
import com.brimevex.mall.business.goods.entity.ActivityInfo;
import com.brimevex.mall.business.goods.entity.ButtonStyle;
import com.brimevex.mall.business.goods.entity.CouponDiscountEntity;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.business.goods.entity.Sku;
import com.brimevex.mall.business.goods.entity.SpecView;
import com.brimevex.mall.business.goods.view.SeckillBar;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.mtenum.NoOrder;
import com.brimevex.mall.mtenum.OrderMode;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.view.CenteredImageSpan;
import com.brimevex.mall.view.PrimePriceView;
import com.report.PageReporter;
import com.evvetro.pictureviewer.activity.ImagePagerActivity;
import com.evvetro.pictureviewer.utils.PictureConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements UnselectedAttrListener so that SkuBuyCountView can ask how many attribute groups
 * still lack a value; the answer comes from getUnelectedAttributeNames below.
 */
public class ProductSkuDialog extends Dialog implements SkuBuyCountView.UnselectedAttrListener {
    /**
     * Action name that show passes to ProductDialogHelper.reportSku each time the sheet opens.
     */
    public static final String ACTION_SKU_SHOW = "action.sku.show";
    /**
     * Values for fromType. NEED_CART and NEED_CART_AND_DETAIL send the main button to the cart.
     * NEED_CART_AND_DETAIL also turns the second button into a link to the goods page. NEED_ALL
     * shows both cart and buy buttons. NEED_BUY and NEED_CART show a single confirm button.
     */
    public static final int NEED_CART = 0;
    public static final int NEED_BUY = 1;
    public static final int NEED_ALL = 2;
    public static final int NEED_CART_AND_DETAIL = 3;

    @BindView(R.id.rl_container_lay)
    ConstraintLayout rootLayout;
    @BindView(R.id.iv_sku_thumb)
    ImageView skuThumbView;
    @BindView(R.id.tv_sku_info)
    TextView skuInfoView;
    @BindView(R.id.ib_sku_close)
    ImageButton closeBtnView;
    @BindView(R.id.tv_saleprice)
    PrimePriceView primePriceView;
    @BindView(R.id.tv_sale_price)
    TextView skuPriceView;
    @BindView(R.id.tv_member_price)
    TextView vipPriceView;
    @BindView(R.id.tv_gold_coin_tip)
    TextView coin;
    @BindView(R.id.stv_coupon_discount)
    TextView couponDiscountView;
    @BindView(R.id.btn_bottom_tv)
    TextView btnBottomTv;
    @BindView(R.id.ssv)
    SkuSelectScrollView skuSelectScrollView;
    @BindView(R.id.space)
    Space spaceView;
    @BindView(R.id.btn_submit)
    TextView btn_submit;
    @BindView(R.id.add_car)
    TextView addCarBtn;//商品加入购物车
    @BindView(R.id.btn_submit_lay)
    LinearLayout btSubmitLay;//商品确定按钮
    @BindView(R.id.seckill_bar_layout)
    SeckillBar seckillBar;

    /**
     * Holds the space-joined names of the unselected attribute groups. It is rebuilt on every
     * getFirstUnelectedAttributeNames call, so code that reads it must call that method first or
     * it gets stale text.
     */
    private StringBuilder builder;
    private SkuBuyCountView skuBuyCountView;
    private GoodsDetailsEntity product;
    private Sku selectedSku;
    private List<Sku> skuList;
    /**
     * The same list object as skuList, not a copy, so sorting it in sortSkuPriceDatas reorders
     * skuList as well.
     */
    private List<Sku> tempSkuList;
    /**
     * A separate copy of skuList, so that sorting it by member price leaves the order of skuList
     * and tempSkuList alone.
     */
    private List<Sku> tempVipSkuList;
    private Callback callback;
    /**
     * Last quantity read from the quantity view. It starts at 1 and is overwritten by
     * getSelectedQuantity, toCart, toConfirmOrder, isSelectedSku and dismiss.
     */
    private int quantityInt = 1;
    private OnClickListerer onClickLister;
    private String posId;
    private String tdata;
    private Context context;
    /**
     * Pending delayed quantity check started by the keyboard listener; dismiss disposes it if it
     * is still running.
     */
    private Disposable disposable;
    private final String ACTION_SKU_SELECT = "action.sku.select";
    private final String ACTION_SKU_CANCEL = "action.sku.cancel";
    private PageReporter ipvPage;
    private int fromType = NEED_ALL;
    private boolean isBuyAlone = false;
    /**
     * Whether the current bottom button lets the user order. showBottomButton and showSeckillBtn
     * set it, and dismiss passes it to OnClickListerer.
     */
    private boolean isOrder = false;

    public ProductSkuDialog(@NonNull Context context, @StyleRes int themeResId, boolean buyAlone) {
        super(context, themeResId);
        this.context = context;
        this.isBuyAlone = buyAlone;
        setContentView(R.layout.dialog_product_sku);
        ButterKnife.bind(this);
        // Fixes the sheet height at 84% of the screen height; for example, a 2000 px screen gives
        // a 1680 px root layout.
        int screenHeight = (int) (DisplayUtils.getScreenHeight(context) * 0.84);
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        layoutParams.height = screenHeight;
        rootLayout.setLayoutParams(layoutParams);


        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The window wraps its content, so its height is the fixed height set on rootLayout above,
        // and bottom gravity anchors it to the screen's lower edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pan mode moves the window when the keyboard opens for the quantity input, instead of
        // resizing the fixed-height layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();

        // Runs after the window has been set up because the listener attaches to the window's
        // decor view.
        initKeyBoardListener();
    }

    public ProductSkuDialog(@NonNull Context context, boolean buyAlone) {
        this(context, R.style.SharePopupDialog, buyAlone);
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        closeBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        skuSelectScrollView.setListener(new OnSkuListener() {
            @Override
            public void onUnselected(SpecView itemView) {

                skuBuyCountView.getMaxBuyCount();
                // selectedSku is not cleared when a value is deselected, so the thumbnail and
                // reward mark keep showing the last variant that was fully resolved.
                if (selectedSku != null) {
                    ImageLoader.getInstance().displayRounded(selectedSku.getThumb_url(), skuThumbView, 4, R.mipmap.ic_default);
                    showCoinMarkView(selectedSku.reward_mark);
                }
                // Rebuilds builder so the prompt below lists the groups that are still open, for
                // example "请选择：颜色 尺码".
                getFirstUnelectedAttributeNames();
                skuInfoView.setText("请选择：" + builder.toString());
                skuBuyCountView.updateQuantityOperator(getSelectedQuantity());
                // With no full variant, the price area falls back to the range across all
                // variants.
                showUnSelectSkuPrice();
            }

            @Override
            public void onSelect(SpecView specView) {
                // Resolves the variant that matches the values chosen so far. The result is passed
                // to the count view even when null, and only the image and reward mark below are
                // guarded.
                selectedSku = skuSelectScrollView.getFromSelectAttributeToSku(specView);

                skuBuyCountView.setSelectedSku(selectedSku);


                if (selectedSku != null) {
                    setSelectedSkuView();

                    showCoinMarkView(selectedSku.reward_mark);
                    ImageLoader.getInstance().displayRounded(selectedSku.getThumb_url(), skuThumbView, 4, R.mipmap.ic_default);
                }
                getFirstUnelectedAttributeNames();
                skuInfoView.setText("请选择：" + builder.toString());

            }

            @Override
            public void onSkuSelected(Sku sku) {
                // A full variant was chosen. The bottom button is refreshed first because its text
                // can come from this variant's button_style.
                selectedSku = sku;
                skuBuyCountView.setSelectedSku(selectedSku);
                setSelectedSkuView();
                if (selectedSku != null) {
                    showBottomButton();
                    updateCouponDiscountView(sku);
                    showSelectSkuPrice(sku);
                    showCoinMarkView(selectedSku.reward_mark);
                    String skuInfo = getSelectedSkuInfo();
                    skuInfoView.setText("已选择：" + skuInfo);
                    ImageLoader.getInstance().displayRounded(selectedSku.getThumb_url(), skuThumbView, 4, R.mipmap.ic_default);
                    skuBuyCountView.updateQuantityOperator(getSelectedQuantity());
                }
            }

            @Override
            public void onSelect(SpecView view, Sku sku) {
                // A variant id is reported only when the selection resolves to a variant;
                // otherwise null is sent.
                String sku_id = sku != null ? String.valueOf(sku.getSku_id()) : null;
                // Dereferences product, so setData must have run before the user can select
                // values.
                ProductDialogHelper.reportSku(ipvPage, product.getGoods_id(), skuSelectScrollView, view, ACTION_SKU_SELECT, sku_id, null);
            }

            @Override
            public void onUnselected(SpecView view, Sku sku) {
                ProductDialogHelper.reportSku(ipvPage, product.getGoods_id(), skuSelectScrollView, view, ACTION_SKU_CANCEL, null, null);

            }
        });
        skuThumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the gallery list. It starts with the current image: the selected
                // variant's thumbnail, or else the product thumbnail.
                ArrayList<String> skuUrls = new ArrayList<>();
                if (product == null) {
                    return;
                }
                String selectedSkuUrl = "";
                if (selectedSku != null) {
                    skuUrls.add(selectedSku.getThumb_url());
                    selectedSkuUrl = selectedSku.getThumb_url();
                } else {
                    skuUrls.add(product.getThumb_url());
                    selectedSkuUrl = product.getThumb_url();
                }
                List<String> skuPics = skuSelectScrollView.getSkuPicUrl();
                if (CollectionUtils.isEmpty(skuPics)) {
                    // When the picker has no variant images, the list is rebuilt from skuList
                    // through the helper.
                    skuPics = ProductDialogHelper.filterDuplicationImgs(skuList);
                }
                int position = 0;
                if (!CollectionUtils.isEmpty(skuPics)) {
                    // Opens the gallery at the index of the current image within the variant image
                    // list; with no variant images it opens at index 0 of the single-image list.
                    position = ProductDialogHelper.getTargetIndex(skuPics, selectedSkuUrl);
                    // The cast requires the list from getSkuPicUrl or filterDuplicationImgs to be
                    // an ArrayList at runtime; otherwise it throws ClassCastException.
                    skuUrls = (ArrayList<String>) skuPics;
                }
                if (context != null && skuUrls.size() > 0) {
                    ImagePagerActivity.start(context, new PictureConfig.Builder()
                            .setListData(skuUrls)
                            .setPosition(position)
                            .setSkuSpecs(skuSelectScrollView.getSkuPicSpec())
                            .setIsShowNumber(true)
                            .needDownload(true)
                            .setPlacrHolder(R.mipmap.ic_default_h)
                            .build());
                }
            }
        });

        btSubmitLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEED_CART and NEED_CART_AND_DETAIL use the main button for the cart. Every other
                // fromType, including the default NEED_ALL, goes to order confirmation.
                if (fromType == NEED_CART) {
                    toCart();
                } else if (fromType == NEED_CART_AND_DETAIL) {
                    toCart();
                } else {
                    toConfirmOrder();
                }
            }
        });

        addCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In NEED_CART_AND_DETAIL this button is labelled "查看详情" by showAddCarBtn, so it
                // opens the goods page with the tracking ids and closes the sheet instead of
                // adding to the cart.
                if (fromType == NEED_CART_AND_DETAIL) {
                    Router2.forPath("goods")
                            .withId(product.getGoods_id())
                            .withRefPageId(posId)
                            .withRefPosId(tdata)
                            .withPageReporter(ipvPage)
                            .navigate(view.getContext());
                    dismiss();
                } else {
                    toCart();
                }
            }
        });
    }

    /**
     * Goes ahead only when isSelectedSku passes. Requires callback to be set through setData,
     * since it is called without a null check.
     */
    private void toCart() {
        if (isSelectedSku()) {
            quantityInt = skuBuyCountView.getQuantityInt();
            callback.addCart(selectedSku, quantityInt);
            // A second cart request goes straight to the host activity, but only when the dialog
            // was created with a GoodsDetailsActivity context.
            if (context instanceof GoodsDetailsActivity) {
                addShopCart();
            }
        }
    }

    /**
     * Same checks as isSelectedSku, but an empty quantity or a null selectedSku returns without a
     * toast here, and the toasts use ToastUtils2.show.
     */
    private void toConfirmOrder() {
        // Called for its side effect of rebuilding builder, which the toast text reads.
        List<String> skus = getFirstUnelectedAttributeNames();
        if (skus.size() > 0) {
            ToastUtils2.show("请选择 " + builder.toString());
            return;
        }
        String quantityStr = skuBuyCountView.getQuantityStr();
        if (TextUtils.isEmpty(quantityStr)) {
            return;
        }
        if (selectedSku == null) {
            return;
        }
        // Integer.parseInt throws NumberFormatException if the quantity view returns non-numeric
        // text.
        quantityInt = Integer.parseInt(quantityStr);

        // 判断是否大于库存
        if (quantityInt > 0 && quantityInt <= selectedSku.getQuantity()) {
            // With stock 5: quantity 3 reaches onAdded, 0 shows "请添加商品数量", and 6 shows the
            // out-of-stock toast.
            callback.onAdded(selectedSku, quantityInt);
        } else {
            if (quantityInt <= 0) {
                ToastUtils2.show("请添加商品数量");
            } else {
                ToastUtils2.show("商品数量超出库存，请修改数量");
            }
            return;
        }
    }

    /**
     * 设置Sku初始化数据
     *
     * @param data
     */
    public void setData(GoodsDetailsEntity data, Callback callback, boolean isSelectedSku) {
        // Entry point that must run before show. Passing isSelectedSku true requires
        // setSelectedSku to have been called with a non-null variant first, because updateSkuData
        // dereferences it.
        product = data;
        skuList = ProductDialogHelper.filterDuplicationSkus(data.getSkus());
        tempSkuList = skuList;
        // The copy is made before sorting, so the member-price sort works on its own list.
        tempVipSkuList = skuList == null ? null : new ArrayList<>(skuList);
        // A null callback keeps whatever callback an earlier setData call installed.
        if (callback != null) {
            this.callback = callback;
        }
        // Sorts before updateSkuData runs, so skuList.get(0) there is the first variant in sorted
        // order.
        sortSkuPriceDatas();

        // A new quantity view is built on each call and gets the selectedSku present at this
        // moment.
        skuBuyCountView = new SkuBuyCountView(context, data, selectedSku);
        skuBuyCountView.setUnselectedAttrListener(this);
        updateSkuData(isSelectedSku);
        if (isSelectedSku) {
            skuSelectScrollView.setSelectedSku(selectedSku);
            updateCouponDiscountView(selectedSku);
        }

        // Each setData resets the quantity operator to 1.
        skuBuyCountView.updateQuantityOperator(1);
        seckillBar.bindDataToView(data);
        showBottomButton();
    }

    /**
     * 更新数据
     *
     * @param product
     */
    public void setData(GoodsDetailsEntity product) {
        // Lighter refresh: it swaps only the product used for button and activity state. Variant
        // lists, selection and quantity view stay as they are.
        this.product = product;
        seckillBar.bindDataToView(product);
        showBottomButton();
    }

    public void updateSkuPriceView(){
        if (skuSelectScrollView == null) {
            return;
        }
        // Reads the selection from the picker rather than the selectedSku field.
        Sku sku = skuSelectScrollView.getSelectedSku();
        if (sku != null) {
            showSelectSkuPrice(sku);
        } else {
            showUnSelectSkuPrice();
        }
    }

    public void setIpvPage(PageReporter ipvPage) {
        this.ipvPage = ipvPage;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setTdata(String tdata) {
        this.tdata = tdata;
    }

    public void setOnClickLister(OnClickListerer lister) {
        this.onClickLister = lister;
    }

    public void updateActivityView() {
        if (seckillBar != null) {
            seckillBar.bindDataToView(product);
        }
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setBuyAlone(boolean buyAlone) {
        this.isBuyAlone = buyAlone;
    }

    /**
     * Only stores the variant; nothing on screen changes until setData or showBottomButton runs.
     */
    public void setSelectedSku(Sku selectedSku) {
        this.selectedSku = selectedSku;
    }

    /**
     * Only the first matching case applies: an order block on the product, then overlap marketing,
     * then an activity bar with detail, then the plain order mode. showAddCarBtn runs last and can
     * overwrite the label and background chosen here.
     */
    public void showBottomButton() {
        if (product != null) {
            String orderText = "";
            ActivityInfo activityInfo = product.getActivity_info();
            // A positive no_order makes the button disabled. Its text comes from the NoOrder
            // value, or else from the product's hint with the no_sale string as fallback.
            if (product.getNo_order() > 0) {
                isOrder = false;
                //不可购买
                if(product.getNo_order() == NoOrder.ONSLE.value()){
                    orderText = TextFormatter.getStringRes(R.string.is_onsale);
                }else if(product.getNo_order() == NoOrder.SOLDOUT.value()){
                    orderText = TextFormatter.getStringRes(R.string.sold_out);
                }else {
                    orderText = ProductDialogHelper.getText(product.getN_order_hint(), TextFormatter.getStringRes(R.string.no_sale));
                }
                btSubmitLay.setEnabled(false);
                btn_submit.setText(orderText);
            } else if (product.getOverlap() != null && product.getOverlap().getButton() != null) {
                //叠加营销
                if (!TextUtils.isEmpty(product.getOverlap().getButton().getText())) {
                    orderText = product.getOverlap().getButton().getText();
                    btSubmitLay.setBackgroundResource(R.drawable.bg_dec490_corner_6);
                } else {
                    orderText = TextFormatter.getStringRes(R.string.ok);
                    btSubmitLay.setBackgroundResource(R.drawable.comm_btn_red_selector);
                }
                btn_submit.setText(orderText);
            } else if (activityInfo != null && activityInfo.getBar() != null && activityInfo.getBar().getDetail() != null) {
                if (activityInfo.getNo_order() > 0) {
                    // Bar type 2 is the seckill case noted in the comment below; it gets its
                    // time-based label from showSeckillBtn.
                    if (activityInfo.getBar().getType() == 2) {
                        //秒杀类型  不可购买
                        showSeckillBtn(activityInfo);
                    } else {
                        //其他活动类型 无法购买
                        btSubmitLay.setEnabled(false);
                        isOrder = false;
                        if (!TextUtils.isEmpty(activityInfo.getN_order_hint())) {
                            orderText = activityInfo.getN_order_hint();
                        } else {
                            orderText = TextFormatter.getStringRes(R.string.no_sale);
                        }
                        btn_submit.setText(orderText);
                    }
                } else if (product.getOrder_mode() == OrderMode.BUYALONE.value() || product.getOrder_mode() == OrderMode.COLLAGE.value()) {
                    //可购买 需要判断是不是秒杀类型
                    showSeckillBtn(activityInfo);
                    // Even inside the sale window, a type 2 bar with no remaining stock overrides
                    // showSeckillBtn with the gone-sale text and a disabled button.
                    if (activityInfo.getBar().getType() == 2 && activityInfo.getBar().getDetail().getRemain() <= 0) {
                        isOrder = false;
                        btn_submit.setText(R.string.text_gone_sale);
                        btSubmitLay.setEnabled(false);
                    }
                } else {
                    //非单独购买或拼购模式
                    btSubmitLay.setEnabled(true);
                    isOrder = true;
                    orderText = getBtnText();
                    btn_submit.setText(orderText);
                }
            } else {
                // Indexes OrderMode.values() by the raw mode number, so the mode must be a valid
                // ordinal or this throws ArrayIndexOutOfBoundsException.
                OrderMode orderMode = OrderMode.values()[product.getOrder_mode()];
                // Stays -1 unless the default text was used in ALL, or in BUYALONE without a
                // direct-buy label. Only then may a button style replace the text below.
                int flags = -1;
                switch (orderMode) {
                    case ALL:
                        orderText = getBtnText();
                        flags = 0;
                        break;
                    case BUYALONE://单独购买
                        if (!TextUtils.isEmpty(product.getDirect_buy_label())) {
                            orderText = product.getDirect_buy_label();
                        } else {
                            orderText = getBtnText();
                            flags = 0;
                        }
                        break;
                    case COLLAGE://拼购
                        if (!TextUtils.isEmpty(product.getGroup_buy_label())) {
                            orderText = product.getGroup_buy_label();
                        } else {
                            orderText = getBtnText();
                        }
                        break;
                    default:
                        break;
                }
                isOrder = true;
                btSubmitLay.setEnabled(true);
                btn_submit.setText(orderText);
                OrderMode orderModetemp = OrderMode.values()[product.getOrder_mode()];
                // A button style applies only to non-virtual goods in ALL or BUYALONE mode with
                // flags 0. The selected variant's style is preferred over the product's.
                if (!ProductDialogHelper.isVirtualGoods(product) && (orderModetemp == OrderMode.BUYALONE || orderModetemp == OrderMode.ALL) && flags == 0) {
                    if (selectedSku != null) {
                        showReplaceConfirmText(selectedSku.button_style);
                    } else {
                        showReplaceConfirmText(product.button_style);
                    }
                }
            }

            // Runs after every branch, so cart visibility and the fromType labels are set last.
            showAddCarBtn();
        }
    }

    /**
     * Both variables read the same string resource, so the result is the confirm text whichever
     * branch returns.
     */
    private String getBtnText() {
        String text = TextFormatter.getStringRes(R.string.product_detail_sku_confirm);
        String text_tui = TextFormatter.getStringRes(R.string.product_detail_sku_confirm);
        if (!ProductDialogHelper.isVirtualGoods(product)) {
            return text_tui;
        }
        return text;
    }

    /**
     * Each call first shows the spacer and hides the price caption; the branches below then decide
     * what stays visible.
     */
    private void showAddCarBtn() {
        spaceView.setVisibility(View.VISIBLE);
        btnBottomTv.setVisibility(View.GONE);
        // The cart button is considered only when show_shopping_cart is 0 and no_order equals
        // NoOrder.ALL; otherwise both the cart button and the spacer are hidden.
        if (product.show_shopping_cart == 0 && product.getNo_order() == NoOrder.ALL.value()) {
            if (fromType == NEED_ALL) {
                addCarBtn.setVisibility(View.VISIBLE);
                setButtonStatus(addCarBtn, true, R.drawable.bg_ff85a5_corner_6, "加入购物车", R.color.white);
                // Passes btSubmitLay.isEnabled() back in, so the enabled state chosen by
                // showBottomButton survives the relabel to "立即购买".
                setButtonStatus(btn_submit, btSubmitLay.isEnabled(), R.drawable.bg_ff084e_corner_6, "立即购买", R.color.white, btSubmitLay);
                if (selectedSku != null) {
                    showReplaceBuyText(selectedSku.button_style);
                } else {
                    showReplaceBuyText(product.button_style);
                }
            } else if (fromType == NEED_CART_AND_DETAIL) {
                addCarBtn.setVisibility(View.VISIBLE);
                setButtonStatus(addCarBtn, true, R.drawable.bg_ff85a5_corner_6, "查看详情", R.color.white);
                setButtonStatus(btn_submit, btSubmitLay.isEnabled(), R.drawable.bg_ff084e_corner_6, "加入购物车", R.color.white, btSubmitLay);
            } else {
                // Single-button modes hide the cart button and the spacer so the confirm button
                // takes the full width. Only NEED_BUY then applies a button style.
                addCarBtn.setVisibility(View.GONE);
                spaceView.setVisibility(View.GONE);
                setButtonStatus(btn_submit, btSubmitLay.isEnabled(), R.drawable.bg_ff084e_corner_6, "确定", R.color.white, btSubmitLay);
                if (fromType == NEED_BUY) {
                    if (selectedSku != null) {
                        showReplaceConfirmText(selectedSku.button_style);
                    } else {
                        showReplaceConfirmText(product.button_style);
                    }
                }
            }
        } else {
            addCarBtn.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty style text replaces the buy label. price_text goes into the caption under the
     * button, and an empty price_text hides that caption. A null style leaves everything as
     * showAddCarBtn set it.
     */
    private void showReplaceBuyText(ButtonStyle buttonStyle) {
        if (buttonStyle != null) {
            if (!TextUtils.isEmpty(buttonStyle.text)) {
                setButtonStatus(btn_submit, btSubmitLay.isEnabled(), R.drawable.bg_ff084e_corner_6, buttonStyle.text, R.color.white, btSubmitLay);
            }
            if (!TextUtils.isEmpty(buttonStyle.price_text)) {
                btnBottomTv.setVisibility(View.VISIBLE);
                btnBottomTv.setText(buttonStyle.price_text);
            } else {
                btnBottomTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Merges both style parts into one label: text "抢购" with price_text "¥9" gives "抢购 ¥9", and an
     * empty text gives just "¥9". Nothing changes when both are empty.
     */
    private void showReplaceConfirmText(ButtonStyle buttonStyle) {
        if (buttonStyle != null && (!TextUtils.isEmpty(buttonStyle.text) || !TextUtils.isEmpty(buttonStyle.price_text))) {
            String text = TextUtils.isEmpty(buttonStyle.text) ? buttonStyle.price_text
                    : TextUtils.isEmpty(buttonStyle.price_text) ? buttonStyle.text : buttonStyle.text + " " + buttonStyle.price_text;
            setButtonStatus(btn_submit, btSubmitLay.isEnabled(), R.drawable.bg_ff084e_corner_6, text, R.color.white, btSubmitLay);
        }
    }

    // 更新优惠券优惠view
    public void updateCouponDiscountView(Sku sku) {
        // Hides the coupon line when there is no variant or the variant has no coupon_tips.
        if (sku == null || sku.coupon_tips == null) {
            couponDiscountView.setVisibility(View.GONE);
            return;
        }
        CouponDiscountEntity data = sku.coupon_tips;
        if (data == null) {
            couponDiscountView.setVisibility(View.GONE);
            return;
        }
        // The line is built from the tip's desc, key_words and desc_plus through TextFormatter
        // before the view is shown.
        TextFormatter.setSpannedText(couponDiscountView, Color.TRANSPARENT, 0xFFFF0E48, data.desc, data.key_words, data.desc_plus, 2);
        couponDiscountView.setVisibility(View.VISIBLE);
    }

    /**
     * Applies enabled state and background to the text view itself.
     */
    private void setButtonStatus(TextView button, boolean enable, int backgroundId, String text, int textColor) {
        button.setEnabled(enable);
        button.setBackgroundResource(backgroundId);
        button.setText(text);
        button.setTextColor(context.getResources().getColor(textColor));
    }

    /**
     * Applies enabled state and background to the wrapping layout, because btSubmitLay is the view
     * that receives clicks; the text view only gets text and colour.
     */
    private void setButtonStatus(TextView button, boolean enable, int backgroundId, String text, int textColor, LinearLayout layout) {
        layout.setEnabled(enable);
        layout.setBackgroundResource(backgroundId);
        button.setText(text);
        button.setTextColor(context.getResources().getColor(textColor));
    }

    /**
     * Starts disabled and not orderable, then checks the activity start and end, converted with
     * TimeUtils.toMillis, against server time. Only inside the window is the button enabled. The
     * product's direct-buy or group-buy label, when set, replaces the default text in every case.
     */
    private void showSeckillBtn(ActivityInfo activityInfo) {
        long startTime = activityInfo.getBar().getDetail().getStart();
        long endTime = activityInfo.getBar().getDetail().getEnd();
        String btnOrderText = null;
        if (product.getOrder_mode() == OrderMode.BUYALONE.value()) {
            btnOrderText = product.getDirect_buy_label();
        } else if (product.getOrder_mode() == OrderMode.COLLAGE.value()) {
            btnOrderText = product.getGroup_buy_label();
        }
        isOrder = false;
        btSubmitLay.setEnabled(false);
        if (TimeUtils.toMillis(startTime) > TimeUtils.getServerTime()) {
            // Before the start, with no label, the text is the start day and time followed by
            // "开始抢购".
            btnOrderText = TextUtils.isEmpty(btnOrderText) ? TimeUtils.formatDayOfMonth(startTime) + "日" + TimeUtils.formatHourMinute(startTime) + " 开始抢购" : btnOrderText;
        } else if (TimeUtils.toMillis(endTime) <= TimeUtils.getServerTime()) {
            btnOrderText = TextUtils.isEmpty(btnOrderText) ? TextFormatter.getStringRes(R.string.text_end_time) : btnOrderText;
        } else {
            isOrder = true;
            btSubmitLay.setEnabled(true);
            btnOrderText = TextUtils.isEmpty(btnOrderText) ? TextFormatter.getStringRes(R.string.product_detail_sku_confirm) : btnOrderText;
        }
        btn_submit.setText(btnOrderText);
    }

    /**
     * 设置展示数据
     */
    private void updateSkuData(boolean isSelectedSku) {
        if (skuList == null || skuList.size() <= 0) {
            return;
        }
        if (isSelectedSku) {//是否从外面传入选中的skus
            // Requires selectedSku to be non-null here; it is dereferenced for the image, the info
            // text and the prices.
            ImageLoader.getInstance().displayRounded(selectedSku.getThumb_url(), skuThumbView, 4, R.mipmap.ic_default);
            getSelectedQuantity();
            String skuInfo = getSelectedSkuInfo();
            skuInfoView.setText("已选:" + skuInfo);
            showSkuPriceView(selectedSku.getNormal_price(), selectedSku.getGroup_price());
        } else {//取出第一个sku组合显示
            if (!TextUtils.isEmpty(product.getThumb_url())) {
                ImageLoader.getInstance().displayRounded(product.getThumb_url(), skuThumbView, 4, R.mipmap.ic_default);
            } else {
                // Falls back to the raw first variant's image when the product has no thumbnail.
                if (!CollectionUtils.isEmpty(product.getSkus()) && !TextUtils.isEmpty(product.getSkus().get(0).getThumb_url())) {
                    ImageLoader.getInstance().displayRounded(product.getSkus().get(0).getThumb_url(), skuThumbView, 4, R.mipmap.ic_default);
                }
            }

            showUnSelectSkuPrice();
            // The prompt uses the first one or two spec keys of the first sorted variant; specs
            // keyed 颜色 and 尺码 give "请选择：颜色 尺码".
            List<SpecView> specList = skuList.get(0).getSpecs();
            String skuInfo = "";
            if (!CollectionUtils.isEmpty(specList)) {
                if (specList.size() > 1) {
                    skuInfo = "请选择：" + specList.get(0).getSpec_key() + " " + specList.get(1).getSpec_key();
                } else {
                    skuInfo = "请选择：" + specList.get(0).getSpec_key();
                }
            }
            skuInfoView.setText(skuInfo);
            showCoinMarkView(skuList.get(0).reward_mark);
            getSelectedQuantity();
        }
        // The picker gets the product's unfiltered variant list, not the filtered skuList.
        skuSelectScrollView.setSkuList(product.getSkus());
        skuSelectScrollView.addBuyCountView(skuBuyCountView);
    }

    /**
     * An empty quantity field counts as 0. The value is also stored in quantityInt for later
     * readers.
     */
    private int getSelectedQuantity() {
        String quantityStr = skuBuyCountView.getQuantityStr();
        if (!TextUtils.isEmpty(quantityStr)) {
            quantityInt = Integer.parseInt(quantityStr);
        } else {
            quantityInt = 0;
        }
        return quantityInt;
    }

    /**
     * Price range with nothing selected. For buy-alone normal goods it shows the normal price and
     * the member price. For other buy-alone goods it shows a coin amount. Otherwise it shows the
     * group price.
     */
    private void showUnSelectSkuPrice() {
        if (this.isBuyAlone) {
            if (ProductDialogHelper.isNoramlGoods(product)) {
                showNormalOrGroupPrice(true);
                showVipPrice();
            } else {
                String virtuaCount = getMulVirtualCount();
                skuPriceView.setText(getVirtualPrice(virtuaCount));
                changePriceSizeAndColor();
            }
        } else {
            showNormalOrGroupPrice(false);
        }
    }

    private void showCoinMarkView(String text) {
        if (!TextUtils.isEmpty(text)) {
            coin.setVisibility(View.VISIBLE);
            coin.setText(text);
        } else {
            coin.setVisibility(View.GONE);
        }
    }

    private String getSingleSkuVirtualCount() {
        String text = "  ";
        if (product == null) {
            return text;
        }
        if (selectedSku != null) {
            if (ProductDialogHelper.isTuiBi(product)) {
                // The cast to int truncates, so a coin value of 12.9 shows as 12.
                text = "  " + (int) selectedSku.getNormal_coin();
            }
        } else {
            if (ProductDialogHelper.isTuiBi(product)) {
                text = "  " + (int) product.getMin_normal_coin();
            }
        }
        return text;
    }

    /**
     * Uses the first and last entries of tempSkuList, so coins 10 and 30 give "  10-30" and equal
     * ends give "  10". The leading spaces leave room for the coin icon. Because the list is
     * ordered by diamond first, these ends are the lowest and highest coin only when diamond
     * values tie.
     */
    private String getMulVirtualCount() {
        String text = "  ";
        if (ProductDialogHelper.isTuiBi(product)) {
            if (!CollectionUtils.isEmpty(tempSkuList)) {
                if (tempSkuList.get(0).getNormal_coin() != tempSkuList.get(tempSkuList.size() - 1).getNormal_coin()) {
                    text = "  " + (int) tempSkuList.get(0).getNormal_coin() + "-" + (int) tempSkuList.get(tempSkuList.size() - 1).getNormal_coin();
                } else {
                    text = "  " + (int) tempSkuList.get(0).getNormal_coin();
                }
            }
        }
        return text;
    }

    /**
     * 显示选中Sku的价格
     */
    private void showSelectSkuPrice(Sku sku) {
        if (sku == null) {
            return;
        }
        showSkuPriceView(sku.getNormal_price(), sku.getGroup_price());
    }

    /**
     * Shows a single variant's price along the same three paths as showUnSelectSkuPrice.
     */
    private void showSkuPriceView(double normal_price, double group_price) {
        if (isBuyAlone) {
            if (ProductDialogHelper.isNoramlGoods(product)) {
                TextFormatter.setPriceText(skuPriceView, 11, normal_price);
                showSingleVipPrice();
            } else {
                String virtuaCount = getSingleSkuVirtualCount();
                changePriceSizeAndColor();
                skuPriceView.setText(getVirtualPrice(virtuaCount));
            }
        } else {
            TextFormatter.setPriceText(skuPriceView, 11, group_price);
        }
    }

    /**
     * Returns null for products that ProductDialogHelper.isTuiBi rejects, so callers then set a
     * null text on the price view.
     */
    private SpannableString getVirtualPrice(String text) {
        Drawable coinBitmap = null;

        if (ProductDialogHelper.isTuiBi(product)) {
            coinBitmap = context.getResources().getDrawable(R.mipmap.coin14);
        }

        if (coinBitmap == null) {
            return null;
        }
        // An ImageSpan draws a drawable within its bounds, so without this call the icon would
        // have zero size.
        coinBitmap.setBounds(0, 0, coinBitmap.getIntrinsicWidth(), coinBitmap.getIntrinsicHeight());
        SpannableString spannableString = new SpannableString(text);
        CenteredImageSpan spannable = new CenteredImageSpan(coinBitmap);
        // Covers the first of the leading spaces with the coin icon.
        spannableString.setSpan(spannable, 0, 1, 1);
        return spannableString;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public int getUnelectedAttributeNames() {
        if (!CollectionUtils.isEmpty(getFirstUnelectedAttributeNames())) {
            return getFirstUnelectedAttributeNames().size();
        } else {
            return 0;
        }
    }

    /**
     * 弹框消失回调
     */
    @Override
    public void dismiss() {
        // After closing, reports the choice only when a listener, quantity view, selected variant
        // and picker all exist. Open attribute groups are reported with isOrder false. A complete
        // choice is reported only when its quantity is between 1 and the variant's stock.
        super.dismiss();
        if (onClickLister != null && skuBuyCountView != null && selectedSku != null && skuSelectScrollView != null) {
            if (getFirstUnelectedAttributeNames().size() > 0) {
                quantityInt = skuBuyCountView.getQuantityInt();
                onClickLister.onClickDismiss("选择:" + builder.toString(), false, selectedSku, quantityInt);
            } else {
                getSelectedQuantity();
                if (quantityInt > 0 && quantityInt <= selectedSku.getQuantity()) {
                    String skuinfo = getSelectedSkuInfo();
                    onClickLister.onClickDismiss("已选:" + skuinfo, isOrder, selectedSku, quantityInt);
                }
            }
        }
        // Stops a pending delayed quantity check so it does not fire after the sheet is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void show() {
        super.show();
        // This local reads the picker's selection and hides the selectedSku field.
        Sku selectedSku = skuSelectScrollView.getSelectedSku();
        String sku_id = selectedSku != null ? String.valueOf(selectedSku.getSku_id()) : null;
        String fromAction = ProductDialogHelper.getActionFrom(fromType);
        // Dereferences product, so show must follow setData.
        ProductDialogHelper.reportSku(ipvPage, product.getGoods_id(), skuSelectScrollView, null, ACTION_SKU_SHOW, sku_id, fromAction);
    }

    /**
     * 获取被选中的Sku
     */
    private String getSelectedSkuInfo() {
        if (selectedSku == null) {
            return "";
        }
        List<SpecView> selectSpecs = this.selectedSku.getSpecs();
        StringBuilder skuBuilder = new StringBuilder();
        for (int i = 0; i < selectSpecs.size(); i++) {
            if (i != 0) {
                skuBuilder.append("\u3000");
            }
            // 获取SkuSpec
            skuBuilder.append(selectSpecs.get(i).getSpec_value());
        }
        return skuBuilder.toString();
    }

    /**
     * 对Sku进行排序
     * 1:团购价排序
     * 2:售价排序
     * 3:推币排序
     * 4:钻石排序
     */
    private void sortSkuPriceDatas() {
        // Because tempSkuList and skuList are the same list, this in-place sort also reorders
        // skuList. Its first and last entries feed the prompt, the reward mark and the price and
        // coin ranges.
        if (tempSkuList != null && tempSkuList.size() > 0) {
            // tempSkuList is the filtered skuList set in setData and tempVipSkuList is a copy of
            // it, so the member price sort leaves tempSkuList alone. Collections.sort is stable, so
            // the last comparator decides the order and each earlier one only breaks ties.
            // tempSkuList is ordered by diamond, then coin, normal price, and group price.
            Collections.sort(tempSkuList, new Comparator<Sku>() {
                @Override
                public int compare(Sku sku, Sku t1) {
                    return (Double.valueOf(sku.getGroup_price()).compareTo(t1.getGroup_price()));
                }
            });

            Collections.sort(tempSkuList, new Comparator<Sku>() {
                @Override
                public int compare(Sku sku, Sku t1) {
                    return (Double.valueOf(sku.getNormal_price()).compareTo(t1.getNormal_price()));
                }
            });

            Collections.sort(tempSkuList, new Comparator<Sku>() {
                @Override
                public int compare(Sku sku, Sku t1) {
                    return (Double.valueOf(sku.getNormal_coin()).compareTo(t1.getNormal_coin()));
                }
            });

            Collections.sort(tempSkuList, new Comparator<Sku>() {
                @Override
                public int compare(Sku sku, Sku t1) {
                    return (Double.valueOf(sku.getNormal_diamond()).compareTo(t1.getNormal_diamond()));
                }
            });

            // Ascending by member price, so the first entry has the lowest member price and the
            // last the highest.
            Collections.sort(tempVipSkuList, new Comparator<Sku>() {
                @Override
                public int compare(Sku sku, Sku t1) {
                    return (Double.valueOf(sku.prime_normal_price).compareTo(t1.prime_normal_price));
                }
            });
        }
    }

    /**
     * 回调接口
     */
    public interface Callback {

        /**
         * Called by toCart after isSelectedSku passes.
         */
        void addCart(Sku sku, int quantity);

        /**
         * Called by toConfirmOrder only when the quantity is between 1 and the selected variant's
         * stock.
         */
        void onAdded(Sku sku, int quantity);

    }

    /**
     * Checks, in order, that every attribute group has a value, that the quantity is not empty and
     * is positive, and that it fits the stock. The stock check is skipped when selectedSku is
     * null.
     */
    private boolean isSelectedSku() {
        List<String> skus = getFirstUnelectedAttributeNames();
        if (skus.size() > 0) {
            ToastUtils2.showShort("请选择 " + builder.toString());
            return false;
        }
        String quantityStr = skuBuyCountView.getQuantityStr();
        if (TextUtils.isEmpty(quantityStr)) {
            ToastUtils2.showShort("请添加商品数量");
            return false;
        }
        quantityInt = Integer.parseInt(quantityStr);
        // 判断是否大于库存
        if (quantityInt <= 0) {
            ToastUtils2.showShort("请添加商品数量");
            return false;

        }
        if (selectedSku != null && quantityInt > selectedSku.getQuantity()) {
            ToastUtils2.showShort("商品数量超出库存，请修改数量");
            return false;
        }
        return true;
    }

    /**
     * Receives the summary text, the order flag, the variant and the quantity when the sheet is
     * dismissed.
     */
    public interface OnClickListerer {
        void onClickDismiss(String info, boolean isOrder, Sku sku, int quantity);
    }

    /**
     * Returns the picker's unselected group names and, as a side effect, rebuilds builder from
     * them joined by single spaces.
     */
    private List<String> getFirstUnelectedAttributeNames() {
        List<String> names = skuSelectScrollView.getFirstUnelectedAttributeNames();
        builder = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (i != 0) {
                builder.append(" ");
            }
            String name = names.get(i);
            builder.append(name);
        }
        return names;
    }

    /**
     * Makes the quantity view recompute the buyable count for the current variant.
     */
    private void setSelectedSkuView() {
        //更新再去选择可购买商品数量
        skuBuyCountView.updateSelectCount();
    }

    /**
     * toCart calls this only after checking that the context is a GoodsDetailsActivity, which the
     * cast requires.
     */
    private void addShopCart() {
        quantityInt = skuBuyCountView.getQuantityInt();
        ((GoodsDetailsActivity) context).addShopCartRequest(product, selectedSku, quantityInt);
    }

    /**
     * Shows a range from the first and last sorted variants, or a single price when they match.
     * For example, 1990 and 2990 give "¥" followed by formatPriceNumber(1990) and "～" followed by
     * centsToYuan(2990).
     */
    private void showNormalOrGroupPrice(boolean isNormal) {
        if (CollectionUtils.isEmpty(tempSkuList)) {
            return;
        }
        Sku firstSku = tempSkuList.get(0);
        Sku lastSku = tempSkuList.get(tempSkuList.size() - 1);
        if (firstSku == null || lastSku == null) {
            return;
        }
        double firstPrice = 0;
        double lastPrice = 0;
        if (isNormal) {
            firstPrice = firstSku.getNormal_price();
            lastPrice = lastSku.getNormal_price();
        } else {
            firstPrice = firstSku.getGroup_price();
            lastPrice = lastSku.getGroup_price();
        }
        if (firstPrice != lastPrice) {
            SpannableString spannableString = TextFormatter.buildSpannedText(11, Color.TRANSPARENT, "¥", TextFormatter.formatPriceNumber(firstPrice),
                    "～" + TextFormatter.centsToYuan(lastPrice), 1);
            skuPriceView.setText(spannableString);
        } else {
            TextFormatter.setPriceText(skuPriceView, 11, firstPrice);
        }
    }

    /**
     * Shows the member price range only for members with a non-empty copy list. Otherwise the
     * member and save-money views are hidden and the regular price style is restored.
     */
    private void showVipPrice() {
        if (CollectionUtils.isEmpty(tempVipSkuList) || !MemberManager.getInstance().isMember()) {
            changePriceSizeAndColor();
            return;
        }
        Sku firstSku = tempVipSkuList.get(0);
        Sku lastSku = tempVipSkuList.get(tempVipSkuList.size() - 1);
        // The list is ascending, so a zero member price on any variant lands first and hides the
        // member price for the whole range.
        if (firstSku != null && lastSku != null && firstSku.prime_normal_price != 0) {
            SpannableString spannableString;
            vipPriceView.setVisibility(View.VISIBLE);
            if (firstSku.prime_normal_price != lastSku.prime_normal_price) {
                spannableString = TextFormatter.buildSpannedText(12, Color.TRANSPARENT, "会员价 ¥", TextFormatter.formatPriceNumber(firstSku.prime_normal_price)
                        + "～" + TextFormatter.centsToYuan(lastSku.prime_normal_price), "", 1);
                // A member price range hides the save-money label; a single member price shows it
                // through showPrimeSavePrice.
                primePriceView.setVisibility(View.GONE);
            } else {
                spannableString = TextFormatter.buildSpannedText(12, Color.TRANSPARENT, "¥", TextFormatter.formatPriceNumber(firstSku.prime_normal_price),
                        "", 1);
                showPrimeSavePrice(firstSku);
            }
            vipPriceView.setText(spannableString);
        } else {
            changePriceSizeAndColor();
        }
    }

    /**
     * Single-variant version of showVipPrice. It falls back to the regular style when there is no
     * variant, no member price or no membership.
     */
    private void showSingleVipPrice() {
        if (selectedSku == null || selectedSku.prime_normal_price == 0 || !MemberManager.getInstance().isMember()) {
            changePriceSizeAndColor();
        } else {
            SpannableString spannableString = TextFormatter.buildSpannedText(12, Color.TRANSPARENT, "¥", TextFormatter.formatPriceNumber(selectedSku.prime_normal_price),
                    "", 1);
            vipPriceView.setText(spannableString);
            vipPriceView.setVisibility(View.VISIBLE);
            showPrimeSavePrice(selectedSku);
        }
    }

    /**
     * The save-money label needs both membership and a prime_label on the variant.
     */
    private void showPrimeSavePrice(Sku firstSku) {
        if (firstSku == null) {
            primePriceView.setVisibility(View.GONE);
            return;
        }
        Sku.PrimeSaveMoney primeSaveMoney = firstSku.prime_label;
        if (MemberManager.getInstance().isMember() && primeSaveMoney != null) {
            primePriceView.bindPrimeLabel(primeSaveMoney.prime_text, primeSaveMoney.prime_discount_text, primeSaveMoney.prime_save_text);
            primePriceView.setVisibility(View.VISIBLE);
        } else {
            primePriceView.setVisibility(View.GONE);
        }
    }


    /**
     * Hides both member views and resets the main price to the regular style of size 18 and dark
     * grey.
     */
    private void changePriceSizeAndColor() {
        vipPriceView.setVisibility(View.GONE);
        primePriceView.setVisibility(View.GONE);
        skuPriceView.setTextColor(0xff333333);
        skuPriceView.setTextSize(18);
    }

    // 两次键盘缓冲时间
    private static final int KEY_BOARD_NTF_DELAY_MILLS = 100;

    /**
     * Treats the keyboard as hidden when the decor view's visible frame is nearly as tall as the
     * root view. In that case, if the quantity input is empty, it checks the input after a short
     * delay.
     */
    private void initKeyBoardListener() {
        final View activityRoot = getWindow().getDecorView();
        if (activityRoot == null) {
            return;
        }
        // A height gap above 100 dp counts as an open keyboard.
        final int visibleThreshold = DisplayUtils.dpToPxDefault(100.0F);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // One Rect is reused across layout passes so that each pass does not allocate a new
            // one.
            private final Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                activityRoot.getWindowVisibleDisplayFrame(r);
                // For example, a root height of 2400 and a visible height of 1500 give 900, which
                // is above the threshold, so the keyboard counts as visible and no check runs.
                int heightDiff = activityRoot.getRootView().getHeight() - r.height();
                boolean keyboardVisible = heightDiff > visibleThreshold;
                if (!keyboardVisible && skuBuyCountView != null && skuBuyCountView.isInputEmpty()) {
                    // RxJava's delay emits on the computation scheduler by default, so observeOn
                    // moves the quantity check back to the main thread before it touches views.
                    disposable = Observable.just("").delay(KEY_BOARD_NTF_DELAY_MILLS, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                           @Override
                                           public void accept(String s) throws Exception {
                                               if (skuBuyCountView != null) {
                                                   skuBuyCountView.checkInputQuantity();
                                               }
                                           }
                                       },
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            throwable.printStackTrace();
                                        }
                                    });
                }
            }
        };
        activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
