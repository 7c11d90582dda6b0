/*
 * Draws a chat row for an order or goods card and turns a tap on it into an app event. For sent
 * messages it inflates the order layout, looks up its views, fills them from the OrderInfo carried
 * by the message and sets a status callback that refreshes the list. Received messages get the
 * generic received layout and no further setup. onSetUpView stores fromType and goodsId on the row
 * and onBubbleClick reads them back, so a tap does nothing until setup has found a non-empty
 * goodsId.
 */
package com.brimevex.mall.im.row;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.R;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.adapter.MessageAdapter;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.im.OrderEvent;
import com.brimevex.mall.im.activity.ChatActivity;
import com.brimevex.mall.util.Logger;

import org.greenrobot.eventbus.EventBus;

public class ChatRowOrder extends ChatRow {
    TextView mTextViewprice;
    ImageView mImageView;
    TextView mOrderName;
    TextView mOrderstatus;
    TextView mOrderTitle;

    /**
     * Stays goods unless onSetUpView finds order info whose title flag parses as true.
     */
    ChatActivity.FromType fromType = ChatActivity.FromType.goods;
    String processStatus;
    String goodsId;


    public ChatRowOrder(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        // Received messages reuse the generic received layout, while sent ones get the order card
        // layout whose ids the lookup below expects.
        inflater.inflate(message.direct() == Message.Direct.RECEIVE ?
                AppResources.LayoutIds.hd_row_received_message : AppResources.LayoutIds.em_row_sent_order, this);
    }

    @Override
    protected void onFindViewById() {
        // Views are looked up only for sent messages; on received rows these fields stay null, and
        // onSetUpView returns before it touches them.
        if (message.direct() == Message.Direct.SEND) {
            mTextViewprice = (TextView) findViewById(AppResources.ViewIds.message);
            mImageView = (ImageView) findViewById(AppResources.ViewIds.image);
            mOrderTitle = (TextView) findViewById(AppResources.ViewIds.tv_title);
            mOrderName = (TextView) findViewById(AppResources.ViewIds.title);
            mOrderstatus = (TextView) findViewById(AppResources.ViewIds.status);
        }
    }

    @Override
    protected void onUpdateView() {
    }

    @Override
    protected void onSetUpView() {
        EMTextMessageBody orderBody = (EMTextMessageBody) message.body();
        if (message.direct() == Message.Direct.RECEIVE) {
            return;
        } else {
            OrderInfo orderInfo = MessageHelper.getOrderInfo(message);
            if (orderInfo == null) {
                return;
            }
            // Boolean.parseBoolean gives true only for the text true in any letter case, so null,
            // empty or any other value, such as false or 1, selects goods.
            if (Boolean.parseBoolean(orderInfo.getOrderTitle())) {
                fromType = ChatActivity.FromType.order;
            } else {
                fromType = ChatActivity.FromType.goods;
            }
            // The description field carries the id used for the title line and for the click
            // event.
            goodsId = orderInfo.getDesc();
            String price = orderInfo.getPrice();
            if (TextUtils.isEmpty(price)) {
                mTextViewprice.setVisibility(View.INVISIBLE);
            } else {
                mTextViewprice.setVisibility(View.VISIBLE);
                mTextViewprice.setTextColor(Color.parseColor("#202020"));
                // The unit prefix is found with contains and every occurrence is removed with
                // replace; for example coin:120 shows 120 with the coin icon on its left, and
                // drill:5 shows 5 with the other icon.
                if (orderInfo.getPrice().contains("coin:")) {
                    price = orderInfo.getPrice().replace("coin:", "");
                    Drawable img = mTextViewprice.getContext().getResources().getDrawable(AppResources.DrawableIds2.coin14);
                    mTextViewprice.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                } else if (orderInfo.getPrice().contains("drill:")) {
                    price = orderInfo.getPrice().replace("drill:", "");
                    Drawable img = mTextViewprice.getContext().getResources().getDrawable(AppResources.DrawableIds2.zuanshi14);
                    mTextViewprice.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                } else {
                    // Clears all compound drawables so a plain price shows no unit icon.
                    mTextViewprice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                mTextViewprice.setText(price);
            }

            // Set by MessagesSyncHelper.sendTextMessage from the server ext status; a missing or
            // empty value hides the status view with GONE, so it takes no space.
            processStatus = message.getStringAttribute("process_status", null);
            if (!TextUtils.isEmpty(processStatus)) {
                mOrderstatus.setVisibility(View.VISIBLE);
                mOrderstatus.setText(processStatus);
            } else {
                mOrderstatus.setVisibility(View.GONE);
            }

            // Hidden first so it shows only for an order with a non-empty id, which is prefixed
            // with a fixed label.
            mOrderTitle.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(goodsId) && fromType == ChatActivity.FromType.order) {
                mOrderTitle.setText("订单编号：" + goodsId);
                mOrderTitle.setVisibility(View.VISIBLE);
            }
            mOrderName.setText(orderInfo.getTitle());
            // The cast is guarded because the params type depends on the inflated parent layout;
            // the right margin is cleared only for RelativeLayout params.
            if (mOrderName.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) mOrderName.getLayoutParams()).rightMargin = 0;
            }

            String url = orderInfo.getImageUrl();
            // With no URL no load starts and the image view keeps what it already shows; otherwise
            // the placeholder shows until Glide finishes, and ALL caches both source and
            // transformed data on disk.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(context)
                        .load(url)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.hd_default_image))
                        .into(mImageView);
            }
        }
        // Reached only for sent messages with order info, since the other paths return earlier;
        // the refresh is posted with runOnUiThread because the callback may run off the main
        // thread.
        message.setMessageStatusCallback(new Callback() {
            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // MessageAdapter has its own refresh; any other adapter falls back to
                        // notifyDataSetChanged.
                        if (adapter instanceof MessageAdapter) {
                            ((MessageAdapter) adapter).refresh();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

            }

            @Override
            public void onError(int code, String error) {
                // Failures are only logged; the row is not redrawn.
                Logger.e(TAG, "error:" + error);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });

    }

    @Override
    protected void onBubbleClick() {
        // Only sent rows with an id post an event, and it carries fromType with the id so the
        // subscriber can tell an order id from a goods id.
        if (message.direct() == Message.Direct.SEND && !TextUtils.isEmpty(goodsId)) {
            OrderEvent event = new OrderEvent();
            event.goodsId = goodsId;
            event.fromType = fromType;
            EventBus.getDefault().post(event);
        }
    }
}
