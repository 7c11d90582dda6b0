/*
 * Reports timing and errors for each OkHttp call. It reads page-tracking headers from the request,
 * strips them before sending, and reports a failure when the network is down or the rest of the
 * chain throws. On an HTTP success it reads the body without consuming it and parses the code,
 * time and message fields. It then syncs the server clock and reports either the elapsed time or
 * the error code. A non-success response is reported with its HTTP message. The response is passed
 * back unchanged.
 */
package com.brimevex.mall.interceptor;

import android.text.TextUtils;

import com.solrato.base.model.BaseResponse2;
import com.solrato.base.util.NetworkUtils;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.util.JsonUtils;
import com.brimevex.mall.util.Logger;
import com.brimevex.mall.util.StatReporter;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class ApiEventInterceptor implements Interceptor {

    /**
     * This is the fallback charset when the content type names none or names one that is
     * unsupported.
     */
    private final Charset UTF8 = Charset.forName("UTF-8");

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String pageId = request.header("page_id");
        String pageName = request.header("page_name");
        String keyParam = request.header("key_param");

        Logger.debug("ApiEventInterceptor:: 页面信息" + String.format("pn:%s pi:%s kp:%s ", pageName, pageId, keyParam));
        String path = request.url().encodedPath();
        String requestMethod = request.method();

        // This check runs before proceeding, so an offline call is reported with code "-1" and no
        // page info, then fails with an IOException.
        if(!NetworkUtils.isNetworkAvailable()) {
            StatReporter.reportApiError(null, null, path, requestMethod,"-1",null,"无网络");
            throw new IOException("无网络连接");
        }

        //删除掉不需要传到服务器的头部
        Response response;
        try {
            // A builder is created only when at least one tracking header is non-empty; otherwise
            // the request goes on as it is.
            Request.Builder newBuilder = null;
            if (!TextUtils.isEmpty(pageId)) {
                newBuilder = request.newBuilder();
                newBuilder.removeHeader("page_id");
            }
            if (!TextUtils.isEmpty(pageName)) {
                if (newBuilder == null) {
                    newBuilder = request.newBuilder();
                }
                newBuilder.removeHeader("page_name");
            }

            if (!TextUtils.isEmpty(keyParam)) {
                if (newBuilder == null) {
                    newBuilder = request.newBuilder();
                }
                newBuilder.removeHeader("key_param");
            }

            //处理请求
            response = chain.proceed(newBuilder != null ? newBuilder.build() : request);
        }catch(Exception e) {
            // Any exception from the rest of the chain is reported with code "-1" and its message,
            // then rethrown so the caller still sees it.
            StatReporter.reportApiError(pageName, pageId, path, requestMethod,"-1",null,e.getMessage());
            throw e;
        }

        String xReqId = response.header("X-Reqid");

        //成功的请求，解析body才能获取错误码
        //失败的不解析body，直接上报
        if(response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE makes okio load the whole body into the source's buffer.
            // Reading from a clone below leaves that buffer intact for the caller.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    // charset(UTF8) returns UTF8 when the content type has no charset parameter;
                    // an unsupported one throws, and the default is kept.
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }
            String bodyString = buffer.clone().readString(charset);

            if(!TextUtils.isEmpty(bodyString)) {
                try {
                    Logger.debug("ApiEventInterceptor 请求 url->>>" +  response.request().url().toString());
                    //响应错误时会带上错误码和错误提示
                    BaseResponse2 eg = JsonUtils.fromJson(bodyString, BaseResponse2.class);

                    int resultCode = eg.getCode();
                    syncServerTime(eg.getTime());
                    // Codes 0 and 401000 both count as success and report the elapsed time. For
                    // example, a request sent at 1000 ms and checked at 1350 ms reports "350". Any
                    // other code is reported with X-Reqid and the body's message.
                    if (resultCode == 0 || resultCode == 401000) {
                        //记录时间
                        long nTime = response.networkResponse().sentRequestAtMillis();
                        StatReporter.reportApiTime(pageName, pageId, path, requestMethod,Long.toString(Math.abs(System.currentTimeMillis() - nTime)));
                    } else {
                        StatReporter.reportApiError(pageName, pageId, path, requestMethod,""+resultCode,xReqId,eg.getMessage());
                    }
                }catch (Exception e) {
                    // Parse or reporting failures are only printed, so a body that is not the
                    // expected JSON still returns the response normally.
                    e.printStackTrace();
                }
            }
        } else {
            StatReporter.reportApiError(pageName, pageId, path, requestMethod,"-1",xReqId,response==null?null:response.message());
        }

        return response;
    }

    /**
     * A zero server time is treated as absent. Otherwise the server time is stored in CommonModel
     * first, and then an elapsed-realtime mark is taken.
     */
    private void syncServerTime(final long serverTime) {
        if (serverTime == 0L) {
            return;
        }
        Logger.debug("ApiEventInterceptor syncServerTime"+ serverTime);
        CommonModel.getInstance().setSvrTime(serverTime);
        CommonModel.getInstance().setElapsedRealtime();
    }

}
