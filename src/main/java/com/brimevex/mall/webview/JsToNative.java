/*
 * Bridges JavaScript in an MTWebView to native code: the constructor exposes the instance under
 * the name in JS_INTERFACE_NAME, and the page then calls gotoNative to open native screens,
 * doAction to run a named action, getData to read app info or login credentials, and backIntercept
 * to hand back-key interception to the view's H5BindEventHelper. doAction looks up its handler
 * first in this instance's temporary processors, then in the static table filled once by the
 * static block, and posts the handler to the main thread. Each JSON argument is parsed with Gson,
 * and unparseable or incomplete input ends with a "参数错误" or "参数缺少" toast. After release,
 * gotoNative and doAction return at once.
 */
package com.brimevex.mall.webview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.solrato.base.common.app.VersionUtil;
import com.solrato.base.util.CollectionUtil;
import com.solrato.base.util.SharedPrefs;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.entity.webview.DoActionEntity;
import com.brimevex.mall.entity.webview.GetDataEntity;
import com.brimevex.mall.entity.webview.GotoNativeEntity;
import com.brimevex.mall.entity.webview.ShopEntity;
import com.brimevex.mall.entity.webview.TokenEntity;
import com.brimevex.mall.helper.DeviceHelper;
import com.brimevex.mall.im.activity.ChatJumpMiddleWare;
import com.brimevex.mall.router.UrlRouter;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.util.ChannelHelper;
import com.brimevex.mall.util.JsonUtils;
import com.brimevex.mall.util.Logger;
import com.brimevex.mall.util.ToastUtils;
import com.brimevex.mall.webview.process.action.ActionProcess;
import com.brimevex.mall.webview.process.action.AddressSelectActionProcessor;
import com.brimevex.mall.webview.process.action.AliPayActionProcessor;
import com.brimevex.mall.webview.process.action.BackActionProcessor;
import com.brimevex.mall.webview.process.action.BindActionProcessor;
import com.brimevex.mall.webview.process.action.CancelAccountProcessor;
import com.brimevex.mall.webview.process.action.CloseModelActionProcessor;
import com.brimevex.mall.webview.process.action.CopyActionProcessor;
import com.brimevex.mall.webview.process.action.DeleteOrderActionProcessor;
import com.brimevex.mall.webview.process.action.LoginActionProcessor;
import com.brimevex.mall.webview.process.action.OpenSchemaActionProcessor;
import com.brimevex.mall.webview.process.action.PageNeedRefreshActionProcess;
import com.brimevex.mall.webview.process.action.PhotoSelectActionProcessor;
import com.brimevex.mall.webview.process.action.QQPayActionProcessor;
import com.brimevex.mall.webview.process.action.ReviewAppProcess;
import com.brimevex.mall.webview.process.action.SetShareDataProcessor;
import com.brimevex.mall.webview.process.action.ShakePhoneActionProcessor;
import com.brimevex.mall.webview.process.action.ShareActionProcessor;
import com.brimevex.mall.webview.process.action.ShowRewardMsgActionProcessor;
import com.brimevex.mall.webview.process.action.TokenExpiredActionProcessor;
import com.brimevex.mall.webview.process.action.UnBindActionProcessor;
import com.brimevex.mall.webview.process.action.UpdateOrderActionProcessor;
import com.brimevex.mall.webview.process.action.UpgradeActionProcess;
import com.brimevex.mall.webview.process.action.UserInfoUpdateActionProcessor;
import com.brimevex.mall.webview.process.action.WxPayActionProcessor;
import com.report.ExpIdsManager;
import com.report.PageInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 类的作用: JS 调用 Android 接口处理类
 */
public class JsToNative {

    private static final String TAG = "JsToNative";
    /**
     * Name under which the page sees this bridge, so page script calls AndroidJS.doAction(...) and
     * the like.
     */
    private static String JS_INTERFACE_NAME = "AndroidJS";
    /**
     * One parser shared by gotoNative, doAction and getData.
     */
    private Gson gson = new Gson();
    private MTWebView mtWebView;
    private Context mContext;
    /**
     * Static, so every bridge instance posts to the same main-looper handler; doAction uses it to
     * leave the JavaScript thread before a processor runs.
     */
    private static Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Action name to processor, shared by all instances and filled only by the static block.
     */
    private static ArrayMap<String, ActionProcess> actionProcessors = new ArrayMap<>();
    /**
     * Per-instance processors that shadow the static ones; stays null until the first
     * registerProcessor call.
     */
    private ArrayMap<String, ActionProcess> tempActionProcessors;

    static {

        //注册处理类
        ActionProcess upgradeProcess = new UpgradeActionProcess();
        // Each processor is created once per process and reused by every page; the string its
        // action() returns becomes its key below.
        ActionProcess pageRefreshProcess = new PageNeedRefreshActionProcess();
        ActionProcess reviewAppProcess = new ReviewAppProcess();
        ActionProcess cancelAccountProcessor = new CancelAccountProcessor();
        ActionProcess loginProcessor = new LoginActionProcessor();
        ActionProcess copyProcessor = new CopyActionProcessor();
        ActionProcess qqPayProcessor = new QQPayActionProcessor();
        ActionProcess addressSelectProcessor = new AddressSelectActionProcessor();
        ActionProcess deleteOrderProcessor = new DeleteOrderActionProcessor();
        ActionProcess updateOrderProcessor = new UpdateOrderActionProcessor();
        ActionProcess backProcessor = new BackActionProcessor();
        ActionProcess userInfoUpdateProcessor = new UserInfoUpdateActionProcessor();
        ActionProcess photoSelectProcessor = new PhotoSelectActionProcessor();
        ActionProcess openSchemaProcessor = new OpenSchemaActionProcessor();
        ActionProcess showRewardMsgProcessor = new ShowRewardMsgActionProcessor();
        ActionProcess shareProcessor = new ShareActionProcessor();
        ActionProcess wxPayProcessor = new WxPayActionProcessor();
        ActionProcess tokenExpiredProcessor = new TokenExpiredActionProcessor();
        ActionProcess bindProcessor = new BindActionProcessor();
        ActionProcess unBindProcessor = new UnBindActionProcessor();
        ActionProcess setShareDataProcessor = new SetShareDataProcessor();
        ActionProcess closeModelProcessor = new CloseModelActionProcessor();
        ActionProcess aliPayProcessor = new AliPayActionProcessor();
        ActionProcess shakePhoneProcessor = new ShakePhoneActionProcessor();

        //保存
        actionProcessors.put(unBindProcessor.action(), unBindProcessor);
        // ArrayMap.put replaces, so if two processors report the same action, only the one put
        // later stays reachable.
        actionProcessors.put(bindProcessor.action(), bindProcessor);
        actionProcessors.put(tokenExpiredProcessor.action(), tokenExpiredProcessor);
        actionProcessors.put(wxPayProcessor.action(), wxPayProcessor);
        actionProcessors.put(shareProcessor.action(), shareProcessor);
        actionProcessors.put(showRewardMsgProcessor.action(), showRewardMsgProcessor);
        actionProcessors.put(openSchemaProcessor.action(), openSchemaProcessor);
        actionProcessors.put(photoSelectProcessor.action(), photoSelectProcessor);
        actionProcessors.put(userInfoUpdateProcessor.action(), userInfoUpdateProcessor);
        actionProcessors.put(backProcessor.action(), backProcessor);
        actionProcessors.put(updateOrderProcessor.action(), updateOrderProcessor);
        actionProcessors.put(deleteOrderProcessor.action(), deleteOrderProcessor);
        actionProcessors.put(addressSelectProcessor.action(), addressSelectProcessor);
        actionProcessors.put(qqPayProcessor.action(), qqPayProcessor);
        actionProcessors.put(copyProcessor.action(), copyProcessor);
        actionProcessors.put(loginProcessor.action(), loginProcessor);
        actionProcessors.put(reviewAppProcess.action(), reviewAppProcess);
        actionProcessors.put(cancelAccountProcessor.action(), cancelAccountProcessor);
        actionProcessors.put(upgradeProcess.action(), upgradeProcess);
        actionProcessors.put(pageRefreshProcess.action(), pageRefreshProcess);
        actionProcessors.put(setShareDataProcessor.action(), setShareDataProcessor);
        actionProcessors.put(closeModelProcessor.action(), closeModelProcessor);
        actionProcessors.put(aliPayProcessor.action(), aliPayProcessor);
        actionProcessors.put(shakePhoneProcessor.action(), shakePhoneProcessor);
    }

    //注册临时处理器
    public void registerProcessor(ActionProcess processor) {
        // A null processor is ignored.
        if (processor == null) return;
        if (tempActionProcessors == null) tempActionProcessors = new ArrayMap<>();
        // Registering an action already in the static table overrides it for this instance only,
        // and registering the same action again replaces the earlier temporary processor.
        tempActionProcessors.put(processor.action(), processor);
    }

    //移除临时处理器
    public void unRegisterProcessor(String action) {
        // An empty action, or a map never created, means there is nothing to remove.
        if (TextUtils.isEmpty(action) || tempActionProcessors == null) return;
        tempActionProcessors.remove(action);
    }

    //页面销毁时调用：断开与 WebView 的引用，之后 gotoNative / doAction 直接返回
    public void release() {
        // Only this instance's overrides are dropped; the static table is left intact for other
        // pages.
        if (tempActionProcessors != null) tempActionProcessors.clear();
        // A null mContext is the flag that makes gotoNative and doAction return early.
        mContext = null;
        mtWebView = null;
    }

    /**
     * The context is taken from the view before the bridge is exposed, so it is set before any
     * page call can arrive.
     */
    public JsToNative(MTWebView mtWebView) {
        this.mContext = mtWebView.getContext();
        this.mtWebView = mtWebView;
        mtWebView.addJavascriptInterface(this, JS_INTERFACE_NAME);
    }

    //运行于 JS 运行线程

    /**
     * JS 方法：gotoNative
     *
     * @param data     详细参数
     * @param callback 回调方法名
     */
    @JavascriptInterface
    public void gotoNative(final String data, final String callback) {

        // A released bridge ignores page navigation requests.
        if (mContext == null) return;
        Logger.debug("gotoNative:----" + data);
        GotoNativeEntity entity;
        //数据解析
        try {
            // Gson returns null rather than throwing for null or empty input, which the check
            // below handles.
            entity = gson.fromJson(data, GotoNativeEntity.class);
        } catch (Exception e) {
            e.getStackTrace();
            ToastUtils.showToast("参数错误");
            return;
        }

        // One test covers both a null entity and a missing or empty page.
        String page = entity == null ? null : entity.page;
        if (TextUtils.isEmpty(page)) {
            ToastUtils.showToast("参数错误");
            return;
        }
        // The ref_ fields of the request are carried into the navigation through withPageInfo, and
        // ref_pos_id through withRefPageId.
        PageInfo pageInfo = new PageInfo(entity.ref_page_name, entity.ref_page_id, entity.ref_key_param);
        String posId = entity.ref_pos_id;
        // A raw map: values are whatever Gson produced, and are passed on untyped.
        Map map = entity.data;
        if (map == null) {
            // An empty map makes the map.get calls below yield null instead of throwing.
            map = Collections.emptyMap();
        }
        String path = null;
        Map params = new ArrayMap<>();

        //根据路由跳转对应的参数
        switch (page) {
            // Example: {"page":"goodsDetail","data":{"goodsId":"12"}} routes to path "goods" with
            // id=12.
            case "goodsDetail":
                path = "goods";
                params.put("id", map.get("goodsId"));
                break;
            case "mallPage":
                path = "malls";
                params.put("id", map.get("mallId"));
                params.put("isFromWebShop", "true");
                break;
            case "contactMall":
                // This case re-parses the whole raw JSON as a ShopEntity instead of using map,
                // then lets ChatParamBuilder turn it into chat route parameters.
                ShopEntity shopEntity = JsonUtils.fromJson(data, ShopEntity.class);
                if (shopEntity == null || shopEntity.getData() == null) {
                    ToastUtils.showToast("参数错误");
                    return;
                }
                path = "chat_shop";
                HashMap<String, String> chatParams = ChatJumpMiddleWare.ChatParamBuilder.getInstance().withEntity(shopEntity).build();
                // Parameters are copied only when CollectionUtil.isMapEmpty reports the built map
                // non-empty; otherwise "chat_shop" is opened with no parameters.
                if (!CollectionUtil.isMapEmpty(chatParams)) params.putAll(chatParams);
                break;
            // Routes exactly like goodsDetail.
            case "buyAgain":
                path = "goods";
                params.put("id", map.get("goodsId"));
                break;
            case "reviewOrder":
                path = "goods_assess";
                params.put("id", map.get("orderId"));
                params.put("goods_Id", map.get("goodsId"));
                // String concatenation turns a missing type into the text "null": "type":"1" gives
                // append=1, while no type gives append=null.
                params.put("append", "" + (String) map.get("type"));
                break;
            case "main":
                // This case navigates by itself with ARouter and leaves path null, so the
                // empty-path check below returns before UrlRouter is used.
                ARouter.getInstance().build("/main/main").withInt("pageIndex",0).navigation();
                break;
            // Unknown pages also leave path null and are dropped without a toast.
            default:
                break;
        }
        if (TextUtils.isEmpty(path)) return;

        // All routed pages share this single navigation call, using the context saved at
        // construction.
        UrlRouter.fromPath(path).withPageInfo(pageInfo).withRefPageId(posId).withParams(params).navigate(mContext);
    }

    /**
     * Temporary processors win over static ones; returns null when neither knows the action.
     */
    private ActionProcess getActionProcessor(String action) {
        if (tempActionProcessors != null) {
            ActionProcess processor = tempActionProcessors.get(action);
            if (processor != null)
                return processor;
        }
        return actionProcessors.get(action);
    }

    //运行于 JS 运行线程

    @JavascriptInterface
    public void doAction(final String data, final String callback) {

        // Logging runs before the release check, so calls to a released bridge are still logged.
        Logger.debug(TAG, "doAction:{" + "data:" + data + ",callback:" + callback + "}");
        if (mContext == null) return;
        DoActionEntity doActionEntity;
        //数据解析
        try {
            doActionEntity = gson.fromJson(data, DoActionEntity.class);
        } catch (Exception e) {
            ToastUtils.showToast("参数错误");
            return;
        }
        // Unlike gotoNative, a null entity or empty action returns silently, with no toast.
        if (doActionEntity == null) return;
        String action = doActionEntity.getAction();
        if (TextUtils.isEmpty(action)) return;
        // Declared final so the posted Runnable can capture it.
        final Map actionData = doActionEntity.getData();
        final ActionProcess actionProcess = getActionProcessor(action);
        if (actionProcess == null) {
            Logger.debug(TAG, action + "找不到处理器");
            return;
        }

        //保证数据处理在主线程
        try {
            // Processors run on the main thread. mtWebView is read when the Runnable runs, not
            // when it is posted, so a release() in between hands the processor a null view.
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    //调用处理方法
                    actionProcess.process(mtWebView, actionData, callback);
                }
            });
        } catch (Exception e) {
            // This only catches failure to post; exceptions thrown by process occur later on the
            // main thread.
            e.printStackTrace();
        }
    }

    /**
     * JS 方法 getData
     *
     * @param date     请求数据类型
     * @param callback 回调参数
     */
    @JavascriptInterface
    public void getData(final String date, final String callback) {
        // Despite its name, date holds the JSON request, such as {"dataType":"appInfo"}.
        Logger.debug("getData: data:" + date + ", callback:" + callback);

        GetDataEntity entity;
        try {
            entity = gson.fromJson(date, GetDataEntity.class);
        } catch (Exception e) {
            ToastUtils.showToast("参数错误");
            return;
        }
        // One test covers both a null entity and a missing or empty dataType.
        String dataType = entity == null ? null : entity.getDataType();
        if (TextUtils.isEmpty(dataType)) {
            ToastUtils.showToast("参数缺少");
            return;
        }

        // Stays null for unknown types and refused credential requests, and then the page's
        // callback is never invoked.
        Object result = null;
        switch (dataType) {
            case "appInfo":
                // Example result: platform "android", systemVersion as the integer SDK level, plus
                // the app's version name and channel.
                Map<String, Object> map = new ArrayMap<>();
                map.put("platform", "android");
                map.put("systemVersion", Build.VERSION.SDK_INT);
                map.put("appVersion", VersionUtil.getVersionName(mContext));
                map.put("channel", ChannelHelper.getChannel());
                result = map;
                break;
            case "credential":
                // Credentials are built only when the view is still attached and
                // MTWebView.safeHost accepts the current page URL; otherwise break leaves result
                // null.
                if (mtWebView == null || !MTWebView.safeHost(mtWebView.getPageUrl())) break;
                LoginAndRefreshTokenModel mModel = LoginAndRefreshTokenModel.getInstance();
                TokenEntity tokenEntity = new TokenEntity();
                // uid_h is filled only when a login entity exists.
                if (mModel.getLoginAndRefreshTokenEntity() != null) {
                    tokenEntity.setUid_h(mModel.getLoginAndRefreshTokenEntity().getUid_h());
                }
                tokenEntity.setDevice_id(DeviceHelper.getInstance().getDeviceId2());
                // The open id falls back to "" when no value is stored.
                tokenEntity.setOpenid(SharedPrefs.getString2("open_id_key", ""));
                tokenEntity.setExp_ids(ExpIdsManager.getInstance().getExpIds());
                // The token is set only when it is not empty.
                if (!TextUtils.isEmpty(mModel.getToken())) tokenEntity.setToken(mModel.getToken());
                result = tokenEntity;
                break;
            default:
                break;
        }

        // The callback name from the page selects which JavaScript function receives the result.
        if (mtWebView != null && result != null) mtWebView.doCallback(callback, result);
    }

    /**
     * Forwards the page's intercept flag to the view's helper; it does nothing after release or
     * when the view has no helper.
     */
    @JavascriptInterface
    public void backIntercept(boolean back) {
        if (mtWebView != null) {
            H5BindEventHelper h5BindEventHelper = mtWebView.getH5BindEventHelper();
            if (h5BindEventHelper != null) h5BindEventHelper.backIntercept(back);
        }
    }
}
