/*
 * Builds RecyclerRefreshWrapper instances around a placeholder View held in a FrameLayout and
 * checks two behaviours. The first is how a following page of data is announced to the adapter's
 * observers. The second is that a pull-to-refresh while logged out comes to an end.
 */
package com.solrato.base.expand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.brimevex.mall.MtApplication;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A paged list under a header view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerRefreshWrapperTest {

    /**
     * The placeholder is given a parent before the wrapper sees it; the second test later uses the
     * refresh layout's parent as the activity's content view.
     */
    private static RecyclerRefreshWrapper<IOffset, String> wrapper(Context context) {
        FrameLayout parent = new FrameLayout(context);
        View space = new View(context);
        parent.addView(space);
        return new RecyclerRefreshWrapper<IOffset, String>(context, space) {
            @Override
            public List<String> getListByData(IOffset data) {
                return null;
            }
        };
    }

    @Test
    public void aNextPageIsAnnouncedAsInsertedAfterTheHeaderAndTheRowsBefore() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerRefreshWrapper<IOffset, String> wrapper = wrapper(app);
        wrapper.addHeaderView(new View(app)).replace();
        wrapper.initLayout();
        wrapper.addData("2", Arrays.asList("a", "b"));
        List<int[]> inserted = new ArrayList<>();
        // The observer is registered after the first page, so only the second page's change is
        // recorded.
        wrapper.getUsedAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });

        wrapper.addData("4", Arrays.asList("c", "d"));
        assertEquals(1, inserted.size());
        // One header row at 0 and rows a and b at 1 and 2 put the new rows at 3, announced as a
        // single insertion of two.
        assertArrayEquals(new int[]{3, 2}, inserted.get(0));
    }

    @Test
    @Config(application = MtApplication.class)
    public void aPullWhileLoggedOutEndsTheRefresh() {
        // A null login and refresh token entity leaves the app logged out.
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerRefreshWrapper<IOffset, String> wrapper = wrapper(activity);
        wrapper.setCheckLoginWhenRefresh(true);
        wrapper.replace();
        activity.setContentView((View) wrapper.getRefreshLayout().getParent());

        wrapper.autoRefresh();
        // Three seconds of main-looper time are run so delayed work from the pull finishes before
        // the refresh layout is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(wrapper.getRefreshLayout().i());
    }
}
