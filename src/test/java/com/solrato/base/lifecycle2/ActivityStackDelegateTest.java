/*
 * Checks that an ActivityStackDelegate attached to an activity puts that activity on the app-wide
 * ActivityStack in onCreate and takes it off in onDestroy. The test calls the delegate's callbacks
 * by hand rather than through the activity's lifecycle.
 */
package com.solrato.base.lifecycle2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.brimevex.mall.utils.ActivityStack;
import com.solrato.base.config.AppContextStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Base screens keep the app's activity stack. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStackDelegateTest {

    @Test
    public void aScreenIsOnTheStackFromCreateToDestroy() {
        AppContextStore.setContext(RuntimeEnvironment.getApplication());
        // The activity is only built, not created, so any change to the stack below comes from the
        // delegate's own calls.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ActivityStackDelegate delegate = new ActivityStackDelegate();
        delegate.attachActivity(activity);

        delegate.onCreate(null);
        assertTrue(ActivityStack.getActivityStack().contains(activity));
        delegate.onDestroy();
        assertFalse(ActivityStack.getActivityStack().contains(activity));
    }
}
