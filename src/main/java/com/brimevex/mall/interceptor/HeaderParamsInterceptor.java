/*
 * Adds the common request headers to every outgoing call: token, version, channel, platform,
 * device, tracking ids and an optional User-Agent. Two control headers are consumed here and never
 * sent. not_waiting_token picks the token source, and mt-ignore lists headers to drop.
 * setUserAgent returns this so it can be chained.
 */
package com.brimevex.mall.interceptor;

import android.text.TextUtils;

import com.sylelix.innosdk.pb.InnoMain;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.helper.DeviceHelper;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.util.AppInfo;
import com.brimevex.mall.util.ChannelHelper;
import com.brimevex.mall.util.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderParamsInterceptor implements Interceptor {

    /**
     * When this is null or empty, the request's own User-Agent is left as it is.
     */
    private String userAgent;

    public HeaderParamsInterceptor setUserAgent(String userAgent) {
        this.userAgent = userAgent;

        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String versionName = AppInfo.getVersionName();
        Request.Builder builder = request.newBuilder();


        // Without not_waiting_token the call uses getNewestToken, with debug logs marking the
        // start and end of that wait. With it, the current token is used and the marker header is
        // removed.
        if (TextUtils.isEmpty(request.header("not_waiting_token"))) {
            Logger.debug("HeaderParamsInterceptor", "waitingNewToken ---> 开始 获取最新token");
            builder.header("X-Token", LoginAndRefreshTokenModel.getInstance().getNewestToken());
            Logger.debug("HeaderParamsInterceptor" ,"waitingNewToken ---> 结束 获取最新token");
        } else {
            builder.header("X-Token", LoginAndRefreshTokenModel.getInstance().getToken());
            builder.removeHeader("not_waiting_token");
        }

        // header() replaces any earlier value of the same name, so these override whatever the
        // caller set. The value 50 is sent as both X-Plt and platform.
        builder

                .header("X-Ver", versionName != null ? versionName : "")
                .header("X-Chl", ChannelHelper.getChannel())
                .header("X-Plt", Integer.toString(50))
                .header("platform", Integer.toString(50))
                .header("content-type", "application/json")
                .header("X-Device", DeviceHelper.getInstance().getDeviceId2())
                .header("Accept", "image/webp")
                .header("tuid", InnoMain.loadTuid(MainApp.getContext()))
                .header("tk", InnoMain.loadInfo(MainApp.getContext()));

        if (!TextUtils.isEmpty(userAgent)) {
            builder.header("User-Agent", userAgent);
        }

        //将mt-ignore 中的部分内容删掉
        String ignoreHeader = request.header("mt-ignore");
        // mt-ignore holds a comma-separated list. For example, "X-Device,tk" removes both headers
        // added above. Each name is used exactly as split, so a space after a comma stays part of
        // the name.
        if (!TextUtils.isEmpty(ignoreHeader)) {
            String[] ignoreHeaders = ignoreHeader.split(",");
            if (ignoreHeaders != null && ignoreHeaders.length>0) {
                for (int i=0; i<ignoreHeaders.length; i++) {
                    Logger.debug("HeaderParamsInterceptor", ("HeaderParamsInterceptor::移除头部 ：" + ignoreHeaders[i]));
                    builder.removeHeader(ignoreHeaders[i]);
                }
            }
            // The control header itself is removed as well, so it never reaches the server.
            builder.removeHeader("mt-ignore");
        }

        return chain.proceed(builder.build());
    }

}
