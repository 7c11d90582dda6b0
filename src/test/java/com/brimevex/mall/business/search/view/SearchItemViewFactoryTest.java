package com.brimevex.mall.business.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Hot-word and history chips of the search page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchItemViewFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static TextView word(View chip) {
        return (TextView) chip.findViewById(AppResources.IdRes2.hot_tv);
    }

    private static View icon(View chip) {
        return chip.findViewById(AppResources.IdRes2.hot_icon);
    }

    @Test
    public void hotWordChipShowsWordAndStyleIcon() {
        View hot = SearchItemViewFactory.getHotSearchItemView(context, "连衣裙", 1, 1);
        assertEquals("连衣裙", word(hot).getText().toString());
        assertEquals(0xFFFF3F8C, word(hot).getCurrentTextColor());
        assertEquals(View.VISIBLE, icon(hot).getVisibility());

        View plain = SearchItemViewFactory.getHotSearchItemView(context, "袜子", 0, 1);
        assertEquals(View.GONE, icon(plain).getVisibility());
        assertEquals(0xFF333333, word(plain).getCurrentTextColor());
    }

    @Test
    public void hotWordChipIsReusedAndShownAgain() {
        View first = SearchItemViewFactory.getHotSearchItemView(context, "拖鞋", 2, 0);
        first.setVisibility(View.GONE);
        View again = SearchItemViewFactory.getHotSearchItemView(context, "拖鞋", 2, 0);
        assertSame(first, again);
        assertEquals(View.VISIBLE, again.getVisibility());
        // another style or the coloured look is a different chip
        assertNotSame(first, SearchItemViewFactory.getHotSearchItemView(context, "拖鞋", 1, 0));
        assertNotSame(first, SearchItemViewFactory.getHotSearchItemView(context, "拖鞋", 2, 1));
    }

    @Test
    public void historyChipIsNeverReused() {
        View a = SearchItemViewFactory.getHistorySearchItemView(context, "耳机", 0);
        View b = SearchItemViewFactory.getHistorySearchItemView(context, "耳机", 0);
        assertNotSame(a, b);
        assertEquals("耳机", word(b).getText().toString());
    }
}
