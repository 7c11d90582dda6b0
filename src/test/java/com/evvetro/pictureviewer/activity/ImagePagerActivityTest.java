/*
 * Opens the picture viewer the way the app does: ImagePagerActivity.start builds an intent from a
 * PictureConfig, and that intent then launches the viewer. The tests check what the pager, the
 * "n/total" page indicator, the caption and the close bar show. The list items are empty strings;
 * only their count and positions are checked.
 */
package com.evvetro.pictureviewer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evvetro.pictureviewer.R;
import com.evvetro.pictureviewer.utils.PictureConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePagerActivityTest {

    private ImagePagerActivity open(PictureConfig config) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records the launch on the host. The intent is taken from the shadow to create
        // the viewer, and the main looper is idled so posted UI work has run before assertions.
        ImagePagerActivity.start(host, config);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtTheChosenPictureAndFollowsTheSwipeWithPageAndCaption() {
        ImagePagerActivity viewer = open(new PictureConfig.Builder()
                .setListData(Arrays.asList("", "", ""))
                .setPosition(2)
                .setText(new ArrayList<>(Arrays.asList("first", "second", "third")))
                .build());

        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // Position 2 of 3 shows as "3/3", so the indicator is one-based. The caption is the text
        // at the same index, and the specs view stays hidden.
        assertEquals("3/3", text(viewer, R.id.indicator));
        assertEquals("third", text(viewer, R.id.text));
        assertEquals(View.GONE, viewer.findViewById(R.id.specs).getVisibility());

        // Moving the pager back to page 0 updates both the indicator and the caption to the first
        // entry.
        pager.setCurrentItem(0);
        assertEquals("1/3", text(viewer, R.id.indicator));
        assertEquals("first", text(viewer, R.id.text));
    }

    @Test
    public void aTapTogglesTheCloseBarOnlyWhenPageNumbersAreShown() {
        ImagePagerActivity viewer = open(new PictureConfig.Builder().setListData(Arrays.asList("", "")).build());
        View close = viewer.findViewById(R.id.layout_close);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.indicator).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.scrollView).getVisibility());
        // Taps flip the close bar: the first tap hides it and the second shows it again.
        viewer.onPhotoTap();
        assertEquals(View.GONE, close.getVisibility());
        viewer.onPhotoTap();
        assertEquals(View.VISIBLE, close.getVisibility());

        ImagePagerActivity plain = open(new PictureConfig.Builder().setListData(Arrays.asList("", ""))
                .setIsShowNumber(false).build());
        // With setIsShowNumber(false) the indicator is hidden and a tap leaves the close bar
        // visible, so the toggle depends on page numbers being shown.
        assertEquals(View.GONE, plain.findViewById(R.id.indicator).getVisibility());
        plain.onPhotoTap();
        assertEquals(View.VISIBLE, plain.findViewById(R.id.layout_close).getVisibility());
    }
}
