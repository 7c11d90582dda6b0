package com.brimevex.mall.business.my.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brimevex.mall.business.my.response.ProfileResponse;
import com.brimevex.mall.entity.UserProfile;

import org.junit.Test;

/**
 * Mine tab: the v1/users/me profile becomes the header's user profile.
 */
public class UserDataTransformTest {

    @Test
    public void profileResponseFillsTheMineHeaderProfile() {
        ProfileResponse response = new ProfileResponse();
        response.data = new ProfileResponse.Data();
        response.data.nickname = "小明";
        response.data.avatar = "https://img.mall.example/a.png";
        response.data.gender = 1;
        response.data.mobile = "13800000000";
        response.data.wechat = true;
        response.data.is_member = true;

        UserProfile.DataBean bean = UserDataTransform.getUserProfile(response).getData();
        assertEquals("小明", bean.getNickname());
        assertEquals("https://img.mall.example/a.png", bean.getAvatar());
        assertEquals(1, bean.getGender());
        assertEquals("13800000000", bean.getMobile());
        assertTrue(bean.isWechat());
        assertTrue(bean.isIs_member());
    }

    @Test
    public void missingDataGivesProfileWithoutData() {
        UserProfile profile = UserDataTransform.getUserProfile(new ProfileResponse());
        assertNotNull(profile);
        assertNull(profile.getData());
        assertNull(UserDataTransform.getUserProfile(null).getData());
    }
}
