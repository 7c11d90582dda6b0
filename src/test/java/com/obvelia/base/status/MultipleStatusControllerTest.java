/*
 * Puts content as the middle of three children of a LinearLayout, with its own LayoutParams. The
 * tests drive MultipleStatusController and ViewReplacer and expect each status view to take index
 * 1 with the same LayoutParams instance, and the content to come back to that slot. The last test
 * checks the user messages ErrorMessages gives for several exception types.
 */
package com.obvelia.base.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimevex.mall.R;
import com.google.gson.JsonParseException;
import com.obvelia.base.MvpView;
import com.obvelia.base.net.ApiException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/** Status layouts take the content's place (index and layout params) and give it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultipleStatusControllerTest {

    private Application app;
    private LinearLayout parent;
    private TextView content;
    private LinearLayout.LayoutParams params;
    private int retries;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        parent = new LinearLayout(app);
        content = new TextView(app);
        params = new LinearLayout.LayoutParams(10, 20);
        // A sibling on each side makes index 1 a real slot that the replacement must keep.
        parent.addView(new View(app));
        parent.addView(content, params);
        parent.addView(new View(app));
    }

    @Test
    public void errorLayoutReplacesContentInPlaceAndRetries() {
        // Sets error and empty layouts, the retry view's id and a callback; a tap on the retry
        // view is expected to call loadRetry.
        MultipleStatusController controller = new MultipleStatusController.Builder(app)
                .setErrorLayoutId(R.layout.view_common_error)
                .setEmptyLayoutId(R.layout.fragment_empty)
                .setRetryViewId(R.id.error_retry)
                .setRetryCallback(new MvpView() {
                    public void loadData() { }
                    public void loadRetry() { retries++; }
                })
                .build(content);

        controller.showError(0, "offline");
        View error = parent.getChildAt(1);
        // Still three children, so the error view replaced the content rather than being added.
        assertEquals(3, parent.getChildCount());
        assertNotNull(error.findViewById(R.id.error_retry));
        // The error view takes the very LayoutParams instance the content had.
        assertSame(params, error.getLayoutParams());
        error.findViewById(R.id.error_retry).performClick();
        assertEquals(1, retries);

        controller.showEmpty();
        assertNotNull(parent.getChildAt(1).findViewById(R.id.online_error_btn_retry));
        assertEquals(3, parent.getChildCount());
        controller.showError(0, "again");
        // Showing an error again is expected to put back the same error view instance, not a new
        // one.
        assertSame(error, parent.getChildAt(1));

        controller.showContent();
        assertSame(content, parent.getChildAt(1));
        assertSame(params, content.getLayoutParams());

        controller.release();
        // After release, showError is expected to leave the content in place.
        controller.showError(0, "after release");
        assertSame(content, parent.getChildAt(1));
    }

    @Test
    public void errorShowsItsMessageInTheGivenTextView() {
        MultipleStatusController controller = new MultipleStatusController.Builder(app)
                .setErrorLayoutId(R.layout.online_error)
                .setErrorTextId(R.id.online_error_tv)
                .build(content);

        controller.showError(0, "offline");
        TextView text = parent.getChildAt(1).findViewById(R.id.online_error_tv);
        assertEquals("offline", text.getText().toString());
    }

    @Test
    public void viewReplacerSwapsAndRestoresTheSameSlot() {
        ViewReplacer replacer = new ViewReplacer(content);
        TextView other = new TextView(app);
        // replace returns true for a view that has a parent; the parentless view below gives
        // false.
        assertTrue(replacer.replace(other));
        assertSame(other, parent.getChildAt(1));
        assertSame(params, other.getLayoutParams());
        replacer.restore();
        assertSame(content, parent.getChildAt(1));
        assertEquals(3, parent.getChildCount());
        assertFalse(new ViewReplacer(new View(app)).replace(other));
    }

    @Test
    public void errorsMapToUserMessages() {
        // Known exception types map to fixed texts, and ApiException gives its own message.
        assertEquals("网络不可用", ErrorMessages.getErrorMessage(new UnknownHostException(), "x"));
        assertEquals("请求网络超时", ErrorMessages.getErrorMessage(new SocketTimeoutException(), "x"));
        assertEquals("数据解析错误", ErrorMessages.getErrorMessage(new JsonParseException("bad"), "x"));
        assertEquals("库存不足", ErrorMessages.getErrorMessage(new ApiException(7, "库存不足"), "x"));
        // For other exceptions the caller's fallback text is returned, and an empty fallback gives
        // a fixed default.
        assertEquals("x", ErrorMessages.getErrorMessage(new IllegalStateException(), "x"));
        assertEquals("未知错误", ErrorMessages.getErrorMessage(new IllegalStateException(), ""));
    }
}
