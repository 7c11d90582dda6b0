/*
 * Header-less row that shows coupons parsed from the message ext JSON in a CouponFloatView. A null
 * message or empty ext hides the whole row. Taking a coupon shows the returned text as a toast,
 * and on success posts RefreshIMCoupon through EventBusHelper.
 */
package com.brinotia.imui.viewholder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.brinotia.im.bean.RefreshIMCoupon;
import com.brinotia.imui.R;
import com.brinotia.innotechchat.data.Msg;
import com.brimevex.mall.adapter.ShopDetailCouponAdapter;
import com.brimevex.mall.entity.CouponEntity;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.view.CouponFloatView;

import java.util.List;

public class CouponViewHolder extends BaseViewHolder{
    private CouponFloatView couponView;

    public CouponViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initContentView() {
        // Looked up from itemView rather than contentView; it is still found because the content
        // is inflated inside itemView.
        couponView = itemView.findViewById(R.id.couponView);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams params = couponView.getLayoutParams();
        // If the view has no params yet, new ones are built with full width and wrapped height.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        couponView.setLayoutParams(params);
    }

    @Override
    public int getContentView() {
        return R.layout.msg_coupon;
    }

    @Override
    public void convert(Msg msg, int position) {
        // Holders are recycled, so the row hidden here must be made visible again on the next
        // valid bind, as the next lines do.
        if(msg == null || TextUtils.isEmpty(msg.getExt())) {
            itemView.setVisibility(View.GONE);
            return;
        }

        couponView.setPage(ipvPage);
        itemView.setVisibility(View.VISIBLE);
        // A TypeToken supplies the generic List type, which a plain class literal cannot carry
        // because of erasure.
        List<CouponEntity> couponEntities = JsonUtils.parseJson(msg.getExt(), new TypeToken<List<CouponEntity>>() {
        }.getType());
        couponView.setCoupons(couponEntities);
        couponView.setPage(ipvPage);
        // A new listener is set on each bind and replaces the one from the previous message.
        couponView.setAdapterListener(new ShopDetailCouponAdapter.CouponActionListener() {
            @Override
            public void onTakeSuccess(String msg) {
                // An empty result text gives neither a toast nor the refresh event.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils2.showShortToast(msg);
                    EventBusHelper.post(new RefreshIMCoupon());
                }
            }

            @Override
            public void onTakeFail(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils2.showShortToast(msg);
                }
            }
        });
    }

    @Override
    public boolean hideHeaders() {
        return true;
    }
}
