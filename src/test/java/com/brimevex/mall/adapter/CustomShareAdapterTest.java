/*
 * Builds a CustomShareAdapter over channels with ids 0, 1 and 3, and checks the label each cell
 * shows against the app's string resources.
 */
package com.brimevex.mall.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.CustomShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Share sheet: each channel id gets its own cell label.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomShareAdapterTest {

    /**
     * Only the share id is set, so a cell's label can come from the id alone.
     */
    private static CustomShare share(int id) {
        CustomShare share = new CustomShare();
        share.setShareId(id);
        return share;
    }

    @Test
    public void channelIdsPickTheirLabels() {
        Application app = RuntimeEnvironment.getApplication();
        List<CustomShare> shares = new ArrayList<>();
        shares.add(share(0));
        shares.add(share(1));
        shares.add(share(3));
        CustomShareAdapter adapter = new CustomShareAdapter(app, shares);

        assertEquals(3, adapter.getCount());
        // The expected labels follow list order: id 0 at cell 0, id 1 at cell 1, id 3 at cell 2.
        int[] labels = {AppResources.StringIds.umeng_socialize_text_weixin_key,
                AppResources.StringIds.umeng_socialize_text_weixin_circle_key,
                AppResources.StringIds.umeng_socialize_text_qq_zone_key};
        for (int i = 0; i < labels.length; i++) {
            // With no convertView and no parent, each call inflates a fresh cell for its position.
            View cell = adapter.getView(i, null, null);
            TextView label = cell.findViewById(AppResources.ViewIds.share_text);
            assertEquals(app.getString(labels[i]), label.getText().toString());
        }
    }
}
