/*
 * Plain holder of five String values (exp_ids, token, uid_h, openid, device_id) with getters and
 * setters named after the fields, underscores included; each value stays null until it is set.
 */
package com.brimevex.mall.entity.webview;

public class TokenEntity {

    private String exp_ids;
    private String token;
    private String uid_h;
    private String openid;
    private String device_id;


    public String getExp_ids() {
        return exp_ids;
    }

    public void setExp_ids(String exp_ids) {
        this.exp_ids = exp_ids;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid_h() {
        return uid_h;
    }

    public void setUid_h(String uid_h) {
        this.uid_h = uid_h;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
