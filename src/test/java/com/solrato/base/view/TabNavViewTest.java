/*
 * Checks TabNavView with three titled tabs across a 900 pixel bar. Taps map to tabs by x position.
 * A repeated tap on the current tab is reported as a double tap. Disabled tabs are dropped from
 * the layout so the remaining tabs share the width. setUp builds, wires and draws the bar before
 * each test, draw lays it out again after a tab is enabled or disabled, and tap sends a down and
 * an up at one point.
 */
package com.solrato.base.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The bottom tab bar: taps, double taps on the current tab, and no gap for a disabled tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabNavViewTest {

    private TabNavView bar;
    private final List<String> taps = new ArrayList<>();

    @Before
    public void setUp() {
        bar = new TabNavView(RuntimeEnvironment.getApplication(), null);
        bar.setItems(new int[]{0, 0, 0}, new int[]{0, 0, 0}, new String[]{"Home", "Sort", "Cart"});
        bar.addItemClickListener((position, view) -> taps.add("tap " + position));
        bar.addItemDoubleClickListener((position, view) -> taps.add("double " + position));
        // The bar is laid out once before any tap so each tab has bounds to hit.
        draw();
    }

    private void draw() {
        bar.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 900, 300);
        bar.draw(new Canvas(Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888)));
    }

    private void tap(int x) {
        long now = SystemClock.uptimeMillis();
        // y 290 lies inside the 300 pixel tall bar, and x picks the tab. With three enabled tabs
        // each is 300 wide, so x 150 is tab 0 and x 750 is tab 2.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 290, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 290, 0));
    }

    @Test
    public void tappingAnotherTabTellsTheListenersAndTappingTheCurrentOneTwiceIsADoubleTap() {
        // The tap on tab 2 does not move the selection, so tab 0 stays current. The two taps on
        // tab 0 then give one double tap and no plain tap.
        tap(750);
        tap(150);
        tap(150);
        assertEquals("[tap 2, double 0]", taps.toString());

        // the selection moves only when the host says so
        bar.setCurrentIndex(2);
        // After the host makes tab 2 current, tab 0 is another tab again, so a tap on it is a
        // plain tap.
        tap(150);
        assertEquals("tap 0", taps.get(2));
    }

    @Test
    public void aDisabledTabLeavesNoGap() {
        // With tab 1 disabled, tabs 0 and 2 split the 900 pixels into halves of 450, so x 600
        // falls in tab 2.
        bar.setItemEnabled(1, false);
        draw();
        tap(600);
        assertEquals("[tap 2]", taps.toString());
    }

    @Test
    public void aBarWithEveryTabDisabledStillDraws() {
        bar.setItemEnabled(0, false);
        bar.setItemEnabled(1, false);
        bar.setItemEnabled(2, false);
        draw();
        // With no tab enabled, drawing still completes and a tap reaches no listener.
        tap(150);
        assertEquals("[]", taps.toString());
    }
}
