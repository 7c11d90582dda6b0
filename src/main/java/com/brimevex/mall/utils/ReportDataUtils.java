/*
 * Builds analytics events as string maps and sends them. Each report method fills a HashMap with a
 * "type" and the event's fields, often copying the current and referring page from a PageReporter.
 * It then calls sendWithCommonParams, which adds the platform, version, time, feature, session,
 * device and location fields. While ExpIdsManager has no experiment ids, that method hands the map
 * to ExpIdsManager; otherwise it adds exp_ids and passes the map to ReportFacade. Many methods
 * then call reportSession, which must come after the send because it reads the e_time the send
 * added, and which sends a separate "session" record only for maps holding a goods_id.
 * ReportBuilder makes "mt" events fluently and ends in the same two steps; the cached appVersion
 * is the only shared mutable field.
 */
package com.brimevex.mall.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.manager.FeatureManager;
import com.solrato.base.config.EnvironmentManager;
import com.solrato.base.utils.AgreementUtils;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.NetworkUtils2;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.goods.view.sku.ReportSkuAttribute;
import com.brimevex.mall.helper.DeviceIdHelper;
import com.brimevex.mall.helper.InnoSdkHelper;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.router.SchemeUtils;
import com.brimevex.mall.smart.SmartPushManager;
import com.brimevex.mall.tracker.TimeTracker;
import com.report.ExpIdsManager;
import com.report.PageInfo;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ReportFacade;
import com.report.UbtReporter;
import com.obvelia.base.LogHelper;
import com.obvelia.base.status.MapUtils;
import com.obvelia.location.LocationManager2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportDataUtils {

    /**
     * Version text cached on first use by buildCommonParams, so AppVersionUtils is asked again
     * only while this is empty. reportSession reads the field directly and relies on a send having
     * filled it first.
     */
    private static String appVersion;

    /**
     * Carries the text of a page view that lacks its page ids. In this class it is only built and
     * handed to reportException, never thrown.
     */
    public static class ReportPVException extends Exception{
        public ReportPVException(String message) {
            super(message);
        }
    }

    /**
     * Carries the map of a session record that has no referring page id. Like ReportPVException,
     * it is only built here for reportException.
     */
    public static class ReportSessionException extends Exception {
        public ReportSessionException(String message) {
            super(message);
        }
    }

    /**
     * Each call gives a builder with its own map, so fields set for one event never carry into
     * another.
     */
    public static ReportBuilder builder() {
        return new ReportBuilder();
    }

    /**
     * One click to report: its kind, result, resource and position, sent with the page of the
     * caller through reportClick.
     */
    public static class ClickReportData {
        public final String clickType;
        public final String clickResult;
        public final String resId;
        public final String posId;

        public ClickReportData(String clickType, String clickResult, String resId, String posId) {
            this.clickType = clickType;
            this.clickResult = clickResult;
            this.resId = resId;
            this.posId = posId;
        }
    }

    /**
     * A null data object is ignored. The goods id is read from resId by parseGoodsId, so it is set
     * only for resources of the form goods?id=... .
     */
    public static void reportClick(ClickReportData data, PageReporter pageReporter) {
        if (data == null) {
            return;
        }
        reportClick(data.clickType, data.clickResult, data.resId, pageReporter, data.posId, parseGoodsId(data.resId));
    }

    /**
     * Collects the fields of one event of type "mt" in params; each setter returns the builder so
     * calls chain, and send delivers the result. pageContext is kept only so send can pass the
     * page reporter on to reportSession.
     */
    public static class ReportBuilder {

        /**
         * Fields of the event. setParam looks at these keys to find a free ext slot, so the ext
         * entries set earlier decide where the next parameter goes.
         */
        HashMap<String, String> params = new HashMap<>();
        PageReporter pageContext;

        ReportBuilder() {
            // Every builder event has the same type, so events are told apart by the action field,
            // as the deeplink and page_resume reports below do.
            params.put("type", "mt");
        }

        public ReportBuilder withAction(String action) {
            MapUtils.put(params, "action", action);
            return this;
        }

        /**
         * Second action field; reportDeeplinkSuccess uses it to carry the incoming url.
         */
        public ReportBuilder withAction2(String action2) {
            MapUtils.put(params, "action2", action2);
            return this;
        }

        /**
         * ext1 to ext10 are free slots whose meaning depends on the action. For example,
         * reportDeeplinkReceived puts the raw url in ext1, the position in ext2 and the goods id
         * in ext3.
         */
        public ReportBuilder withExt1(String ext1) {
            MapUtils.put(params, "ext1", ext1);
            return this;
        }

        public ReportBuilder withExt2(String ext2) {
            MapUtils.put(params, "ext2", ext2);
            return this;
        }

        public ReportBuilder withExt3(String ext3) {
            MapUtils.put(params, "ext3", ext3);
            return this;
        }

        public ReportBuilder withExt4(String ext4) {
            MapUtils.put(params, "ext4", ext4);
            return this;
        }

        public ReportBuilder withExt5(String ext5) {
            MapUtils.put(params, "ext5", ext5);
            return this;
        }

        public ReportBuilder withExt6(String ext6) {
            MapUtils.put(params, "ext6", ext6);
            return this;
        }

        public ReportBuilder withExt7(String ext7) {
            MapUtils.put(params, "ext7", ext7);
            return this;
        }

        public ReportBuilder withExt8(String ext8) {
            MapUtils.put(params, "ext8", ext8);
            return this;
        }

        public ReportBuilder withExt9(String ext9) {
            MapUtils.put(params, "ext9", ext9);
            return this;
        }

        public ReportBuilder withExt10(String ext10) {
            MapUtils.put(params, "ext10", ext10);
            return this;
        }

        /**
         * page_name, page_id, key_param, ref_page_id, ref_page_name, ref_key_param
         */
        public ReportBuilder withPageContext(PageReporter reporter) {
            // A null reporter leaves the builder unchanged. send then passes a null page context
            // to reportSession, which falls back to the page fields held in the map.
            if (reporter == null) {
                return this;
            }
            // Kept for send, because reportSession prefers the reporter's own page values over
            // those copied into the map.
            pageContext = reporter;
            PageInfo pageInfo = reporter.getPageInfo();
            if (pageInfo != null) {
                MapUtils.put(params, "page_name", pageInfo.pageName);
                MapUtils.put(params, "page_id", pageInfo.pageId);
                MapUtils.put(params, "key_param", pageInfo.keyParam);
            }
            PageInfo refPageInfo = reporter.getRefPageInfo();
            if (refPageInfo != null) {
                MapUtils.put(params, "ref_page_name", refPageInfo.pageName);
                MapUtils.put(params, "ref_page_id", refPageInfo.pageId);
                MapUtils.put(params, "ref_key_param", refPageInfo.keyParam);
            }
            // The referring position and tdata are copied even when the reporter has no PageInfo
            // or ref PageInfo.
            MapUtils.put(params, "ref_pos_id", reporter.getRefPosId());
            MapUtils.put(params, "ref_tdata", reporter.getRefTData());
            return this;
        }

        /**
         * pos_id
         */
        public ReportBuilder withPosId(String pos_id) {
            MapUtils.put(params, "pos_id", pos_id);
            return this;
        }

        /**
         * goods_id
         */
        public ReportBuilder withGoodsId(String goods_id) {
            MapUtils.put(params, "goods_id", goods_id);
            return this;
        }

        /**
         * The id of the thing the event is about (a message, a push).
         */
        public ReportBuilder setItemId(String itemId) {
            return put("item_id", itemId);
        }

        /**
         * The kind of action or card; "type" itself stays "mt".
         */
        public ReportBuilder setActionType(String actionType) {
            return put("action_type", actionType);
        }

        /**
         * Extra detail of the action; the message cards send their time here.
         */
        public ReportBuilder setExtraInfo(String extraInfo) {
            return put("extra_info", extraInfo);
        }

        public ReportBuilder setExtra(String extra) {
            return put("extra", extra);
        }

        public ReportBuilder setValue(String value) {
            return put("value", value);
        }

        /**
         * Duration travels as text, so callers format the number themselves before passing it.
         */
        public ReportBuilder duration(String duration) {
            return put("duration", duration);
        }

        public ReportBuilder flag(String flag) {
            return put("flag", flag);
        }

        /** Result code of the reported step, e.g. of a sign-in attempt. */
        public ReportBuilder code(String code) {
            return put("code", code);
        }

        public ReportBuilder setData(String data) {
            return put("data", data);
        }

        public ReportBuilder setMessage(String message) {
            return put("message", message);
        }

        public ReportBuilder setLink(String link) {
            return put("link", link);
        }

        public ReportBuilder setUrl(String url) {
            return put("url", url);
        }

        public ReportBuilder schema(String schema) {
            return put("schema", schema);
        }

        public ReportBuilder setResUrl(String resUrl) {
            return put("res_url", resUrl);
        }

        public ReportBuilder taskId(String taskId) {
            return put("task_id", taskId);
        }

        public ReportBuilder orderId(String orderId) {
            return put("order_id", orderId);
        }

        public ReportBuilder mallId(String mallId) {
            return put("mall_id", mallId);
        }

        /** All position ids shown together, as one text. */
        public ReportBuilder posIds(String posIds) {
            return put("pos_ids", posIds);
        }

        public ReportBuilder clickPosId(String clickPosId) {
            return put("click_pos_id", clickPosId);
        }

        /**
         * Takes the next free ext field, ext1 to ext10; a parameter beyond ext10 is dropped.
         */
        public ReportBuilder setParam(String value) {
            // Scans upward from ext1 and writes to the first key not yet present. Example: after
            // withExt1 and withExt3, setParam("a") lands in ext2 and the next call lands in ext4.
            // Once all ten keys exist, the loop ends without writing.
            for (int i = 1; i <= 10; i++) {
                if (!params.containsKey("ext" + i)) {
                    MapUtils.put(params, "ext" + i, value);
                    break;
                }
            }
            return this;
        }

        /**
         * Private, yet reportEvent in the enclosing class calls it to add res_id, for which no
         * public setter exists.
         */
        private ReportBuilder put(String key, String value) {
            MapUtils.put(params, key, value);
            return this;
        }

        /**
         * The order matters: sendWithCommonParams first writes e_time and the common fields into
         * params, and only then does reportSession read e_time for the session record's time.
         */
        public void send() {
            sendWithCommonParams(params);
            reportSession(pageContext, params);
            AppLogger.debug("report-mt", formatReport(params));
        }

    }

    //pv
    public static void reportPageView(HashMap<String, String> params) {
        // When CollectionUtils finds the map empty, a new one is made. Otherwise the caller's own
        // map is changed in place, including its type, which is forced to pv.
        if (CollectionUtils.isEmpty(params)) {
            params = new HashMap<>();
        }
        params.put("type", "pv");
        // The network type is read from the application context each time a page view is reported.
        params.put("network", NetworkUtils2.getNetworkType(MainApp.getContext()));

        // A page view should carry both page_id and ref_page_id. Login and address pages are
        // exempt. For any other page missing either id, outside the dev environment, an exception
        // holding the whole map goes to reportException and the error log. The page view is still
        // sent either way.
        if(!(params.containsKey("ref_page_id") && params.containsKey("page_id"))){
            String page_name = params.get("page_name");
            if(page_name == null) page_name = "";
            // A null page name becomes empty so the string switch does not throw; it then falls to
            // the default branch.
            switch (page_name){
                case "login":
                case "address":
                    break;
                default:
                    if(!EnvironmentManager.isDevEnvironment()){
                        String msg = "pv have no ref_page_id or page_id: \n"+params.toString();
                        reportException(new ReportPVException(msg));
                        Log.e("report-pv",msg);
                    }
            }
        }

        sendWithCommonParams(params);
        // No reporter is passed, so reportSession takes the page and referring page from the map.
        // It sends a session record only if the caller put a goods_id.
        reportSession(null, params);
        AppLogger.debug("report-pv", formatReport(params));
    }

    //api_time
    public static void reportApiTime(String page_name, String page_id,
                                     String api_name,
                                     String api_method,
                                     String use_time) {

        //用户统计1%
        int random = (int) (Math.random() * 100);
        // Math.random() * 100 cast to int gives 0 to 99 evenly, and only 1 passes, so about one
        // call in a hundred is sent. For example, a draw of 0.015 gives 1 and is sent; a draw of
        // 0.02 gives 2 and is dropped.
        if (random != 1) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "api.time");

        // Page name and page id are added as a pair, or not at all.
        if (!TextUtils.isEmpty(page_name) && !TextUtils.isEmpty(page_id)) {
            params.put("page_name", page_name);
            params.put("page_id", page_id);
        }

        // Each API field is added only when non-empty, so the sent map may lack any of them.
        if (!TextUtils.isEmpty(api_name)) {
            params.put("api_name", api_name);
        }

        if (!TextUtils.isEmpty(api_method)) {
            params.put("api_method", api_method);
        }

        if (!TextUtils.isEmpty(use_time)) {
            params.put("use_time", use_time);
        }

        params.put("network", NetworkUtils2.getNetworkType(MainApp.getContext()));

        sendWithCommonParams(params);
        AppLogger.debug("report-api", formatReport(params));
    }

    /*api_err*/
    public static void reportApiError(String page_name, String page_id,
                                      String api_name,
                                      String api_method,
                                      String api_code,
                                      String api_resp_id,
                                      String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "api.err");

        // The page id is added only together with a page name. A missing id is derived from the
        // name by PageReportHelper.appendDeviceSuffix.
        if (!TextUtils.isEmpty(page_name)) {
            params.put("page_name", page_name);

            if (TextUtils.isEmpty(page_id)) {
                page_id = PageReportHelper.appendDeviceSuffix(page_name);
            }
            params.put("page_id", page_id);
        }

        if (!TextUtils.isEmpty(api_name)) {
            params.put("api_name", api_name);
        }

        if (!TextUtils.isEmpty(api_method)) {
            params.put("api_method", api_method);
        }

        if (!TextUtils.isEmpty(api_code)) {
            params.put("api_code", api_code);
        }

        if (!TextUtils.isEmpty(api_resp_id)) {
            params.put("api_resp_id", api_resp_id);
        }

        if (!TextUtils.isEmpty(message)) {
            params.put("message", message);
        }

        params.put("network", NetworkUtils2.getNetworkType(MainApp.getContext()));

        sendWithCommonParams(params);
        AppLogger.debug("report-api", formatReport(params));
    }

    /*login*/
    public static void reportLogin(String logType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "login");
        if (!TextUtils.isEmpty(logType)) {
            // The caller's login kind goes under the key "new"; the kind stored in the login model
            // goes under "loginType".
            params.put("new", logType);
        }
        LoginAndRefreshTokenModel loginAndRefreshTokenModel = LoginAndRefreshTokenModel.getInstance();
        String localLoginType = loginAndRefreshTokenModel.getLoginAndRefreshTokenEntity().local_loginType;
        if (!TextUtils.isEmpty(localLoginType)) {
            params.put("loginType", localLoginType);
        }
        sendWithCommonParams(params);
        AppLogger.debug("report-other", formatReport(params));
        // Every login report also clears SmartPushManager's timeout, even when logType is empty.
        SmartPushManager.getInstance().clearTimeout();
    }

    /*action.share*/
    public static void reportShare(PageReporter context, String sharePage, String shareKeyParam, String refPageName, String refPageId, String sourcePageName, String sourcePageId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "action.share");
        if (!TextUtils.isEmpty(sourcePageName)) {
            params.put("source_page_name", sourcePageName);
        }
        if (!TextUtils.isEmpty(sourcePageId)) {
            params.put("source_page_id", sourcePageId);
        }
        if (!TextUtils.isEmpty(sharePage)) {
            params.put("share_page_name", sharePage);
        }
        if (!TextUtils.isEmpty(shareKeyParam)) {
            params.put("share_key_param", shareKeyParam);
        }
        // The referring page name and id are added only as a pair, and only when both are
        // non-empty.
        if (!TextUtils.isEmpty(refPageName) && !TextUtils.isEmpty(refPageId)) {
            params.put("ref_page_name", refPageName);
            params.put("ref_page_id", refPageId);
        }
        // For a shared goods detail page, the share key param is the goods id. Putting it under
        // goods_id is also what makes reportSession send a session record for this share.
        if ("goods_detail".equals(sharePage)) {
            MapUtils.put(params, "goods_id", shareKeyParam);//如果是商详页，需要上报goods_id
        }
        sendWithCommonParams(params);
        reportSession(context, params);
        AppLogger.debug("report-other", formatReport(params));
    }

    /**
     * @param tdata 透传字段，可空
     */
    public static void reportImpression(PageReporter reporter, String posId, String resId, String tdata, HashMap<String, String> params) {
        // An impression needs both a position and a resource; without either, nothing is sent or
        // logged. A missing reporter or page info is logged as an error and also drops the event.
        if(TextUtils.isEmpty(posId) || TextUtils.isEmpty(resId)){
            return;
        }
        if (reporter == null) {
            Log.e("report-erro", "sendImpData: ");
            return;
        }
        PageInfo reportData = reporter.getPageInfo();
        if (reportData == null) {
            Log.e("report-erro", "sendImpData: ");
            return;
        }
        String pageName = reportData.pageName;
        String pageId = reportData.pageId;
        HashMap<String, String> map = new HashMap<>();
        // Caller params go in first, so the fixed fields below replace any caller values under the
        // same keys.
        if (!CollectionUtils.isEmpty(params)) {
            map.putAll(params);
        }
        MapUtils.put(map, "type", "res.imp");
        MapUtils.put(map, "page_name", pageName);
        MapUtils.put(map, "page_id", pageId);

        MapUtils.put(map, "pos_id", posId);
        MapUtils.put(map, "res_id", resId);
        MapUtils.put(map, "tdata", tdata);
        // These fields overlap with buildCommonParams. sendWithCommonParams merges that map in
        // afterwards with putAll, so for keys present in both, the merged values win.
        MapUtils.put(map, "e_time", TimeUtils.getServerTime() + "");
        MapUtils.put(map, "platform", "50");
        MapUtils.put(map, "app_ver", AppVersionUtils.getAppVersion());
        if (!EnvironmentManager.isDevEnvironment()) {
            map.put("env", "test");
        }

        // A resId like goods?id=42 yields 42 here; other resource ids give null.
        MapUtils.put(map, "goods_id", parseGoodsId(resId));

        sendWithCommonParams(map);
        reportSession(reporter, map);
        AppLogger.debug("report-imp", formatReport(map));
    }

    //"type": "action.upgrade.app.notify",
    public static void reportUpgradeNotify(String function, String curr_version, String upgrade_version, String upgrade_type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "action.upgrade.app.notify");
        // The function argument is sent as user_confirm. All four values go in as given, nulls
        // included, because plain HashMap.put is used.
        map.put("user_confirm", function);
        map.put("curr_version", curr_version);//当前版本号
        map.put("upgrade_version", upgrade_version);//升级后的版本号
        map.put("upgrade_type", upgrade_type);


        sendWithCommonParams(map);
        AppLogger.debug("report-other", formatReport(map));
    }

    public static void reportUpgradeSuccess(String version, String is_upgrade) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "action.upgrade.app.succ");
        map.put("version", version);//版本号
        map.put("is_upgrade", is_upgrade);

        sendWithCommonParams(map);
        AppLogger.debug("report-other", formatReport(map));
    }

    public static void reportImFail(String error_type, String im_error_code, String message) {
        HashMap<String, String> map = new HashMap<>();
        // The message goes under reason, and the network type is read at report time.
        map.put("type", "action.IMFail");
        map.put("error_type", error_type);
        map.put("reason", message);
        map.put("network", NetworkUtils2.getNetworkType(MainApp.getContext()));//网络类型
        map.put("im_errorCode", im_error_code);
        map.put("im_version", "1.5.12"); //IM版本号

        sendWithCommonParams(map);
        AppLogger.debug("report-other", formatReport(map));
    }

    public static void reportWxLoginFail(String reason) {
        HashMap<String, String> map = new HashMap<>();
        MapUtils.put(map, "type", "action.WxLoginFail");
        MapUtils.put(map, "reason", reason);
        sendWithCommonParams(map);
        AppLogger.debug("report-other", formatReport(map));
    }

    public static void reportH5Upgrade(String old_version, String new_version, String succ, String error) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "action.upgrade.h5");
        // The device's vendor, model and OS version are read at report time and sent with the H5
        // upgrade result.
        map.put("vendor", DeviceInfoUtils.getBrand());
        map.put("model", DeviceInfoUtils.getModel());
        map.put("os_version", DeviceInfoUtils.getOsVersion());
        map.put("old_version", old_version);
        map.put("new_version", new_version);
        map.put("succ", succ);
        map.put("error", error);//失败原因

        sendWithCommonParams(map);
        AppLogger.debug("report-other", formatReport(map));
    }

    //type=action.suggest
    public static void reportSuggest(String input,
                                     String suggest_count,
                                     String selected_item,
                                     String selected_index,
                                     String page_name, String page_id, String key_param) {

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "action.suggest");
        map.put("input", input);
        map.put("suggest_count", suggest_count);
        map.put("selected_item", selected_item);
        map.put("selected_index", selected_index);
        map.put("page_name", page_name);
        map.put("page_id", page_id);
        map.put("key_param", key_param);


        sendWithCommonParams(map);
        AppLogger.debug("report-other", formatReport(map));
    }


    public static void reportSearchIntercept(String key_param, String rid, String pos_id, String page_id) {
        HashMap<String, String> map = new HashMap<>();
        MapUtils.put(map, "type", "action.search.intercept");
        // key_param is sent as keyword, and rid is sent as scheme.
        MapUtils.put(map, "keyword", key_param);
        MapUtils.put(map, "scheme", rid);
        MapUtils.put(map, "pos_id", pos_id);
        MapUtils.put(map, "page_id", page_id);

        sendWithCommonParams(map);
        AppLogger.debug("report-other", formatReport(map));
    }

    public static void reportSearchSuggest(String input, int size, String pageId) {
        HashMap map = new HashMap();
        MapUtils.put(map, "type", "action.search.suggest");
        MapUtils.put(map, "input", input);
        // The count becomes text by concatenation; for example, 5 becomes "5".
        MapUtils.put(map, "suggest_count", size + "");
        MapUtils.put(map, "page_id", pageId);

        sendWithCommonParams(map);
        AppLogger.debug("report-other", formatReport(map));
    }

    //type=action.click.cart
    public static void reportClickCart(String goodsId,
                                       String quantity,
                                       String sku_id,
                                       String price,
                                       PageReporter context,
                                       String posId ,String tData) {
        // Plain put keeps every key even when its value is null. So goods_id is always present,
        // and reportSession always gets past its goods_id check for cart clicks.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "action.click.cart");
        map.put("goods_id", goodsId);
        map.put("goods_quantity", quantity);
        map.put("sku_id", sku_id);
        map.put("price", price);
        map.put("tdata", tData);
        // Page fields are added only when a reporter is given; ref_pos_id then comes from the
        // reporter, while pos_id is always the caller's.
        if (context != null) {
            PageInfo info = context.getPageInfo();
            PageInfo ref_info = context.getRefPageInfo();
            if (info != null) {
                map.put("page_name", info.pageName);
                map.put("page_id", info.pageId);
                map.put("key_param", info.keyParam);
            }
            if (ref_info != null) {
                map.put("ref_page_name", ref_info.pageName);
                map.put("ref_page_id", ref_info.pageId);
            }
            map.put("ref_pos_id", context.getRefPosId());
        }
        map.put("pos_id", posId);

        sendWithCommonParams(map);
        reportSession(context, map);
        AppLogger.debug("report-other", formatReport(map));
    }


    //type=action.click.cart_delete
    public static void reportCartDelete(String goodsId,
                                        String quantity,
                                        String sku_id,
                                        String price,
                                        PageReporter context,
                                        String posId) {
        // Same fields as reportClickCart, without tdata; goods_id is likewise always present as a
        // key.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "action.click.cart_delete");
        map.put("goods_id", goodsId);
        map.put("goods_quantity", quantity);
        map.put("sku_id", sku_id);
        map.put("price", price);
        if (context != null) {
            PageInfo info = context.getPageInfo();
            PageInfo ref_info = context.getRefPageInfo();
            if (info != null) {
                map.put("page_name", info.pageName);
                map.put("page_id", info.pageId);
                map.put("key_param", info.keyParam);
            }
            if (ref_info != null) {
                map.put("ref_page_name", ref_info.pageName);
                map.put("ref_page_id", ref_info.pageId);
            }
            map.put("ref_pos_id", context.getRefPosId());
        }
        map.put("pos_id", posId);

        sendWithCommonParams(map);
        reportSession(context, map);
        AppLogger.debug("report-other", formatReport(map));
    }


    public static void reportMallFavorite(boolean isAdd, String mall_id, String pos_id, PageReporter context) {
        //type=action.fav.mall.add / action.fav.mall.remove
        if (TextUtils.isEmpty(mall_id) || context == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("type", isAdd ? "action.fav.mall.add" : "action.fav.mall.remove");
        map.put("mall_id", mall_id);
        PageInfo info = context.getPageInfo();
        if (info != null) {
            MapUtils.put(map, "page_name", info.pageName);
            MapUtils.put(map, "key_param", info.keyParam);
            MapUtils.put(map, "page_id", info.pageId);
        }
        MapUtils.put(map, "pos_id", pos_id);
        MapUtils.put(map, "ref_pos_id", context.getRefPosId());
        PageInfo ref_info = context.getRefPageInfo();
        if (ref_info != null) {

            MapUtils.put(map, "ref_page_name", ref_info.pageName);
            MapUtils.put(map, "ref_key_param", ref_info.keyParam);
            MapUtils.put(map, "ref_page_id", ref_info.pageId);
        }

        AppLogger.debug("report-other", formatReport(map));
        sendWithCommonParams(map);
        reportSession(context, map);
    }

    //type=action.fav.goods.add / action.fav.goods.remove
    public static void reportGoodsFavorite(boolean isAdd, String goods_id, String price, String price_type, String pos_id, PageReporter context) {
        // Only goods_id is checked here. The context's page info is read directly, so a reporter
        // is required.
        if (TextUtils.isEmpty(goods_id)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("type", isAdd ? "action.fav.goods.add" : "action.fav.goods.remove");
        map.put("goods_id", goods_id);
        map.put("price", price);
        map.put("price_type", price_type);
        PageInfo info = context.getPageInfo();
        if (info != null) {
            MapUtils.put(map, "page_name", info.pageName);
            MapUtils.put(map, "key_param", info.keyParam);
            MapUtils.put(map, "page_id", info.pageId);
        }
        MapUtils.put(map, "pos_id", pos_id);
        MapUtils.put(map, "ref_pos_id", context.getRefPosId());
        PageInfo ref_info = context.getRefPageInfo();
        if (ref_info != null) {

            MapUtils.put(map, "ref_page_name", ref_info.pageName);
            MapUtils.put(map, "ref_key_param", ref_info.keyParam);
            MapUtils.put(map, "ref_page_id", ref_info.pageId);
        }
        AppLogger.debug("report-other", formatReport(map));
        sendWithCommonParams(map);
        reportSession(context, map);
    }

    //type=action.click.bottom_tabbar
    public static void reportBottomTabbar(String fromTabbarId, String toTabbarId, PageInfo pageInfo) {
        // tabbar_id is the tab being left, and target_tabbar_id is the tab chosen. Page fields
        // come from pageInfo when it is given, and no session record is sent.
        HashMap<String, String> params = new HashMap<>(16);
        MapUtils.put(params, "type", "action.click.bottom_tabbar");
        MapUtils.put(params, "target_tabbar_id", toTabbarId);
        MapUtils.put(params, "tabbar_id", fromTabbarId);
        if (pageInfo != null) {
            MapUtils.put(params, "page_name", pageInfo.pageName);
            MapUtils.put(params, "page_id", pageInfo.pageId);
            MapUtils.put(params, "key_param", pageInfo.keyParam);
        }

        sendWithCommonParams(params);
        AppLogger.debug("report-other", formatReport(params));
    }

    //type=action.click
    public static void reportClick(String clickType, String clickResult, String resId, PageReporter pageReporter, String posId, String goodsId) {
        // Short form without extra fields.
        reportClick(clickType, clickResult, resId, pageReporter, posId, goodsId, null);
    }

    /**
     * Builds an action.click event. goods_id is first set from goodsId and then from
     * parseGoodsId(resId), so the parsed value is written last.
     */
    public static void reportClick(String clickType, String clickResult, String resId, PageReporter pageReporter, String posId, String goodsId, HashMap<String, String> ext) {
        HashMap<String, String> params = new HashMap<>();
        MapUtils.put(params, "type", "action.click");
        MapUtils.put(params, "click_type", clickType);
        MapUtils.put(params, "res_id", resId);
        MapUtils.put(params, "click_result", clickResult);
        MapUtils.put(params, "goods_id", goodsId);

        if (pageReporter != null) {
            PageInfo info = pageReporter.getPageInfo();
            PageInfo ref_info = pageReporter.getRefPageInfo();
            if (info != null) {
                MapUtils.put(params, "page_name", info.pageName);
                MapUtils.put(params, "page_id", info.pageId);
                MapUtils.put(params, "key_param", info.keyParam);
            }
            if (ref_info != null) {
                MapUtils.put(params, "ref_page_name", ref_info.pageName);
                MapUtils.put(params, "ref_page_id", ref_info.pageId);
            }
        }
        MapUtils.put(params, "pos_id", posId);

        MapUtils.put(params, "goods_id", parseGoodsId(resId));

        // ext is merged last, so its entries can replace any field above, type included.
        if (!CollectionUtils.isEmpty(ext)) {
            params.putAll(ext);
        }


        sendWithCommonParams(params);
        reportSession(pageReporter, params);
        AppLogger.debug("report-other", formatReport(params));
    }

    //goods_button_status
    public static void reportGoodsButtonStatus(PageReporter context,
                                               String goods_id,
                                               String reason,
                                               String has_add_cart_btn,
                                               String button_status) {
        HashMap<String, String> params = new HashMap<>();
        MapUtils.put(params, "type", "goods_button_status");
        MapUtils.put(params, "has_add_cart_btn", has_add_cart_btn);
        MapUtils.put(params, "button_status", button_status);
        MapUtils.put(params, "goods_id", goods_id);
        MapUtils.put(params, "reason", reason);
        // The context is read without a null test, so a reporter is required here.
        PageInfo pageInfo = context.getPageInfo();
        PageInfo refPageInfo = context.getRefPageInfo();
        if (pageInfo != null) {
            MapUtils.put(params, "page_name", pageInfo.pageName);
            MapUtils.put(params, "page_id", pageInfo.pageId);
            MapUtils.put(params, "key_param", pageInfo.keyParam);
        }
        if (refPageInfo != null) {
            MapUtils.put(params, "ref_page_id", refPageInfo.pageId);
            MapUtils.put(params, "ref_page_name", refPageInfo.pageName);
            MapUtils.put(params, "ref_key_param", refPageInfo.keyParam);
        }
        sendWithCommonParams(params);
        reportSession(context, params);
        AppLogger.debug("report-other", formatReport(params));

    }

    //sku面板展示 action.sku.show
    public static void reportSkuShow(PageReporter context,
                                     String goods_id,
                                     ReportSkuAttribute reportSkuAttribute,
                                     String action_from) {
        HashMap<String, String> params = new HashMap<>();
        MapUtils.put(params, "type", "action.sku.show");
        MapUtils.put(params, "action_from", action_from);
        MapUtils.put(params, "goods_id", goods_id);

        // SKU selection fields are added only when an attribute object is given.
        if (reportSkuAttribute != null) {
            MapUtils.put(params, "selected_sku_id", reportSkuAttribute.selected_sku_id);
            MapUtils.put(params, "disabled_sku_ids", reportSkuAttribute.disabled_sku_ids);
            MapUtils.put(params, "selected_spec", reportSkuAttribute.selected_spec);
            MapUtils.put(params, "selected_specs", reportSkuAttribute.selected_specs);
            MapUtils.put(params, "enabled_specs", reportSkuAttribute.enabled_specs);
            MapUtils.put(params, "disabled_specs", reportSkuAttribute.disabled_specs);
        }


        // As in reportGoodsButtonStatus, the context's page info is read directly, so a reporter
        // is required.
        PageInfo pageInfo = context.getPageInfo();
        PageInfo refPageInfo = context.getRefPageInfo();
        if (pageInfo != null) {
            MapUtils.put(params, "page_name", pageInfo.pageName);
            MapUtils.put(params, "page_id", pageInfo.pageId);
            MapUtils.put(params, "key_param", pageInfo.keyParam);
        }
        if (refPageInfo != null) {
            MapUtils.put(params, "ref_page_id", refPageInfo.pageId);
            MapUtils.put(params, "ref_page_name", refPageInfo.pageName);
            MapUtils.put(params, "ref_key_param", refPageInfo.keyParam);
        }
        sendWithCommonParams(params);
        reportSession(context, params);
        AppLogger.debug("report-other", formatReport(params));

    }

    /**
     * The event type comes from the caller. Unlike reportSkuShow, a null context is accepted here
     * and only leaves out the page fields.
     */
    public static void reportSkuAction(PageReporter context,
                                       String goods_id,
                                       ReportSkuAttribute reportSkuAttribute,
                                       String type) {
        HashMap<String, String> params = new HashMap<>();
        MapUtils.put(params, "type", type);
        MapUtils.put(params, "goods_id", goods_id);
        if (reportSkuAttribute != null) {
            MapUtils.put(params, "selected_sku_id", reportSkuAttribute.selected_sku_id);
            MapUtils.put(params, "disabled_sku_ids", reportSkuAttribute.disabled_sku_ids);
            MapUtils.put(params, "selected_spec", reportSkuAttribute.selected_spec);
            MapUtils.put(params, "selected_specs", reportSkuAttribute.selected_specs);
            MapUtils.put(params, "enabled_specs", reportSkuAttribute.enabled_specs);
            MapUtils.put(params, "disabled_specs", reportSkuAttribute.disabled_specs);
        }
        if (context != null) {
            PageInfo pageInfo = context.getPageInfo();
            PageInfo refPageInfo = context.getRefPageInfo();
            if (pageInfo != null) {
                MapUtils.put(params, "page_name", pageInfo.pageName);
                MapUtils.put(params, "page_id", pageInfo.pageId);
                MapUtils.put(params, "key_param", pageInfo.keyParam);
            }
            if (refPageInfo != null) {
                MapUtils.put(params, "ref_page_id", refPageInfo.pageId);
                MapUtils.put(params, "ref_page_name", refPageInfo.pageName);
                MapUtils.put(params, "ref_key_param", refPageInfo.keyParam);
            }
        }
        sendWithCommonParams(params);
        reportSession(context, params);
        AppLogger.debug("report-other", formatReport(params));
    }


    public static void reportDeeplinkReceived(PageReporter pageReporter, String url, String posId) {
        // The normalized form of url is used only to find a goods id; ext1 and ext4 are built from
        // the url as received.
        String deeplink = PageReportHelper.normalizeUri(url);
        builder()
                .withAction("deeplink.received")
                .withPageContext(pageReporter)
                .withExt1(url)
                .withExt2(posId)
                .withExt3(parseGoodsId(deeplink))
                .withExt4(SchemeUtils.transformScheme(url))
                .send();
    }

    public static void reportDeeplinkSuccess(String url, String deeplink) {
        // action2 holds the url, and ext1 holds the deeplink argument; ext2 is the scheme
        // transformed from that deeplink.
        builder()
                .withAction("deeplink.success")
                .withAction2(url)
                .withExt1(deeplink)
                .withExt2(SchemeUtils.transformScheme(deeplink))
                .send();
    }

    /**
     * Writes the common fields over any same keys in params, changing the caller's map.
     */
    public static void addCommonParams(Map<String, String> params) {
        params.putAll(buildCommonParams());
    }

    /**
     * Builds a fresh map on each call, so e_time, the feature string, the session id, the
     * identifier and the location reflect the moment of the call. Only the app version is cached.
     */
    public static Map<String, String> buildCommonParams() {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = AppVersionUtils.getAppVersion();
        }
        MapUtils.put(map, "platform", "50");
        MapUtils.put(map, "app_ver", appVersion);
        MapUtils.put(map, "e_time", TimeUtils.getServerTime() + "");

        String env = EnvironmentManager.isDevEnvironment() ? null : "test";
        MapUtils.put(map, "env", env);

        MapUtils.put(map, "features", FeatureManager.getInstance().getFeatureString());

        MapUtils.put(map, "app_session_id", TimeTracker.getInstance().getSessionId());

        MapUtils.put(map, "oaid", InnoSdkHelper.getInstance().getIdentifier());

        String gps = LocationManager2.getInstance().getLocationKey();
        // gps is added only when LocationManager2 returns a non-empty location key.
        if (!TextUtils.isEmpty(gps)) {
            MapUtils.put(map, "gps", gps);
        }
        return map;
    }

    /**
     * Changes params in place: afterwards the map holds the common fields and, when experiment ids
     * are known, exp_ids. Callers depend on this, since reportSession then reads e_time from the
     * same map. While ExpIdsManager has no ids, the map goes to its addReport instead of
     * ReportFacade.
     */
    public static void sendWithCommonParams(Map<String, String> params) {
        addCommonParams(params);
        if (ExpIdsManager.getInstance().isExpIdsEmpty()) {
            ExpIdsManager.getInstance().addReport(params);
        } else {
            MapUtils.put(params, "exp_ids", ExpIdsManager.getInstance().getExpIds());
            ReportFacade.reportMap(params);
        }
    }

    public static String formatReport(Map<String, String> params) {
        return "";
    }

    /**
     * Sends a separate session record that links a goods id to the page path. Nothing happens for
     * an empty map or one without a goods_id key. The page and referring page come from the
     * reporter when it has them, and otherwise from the map's page_id, page_name, ref_page_id and
     * ref_page_name.
     */
    private static void reportSession(PageReporter pageReporter, Map<String, String> params) {
        if (CollectionUtils.isEmpty(params)) {
            return;
        }
        if (!params.containsKey("goods_id")) {
            return;
        }

        String fPageId;
        String fPageName;
        if (pageReporter != null && pageReporter.getRefPageInfo() != null) {
            fPageId = pageReporter.getRefPageInfo().pageId;
            fPageName = pageReporter.getRefPageInfo().pageName;
        } else {
            fPageId = params.get("ref_page_id");
            fPageName = params.get("ref_page_name");
        }

        String pageId;
        String pageName;
        if (pageReporter != null && pageReporter.getPageInfo() != null) {
            pageId = pageReporter.getPageInfo().pageId;
            pageName = pageReporter.getPageInfo().pageName;
        } else {
            pageId = params.get("page_id");
            pageName = params.get("page_name");
        }

        String fPosId = params.get("pos_id");
        String resId = params.get("res_id");
        String tdata = params.get("tdata");
        String refPosId = params.get("ref_pos_id");
        String refTData = params.get("ref_tdata");

        // A missing referring page id outside dev is recorded as an exception, but the session
        // record is still built and sent.
        if(TextUtils.isEmpty(fPageId) && !EnvironmentManager.isDevEnvironment()){
            String msg = "reportSession empty fPageId: \n"+params.toString();
            reportException(new ReportSessionException(msg));
            AppLogger.error("report-erro", msg);
        }

        HashMap<String, String> sessionParams = new HashMap<>();
        MapUtils.put(sessionParams, "type", "session");
        MapUtils.put(sessionParams, "e_time", TimeUtils.getServerTime() + "");
        MapUtils.put(sessionParams, "platform", "50");
        // Uses the cached version field that buildCommonParams filled in. Every caller in this
        // class sends through sendWithCommonParams before calling here.
        MapUtils.put(sessionParams, "app_ver", appVersion);
        MapUtils.put(sessionParams, "network", NetworkUtils2.getNetworkType(MainApp.getContext()));

        String env = EnvironmentManager.isDevEnvironment() ? null : "test";
        MapUtils.put(sessionParams, "env", env);

        // JSONObject.put throws the checked JSONException. If it fails, the session key is never
        // set, and the check below skips the send.
        try {
            JSONObject sessionObj = new JSONObject();
            sessionObj.put("member_id", LoginAndRefreshTokenModel.getInstance().getUid_h());
            sessionObj.put("opid", DeviceIdHelper.getInstance().getOpenId());
            sessionObj.put("gid", params.get("goods_id"));
            // The time is the e_time that sendWithCommonParams put into params just before.
            sessionObj.put("time", params.get("e_time"));
            sessionObj.put("page_id", pageId);
            if (!TextUtils.isEmpty(pageName)) sessionObj.put("page_name", pageName);
            if (!TextUtils.isEmpty(fPageId)) sessionObj.put("from_page_id", fPageId);
            if (!TextUtils.isEmpty(fPageName)) sessionObj.put("from_page_name", fPageName);
            if (!TextUtils.isEmpty(fPosId)) sessionObj.put("pos_id", fPosId);
            if (!TextUtils.isEmpty(resId)) sessionObj.put("res_id", resId);
            if (!TextUtils.isEmpty(tdata)) sessionObj.put("tdata", tdata);
            if (!TextUtils.isEmpty(refPosId)) sessionObj.put("from_pos_id", refPosId);
            if (!TextUtils.isEmpty(refTData)) sessionObj.put("from_tdata", refTData);
            // action_type records which event caused this session record, for example
            // action.click.cart.
            sessionObj.put("action_type", params.get("type"));

            // The reporter's values are put again last, so they replace the from-page and page
            // values chosen above. Referring position and tdata replace earlier ones only when
            // non-empty.
            if (pageReporter != null) {
                PageInfo info = pageReporter.getRefPageInfo();
                if (info != null) {
                    sessionObj.put("from_page_id", info.pageId);
                    sessionObj.put("from_page_name", info.pageName);
                }
                info = pageReporter.getPageInfo();
                if (info != null) {
                    sessionObj.put("page_name", info.pageName);
                    sessionObj.put("page_id", info.pageId);
                }
                String tmp = pageReporter.getRefPosId();
                if (!TextUtils.isEmpty(tmp)) sessionObj.put("from_pos_id", tmp);
                tmp = pageReporter.getRefTData();
                if (!TextUtils.isEmpty(tmp)) sessionObj.put("from_tdata", tmp);
            }
            MapUtils.put(sessionParams, "session", String.valueOf(sessionObj));
        } catch (Exception e) {
            reportException(e);
        }

        if (!sessionParams.isEmpty() && sessionParams.containsKey("session")) {
            // The original event map is passed along with the session record.
            ReportFacade.reportMapWithExtra(sessionParams, params);
        }

        AppLogger.debug("report-session", formatReport(sessionParams));
    }

    public static void reportAppBack() {
        // Back and background are recorded only as TimeTracker marks, not as report maps.
        TimeTracker.getInstance().track("app_back");
    }

    public static void reportAppBackground() {
        TimeTracker.getInstance().track("app_background");
    }

    public static void onAppForeground(Context context) {
        // The tracker is started with the context before the foreground mark is tracked.
        ReportFacade.startTrackerWithContext(context);
        TimeTracker.getInstance().track("app_foreground");
    }

    /**
     * Reads the id only from resource strings that start exactly with goods?id=. Example:
     * "goods?id=123&from=home" gives "123", while "goods?sku=1&id=123" and "goods/123" give null,
     * as does an empty or null resId.
     */
    public static String parseGoodsId(String resId) {
        if (TextUtils.isEmpty(resId)) {
            return null;
        }
        Uri uri = Uri.parse(resId);
        if (resId.startsWith("goods?id=")) {
            return uri.getQueryParameter("id");
        } else {
            return null;
        }
    }

    /**
     * Sends action.page.leave with the duration as text; for example, 1500 becomes "1500". Page
     * fields come from the reporter when it has them.
     */
    public static void reportPageLeave(PageReporter pageReporter, long duration, Map<String, String> params) {
        HashMap<String, String> map = new HashMap<>();
        MapUtils.put(map, "type", "action.page.leave");
        MapUtils.put(map, "duration", duration + "");
        if (pageReporter != null) {
            PageInfo pageInfo = pageReporter.getPageInfo();
            if (pageInfo != null) {
                MapUtils.put(map, "page_name", pageInfo.pageName);
                MapUtils.put(map, "page_id", pageInfo.pageId);
                MapUtils.put(map, "key_param", pageInfo.keyParam);
            }
            PageInfo refPageInfo = pageReporter.getRefPageInfo();
            if (refPageInfo != null) {
                MapUtils.put(map, "ref_page_name", refPageInfo.pageName);
                MapUtils.put(map, "ref_page_id", refPageInfo.pageId);
                MapUtils.put(map, "ref_key_param", refPageInfo.keyParam);
            }
            MapUtils.put(map, "ref_pos_id", pageReporter.getRefPosId());
            MapUtils.put(map, "ref_tdata", pageReporter.getRefTData());
        }

        // Caller params are merged last, so they can replace any field set above, including type.
        if (!CollectionUtils.isEmpty(params)) {
            map.putAll(params);
        }
        sendWithCommonParams(map);
        reportSession(pageReporter, map);
        AppLogger.debug("report-other", formatReport(map));
    }

    /**
     * Uses the same guards as reportImpression: an empty posId or resId drops the event silently,
     * and a missing reporter or page info logs an error and drops it. Here, caller params are
     * merged after the fixed fields, so they can replace them.
     */
    public static void reportStrategyResponse(PageReporter reporter, String posId, String resId,
                                              String tdata, HashMap<String, String> params,
                                              String responseResult, String reason, String reason_type) {
        if(TextUtils.isEmpty(posId) || TextUtils.isEmpty(resId)){
            return;
        }
        if (reporter == null) {
            Log.e("report-erro", "sendStrategyResponse: ");
            return;
        }
        PageInfo reportData = reporter.getPageInfo();
        if (reportData == null) {
            Log.e("report-erro", "sendStrategyResponse: ");
            return;
        }
        String pageName = reportData.pageName;
        String pageId = reportData.pageId;
        HashMap<String, String> map = new HashMap<>();
        MapUtils.put(map, "type", "strategy_response");
        MapUtils.put(map, "response_result", responseResult);
        MapUtils.put(map, "reason", reason);
        MapUtils.put(map, "reason_type", reason_type);
        MapUtils.put(map, "page_name", pageName);
        MapUtils.put(map, "page_id", pageId);
        MapUtils.put(map, "pos_id", posId);
        MapUtils.put(map, "res_id", resId);
        MapUtils.put(map, "tdata", tdata);
        if (!CollectionUtils.isEmpty(params)) {
            map.putAll(params);
        }
        sendWithCommonParams(map);
        reportSession(reporter, map);
        AppLogger.debug("report-o", formatReport(map));
    }

    public static void reportAppPrivileges(String permissions) {
        // Nothing is sent for empty permissions text; otherwise the text goes into ext1 of an mt
        // event.
        if (TextUtils.isEmpty(permissions)) {
            return;
        }
        builder()
                .withAction("app_privileges")
                .withExt1(permissions)
                .send();
    }

    public static void reportPageResume(String pageName) {
        // An empty page name sends nothing; otherwise the name goes into ext1 of a page_resume
        // event.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        builder()
                .withAction("page_resume")
                .withExt1(pageName)
                .send();
    }

    private static void reportException(Throwable t){
        // Errors go to LogHelper only after AgreementUtils reports the agreement accepted; before
        // that they are dropped.
        if(AgreementUtils.isAgreed()){
            LogHelper.logError(t);
        }
    }

    public static void reportPlaceholder(String s, String s1, String s2) {

    }

    public static void reportSuperLink(final String counterType, final Map<String, String> params) {
        // Starts from a copy of the common fields and sets counter_type and type; then caller
        // params can replace anything, type included. The map is sent through UbtReporter rather
        // than sendWithCommonParams, so no exp_ids are added and no session record is made.
        Map<String, String> wlxParams = new HashMap<>(buildCommonParams());
        wlxParams.put("counter_type", counterType);
        wlxParams.put("type", "superlink");
        wlxParams.put("app_id", "YOUR_APP_ID");
        wlxParams.put("source_id", "YOUR_SOURCE_ID");
        if (params != null && !params.isEmpty()) {
            wlxParams.putAll(params);
        }
        UbtReporter.setEventParams("wlx_superlink_log", wlxParams, null);
        AppLogger.debug("report-o", "reportSuperLinkEvent:" + formatReport(wlxParams));
    }

    /**
     * A generic event at a position and resource; a goods resource also gives the goods id.
     */
    public static void reportEvent(String event, String posId, String resId) {
        // goods_id is set only when resId has the form goods?id=...; res_id has no public builder
        // setter, so the private put is used.
        ReportBuilder builder = builder().withAction(event).withPosId(posId).withGoodsId(parseGoodsId(resId));
        builder.put("res_id", resId);
        builder.send();
    }

    //type=action.open.link
    public static void reportLink(PageReporter pageReporter, String link, String result) {
        HashMap<String, String> map = new HashMap<>();
        MapUtils.put(map, "type", "action.open.link");
        MapUtils.put(map, "link", link);
        MapUtils.put(map, "result", result);
        // Page fields are added only when both a reporter and its page info exist; no session
        // record is sent for links.
        if (pageReporter != null) {
            PageInfo info = pageReporter.getPageInfo();
            if (info != null) {
                MapUtils.put(map, "page_name", info.pageName);
                MapUtils.put(map, "page_id", info.pageId);
                MapUtils.put(map, "key_param", info.keyParam);
            }
        }
        sendWithCommonParams(map);
        AppLogger.debug("report-other", formatReport(map));
    }

    //type=action.open.app
    public static void reportOpenApp(String version, String isUpdated) {
        HashMap<String, String> map = new HashMap<>();
        // The version and the upgrade flag are sent as given, nulls included, because plain put is
        // used.
        map.put("type", "action.open.app");
        map.put("version", version);
        map.put("is_upgrade", isUpdated);
        sendWithCommonParams(map);
        AppLogger.debug("report-other", formatReport(map));
    }
}
