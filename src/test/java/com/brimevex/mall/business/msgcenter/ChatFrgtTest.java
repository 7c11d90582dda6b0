package com.brimevex.mall.business.msgcenter;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.R;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.business.main.MainActivity;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.data.Msg;
import com.brinotia.innotechchat.data.Thread;
import com.brinotia.innotechchat.db.ThreadDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job: a signed-in user opens the Messages tab and sees the IM conversations and the notices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so every row of the list is laid out
public class ChatFrgtTest {

    @Test
    public void signedInUserStaysSignedInSeesConversationsAndMarksThemRead() throws Exception {
        try (LocalApi api = new LocalApi()) {
            api.answer("/v1/im/notices/unread_count", "{\"code\":0,\"data\":{\"sub_title\":\"已发货\",\"unread_count\":3,\"notice_count\":5}}");
            api.answer("/v1/im/accounts", "{\"code\":0,\"data\":{\"items\":[{\"im_id\":\"shop_cs\",\"nick\":\"小店客服\"}]}}");
            LoginAndRefreshTokenEntity user = new LoginAndRefreshTokenEntity();
            user.setToken("token");
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(user);
            // The IM client's store: a conversation with a shop, two messages after my read offset.
            String me = "u" + System.nanoTime();
            ITMessageClient.create(RuntimeEnvironment.getApplication());
            ITMessageClient.setUid(me);
            Msg msg = new Msg();
            msg.setMsg_id(12);
            msg.setContent("还有货吗");
            msg.setFrom_csid("shop_cs");
            msg.setTo_uid(me);
            msg.setCreated(1600000000000000000L);
            Thread thread = new Thread(msg, me);
            thread.setOffset(10);
            ThreadDB.save(thread);

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.setItemSelect(2);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(LoginAndRefreshTokenModel.getInstance().getIsLogin());
            for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
                assertNotEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
            }
            ChatFrgt tab = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof ChatFrgt) tab = (ChatFrgt) f;
            }
            RecyclerView list = find(tab.getView());
            LocalApi.idleUntil(() -> rows(list).contains("小店客服 还有货吗 2") && rows(list).contains("系统消息 已发货 3"));

            tab.mTitleBarView.getBtnRight().performClick();
            LocalApi.idleUntil(() -> rows(list).contains("小店客服 还有货吗"));
        } finally {
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
        }
    }

    /** The list the tab put in place of its placeholder: the RecyclerView with an adapter. */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Each drawn row as "title message count", the count only while its badge shows. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.title);
            if (title == null) continue;
            TextView count = row.findViewById(R.id.count);
            rows.add(title.getText() + " " + ((TextView) row.findViewById(R.id.message)).getText()
                    + (count.getVisibility() == View.VISIBLE ? " " + count.getText() : ""));
        }
        return rows;
    }
}
