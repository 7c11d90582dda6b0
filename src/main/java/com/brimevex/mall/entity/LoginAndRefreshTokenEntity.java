/*
 * Holds the result of a login or token refresh: user id, token, refresh token, expiry and reward
 * coins, plus local flags. Only getToken adjusts a value; the other accessors pass fields through
 * unchanged.
 */
package com.brimevex.mall.entity;

public class LoginAndRefreshTokenEntity {

    private String uid_h;

    private long expires_in;

    private int reward_coins;

    private String token;
    /**
     * 本地的记录登录结构
     */
    public String local_loginType = "";

    private String refresh_token;
    /**
     * 首次登陆成功，是否需要绑定账户
     */
    public int need_bind_account;

    private boolean n;

    /**
     * No accessor is declared for wechat in this class.
     */
    private LoginWechatResp wechat;

    /**
     * Read by the protocol bridge to fill the uid header.
     */
    public String getUid_h() {
        return uid_h;
    }

    public void setUid_h(String uid_h) {
        this.uid_h = uid_h;
    }

    /**
     * Returns an empty string instead of null, so callers can use the token without a null check;
     * getRefresh_token has no such guard.
     */
    public String getToken() {
        return null == token ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }


    public int getReward_coins() {
        return reward_coins;
    }

    public void setReward_coins(int reward_coins) {
        this.reward_coins = reward_coins;
    }

    public boolean isN() {
        return n;
    }

    public void setN(boolean n) {
        this.n = n;
    }

    public class LoginWechatResp {
        private String profile_url;

        public String getProfile_url() {
            return profile_url;
        }

        public void setProfile_url(String profile_url) {
            this.profile_url = profile_url;
        }
    }
}
