/*
 * Covers three engineering screens. The environment and dev-host activities are expected to finish
 * already in onCreate in the build under test. The template viewer, refreshed with a blank id,
 * shows a toast asking for one.
 */
package com.brimevex.mall.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The engineering screens. Outside a test channel build the environment and
 * dev-host screens close before showing anything; the template viewer needs a template id.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvActivityTest {

    @Test
    public void engineeringModeClosesInAStoreBuild() {
        // Only create() runs, so isFinishing can be true only if onCreate itself called finish.
        assertTrue(Robolectric.buildActivity(EnvActivity.class).create().get().isFinishing());
    }

    @Test
    public void devHostEditorClosesInAStoreBuild() {
        assertTrue(Robolectric.buildActivity(EditDevHostActivity.class).create().get().isFinishing());
    }

    @Test
    public void templateViewerAsksForAnId() {
        ReactViewActivity activity = Robolectric.buildActivity(ReactViewActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.react_et)).setText("   ");
        // The id field holds only spaces, so the refresh is expected to treat it as empty.
        activity.findViewById(R.id.refresh_btn).performClick();
        // The toast uses a custom layout, so its text is read from the toast_msg view rather than
        // from the toast itself.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(AppResources.IdRes2.toast_msg);
        assertEquals("请输入模版id", toast.getText().toString());
    }
}
