/*
 * Builds a UserProfile from a ProfileResponse by copying each profile field of the response data
 * into a new data bean. If the response or its data is null, the result is an empty UserProfile
 * with no data set, never null.
 */
package com.brimevex.mall.business.my.helper;

import com.brimevex.mall.business.my.response.ProfileResponse;
import com.brimevex.mall.entity.UserProfile;

public class UserDataTransform {

    public static UserProfile getUserProfile(ProfileResponse response) {
        UserProfile profile = new UserProfile();
        // Callers must therefore handle a returned profile whose data was never set.
        if (response != null && response.data != null) {
            ProfileResponse.Data data = response.data;
            UserProfile.DataBean dataBean = new UserProfile.DataBean();
            dataBean.setNickname(data.nickname);
            dataBean.setAvatar(data.avatar);
            dataBean.setGender(data.gender);
            dataBean.setMobile(data.mobile);
            dataBean.setIs_member(data.is_member);
            dataBean.setMember_expire_at(data.member_expire_at);
            dataBean.setMember(data.member);
            dataBean.setMember_badge(data.member_badge);
            dataBean.setWechat(data.wechat);
            profile.setData(dataBean);
        }
        return profile;
    }
}
