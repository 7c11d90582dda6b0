/*
 * Renders live-room chat messages into rows. Each bind builds one colored "name + message" text
 * for the nickname view and shows or hides a share action view. Share messages get a masked
 * nickname, and their action view's clicks go through the adapter's child-click registration. Rows
 * leaving the window are passed to the exposure reporter along with the page set through
 * setIpvPage.
 */
package com.brimevex.mall.business.live.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brimevex.mall.R;
import com.brimevex.mall.business.live.model.MessageBean;
import com.brimevex.mall.utils.TextStyleUtils;
import com.report.IpvPage;
import com.report.ViewExposureReporter;

import java.util.Random;

public class LiveMessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {


    /**
     * Color ints for nickname text. Index 1 is used for announcement rows, while every other row
     * picks any of the four.
     */
    int[] textColors = {-4746500, -37007, -11685383, -85183};

    IpvPage ipvPage;

    public LiveMessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setIpvPage(IpvPage ipvPage) {
        this.ipvPage = ipvPage;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        TextView userNickTV = helper.getView(R.id.live_user_nick_tv);
        TextView userActionTv = helper.getView(R.id.live_user_action_tv);
        if (item == null) {
            return;
        }
        // The masked name is written back into the item, and masking is stable on rebinding:
        // "abcdefg" becomes "ab***fg", and masking that 7-character result again yields the same
        // string.
        if (item.share && !TextStyleUtils.isEmpty(item.nickname)) {
            item.nickname = subNickName(item.nickname);
        }
        // Share rows join name and message with a space, all other rows with a full-width colon.
        String name = item.share ? item.nickname + " " : item.nickname + "：";
        if ("公告".equals(item.nickname)) {
            userNickTV.setText(TextStyleUtils.buildStyledText(0, textColors[1], name, item.msg, "", 1));
        } else {
            // A new random index is drawn on every bind, so a message can change color when its
            // row is rebound after scrolling.
            userNickTV.setText(TextStyleUtils.buildStyledText(0, textColors[new Random().nextInt(4)], name, item.msg, "", 1));
        }
        if (item.share) {
            userActionTv.setVisibility(View.VISIBLE);
            userActionTv.setText("去分享");
        } else {
            userActionTv.setVisibility(View.GONE);
        }
        // Registers the action view for the adapter's child-click callback, whether or not the
        // view is currently visible.
        helper.addOnClickListener(R.id.live_user_action_tv);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ViewExposureReporter.onViewDetached(holder.itemView, ipvPage);
    }

    /**
     * Names longer than five characters keep their first two and last two characters around "***".
     * Null, empty and shorter names come back unchanged.
     */
    private String subNickName(String nick) {
        if (TextUtils.isEmpty(nick))
            return nick;
        int len = nick.length();
        if (len > 5) {
            nick = nick.charAt(0) + "" + nick.charAt(1) + "***" + nick.charAt(len - 2) + nick.charAt(len - 1);
        }
        return nick;
    }
}
