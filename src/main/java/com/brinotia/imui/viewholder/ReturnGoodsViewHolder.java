/*
 * Renders a return-goods card from the JSON content of a Msg. convert parses it into a
 * ReturnGoodsBean, fills in goods info, the return address and the receiver, and wires the confirm
 * button to open the refund detail page. Empty or unparseable content makes the row INVISIBLE,
 * which, unlike GONE, keeps its space. Each successful bind also sends a card impression report
 * with action type 103.
 */
package com.brinotia.imui.viewholder;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinotia.imui.R;
import com.brinotia.imui.R2;
import com.brinotia.imui.bean.ReturnGoodsBean;
import com.brinotia.innotechchat.data.Msg;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.view.RoundAngleLayout;

/**
 * 退货对应holder
 */

public class ReturnGoodsViewHolder extends BaseViewHolder {

    @BindView(R2.id.imgGoods)
    ImageView imgGoods;

    @BindView(R2.id.goodsLayout)
    RoundAngleLayout goodsLayout;

    @BindView(R2.id.txtGoodsName)
    TextView txtGoodsName;

    @BindView(R2.id.txtConfirm)
    TextView txtConfirm;

    @BindView(R2.id.txtOrderInfo)
    TextView txtOrderInfo;

    @BindView(R2.id.txtReturnTip)
    TextView txtReturnTip;

    @BindView(R2.id.txtTip)
    TextView txtTip;

    @BindView(R2.id.txtReceiver)
    TextView txtReceiver;

    @BindView(R2.id.txtReturnAddress)
    TextView txtReturnAddress;


    public ReturnGoodsViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initContentView() {
        try {
            // Views are bound against contentView here, and any exception from binding is
            // swallowed without logging.
            contentView.setBackgroundColor(Color.TRANSPARENT);
            // 绑定ButterKnife
            ButterKnife.bind(this, contentView);
        } catch (Exception e) {
        }
    }

    @Override
    public int getContentView() {
        return R.layout.msg_goods_return;
    }


    @Override
    public void convert(Msg msg, int position) {

        if (msg == null || TextUtils.isEmpty(msg.getContent())) {
            contentView.setVisibility(View.INVISIBLE);
            return;
        }

        final ReturnGoodsBean goodsBean = JsonUtils.parseJsonSafely(msg.getContent(), ReturnGoodsBean.class);

        if (goodsBean == null) {
            contentView.setVisibility(View.INVISIBLE);
            return;
        }
        contentView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayAvatar(goodsBean.goods_icon, imgGoods);
        txtGoodsName.setText(goodsBean.goods_name);
        txtOrderInfo.setText(goodsBean.getOrderInfo());

        // With no refund_address, both texts are cleared.
        if (goodsBean.refund_address != null) {
            // Each line gets its label prefix coloured by getColoredText, while the value after it
            // keeps the default colour.
            txtReturnAddress.setText(getColoredText("退货地址：",goodsBean.refund_address.getAddressDetail("")));
            txtReceiver.setText(getColoredText("收货人：",goodsBean.refund_address.getReceiver("")));
        } else {
            txtReturnAddress.setText("");
            txtReceiver.setText("");
        }
        txtReturnTip.setText(goodsBean.desc);

        final String orderId = goodsBean.id;
        final String refundId = goodsBean.refund_id;
        // The click opens the refund detail page with both ids in the query. It then reports the
        // click with the refund id as action type and the message id as extra info, using the ids
        // captured at this bind.
        txtConfirm.setOnClickListener(v -> {
            Router2.forUrl(String.format("/refund/detail.html?order_id=%s&refund_id=%s", orderId, refundId)).setPage(ipvPage).openUri();
            ReportDataUtils.builder().withAction("im.goods_return.input_express_info")
                    .setItemId(orderId).setActionType(refundId)
                    .setExtraInfo(msg.getMsg_id() + "")
                    .withPageContext(ipvPage).send();
        });

        // As in the refund card report, the created value is integer-divided by 1000000, so
        // 2500000 becomes 2.
        ReportDataUtils.builder().withAction("im.card.imp")
                .setItemId(msg.getMsg_id() + "").setActionType("103")
                .setExtraInfo(msg.getCreated() / 1000000L + "").withPageContext(ipvPage).send();

    }


    /**
     * Returns tip followed by string, with only the tip coloured 0xff666666. For tip 收货人： (4
     * characters) and string ABC, the span covers 0 to 4, so ABC keeps the default colour.
     * SPAN_INCLUSIVE_EXCLUSIVE extends the colour to text inserted at the start but not at the
     * end. An empty tip returns the plain concatenation without a span.
     */
    private CharSequence getColoredText(String tip,String string){
        if(TextUtils.isEmpty(tip)) return new SpannableString(tip+string);
        final int l = tip.length();
        SpannableString spannableString = new SpannableString(tip+string);
        spannableString.setSpan(new ForegroundColorSpan(0xff666666),0,l, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
