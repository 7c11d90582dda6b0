/*
 * Keeps the events a web page has bound, each an event name plus a JS handler name. It calls those
 * handlers by loading javascript: URLs into the web view for order updates from the event bus,
 * back presses and pull-to-refresh. The constructor registers with the event bus, and release
 * unregisters and drops the web view. Back handling is a handshake: sendGoBackEvent marks a back
 * as in progress, the page replies through backIntercept, and otherwise a one-second timeout
 * forces the back.
 */
package com.brimevex.mall.webview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.event.TextEvent;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.utils.AppLogger;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : h5绑定事件管理帮助类
 */

public class H5BindEventHelper {
    public static final String TAG = "H5BindEventHelper";
    /**
     * Created on the first bind and null again after release. CopyOnWriteArrayList lets
     * unbindEvent remove entries inside its for-each, because the iterator works on a snapshot.
     */
    private CopyOnWriteArrayList<BindEvent> events;
    private Handler handler = new Handler(Looper.getMainLooper());
    private MTWebView mtWebView;

    public H5BindEventHelper(MTWebView mtWebView) {
        this.mtWebView = mtWebView;
        EventBusHelper.register(this);
    }

    public void release() {
        AppLogger.debug(TAG, " release ___ ");
        // Unregistering first stops bus events from reaching the helper once its web view
        // reference is cleared.
        EventBusHelper.unregister(this);
        mtWebView = null;
        // The pending timeout is cancelled before the runnable is cleared, so it cannot fire after
        // release.
        handler.removeCallbacks(backTimeOutRunnable);
        backTimeOutRunnable = null;
        if (events != null) {
            events.clear();
            events = null;
        }
        handler = null;
    }

    /**
     * 绑定事件
     *
     * @param event h5绑定的事件
     */
    public void bindEvent(BindEvent event) {
        AppLogger.debug(TAG, " bindEvent _ " + event);
        if (event == null) {
            return;
        }

        if (events == null) {
            events = new CopyOnWriteArrayList<>();
        }
        events.add(event);
    }

    /**
     * 解绑事件
     *
     * @param event h5绑定的事件
     */
    public void unbindEvent(BindEvent event) {
        AppLogger.debug(TAG, " unbindEvent _ " + event);
        if (event == null || events == null) {
            return;
        }

        if (TextUtils.isEmpty(event.event)) {
            return;
        }

        // An empty handler acts as a wildcard for that event name. For example, with bindings
        // (back, h1) and (back, h2), unbinding (back, null) removes both.
        if (TextUtils.isEmpty(event.handler)) {
            for (BindEvent event1 : events) {
                if (event.event.equals(event1.event)) {
                    AppLogger.debug(TAG, " unbindEvent _remove(handler is null) :" + event1);
                    events.remove(event1);
                }
            }
        } else {
            AppLogger.debug(TAG, " unbindEvent _remove :" + event);
            // Matches on both fields through BindEvent.equals and removes only the first equal
            // entry, so a pair bound twice stays bound once.
            events.remove(event);
        }
    }

    /**
     * 清空事件
     */
    public void clearEvents() {
        AppLogger.debug(TAG, " clearEvents _ ");
        if (events == null || events.size() == 0) {
            return;
        }
        events.clear();
    }

    //以下为实际事件
    private boolean processBacking = false;
    /**
     * Posted when a back request goes to the page; if the page has not answered within a second,
     * it clears the in-progress flag and forces the web view to go back.
     */
    private Runnable backTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            processBacking = false;
            if (mtWebView != null) {
                mtWebView.back(true);
            }
        }
    };

    /**
     * The page's answer to a back request. It cancels the timeout and clears the in-progress flag;
     * pass = true goes back, and false keeps the page where it is.
     */
    public void backIntercept(boolean pass) {
        AppLogger.debug(TAG, " backIntercept _ pass：" + pass);
        handler.removeCallbacks(backTimeOutRunnable);
        processBacking = false;
        if (pass) {
            AppLogger.debug(TAG, " backIntercept _ mtWebView.back() " + pass);
            // The handler uses the main looper, so the back always runs on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mtWebView != null) {
                        mtWebView.back(true);
                    }
                }
            });
        }
    }

    /**
     * Every binding for order_update gets a call with a JSON object holding order_id set to the
     * event text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendOrderUpdateEvent(TextEvent orderUpdateEvent) {
        AppLogger.debug(TAG, " sendOrderUpdateEvent _ orderUpdateEvent :" + orderUpdateEvent.text);
        if (events == null || events.size() == 0) {
            return;
        }

        for (BindEvent event : events) {
            if (BindEvent.TYPE_ORDER_UPDATE.equals(event.event)) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("order_id", orderUpdateEvent.text);
                String param = jsonObject.toString();
                // The handler name goes through toJsString, so it reaches the script as a quoted
                // string literal.
                String callback = "javascript:window.JSBridge ? JSBridge.OnCallBack(" + param + "," + toJsString(event.handler) + "):hh_null_mt(false)";
                AppLogger.debug(TAG, " sendOrderUpdateEvent _ orderUpdateEvent :callback:" + callback);
                mtWebView.loadUrl(callback);
            }
        }
    }

    /**
     * 返回时事件，对应的js的参数应为backIntercept(bool)
     *
     * @return true:有绑定事件，false:没有绑定时间
     */
    public boolean sendGoBackEvent() {
        // Returns true when a back binding exists, meaning the page handles the back. The page is
        // then expected to answer through backIntercept, or the timeout goes back for it.
        AppLogger.debug(TAG, " sendGoBackEvent ");
        boolean hasBind = false;
        if (events == null || events.size() == 0) {
            hasBind = false;
            AppLogger.debug(TAG, " sendGoBackEvent no h5 event");
            return hasBind;
        }
        // A second back press while one is pending reports handled without calling the page again,
        // so only one timeout is queued.
        if (processBacking) {
            //正在处理中，不再执行逻辑
            hasBind = true;
            AppLogger.debug(TAG, " sendGoBackEvent  h5 gobacking");
            return hasBind;
        }
        for (BindEvent event : events) {
            if (BindEvent.TYPE_BACK.equals(event.event)) {
                // The flag is set before the URL is loaded; if several back bindings exist, each
                // one is called.
                processBacking = true;
                String callback = "javascript:window.JSBridge ? JSBridge.OnCallBack(null," +
                        toJsString(event.handler) + ",'backIntercept'):backIntercept(true)";
                AppLogger.debug(TAG, " sendGoBackEvent  callback:" + callback);
                mtWebView.loadUrl(callback);
                hasBind = true;
            }
        }
        // Queued once after the loop, however many back bindings were called.
        if (processBacking) {
            handler.postDelayed(backTimeOutRunnable, 1000);
        }
        return hasBind;
    }

    /**
     * 下拉刷新时回调h5绑定的下拉刷新事件
     *
     * @return true:有绑定事件，false:没有绑定事件
     */
    public boolean onPullToRefresh() {
        AppLogger.debug(TAG, " onPullToRefresh ");
        boolean hasBind = false;
        // Unlike the other senders this uses CollectionUtils, but the result is the same: no
        // bindings returns false.
        if (CollectionUtils.isEmpty(events)) {
            return hasBind;
        }
        for (BindEvent event : events) {
            if (BindEvent.TYPE_PULL_TO_REFRESH.equals(event.event)) {
                hasBind = true;
                String callback = "javascript:window.JSBridge ? JSBridge.OnCallBack(null," +
                        toJsString(event.handler) + "):hh_null_mt(false)";
                AppLogger.debug(TAG, " onPullToRefresh  callback:" + callback);
                mtWebView.loadUrl(callback);
            }
        }
        return hasBind;
    }

    private static String toJsString(String value) {
        if (value == null) {
            return "'null'";
        }
        return new JsonPrimitive(value).toString().replace("%", "\\u0025");
    }

    /**
     * desc   : 定义事件对象
     */
    public static class BindEvent {
        public static final String TYPE_BACK = "back";
        public static final String TYPE_ORDER_UPDATE = "order_update";
        public static final String TYPE_PULL_TO_REFRESH = "pullToRefresh";

        public String event;
        public String handler;

        /**
         * Two bindings are equal when both event and handler are equal or both null, which is what
         * unbindEvent relies on; hashCode uses the same two fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BindEvent that = (BindEvent) o;
            return equals(event, that.event) && equals(handler, that.handler);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{event, handler});
        }

        /**
         * True for the same reference (including both null), or when the first is non-null and
         * equals the second.
         */
        public static boolean equals(Object text1, Object text2) {
            return text1 == text2 || text1 != null && text1.equals(text2);
        }

        @Override
        public String toString() {
            return "BindEvent{" +
                    "event='" + event + '\'' +
                    ", handler='" + handler + '\'' +
                    '}';
        }
    }
}
