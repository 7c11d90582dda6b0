package com.solrato.base.expand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A paged list under a header view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerRefreshWrapperTest {

    @Test
    public void aNextPageIsAnnouncedAsInsertedAfterTheHeaderAndTheRowsBefore() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        View space = new View(app);
        parent.addView(space);
        RecyclerRefreshWrapper<IOffset, String> wrapper = new RecyclerRefreshWrapper<IOffset, String>(app, space) {
            @Override
            public List<String> getListByData(IOffset data) {
                return null;
            }
        };
        wrapper.addHeaderView(new View(app)).replace();
        wrapper.initLayout();
        wrapper.addData("2", Arrays.asList("a", "b"));
        List<int[]> inserted = new ArrayList<>();
        wrapper.getUsedAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });

        wrapper.addData("4", Arrays.asList("c", "d"));
        assertEquals(1, inserted.size());
        assertArrayEquals(new int[]{3, 2}, inserted.get(0));
    }
}
