/*
 * Supplies the IM module with the app's services through the IIMProvider interface, and is
 * registered as an ARouter route so the module can look it up by path. Each method forwards to an
 * app-wide singleton, a helper or a constant. These cover the shared Retrofit client, IM endpoint
 * URLs, the application context, the database session, login and token state, failure reporting,
 * price formatting and the device id. init is empty, so the provider keeps no state of its own and
 * its calls need no particular order.
 */
package com.brimevex.mall.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.im.BrinotiaIMModel;
import com.solrato.base.config.EnvironmentManager;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.dbEntity.DaoSession;
import com.brimevex.mall.helper.DeviceIdHelper;
import com.brimevex.mall.http.HttpManager;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.im.activity.ChatJumpMiddleWare;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.utils.AppConstants;
import com.brimevex.mall.utils.DaoUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.provider.IIMProvider;
import com.report.PageReporter;

import org.json.JSONObject;

@Route(path = "/a/b")
public class IMProvider implements IIMProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public <T> T createApi(Class<T> cls) {
        // Builds the requested service interface from the same Retrofit instance that HttpManager
        // hands to the rest of the app, so every call creates a fresh proxy over one shared
        // client.
        return HttpManager.getInstance().getRetrofit().create(cls);
    }

    @Override
    public String getImLoginUrl() {
        return AppConstants.ApiEndpoints.imLoginUrl;
    }

    @Override
    public String getUsersMallsListUrl() {
        return AppConstants.ApiEndpoints.usersMallsListUrl;
    }

    @Override
    public String getImAccountUrl() {
        return AppConstants.ApiEndpoints.imAccountUrl;
    }

    @Override
    public Context getContext() {
        return MainApp.getContext();
    }

    @Override
    public DaoSession getDaoSession() {
        return DaoUtils.getSession2();
    }

    @Override
    public void reportImFail(String serverId, String shopId, String imId) {
        ReportDataUtils.reportImFail(serverId, shopId, imId);
    }

    @Override
    public boolean isLogin() {
        return LoginAndRefreshTokenModel.getInstance().getIsLogin();
    }

    @Override
    public void openCustomerService(Context context) {
        // The chat thread comes from the id that getGuanFangIMCSId returns. The target IM id,
        // request code 1010 and role "2" are fixed values. The context is passed as the page
        // reporter only when it implements PageReporter; otherwise null goes to the router.
        com.brinotia.innotechchat.data.Thread thread = BrinotiaIMManager.getInstance().createThread(BrinotiaIMModel.getInstance().getGuanFangIMCSId());
        Router2.forPath("chat_shop")
                .withParams(
                        ChatJumpMiddleWare.ChatParamBuilder.getInstance()
                                .withTargetIMId("kefuchannelimid_891293")
                                .withRequestCode(1010)
                                .withThread(thread)
                                .withToRole("2").build()
                )
                .withPageReporter(context instanceof PageReporter ? (PageReporter) context : null)
                .navigate(context);
    }

    @Override
    public String formatPrice(double price) {
        return TextFormatter.formatPriceWithSymbol(price);
    }

    @Override
    public String getDeviceId() {
        return DeviceIdHelper.getInstance().getDeviceId2();
    }

    @Override
    public JSONObject getUserInfo() {
        // Any exception on the way to the avatar is swallowed, for example a null profile or null
        // data. The method then returns an empty object without the "header" key instead of
        // failing.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", UserInfoModel.getInstance().getUserProfile().getData().getAvatar());
        } catch (Exception e2) {
        }
        return jsonObject;
    }

    @Override
    public boolean isDevEnvironment() {
        return EnvironmentManager.isDevEnvironment();
    }

    @Override
    public boolean tokenNeedUpdate() {
        return LoginAndRefreshTokenModel.getInstance().tokenNeedUpdate();
    }

    @Override
    public void updateToken() {
        LoginAndRefreshTokenModel.getInstance().updateToken(false);
    }
}
