package com.brimevex.mall.business.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.R;
import com.brimevex.mall.business.search.view.SearchItemViewFactory;
import com.brimevex.mall.utils.DaoUtils;
import com.brimevex.mall.view.MTFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job: a goods search keeps its keyword in the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void aSearchStoresItsKeyword() throws Exception {
        int before = DaoUtils.getSearchRecords().size();
        SearchActivity.addHistorySearchKeyword("手机壳");
        LocalApi.idleUntil(() -> DaoUtils.getSearchRecords().size() > before);
        assertEquals("手机壳", DaoUtils.getSearchRecords().get(0).getKeyWord());
    }

    /** Typing in the search box lists the server's suggestions, each with its tags. */
    @Test
    public void typingListsTheSuggestionsWithTheirTags() throws Exception {
        try (LocalApi api = new LocalApi()) {
            api.answer("/v1/search/hint", "{\"code\":0,\"data\":{\"hits\":[{\"prod\":\"手机壳\",\"tags\":[{\"tag\":\"透明\",\"pos\":0}]}]}}");
            SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
            ((EditText) page.findViewById(R.id.search_text)).setText("手机");

            LocalApi.idleUntil(() -> {
                Fragment f = page.getSupportFragmentManager().findFragmentByTag(SearchActivity.TAG_SUGGEST);
                return f != null && f.getView() != null
                        && ((RecyclerView) f.getView().findViewById(R.id.search_recycerView)).getChildCount() > 0;
            });
            Fragment suggest = page.getSupportFragmentManager().findFragmentByTag(SearchActivity.TAG_SUGGEST);
            View row = ((RecyclerView) suggest.getView().findViewById(R.id.search_recycerView)).getChildAt(0);
            assertEquals("手机壳", ((TextView) row.findViewById(R.id.search_sug)).getText().toString());
            MTFlowLayout tags = row.findViewById(R.id.sug_tag_layout);
            assertEquals("透明", ((TextView) tags.getChildAt(0)).getText().toString());
        }
    }

    /** The hot-word chips go with the search screen that shows them. */
    @Test
    public void aClosedSearchScreenLeavesNoHotWordChipBehind() throws Exception {
        try (LocalApi api = new LocalApi()) {
            LocalApi.onWifi();
            api.answer("/v1/search/words", "{\"code\":0,\"data\":{\"hot_words\":[{\"word\":\"凉鞋\",\"style\":0,\"bg\":1}]}}");
            ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
            // The chip is looked for shown or not, as it may sit in a page that is hidden.
            LocalApi.idleUntil(() -> holds(search.get().getWindow().getDecorView(), "凉鞋"));

            search.get().finish();
            search.pause().stop().destroy();
            View chip = SearchItemViewFactory.getHotSearchItemView(RuntimeEnvironment.getApplication(), "凉鞋", 0, 1);
            assertNotSame(search.get(), chip.getContext());
        }
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
