package com.brimevex.mall.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;
import com.hyphenate.helpdesk.easeui.util.SmileUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.ChatListBean;
import com.brimevex.mall.util.ImageLoader;
import com.brimevex.mall.util.ScreenUtil;

import java.util.List;

/**
 * Chat list rows. firstNormalIndex marks where regular contacts begin, and that row gets a thicker
 * divider above it.
 */
public class ChatListQuickAdapter extends BaseQuickAdapter<ChatListBean, BaseViewHolder> {

    /**
     * -1 means no regular contact is in the list.
     */
    int firstNormalIndex = -1;

    public ChatListQuickAdapter(@Nullable List<ChatListBean> data) {
        super(AppResources.LayoutIds.item_chat, data);
        updateFirstNormalIndex(data);
    }

    /**
     * The index is recomputed whenever the list is replaced or an item is removed, so it always
     * matches the current data.
     */
    @Override
    public void setNewData(@Nullable List<ChatListBean> data) {
        super.setNewData(data);
        updateFirstNormalIndex(data);
    }

    @Override
    public void remove(int position) {
        super.remove(position);
        updateFirstNormalIndex(getData());
    }

    protected void bindItem(BaseViewHolder holder, ChatListBean bean) {
        ImageView im = (ImageView) holder.getView(AppResources.ViewIds.image);
        ImageView guanfang = (ImageView) holder.getView(AppResources.ViewIds.guanfang);
        // The placeholder depends on the row type. Advertisements pass 0 instead of a drawable id.
        if(ChatListBean.TYPE.TONGZHI == bean.getType()){
            ImageLoader.getInstance()
                .loadCircleImageWithPlaceholder(bean.getIcon() == null ? "" : bean.getIcon()
                    , im, AppResources.DrawableIds2.tz);
        } else if(ChatListBean.TYPE.ADVERTISEMENT == bean.getType()) {
            ImageLoader.getInstance()
                    .loadCircleImageWithPlaceholder(bean.getIcon() == null ? "" : bean.getIcon()
                            , im, 0);
        } else {
            ImageLoader.getInstance()
                .loadCircleImageWithPlaceholder(bean.getIcon() == null ? "" : bean.getIcon()
                    , im, AppResources.DrawableIds2.kf);
        }
        // A null title is shown as the text "null".
        holder.setText(AppResources.ViewIds.title, bean.getTitle() + "");
        holder.setText(AppResources.ViewIds.date, bean.getDate());

        if (!TextUtils.isEmpty(bean.getTitle()) && !TextUtils.isEmpty(bean.mark)) {
            guanfang.setVisibility(View.VISIBLE);
        } else {
            guanfang.setVisibility(View.GONE);
        }
        // The top row never shows a divider.
        if (holder.getPosition() == 0) {
            holder.getView(AppResources.ViewIds.line).setVisibility(View.GONE);
        } else {
            // The first regular contact below other rows gets a 10dp gap, and every other row gets
            // 1dp. LayoutParams are set on every bind because rows are recycled.
            if (holder.getPosition() == firstNormalIndex && firstNormalIndex > 0) {
                holder.getView(AppResources.ViewIds.line).setVisibility(View.VISIBLE);
                holder.getView(AppResources.ViewIds.line).setLayoutParams(new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(holder.getConvertView().getContext(),
                                10.0F)));
            } else {
                holder.getView(AppResources.ViewIds.line).setVisibility(View.VISIBLE);
                holder.getView(AppResources.ViewIds.line).setLayoutParams(new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(holder.getConvertView().getContext(), 1.0F)));
            }
        }
        TextView message = (TextView) holder.getView(AppResources.ViewIds.message);
        // The conversation's latest message wins when its time is at least getMsgTime(). Otherwise
        // the message text from the bean is used, but only if it is non-empty.
        if (bean.getEmConversation() == null || bean.getEmConversation().latestMessage() == null) {
            if (!TextUtils.isEmpty(bean.getMessage())) {
                message.setText(SmileUtils.getSmiledText(message.getContext(), bean.getMessage()));
            }
        } else if (bean.getEmConversation().latestMessage().messageTime() >= bean.getMsgTime()){
            //默认为环信的会话
            message.setText(SmileUtils.getSmiledText(holder.getConvertView().getContext(),
                    CommonUtils.getMessageDigest(bean.getEmConversation().latestMessage(),
                            holder.getConvertView().getContext())), TextView.BufferType.SPANNABLE);
        } else {
            if (!TextUtils.isEmpty(bean.getMessage())) {
                //如果接口获取到的会话时间比环信的新，会话内容用接口的
                message.setText(SmileUtils.getSmiledText(message.getContext(), bean.getMessage()));
            }
        }
        // A count of zero or less hides the badge. INVISIBLE keeps its space so the layout does
        // not shift.
        if (bean.getMessageCount() <= 0) {
            holder.getView(AppResources.ViewIds.count).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(AppResources.ViewIds.count).setVisibility(View.VISIBLE);
            holder.setText(AppResources.ViewIds.count, bean.getMessageCount() + "");
        }

    }


    @Override
    protected void convert(BaseViewHolder helper, ChatListBean item) {
        bindItem(helper, item);
    }

    /**
     * The first index whose title is empty, or whose type is none of GUANFANG, TONGZHI or
     * ADVERTISEMENT, becomes the index. Later matches are ignored. A null or all-official list
     * leaves -1.
     */
    private void updateFirstNormalIndex(List<ChatListBean> data){
        firstNormalIndex = -1;
        if (data != null){
            for (int i=0 ;i<data.size(); i++){
                ChatListBean item = data.get(i);
                if (TextUtils.isEmpty(item.getTitle())
                        || (item.getType() != ChatListBean.TYPE.GUANFANG
                        && item.getType() != ChatListBean.TYPE.TONGZHI
                        && item.getType() != ChatListBean.TYPE.ADVERTISEMENT)) {
                    //取第一个常规联系人
                    if (firstNormalIndex == -1) {
                        firstNormalIndex = i;
                    }
                }
            }
        }
    }
}
