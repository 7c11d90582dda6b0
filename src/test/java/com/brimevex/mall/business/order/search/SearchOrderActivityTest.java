package com.brimevex.mall.business.order.search;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: searching the orders asks the order search for the typed words. */
@RunWith(RobolectricTestRunner.class)
public class SearchOrderActivityTest {

    @Test
    public void typedWordsAreSearchedInTheOrders() throws Exception {
        try (LocalApi api = new LocalApi()) {
            SearchOrderActivity page = Robolectric.buildActivity(SearchOrderActivity.class).setup().get();
            ((EditText) page.findViewById(R.id.search_text)).setText("A100");
            page.findViewById(R.id.search_btn).performClick();
            LocalApi.idleUntil(() -> api.requests.stream().anyMatch(r -> r.startsWith("GET /v1/search/order?q=A100&")));
            // Runs what the click posted: ButterKnife takes clicks again only after that.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
