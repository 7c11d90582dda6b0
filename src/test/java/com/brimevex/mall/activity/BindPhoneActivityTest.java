package com.brimevex.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.R;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A signed-in user changing the bound mobile first verifies the old one with its
 * SMS code, then binds the new number with the code sent to it.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    private LocalApi api;

    @Before
    public void setUp() throws Exception {
        api = new LocalApi();
        LoginAndRefreshTokenEntity session = new LoginAndRefreshTokenEntity();
        session.setToken("t1");
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(session);
    }

    @After
    public void tearDown() throws Exception {
        api.close();
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
    }

    @Test
    public void verifiedOldMobileLeadsToBindingANewOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnBindPhoneActivity.class).putExtra("phone_num", "13800138000");
        UnBindPhoneActivity page = Robolectric.buildActivity(UnBindPhoneActivity.class, intent).setup().get();
        ((TextView) page.findViewById(R.id.et_validate)).setText("123456");
        page.findViewById(R.id.btn).performClick();

        Intent[] next = new Intent[1];
        // The verify answer comes back off the main thread, so the next started activity is
        // polled. The one-element array lets the lambda hand that intent out, since a lambda can't
        // assign a local.
        LocalApi.idleUntil(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals("POST /v1/users/mobile/auth/verify", api.requests.get(0));
        assertEquals(BindPhoneActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void newMobileIsBoundWithItsCode() throws Exception {
        BindPhoneActivity page = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        ((TextView) page.findViewById(R.id.et_phone)).setText("13900139000");
        ((TextView) page.findViewById(R.id.et_validate)).setText("123456");
        page.findViewById(R.id.btn).performClick();

        // Finishing is the page's sign of success. contains, not get(0), lets other calls come
        // before the bind POST.
        LocalApi.idleUntil(page::isFinishing);
        assertTrue(api.requests.contains("POST /v1/users/mobile"));
    }
}
