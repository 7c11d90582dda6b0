/*
 * Shows an order payment screen: building the success view inflates the layout, binds its views
 * into the annotated fields and reads the PaymentEntity passed in the launching intent. onLoad
 * hands that entity to CreateOrderModel.laodDatas. On success it switches the loading pager to
 * SUCCEED and logs the response. On failure it only shows a toast, and the loading state is
 * changed only on the success path.
 */
package com.brimevex.mall.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.R;
import com.brimevex.mall.callback.ResponseCallback;
import com.brimevex.mall.entity.PaymentEntity;
import com.brimevex.mall.utils.ToastUtils;
import com.brimevex.mall.utils.ViewInflater;
import com.brimevex.mall.utils.LogUtils;
import com.brimevex.mall.model.CreateOrderModel;
import com.brimevex.mall.view.LoadingPager;

public class PaymentActivity extends BaseActivity2 {

    /**
     * ButterKnife fills these fields from PaymentActivity_ViewBinding, which assigns them
     * directly, so they must stay non-private. Each id must exist in R.layout.payment or binding
     * fails.
     */
    @BindView(R.id.payment_address_name)
    TextView mUserMsg;

    @BindView(R.id.payment_address_details)
    TextView mAddressDetails;

    @BindView(R.id.payment_goods_shop_icon)
    ImageView mShopIcon;

    @BindView(R.id.payment_goods_shop_name)
    TextView mShopName;

    @BindView(R.id.payment_goods_icon)
    ImageView mGoodsIcon;

    @BindView(R.id.payment_goods_name)
    TextView mGoodsName;

    @BindView(R.id.payment_goods_detalis)
    TextView mGoodsDetalis;

    @BindView(R.id.payment_goods_detalis_one)
    TextView mGoodsDetalisOne;

    @BindView(R.id.payment_goods_price)
    TextView mGoodsPrice;

    @BindView(R.id.payment_goods_minus_counts)
    ImageView mGoodsMinus;

    @BindView(R.id.payment_goods_counts)
    TextView mGoodsCounts;

    @BindView(R.id.payment_goods_plus_counts)
    ImageView mGoodsPlus;

    @BindView(R.id.payment_wechat_cb_id)
    CheckBox mWechatCB;

    @BindView(R.id.payment_alipay_cb_id)
    CheckBox mAlipayCB;

    @BindView(R.id.payment_nav_actual)
    TextView mActual;

    @BindView(R.id.payment_nav_immediate)
    TextView mImmediate;

    /**
     * Set only by loadEntityFromIntent. It stays null when there is no intent or no
     * "payment_entity" extra, and in that case null is what onLoad passes to laodDatas.
     */
    private PaymentEntity mPaymentEntity;

    @Override
    protected View createSuccessView() {
        View view = ViewInflater.inflate(R.layout.payment);
        // Binds against the inflated view rather than the activity, so every lookup searches only
        // this layout.
        ButterKnife.bind(this, view);
        loadEntityFromIntent();
        return view;
    }

    private void loadEntityFromIntent() {
        Intent intent = getIntent();
        if (intent != null){
            // Throws ClassCastException if the extra holds a Serializable of a different type.
            mPaymentEntity = (PaymentEntity) intent.getSerializableExtra("payment_entity");
        }
    }

    @Override
    protected void onLoad() {
        CreateOrderModel.getInstance().laodDatas(new ResponseCallback() {
            @Override
            public void onFailure(Throwable error) {
                ToastUtils.showToast("创建订单返回失败：");
            }
            @Override
            public void onSuccess(int statusCode, String content) {
                notifyLoadingState(LoadingPager.LoadingState.SUCCEED);
                LogUtils.log("dev", "创建订单返回结果：" + content);
                if (!TextUtils.isEmpty(content)) {}
            }
        },mPaymentEntity);
    }

    @Override
    protected String getTitleBarName() {
        return "支付";
    }
}
