/*
 * Presenter behind the chat page: it builds outgoing IM messages, fetches auto-reply and config
 * data, reports browsing history and loads order lists for the page. Order and goods cards are
 * JSON strings set as the content of a Msg addressed to csId, and the caller sends them; feedback
 * cards are sent from here. csId must be set through setCsId before the message builders, greeting
 * keys or auto-reply requests run, because it is part of stored keys and the message target.
 * Greeting texts go into SpUtils under per-shop, per-account keys, and checkSayGreet rate-limits
 * them with a stored timestamp. Most async results are delivered on the main thread through the
 * nested callback interfaces, while the two Disposable fields keep only the latest suggestion-card
 * and config requests alive.
 */
package com.brinotia.imui.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.im.BrinotiaIMModel;
import com.brinotia.im.bean.CloseSessionTipEntity;
import com.brinotia.im.bean.OfficialAutoReplyConfig;
import com.brinotia.im.util.PriceConverter;
import com.brinotia.imui.bean.IMGoodsEntity;
import com.brinotia.innotechchat.data.Msg;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.business.goods.request.GoodsDetailRequest;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.entity.dbEntity.HistoryGoodsId;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.entity.response.OrderDetailResponse;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.http.ResponseCallback;
import com.brimevex.mall.im.model.AutoReplyModel;
import com.brimevex.mall.im.model.EvaluateVerify;
import com.brimevex.mall.im.model.GoodsBriefEntity;
import com.brimevex.mall.im.model.ReportHistoryParam;
import com.brimevex.mall.im.model.SuggestionEntity;
import com.brimevex.mall.im.request.ImRequest;
import com.brimevex.mall.im.response.AutoReplyResponse;
import com.brimevex.mall.im.response.OrderListResponse;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.utils.DaoUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.AppLogger;
import com.report.PageInfo;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.obvelia.base.net.Response;
import com.obvelia.base.view.react.ReactPlatform;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对话页 展示层
 */

public class NewChatActivityPresenter {
    /**
     * Gates the Log.d calls in getSuggestionDetail; because it is a compile-time true constant,
     * those calls always run.
     */
    private static final boolean debug = true;
    private static final String TAG = "ChatPresenter";

    /**
     * Target id for every message built here and a part of every greeting key; while unset, string
     * concatenation in getImIdKeyByConstant puts the text "null" into the key.
     */
    private String csId;
    private ImRequest request;
    private GoodsDetailRequest goodsDetailRequest;

    private PageReporter ipvPage;
    /**
     * Computed once by the constructor and never refreshed, so it stays false when no CommonEntity
     * is cached at construction time.
     */
    private boolean isWorkTime = false;

    private PublishSubject<String> officialReplyPb;
    /**
     * Holds the latest config subscription so that a new getOfficialAutoReplyConfig call can
     * cancel the one still in flight.
     */
    private Disposable autoReplyDis;
    /**
     * Holds the latest suggestion-card chain; each getSuggestionDetail call disposes the previous
     * one, so only the newest card can still be sent.
     */
    private Disposable suggestionCardDis;

    /**
     * Created lazily by checkOrderList and reset to null by its error handler, so the next call
     * after a failure builds a fresh pipeline.
     */
    private PublishSubject<ObjWrapper> orderListPub;

    public NewChatActivityPresenter() {
        // Both Retrofit services are created once per presenter and reused by every request
        // method.
        request = RetrofitServiceFactory.createService(ImRequest.class);
        goodsDetailRequest = RetrofitServiceFactory.createService(GoodsDetailRequest.class);

        // Must run after nothing else in the constructor, since it only reads the cached common
        // entity and has no dependency on csId.
        handleWorkTime();
    }

    public void setCsId(String csId) {
        this.csId = csId;
    }

    public void setIpvPage(PageReporter ipvPage) {
        this.ipvPage = ipvPage;
    }

    public boolean isWorkTime() {
        return isWorkTime;
    }

    /**
     * 保存打招呼的文案
     *
     * @param onlineGreet  在线时的打招呼文案
     * @param offlineGreet 不在线是的打招呼文案
     */
    public void saveGreetText(String onlineGreet, String offlineGreet) {
        // Keys are scoped by csId and by the logged-in uid, so greetings saved for one shop or
        // account never overwrite another's.
        SpUtils.putString(getImIdKeyByConstant("key_offline_greet"), offlineGreet);
        SpUtils.putString(getImIdKeyByConstant("key_online_greet"), onlineGreet);
    }

    /**
     * Example: constant "key_online_greet", csId "c1" and uid "u9" give the key
     * "key_online_greetc1u9".
     */
    private String getImIdKeyByConstant(String constant) {
        return constant + csId + BrinotiaIMManager.getInstance().getMyUid();
    }

    /**
     * 检查退否需要打招呼
     *
     * @param saleIsOnline 客服是否在线
     * @return 如果需要打招呼，返回打招呼的文案，否则返回空
     */
    public String checkSayGreet(boolean saleIsOnline) {
        // Returns the empty string when the interval has not passed or when no greeting text was
        // stored.
        String greet = "";
        if (saleIsOnline) {
            // Online and offline greetings keep separate timestamps; the default 0 lets the first
            // call pass whenever server time already exceeds the threshold.
            long saveTime = SpUtils.getLong2(getImIdKeyByConstant("key_online_greet_save_time"), 0L);
            // Trace: stored 1,000,000 and now 8,000,000 give a difference of 7,000,000, which is
            // not above 7,200,000, so "" is returned and nothing is updated.
            if (TimeUtils.getServerTime() - saveTime > 7200000L) {
                greet = SpUtils.getString2(getImIdKeyByConstant("key_online_greet"), "");
                // The timestamp is refreshed even when the stored text is empty, so a later call
                // inside the window returns "" as well.
                SpUtils.putLong(getImIdKeyByConstant("key_online_greet_save_time"), TimeUtils.getServerTime());
            }
        } else {
            long saveTime = SpUtils.getLong2(getImIdKeyByConstant("key_offline_greet_save_time"), 0L);
            if (TimeUtils.getServerTime() - saveTime > 7200000L) {
                greet = SpUtils.getString2(getImIdKeyByConstant("key_offline_greet"), "");
                SpUtils.putLong(getImIdKeyByConstant("key_offline_greet_save_time"), TimeUtils.getServerTime());
            }
        }
        return greet;
    }

    private void handleWorkTime() {
        CommonEntity commonEntity = CommonModel.getInstance().getCommonEntity();
        if (commonEntity != null) {
            // The result depends on the staff begin and end times from the common config at the
            // moment of construction.
            isWorkTime = TextFormatter.isInTimeRange(commonEntity.getStaff_begin_time(), commonEntity.getStaff_end_time());
        }
    }

    public void getAutoReplyMenu(boolean showOfflineReply, String mallUid, AutoReplyCallback callback) {
        // For this id the method returns at once and the callback is never invoked, so callers
        // must not wait on onAutoReplyReady in that case.
        if (TextUtils.equals(mallUid, BrinotiaIMModel.getInstance().getGuanFangIMCSId())) {
            return;
        }

        request.getAutoReply(PageReportHelper.toHeaders(ipvPage), csId, 1).enqueue(new ResponseCallback<AutoReplyResponse>() {
            @Override
            public void onSuccess(AutoReplyResponse response) {
                // The panel message, the greeting save and the offline prompt only happen when the
                // guide holds at least one item; otherwise only the callback fires.
                if (response != null && response.data != null && response.data.guide != null && response.data.guide.items != null && response.data.guide.items.size() > 0) {
                    // The panel JSON from handleAutoReplyPanel is sent as a seller message of type
                    // 1001 from mallUid to the current csId.
                    BrinotiaIMManager.getInstance().sellerSay(1001
                            , String.valueOf(handleAutoReplyPanel(response))
                            , mallUid
                            , csId);

                    //  保存打招呼的消息
                    saveGreetText(response.data.online_greet, response.data.offline_greet);

                    //  离线自动回复
                    String offMsg = response.data.offline_prompt;
                    //  不在线且有文案的情况下发出
                    if (!TextUtils.isEmpty(offMsg) && !showOfflineReply) {
                        BrinotiaIMManager.getInstance().sellerSay(0
                                , offMsg
                                , mallUid
                                , csId);
                    }
                }

                // The callback fires after any success, whether or not messages were sent, and
                // also on failure below, so the page can always continue.
                if (callback != null) {
                    callback.onAutoReplyReady();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onAutoReplyReady();
                }
            }
        });
    }

    /**
     * Produces an object with offline_prompt, online_greet, offline_greet, title and a questions
     * array; it returns an empty object when any part of the guide path is null.
     */
    private JSONObject handleAutoReplyPanel(AutoReplyResponse response) {
        if (response == null || response.data == null || response.data.guide == null || response.data.guide.items == null) {
            return new JSONObject();
        }

        JSONObject replyModel = new JSONObject();
        JSONArray array = new JSONArray();

        Iterator<AutoReplyModel> modelIterator = response.data.guide.items.iterator();
        try {
            replyModel.put("offline_prompt", response.data.offline_prompt);
            replyModel.put("online_greet", response.data.online_greet);
            replyModel.put("offline_greet", response.data.offline_greet);
            replyModel.put("title", response.data.guide.title);
            // The array is attached before it is filled; org.json keeps the reference, so the
            // question objects added in the loop still appear in the output.
            replyModel.put("questions", array);
            while (modelIterator.hasNext()) {
                AutoReplyModel model = modelIterator.next();
                // Null items are skipped, so the questions array may hold fewer entries than the
                // item list.
                if (model == null) {
                    continue;
                }
                JSONObject object = new JSONObject();
                object.put("question", model.question);
                object.put("answer", model.answer);
                // Sender fields are blank and only toCsId is filled, with the presenter's current
                // csId.
                object.put("fromCsId", "");
                object.put("fromUid", "");
                object.put("toUid", "");
                object.put("toCsId", csId);
                array.put(object);
            }
        } catch (Exception e) {
            // An exception midway leaves a partly filled object that is still returned.
            e.printStackTrace();
        }
        return replyModel;
    }

    /**
     * Returns null after a toast when csId is empty, and null without a toast when price, itemId,
     * imgUrl or title is empty; payStatus and moneyType are not checked.
     */
    public Msg getOrderMsg(int msgType, String price, String moneyType, String itemId, String imgUrl, String title, String payStatus, int fromRole) {
        if (TextUtils.isEmpty(csId)) {
            ToastUtils2.showShortToast("哎呀，出错了");
            return null;
        }

        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(itemId) || TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(title)) {
            return null;
        }

        JSONObject object = new JSONObject();
        try {
            // The price passes through PriceConverter together with its money type, and the raw
            // money type is also stored under moneyType.
            object.put("price", PriceConverter.convert(price, moneyType));
            object.put("id", itemId);
            object.put("status", payStatus);
            // The same payStatus value is written under both "status" and "SHOU_HOU_STATUS".
            object.put("SHOU_HOU_STATUS", payStatus);
            object.put("thumbImage", imgUrl);
            object.put("title", title);
            object.put("moneyType", moneyType);
            object.put("toRole", fromRole);
        } catch (Exception e) {
            //ignore
        }
        // The message is only built, not sent; the caller decides when to send it.
        Msg msg = BrinotiaIMManager.getInstance().createMsg();
        msg.setType(msgType);
        msg.setContent(String.valueOf(object));
        msg.setTo_csid(csId);
        return msg;
    }

    /**
     * 生成发送的商品消息体
     *
     * @param msgType  消息类型
     * @param price    商品价格
     * @param moneyTpe 价格币种类型
     * @param skuId    商品skuId
     * @param imgUrl   商品图图片
     * @param title    商品标题
     * @return 消息体
     */
    public Msg getGoodsMsg(int msgType, String price, String moneyTpe, String skuId
            , String imgUrl, String title, int fromRole, IMGoodsEntity goodsEntity) {
        if (TextUtils.isEmpty(csId)) {
            ToastUtils2.showShortToast("哎呀，出错了");
            return null;
        }

        // Unlike getOrderMsg, this also requires the goods entity, which is embedded in the
        // extension field.
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(skuId) || TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(title) || goodsEntity == null) {
            return null;
        }

        JSONObject object = new JSONObject();
        JSONObject ext = null;
        try {
            object.put("price", PriceConverter.convert(price, moneyTpe));
            object.put("moneyType", moneyTpe);
            object.put("id", skuId);
            object.put("thumbImage", imgUrl);
            object.put("title", title);
            object.put("toRole", fromRole);
            // The entity is serialized by JsonUtils and parsed back into a JSONObject, so it nests
            // as an object under ext.goodsDetail rather than as an escaped string.
            JSONObject goodsObject = new JSONObject(JsonUtils.toJson(goodsEntity));
            ext = new JSONObject();
            ext.put("goodsDetail", goodsObject);
            ext.put("toRole", fromRole);
        } catch (Exception e) {
            // Any JSON failure here returns null, whereas getOrderMsg keeps going with a partial
            // object.
            return null;
        }
        Msg msg = BrinotiaIMManager.getInstance().createMsg();
        msg.setType(msgType);
        msg.setContent(String.valueOf(object));
        msg.setExt(String.valueOf(ext));
        msg.setTo_csid(csId);
        return msg;
    }

    public void updateMallInfo(String mallUid, BrinotiaIMModel.ISellerMInfoCallback callback) {
        // Wraps the single shop uid in a set, because updateInfoById takes a collection of ids.
        Set<String> uids = new HashSet<>();
        uids.add(mallUid);
        BrinotiaIMModel.getInstance()
                .updateInfoById(uids, callback, null, PageReportHelper.toHeaders(ipvPage));
    }

    @SuppressLint("CheckResult")
    public void getGoodsDetail(String goodsId, IGoodsDetail detailCallback) {
        // Without a callback or goods id there is nobody to deliver to, so no request is made.
        if (detailCallback == null || TextUtils.isEmpty(goodsId)) {
            return;
        }

        HashMap<String, String> header = PageReportHelper.toHeaders(ipvPage);
        HashMap<String, Object> param = new HashMap<>();

        // The React platform version is sent as a string, and the extra parameter map is empty.
        goodsDetailRequest.getGoodsDetail(header, goodsId, "" + ReactPlatform.version, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<Map<String, Object>>>() {
                    @Override
                    public void accept(Response<Map<String, Object>> mapResponse) throws Exception {
                        // Unsuccessful responses and errors (the empty handler below) are dropped
                        // silently, so the callback is invoked only after success.
                        if (mapResponse != null && mapResponse.success()) {
                            // The data map is serialized back to JSON and parsed into
                            // IMGoodsEntity, because the service returns an untyped map.
                            IMGoodsEntity item = JsonUtils.parseJsonSafely(JsonUtils.toJson(mapResponse.getData()), IMGoodsEntity.class);
                            if (detailCallback != null) {
                                detailCallback.onGoodsDetail(item);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void reportHistory(String mallId, PageInfo pageInfo) {
        // Starts from a dummy value so the database read in the first map runs on the io scheduler
        // set by subscribeOn.
        Observable.just("")
                .map(s -> {
                    // For this id no history is read, and a report with an empty history is still
                    // sent.
                    if (TextUtils.equals(mallId, BrinotiaIMModel.getInstance().getGuanFangIMCSId())) {
                        return new ArrayList<HistoryGoodsId>();
                    }
                    return DaoUtils.getHistoryByUser(mallId);
                })
                .map(historyGoodsIds -> {
                    ReportHistoryParam param = new ReportHistoryParam();
                    param.mall_id = mallId;
                    // The referring page info travels as a JSON string inside the request
                    // parameter.
                    param.ref_page_info = JsonUtils.toJson(pageInfo);
                    ReportHistoryParam.InnerParam innerParam = new ReportHistoryParam.InnerParam();
                    param.browse_footprints = innerParam;

                    if (CollectionUtils.isEmpty(historyGoodsIds)) {
                        return param;
                    } else {
                        List<String> goodsIds = new ArrayList<>();
                        for (HistoryGoodsId historyId : historyGoodsIds) {
                            // Entries whose stored content does not parse are skipped; the
                            // remaining goods ids keep the history order.
                            BaseGoodsEntity entity = JsonUtils.parseJsonSafely(historyId.getContent(), BaseGoodsEntity.class);
                            if (entity == null) {
                                continue;
                            }
                            goodsIds.add(entity.goods_id);
                        }
                        innerParam.goods_ids = goodsIds;
                    }

                    return param;
                })
                .flatMap(param -> {
                    if (param == null) {
                        return Observable.just(new Response());
                    }

                    Map<String, String> header = PageReportHelper.toHeaders(ipvPage);
                    return request.reportHistory(header, param);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                }, throwable -> {
                });
    }

    /**
     * @param param    评价提交参数
     * @param reporter 调用页面的page
     * @return 返回服务端错误码与错误信息
     */
    @SuppressLint("CheckResult")
    public Observable<Response<EvaluateVerify.ResData>> evaluateVerify(EvaluateVerify.Param param, PageReporter reporter) {
        // Returns a cold observable with schedulers already applied; nothing is sent until the
        // caller subscribes.
        return request.evaluateVerify(PageReportHelper.toHeaders(reporter), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<CloseSessionTipEntity>> getCloseSessionTip(String mallId, PageReporter page) {
        return request.getStopSessionTip(PageReportHelper.toHeaders(page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressLint("CheckResult")
    public void getSuggestionDetail(PageReporter page, String suggestionId, ISendTip tipCallback) {
        // Disposing the previous chain ensures that fast repeated calls send at most the card of
        // the newest suggestion.
        if (suggestionCardDis != null && !suggestionCardDis.isDisposed()) {
            suggestionCardDis.dispose();
        }

        Map<String, String> headers = PageReportHelper.toHeaders(page);
        suggestionCardDis = request.getSuggestionDetail(headers, suggestionId)
                .flatMap(suggestionResponse -> {
                    // Failure branches return a fresh Msg instead of the built one; the subscriber
                    // sends only messages whose type is non-zero.
                    if (suggestionResponse == null || !suggestionResponse.success()) {
                        if (debug) {
                            Log.d(TAG, "getSuggestionDetail 反馈详情获取失败");
                        }
                        return Observable.just(new Msg());
                    }

                    if (debug) {
                        Log.d(TAG, "getSuggestionDetail 反馈详情获取成功");
                    }

                    SuggestionEntity suggestionEntity = suggestionResponse.getData();

                    // This JSON object is shared by every branch; the goods and order branches add
                    // fields later in their own map and set the content again.
                    JSONObject object = new JSONObject();
                    JSONArray imageArray = new JSONArray();
                    try {
                        object.put("suggestion_id", suggestionId);
                        object.put("suggestion", suggestionEntity.text);
                        object.put("images", imageArray);
                        if (!CollectionUtils.isEmpty(suggestionEntity.images)) {
                            for (String image : suggestionEntity.images) {
                                imageArray.put(image);
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.debug(e.getMessage());
                    }


                    final Msg msg = BrinotiaIMManager.getInstance().createMsg();
                    msg.setTo_csid(csId);
                    msg.setContent(String.valueOf(object));

                    // ref_kind picks the card: "feedback" becomes type 108 at once,
                    // "goods_complain" fetches a goods brief for type 106, "mall_complain" becomes
                    // type 107, and any other kind sends nothing.
                    if (TextUtils.equals("feedback", suggestionEntity.ref_kind)) {
                        if (debug) {
                            Log.d(TAG, "getSuggestionDetail 意见反馈");
                        }
                        msg.setType(108);
                        return Observable.just(msg);
                    } else if (TextUtils.equals("goods_complain", suggestionEntity.ref_kind)) {
                        //  商品投诉
                        return request.getGoodsBrief(headers, suggestionEntity.clue1).map(response -> {
                            if (response == null || !response.success()) {
                                if (debug) {
                                    Log.d(TAG, "getSuggestionDetail 商品详情失败");
                                }
                                return new Msg();
                            }

                            if (debug) {
                                Log.d(TAG, "getSuggestionDetail 商品详情成功");
                            }

                            // The type is set before the field writes, so the shared msg already
                            // has type 106 even if a write below throws; that branch then returns
                            // a fresh Msg instead.
                            msg.setType(106);

                            try {
                                GoodsBriefEntity briefEntity = response.getData();
                                object.put("goods_id", briefEntity.goods_id);
                                object.put("goods_name", briefEntity.goods_name);
                                object.put("goods_img", briefEntity.thumb_url);


                                msg.setContent(String.valueOf(object));
                                return msg;
                            } catch (Exception e) {
                                AppLogger.debug(e.getMessage());
                            }
                            if (debug) {
                                Log.d(TAG, "getSuggestionDetail 商品详情失败");
                            }
                            return new Msg();
                        });
                    } else if (TextUtils.equals("mall_complain", suggestionEntity.ref_kind)) {
                        //  店铺投诉
                        if (suggestionEntity.biz != null && !TextUtils.isEmpty(suggestionEntity.getOrderId())) {
                            return request.getOrderInfoData(headers, suggestionEntity.getOrderId()).map(response -> {
                                if (response == null || !response.success()) {
                                    if (debug) {
                                        Log.d(TAG, "getSuggestionDetail 订单详情失败");
                                    }
                                    return new Msg();
                                }
                                if (debug) {
                                    Log.d(TAG, "getSuggestionDetail 订单详情成功");
                                }
                                OrderDetailResponse.DataBean dataBean = response.getData();

                                try {
                                    msg.setType(107);

                                    object.put("mall_id", dataBean.getMall_id());
                                    object.put("order_id", dataBean.getId());
                                    object.put("goods_img", dataBean.getGoods_icon());
                                    object.put("goods_name", dataBean.getGoods_name());
                                    object.put("suggestion", suggestionEntity.clue3);
                                    object.put("suggestion_detail", suggestionEntity.text);
                                    // Specs are joined as "key:value" plus two spaces each; for
                                    // color red and size L the result is "color:red  size:L  ",
                                    // written only when specs exist.
                                    StringBuilder builder = new StringBuilder();
                                    List<OrderDetailResponse.DataBean.GoodsSpecsBean> goods_specs = dataBean.getGoods_specs();
                                    if (!CollectionUtils.isEmpty(goods_specs)) {
                                        for (OrderDetailResponse.DataBean.GoodsSpecsBean specsBean : goods_specs) {
                                            builder.append(specsBean.getSpec_key()).append(":").append(specsBean.getSpec_value()).append("  ");
                                        }
                                        object.put("goods_sku", builder.toString());
                                    }
                                    msg.setContent(String.valueOf(object));
                                    return msg;
                                } catch (Exception e) {
                                    AppLogger.debug(e.getMessage());
                                }
                                if (debug) {
                                    Log.d(TAG, "getSuggestionDetail 订单详情失败");
                                }
                                return new Msg();
                            });
                        } else {
                            // Without an order, clue3 is the suggestion title, text is the detail
                            // and clue1 is written as mall_id.
                            try {
                                object.put("suggestion", suggestionEntity.clue3);
                                object.put("suggestion_detail", suggestionEntity.text);
                                object.put("mall_id", suggestionEntity.clue1);
                                msg.setContent(String.valueOf(object));
                                msg.setType(107);
                            } catch (Exception e) {
                                AppLogger.debug(TAG, e.getMessage());
                            }

                            return Observable.just(msg);
                        }
                    }
                    if (debug) {
                        Log.d(TAG, "getSuggestionDetail 反馈详情获取失败");
                    }
                    return Observable.just(new Msg());
                })
                .subscribeOn(Schedulers.io())
                .subscribe(msg -> {
                    // A type of 0 marks the "nothing to send" result from the failure branches.
                    if (msg == null || msg.getType() == 0) {
                        return;
                    }

                    if (debug) {
                        Log.d(TAG, "getSuggestionDetail 发送卡片成功");
                    }

                    if (msg == null || msg.getType() == 0) {
                        return;
                    }
                    // The send result is ignored and send errors are only logged.
                    BrinotiaIMManager.getInstance().sendMsgAndNotifyRx(msg).subscribe(msg1 -> {
                    }, e -> {
                        AppLogger.debug(TAG, e.getMessage());
                    });
                }, throwable -> {
                    AppLogger.debug(TAG, throwable.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    public void checkOrderList(PageReporter page, String mallId, IGetOrderList iGetOrderList) {
        // The pipeline is built once; later calls only push new wrappers. Its error handler
        // captures the callback of the call that built it, not the current one.
        if (orderListPub == null) {
            orderListPub = PublishSubject.create();
            orderListPub
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .filter(wrapper -> {
                        boolean b = false;
                        // A request needs both a mall id and a callback; an empty mall id with a
                        // callback gets onOrderList(false, null) right away.
                        if (!TextUtils.isEmpty(wrapper.mallId) && wrapper.iGetOrderList != null) {
                            b = true;
                        }
                        if (!b && wrapper.iGetOrderList != null) {
                            //  未检测出结果回调为false
                            wrapper.iGetOrderList.onOrderList(false, null);
                        }
                        return b;
                    })
                    .flatMap(wrapper -> {
                        // onErrorReturn turns a network error into an empty Response, so the
                        // subject chain survives and the wrapper just reports failure.
                        return request.getOrderListRx(PageReportHelper.toHeaders(wrapper.page), 0, wrapper.mallId, "", 1, 20)
                                .onErrorReturn(throwable -> {
                                    return new Response<>();
                                })
                                .map(response -> {
                                    if (response == null || !response.success() || response.getData() == null) {
                                        return wrapper;
                                    }
                                    // success is set only after a successful response with data;
                                    // otherwise the wrapper keeps its default false.
                                    wrapper.orderList = response.getData().list;
                                    wrapper.success = true;
                                    return wrapper;
                                })
                                .subscribeOn(Schedulers.io());
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(wrapper -> {
                        if (wrapper.iGetOrderList != null) {
                            wrapper.iGetOrderList.onOrderList(wrapper.success, wrapper.orderList);
                        }
                        // Failure shows a toast in addition to calling the callback with false.
                        if (!wrapper.success) {
                            ToastUtils2.showShortToast("哎呀，出错了");
                        }
                    }, throwable -> {
                        // Once the chain has terminated with an error, further onNext calls would
                        // reach nothing, so clearing the field forces a rebuild on the next call.
                        orderListPub = null;
                        ToastUtils2.showShortToast("哎呀，出错了");
                        AppLogger.debug(TAG, throwable.getMessage());
                        if (iGetOrderList != null) {
                            iGetOrderList.onOrderList(false, null);
                        }
                    });
        }
        // A new wrapper per call keeps each request's page, callback and results apart as they
        // move through the shared pipeline.
        ObjWrapper wrapper = new ObjWrapper();
        wrapper.page = page;
        wrapper.mallId = mallId;
        wrapper.iGetOrderList = iGetOrderList;
        orderListPub.onNext(wrapper);
    }

    public void getOfficialAutoReplyConfig(PageReporter page, IAutoReplyConfigCallback callback) {
        // The previous config request is cancelled even when this call returns early for a null
        // callback.
        if (autoReplyDis != null && !autoReplyDis.isDisposed()) {
            autoReplyDis.dispose();
        }

        if (callback == null) {
            return;
        }

        autoReplyDis = request.getOfficialAutoReplyConfig(PageReportHelper.toHeaders(page))
                .map(officialAutoReplyConfigResponse -> {
                    // Greetings are saved on the io thread whenever data is present, even for a
                    // response that is not a success, before the delivery below checks success.
                    if (officialAutoReplyConfigResponse.getData() != null) {
                        saveGreetText(officialAutoReplyConfigResponse.getData().online_greet, officialAutoReplyConfigResponse.getData().offline_greet);
                    }
                    return officialAutoReplyConfigResponse;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Unsuccessful responses are dropped without calling the callback; errors are
                    // only logged.
                    if (response == null || !response.success()) {
                        return;
                    }

                    if (callback != null) {
                        callback.onConfig(response.getData());
                    }
                }, throwable -> {
                    AppLogger.debug(TAG, throwable.getMessage());
                });
    }

    public interface AutoReplyCallback {
        void onAutoReplyReady();
    }

    interface ISendTip {
        void sendTip();
    }

    interface IGoodsDetail {
        void onGoodsDetail(IMGoodsEntity goodsEntity);
    }

    public interface IAutoReplyConfigCallback {
        void onConfig(OfficialAutoReplyConfig data);
    }

    interface IGetOrderList {
        void onOrderList(boolean success, List<OrderListResponse.Item> orderList);
    }

    /**
     * Mutable carrier for one order-list request: the inputs are set by checkOrderList and the
     * results are filled by the map step before delivery.
     */
    private class ObjWrapper {
        PageReporter page;
        String mallId;
        boolean success;
        List<OrderListResponse.Item> orderList;
        IGetOrderList iGetOrderList;
    }
}
