/*
 * Builds the settings screen, checks the first row's label, and checks that clicking the first two
 * rows starts BrowserActivity with a help-site URL in the url extra.
 */
package com.brimevex.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings rows carry their titles and open their pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void helpAndTermsRowsOpenTheirPages() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The textView id is searched inside item1, so the label read is the first row's.
        TextView help = activity.findViewById(ViewIds.item1).findViewById(ViewIds.textView);
        assertEquals("帮助中心", help.getText().toString());

        activity.findViewById(ViewIds.item1).performClick();
        // getNextStartedActivity takes each started intent off Robolectric's queue, so the later
        // call sees only the intent from item2's click.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://help.shop.example/page/issue", page.getStringExtra("url"));
        activity.findViewById(ViewIds.item2).performClick();
        assertEquals("https://help.shop.example/page/terms_list", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}
