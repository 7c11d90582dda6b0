/*
 * Checks how DialogCallbackWrapper drives a MultipleStatusController. onStart swaps the content
 * view in its parent for the loading layout. onError and onComplete put the content back. After
 * onDispose, a new onStart leaves the content in place.
 */
package com.solrato.base.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.obvelia.base.status.MultipleStatusController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A request's loading state shown in the screen's status view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogCallbackWrapperTest {

    @Test
    public void loadingReplacesTheContentUntilTheRequestEndsAndNothingAfterDispose() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        View content = new View(app);
        parent.addView(content);
        // A platform list item layout serves as the loading layout.
        MultipleStatusController status = MultipleStatusController.Builder.create(app)
                .setLoadingLayoutId(android.R.layout.simple_list_item_1).build(content);
        DialogCallbackWrapper loading = new DialogCallbackWrapper(status);

        loading.onStart();
        // The parent still holds exactly one child, so the loading view takes the content's place
        // instead of being added beside it.
        assertEquals(1, parent.getChildCount());
        assertNotSame(content, parent.getChildAt(0));
        loading.onError();
        assertSame(content, parent.getChildAt(0));

        loading.onStart();
        loading.onComplete();
        assertSame(content, parent.getChildAt(0));

        // Once disposed, the wrapper no longer shows loading on a later start.
        loading.onDispose();
        loading.onStart();
        assertSame(content, parent.getChildAt(0));
    }
}
