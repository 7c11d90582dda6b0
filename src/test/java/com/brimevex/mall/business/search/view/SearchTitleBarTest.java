package com.brimevex.mall.business.search.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The search box shows its clear button only while it holds text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchTitleBarTest {

    @Test
    public void clearButtonFollowsTheTextAndClears() {
        SearchTitleBar bar = SearchTitleBar.newInstance(RuntimeEnvironment.getApplication());
        bar.getEtSearch().setText("手机壳");
        assertEquals(View.VISIBLE, bar.getBtnDelete().getVisibility());

        bar.getBtnDelete().performClick();

        assertEquals("", bar.getEtSearch().getText().toString());
        assertEquals(View.GONE, bar.getBtnDelete().getVisibility());
    }
}
