/*
 * Wraps the signed-in user's profile in a response whose data block holds the user's fields. Most
 * fields sit behind getters and setters. readonly is a public field read and written directly, and
 * the membership expiry, level and badge are set through setters.
 */
package com.brimevex.mall.entity;

import com.brimevex.mall.entity.response.BaseResponse;

/**
 * The signed-in user's profile.
 */
public class UserProfile extends BaseResponse {

    private DataBean data;

    /**
     * Returns the data block as it was set or filled in; if neither happened it is null, so
     * callers check it before reading a field.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each field holds one profile attribute. Gender and the member values are ints whose meaning
     * is not defined in this class, so they are passed on as received.
     */
    public static class DataBean {
        public boolean readonly;
        private String nickname;
        private String avatar;
        private String birthday;
        private int gender;
        private String signature;
        private String mobile;
        private String province;
        private String city;
        private String district;
        /**
         * wechat and is_member are plain booleans, so a value that was never set reads as false,
         * not as unknown.
         */
        private boolean wechat;
        private boolean is_member;
        private int member_expire_at;
        private int member;
        private String member_badge;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getSignature() {
            return signature;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public boolean isWechat() {
            return wechat;
        }

        public void setWechat(boolean wechat) {
            this.wechat = wechat;
        }

        public boolean isIs_member() {
            return is_member;
        }

        public void setIs_member(boolean is_member) {
            this.is_member = is_member;
        }

        public void setMember_expire_at(int member_expire_at) {
            this.member_expire_at = member_expire_at;
        }

        public void setMember(int member) {
            this.member = member;
        }

        public void setMember_badge(String member_badge) {
            this.member_badge = member_badge;
        }
    }
}
