package com.brimevex.mall.business.search.activity;

import static org.junit.Assert.assertEquals;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.utils.DaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
