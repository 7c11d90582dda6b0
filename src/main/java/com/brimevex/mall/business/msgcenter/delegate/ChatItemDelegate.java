package com.brimevex.mall.business.msgcenter.delegate;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimevex.mall.R;
import com.brimevex.mall.business.msgcenter.model.ChatItem;
import com.brimevex.mall.entity.ChatListBean;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.report.PageReportHelper;
import com.report.ResImp;
import com.obvelia.base.recyclerview.ViewHolderUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ChatItemDelegate extends BaseChatDelegate<ChatListBean> {
    @Override
    public boolean isForViewType(ChatItem item, int position) {
        return item.getType() == 1 || item.getType() == 8 || item.getType() == 7 || item.getType() == 5 || item.getType() == 9 || item.getType() == 10 || item.getType() == 6;
    }
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat;
    }
    @Override
    void chatConvert(ViewHolder holder, ChatListBean t, int position) {
        if (t == null) {
            return;
        }
        ViewHolderUtils.prepare(holder);
        ImageView icon = holder.getView(R.id.image);
        ImageView icon1 = holder.getView(R.id.guanfang);
        String iconUrl = t.getIcon() == null ? "" : t.getIcon();
        int localIcon = 0;
        // ADVERTISEMENT rows set no local icon, so localIcon stays 0 and only the URL below
        // changes the image.
        if (t.getType() == ChatListBean.TYPE.ADVERTISEMENT) {
        } else {
            if (t.getType() == ChatListBean.TYPE.WU_LIU) {
                localIcon = R.mipmap.icon_chat_wuliu;
                icon.setImageResource(localIcon);
            } else if (t.getType() == ChatListBean.TYPE.CU_XIAO) {
                localIcon = R.mipmap.icon_chat_cuxiao;
                icon.setImageResource(localIcon);
            } else {
                localIcon = R.mipmap.icon_chat_kf;
                icon.setImageResource(localIcon);
            }
        }
        // A remote icon, when present, replaces the local one. The URL is stored as a tag on the
        // view.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().displayWithPlaceholders(iconUrl, icon, 0, localIcon);
            icon.setTag(R.id.tag_id, iconUrl);
        }
        holder.setText(R.id.title, t.getTitle() + "");
        holder.setText(R.id.date, t.getDate());
        // The official badge needs both a title and a mark.
        if (!TextUtils.isEmpty(t.getTitle()) && !TextUtils.isEmpty(t.mark)) {
            icon1.setVisibility(View.VISIBLE);
        } else {
            icon1.setVisibility(View.GONE);
        }
        // The first row shows no divider line.
        if (holder.getPosition() == 0) {
            holder.getView(R.id.line).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
            // The line is 2 px high and starts 68 dp from the left edge (converted to px).
            LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
            ps.leftMargin = DisplayUtils.dpToPxDefault(68.0F);
            holder.getView(R.id.line).setLayoutParams(ps);
        }
        TextView message = holder.getView(R.id.message);
        // Cleared first because holders are recycled, and an empty message would otherwise keep
        // the previous row's text.
        message.setText("");
        if (!TextUtils.isEmpty(t.getMessage())) {
            message.setText(t.getMessage());
        }
        // INVISIBLE keeps the badge's space, so zero or negative counts don't shift the layout.
        if (t.getMessageCount() <= 0) {
            holder.getView(R.id.count).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.count).setVisibility(View.VISIBLE);
            holder.setText(R.id.count, t.getMessageCount() + "");
        }
        String resId = PageReportHelper.normalizeUri(t.getLink());
        // An impression is reported on every bind.
        reportResImp(new ResImp(t.posId, resId, null));
    }
}
