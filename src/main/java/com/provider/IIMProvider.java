package com.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.brimevex.mall.entity.dbEntity.DaoSession;

import org.json.JSONObject;

/**
 * What the IM modules need from the app, found through ARouter. The app implements the abstract
 * members (IMProvider); the defaults derive the rest from them.
 */
public interface IIMProvider extends IProvider {

    <T> T createApi(Class<T> cls);

    String getImLoginUrl();

    String getUsersMallsListUrl();

    String getImAccountUrl();

    Context getContext();

    DaoSession getDaoSession();

    void reportImFail(String serverId, String shopId, String imId);

    boolean isLogin();

    void openCustomerService(Context context);

    String formatPrice(double price);

    String getDeviceId();

    JSONObject getUserInfo();

    /**
     * True in environment 0, which is production.
     */
    boolean isDevEnvironment();

    boolean tokenNeedUpdate();

    void updateToken();

    default Context getAppContext() {
        Context context = getContext();
        return context == null ? null : context.getApplicationContext();
    }

    /**
     * Whether the IM talks to the production servers: environment 0.
     */
    default boolean isRelease() {
        return isDevEnvironment();
    }

    default boolean isUserLogin() {
        return isLogin();
    }

    /**
     * The user's credentials have expired, so the IM session must not be reused.
     */
    default boolean isAccountInvalid() {
        return isLogin() && tokenNeedUpdate();
    }

    /**
     * Renews the user's credentials after isAccountInvalid.
     */
    default void handleAccountInvalid() {
        updateToken();
    }
}
