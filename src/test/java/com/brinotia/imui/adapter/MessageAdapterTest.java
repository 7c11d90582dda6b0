/*
 * Builds a RecyclerView in a bare activity and gives it a MessageAdapter refreshed with one
 * message of type 99. The main looper then lays the list out, and the test checks that the first
 * row's text view shows the message's content. The client's uid is static, so the test sets it to
 * match the message's from_uid and tearDown clears it.
 */
package com.brinotia.imui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brinotia.imui.R;
import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.data.Msg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The chat list shows every message it is given. */
@RunWith(RobolectricTestRunner.class)
public class MessageAdapterTest {

    @After
    public void tearDown() {
        ITMessageClient.setUid(null);
    }

    @Test
    public void aMessageOfATypeNoHolderTakesIsShownAsText() {
        ITMessageClient.setUid("me");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        Msg msg = new Msg();
        msg.setClient_msg_id("c1");
        msg.setFrom_uid("me");
        msg.setType(99);
        msg.setContent("hello");
        List<Msg> msgs = new ArrayList<>();
        msgs.add(msg);
        list.setAdapter(new MessageAdapter(null).refresh(msgs));
        // Layout is posted to the paused main looper; without idle, getChildAt(0) would find no
        // row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ((TextView) list.getChildAt(0).findViewById(R.id.msg_content_tv)).getText().toString());
    }
}
