/*
 * Checks, with Robolectric's native graphics, that the title bar writes a different string into a
 * TitleItem's text when it is measured narrow, and puts the full text back when the same item is
 * measured wide again.
 */
package com.brimevex.mall.view.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import com.brimevex.mall.view.title.model.TitleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The title bar of the in-app browser and the H5 home tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MTTitleViewTest {

    @Test
    public void aTitleCutInANarrowBarShowsWholeOnceTheBarIsWide() {
        MTTitleView bar = new MTTitleView(RuntimeEnvironment.getApplication());
        TitleItem title = new TitleItem("春季新款连衣裙限时特惠");
        bar.setTitle(title, false);
        // AT_MOST with size 0 is shared by both measures, so only the exact width differs between
        // them.
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);

        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), height);
        // At 200 px the bar writes something other than the full title back into title.text, so
        // measuring changes the item itself.
        assertNotEquals("春季新款连衣裙限时特惠", title.text);
        bar.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), height);
        // Measured again at 2000 px, the same item holds the full text once more, so the narrower
        // text does not stick.
        assertEquals("春季新款连衣裙限时特惠", title.text);
    }
}
