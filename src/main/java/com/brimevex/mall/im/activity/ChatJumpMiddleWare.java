/*
 * Opens a customer-service chat screen from a set of parameters. A caller fills this instance's
 * map through chained setters, or with a map from the nested ChatParamBuilder, and then calls
 * gotoChatAccordingToParams or one of the goto methods. Each entry point checks login first; a
 * logged-out user is sent to LoginActivity with the referring page info. When the order or goods
 * summary (image, price, name) is incomplete, it is fetched by id and written back into the same
 * map before gotoChat runs. The last step turns the map into an Intent for the chat activity,
 * which is resolved through an ARouter provider, and starts that activity.
 */
package com.brimevex.mall.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.im.BrinotiaIMModel;
import com.brinotia.im.util.IMErrorReporter;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.brimevex.mall.entity.response.DetailsResponse;
import com.brimevex.mall.entity.response.OrderDetailResponse;
import com.brimevex.mall.entity.webview.ShopEntity;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.im.utils.FromType;
import com.brimevex.mall.im.utils.IntentBuilder;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.DetailsModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.MineOrderModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.ActivityStack;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.AppLogger;
import com.provider.IIMUIToSupportProvider;
import com.report.PageInfo;
import com.report.PageReporter;
import com.report.PageReportHelper;
import com.obvelia.base.status.MapUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Stack;

public class ChatJumpMiddleWare {
    private final static String TAG = "ChatJumpMiddleWare";
    private final static boolean debug = false;
    /**
     * Holds the target IM id; realGotoChat compares this value with the fixed constant to decide
     * whether the chat is official.
     */
    private final static String KEY_TARGET_IM_ID = "extra_service_im_number";
    /**
     * The odd key strings below are used as they stand; apart from the process status key, they
     * reach the chat screen only through IntentBuilder setters.
     */
    private static final String KEY_GOODS_ID = "wo shi GOODSID fu";
    private static final String KEY_MALL_ID = "wo shi GOODSID MALL";
    private static final String KEY_ORDER_ID = "ORDER_ID";
    private static final String KEY_IMAGE = "EXTRA_SHOP_IMG shi ke fu";
    private static final String KEY_NAME = "wo shi EXTRA_SHOP_NAME fu";
    private static final String KEY_OFFSET = "extra_offset";
    private static final String KEY_PRICE = "wo shi GOODSID fuPRICE";
    private static final String KEY_PRICE_VALUE = "PRICE_VALUE";
    private static final String KEY_MONEY_TYPE = "MONEY_TYPE";
    /**
     * Also used verbatim as an Intent extra name in gotoBrinotiaIM, so changing this string
     * changes what the chat screen receives.
     */
    private static final String KEY_PROCESS_STATUS = "extra_order_status";
    /**
     * Stored as a decimal string and parsed with Integer.valueOf before startActivityForResult; a
     * non-numeric value throws inside gotoBrinotiaIM's try block and ends in the error toast.
     */
    private static final String KEY_REQUEST_CODE = "REQUEST_CODE";
    /**
     * Holds a Thread serialized to JSON by ChatParamBuilder.withThread.
     */
    private static final String KEY_THREAD = "THREAD";
    private static final String KEY_TO_ROLE = "to_role";
    private static final String COMPLAINT_REASON = "complaint_reason";
    private static final String SUGGESTION_ID = "suggestion_id";


    /**
     * Only the page name, page id and key param are forwarded to the login and chat screens,
     * through getPageInfoMap.
     */
    private static final String KEY_REF_PAGE_NAME = "ref_page_name";
    private static final String KEY_REF_PAGE_ID = "ref_page_id";
    private static final String KEY_REF_KEY_PARAM = "ref_key_param";
    private static final String KEY_REF_MALL_ID = "ref_mall_id";
    private static final String KEY_REF_MALL_NAME = "ref_mall_name";
    private static final String KEY_REF_MALL_IM = "ref_mall_im";
    private static final String KEY_REF_POS_ID = "ref_pos_id";
    private static final String KEY_REF_TDATA = "ref_tdata";
    private static final String KEY_CS_ID = "CS_ID";


    /**
     * Values are Objects because the order callback stores non-string values such as the payment
     * total and money type; every read goes through strValueOf or isValueEmpty.
     */
    private HashMap<String, Object> params = new HashMap<>();

    /**
     * When this is null, realGotoChat and gotoLoginActivity return without doing anything.
     */
    private Context mContext;

    private ChatJumpMiddleWare() {

    }

    /**
     * Returns a new instance on every call, so parameters set for one jump never carry over to
     * another.
     */
    public static ChatJumpMiddleWare getInstance() {
        return new ChatJumpMiddleWare();
    }

    public ChatJumpMiddleWare with(Context context) {
        mContext = context;
        return this;
    }

    /**
     * Unlike withParamMap, this has no null check, so a null map makes putAll throw.
     */
    public ChatJumpMiddleWare withPageInfoMap(HashMap<String, String> param) {
        params.putAll(param);
        return this;
    }

    /**
     * A null page or page info leaves the map unchanged; otherwise the three ref-page keys are
     * overwritten, and getPage and getPageInfoMap later read them back.
     */
    public ChatJumpMiddleWare withPage(PageReporter page) {
        if (page == null) {
            return this;
        }
        PageInfo pageInfo = page.getPageInfo();
        if (pageInfo == null) {
            return this;
        }
        params.put(KEY_REF_PAGE_NAME, pageInfo.pageName);
        params.put(KEY_REF_PAGE_ID, pageInfo.pageId);
        params.put(KEY_REF_KEY_PARAM, pageInfo.keyParam);
        return this;
    }

    public ChatJumpMiddleWare withPosId(String posId) {
        params.put(KEY_REF_POS_ID, posId);
        return this;
    }

    public ChatJumpMiddleWare withTData(String tData) {
        params.put(KEY_REF_TDATA, tData);
        return this;
    }

    /**
     * Null or empty input is ignored; keys already present are overwritten, so the order of with*
     * calls decides which value wins.
     */
    public ChatJumpMiddleWare withParamMap(HashMap<String, String> param) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (param != null && !param.isEmpty()) {
            params.putAll(param);
        }
        return this;
    }

    /**
     * 根据参数进行跳转
     */
    public void gotoChatAccordingToParams() {
        if (!isLogin()) {
            gotoLoginActivity(getPageInfoMap());
            return;
        }
        // An order id takes priority, so a map that holds both an order id and a goods id follows
        // the order flow.
        if (!TextUtils.isEmpty(strValueOf(params.get(KEY_ORDER_ID)))) {
            gotoChatWithOrder();
        } else if (!TextUtils.isEmpty(strValueOf(params.get(KEY_GOODS_ID)))) {
            gotoChatAndSendGoodsMsg();
        } else {
            gotoChat();
        }
    }

    /**
     * 咨询官方客服
     */
    public void chatWithOfficial(Context context, PageReporter page, com.brinotia.innotechchat.data.Thread thread) {
        // Does not use this instance's map or mContext. It builds its own map with the fixed
        // target id, the official CS id as mall id, request code 1010 and the thread, then hands
        // it to Router2.
        HashMap<String, String> param = ChatParamBuilder.getInstance()
                .withTargetIMId("kefuchannelimid_891293")
                .withMallId(BrinotiaIMModel.getInstance().getGuanFangIMCSId())
                .withRequestCode(1010)
                .withThread(thread)
                .build();
        Router2.forPath("chat_shop")
                .setParams(param)
                .withPageReporter(page)
                .navigate(context);

    }


    /**
     * 带订单信息去聊天
     */
    public void gotoChatWithOrder() {
        if (!isLogin()) {
            gotoLoginActivity(getPageInfoMap());
            return;
        }
        // A missing mall id or order id ends the call silently, with no toast.
        if (isValueEmpty(KEY_MALL_ID)) {
            return;
        }
        if (isValueEmpty(KEY_ORDER_ID)) {
            return;
        }
        // All three fields must be present to skip the network lookup; if any one is missing,
        // getOrderInfo fetches the summary and calls gotoChat itself.
        if (isValueEmpty(KEY_IMAGE) || isValueEmpty(KEY_PRICE) || isValueEmpty(KEY_NAME)) {
            //如果缺少订单信息，需要通过订单id去查询，然后再进行咨询
            getOrderInfo();
        } else {
            gotoChat();
        }
    }

    /**
     * 咨询并发送商品信息
     */
    public void gotoChatAndSendGoodsMsg() {
        if (!isLogin()) {
            gotoLoginActivity(getPageInfoMap());
            return;
        }
        // Same checks as the order flow, keyed on the goods id instead.
        if (isValueEmpty(KEY_MALL_ID)) {
            return;
        }
        if (isValueEmpty(KEY_GOODS_ID)) {
            return;
        }
        // If any one of image, price or name is missing, getGoodsDetail fills all three and then
        // calls gotoChat.
        if (isValueEmpty(KEY_IMAGE) || isValueEmpty(KEY_PRICE) || isValueEmpty(KEY_NAME)) {
            //如果缺少商品信息，需要通过商品id去查询，然后再进行咨询
            getGoodsDetail();
        } else {
            gotoChat();
        }
    }

    public void gotoChat() {
        if (!isLogin()) {
            gotoLoginActivity(getPageInfoMap());
            return;
        }
        realGotoChat();
    }

    /**
     * The chat counts as official when the target IM id equals the fixed constant or the mall id
     * equals the official CS id. Example: mall id "123" with no target IM id is not official and
     * goes straight to the chat screen.
     */
    private void realGotoChat() {
        if (mContext == null) {
            return;
        }
        String imNumber = strValueOf(params.get(KEY_TARGET_IM_ID));
        String mallId = strValueOf(params.get(KEY_MALL_ID));
        boolean isGuangFangImId = TextUtils.equals(imNumber, "kefuchannelimid_891293")
                || TextUtils.equals(mallId, BrinotiaIMModel.getInstance().getGuanFangIMCSId());

        //既不是官方imId也不是官方mall，直接跳转到聊天界面
        if (!isGuangFangImId) {
            gotoBrinotiaIM();
            return;
        }

        //联系官方客服时，开关打开就走自己的IM
        if (BrinotiaIMManager.getInstance().isSwitchGuanFangToNewIM()) {
            gotoBrinotiaIM();
            return;
        }

        // When the match came from the mall id, the target IM id is set to the fixed constant so
        // both fields point the same way.
        if (TextUtils.equals(BrinotiaIMModel.getInstance().getGuanFangIMCSId(), mallId)) {
            params.put(KEY_TARGET_IM_ID, "kefuchannelimid_891293");
        }

        HashMap<String, String> param = getPageInfoMap();

        if (!isLogin()) {
            gotoLoginActivity(param);
            return;
        }
    }

    private void gotoBrinotiaIM() {
        // Built before the login check so that the login screen gets the same page info the chat
        // screen would have received.
        HashMap<String, String> param = getPageInfoMap();

        if (!isLogin()) {
            gotoLoginActivity(param);
            return;
        }

        // Any exception while resolving the chat activity, building the Intent or starting it is
        // caught below, so failures show a toast and are reported instead of crashing.
        try {
            Intent intent = new IntentBuilder(mContext)
                    .setTargetClass(ARouter.getInstance().navigation(IIMUIToSupportProvider.class).newChatActivity())
                    .setServiceIMNumber(strValueOf(params.get(KEY_TARGET_IM_ID)))
                    .setKefu(getGuanFangCSId().equals(strValueOf(params.get(KEY_MALL_ID))))
                    .setGoodsId(strValueOf(params.get(KEY_GOODS_ID)))
                    .setOrderId(strValueOf(params.get(KEY_ORDER_ID)))
                    .setPrice(strValueOf(params.get(KEY_PRICE)))
                    .setPriceValue(strValueOf(params.get(KEY_PRICE_VALUE)))
                    .setMoneyType(strValueOf(params.get(KEY_MONEY_TYPE)))
                    .setMallId(strValueOf(params.get(KEY_MALL_ID)))
                    .setShopImg(strValueOf(params.get(KEY_IMAGE)))
                    .setShopName(strValueOf(params.get(KEY_NAME)))
                    .setTitleName(strValueOf(params.get(KEY_TARGET_IM_ID)))
                    .setToRole(strValueOf(params.get(KEY_TO_ROLE)))
                    .setComplainReason(strValueOf(params.get(COMPLAINT_REASON)))
                    .setRefMallId(strValueOf(params.get(KEY_REF_MALL_ID)))
                    .setRefMallName(strValueOf(params.get(KEY_REF_MALL_NAME)))
                    .setRefMallIm(strValueOf(params.get(KEY_REF_MALL_IM)))
                    .setSuggestionId(strValueOf(params.get(SUGGESTION_ID)))
                    .setShowUserNick(false)
                    .build();

            // Added only when non-empty; the goods flow stores "" here, so goods chats carry no
            // status extra.
            if (!TextUtils.isEmpty(strValueOf(params.get(KEY_PROCESS_STATUS)))) {
                intent.putExtra(KEY_PROCESS_STATUS, strValueOf(params.get(KEY_PROCESS_STATUS)));
            }
            // The extra name is the enum constant's name, and the value is true for every chat
            // that carries an order id.
            if (!TextUtils.isEmpty(strValueOf(params.get(KEY_ORDER_ID)))) {
                intent.putExtra(FromType.order.name(), true);
            }
            intent.putExtra("base_activity_key", param);

            // The thread is rebuilt from the JSON string stored by withThread; a missing thread, a
            // missing peer or an empty peer csid falls back to a new Thread keyed by the mall id.
            com.brinotia.innotechchat.data.Thread thread = JsonUtils.parseJson(strValueOf(params.get(KEY_THREAD)),
                    com.brinotia.innotechchat.data.Thread.class);
            if (thread == null || thread.getPeer() == null || TextUtils.isEmpty(thread.getPeer().getCsid())) {
                thread = new com.brinotia.innotechchat.data.Thread(strValueOf(params.get(KEY_MALL_ID)));
            }
            intent.putExtra("Thread", thread);

            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            }
            // When a request code is set but the context is not an Activity, neither branch starts
            // anything.
            if (params.get(KEY_REQUEST_CODE) != null) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).startActivityForResult(intent, Integer.valueOf(strValueOf(params.get(KEY_REQUEST_CODE))));
                }
            } else {
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            showToast("哎呀，出错了");
            IMErrorReporter.reportError(10, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取官方客服id
     */
    private String getGuanFangCSId(){
        // With the switch off, the fixed constant is returned, so setKefu above compares the mall
        // id against that constant; with the switch on, it compares against the model's official
        // CS id.
        if (!BrinotiaIMManager.getInstance().isSwitchGuanFangToNewIM()) {
            return "kefuchannelimid_891293";
        }
        return BrinotiaIMModel.getInstance().getGuanFangIMCSId();
    }

    /**
     * The ref-page values are cast to String; a value of another type makes the cast throw, the
     * catch returns null, and that null page is what getOrderInfo passes on.
     */
    public PageReporter getPage() {
        PageReporter page;
        try {
            page = PageReportHelper.createPage((String) params.get(KEY_REF_PAGE_NAME),
                    (String) params.get(KEY_REF_PAGE_ID),
                    (String) params.get(KEY_REF_KEY_PARAM));
        } catch (Exception e) {
            e.printStackTrace();
            page = null;
        }
        return page;
    }

    /**
     * Asynchronous: the callback writes the order summary into the shared map and then calls
     * gotoChat, which checks login again. A null response is ignored without any message.
     */
    private void getOrderInfo() {
        if (params.get(KEY_ORDER_ID) == null) {
            return;
        }
        MineOrderModel.getInstance().getOrderInfo(getPage(), new ResultCallback<OrderDetailResponse>() {
            @Override
            public void onSuccess(int requestParams, OrderDetailResponse response) {
                if (response != null) {
                    if (response.getCode() == 0) {
                        OrderDetailResponse.DataBean dataBean = response.getData();
                        // The price text depends on the money type; see getOrderPriceByMoneyType.
                        String price = getOrderPriceByMoneyType(dataBean.getPayment_money_type(), dataBean.getPayment_total());
                        params.put(KEY_PRICE, price);
                        params.put(KEY_IMAGE, dataBean.getGoods_icon());
                        params.put(KEY_NAME, dataBean.getGoods_name());
                        params.put(KEY_PROCESS_STATUS, dataBean.status_text);
                        params.put(KEY_GOODS_ID, dataBean.getGoods_id());
                        // Stored as raw numbers; strValueOf later turns a total of 12.5 into
                        // "12.5" for the Intent.
                        params.put(KEY_PRICE_VALUE, dataBean.getPayment_total());
                        params.put(KEY_MONEY_TYPE, dataBean.getPayment_money_type());

                        gotoChat();
                    } else {
                        // The + "" turns a null server message into the text "null" rather than an
                        // empty string, so a toast still appears.
                        showToast(response.getMessage() + "");
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // showToast moves to the main thread, so it can be called safely from this
                // callback whatever thread it runs on.
                showToast("哎呀，出错了");
            }
        }, strValueOf(params.get(KEY_ORDER_ID)));
    }


    /**
     * The response arrives as a string and is parsed here; an empty or unparseable body ends the
     * flow with no message.
     */
    private void getGoodsDetail() {
        DetailsModel.getInstance()
                .laodDatas(new StringResponseListener() {
                               @Override
                               public void onSuccess(int requestParams, String responseString) {
                                   AppLogger.debug("详情数据:-------->" + responseString);
                                   if (!TextUtils.isEmpty(responseString)) {
                                       DetailsResponse response = JsonUtils.parseJson(responseString, DetailsResponse.class);
                                       if (response != null) {
                                           if (response.getCode() == 0) {
                                               GoodsDetailsEntity dataBean = response.getData();
                                               String price = getGoodsPrice(dataBean);
                                               params.put(KEY_PRICE, price);
                                               params.put(KEY_IMAGE, dataBean.getThumb_url());
                                               params.put(KEY_NAME, dataBean.getGoods_name());
                                               // Set to "" so gotoBrinotiaIM skips the status extra
                                               // for goods chats.
                                               params.put(KEY_PROCESS_STATUS, "");
                                               params.put(KEY_PRICE_VALUE, getGoodsPriceValue(dataBean));
                                               params.put(KEY_MONEY_TYPE, getGoodsMoneyType(dataBean));

                                               gotoChat();
                                           } else {
                                               // A response code other than 0 shows a fixed message
                                               // telling the user to retry later, not the server's
                                               // message.
                                               showToast("客服暂时不在线，稍后请重试");
                                           }
                                       }

                                   }
                               }

                               @Override
                               public void onFailure(Throwable e) {
                                   AppLogger.debug("加载错误:-------->");
                                   showToast("哎呀，出错了");
                               }
                           }
                        , strValueOf(params.get(KEY_GOODS_ID)));

    }

    /**
     * Copies only the three ref-page keys through MapUtils.put into a new map; this map goes out
     * under the extra name "base_activity_key".
     */
    private HashMap<String, String> getPageInfoMap() {
        HashMap<String, String> param = new HashMap<>(4);
        MapUtils.put(param, KEY_REF_PAGE_ID, params.get(KEY_REF_PAGE_ID));
        MapUtils.put(param, KEY_REF_PAGE_NAME, params.get(KEY_REF_PAGE_NAME));
        MapUtils.put(param, KEY_REF_KEY_PARAM, params.get(KEY_REF_KEY_PARAM));
        return param;
    }

    /**
     * Turns null into "" so that isEmpty checks and Intent setters never see null; any other value
     * uses String.valueOf, so Integer 1010 becomes "1010".
     */
    private static String strValueOf(Object object) {
        if (object == null) {
            return "";
        }
        return String.valueOf(object);
    }

    /**
     * True for a missing key or a value whose string form is empty.
     */
    private boolean isValueEmpty(String key) {
        return params.get(key) == null || TextUtils.isEmpty(String.valueOf(params.get(key)));
    }

    /**
     * Builds the String-only parameter map that callers pass to withParamMap or Router2. build
     * returns the live internal map rather than a copy, so further with* calls on the same builder
     * also change a map that was already handed out.
     */
    public static class ChatParamBuilder {
        private HashMap<String, String> params = new HashMap<>();

        public static ChatParamBuilder getInstance() {
            return new ChatParamBuilder();
        }

        /**
         * Fills mall id, goods id, icon, price, name, money type and price value, so
         * gotoChatAndSendGoodsMsg finds everything it needs and skips the network lookup. The + ""
         * turns the ids and money type into strings.
         */
        public ChatParamBuilder withEntity(GoodsDetailsEntity goodsDetail) {

            if (goodsDetail == null) {
                return this;
            }
            return withMallId(goodsDetail.getMall_id() + "")
                    .withGoodsId(goodsDetail.getGoods_id() + "")
                    .withIcon(goodsDetail.getThumb_url())
                    .withPrice(getGoodsPrice(goodsDetail))
                    .withName(goodsDetail.getGoods_name())
                    .withMoneyType(getGoodsMoneyType(goodsDetail) + "")
                    .withPriceValue(getGoodsPriceValue(goodsDetail));
        }

        public ChatParamBuilder withEntity(ShopEntity shopEntity) {
            if (shopEntity == null || shopEntity.getData() == null) {
                return this;
            }
            // Type 2 means type_id is an order id; any other type treats it as a goods id. Empty
            // type_id values are skipped.
            if (shopEntity.getData().getType() == 2) {
                if (!TextUtils.isEmpty(shopEntity.getData().getType_id())) {
                    withOrderId(shopEntity.getData().getType_id());
                }
            } else {
                if (!TextUtils.isEmpty(shopEntity.getData().getType_id())) {
                    withGoodsId(shopEntity.getData().getType_id());
                }
            }
            if (!TextUtils.isEmpty(shopEntity.getData().getMallId())) {
                withMallId(shopEntity.getData().getMallId());
            }
            // Unlike the neighbouring fields, chunk is stored with no emptiness check, so an empty
            // or null value still overwrites KEY_TO_ROLE.
            withToRole(shopEntity.getData().getChunk());

            if (!TextUtils.isEmpty(shopEntity.getData().ref_mall_id)) {
                withRefMallId(shopEntity.getData().ref_mall_id);
            }

            if (!TextUtils.isEmpty(shopEntity.getData().ref_mall_name)) {
                withRefMallName(shopEntity.getData().ref_mall_name);
            }

            if (!TextUtils.isEmpty(shopEntity.getData().ref_mall_im)) {
                withRefMallIm(shopEntity.getData().ref_mall_im);
            }
            if (!TextUtils.isEmpty(shopEntity.getData().complaint_reason)) {
                withComplainReason(shopEntity.getData().complaint_reason);
            }
            if (!TextUtils.isEmpty(shopEntity.getData().suggestion_id)) {
                withSuggestionId(shopEntity.getData().suggestion_id);
            }
            return this;
        }

        public ChatParamBuilder withEntity(ShopInfoEntity entity) {
            if (entity == null) {
                return this;
            }
            // strValueOf turns a null mall id into "" rather than the text "null".
            return withMallId(strValueOf(entity.getMall_id()));
        }

        public ChatParamBuilder withTargetIMId(String userId) {
            params.put(KEY_TARGET_IM_ID, userId);
            return this;
        }

        public ChatParamBuilder withGoodsId(String goodsId) {
            params.put(KEY_GOODS_ID, goodsId);
            return this;
        }

        public ChatParamBuilder withOffset(String offset) {
            params.put(KEY_OFFSET, offset);
            return this;
        }

        public ChatParamBuilder withRequestCode(int REQUEST_CODE) {
            params.put(KEY_REQUEST_CODE, String.valueOf(REQUEST_CODE));
            return this;
        }

        /**
         * The map only holds strings, so the thread travels as JSON. gotoBrinotiaIM parses it back
         * from KEY_THREAD.
         */
        public ChatParamBuilder withThread(com.brinotia.innotechchat.data.Thread thread) {
            if (thread != null) {
                params.put(KEY_THREAD, JsonUtils.toJson(thread));
            }
            return this;
        }

        public ChatParamBuilder withMallId(String mallId) {
            params.put(KEY_MALL_ID, mallId);
            return this;
        }

        public ChatParamBuilder withOrderId(String orderId) {
            params.put(KEY_ORDER_ID, orderId);
            return this;
        }

        public ChatParamBuilder withPrice(String price) {
            params.put(KEY_PRICE, price);
            return this;
        }

        public ChatParamBuilder withPriceValue(String priceValue) {
            params.put(KEY_PRICE_VALUE, priceValue);
            return this;
        }

        public ChatParamBuilder withMoneyType(String moneyType) {
            params.put(KEY_MONEY_TYPE, moneyType);
            return this;
        }

        public ChatParamBuilder withIcon(String iconUrl) {
            params.put(KEY_IMAGE, iconUrl);
            return this;
        }

        public ChatParamBuilder withName(String name) {
            params.put(KEY_NAME, name);
            return this;
        }

        public ChatParamBuilder withProcessStatus(String status) {
            params.put(KEY_PROCESS_STATUS, status);
            return this;
        }

        public ChatParamBuilder withToRole(String toRole) {
            params.put(KEY_TO_ROLE, toRole);
            return this;
        }

        public ChatParamBuilder withComplainReason(String complainReason) {
            params.put(COMPLAINT_REASON, complainReason);
            return this;
        }

        public ChatParamBuilder withSuggestionId(String id) {
            params.put(SUGGESTION_ID, id);
            return this;
        }

        /**
         * String.valueOf turns a null value into the text "null"; getParamsFromBundle is the only
         * caller.
         */
        private void with(String key, Object object) {
            if (params != null) {
                params.put(key, String.valueOf(object));
            }
        }

        public ChatParamBuilder withRefMallId(String refMallId) {
            params.put(KEY_REF_MALL_ID, refMallId);
            return this;
        }

        public ChatParamBuilder withRefMallName(String refMallName) {
            params.put(KEY_REF_MALL_NAME, refMallName);
            return this;
        }

        public ChatParamBuilder withRefMallIm(String refMallIm) {
            params.put(KEY_REF_MALL_IM, refMallIm);
            return this;
        }

        /**
         * Returns the internal map itself, not a copy.
         */
        public HashMap<String, String> build() {
            return params;
        }

        /**
         * Clears any values set earlier, then copies every bundle entry as a string; for example
         * an int 3 becomes "3". A null bundle throws at keySet.
         */
        public HashMap<String, String> getParamsFromBundle(Bundle bundle) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.clear();
            for (String key : bundle.keySet()) {
                with(key, bundle.get(key));
            }
            return params;
        }

    }

    /**
     * Type 0 is formatted with a currency symbol by TextFormatter; type 1 gives "coin:" plus the
     * raw double, e.g. 50.0 becomes "coin:50.0"; type 2 gives "drill:"; any other type gives "".
     */
    private static String getOrderPriceByMoneyType(int moneyType, double price) {
        String priceString = "";
        switch (moneyType) {
            case 0:
                priceString += TextFormatter.formatPriceWithSymbol(price);
                break;
            case 1:
                priceString = "coin:" + price;
                break;
            case 2:
                priceString = "drill:" + price;
                break;

        }
        return priceString;
    }

    /**
     * Coin and diamond amounts are cast to int, which drops any fractional part: 9.9 coins becomes
     * "coin:9". An unknown money type returns "".
     */
    private static String getGoodsPrice(GoodsDetailsEntity goodsDetail) {

        if (goodsDetail == null) {
            return "";
        }

        int moneyType = getGoodsMoneyType(goodsDetail);
        String price = "";
        switch (moneyType) {
            case 0:
                price += TextFormatter.formatPriceWithSymbol(goodsDetail.getMin_normal_price());
                break;
            case 1:
                price = "coin:" + (int) goodsDetail.getMin_normal_coin();
                break;
            case 2:
                price = "drill:" + (int) goodsDetail.getMin_normal_diamond();
                break;
            default:
                break;
        }
        return price;
    }

    /**
     * Same choice of field as getGoodsPrice, but the number is returned without a prefix or
     * currency symbol; type 0 keeps the unformatted price, e.g. 19.9 becomes "19.9".
     */
    private static String getGoodsPriceValue(GoodsDetailsEntity goodsDetail){
        int moneyType = getGoodsMoneyType(goodsDetail);
        String price = "";
        switch (moneyType) {
            case 0:
                price += goodsDetail.getMin_normal_price();
                break;
            case 1:
                price += (int) goodsDetail.getMin_normal_coin();
                break;
            case 2:
                price += (int) goodsDetail.getMin_normal_diamond();
                break;
            default:
                break;
        }
        return price;
    }

    /**
     * Uses the first entry of the goods' money types and falls back to 0 when the array is null or
     * empty.
     */
    private static int getGoodsMoneyType(GoodsDetailsEntity goodsDetail) {
        return goodsDetail.getMoney_types() != null && goodsDetail.getMoney_types().length > 0 ?
                goodsDetail.getMoney_types()[0] : 0;
    }

    /**
     * Logged in only when a user profile exists and the login flag is set; either one alone is not
     * enough.
     */
    private boolean isLogin() {
        return (UserInfoModel.getInstance().getUserProfile() != null
                && LoginAndRefreshTokenModel.getInstance().getIsLogin());
    }

    /**
     * Does nothing when the user is already logged in, mContext is null or the activity stack is
     * empty. Otherwise it starts LoginActivity with the page info under the same extra name the
     * chat screen uses.
     */
    private void gotoLoginActivity(HashMap<String, String> param) {
        if (isLogin()) {
            return;
        }
        Stack<Activity> activityStack = ActivityStack.getActivityStack();
        if (mContext == null || CollectionUtils.isEmpty(activityStack) || activityStack.size() == 0) {
            return;
        }
        Intent intent = new Intent(mContext, LoginActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("base_activity_key", param);
        mContext.startActivity(intent);
    }

    /**
     * An empty message is dropped. Observable.just with observeOn on the main thread lets network
     * callbacks call this method from any thread, and the second Consumer swallows any error from
     * showing the toast.
     */
    private void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Observable.just(msg)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   ToastUtils2.showShortToast(msg);
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });

    }
}
