/*
 * Answers "isLogin" from the shared LoginAndRefreshTokenModel instance, as the string "1" or "0"
 * rather than a boolean. The activity and extra are not used.
 */
package com.solrato.rn.bridge.processor.data;

import android.app.Activity;

import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.solrato.base.config.AppContextStore;

/**
 * dataType "isLogin": "1" when a user is logged in, else "0".
 */
public class GetDataHandlerB2 extends GetDataProcessor {

    @Override
    public String getDataType() {
        return "isLogin";
    }

    @Override
    protected String getValue(Activity activity, Object extra) throws Exception {
        return LoginAndRefreshTokenModel.getInstance().getIsLogin() ? "1" : "0";
    }
}
