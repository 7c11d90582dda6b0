package com.brimevex.mall.business.msgcenter.delegate;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brimevex.mall.R;
import com.brimevex.mall.business.msgcenter.model.ChatItem;
import com.brimevex.mall.business.msgcenter.model.ChatThreadGroupData;
import com.solrato.libs.arrow.Arrow;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Message centre list rows: each row type is drawn by its own delegate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatDelegatesTest {

    private static ChatItem item(int type, Object data) {
        ChatItem item = new ChatItem();
        item.setType(type);
        item.setData(data);
        return item;
    }

    private static ViewHolder bind(MultiItemTypeAdapter<ChatItem> adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void messageCentreRowsAreDrawnByTheirTypes() {
        ChatThreadGroupData open = new ChatThreadGroupData();
        open.setOpen(true);
        List<ChatItem> rows = new ArrayList<>();
        rows.add(item(3, "系统通知"));
        rows.add(item(11, open));
        rows.add(item(11, new ChatThreadGroupData()));
        MultiItemTypeAdapter<ChatItem> adapter = new MultiItemTypeAdapter<>(RuntimeEnvironment.getApplication(), rows);
        adapter.addItemViewDelegate(new TitleDelegate());
        adapter.addItemViewDelegate(new ThreadGroupDelegate());

        ViewHolder title = bind(adapter, 0);
        assertEquals("系统通知", ((TextView) title.getView(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, title.getView(R.id.contentLayout).getVisibility());

        assertEquals("up", ((Arrow) bind(adapter, 1).getView(R.id.arrow)).getDirection());
        assertEquals("down", ((Arrow) bind(adapter, 2).getView(R.id.arrow)).getDirection());
    }

    @Test
    public void emptyTitleHidesTextButKeepsBottomGap() {
        List<ChatItem> rows = new ArrayList<>();
        rows.add(item(3, ""));
        MultiItemTypeAdapter<ChatItem> adapter = new MultiItemTypeAdapter<>(RuntimeEnvironment.getApplication(), rows);
        adapter.addItemViewDelegate(new TitleDelegate());

        ViewHolder holder = bind(adapter, 0);
        assertEquals(View.GONE, holder.getView(R.id.contentLayout).getVisibility());
        assertEquals(View.GONE, holder.getView(R.id.title_space).getVisibility());
        assertEquals(View.VISIBLE, holder.getView(R.id.title_space_bottom).getVisibility());
    }
}
