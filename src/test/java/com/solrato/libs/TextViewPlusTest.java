/*
 * Robolectric tests for TextViewPlus, a view group that shows image marks in front of a title's
 * text. setContent builds one child view per mark that has an image, plus a last child for the
 * text, and calls the image loader set in GlobalImageConfig for each such mark. Measuring and
 * layout then place the marks side by side and indent the first text line past them. The loader is
 * process-wide state, so each test installs its own before it builds a title.
 */
package com.solrato.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Goods titles with tag images in front of the text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextViewPlusTest {

    @Test
    public void marksAreLoadedAndLaidOutBeforeTheFirstLineOfText() {
        final List<String> loads = new ArrayList<>();
        // The loader records each URL and adds " tag" when the mark is loaded as a tag, so the
        // order and kind of each load can be checked.
        GlobalImageConfig.getInstance().setImgLoader((imageView, mark, isTag) -> loads.add(mark.imgUrl + (isTag ? " tag" : "")));
        TextViewPlus title = new TextViewPlus(RuntimeEnvironment.getApplication(), null);
        // A mark's width is this height times the mark's ratio: 30 × 1.5 = 45 px for the plain
        // mark and 30 × 2 = 60 px for the tag.
        title.setImgHeightInPx(30);

        ImgMark plain = new ImgMark("https://img.example/new.png", 0, 1.5);
        // A mark with a null URL gets no child view and no loader call.
        ImgMark nothing = new ImgMark(null, 0, 1);
        ImgMark tag = new ImgMark("https://img.example/tag.png", 0, 2);
        tag.tagType = "coupon";
        tag.aspectRatioText = "1";
        tag.tagSize = 20;
        title.setContent("Fresh apples", Arrays.asList(plain, nothing, tag));

        // the mark with no image is left out; the text comes after the marks
        assertEquals(3, title.getChildCount());
        assertTrue(title.getChildAt(0) instanceof ImageView);
        assertTrue(title.getChildAt(1) instanceof TagView);
        // 30 px height × 1.5 ratio gives 45 px.
        assertEquals(45, title.getChildAt(0).getLayoutParams().width);
        assertEquals(Arrays.asList("https://img.example/new.png", "https://img.example/tag.png tag"), loads);

        title.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        title.layout(0, 0, title.getMeasuredWidth(), title.getMeasuredHeight());
        // The tag starts after the first mark's 45 px and a 12 px gap between marks.
        assertEquals(45 + 12, title.getChildAt(1).getLeft());
        // the first text line starts after both marks (45 + 12 + 60) and a 12 px gap
        Spanned text = (Spanned) ((TextView) title.getChildAt(2)).getText();
        LeadingMarginSpan indent = text.getSpans(0, text.length(), LeadingMarginSpan.class)[0];
        assertEquals(129, indent.getLeadingMargin(true));
        // Only the first line is indented; wrapped lines start at the left edge.
        assertEquals(0, indent.getLeadingMargin(false));
    }

    @Test
    public void aTitleOfFixedSizeShowsItsMarkAndText() {
        // A no-op loader keeps image loading out of this layout check.
        GlobalImageConfig.getInstance().setImgLoader((imageView, mark, isTag) -> { });
        TextViewPlus title = new TextViewPlus(RuntimeEnvironment.getApplication(), null);
        title.setImgHeightInPx(30);
        title.setContent("Fresh apples", Arrays.asList(new ImgMark("https://img.example/new.png", 0, 1.5)));

        // With EXACTLY specs the title takes the given size whatever its content, and the text
        // child is laid out across the full 600 px width.
        title.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        title.layout(0, 0, 600, 100);
        assertEquals(600, title.getMeasuredWidth());
        assertEquals(100, title.getMeasuredHeight());
        assertEquals(45, title.getChildAt(0).getWidth());
        assertEquals(600, title.getChildAt(1).getWidth());
    }

    @Test
    public void textWithNoLineLeftAddsNoHeightBelowTheMarks() {
        GlobalImageConfig.getInstance().setImgLoader((imageView, mark, isTag) -> { });
        TextViewPlus title = new TextViewPlus(RuntimeEnvironment.getApplication(), null);
        // maxLines and lineHeight are private, so they are set and read through reflection.
        ReflectionHelpers.setField(title, "maxLines", 1);
        title.setImgHeightInPx(30);
        // a 600 px mark fills the only allowed line
        title.setContent("Fresh apples", Arrays.asList(new ImgMark("https://img.example/new.png", 0, 20)));

        title.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        // The measured height is one line, the line the mark fills, with nothing added for text
        // that has no line left.
        assertEquals((int) ReflectionHelpers.getField(title, "lineHeight"), title.getMeasuredHeight());
    }
}
