package com.brimevex.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.R;
import com.brimevex.mall.Screen;
import com.brimevex.mall.entity.AddressListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The address form's region picker offers the bundled regions and fills the chosen one; its tags show in one row. */
@RunWith(RobolectricTestRunner.class)
public class CheckedAreaDialogActivityTest {

    /**
     * Depth-first in child order, so found views keep the tree's order; a view of the type is
     * added and its children aren't searched.
     */
    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    @Test
    public void aFilledInAddressWithThePickedRegionIsAddedAndHandedBack() throws Exception {
        try (LocalApi api = new LocalApi()) {
            api.answer("/v1/users/addresses", "{\"code\":0,\"data\":{\"address_id\":7}}");
            CheckedAreaDialogActivity activity = Robolectric.buildActivity(CheckedAreaDialogActivity.class).setup().get();
            TextView location = activity.findViewById(R.id.select);
            // The region data is read on an io thread and handed back to the main thread.
            LocalApi.idleUntil(location::isClickable);
            location.performClick();
            // Each wheel shows its current region between the ones above and below it.
            List<View> texts = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), TextView.class, texts);
            List<String> shown = new ArrayList<>();
            for (View text : texts) {
                // Empty TextViews are dropped so only the labels with text are compared.
                if (((TextView) text).getText().length() > 0) shown.add(((TextView) text).getText().toString());
            }
            // Everything from the confirm button on is the picker. The province wheel shows 北京市
            // then 上海市, the city wheel 北京市, and the district wheel 东城区 then 西城区; the first entry
            // of each list has nothing above it.
            assertEquals(Arrays.asList("确定", "北京市", "上海市", "北京市", "东城区", "西城区"), shown.subList(shown.indexOf("确定"), shown.size()));
            Screen.tap(activity.getWindow().getDecorView(), "确定");
            // Confirming the defaults joins province, city and district with single spaces.
            assertEquals("北京市 北京市 东城区", location.getText().toString());
            activity.etName.setText("林小橙");
            // Entered with spaces; the handed-back address holds "13900001111", so the spaces are
            // stripped.
            activity.etPhone.setText("139 0000 1111");
            activity.etDetail.setText("东长安街 1 号");
            activity.btnSubmit.performClick();

            LocalApi.idleUntil(activity::isFinishing);
            assertTrue(api.requests.contains("POST /v1/users/addresses"));
            ShadowActivity shadow = shadowOf(activity);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            Intent result = shadow.getResultIntent();
            AddressListEntity.DataBean.AddrsBean added = (AddressListEntity.DataBean.AddrsBean) result.getSerializableExtra("Address");
            // 7 comes from the server's address_id answer, not from the form.
            assertEquals(7, added.getAddress_id());
            assertEquals("13900001111", added.getMobile());
            assertEquals("北京市", added.getProvince());
        }
    }

    @Test
    public void theTagsAllShowInTheirRowAndThePickedOneIsSaved() throws Exception {
        try (LocalApi api = new LocalApi()) {
            // The tags (…/addresses/extra) and the save share this prefix: one answer serves both.
            api.answer("/v1/users/addresses", "{\"code\":0,\"data\":{\"address_id\":8,\"tags\":[\"家\",\"公司\",\"学校\"]}}");
            CheckedAreaDialogActivity activity = Robolectric.buildActivity(CheckedAreaDialogActivity.class).setup().get();
            View screen = activity.getWindow().getDecorView();
            RecyclerView tags = activity.findViewById(R.id.address_tags);
            // No layout pending means the chips' positions are final before their rects are read.
            LocalApi.idleUntil(() -> tags.getAdapter() != null && !tags.isLayoutRequested());
            Rect row = new Rect();
            tags.getGlobalVisibleRect(row);
            for (String name : Arrays.asList("家", "公司", "学校")) {
                View chip = Screen.find(screen, name);
                assertNotNull(name, chip);
                Rect shown = new Rect();
                // Visible, inside the row's visible rect, and as wide as the chip itself: a tag
                // cut off at the row's edge would fail the width check.
                assertTrue(name, chip.getGlobalVisibleRect(shown) && row.contains(shown) && shown.width() == chip.getWidth());
            }
            Screen.tap(screen, "学校");
            TextView location = activity.findViewById(R.id.select);
            // The default region is confirmed the same way as in the first test, once the region
            // data has arrived.
            LocalApi.idleUntil(location::isClickable);
            location.performClick();
            Screen.tap(screen, "确定");
            activity.etName.setText("王五");
            activity.etPhone.setText("13900005555");
            activity.etDetail.setText("学院路 2 号");
            activity.btnSubmit.performClick();

            LocalApi.idleUntil(activity::isFinishing);
            // bodies runs alongside requests, so the POST's body sits at the request's index.
            String sent = api.bodies.get(api.requests.indexOf("POST /v1/users/addresses"));
            assertTrue(sent, sent.contains("\"tag\":\"学校\""));
        }
    }
}
