/*
 * Keeps a purchase quantity in an editable field between a minus and a plus button, bounded below
 * by 1 and above by a cap. The cap comes from getMaxBuyCount, which weighs the product's per-order
 * buy limit, the selected SKU's stock and, through UnselectedAttrListener, whether the attribute
 * choice is complete. It is recomputed by the buttons, setSelectedSku and updateSelectCount.
 * Buttons write new text into the field, and the text watcher then parses it, clamps it, stores it
 * in quantityInt and restyles the buttons through updateQuantityOperator, so quantityInt follows
 * the last parsable text.
 */
package com.brimevex.mall.business.goods.view.sku;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.business.goods.entity.Sku;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ToastUtils2;

/**
 * 规格选择的时候需要，输入框，购买按钮，购买数量的集合
 */
public class SkuBuyCountView extends RelativeLayout {
    /**
     * 减少数量按钮
     */
    private TextView btn_sku_quantity_minus;
    /**
     * Plus button; at the cap only its text colour changes, it is never disabled.
     */
    private TextView btn_sku_quantity_plus;
    /**
     * 数量
     */
    private EditText et_sku_quantity_input;
    private TextView tv_sku_quantity;

    private Sku selectedSku;
    /**
     * Last quantity taken from the field or a button; starts at 1.
     */
    private int quantityInt = 1;

    /**
     * Values of limitFlag that name which bound set maxBuyCount: stock (SKU_MAX) or the per-order
     * buy limit (BUY_MAX); limitToast picks its message by them.
     */
    private final String SKU_MAX = "sku";
    private final String BUY_MAX = "buy";
    private String limitFlag;
    /**
     * Current cap, written only by getMaxBuyCount and its helpers; Integer.MAX_VALUE means the
     * choice is incomplete and the product has no buy limit.
     */
    private int maxBuyCount;

    UnselectedAttrListener unselectedAttrListener;
    /**
     * Cached result of the listener, kept when no listener is set.
     */
    private int firstUnelectedAttributeNames;
    private int lastSelectCount;
    /**
     * Set to false while the watcher rewrites the field itself, so the nested afterTextChanged
     * call returns early instead of clamping again.
     */
    private boolean needAfterChange = true;
    private GoodsDetailsEntity product;
    private Context mContext;
    public SkuBuyCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only this constructor sets product, which getMaxBuyCount reads; initView has already run by
     * then.
     */
    public SkuBuyCountView(Context context, GoodsDetailsEntity product, Sku selectedSku) {
        this(context, null);
        this.product = product;
        this.selectedSku = selectedSku;
    }

    public SkuBuyCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    private void initView(Context context) {
        mContext = context;
        inflate(context, AppResources.LayoutRes2.sku_buy_count_view, this);
        btn_sku_quantity_minus = (TextView) findViewById(AppResources.IdRes2.btn_sku_quantity_minus);
        et_sku_quantity_input = (EditText) findViewById(AppResources.IdRes2.et_sku_quantity_input);
        tv_sku_quantity = (TextView) findViewById(AppResources.IdRes2.tv_sku_quantity);
        btn_sku_quantity_plus = (TextView) findViewById(AppResources.IdRes2.btn_sku_quantity_plus);

        btn_sku_quantity_minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String quantity = et_sku_quantity_input.getText().toString();
                if (TextUtils.isEmpty(quantity))
                    return;
                // Refreshes the cap so the watcher, fired by setText below, clamps against current
                // stock and limit.
                getMaxBuyCount();
                quantityInt = Integer.parseInt(quantity);
                // Stops at 1: with "1" in the field the click changes nothing.
                if (quantityInt > 1) {
                    quantityInt--;
                    String quantity2 = String.valueOf(quantityInt);
                    et_sku_quantity_input.setText(quantity2);
                    // Moves the cursor after the last digit, since setText would otherwise leave
                    // it at the start.
                    et_sku_quantity_input.setSelection(et_sku_quantity_input.getText().toString().length());
                    updateQuantityOperator(quantityInt);
                }
            }
        });

        btn_sku_quantity_plus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String quantity = et_sku_quantity_input.getText().toString();
                // Empty input counts as 1: the field is filled with "1" and no increment happens.
                if (TextUtils.isEmpty(quantity)) {
                    //没输入，点击加号，则判定为1,也就是不加
                    checkInputQuantity();
                    return;
                }

                quantityInt = Integer.parseInt(quantity);
                getMaxBuyCount();
                // Example: cap 5 and field "5" keeps 5 and shows a toast; field "3" becomes "4". A
                // cap of 0 fails both tests for any quantity of 0 or more, so the click does
                // nothing.
                if (maxBuyCount != 0 && quantityInt >= maxBuyCount) {
                    //当前数量达到最大购买数
                    quantityInt = maxBuyCount;
                    limitToast();
                } else if (quantityInt < maxBuyCount) {
                    quantityInt++;
                    String quantity2 = String.valueOf(quantityInt);
                    et_sku_quantity_input.setText(quantity2);
                    et_sku_quantity_input.setSelection(et_sku_quantity_input.getText().toString().length());
                    updateQuantityOperator(quantityInt);
                }
            }
        });

        et_sku_quantity_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs before the guard, so leading zeros are stripped on nested calls too.
                TextFormatter.stripLeadingZero(s);
                if (!needAfterChange)
                    return;
                try {
                    String quantity = s.toString();
                    // Empty or non-numeric text throws here; the empty catch below leaves
                    // quantityInt and the buttons unchanged.
                    quantityInt = Integer.parseInt(quantity);

                    // Example: typing "0" rewrites the field to "1".
                    if (quantityInt <= 0) {
                        quantityInt = 1;
                        //保证下面设置值的时候不会再次触发setTextChangedListener
                        needAfterChange = false;
                        et_sku_quantity_input.setText("" + quantityInt);
                        needAfterChange = true;
                        et_sku_quantity_input.setSelection(et_sku_quantity_input.getText().length());
                    } else if (maxBuyCount > 0 && quantityInt > maxBuyCount) {
                        //当前输入值，超过最大购买数量
                        quantityInt = maxBuyCount;
                        //保证下面设置值的时候不会再次触发setTextChangedListener
                        needAfterChange = false;
                        et_sku_quantity_input.setText("" + quantityInt);
                        needAfterChange = true;
                        et_sku_quantity_input.setSelection(et_sku_quantity_input.getText().length());
                    }
                    updateQuantityOperator(quantityInt);
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    private void limitToast() {
        // An empty flag (no cap known) shows no toast.
        if (limitFlag.equals(BUY_MAX)) {
            ToastUtils2.showShortToast("该商品已达到最大限购件数");
        } else if (limitFlag.equals(SKU_MAX)) {
            ToastUtils2.showShortToast("该商品没有更多库存了");
        }
    }

    /**
     * Recomputes maxBuyCount and limitFlag from the selection state and returns the cap; callers
     * mostly use it for that side effect.
     */
    public int getMaxBuyCount() {
        if (getFirstUnelectedAttributeNames() > 0 || selectedSku == null) {
            //没选完
            judgeBuyLimt();
        } else  {
            // A missing single entry or a buy limit of 0 means no per-order limit, so stock alone
            // caps the quantity.
            if (product.getSingle() == null || product.getSingle().getBuy_limit() == 0) {
                //没有购买限制
                maxBuyCount = selectedSku.getQuantity();
                limitFlag = SKU_MAX;
            } else {
                judgeBuyLimitAndQuantity();
            }
        }
        return maxBuyCount;
    }

    private void judgeBuyLimitAndQuantity() {
        // Takes the smaller of limit and stock. Example: limit 3, stock 10 gives 3 (BUY_MAX);
        // limit 5, stock 2 gives 2 (SKU_MAX); equal values count as BUY_MAX.
        if (product.getSingle().getBuy_limit() > selectedSku.getQuantity()){
            maxBuyCount = selectedSku.getQuantity();
            limitFlag = SKU_MAX;
        } else {
            maxBuyCount = product.getSingle().getBuy_limit();
            limitFlag = BUY_MAX;
        }
    }

    /**
     * Used while the choice is incomplete or no SKU is set, so stock is unknown and only the buy
     * limit, if any, applies.
     */
    private void judgeBuyLimt() {
        if (product.getSingle() == null || product.getSingle().getBuy_limit() == 0){
            maxBuyCount = Integer.MAX_VALUE;
            limitFlag = "";
        } else {
            maxBuyCount = product.getSingle().getBuy_limit();
            limitFlag = BUY_MAX;
        }
    }

    /**
     * Clamps quantityInt to the cap. Example: quantity 7 with a new cap 4 gives 4.
     */
    private int getLastSelectCount() {
        if (quantityInt > maxBuyCount) {
            lastSelectCount = maxBuyCount;
        } else {
            lastSelectCount = quantityInt;
        }
        return lastSelectCount;
    }

    /**
     * 更新数量的增加符号元素的样式
     */
    public void updateQuantityOperator(int quantity) {
        if (quantity <= 1) {
            btn_sku_quantity_minus.setEnabled(false);
            btn_sku_quantity_plus.setTextColor(setColor(AppResources.ColorRes.c_333333));
        } else if (quantity >= maxBuyCount) {
            btn_sku_quantity_minus.setEnabled(true);
            btn_sku_quantity_plus.setTextColor(setColor(AppResources.ColorRes.c_bbbbbb));
        } else {
            btn_sku_quantity_minus.setEnabled(true);
            btn_sku_quantity_plus.setTextColor(setColor(AppResources.ColorRes.c_333333));
        }
        et_sku_quantity_input.setEnabled(true);
    }

    private int setColor(int color) {
        return mContext.getResources().getColor(color);
    }

    /**
     * 更新最后选中的商品数量
     */
    public void updateSelectCount() {
        if (et_sku_quantity_input != null) {
            getMaxBuyCount();
            getLastSelectCount();
            String quantity2 = String.valueOf(lastSelectCount);
            et_sku_quantity_input.setText(quantity2);
            et_sku_quantity_input.setSelection(et_sku_quantity_input.getText().length());
        }
    }

    /**
     * 返回用户选择的数量
     */
    public int getQuantityInt() {
        return quantityInt;
    }

    /**
     * Raw field text, possibly empty; null only when the field is absent.
     */
    public String getQuantityStr() {
        if (et_sku_quantity_input != null) {
            return et_sku_quantity_input.getText().toString();
        }
        return null;
    }

    /**
     * Recomputes the cap but leaves the field untouched; call updateSelectCount to clamp the shown
     * value.
     */
    public void setSelectedSku(Sku selectedSku) {
        this.selectedSku = selectedSku;
        getMaxBuyCount();
    }

    //输入为空时填入1
    public void checkInputQuantity() {
        if (et_sku_quantity_input != null) {
            if (TextUtils.isEmpty(et_sku_quantity_input.getText())) {
                et_sku_quantity_input.setText("1");
                et_sku_quantity_input.setSelection(1);
            }
        }
    }

    public boolean isInputEmpty() {
        if (et_sku_quantity_input == null) {
            return true;
        }
        if (et_sku_quantity_input == null) {
            return true;
        } else if (TextUtils.isEmpty(et_sku_quantity_input.getText())) {
            return true;
        }
        return false;
    }

    /**
     * With no listener the cached value, initially 0, is returned, which getMaxBuyCount reads as a
     * finished selection.
     */
    public int getFirstUnelectedAttributeNames() {
        if (null != unselectedAttrListener) {
            firstUnelectedAttributeNames = unselectedAttrListener.getUnelectedAttributeNames();
        }
        return firstUnelectedAttributeNames;
    }

    public void setUnselectedAttrListener(UnselectedAttrListener unselectedAttrListener) {
        this.unselectedAttrListener = unselectedAttrListener;
    }

    /**
     * getMaxBuyCount reads a positive return value as an unfinished attribute selection.
     */
    interface UnselectedAttrListener{
        int getUnelectedAttributeNames();
    }
}
