/*
 * Rewrites each outgoing request with the app's common headers: token, version, channel, platform,
 * location, device and user agent, plus optional feature, tag and dtu values. Two private marker
 * headers steer it: not_waiting_token selects the token source, and mt-ignore lists headers to
 * drop. Both markers are removed before the request is sent.
 */
package com.brimevex.mall.http.interceptor;

import android.text.TextUtils;

import com.sylelix.innosdk.pb.InnoMain;
import com.manager.DtuManager;
import com.manager.FeatureManager;
import com.manager.TagManager;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.helper.DeviceIdHelper;
import com.brimevex.mall.http.UserAgent;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.AppVersionUtils;
import com.brimevex.mall.utils.ChannelInfo;
import com.obvelia.location.LocationManager2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderParamsInterceptor implements Interceptor {

  public String getLocation() {
    return LocationManager2.getInstance().getLocationKey();
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request original = chain.request();
    String appVersion = AppVersionUtils.getVersionName();
    Request.Builder requestBuilder = original.newBuilder();

    // 默认请求等待最新的token
    if (TextUtils.isEmpty(original.header("not_waiting_token"))) {
      AppLogger.debug("HeaderParamsInterceptor","waitingNewToken ---> 开始 获取最新token");
      requestBuilder.header("X-Token",
          LoginAndRefreshTokenModel.getInstance().getNewestToken());
      AppLogger.debug("HeaderParamsInterceptor","waitingNewToken ---> 结束 获取最新token");
    } else {
      //快速
      requestBuilder.header("X-Token",
          LoginAndRefreshTokenModel.getInstance().getToken());
      requestBuilder.removeHeader("not_waiting_token");
    }

    // header() replaces any existing value of the same name, while the addHeader calls below
    // append. A request that already carries X-Feature, X-Tag or pioneer therefore ends up with
    // two values for that name.
    requestBuilder.header("X-Ver", appVersion == null ? "" : appVersion)// app版本号
        .header("X-Chl", ChannelInfo.getChannel())
        .header("X-Plt", Integer.toString(50))
        .header("platform", Integer.toString(50))
        .header("X-Loc", getLocation())
        .header("content-type", "application/json")
        .header("X-Device", DeviceIdHelper.getInstance().getDeviceId2())
        .header("Accept", "image/webp")
        .header("X-Tk", InnoMain.loadInfo(MainApp.getContext()))
        .header("tk", InnoMain.loadInfo(MainApp.getContext()));

    // The escaped form is used because OkHttp rejects header values containing characters outside
    // printable ASCII.
    final String userAgent = UserAgent.getEncodedUserAgent();
    if (!TextUtils.isEmpty(userAgent)) {
      requestBuilder.header("User-Agent", userAgent);
    }

    final String dtuId = DtuManager.getInstance().getDtuId();
    if (!TextUtils.isEmpty(dtuId)) {
      requestBuilder.header("X-Dtu", dtuId);
    }

    String fp = FeatureManager.getInstance().getFeatureString();
    if (fp != null) {
      requestBuilder.addHeader("X-Feature", fp);
    }

    String h5Tag = TagManager.getInstance().getTag();
    if (!TextUtils.isEmpty(h5Tag)) {
      requestBuilder.addHeader("X-Tag", h5Tag);
    }
    requestBuilder.addHeader("pioneer", "brinotiaIM");

    //请求header中添加此字段需要忽略的header key 自动移除这些header字段，用逗号分隔
    final String mtIgnore = original.header("mt-ignore");
    if (!TextUtils.isEmpty(mtIgnore)) {
      String[] ignoreKeys = mtIgnore.split(",");
      // Names are not trimmed, so "X-Loc, X-Dtu" removes X-Loc and then looks for a header named "
      // X-Dtu" with a leading space. A value of "," splits into an empty array, which this check
      // skips.
      if (ignoreKeys.length > 0) {
        for (String ignoreKey : ignoreKeys) {

          AppLogger.debug("HeaderParamsInterceptor","HeaderParamsInterceptor::移除头部 ："+ignoreKey);
          requestBuilder.removeHeader(ignoreKey);
        }
      }
      requestBuilder.removeHeader("mt-ignore");
    }

    Request request = requestBuilder.build();
    return chain.proceed(request);
  }
}
