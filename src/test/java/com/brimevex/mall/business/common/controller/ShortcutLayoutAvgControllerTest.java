/*
 * Binds one single-item shortcut brick twice to the same ShortcutLayoutAvg, hiding the layout's
 * image view in between as a recycled row would. It then checks that the second bind makes the
 * header image visible again and leaves the brick's item list at one item.
 */
package com.brimevex.mall.business.common.controller;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.brimevex.mall.business.common.model.ShortcutConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.view.ShortcutLayoutAvg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A header-image brick shows its header each time its row is bound. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutLayoutAvgControllerTest {

    @Test
    public void aRecycledSingleItemRowKeepsItsHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShortcutLayoutAvg layout = ShortcutLayoutAvg.newInstance(activity);
        ShortcutConfModel conf = new ShortcutConfModel();
        conf.items = new ArrayList<>();
        ShortcutConfModel.Item item = new ShortcutConfModel.Item();
        item.image = "http://127.0.0.1/header.png";
        conf.items.add(item);
        BrickResponse.Brick brick = new BrickResponse.Brick();
        brick.posid = "brick.1";
        brick.targetModel = conf;
        ShortcutLayoutAvgController controller = new ShortcutLayoutAvgController(1007);

        // The first bind sets the row up, and the image is hidden after it, so only the second
        // bind can make the image visible again.
        controller.bind(layout, brick);
        // Meanwhile the recycled row showed a brick without a header.
        layout.getImageView().setVisibility(View.GONE);
        controller.bind(layout, brick);

        // The item count is checked so that a bind which added to or trimmed conf.items fails
        // here, not just one that loses the header.
        assertEquals(1, conf.items.size());
        assertEquals(View.VISIBLE, layout.getImageView().getVisibility());
    }
}
