package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;

/**
 * Answer of a sign-in or token refresh.
 */
public class LoginAndRefreshTokenResponse extends BaseResponse {

    private LoginAndRefreshTokenEntity data;

    public LoginAndRefreshTokenEntity getData() {
        return data;
    }
}
