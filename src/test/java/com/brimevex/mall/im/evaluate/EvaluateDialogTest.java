/*
 * Checks that the chat's evaluation sheet, shown under the tag dialog_evaluate, does not survive a
 * recreation of its activity. The test shows the sheet with one evaluation item and confirms the
 * fragment is present. It then recreates the activity, drains the main looper and expects no
 * fragment under that tag in the new activity's manager.
 */
package com.brimevex.mall.im.evaluate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The chat's evaluation sheet. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateDialogTest {

    @Test
    public void aSheetRecreatedByARotationCloses() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        EvaluateInfo info = new EvaluateInfo();
        info.mall_id = "103";
        info.sid = "s1";
        info.evaluateBeans = new ArrayList<>();
        // One evaluation item, so the sheet has something to show.
        info.evaluateBeans.add(new EvaluateInfo.EvaluateBean());
        new EvaluateDialog().showNow(screen.get().getSupportFragmentManager(), info, null);
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("dialog_evaluate"));

        screen.recreate();
        // Pending main-thread work, such as a dismissal posted during recreation, runs before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("dialog_evaluate"));
    }
}
