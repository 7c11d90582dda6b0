/*
 * Extends the helpdesk ChatFragment with the store's own chat behaviour. After the activity is
 * created it reads the chat arguments. For the "testguanfang" account it fetches a robot greeting;
 * for any other account it restores and then reloads that store's auto-reply question menu. It
 * then merges a history page and a sync batch into the conversation. Sent text, image, voice and
 * file messages are mirrored to the backend through a signed save call, and the reply updates the
 * online flag. sendMessageTime, online and per-target SharedPrefs keys built by
 * getImIdKeyByConstant decide when greeting, offline and no-reply prompts are inserted. EventBus
 * handlers, registered in onViewCreated and removed in onDestroyView, route clicks to other pages.
 */
package com.brimevex.mall.im.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.easeui.eventbus.ChatRowTextClickEvent;
import com.hyphenate.helpdesk.easeui.eventbus.KefuEntity;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRowRobotMenu;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.solrato.base.util.CollectionUtil;
import com.solrato.base.util.SharedPrefs;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.OrderListEntity;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.entity.response.ImAccountEntity;
import com.brimevex.mall.net.ResponseCallback;
import com.brimevex.mall.net.ServiceCreator;
import com.brimevex.mall.im.OrderEvent;
import com.brimevex.mall.im.activity.ChatActivity;
import com.brimevex.mall.im.activity.ChatJumpMiddleWare;
import com.brimevex.mall.im.dialog.BaseDialogFragment;
import com.brimevex.mall.im.dialog.HistoryDialogFragment;
import com.brimevex.mall.im.dialog.OrderDialogFragment;
import com.brimevex.mall.im.dialog.WebViewDialogFragment;
import com.brimevex.mall.im.model.AutoReplyModel;
import com.brimevex.mall.im.request.ImRequest;
import com.brimevex.mall.im.response.AutoReplyResponse;
import com.brimevex.mall.im.response.BobblesResponse;
import com.brimevex.mall.im.response.MessageListResponse;
import com.brimevex.mall.im.response.OrderListResponse;
import com.brimevex.mall.im.response.SaveMessageResponse;
import com.brimevex.mall.im.row.ChatRowOrder;
import com.brimevex.mall.im.utils.GoodsUrlHelper;
import com.brimevex.mall.im.utils.MessagesSyncHelper;
import com.brimevex.mall.im.utils.MultiKeFuDataCenter;
import com.brimevex.mall.router.UrlRouter;
import com.brimevex.mall.model.IMModel;
import com.brimevex.mall.util.HostConfig;
import com.brimevex.mall.util.StatReporter;
import com.brimevex.mall.util.ScreenUtil;
import com.brimevex.mall.util.TextFormatter;
import com.brimevex.mall.util.ToastUtils;
import com.brimevex.mall.util.UiUtils;
import com.brimevex.mall.util.sign.AppKeys;
import com.brimevex.mall.util.sign.RequestSigner;
import com.brimevex.mall.util.HtmlPageUrls;
import com.brimevex.mall.util.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomChatFragment extends ChatFragment implements ChatFragment.EaseChatFragmentListener,
        HistoryDialogFragment.OnItemClickListener, OrderDialogFragment.OnItemClickListener {
    /**
     * Set in setUpView only when the host is a ChatActivity. Most handlers below return early
     * while it is null.
     */
    private ChatActivity activity;
    /**
     * Refreshed from activity.isOnline() in setUpView, loadAutoReply and onSendMessageAfter, and
     * from the first user_status entry of a save response. It is read by onBackNoReply and
     * onSendMessageAfter to pick which prompt to insert.
     */
    private boolean online;//当前是否在线
    /**
     * Appended to every SharedPrefs key by getImIdKeyByConstant, so each chat target keeps its own
     * timers and cached texts. The value "testguanfang" switches several methods to the
     * robot-greeting branch.
     */
    private String targetIMId;
    private String shopImg;//店铺图片
    private String shopName;//店铺名称
    private String goodsId;
    private String fromShopId;
    /**
     * SystemClock.elapsedRealtime() reading of the last sent, received or locally inserted
     * message. It is persisted per target in onDestroyView and restored in onActivityCreated.
     * onBackNoReply measures the five-minute gap from it.
     */
    private long sendMessageTime;
    /**
     * Prefixes the ids of question-menu messages saved by sendQuestionMessage. Greetings saved by
     * sendKefuRobot use a bare UUID instead.
     */
    private static final String CUSTOM_INFO_PRE_FIX = "custom_info_pre_fix_";

    /**
     * 5 * 60 * 1000 = 300,000 ms of quiet before onBackNoReply may insert its prompt.
     */
    private static final long AUTO_REPLY_TIME = 5 * 60 * 1000; // 两条消息之间间隔5分钟以上且为在线时才发自动回复语
    /**
     * 2 * 60 * 60 * 1000 = 7,200,000 ms between repeated robot-greeting fetches and between online
     * or offline greetings.
     */
    private static final long GREET_TIME_DIFF = 2 * 60 * 60 * 1000; // 超过两个小时发送问候语

    /**
     * Sent and received constants come in pairs per kind and are returned by getCustomChatRowType.
     * A result of -1 there leaves the message to the base rows.
     */
    public static final int MESSAGE_TYPE_SENT_MAP = 1; //地图
    public static final int MESSAGE_TYPE_RECV_MAP = 2;
    //订单
    public static final int MESSAGE_TYPE_SENT_ORDER = 3;
    public static final int MESSAGE_TYPE_RECV_ORDER = 4;
    //im评价
    public static final int MESSAGE_TYPE_SENT_EVAL = 5;
    public static final int MESSAGE_TYPE_RECV_EVAL = 6;
    //快递物流
    public static final int MESSAGE_TYPE_SENT_TRACK = 7;
    public static final int MESSAGE_TYPE_RECV_TRACK = 8;
    //表单消息
    public static final int MESSAGE_TYPE_SENT_FORM = 9;
    public static final int MESSAGE_TYPE_RECV_FORM = 10;

    /**
     * Reported to the adapter as the number of custom row types. It is larger than the highest
     * constant used, 10.
     */
    public static final int MESSAGE_TYPE_COUNT = 13;

    /**
     * Holds the questions of the menu most recently built by handleRobotMenuInfo. That method
     * clears and refills it, and sendQuestionMessage then puts it under "list".
     */
    private ArrayList<String> listString = new ArrayList<String>();
    /**
     * Service behind the auto-reply, function-bar, history, sync and save-message calls.
     */
    private ImRequest request = ServiceCreator.createService(ImRequest.class);
    /**
     * Restored from the cached guide JSON in onActivityCreated and replaced whenever
     * handleRobotMenuInfo builds a menu.
     */
    private ArrayList<AutoReplyModel> answerAndQuestionList;
    /**
     * Paging offset for history requests. It starts from the "extra_offset" argument and is
     * replaced by each response's offset. An empty value sets haveMoreData to false in
     * onMsgResponseReceived.
     */
    private String oldestMsgId;
    /**
     * The three dialogs are created lazily on first use and reused afterwards.
     */
    private OrderDialogFragment orderDialogFragment;
    private HistoryDialogFragment historyDialogFragment;
    private WebViewDialogFragment webViewDialogFragment;
    /**
     * Collects the zip and paging subscriptions. It is cleared in onDestroyView so their callbacks
     * stop before the view is gone.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    final String to = "";
    final String from = "from";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The base setup runs first; the argument fields are read next, before any pref key or
        // request uses targetIMId.
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            targetIMId = getArguments().getString("extra_service_im_number");
            shopImg = getArguments().getString("EXTRA_SHOP_IMG shi ke fu");
            shopName = getArguments().getString("wo shi EXTRA_SHOP_NAME fu");
            goodsId = getArguments().getString("");
            fromShopId = getArguments().getString("extra_is_from_shop");
            oldestMsgId = getArguments().getString("extra_offset");
        }

        // Parsing the cached guide can throw JsonSyntaxException. When it does, loadAutoReply is
        // skipped for this opening, but messagesSync below still runs.
        try {
            // The kefu account gets a fetched robot greeting. Other targets first restore the
            // cached question list, then fetch a fresh auto-reply from the server.
            if ("testguanfang".equalsIgnoreCase(targetIMId)) {
                getKefuRobotInfo();
            } else {
                AutoReplyResponse.Guide guide = JsonUtils.parseJson(
                        SharedPrefs.getString2(getImIdKeyByConstant("key_anser_and_question"), ""),
                        AutoReplyResponse.Guide.class);

                if (guide != null) {
                    answerAndQuestionList = guide.items;
                }

                loadAutoReply(targetIMId);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // The default is the current clock when nothing is stored, so the no-reply prompt waits a
        // full five minutes after the first opening.
        messagesSync();
        sendMessageTime = SharedPrefs.getLong2(getImIdKeyByConstant("key_send_message_time"),
                SystemClock.elapsedRealtime());

        // Only a kefu chat opened from a shop (fromShopId set) during work hours inserts the
        // welcome line and asks the robot to transfer the chat to a human agent.
        if ("testguanfang".equalsIgnoreCase(targetIMId) && !TextUtils.isEmpty(fromShopId)) {
            if (activity != null && activity.isWorkTime()) {
                sendGreetText(TextFormatter.getStringRes(AppResources.StringIds.im_txt_welcome));
                sendTransferToKf();
            }
        }
        // Marks this target's conversation as read in the shared multi-agent data.
        MultiKeFuDataCenter.notifyAsRead(targetIMId);
    }

    @Override
    public void onMessage(List<Message> messages) {
        super.onMessage(messages);
        // Incoming messages restart the quiet timer, so the no-reply prompt is measured from the
        // latest traffic in either direction.
        sendMessageTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void setUpView() {
        // The listener is registered before the base class builds the view, so its callbacks, such
        // as the custom row provider, already resolve to this fragment.
        setChatFragmentListener(this);
        super.setUpView();

        if (getActivity() != null && getActivity() instanceof ChatActivity) {
            this.activity = (ChatActivity) getActivity();
            if (activity != null) {
                online = activity.isOnline();
            }
        }
        // Runs after activity is resolved, because getBundle reads activity.getMallNick() for the
        // function-bar dialogs.
        loadBobbles();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so each view lifetime holds exactly one
        // registration.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderClick(OrderEvent event) {
        if (event == null) return;
        if (activity == null) return;

        switch (event.fromType) {
            case goods:
                UrlRouter.fromPath("goods")
                        .withId(event.goodsId).withPageReporter(activity).navigate(activity);
                break;
            case order:
                UrlRouter.fromUrl(HtmlPageUrls.getOrderUrl())
                        .withParam("order_id", event.goodsId).withPageReporter(activity).navigate(activity);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleClickUrl(ChatRowTextClickEvent event) {
        if (event == null) return;
        if (activity == null) return;

        UrlRouter.fromUrl(GoodsUrlHelper.handleGoodsUrl(event.link)).withPageReporter(activity).navigate(getContext());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickKefu(KefuEntity entity) {
        if (entity == null) return;
        if (activity == null) return;

        if (!TextUtils.isEmpty(entity.key) && "testguanfang".equals(entity.key)) {
            UrlRouter.fromPath("chat_shop")
                    .setParams(ChatJumpMiddleWare.ChatParamBuilder.getInstance()
                            .withTargetIMId("testguanfang")
                            .withGoodsId(goodsId)
                            .build())
                    .withPageReporter(activity).navigate(getActivity());
        }
    }

    @Override
    public void onAvatarClick(String username) {
        if (TextUtils.isEmpty(targetIMId)) return;
        if (targetIMId.equals(username)) {
            if (activity != null) {
                activity.gotoShopDetailActivity();
            }
        }
    }


    @Override
    public void onMessageBubbleLongClick(Message message) {
        if (message.body() != null && message.body() instanceof EMTextMessageBody) {
            EMTextMessageBody msgBody = (EMTextMessageBody) message.body();
            if (!TextUtils.isEmpty(msgBody.getMessage()) && !TextUtils.equals(TextFormatter.getStringRes(AppResources.StringIds.im_txt_goods),
                    msgBody.getMessage())) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(msgBody.getMessage());
                ToastUtils.showToast(TextFormatter.getStringRes(AppResources.StringIds.im_txt_clip));
            }

        }
    }

    @Override
    public CustomChatRowProvider onSetCustomChatRowProvider() {
        return new DemoCustomChatRowProvider();
    }

    @Override
    public boolean onMessageBubbleClick(Message message) {
        return false;
    }

    @Override
    public void onMessageSent() {
        if ("testguanfang".equalsIgnoreCase(targetIMId)) {
            messageList.refreshSelectLastDelay(500L);
        } else {
            messageList.refreshSelectLastDelay(300L);
        }
        sendMessageTime = SystemClock.elapsedRealtime();
    }

    //消息转人工
    private void sendTransferToKf() {
        Message message = Message.createTxtSendMessage("", toChatUsername);
        message.addContent(ContentFactory.createRobotMenuIdInfo(null)
                .setMenuId("TransferToKf"));
        ChatClient.getInstance().chatManager().sendMessage(message);
    }

    @Override
    public void onCmdMessage(List<Message> cmdMessages) {
        super.onCmdMessage(cmdMessages);
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public void onItemClick(BaseGoodsEntity goods) {
        if (goods == null) return;
        if (activity == null) return;

        String price;
        // Types 0 and any unknown value go through formatPriceYuan. Types 1 and 2 send
        // market_price as its raw number text, so a market_price of 1200 with type 1 becomes
        // "1200".
        switch (goods.money_type) {
            case 0:
                price = TextFormatter.formatPriceYuan(goods.market_price);
                break;
            case 1:
                price = goods.market_price + "";
                break;
            case 2:
                price = goods.market_price + "";
                break;
            default:
                price = TextFormatter.formatPriceYuan(goods.market_price);
                break;
        }
        activity.sendOrderMessage(toChatUsername, goods.goods_name, goods.thumb_url, price, goods.goods_id, "",
                ChatActivity.FromType.goods);
    }

    @Override
    public void onItemClick(OrderListResponse.Item item) {
        if (item == null) return;
        if (activity == null) return;
        String price;
        // Types 1 and 2 send goods_unit_price as its raw number text. Every other type goes
        // through formatPriceYuan.
        if (item.payment_money_type == 1 || item.payment_money_type == 2) {
            price = item.payment_money_type == 1 ? item.goods_unit_price + "" :
                    (item.payment_money_type == 2 ?
                            item.goods_unit_price + "" : TextFormatter.formatPriceYuan((double) item.goods_unit_price));
        } else {
            price = TextFormatter.formatPriceYuan((double) item.goods_unit_price);
        }
        activity.sendOrderMessage(toChatUsername, item.goods_name, item.goods_icon, price, item.id + "",
                OrderListEntity.getStatus(item.process_status, item.refund_status), ChatActivity.FromType.order);
    }

    //服务器集群数据将type放在message的全局里面
    private void adaptMsg(Message message) {
        String title = getStrValueFrom("title", message.ext());
        String thumbImage = getStrValueFrom("thumbImage", message.ext());
        String price = getStrValueFrom("price", message.ext());
        String desc = getStrValueFrom("", message.ext());

        message.setAttribute("process_status", getStrValueFrom("status", message.ext()));
        int orderType = 0;
        try {
            // A missing or non-numeric type makes valueOf throw, and the empty catch leaves
            // orderType at 0. For example, "2" parses to 2, while a blank value gives 0.
            orderType = Integer.valueOf(getStrValueFrom("type", message.ext())); //goodsType = 1 or orderType = 2
        } catch (Exception e) {
        }
        OrderInfo orderInfo = ContentFactory.createOrderInfo(null);
        orderInfo.title(title).imageUrl(thumbImage).desc(desc).price(price);
        // Type 0 gets no orderTitle and no itemUrl, only the copied title, image, desc and price.
        message.setAttribute("type", orderType);
        // The orderTitle "true" or "false" is what uploadTextMessage later maps back to type "2"
        // or "1". For both types, desc is appended to itemUrl as the goods or order id.
        if (1 == orderType) { //goods
            orderInfo.orderTitle("false");
            orderInfo.itemUrl("https://oms.shop.example/glist/preview?goods_id=" + desc);
        } else if (2 == orderType) {
            orderInfo.orderTitle("true");
            orderInfo.itemUrl("https://third.shop.example/open/fc79babb0a4ef32bd0a9d038965a1055?order_id=" + desc);
        }
        message.addContent(orderInfo);
    }

    //获取全局的值
    private String getStrValueFrom(String key, Map<String, Object> ext) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return ext.get(key) != null ? String.valueOf(ext.get(key)) : "";
    }

    /**
     * Maps messages to the row-type constants above and builds the order and robot-menu rows. -1
     * and null send a message back to the base rows.
     */
    private final class DemoCustomChatRowProvider implements CustomChatRowProvider {

        @Override
        public int getCustomChatRowTypeCount() {
            return MESSAGE_TYPE_COUNT;
        }

        @Override
        public int getCustomChatRowType(Message message) {
            if (message.getType() == Message.Type.LOCATION) {
                // Location messages are typed only by direction.
                return message.direct() == Message.Direct.RECEIVE ? MESSAGE_TYPE_RECV_MAP : MESSAGE_TYPE_SENT_MAP;
            } else if (message.getType() == Message.Type.TXT) {
                //订单类型,看是哪一类型的文本消息
                //无论是文本消息、图片消息等都有拓展字段getMsgExtType，通过MessageHelper.getMessageExtType(message)直接获取；
                switch (MessageHelper.getMessageExtType(message)) {
                    case OrderMsg:
                        return message.direct() == Message.Direct.RECEIVE ? MESSAGE_TYPE_RECV_ORDER : MESSAGE_TYPE_SENT_ORDER;
                    case EvaluationMsg:
                        return message.direct() == Message.Direct.RECEIVE ? MESSAGE_TYPE_RECV_EVAL : MESSAGE_TYPE_SENT_EVAL;
                    case RobotMenuMsg:
                        return message.direct() == Message.Direct.RECEIVE ? MESSAGE_TYPE_RECV_FORM : MESSAGE_TYPE_SENT_FORM;
                    case FormMsg:
                        return message.direct() == Message.Direct.RECEIVE ? MESSAGE_TYPE_RECV_FORM : MESSAGE_TYPE_SENT_FORM;
                    case TrackMsg:
                        return message.direct() == Message.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TRACK : MESSAGE_TYPE_SENT_TRACK;
                    default:
                        break;
                }

                // Text without ext, or with the attribute checked here, keeps the default row.
                if (message.ext() == null || message.ext().get("") != null) {
                    return -1;
                }
                // Comparing String.valueOf results matches the type whether it was stored as a
                // string or a number. adaptMsg changes the message before the order type is
                // returned, and any exception from it falls back to -1.
                if ("2".equals(String.valueOf(message.ext().get("type")))
                        || "1".equals(String.valueOf(message.ext().get("type")))) {
                    try {
                        adaptMsg(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return -1;
                    }
                    return message.direct() == Message.Direct.RECEIVE ? MESSAGE_TYPE_RECV_ORDER : MESSAGE_TYPE_SENT_ORDER;
                }
            }

            return -1;
        }

        @Override
        public ChatRow getCustomChatRow(Message message, int position, BaseAdapter adapter) {
            if (message.getType() == Message.Type.LOCATION) {
                return null;
            } else if (message.getType() == Message.Type.TXT) {
                switch (MessageHelper.getMessageExtType(message)) {
                    case OrderMsg:
                        return new ChatRowOrder(getContext(), message, position, adapter);
                    case RobotMenuMsg:
                        return new ChatRowRobotMenu(getContext(), message, position, adapter);
                    default:
                        break;
                }
            }
            return null;
        }
    }

    /**
     * 获取客服机器人问候语
     */
    private void getKefuRobotInfo() {
        // The stored timestamp throttles the fetch to once per two hours per target. For example,
        // a stored time of 1,000,000 with a current time of 5,000,000 gives 4,000,000 < 7,200,000,
        // so nothing is fetched. A stored 0 means never fetched.
        long time = SharedPrefs.getLong2(getImIdKeyByConstant("key_kefu_robot_info"), 0);
        if (SystemClock.elapsedRealtime() - time < GREET_TIME_DIFF && time > 0) {
            return;
        }

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://kefu.easemob.com/v1/Tenants/YOUR_TENANT_ID/robots/visitor/greetings/app").build();
        // The OkHttp call is asynchronous, and its callback runs off the main thread. isAdded()
        // guards against handling a reply after the fragment is detached.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null && isAdded()) {
                    String responseData = response.body().string();
                    try {
                        JSONObject responseObject = new JSONObject(responseData);
                        // Type 0 caches the text as-is. Type 1 unescapes &quot;, parses the menu
                        // JSON and caches its inner object two levels down. Any other type caches
                        // nothing, and sendKefuRobot then uses the value already stored.
                        int type = responseObject.getInt("greetingTextType"); //0:文本 1:菜单
                        String text = responseObject.getString("greetingText");

                        if (type == 0) { //文本类型
                            SharedPrefs.putString(getImIdKeyByConstant("key_kefu_robot"), text);

                        } else if (type == 1) { //表单类型
                            String str = text.replaceAll("&quot;", "\"");
                            JSONObject temp = new JSONObject(str);
                            JSONObject temp2 = temp.getJSONObject("");
                            JSONObject temp3 = temp2.getJSONObject("");
                            SharedPrefs.putString(getImIdKeyByConstant("key_kefu_robot"), temp3.toString());
                        }

                        sendKefuRobot();
                        // The timestamp is written only after a successful parse. A JSONException
                        // therefore leaves the old time in place, and the next opening fetches
                        // again.
                        SharedPrefs.putLong(getImIdKeyByConstant("key_kefu_robot_info"), SystemClock.elapsedRealtime());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 客服问候语
     */
    private void sendKefuRobot() {
        Message customMessage = Message.createReceiveMessage(Message.Type.TXT);
        EMTextMessageBody textMessageBody = null;

        String kefuRobot = SharedPrefs.getString2(getImIdKeyByConstant("key_kefu_robot"), null);
        if (!isRobotMenu(kefuRobot)) {
            textMessageBody = new EMTextMessageBody(kefuRobot);
        } else {
            try {
                textMessageBody = new EMTextMessageBody("");
                try {
                    customMessage.setAttribute("", new JSONObject(kefuRobot));
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }
        }
        customMessage.setFrom(toChatUsername);
        customMessage.addBody(textMessageBody);
        customMessage.setMessageTime(System.currentTimeMillis());
        customMessage.setStatus(Message.Status.SUCCESS);
        customMessage.setMsgId(UUID.randomUUID().toString());
        ChatClient.getInstance().chatManager().saveMessage(customMessage);
    }

    private boolean isRobotMenu(String json) {
        // Returns true only when the string parses as a JSON object containing a "choice" object.
        // Any failure, including plain text, gives false.
        JSONObject robotMenuObject = null;
        try {
            robotMenuObject = new JSONObject(json);
            robotMenuObject.getJSONObject("choice");
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 离线提示语
     *
     * @param offline_prompt
     */
    private void sendOfflineText(String offline_prompt) {
        Message message = Message.createReceiveMessage(Message.Type.TXT);
        attachMessageAttrs(message);
        message.setStatus(Message.Status.INPROGRESS);
        conversation.addMessage(message);
        message.setType(Message.Type.TXT);
        message.setFrom(toChatUsername);
        message.setTo(ChatClient.getInstance().currentUserName());
        message.setMessageTime(System.currentTimeMillis());
        message.setStatus(Message.Status.SUCCESS);
        JSONObject queueObject = new JSONObject();
        try {
            queueObject.put("items", new JSONArray());
            if (TextUtils.isEmpty(offline_prompt)) {
                queueObject.put("title", "offline_text");
            } else {
                queueObject.put("title", "offline_text%@" + offline_prompt);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        message.addContent(ContentFactory.createRobotMenuInfo(queueObject));
        ChatClient.getInstance().chatManager().sendMessage(message);
        messageList.refresh();
        sendMessageTime = SystemClock.elapsedRealtime();
    }

    /**
     * 问候语
     *
     * @param greet
     */
    private void sendGreetText(String greet) {
        if (TextUtils.isEmpty(greet)) {
            return;
        }

        Message message = Message.createReceiveMessage(Message.Type.TXT);
        attachMessageAttrs(message);
        message.setStatus(Message.Status.INPROGRESS);
        conversation.addMessage(message);
        message.setType(Message.Type.TXT);
        message.setFrom(toChatUsername);
        message.setTo(ChatClient.getInstance().currentUserName());
        message.setMessageTime(System.currentTimeMillis());
        message.setStatus(Message.Status.SUCCESS);
        JSONObject queueObject = new JSONObject();

        try {
            queueObject.put("items", new JSONArray());
            queueObject.put("title", greet);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        message.addContent(ContentFactory.createRobotMenuInfo(queueObject));
        ChatClient.getInstance().chatManager().sendMessage(message);
        messageList.refresh();
        sendMessageTime = SystemClock.elapsedRealtime();
    }

    /**
     * Saves a local received message whose "choice" object holds the items, the question list and
     * the guide title. It then refreshes the list and restarts the quiet timer.
     */
    private void sendQuestionMessage(AutoReplyResponse.Guide guide) {
        if (guide == null) {
            return;
        }
        JSONObject jsonContent = new JSONObject();
        JSONObject jsonstring = new JSONObject();
        Message customMessage = Message.createReceiveMessage(Message.Type.TXT);
        EMTextMessageBody textMessageBody = null;

        try {
            boolean isKefu = "testguanfang".equals(targetIMId);
            // handleRobotMenuInfo clears and refills listString, so "list", put on the next line,
            // reflects this guide.
            jsonContent.put("items", handleRobotMenuInfo(guide, isKefu));
            jsonContent.put("list", listString);
            jsonContent.put("title", guide.title);
            jsonstring.put("choice", jsonContent);
            textMessageBody = new EMTextMessageBody("");
            // The toString round trip builds a separate object that receives the "custom" marker
            // before it is attached.
            JSONObject characterframe = new JSONObject(jsonstring.toString());
            characterframe.put("custom", "custom");
            customMessage.setAttribute("", characterframe);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        customMessage.setFrom(toChatUsername);
        customMessage.addBody(textMessageBody);
        customMessage.setMessageTime(System.currentTimeMillis());
        customMessage.setStatus(Message.Status.SUCCESS);
        customMessage.setMsgId(CUSTOM_INFO_PRE_FIX + UUID.randomUUID().toString());
        ChatClient.getInstance().chatManager().saveMessage(customMessage);
        messageList.refresh();
        sendMessageTime = SystemClock.elapsedRealtime();
    }

    private void loadAutoReply(String targetIMId) {
        // Failures are ignored, which leaves any cached guide and greetings in place.
        request.getAutoReply(targetIMId).enqueue(new ResponseCallback<AutoReplyResponse>() {
            @Override
            public void onSuccess(AutoReplyResponse response) {
                if (!CustomChatFragment.this.isAdded()) {
                    return;
                }
                if (response == null || response.data == null) {
                    return;
                }

                // The menu, and the offline prompt when the target is offline, appear only when
                // the guide has items. The online flag is re-read right before that check.
                if (response.data.guide != null && !CollectionUtil.isEmpty(response.data.guide.items)) {
                    sendQuestionMessage(response.data.guide);
                    if (CustomChatFragment.this.activity != null) {
                        CustomChatFragment.this.online = CustomChatFragment.this.activity.isOnline();
                    }
                    if (!CustomChatFragment.this.online) { //不在线则发送离线提示语
                        sendOfflineText(response.data.offline_prompt);
                    }
                }

                // Both greetings are cached whether or not a menu was shown. onSendMessageAfter
                // reads them later.
                SharedPrefs.putString(getImIdKeyByConstant("key_offline_greet"), response.data.offline_greet);
                SharedPrefs.putString(getImIdKeyByConstant("key_online_greet"), response.data.online_greet);
            }

            @Override
            public void onFailure(String err) {
            }
        });
    }

    private JSONArray handleRobotMenuInfo(AutoReplyResponse.Guide guide, boolean isKefu) throws JSONException {
        // A null guide or empty items returns an empty array without touching listString or the
        // cache.
        JSONArray arr = new JSONArray();
        if (guide == null) {
            return arr;
        }
        if (CollectionUtil.isEmpty(guide.items)) {
            return arr;
        }

        // Each call clears the question list, stores the guide in memory and in prefs, and emits
        // one item per question. Every item gets a random id prefixed "custom_", plus the
        // question, the answer and the isKefu send flag. For example, two guide items give a
        // two-element array and two strings in listString.
        listString.clear();
        answerAndQuestionList = guide.items;
        SharedPrefs.putString(getImIdKeyByConstant("key_anser_and_question"), JsonUtils.toJson(guide));
        for (int i = 0, size = guide.items.size(); i < size; ++i) {
            AutoReplyModel item = guide.items.get(i);
            JSONObject temp = new JSONObject();
            temp.put("", "custom_" + UUID.randomUUID().toString());
            temp.put("name", item.question);
            temp.put("answer", item.answer);
            temp.put("send", isKefu);
            listString.add(item.question);
            arr.put(i, temp);
        }
        return arr;
    }


    @Override
    public void uploadTextMessage(Message message) {
        // After the base upload, the text message is mirrored to the backend. The envelope is list
        // → [ { message: details, type: "txt" } ].
        super.uploadTextMessage(message);
        if (message != null && message.body() instanceof EMTextMessageBody) {
            EMTextMessageBody textMessageBody = (EMTextMessageBody) message.body();
            HashMap requestParams = new HashMap();
            HashMap paramsDetail = new HashMap();
            paramsDetail.put("", message.messageId());
            paramsDetail.put("", message.to());
            paramsDetail.put("from", message.from());
            paramsDetail.put("msg", textMessageBody.getMessage());
            paramsDetail.put("type", "txt");
            HashMap ext = new HashMap();
            try {
                // Order cards copy their fields into ext. An orderTitle of "true" maps back to
                // type "2" and anything else to "1", the reverse of adaptMsg. A HyphenateException
                // here keeps only the ext fields put before it.
                OrderInfo orderInfo = MessageHelper.getOrderInfo(message);
                if (orderInfo != null) {
                    ext.put("", orderInfo.getDesc());
                    ext.put("title", orderInfo.getTitle());
                    ext.put("thumbImage", orderInfo.getImageUrl());
                    ext.put("price", orderInfo.getPrice());
                    ext.put("status", message.getStringAttribute("process_status"));
                    if ("true".equals(orderInfo.getOrderTitle())) {
                        ext.put("type", "2");
                    } else {
                        ext.put("type", "1");
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }

            paramsDetail.put("", ext);

            HashMap body = new HashMap();
            body.put("type", "txt");
            body.put("msg", textMessageBody.getMessage());
            paramsDetail.put("body", body);

            requestParams.put("message", paramsDetail);
            requestParams.put("type", "txt");
            ArrayList list = new ArrayList();
            list.add(requestParams);
            HashMap<String, Object> params = new HashMap<>();
            params.put("list", list);
            uploadMessage(params);
        }

    }

    @Override
    protected void uploadImgMessage(EMMessage message) {
        super.uploadImgMessage(message);
        if (message != null && message.getBody() instanceof EMImageMessageBody) {
            EMImageMessageBody body = (EMImageMessageBody) message.getBody();

            HashMap requestParams = new HashMap();
            HashMap paramsDetail = new HashMap();
            paramsDetail.put("", message.getMsgId());
            paramsDetail.put("", message.getTo());
            paramsDetail.put("from", message.getFrom());
            paramsDetail.put("type", "chat");
            paramsDetail.put("data", body.getRemoteUrl());//图片网址
            requestParams.put("message", paramsDetail);
            requestParams.put("type", "img");

            ArrayList list = new ArrayList();
            list.add(requestParams);

            HashMap<String, Object> map = new HashMap<>();
            map.put("list", list);
            uploadMessage(map);
        }
    }

    @Override
    protected void uploadVoiceMessage(EMMessage message) {
        super.uploadVoiceMessage(message);
        if (message != null && message.getBody() instanceof EMVoiceMessageBody) {
            EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();

            HashMap requestParams = new HashMap();
            HashMap paramsDetail = new HashMap();
            paramsDetail.put("", message.getMsgId());
            paramsDetail.put("", message.getTo());
            paramsDetail.put("from", message.getFrom());
            paramsDetail.put("type", "chat");
            paramsDetail.put("length", body.getLength());
            paramsDetail.put("data", body.getRemoteUrl());//音频网址

            requestParams.put("message", paramsDetail);
            requestParams.put("type", "");

            ArrayList list = new ArrayList();
            list.add(requestParams);

            HashMap<String, Object> map = new HashMap<>();
            map.put("list", list);
            uploadMessage(map);
        }
    }

    @Override
    protected void uploadFileMessage(Message message) {
        super.uploadFileMessage(message);
        if (message != null && message.body() instanceof EMFileMessageBody) {
            EMFileMessageBody fileBody = (EMFileMessageBody) message.body();
            HashMap requestParams = new HashMap();
            HashMap paramsDetail = new HashMap();
            paramsDetail.put("", message.messageId());
            paramsDetail.put("", message.to());
            paramsDetail.put("from", message.from());
            paramsDetail.put("type", "chat");
            paramsDetail.put("filename", fileBody.getFileName());
            paramsDetail.put("data", fileBody.getRemoteUrl());
            requestParams.put("message", paramsDetail);
            requestParams.put("type", "file");
            ArrayList list = new ArrayList();
            list.add(requestParams);
            HashMap<String, Object> params = new HashMap<>();
            params.put("list", list);
            uploadMessage(params);
        }
    }

    private void uploadMessage(HashMap<String, Object> params) {
        // Callers pass only "list", so both defaults are added on every call, and from is filled
        // with getIMIdOfCurrentUser().
        if (!params.containsKey("") || params.get("") == null
                || TextUtils.isEmpty(String.valueOf(params.get("")))) {
            params.put("", targetIMId);
        }
        if (!params.containsKey("from") || params.get("from") == null
                || TextUtils.isEmpty(String.valueOf(params.get("from")))) {
            params.put("from", getIMIdOfCurrentUser());
        }

        String signStr = null;
        String jsonStr = null;
        // Serializes params once, then signs the UTF-8 bytes of that JSON for POST to the save_msg
        // URL with content type application/json. Any exception is only printed, and signStr then
        // stays null when it is passed to encodeSignature.
        try {
            jsonStr = JsonUtils.toJson(params);
            String accessKey = AppKeys.resolveKey(MainApp.getContext().getPackageName(), AppKeys.accessKeyName());
            String secretKey = AppKeys.resolveKey(MainApp.getContext().getPackageName(), AppKeys.secretKeyName());
            RequestSigner signer = new RequestSigner(accessKey, secretKey);
            URL url = new URL(HostConfig.resolveApiUrl() + "v1/im/messages/save_msg");
            signStr = signer.sign(url, "POST", jsonStr.getBytes("UTF-8"), "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body reuses the exact jsonStr that was signed, so the signature covers the bytes
        // that are sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        request.saveMessage(AppKeys.encodeSignature(signStr), requestBody).enqueue(new ResponseCallback<SaveMessageResponse>() {
            @Override
            public void onSuccess(SaveMessageResponse response) {
                if (response != null && response.data != null && !CollectionUtil.isEmpty(response.data.user_status)) {
                    // Only the first user_status entry updates online.
                    CustomChatFragment.this.online = response.data.user_status.get(0).online;
                }
            }

            @Override
            public void onFailure(String err) {
            }
        });

        // Runs right after the enqueue, so it sees the online value from before this response
        // arrives.
        onBackNoReply();
    }

    private String getIMIdOfCurrentUser() {
        // Prefers the id from the app's IM account entity and falls back to the chat client's
        // current user name when that id is missing.
        ImAccountEntity imAccountEntity = IMModel.getInstance().getImAccountEntity();
        if (imAccountEntity != null
                && imAccountEntity.getData() != null
                && !TextUtils.isEmpty(imAccountEntity.getData().getU())) {
            return imAccountEntity.getData().getU();
        }
        return ChatClient.getInstance().currentUserName();
    }

    /**
     * 用户长时间不回复 + 在线 = 提示说商家还没回复，去别的地方看看吧
     */
    private void onBackNoReply() {
        if (SystemClock.elapsedRealtime() - sendMessageTime >= AUTO_REPLY_TIME) {
            if (online) {
                sendOfflineText(TextFormatter.getStringRes(AppResources.StringIds.im_txt_back_no_reply));
            }
        }
    }


    @Override
    protected void onSendMessageAfter(EMMessage message) {
        super.onSendMessageAfter(message);
        //在线判断
        if (activity != null) {
            // The flag is re-read from the activity only while it is false. Once true, it stays
            // true here.
            online = !online ? activity.isOnline() : online;
            if (online) { //在线就发在线问候语 两次间隔两个小时
                // Each greeting kind has its own two-hour throttle per target. A stored 0 makes
                // the first send greet at once, provided loadAutoReply cached the text.
                long msgTime = SharedPrefs.getLong2(getImIdKeyByConstant("key_online_greet_save_time"), 0);
                if (SystemClock.elapsedRealtime() - msgTime >
                        GREET_TIME_DIFF) {
                    sendGreetText(SharedPrefs.getString2(getImIdKeyByConstant("key_online_greet"), null));
                    SharedPrefs.putLong(getImIdKeyByConstant("key_online_greet_save_time"), SystemClock.elapsedRealtime());
                }
            } else {//不在线就发离线问候语 两次间隔两个小时
                long msgTime = SharedPrefs.getLong2(getImIdKeyByConstant("key_offline_greet_save_time"), 0);
                if (SystemClock.elapsedRealtime() - msgTime > GREET_TIME_DIFF) {
                    sendGreetText(SharedPrefs.getString2(getImIdKeyByConstant("key_offline_greet"), null));
                    SharedPrefs.putLong(getImIdKeyByConstant("key_offline_greet_save_time"), SystemClock.elapsedRealtime());
                }
            }
        }
    }

    @Override
    protected void onClickOrderMenuItem() {
        super.onClickOrderMenuItem();
        // The order menu item opens the same order dialog as function-bar type 1.
        showOrderDialogFragment(getBundle());
    }

    /**
     * 加载功能菜单
     */
    private void loadBobbles() {
        String shopId = "".equalsIgnoreCase(targetIMId) ? "" : targetIMId;
        request.getBobbles(shopId).enqueue(new ResponseCallback<BobblesResponse>() {
            @Override
            public void onSuccess(BobblesResponse response) {
                if (response.data == null || CollectionUtil.isEmpty(response.data.items)) {
                    mFunctionLayout.setVisibility(View.GONE);
                    return;
                }

                // Chips are 10 dp apart, with 5 dp vertical and 10 dp horizontal padding.
                int leftMargin = ScreenUtil.dpToPxDefault(10.0F);
                int padding = ScreenUtil.dpToPxDefault(5.0F);
                for (BobblesResponse.Item item : response.data.items) {
                    if (item.type != 1 && item.type != 2 && item.type != 3) {
                        continue;
                    }
                    if (TextUtils.isEmpty(item.title)) {
                        continue;
                    }
                    TextView textView = (TextView) UiUtils.inflateView(AppResources.LayoutIds.chat_bobble_text_view);
                    textView.setText(item.title);
                    LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tvLp.leftMargin = leftMargin;
                    textView.setLayoutParams(tvLp);
                    textView.setPadding(padding * 2, padding, padding * 2, padding);

                    // The bundle is built while the chips are made, so it captures mallNick at
                    // that moment.
                    final Bundle bundle = getBundle();
                    if (item.type == 1) {
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showOrderDialogFragment(bundle);
                            }
                        });
                    } else if (item.type == 3) {
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showHistoryDialogFragment(bundle);
                            }
                        });

                    } else if (item.type == 2) {
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The web dialog is reused. Its arguments are replaced only when
                                // item.value is non-empty, so a chip with an empty value reopens
                                // the last URL.
                                if (webViewDialogFragment == null) {
                                    webViewDialogFragment = new WebViewDialogFragment();
                                }
                                if (!TextUtils.isEmpty(item.value)) {
                                    Bundle data = new Bundle();
                                    data.putString("url", item.value);
                                    webViewDialogFragment.setArguments(data);
                                }
                                showDialogFragment(webViewDialogFragment, "webViewDialogFragment");
                            }
                        });
                    }

                    mFunctionLayout.addView(textView);
                }
                mFunctionLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String err) {
                mFunctionLayout.setVisibility(View.GONE);
            }
        });
    }

    private void showHistoryDialogFragment(Bundle bundle) {
        // The listener and arguments are set only on first creation. Later calls with a new bundle
        // reuse the first one.
        if (historyDialogFragment == null) {
            historyDialogFragment = new HistoryDialogFragment();
            historyDialogFragment.setOnItemClickListener(this);
            historyDialogFragment.setArguments(bundle);
        }
        showDialogFragment(historyDialogFragment, "historyDialogFragment");
    }

    private void showOrderDialogFragment(Bundle bundle) {
        // Same lazy creation as the history dialog, so later bundles are ignored here too.
        if (orderDialogFragment == null) {
            orderDialogFragment = new OrderDialogFragment();
            orderDialogFragment.setOnItemClickListener(this);
            orderDialogFragment.setArguments(bundle);
        }
        showDialogFragment(orderDialogFragment, "orderDialogFragment");
    }

    private void showDialogFragment(BaseDialogFragment dialogFragment, String simpleName) {
        if (dialogFragment == null || TextUtils.isEmpty(simpleName)) {
            return;
        }
        // Skips dialogs that are already added, visible or being removed, which prevents adding
        // one twice. An exception from show(), such as FragmentManager's IllegalStateException
        // after state is saved, is printed.
        if (!dialogFragment.isAdded() && !dialogFragment.isVisible() && !dialogFragment.isRemoving()) {
            try {
                dialogFragment.show(getFragmentManager(), simpleName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Bundle getBundle() {
        // Carries the target id, plus the activity's mallNick when the activity is set.
        Bundle bundle = new Bundle();
        bundle.putString("", targetIMId);
        if (activity != null) {
            bundle.putString("mallNick", activity.getMallNick());
        }
        return bundle;
    }


    private void messagesSync() {
        // Runs the history page and sync requests in parallel. Each maps its errors to an empty
        // response, so one failing request does not cancel the other.
        Disposable subscribe = Observable.zip(
                request.getMessagesHistory(targetIMId, oldestMsgId, "", pageSize)
                        .onErrorReturn(new Function<Throwable, MessageListResponse>() {
                            @Override
                            public MessageListResponse apply(Throwable throwable) {
                                return new MessageListResponse();
                            }
                        }),
                request.getMessagesSync(targetIMId, oldestMsgId)
                        .onErrorReturn(new Function<Throwable, MessageListResponse>() {
                            @Override
                            public MessageListResponse apply(Throwable throwable) {
                                return new MessageListResponse();
                            }
                        }),
                new BiFunction<MessageListResponse, MessageListResponse, MessageListResponse>() {
                    @Override
                    public MessageListResponse apply(MessageListResponse messageListResponse, MessageListResponse messageListResponse2) throws Exception {
                        // The merged offset comes only from the history response. Its list is
                        // history messages first, then synced ones.
                        MessageListResponse response = new MessageListResponse();
                        response.data = response.new Data();
                        response.data.list = new ArrayList<>();
                        if (messageListResponse != null && messageListResponse.data != null) {
                            response.data.offset = messageListResponse.data.offset;
                            if (messageListResponse.data.list != null) {
                                response.data.list.addAll(messageListResponse.data.list);
                            }
                        }
                        if (messageListResponse2 != null && messageListResponse2.data != null
                                && messageListResponse2.data.list != null) {
                            response.data.list.addAll(messageListResponse2.data.list);
                        }

                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MessageListResponse>() {
                    @Override
                    public void accept(MessageListResponse response) {
                        // Both outcomes still auto-send the goods card and scroll to the newest
                        // message. Only success passes through onMsgResponseReceived.
                        onMsgResponseReceived(response);
                        autoSendGoodsMessage();
                        refreshMsgListAndSelect(-1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        autoSendGoodsMessage();
                        refreshMsgListAndSelect(-1);
                    }
                });

        mCompositeDisposable.add(subscribe);
    }

    private void autoSendGoodsMessage() {
        // Delegates to the activity and does nothing before it is set.
        if (activity != null) {
            activity.autoSendGoodsMessage();
        }
    }

    private void refreshMsgListAndSelect(int index) {
        // A negative index scrolls to the newest message; any other index seeks to that position.
        if (messageList == null) return;
        if (index < 0) {
            messageList.refreshSelectLast();
        } else {
            messageList.refreshSeekTo(index);
        }
    }

    @Override
    protected void onRefreshLoadData() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // While a load is running or no history remains, it stops the spinner on the UI thread and
        // shows the no-more-messages toast.
        if (isLoading || !haveMoreData) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    ToastUtils.showToast(TextFormatter.getStringRes(com.hyphenate.helpdesk.R.string.no_more_messages));
                }
            });
            return;
        }
        try {
            // Set before subscribing and cleared by onMsgResponseReceived on success and error
            // alike.
            isLoading = true;
            Disposable subscribe = request.getMessagesHistory(targetIMId, oldestMsgId, "", pageSize)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MessageListResponse>() {
                        @Override
                        public void accept(MessageListResponse response) {
                            onMsgResponseReceived(response);
                            if (response.data != null && !CollectionUtil.isEmpty(response.data.list)) {
                                // Seeks to the last index of the loaded page, for example index 19
                                // after 20 messages.
                                refreshMsgListAndSelect(response.data.list.size() - 1);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            onMsgResponseReceived(null);
                        }
                    });

            mCompositeDisposable.add(subscribe);
        } catch (Exception e) {
            // A synchronous failure while building the request only stops the spinner.
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
    }

    private void onMsgResponseReceived(MessageListResponse response) {
        // Clears the loading flag and the spinner first, before the null checks, so every path
        // ends the refresh. A null response or data leaves the offset and haveMoreData unchanged.
        isLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        if (response == null) {
            return;
        }
        if (response.data == null) {
            return;
        }
        // An empty offset ends paging, and any other value allows another pull. The list is then
        // handed to MessagesSyncHelper for this target.
        oldestMsgId = response.data.offset;

        if (TextUtils.isEmpty(oldestMsgId)) {
            haveMoreData = false;
        } else {
            haveMoreData = true;
        }
        MessagesSyncHelper.messageSync(targetIMId, response.data.list, this);
    }

    @Override
    protected void onSendMessageError(String errorMsg, int error) {
        super.onSendMessageError(errorMsg, error);
        if (TextUtils.isEmpty(errorMsg)) return;
        StatReporter.reportImFailure(errorMsg, error + "");
    }

    private String getImIdKeyByConstant(String key) {
        // Appends the target id to the key, so "key_send_message_time" with a target "shop42"
        // gives "key_send_message_timeshop42". A null target appends "null".
        return key + targetIMId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets paging and stores the quiet timer for the next opening. It then unregisters from
        // EventBus and clears the pending subscriptions; clear() keeps the composite usable for a
        // later view.
        oldestMsgId = "";
        SharedPrefs.putLong(getImIdKeyByConstant("key_send_message_time"), sendMessageTime);
        EventBus.getDefault().unregister(this);
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }
}
