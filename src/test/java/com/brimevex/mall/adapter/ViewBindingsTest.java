/*
 * Exercises each adapter on its own with Robolectric. List adapters are asked for a row through
 * getView. RecyclerView adapters create a holder inside a throwaway FrameLayout parent and are
 * bound where needed. The guide screen is built so its pager can be read. Most tests build a plain
 * Activity only to have a context to inflate with.
 */
package com.brimevex.mall.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brimevex.mall.R;
import com.brimevex.mall.entity.HomeNewHeaderEntity;
import com.brimevex.mall.entity.HomeNewListEntity;
import com.brimevex.mall.entity.HomeNewTitleEntity;
import com.brimevex.mall.entity.SearchInfoEntity;
import com.brimevex.mall.guide.GuideActivity;
import com.brimevex.mall.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Adapters and bindings that no screen opens yet: each shows its items in the views that its
 * holder or activity declares.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewBindingsTest {

    /**
     * Inflates a fresh row with no convertView or parent and reads its TextView with id text; both
     * BaseAdapter tests use it.
     */
    private static String rowText(BaseAdapter adapter, int position) {
        return ((TextView) adapter.getView(position, null, null).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void constellationListShowsItsItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConstellationAdapter adapter = new ConstellationAdapter(activity, Arrays.asList("白羊座", "金牛座"));

        assertEquals(2, adapter.getCount());
        assertEquals("金牛座", rowText(adapter, 1));
    }

    @Test
    public void gridDropDownShowsItsItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GirdDropDownAdapter adapter = new GirdDropDownAdapter(activity, Arrays.asList("全部", "男装"));

        assertEquals(2, adapter.getCount());
        assertEquals("男装", rowText(adapter, 1));
    }

    @Test
    public void oneColumnRowBindsItsSpellListButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The FrameLayout only serves as the parent for inflation; view type 0 is asked for.
        RecyclerView.ViewHolder holder = new OneColumnAdapter().onCreateViewHolder(new FrameLayout(activity), 0);

        // assertSame requires the holder's field to be the very view found in its item, not merely
        // an equal one.
        assertSame(holder.itemView.findViewById(R.id.spell_list_btn), ((OneColumnAdapter.OneColumnHolder) holder).mSpellListBtn);
    }

    @Test
    public void searchHistoryShowsItsEntries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchHistoryAndResultAdapter adapter = new SearchHistoryAndResultAdapter();
        // The entry is built from JSON that holds only a title.
        adapter.setItems(Arrays.asList(JsonUtils.parseJsonSafely("{\"title\":\"连衣裙\"}", SearchInfoEntity.class)));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Binding position 0 is what puts the entry's title into search_msg.
        adapter.onBindViewHolder(holder, 0);

        assertEquals(1, adapter.getItemCount());
        assertEquals("连衣裙", ((TextView) holder.itemView.findViewById(R.id.search_msg)).getText().toString());
    }

    @Test
    public void newHomeListHasARowForEachEntity() {
        NewAdapter adapter = new NewAdapter();
        // One header, one title and one list entity, in that order.
        adapter.setItems(Arrays.<Object>asList(new HomeNewHeaderEntity(), new HomeNewTitleEntity(), new HomeNewListEntity()));

        assertEquals(3, adapter.getItemCount());
        // Position 2 holds the list entity, and the adapter must report view type 3 for it.
        assertEquals(3, adapter.getItemViewType(2));
    }

    @Test
    public void guidePagerHoldsBothPages() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();

        ViewPager pager = guide.findViewById(R.id.mView_pager);
        // The pager the guide activity sets up must hold two pages.
        assertEquals(2, pager.getAdapter().getCount());
    }
}
