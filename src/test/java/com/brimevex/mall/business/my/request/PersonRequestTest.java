package com.brimevex.mall.business.my.request;

import com.brimevex.mall.http.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the Mine tab's requests (with their page headers) are ones the app's Retrofit accepts. */
@RunWith(RobolectricTestRunner.class)
public class PersonRequestTest {

    @Test
    public void everyMineRequestIsAccepted() {
        HttpManager.getInstance().getRetrofit().newBuilder().validateEagerly(true).build().create(PersonRequest.class);
    }
}
