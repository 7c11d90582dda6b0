/*
 * Drives a ScrollChangeView through its set-up, an animated change and an immediate change,
 * reading which of its two child views sits at the top after layout. With animation on, the new
 * value is bound into the second child at once. It only becomes the top view once the main looper
 * has run past the animation time. With animation off, the value is shown on the next layout.
 */
package com.obvelia.base.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The rotating hint: a new value scrolls in from below and then is the one shown on top. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScrollChangeViewTest {

    @Test
    public void newValueScrollsInAndBecomesTheShownView() {
        Application app = RuntimeEnvironment.getApplication();
        ScrollChangeView<String> view = new ScrollChangeView<>(app);
        view.setViewBinder(new ScrollChangeView.ViewBinder<String>() {
            @Override
            public void bind(View item, String data) {
                ((TextView) item).setText(data);
            }
        });
        // Data set before setItemLayout is superseded; the first layout shows "shoes" in the top
        // child.
        view.setData("before layout", true);
        view.setItemLayout(android.R.layout.simple_list_item_1);
        view.setData("shoes", true);
        layout(view);
        assertEquals("shoes", shown(view));
        assertEquals(0, view.getChildAt(0).getTop());

        view.setData("bags", true);
        assertEquals("bags", ((TextView) view.getChildAt(1)).getText().toString());
        layout(view);
        assertEquals("shoes", shown(view));
        // After 600 ms of main-looper time the scroll has finished; before that, layout still puts
        // "shoes" on top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        layout(view);
        layout(view);
        assertEquals("bags", shown(view));
        assertEquals(1f, view.getChildAt(1).getAlpha(), 0);

        view.setData("hats", false);
        layout(view);
        assertEquals("hats", shown(view));
    }

    /** The text of the view laid out at the top. */
    private static String shown(ScrollChangeView<String> view) {
        TextView first = (TextView) view.getChildAt(0);
        TextView second = (TextView) view.getChildAt(1);
        // Relies on the view having exactly two children; if neither is at top 0, the second one
        // is returned.
        return (first.getTop() == 0 ? first : second).getText().toString();
    }

    /**
     * Without a real measure and layout every child's top stays 0, so shown() could not tell the
     * views apart; 300 by 100 pixels gives them distinct positions.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 100);
    }
}
