/*
 * Signs a user in through the token and profile singletons, puts the IM manager into background
 * mode and hands a message to every registered notify receiver, as the IM client would on arrival.
 * The posted notification's content intent is taken from the Robolectric shadow and launched into
 * InternalActivity, which must start NewChatActivity with a Thread whose peer carries the sender's
 * csid. tearDown puts the shared singletons back so later tests start signed out and in the
 * foreground.
 */
package com.brinotia.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.entity.UserProfile;
import com.brimevex.mall.utils.ActivityStack;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.callback.IMNotifyReceiver;
import com.brinotia.innotechchat.data.Msg;
import com.brinotia.innotechchat.data.Thread;
import com.brinotia.innotechpush.InternalActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tapping the notification of an IM message received in the background opens that conversation. */
@RunWith(RobolectricTestRunner.class)
public class IMNotificationManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Undoes the switch to background made in the test.
        BrinotiaIMManager.getInstance().onAppForeGround(null);
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
        UserInfoModel.getInstance().setUserProfile(null);
    }

    @Test
    public void tappingTheNotificationOpensTheSendersChat() {
        // Closes every activity in the stack, so none of the app's is open.
        ActivityStack.finishAll();
        LoginAndRefreshTokenEntity token = new LoginAndRefreshTokenEntity();
        token.setToken("t1");
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(token);
        UserInfoModel.getInstance().setUserProfile(new UserProfile());
        // Registers the notification manager with the IM client before any message is delivered.
        IMNotificationManager.init(app);
        // The background switch is what makes the arriving message become a notification.
        BrinotiaIMManager.getInstance().onAppBackGround(null);
        Msg msg = new Msg();
        msg.setFrom_uid("u_shop");
        msg.setFrom_csid("shop_77");
        msg.setContent("hello");
        for (IMNotifyReceiver receiver : ITMessageClient.getNotifyReceivers()) {
            // Thread is the IM data class, built from the message and the local uid me; the import
            // hides java.lang.Thread.
            receiver.onNotifyResponse(new Thread(msg, "me"));
        }

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first notification posted; the saved intent is what tapping it would
        // send.
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // Only create() runs, and that is enough for InternalActivity to start the chat.
        Robolectric.buildActivity(InternalActivity.class, tap).create();

        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.brinotia.imui.activity.NewChatActivity", chat.getComponent().getClassName());
        // The csid shop_77 is checked, not the uid, so the chat opens with the shop.
        assertEquals("shop_77", ((Thread) chat.getSerializableExtra("Thread")).getPeer().getCsid());
    }
}
