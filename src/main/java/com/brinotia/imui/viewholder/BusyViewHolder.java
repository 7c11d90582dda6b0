/*
 * Centered tip row with no headers, whose text ends in a tappable link; tapping the link asks an
 * IIMProvider, looked up through ARouter, to open customer service. convert ignores the message
 * and rebuilds the same text each time.
 */
package com.brinotia.imui.viewholder;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brinotia.imui.R;
import com.brinotia.innotechchat.data.Msg;
import com.provider.IIMProvider;

public class BusyViewHolder extends BaseViewHolder {

    private TextView txtBusyTip;
    public BusyViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initContentView() {
        // The tip TextView comes from the msg_offline content layout.
        txtBusyTip = findViewFromContentViewById(R.id.txtOfflineTip);
    }

    @Override
    public int getContentView() {
        return R.layout.msg_offline;
    }

    @Override
    public void convert(Msg msg, int position) {   //msg_offline.xml
        // The link span runs from the first index of the link text to the end of the string, which
        // is correct only while the link text stays at the end.
        String busyTip = "如果商家长时间未回复，您也可以联系 " + "乐享官方客服";
        SpannableString ss = new SpannableString(busyTip);

        // The span receives taps only because LinkMovementMethod is set on the TextView below.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
               // navigation can return null when no provider is registered; the tap then does
               // nothing.
               IIMProvider provider = ARouter.getInstance().navigation(IIMProvider.class);
               if (provider != null) {
                   provider.openCustomerService(context);
               }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The color comes from the ForegroundColorSpan below; this span only removes the
                // default underline.
                ds.setUnderlineText(false);//设置没有下划线
            }

        },busyTip.indexOf("乐享官方客服"),busyTip.length(),SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        // Covers the same range as the clickable span, so the whole link is colored.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3969")),busyTip.indexOf("乐享官方客服"),busyTip.length(),
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        txtBusyTip.setText(ss);
        txtBusyTip.setMovementMethod(LinkMovementMethod.getInstance());//使链接点击生效
        txtBusyTip.setHighlightColor(context.getResources().getColor(android.R.color.transparent));//防止点击出现背景闪烁
    }

    @Override
    public boolean hideHeaders() {
        return true;
    }
}
