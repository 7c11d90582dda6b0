/*
 * Hosts a customer-service chat screen. onCreate reads the target IM id from the intent extras,
 * starts login unless one is already running, sets up the title bar, the work-time flag and the
 * online icon, then attaches a CustomChatFragment to the container. For the id "testguanfang" the
 * fragment is added at once with a fixed title. For any other id it is added from the callback of
 * a user-info lookup for that id, so the title can carry the returned nickname. The card area
 * previews a product or an order, and sendOrderMessage packs those details into a text message
 * with an OrderInfo, sends it through the chat manager and hands it to the fragment.
 */
package com.brimevex.mall.im.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.recorder.MediaManager;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.solrato.base.util.CollectionUtil;
import com.solrato.base.util.SharedPrefs;
import com.brimevex.mall.activity.BaseActivity;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.entity.response.ImAccountsEntity;
import com.brimevex.mall.net.ApiClient;
import com.brimevex.mall.net.ResponseCallback;
import com.brimevex.mall.im.fragment.CustomChatFragment;
import com.brimevex.mall.im.request.ImRequest;
import com.brimevex.mall.im.response.ImStatusResponse;
import com.brimevex.mall.listener.ResponseListener;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.IMModel;
import com.brimevex.mall.util.ScreenUtil;
import com.brimevex.mall.util.IntentNavigator;
import com.brimevex.mall.util.TextFormatter;
import com.brimevex.mall.util.ActivityStack;
import com.brimevex.mall.util.ImageLoader;
import com.report.ReportPage;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

/**
 * 聊天页
 */
@ReportPage(name = "call_center", type = 0, idKey = "extra_service_im_number")
public class ChatActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; these fields are null before that call and again
     * after the binding's unbind.
     */
    @BindView(AppResources.ViewIds.image)
    ImageView image;
    @BindView(AppResources.ViewIds.title)
    TextView title;
    @BindView(AppResources.ViewIds.shopLayout)
    ViewGroup shopLayout;
    @BindView(AppResources.ViewIds.detail)
    Button detail;
    @BindView(AppResources.ViewIds.message)
    TextView message;
    @BindView(AppResources.ViewIds.status)
    TextView status;

    /**
     * Created once in onCreate, so it always exists by the time sendOrderMessage calls
     * uploadTextMessage on it.
     */
    private CustomChatFragment chatFragment;
    /**
     * Read from the intent in initTitleBar. If that is empty, the user id of the first looked-up
     * account fills it, and gotoShopDetailActivity parses it as a long.
     */
    private String mallId;
    /**
     * Fixed for the test id; otherwise set on the UI thread from the looked-up nickname, so it
     * stays null until that reply arrives.
     */
    private String mallNick;
    /**
     * Computed once in onCreate by handleWorkTime; stays false when no common entity is cached.
     */
    private boolean isWorkTime;
    /**
     * Filled asynchronously by handleStatus; stays false until a status reply with data arrives.
     */
    private boolean online;
    private String targetIMId;
    /**
     * Picks the message's type attribute and the OrderInfo title flag in sendOrderMessage: goods
     * gives type 1 and "false", order gives type 2 and "true".
     */
    public enum FromType {
        goods, order
    }
    FromType fromType = FromType.goods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it.
        setContentView(AppResources.LayoutIds.activity_chat);
        // Paired with ActivityStack.finishActivity in onDestroy.
        ActivityStack.addActivity(this);
        ButterKnife.bind(this);
        detail.setVisibility(View.VISIBLE);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        Intent intent;
        Bundle extras;
        // An intent without extras gets an empty Bundle, so the reads below return null instead of
        // failing on a null bundle.
        if (getIntent().getExtras() == null) {
            extras = new Bundle();
        } else {
            extras = getIntent().getExtras();
        }
        targetIMId = extras.getString("extra_service_im_number");

        chatFragment = new CustomChatFragment();


        // Login is only started here; the fragment is created and set up without waiting for it.
        if (!IMModel.getInstance().isLogging()) {
            IMModel.getInstance().loginWithProgress(this, null);
        }

        //刷新标题栏
        initTitleBar();
        handleWorkTime();
        // Fires an asynchronous status request; the title icon appears only when it answers.
        handleStatus(targetIMId);
        //开始绑定fragment到activity上 显示聊天界面
        if (extras.getString("extra_service_im_number", "").equals("testguanfang")) {
            String defaultTitle = "示例商城官方客服";
            // The fixed title is written into the bundle before setArguments, so the fragment
            // receives it.
            extras.putString("extra_title_name", defaultTitle);
            mallNick = "示例商城";
            mTitleBarView.getTitleView().setText(defaultTitle);
            // extra_is_from_shop becomes "extra_is_from_shop" only when the shop-name extra starts
            // with "custom_info_pre_fix_"; otherwise it is an empty string.
            if (getIntent().getStringExtra("wo shi EXTRA_SHOP_NAME fu") != null && getIntent().getStringExtra("wo shi EXTRA_SHOP_NAME fu").startsWith("custom_info_pre_fix_")) {
                extras.putString("extra_is_from_shop", "extra_is_from_shop");
            } else {
                extras.putString("extra_is_from_shop", "");
            }
            extras.putString("extra_offset",getIntent().getStringExtra("extra_offset"));
            chatFragment.setArguments(extras);
            // commit runs inside onCreate; the adds in the lookup callbacks use
            // commitAllowingStateLoss, which does not throw if the state has already been saved.
            getSupportFragmentManager().beginTransaction().add(AppResources.ViewIds.container, chatFragment).commit();
        } else {
            intent = getIntent();

            // The flag is a boolean extra keyed by the enum name "order"; a missing key means
            // goods.
            if (intent.getBooleanExtra(FromType.order.name(), false)) {
                fromType = FromType.order;
                detail.setText("发送订单");
            } else {
                fromType = FromType.goods;
                detail.setText("咨询");
            }

            String image_url = intent.getStringExtra("EXTRA_SHOP_IMG shi ke fu");
            String shop_name = intent.getStringExtra("wo shi EXTRA_SHOP_NAME fu");
            String price = intent.getStringExtra("wo shi GOODSID fuPRICE");
            // With neither image nor name, the card is removed and the detail button becomes
            // INVISIBLE, which keeps its layout space.
            if (TextUtils.isEmpty(image_url)&&TextUtils.isEmpty(shop_name)){
                detail.setVisibility(View.INVISIBLE);
                shopLayout.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().loadImage(image_url, image);
                title.setText(shop_name);
                // The prefix picks the icon: "coin:12" shows "12" with the coin icon, "drill:5"
                // shows "5" with the zuanshi14 icon, and any other price clears the left icon and
                // is shown unchanged.
                if (!TextUtils.isEmpty(price) && price.contains("coin:")) {
                    price = price.replace("coin:", "");
                    message.setCompoundDrawablesWithIntrinsicBounds
                            (message.getContext().getResources().getDrawable(AppResources.MipmapIds.coin14),
                                    null, null, null);
                } else if (!TextUtils.isEmpty(price) && price.contains("drill:")) {
                    price = price.replace("drill:", "");

                    message.setCompoundDrawablesWithIntrinsicBounds
                            (message.getContext().getResources().getDrawable(AppResources.MipmapIds.zuanshi14),
                                    null, null, null);
                } else {
                    message.setCompoundDrawablesWithIntrinsicBounds
                            (null,
                                    null, null, null);
                }
                // An empty price leaves whatever text the layout already holds.
                if (!TextUtils.isEmpty(price)) {
                    message.setText(price);
                }

                // The card is shown only for orders; for goods it stays hidden even with data,
                // while the detail button stays visible.
                if (fromType == FromType.order) {
                    shopLayout.setVisibility(View.VISIBLE);
                } else {
                    shopLayout.setVisibility(View.GONE);
                }
                detail.setVisibility(View.VISIBLE);
            }

            // The raw intent extras, not the local bundle, become the arguments; the success path
            // adds the nickname to this same bundle.
            chatFragment.setArguments(getIntent().getExtras());
            // Looks up the single target id. View and fragment work inside the callbacks is posted
            // with runOnUiThread.
            IMModel.getInstance().getUsersInfoList(new ResponseListener<ImAccountsEntity>() {
                @Override
                public void onSuccess(int statusCode, final ImAccountsEntity response) {
                    if (response != null && response.getCode() == 0 &&
                            response.getData() != null && !CollectionUtil.isEmpty(response.getData().getItems()) &&
                            response.getData().getItems().get(0) != null) {

                        // A shop id from the intent takes precedence; the account's user id is
                        // used only when none was given.
                        if (TextUtils.isEmpty(mallId)) {
                            mallId = response.getData().getItems().get(0).getUser_id();
                        }

                        // Stores the first account in IMModel.
                        IMModel.getInstance().setInfo(response.getData().getItems().get(0));

                        // The fragment is added here only when the lookup returns code 0 with a
                        // non-null first item. On any other reply the container stays empty.
                        Bundle bundle = chatFragment.getArguments();
                        bundle.putString("extra_title_name", response.getData().getItems().get(0).getNick());
                        chatFragment.setArguments(bundle);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The nickname is cached under the target IM id as key.
                                SharedPrefs.putString(targetIMId, response.getData().getItems().get(0).getNick());
                                mallNick = response.getData().getItems().get(0).getNick();
                                mTitleBarView.getTitleView().setText(mallNick);
                                getSupportFragmentManager().beginTransaction().add(AppResources.ViewIds.container, chatFragment).commitAllowingStateLoss();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the fragment is still added, without a looked-up title.
                            getSupportFragmentManager().beginTransaction().add(AppResources.ViewIds.container, chatFragment).commitAllowingStateLoss();
                        }
                    });

                }
            }, Arrays.asList(getIntent().getStringExtra("extra_service_im_number")));
        }

    }

    @Override
    protected void initImmersionBar() {
        // Transparent status bar with dark icons and fitsSystemWindows off, so content starts at
        // the top edge; keyboardEnable lets the bar adjust for the soft keyboard.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(false);
        mImmersionBar.statusBarDarkFont(true)
                .statusBarColor(AppResources.ColorIds.completely_transparent)
                .fitsSystemWindows(false)
                .keyboardEnable(true)
                .init();

    }

    /**
     * Sends the card with ORDER_ID as the item id and the current fromType; does nothing when the
     * target IM id is empty.
     */
    @OnClick(AppResources.ViewIds.detail)
    public void onClick(View view) {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_service_im_number")))
            sendOrderMessage(getIntent().getStringExtra("extra_service_im_number"), getIntent().getStringExtra("wo shi EXTRA_SHOP_NAME fu"), getIntent().getStringExtra("EXTRA_SHOP_IMG shi ke fu"), getIntent().getStringExtra("wo shi GOODSID fuPRICE"), getIntent().getStringExtra("ORDER_ID"), getIntent().getStringExtra("extra_order_status"));
    }

    /**
     * Sends only for goods and only when all five extras are present; unlike onClick, it uses the
     * goods id extra as the item id.
     */
    public void autoSendGoodsMessage() {
        if (fromType!= FromType.goods)//当前类型不是商品
            return;
        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_service_im_number"))
                && !TextUtils.isEmpty(getIntent().getStringExtra("wo shi GOODSID fuPRICE"))
                && !TextUtils.isEmpty(getIntent().getStringExtra("wo shi GOODSID fu"))
                && !TextUtils.isEmpty(getIntent().getStringExtra("EXTRA_SHOP_IMG shi ke fu"))
                && !TextUtils.isEmpty(getIntent().getStringExtra("wo shi EXTRA_SHOP_NAME fu"))) {
            sendOrderMessage(getIntent().getStringExtra("extra_service_im_number"),
                    getIntent().getStringExtra("wo shi EXTRA_SHOP_NAME fu"),
                    getIntent().getStringExtra("EXTRA_SHOP_IMG shi ke fu"),
                    getIntent().getStringExtra("wo shi GOODSID fuPRICE"),
                    getIntent().getStringExtra("wo shi GOODSID fu"),
                    getIntent().getStringExtra("extra_order_status"));
        }
    }

    //订单类型
    public void sendOrderMessage(String im, String title, String thumbImage, String price, String itemid, String processStatus) {
        // Falls back to the fromType chosen in onCreate.
        sendOrderMessage(im, title, thumbImage, price, itemid, processStatus, fromType);
    }

    public void sendOrderMessage(String im, String title, String thumbImage, String price, String itemid, String processStatus, FromType fromType) {
        // Null or empty values become "", so every attribute below is set to a string.
        if (TextUtils.isEmpty(title))
            title = "";
        if (TextUtils.isEmpty(thumbImage))
            thumbImage = "";
        if (TextUtils.isEmpty(price))
            price = "";
        if (TextUtils.isEmpty(itemid))
            itemid = "";
        if (TextUtils.isEmpty(processStatus))
            processStatus = "";

        // The text body is a fixed string resource; the product or order details travel in
        // attributes and in the OrderInfo.
        final Message message = Message.createTxtSendMessage(TextFormatter.getString(AppResources.StringIds.im_txt_goods),
                im);
        message.setAttribute("title", title);
        message.setAttribute("thumbImage", thumbImage);
        message.setAttribute("price", price);
        message.setAttribute("id", itemid);
        message.setAttribute("process_status", processStatus);

        // Stamped with local time and a random UUID as its message id.
        message.setMessageTime(System.currentTimeMillis());

        message.setMsgId(UUID.randomUUID().toString());

        OrderInfo orderInfo = ContentFactory.createOrderInfo(null);

        // desc carries the item id, the same value stored in the "id" attribute.
        orderInfo.
                title(title).
                imageUrl(thumbImage).
                desc(itemid).
                price(price);

        // Both enum values are handled; the item URL is the goods preview or order address with
        // the item id appended.
        switch (fromType) {
            case goods:
                message.setAttribute("type", 1);
                orderInfo.orderTitle("false");
                orderInfo.itemUrl("https://oms.shopapp.example/glist/preview?goods_id=" + itemid);
                break;
            case order:
                message.setAttribute("type", 2);
                orderInfo.orderTitle("true");
                orderInfo.itemUrl("https://third.shopapp.example/open/APP_KEY_PLACEHOLDER?order_id=" + itemid);
                break;
        }
        message.addContent(orderInfo);

        // Sent first, then handed to the fragment through uploadTextMessage.
        ChatClient.getInstance().chatManager().sendMessage(message);
        chatFragment.uploadTextMessage(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume and pause are paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Called on every destroy, together with removal from the ActivityStack entry added in
        // onCreate.
        MediaManager.release();
        ActivityStack.finishActivity(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        // The base class may leave the title bar null; nothing else is configured in that case.
        if (mTitleBarView == null)
            return;


        // Applies only under a LinearLayout parent. A status bar height above 100 or below 0 is
        // replaced by 75, so 63 gives a top margin of -63 and 120 gives -75; the negative margin
        // pulls the bar up by that amount.
        if (mTitleBarView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            int height = 100;
            int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
            if (statusBarHeight > height || statusBarHeight < 0) {
                statusBarHeight = 75;
            }
            LinearLayout.LayoutParams childLayoutParams = (LinearLayout.LayoutParams) mTitleBarView.getLayoutParams();
            childLayoutParams.topMargin = -statusBarHeight;
        }

        mTitleBarView.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setExitSwichLayout();
            }
        });
        //返回按钮
        mTitleBarView.getBtnLeft().setImageResource(AppResources.DrawableIds.back_selector);
        mTitleBarView.getTitleView().setTextSize(16);
        mTitleBarView.getTitleView().setTextColor(getResources().getColor(AppResources.ColorIds.c_333333));
        //进入店铺
        mTitleBarView.getBtnRight().setVisibility(View.VISIBLE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.ColorIds.white));
        mTitleBarView.getBtnRight().setText(TextFormatter.getString(AppResources.StringIds.text_enter_shop));
        mTitleBarView.getBtnRight().setTextSize(14);
        mTitleBarView.getBtnRight().setBackgroundResource(AppResources.DrawableIds.im_title_right_bg);
        if (mTitleBarView.getBtnRight().getLayoutParams() != null) {
            // A 25dp height converted to pixels, applied only when the button already has layout
            // params.
            mTitleBarView.getBtnRight().getLayoutParams().height = ScreenUtil.dpToPxDefault(25.0F);
        }

        // Runs in onCreate before the lookup starts, so an intent shop id is set before the lookup
        // callback checks it.
        mallId = getIntent().getStringExtra("wo shi GOODSID MALL");
        // Without a shop id the enter-shop button is hidden (INVISIBLE) and gets no click
        // listener.
        if (TextUtils.isEmpty(mallId)) {
            mTitleBarView.getBtnRight().setVisibility(View.INVISIBLE);
        } else {
            mTitleBarView.getBtnRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoShopDetailActivity();
                }
            });
        }
    }

    public void gotoShopDetailActivity() {
        // The referral map carries this page's name and id. A non-numeric id such as "abc" makes
        // parseLong throw; the exception is caught and no screen opens.
        if (TextUtils.isEmpty(mallId)) return;
        try {
            HashMap<String, String> refMap = new HashMap<>();
            refMap.put("ref_page_name", getPageName());
            refMap.put("ref_page_id", getPageId());
            IntentNavigator.openShopDetails(this, true, Long.parseLong(mallId), refMap);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void handleStatus(String imId) {
        // No id means no request, so online stays false and the title gets no icon.
        if (TextUtils.isEmpty(imId)) return;
        ApiClient.create(ImRequest.class).getImStatus(imId).enqueue(new ResponseCallback<ImStatusResponse>() {
            @Override
            public void onSuccess(ImStatusResponse response) {
                if (response != null && response.data != null) {
                    online = response.data.online;
                    // The icon goes left of the title with 10px padding; a failed call leaves the
                    // title without an icon.
                    Drawable drawable = online ? getResources().getDrawable(AppResources.MipmapIds.icon_im_online) : getResources().getDrawable(AppResources.MipmapIds.icon_im_offline);
                    mTitleBarView.getTitleView().setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    mTitleBarView.getTitleView().setCompoundDrawablePadding(10);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private void handleWorkTime() {
        // Without a cached entity isWorkTime stays false; otherwise it reflects whether the
        // current time falls between the staff begin and end times.
        CommonEntity entity = CommonModel.getInstance().getCommonEntity();
        if (entity != null) {
            isWorkTime = TextFormatter.isInTimeRange(entity.getStaff_begin_time(), entity.getStaff_end_time());
        }
    }

    public boolean isWorkTime() {
        // Computed once in onCreate and not refreshed while the screen stays open.
        return isWorkTime;
    }

    public boolean isOnline() {
        // False until handleStatus receives data.
        return online;
    }

    public String getMallNick() {
        // Null until the test id or the nickname lookup sets it.
        return mallNick;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        // Always true, so onCreate always runs initImmersionBar.
        return true;
    }


}
