/*
 * Checks ResImp's tag map: put ignores a tag whose key or value is empty or null, and putExtraPage
 * with a page records that page's name and id.
 */
package com.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tags of an impression record: empty ones are left out, another page adds its three keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResImpTest {

    @Test
    public void emptyTagsAreSkippedAndAnExtraPageAddsItsKeys() {
        ResImp imp = new ResImp("banner_1", "goods_9", "td").put("", "x").put("k", "").put(null, null);
        // No tag was kept, so the map has not been created and stays null.
        assertNull(imp.tagMap);
        imp.putExtraPage(null);
        assertNull(imp.tagMap);

        PageInfo page = new PageInfo();
        page.pageName = "detail";
        page.pageId = "p7";
        imp.put("slot", "2").putExtraPage(page);
        assertEquals("2", imp.tagMap.get("slot"));
        assertEquals("detail", imp.tagMap.get("extra_page_name"));
        assertEquals("p7", imp.tagMap.get("extra_page_id"));
        // Three entries: "slot" plus extra_page_name and extra_page_id; the page's unset fields
        // add nothing.
        assertEquals(3, imp.tagMap.size());
        imp.remove("slot");
        assertEquals(2, imp.tagMap.size());
    }
}
