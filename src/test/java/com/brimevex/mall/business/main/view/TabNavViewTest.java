/*
 * Checks TabNavView's touch handling by drawing it into a 600 by 300 bitmap and feeding it down/up
 * event pairs. setUp gives it six tabs and records every click, double-click and bubble callback
 * as a string in events, so each test compares the whole sequence at once. Tests that change the
 * current index, a tab's visibility or a bubble call draw again before tapping.
 */
package com.brimevex.mall.business.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brimevex.mall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The bottom tab bar turns taps into tab, double-tap and bubble events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabNavViewTest {

    private static final int W = 600;
    private static final int H = 300;

    private TabNavView nav;
    private final List<String> events = new ArrayList<>();
    /**
     * The offset from the top at which tab items are taken to start: one 12sp line plus twice 8dp.
     * Taps aim halfway between it and the bottom edge.
     */
    private int itemTop;

    @Before
    public void setUp() {
        nav = new TabNavView(RuntimeEnvironment.getApplication());
        int icon = R.mipmap.ic_tab_item_home_normal;
        int[] icons = {icon, icon, icon, icon, icon, icon};
        nav.setItems(icons, icons, new String[]{"首页", "分类", "消息", "推币中心", "购物车", "我的"});
        nav.addOnItemClickListener((index, view) -> events.add("click " + index));
        nav.addOnItemDoubleClickListener((index, view) -> events.add("double " + index));
        nav.addOnMsgClickListener((index, view) -> events.add("msg " + index));
        itemTop = (int) (nav.spToPx(12) + nav.dpToPx(8) * 2);
        draw();
    }

    private void draw() {
        nav.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        nav.layout(0, 0, W, H);
        nav.draw(new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)));
    }

    private void tap(int x, int y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        nav.dispatchTouchEvent(down);
        nav.dispatchTouchEvent(up);
    }

    private void tapItemSlot(int visibleSlot, int visibleCount) {
        // Slot width is the bar width divided by the visible count. Slot 4 of 6 is 100 px wide, so
        // its tap lands at x=450; slot 1 of 5 is 120 px wide, so its tap lands at x=180.
        int w = W / visibleCount;
        tap(visibleSlot * w + w / 2, (itemTop + H) / 2);
    }

    @Test
    public void tappingAnotherTabReportsItsIndex() {
        tapItemSlot(4, 6);
        assertEquals("[click 4]", events.toString());
    }

    @Test
    public void twoQuickTapsOnSelectedTabAreADoubleClickAndNoTabChange() {
        // Selecting tab 2 first makes both taps land on the selected tab. Together they must yield
        // one double event and no click.
        nav.setCurrentIndex(2);
        draw();
        tapItemSlot(2, 6);
        tapItemSlot(2, 6);
        assertEquals("[double 2]", events.toString());
        // the pair is consumed: one more tap starts a new pair
        tapItemSlot(2, 6);
        // The third tap adds no event, so the count stays at one.
        assertEquals(1, events.size());
    }

    @Test
    public void hiddenTabGivesWidthToOthersAndIndexesStayFullList() {
        // Hiding tab 1 leaves five slots of 120 px. Slot 1, at x=180, is tab 2, and the listener
        // gets its full-list index 2.
        nav.setItemVisibility(1, false);
        draw();
        // second visible slot of five is tab 2
        tapItemSlot(1, 5);
        assertEquals("[click 2]", events.toString());
    }

    @Test
    public void tapOnBubbleGoesToMessageListenerNotTab() {
        nav.showMessage(3, "领推币");
        draw();
        // x=350 is the middle of slot 3 (300 to 400), and y=8dp is near the top, where the bubble
        // shown on tab 3 is hit.
        tap(3 * (W / 6) + W / 12, (int) nav.dpToPx(8));
        assertEquals("[msg 3]", events.toString());
    }

    @Test
    public void dragIsNotATap() {
        long t = SystemClock.uptimeMillis();
        int y = (itemTop + H) / 2;
        // The down is at x=450 (slot 4) and the up at 350 (slot 3). A 100 px move between them
        // yields no event of any kind.
        nav.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 450, y, 0));
        nav.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 350, y, 0));
        assertTrue(events.isEmpty());
    }
}
