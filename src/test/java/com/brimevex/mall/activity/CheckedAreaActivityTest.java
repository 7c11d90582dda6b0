package com.brimevex.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.app.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The address page lists the user's addresses, and a confirmed delete removes that one. */
@RunWith(RobolectricTestRunner.class)
public class CheckedAreaActivityTest {

    @Test
    public void listedAddressGoesAwayOnceDeleted() throws Exception {
        try (LocalApi api = new LocalApi()) {
            // The later DELETE shares this path prefix, so it gets this same code 0 answer;
            // address 1 is the entry to be removed.
            api.answer("/v1/users/addresses", "{\"code\":0,\"data\":{\"addrs\":["
                    + "{\"address_id\":1,\"name\":\"林橙\",\"mobile\":\"13800138000\",\"province\":\"浙江省\",\"city\":\"杭州市\",\"district\":\"西湖区\",\"address\":\"文三路 100 号\",\"is_default\":true},"
                    + "{\"address_id\":2,\"name\":\"林小橙\",\"mobile\":\"13900001111\",\"province\":\"广东省\",\"city\":\"深圳市\",\"district\":\"南山区\",\"address\":\"科技园 1 号\",\"is_default\":false}]}}");
            CheckedAreaActivity page = Robolectric.buildActivity(CheckedAreaActivity.class).setup().get();
            RecyclerView list = page.recyclerView;
            // The adapter holding two entries doesn't mean the RecyclerView has laid out a row to
            // click, so both are awaited.
            LocalApi.idleUntil(() -> page.areaAdapter.getData().size() == 2 && list.getChildCount() > 0);
            assertEquals("林橙", ((TextView) list.getChildAt(0).findViewById(AppResources.IdRes2.line1)).getText().toString());

            list.getChildAt(0).findViewById(AppResources.IdRes2.delete).performClick();
            // The latest dialog is the delete confirmation; its Positive button confirms and sends
            // the DELETE for address 1.
            ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.Positive).performClick();
            LocalApi.idleUntil(() -> page.areaAdapter.getData().size() == 1);
            assertTrue(api.requests.contains("DELETE /v1/users/addresses/1"));
            assertEquals("林小橙", page.areaAdapter.getData().get(0).getName());
        }
    }

    @Test
    public void refusedDeleteTellsTheUserAndKeepsTheAddress() throws Exception {
        try (LocalApi api = new LocalApi()) {
            api.answer("/v1/users/addresses", "{\"code\":0,\"data\":{\"addrs\":["
                    + "{\"address_id\":1,\"name\":\"林橙\",\"mobile\":\"13800138000\",\"province\":\"浙江省\",\"city\":\"杭州市\",\"district\":\"西湖区\",\"address\":\"文三路 100 号\",\"is_default\":true}]}}");
            CheckedAreaActivity page = Robolectric.buildActivity(CheckedAreaActivity.class).setup().get();
            RecyclerView list = page.recyclerView;
            LocalApi.idleUntil(() -> page.areaAdapter.getData().size() == 1 && list.getChildCount() > 0);

            // Swapped only after the list loaded, so the GET got the list and the DELETE alone
            // gets the refusal.
            api.answer("/v1/users/addresses", "{\"code\":400000,\"message\":\"删除失败\"}");
            list.getChildAt(0).findViewById(AppResources.IdRes2.delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes.Positive).performClick();
            LocalApi.idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertTrue(api.requests.contains("DELETE /v1/users/addresses/1"));
            // The toast shows the page's own text, not the server's "删除失败" message.
            assertEquals("操作失败，请重试", ((TextView) ShadowToast.getLatestToast().getView()
                    .findViewById(AppResources.IdRes2.toast_msg)).getText().toString());
            // A refused delete leaves the adapter's data as it was.
            assertEquals(1, page.areaAdapter.getData().size());
        }
    }
}
