package com.brimevex.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.brimevex.mall.R;
import com.brimevex.mall.callback.ImAccountsCallback;
import com.brimevex.mall.entity.response.ImAccountsEntity;
import com.brimevex.mall.util.ActivityManagerUtil;
import com.brimevex.mall.util.ImageLoader;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.frgt.ChatFragment;
import com.brimevex.mall.model.IMModel;
import com.brimevex.mall.view.TitleBarView;

import java.util.Arrays;

/**
 * 客服聊天页面
 */
public class ChatActivity extends FragmentActivity {

    public enum OrderType {
        goods,
        order
    }

    OrderType orderType = OrderType.goods;

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.detail)
    Button detail;
    @BindView(R.id.shopLayout)
    ViewGroup shopLayout;

    @BindView(R.id.status_bar_view)
    View status_bar_view;
    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;

    protected void setupTitleBar(String title) {
        mTitleBarView.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
        mTitleBarView.getTitleView().setText("" + title);
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(R.color.app_main_color));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView. ButterKnife.bind then needs the layout in place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat);
        ActivityManagerUtil.addActivity(this);
        ButterKnife.bind(this);

        final ChatFragment fragment = new ChatFragment();
        final Handler handler = new Handler();

        if (getIntent().getExtras() == null) {
            fragment.setArguments(new Bundle());
        } else {
            final Bundle bundle = getIntent().getExtras();

            // The empty default keeps equals safe when the key is missing. This number gets a
            // fixed title and its fragment is added at once; all others wait for the account
            // lookup.
            if (bundle.getString("extra_service_im_number", "").equals("testguanfang")) {
                //官方客服
                bundle.putString("extra_title_name", "示例官方客服");
                setupTitleBar("示例官方客服");
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
            } else {
                Intent intent = getIntent();
                // The order flag is read under the enum's name, "order".
                if (getIntent().getBooleanExtra(OrderType.order.name(), false)) {
                    orderType = OrderType.order;
                    detail.setText("发送订单");
                } else {
                    OrderType tempOrderType = orderType;
                    orderType = OrderType.goods;
                }

                String shop_image = intent.getStringExtra("EXTRA_SHOP_IMG shi ke fu");
                String shop_name = intent.getStringExtra("wo shi EXTRA_SHOP_NAME fu");
                String price = intent.getStringExtra("wo shi GOODSID fuPRICE");

                // The card is hidden only when both image and name are empty; a price alone does
                // not show it. INVISIBLE keeps the button's space while GONE drops the card's.
                if (TextUtils.isEmpty(shop_image) && TextUtils.isEmpty(shop_name)) {
                    detail.setVisibility(View.INVISIBLE);
                    shopLayout.setVisibility(View.GONE);
                } else {
                    ImageLoader.getInstance().display(shop_image, image);
                    title.setText(shop_name);
                    message.setText(price);
                    shopLayout.setVisibility(View.VISIBLE);
                    detail.setVisibility(View.VISIBLE);
                }

                // The nick is added to these same arguments below, before the fragment is added.
                fragment.setArguments(getIntent().getExtras());
                IMModel.getInstance().getUsersInfoList(new ImAccountsCallback() {
                    public void onAccountsLoaded(int statusCode, final ImAccountsEntity imAccountsEntity) {
                        // Goes ahead only with code 0 and at least one item, and only the first
                        // item is used. Otherwise neither the title nor the fragment is set up.
                        if(imAccountsEntity != null && imAccountsEntity.getCode() == 0 && imAccountsEntity.getData().getItems().size() != 0) {
                            IMModel.getInstance().setInfo(imAccountsEntity.getData().getItems().get(0));

                            Bundle tempBundle = fragment.getArguments();
                            tempBundle.putString("extra_title_name", imAccountsEntity.getData().getItems().get(0).getNick());
                            fragment.setArguments(tempBundle);

                            // The handler was created on the main thread in onCreate, so the title
                            // and fragment transaction run there whatever thread the callback
                            // uses. The answer may come after the screen has saved its state (the
                            // user left or put the app in the background), so the commit allows
                            // state loss; on a destroyed screen it is dropped.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setupTitleBar(imAccountsEntity.getData().getItems().get(0).getNick());
                                    getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ToastUtils2.showLongToast("获取客服信息失败");
                    }

                    @Override
                    public void onSuccess(int statusCode, Object responseString) {
                        onAccountsLoaded(statusCode, (ImAccountsEntity) responseString);
                    }
                }, Arrays.asList(getIntent().getStringExtra("extra_service_im_number")));
            }
        }
    }

    public void sendGoodsMessage(String toChatUserName, String title, String imageUrl, String content, String id) {
        Message message;
        message = Message.createTxtSendMessage("[商品]", toChatUserName);
        // The "" + prefix turns a null argument into the text "null", so no attribute is ever
        // null.
        message.setAttribute("title", "" + title);
        message.setAttribute("thumbImage", "" + imageUrl);
        message.setAttribute("price", "" + content);
        message.setAttribute("id", "" + id);

        OrderInfo info = ContentFactory.createOrderInfo(null);
        info.title("" + title).imageUrl("" + imageUrl).desc("" + id).price("" + content);

        // The type attribute is 1 for goods and 2 for orders. orderTitle carries the same choice
        // as the text "false" or "true".
        switch (orderType) {
            case goods:
                message.setAttribute("type", 1);
                info.orderTitle("false");
                break;
            case order:
                message.setAttribute("type", 2);
                info.orderTitle("true");
                break;
        }
        message.addContent(info);
        ChatClient.getInstance().chatManager().sendMessage(message);
    }

    @OnClick(R.id.detail)
    public void onClick(View view) {
        // Nothing is sent without a service number.
        if (TextUtils.isEmpty(getIntent().getStringExtra("extra_service_im_number"))) {
            return;
        }
        // The arguments map name to title, image to imageUrl, the "wo shi GOODSID fuPRICE" extra
        // to content, and the "wo shi GOODSID fu" extra to id.
        sendGoodsMessage(getIntent().getStringExtra("extra_service_im_number"), getIntent().getStringExtra("wo shi EXTRA_SHOP_NAME fu"), getIntent().getStringExtra("EXTRA_SHOP_IMG shi ke fu"), getIntent().getStringExtra("wo shi GOODSID fuPRICE"), getIntent().getStringExtra("wo shi GOODSID fu"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManagerUtil.removeActivity(this);
    }
}
