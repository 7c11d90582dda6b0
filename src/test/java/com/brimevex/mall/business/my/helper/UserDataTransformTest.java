package com.brimevex.mall.business.my.helper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brimevex.mall.business.my.response.ProfileResponse;
import com.brimevex.mall.entity.UserProfile;

import org.junit.Test;

/**
 * Mine tab: the v1/users/me profile becomes the header's user profile.
 */
public class UserDataTransformTest {

    @Test
    public void missingDataGivesProfileWithoutData() {
        UserProfile profile = UserDataTransform.getUserProfile(new ProfileResponse());
        assertNotNull(profile);
        assertNull(profile.getData());
        assertNull(UserDataTransform.getUserProfile(null).getData());
    }
}
