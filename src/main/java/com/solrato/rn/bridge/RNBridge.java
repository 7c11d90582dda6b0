/*
 * Exposes a React Native native module named "RNBridge" through which JavaScript fetches data,
 * runs actions, sends tracking events and opens native screens. A static block builds two shared
 * lookup tables, one for data handlers keyed by each handler's own getDataType() and one for
 * action handlers keyed by getAction(). getData and doAction parse the JSON string from JavaScript
 * into an entity, find the matching handler and hand it the current activity, the payload and the
 * promise, leaving it to that handler to settle the promise. Fallback paths answer directly
 * through resolveResult as a map with a single "result" entry. gotoNative turns a page name into a
 * tracker route type plus a parameter map and navigates, except "main", which goes through
 * ARouter.
 */
package com.solrato.rn.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.rn.bridge.processor.action.DoActionHandlerA2;
import com.solrato.rn.bridge.processor.action.DoActionHandlerB2;
import com.solrato.rn.bridge.processor.action.DoActionHandlerC2;
import com.solrato.rn.bridge.processor.action.DoActionHandlerD;
import com.solrato.rn.bridge.processor.action.DoActionHandlerE;
import com.solrato.rn.bridge.processor.action.DoActionHandlerG;
import com.solrato.rn.bridge.processor.action.DoActionHandlerH;
import com.solrato.rn.bridge.processor.action.DoActionHandlerI;
import com.solrato.rn.bridge.processor.action.DoActionHandlerJ;
import com.solrato.rn.bridge.processor.action.DoActionHandlerK;
import com.solrato.rn.bridge.processor.action.DoActionHandlerL;
import com.solrato.rn.bridge.processor.action.DoActionHandlerM;
import com.solrato.rn.bridge.processor.action.DoActionHandlerN;
import com.solrato.rn.bridge.processor.action.DoActionHandlerO;
import com.solrato.rn.bridge.processor.action.DoActionHandlerP;
import com.solrato.rn.bridge.processor.action.DoActionProcessor;
import com.solrato.rn.bridge.processor.data.GetDataHandlerA2;
import com.solrato.rn.bridge.processor.data.GetDataHandlerB2;
import com.solrato.rn.bridge.processor.data.GetDataHandlerC2;
import com.solrato.rn.bridge.processor.data.GetDataHandlerD;
import com.solrato.rn.bridge.processor.data.GetDataHandlerE;
import com.solrato.rn.bridge.processor.data.GetDataHandlerF;
import com.solrato.rn.bridge.processor.data.GetDataHandlerG;
import com.solrato.rn.bridge.processor.data.GetDataHandlerI;
import com.solrato.rn.bridge.processor.data.GetDataHandlerJ;
import com.solrato.rn.bridge.processor.data.GetDataProcessor;
import com.brimevex.mall.entity.webview.DoActionEntity;
import com.brimevex.mall.entity.webview.GetDataEntity;
import com.brimevex.mall.entity.webview.GotoNativeEntity;
import com.brimevex.mall.entity.webview.ShopEntity;
import com.brimevex.mall.router.EventTracker;
import com.brimevex.mall.im.activity.ChatJumpMiddleWare;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.ToastUtils;
import com.brimevex.mall.webview.WebSPUtil;
import com.report.PageInfo;
import com.report.ReportTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class RNBridge extends ReactContextBaseJavaModule {

    private static final String           TAG          = "RNBridge";
    private static final boolean          debug        = false;
    /**
     * Used only for the first parse in gotoNative; the contactMall branch parses again through
     * JsonUtils.
     */
    private              Gson             gson         = new Gson();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    private static       Handler          mainHandler  = new Handler(Looper.getMainLooper());
    /**
     * Both tables are static, so every module instance shares them; they are filled once at class
     * load and only read afterward.
     */
    private static       Map<String, GetDataProcessor> getDataProcessorMap = new HashMap<>();
    private static       Map<String, DoActionProcessor> doActionProcessorMap;

    static {
        GetDataHandlerI getDataHandlerI = new GetDataHandlerI();
        GetDataHandlerC2 getDataHandlerC2 = new GetDataHandlerC2();
        GetDataHandlerB2 getDataHandlerB2 = new GetDataHandlerB2();
        GetDataHandlerD getDataHandlerD = new GetDataHandlerD();
        GetDataHandlerJ getDataHandlerJ = new GetDataHandlerJ();
        GetDataHandlerA2 getDataHandlerA2 = new GetDataHandlerA2();
        GetDataHandlerE getDataHandlerE = new GetDataHandlerE();
        GetDataHandlerF getDataHandlerF = new GetDataHandlerF();
        GetDataHandlerG getDataHandlerG = new GetDataHandlerG();

        // Keys come from the handlers themselves, so if two handlers report the same key, the
        // later put replaces the earlier one; the put order, not the construction order above,
        // decides which handler wins.
        getDataProcessorMap.put(getDataHandlerF.getDataType(), getDataHandlerF);
        getDataProcessorMap.put(getDataHandlerE.getDataType(), getDataHandlerE);
        getDataProcessorMap.put(getDataHandlerA2.getDataType(), getDataHandlerA2);
        getDataProcessorMap.put(getDataHandlerJ.getDataType(), getDataHandlerJ);
        getDataProcessorMap.put(getDataHandlerD.getDataType(), getDataHandlerD);
        getDataProcessorMap.put(getDataHandlerB2.getDataType(), getDataHandlerB2);
        getDataProcessorMap.put(getDataHandlerI.getDataType(), getDataHandlerI);
        getDataProcessorMap.put(getDataHandlerC2.getDataType(), getDataHandlerC2);
        getDataProcessorMap.put(getDataHandlerG.getDataType(), getDataHandlerG);

        // Created here rather than at the declaration, so it must stay above the puts that follow.
        doActionProcessorMap = new HashMap<>();
        DoActionHandlerG doActionHandlerG = new DoActionHandlerG();
        DoActionHandlerB2 doActionHandlerB2 = new DoActionHandlerB2();
        DoActionHandlerH doActionHandlerH = new DoActionHandlerH();
        DoActionHandlerN doActionHandlerN = new DoActionHandlerN();
        DoActionHandlerP doActionHandlerP = new DoActionHandlerP();
        DoActionHandlerK doActionHandlerK = new DoActionHandlerK();
        DoActionHandlerI doActionHandlerI = new DoActionHandlerI();
        DoActionHandlerO doActionHandlerO = new DoActionHandlerO();
        DoActionHandlerM doActionHandlerM = new DoActionHandlerM();
        DoActionHandlerJ doActionHandlerJ = new DoActionHandlerJ();
        DoActionHandlerL doActionHandlerL = new DoActionHandlerL();
        DoActionHandlerA2 doActionHandlerA2 = new DoActionHandlerA2();
        DoActionHandlerD doActionHandlerD = new DoActionHandlerD();
        DoActionHandlerE doActionHandlerE = new DoActionHandlerE();
        DoActionHandlerC2 doActionHandlerC2 = new DoActionHandlerC2();
        doActionProcessorMap.put(doActionHandlerC2.getAction(), doActionHandlerC2);
        doActionProcessorMap.put(doActionHandlerE.getAction(), doActionHandlerE);
        doActionProcessorMap.put(doActionHandlerD.getAction(), doActionHandlerD);
        doActionProcessorMap.put(doActionHandlerA2.getAction(), doActionHandlerA2);
        doActionProcessorMap.put(doActionHandlerL.getAction(), doActionHandlerL);
        doActionProcessorMap.put(doActionHandlerJ.getAction(), doActionHandlerJ);
        doActionProcessorMap.put(doActionHandlerM.getAction(), doActionHandlerM);
        doActionProcessorMap.put(doActionHandlerO.getAction(), doActionHandlerO);
        doActionProcessorMap.put(doActionHandlerI.getAction(), doActionHandlerI);
        doActionProcessorMap.put(doActionHandlerK.getAction(), doActionHandlerK);
        doActionProcessorMap.put(doActionHandlerP.getAction(), doActionHandlerP);
        doActionProcessorMap.put(doActionHandlerN.getAction(), doActionHandlerN);
        doActionProcessorMap.put(doActionHandlerH.getAction(), doActionHandlerH);
        doActionProcessorMap.put(doActionHandlerB2.getAction(), doActionHandlerB2);
        doActionProcessorMap.put(doActionHandlerG.getAction(), doActionHandlerG);
    }


    /**
     * Called by React Native when the package registers the module; all handler tables already
     * exist from class loading.
     */
    public RNBridge(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 按 dataType 取数据，没有对应处理器时从 WebSPUtil 读取
     */
    @ReactMethod
    public void getData(String params, final Promise promise) {
        GetDataEntity entity = JsonUtils.parseJson(params, GetDataEntity.class);

        // Bad JSON or an empty dataType shows a toast and resolves as {result: ""}.
        if (entity == null || TextUtils.isEmpty(entity.getDataType())) {
            ToastUtils.show("参数异常");
            resolveResult(promise, "");
            return;
        }

        String dataType = entity.getDataType();
        // Lookup is an exact, case-sensitive string match on dataType.
        GetDataProcessor getDataProcessor = getDataProcessorMap.get(dataType);

        // getCurrentActivity can return null when no activity is in the foreground, and that null
        // is passed on to the handler as is.
        Activity activity = getCurrentActivity();
        if (getDataProcessor != null) {
            // On this path getData does not resolve the promise itself; the handler receives it
            // and must settle it.
            getDataProcessor.process(activity, entity.getExtra(), promise);
        } else {
            // With no handler, dataType is used as a stored key, and a missing key falls back to
            // "". Example: dataType "foo" with no handler and nothing stored resolves as {result:
            // ""}.
            resolveResult(promise, WebSPUtil.getString(dataType, ""));
        }
    }

    /**
     * 按 action 分发给对应的处理器
     */
    @ReactMethod
    public void doAction(String params, Promise promise) {
        DoActionEntity entity = JsonUtils.parseJson(params, DoActionEntity.class);

        // Bad input shows a toast and resolves as not done, {result: "0"}.
        if (entity == null || TextUtils.isEmpty(entity.getAction())) {
            ToastUtils.show("参数错误");
            resolveResult(promise, "0");
            return;
        }

        String action = entity.getAction();
        // Passed through untouched, so it is null whenever the JSON had no data field.
        Map<String, String> doActionData = entity.getData();
        DoActionProcessor doActionProcessor = doActionProcessorMap.get(action);

        // An unknown action also resolves as not done.
        if (doActionProcessor == null) {
            resolveResult(promise, "0");
            return;
        }

        // The handler receives the promise and is responsible for resolving it.
        doActionProcessor.process(getCurrentActivity(), doActionData, promise);
    }


    /**
     * 埋点上报
     */
    @ReactMethod
    public void dataTracker(String params, final Promise promise) {
        // The raw JSON string goes to ReportTracker unparsed.
        ReportTracker.track(params);
    }

    /**
     * 跳转原生页面
     *
     * @param params {page: "", data:{}}
     */
    @ReactMethod
    public void gotoNative(String params, Promise promise) {
        GotoNativeEntity gotoNativeEntity;
        try {
            // Gson throws on malformed JSON; that case shows the same toast as the null and
            // empty-page checks below.
            gotoNativeEntity = gson.fromJson(params, GotoNativeEntity.class);
        } catch (Exception e) {
            e.getStackTrace();
            ToastUtils.show("参数错误");
            return;
        }

        // Gson returns null rather than throwing for an empty or whitespace-only string.
        if (gotoNativeEntity == null) {
            ToastUtils.show("参数错误");
            return;
        }

        String pageType = gotoNativeEntity.page;
        if (TextUtils.isEmpty(pageType)) {
            ToastUtils.show("参数错误");
            return;
        }

        // Describes the referring page for the tracker; any missing ref_ field is passed as null.
        PageInfo pageInfo = new PageInfo(gotoNativeEntity.ref_page_name,
                                         gotoNativeEntity.ref_page_id, gotoNativeEntity.ref_key_param);

        String refPosId = gotoNativeEntity.ref_pos_id;
        String refTdata = gotoNativeEntity.ref_tdata;

        String referType = null;

        Map<String, String> rawData = gotoNativeEntity.data;
        if (rawData == null) {
            // Substituting an empty map lets the putAll and get calls below run without null
            // checks.
            rawData = Collections.emptyMap();
        }

        // Every original key is copied first, then each case adds or overwrites its own keys.
        // Example: goodsDetail with data {goodsId: "12", skuId: "34"} ends as {goodsId: "12",
        // skuId: "34", id: "12"} with referType "goods".
        Map<String, String> data = new ArrayMap<>();
        data.putAll(rawData);
        switch (pageType) {
            case "goodsDetail":
                referType = "goods";
                // String.valueOf on an absent key gives the text "null", so the key is still
                // present with that value rather than left out.
                data.put("id", String.valueOf(rawData.get("goodsId")));
                data.put("skuId", String.valueOf(rawData.get("skuId")));
                break;
            case "mallPage":
                referType = "malls";
                data.put("id", String.valueOf(rawData.get("mallId")));
                // Only mallPage adds a fixed flag; every other value in this case is taken from
                // the incoming data.
                data.put("isFromWebShop", "true");
                break;
            case "buyAgain":
                referType = "goods";
                data.put("id", String.valueOf(rawData.get("goodsId")));
                break;
            case "reviewOrder":
                // Renames orderId to id, goodsId to goods_Id and type to append, while the
                // original keys also stay in the map.
                referType = "goods_assess";
                data.put("id", String.valueOf(rawData.get("orderId")));
                data.put("goods_Id", String.valueOf(rawData.get("goodsId")));
                data.put("append", String.valueOf(rawData.get("type")));
                break;
            case "contactMall":
                // Parses the whole params string again, not just its data map, because ShopEntity
                // carries the shop details the chat builder needs.
                ShopEntity shopEntity = JsonUtils.fromJson(params, ShopEntity.class);
                if (shopEntity != null && shopEntity.getData() != null) {
                    referType = "chat_shop";
                    HashMap<String, String> paramsData = ChatJumpMiddleWare.ChatParamBuilder.getInstance()
                                                                                            .withEntity(shopEntity)
                                                                                            .build();
                    // An empty result from the builder adds nothing, yet navigation to chat_shop
                    // still goes ahead with the copied data.
                    if (!CollectionUtils.isEmpty(paramsData)) {
                        data.putAll(paramsData);
                    }
                } else {
                    ToastUtils.show("参数错误");
                    // Unlike other pages, a contactMall request without shop data shows a toast
                    // and stops.
                    return;
                }
                break;
            case "main":
                // Opens the main screen at tab 0 and returns before tracking, so data and the ref_
                // fields are ignored here.
                ARouter.getInstance().build("/main/main").withInt("pageIndex", 0).navigation();
                return;
        }

        // Any page name not listed above leaves referType null and returns quietly, with no toast.
        if (TextUtils.isEmpty(referType)) {
            return;
        }

        // The raw (Map) cast lets the String map fit the params signature; navigation starts from
        // the current activity.
        EventTracker.create(referType)
                    .refPage(pageInfo)
                    .setPosId(refPosId)
                    .setTdata(refTdata)
                    .params((Map) data)
                    .navigate(getCurrentActivity());
    }

    @ReactMethod
    public void log(String params, final Promise promise) {
    }

    @ReactMethod
    public void putData(String params, final Promise promise) {
    }



    /**
     * Wraps the value as {result: value}. Example: resolveResult(p, "0") gives JavaScript {result:
     * "0"}. A null promise is skipped without error.
     */
    private static void resolveResult(Promise promise, String result) {
        if (promise != null) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("result", result);
            promise.resolve(writableMap);
        }
    }

    /**
     * Posts to the main looper, so the runnable runs later on the UI thread, not inline.
     */
    private void doInMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.RNBridge, so changing this string breaks
        // every caller.
        return "RNBridge";
    }
}
