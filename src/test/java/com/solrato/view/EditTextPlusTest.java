/*
 * Tests EditTextPlus, a container of EditText rows, each starting with a fixed label and a space.
 * getDatas maps each label to the text typed after it, and getTotalLength adds up those texts.
 * addLabel and removeLabel report through callbacks. A limit from setMaxInputCount cuts input that
 * would pass it and warns through EditInputCallback.
 */
package com.solrato.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A review text box with fixed label chips. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditTextPlusTest {

    @Test
    public void textAfterALabelIsKeptPerLabelAndTheLabelGoesOnlyOnceEmpty() {
        EditTextPlus box = new EditTextPlus(RuntimeEnvironment.getApplication(), null);
        final List<String> calls = new ArrayList<>();
        // An empty label at position -1 gives the default free-text row.
        box.addLabel("", -1, null);
        box.addLabel("Quality", 0, (label, position, msg) -> calls.add("added " + label));
        // the empty default row made way for the label
        assertEquals(1, box.getChildCount());
        EditText row = (EditText) box.getChildAt(0);
        // The row starts with the label and a space, which getDatas leaves out.
        assertEquals("Quality ", row.getText().toString());

        row.append("good value");
        assertEquals("good value", box.getDatas().get("Quality"));

        // A row that still holds text is kept and the callback is told; a label with no row also
        // reaches its callback.
        box.removeLabel("Quality", 0, (label, position, msg) -> calls.add("kept " + label));
        box.removeLabel("Size", 1, (label, position, msg) -> calls.add("unknown " + label));
        assertEquals(1, box.getChildCount());

        row.getText().delete("Quality ".length(), row.getText().length());
        // With the text gone, the label's row is removed and this callback is not called.
        box.removeLabel("Quality", 0, (label, position, msg) -> calls.add("kept again"));
        assertEquals("[added Quality, kept Quality, unknown Size]", calls.toString());
        // a free-text row takes the place of the last label
        assertEquals(1, box.getChildCount());
        assertEquals("default_tag", box.getChildAt(0).getTag());
    }

    @Test
    public void typingPastTheLimitCutsTheLatestCharacters() {
        EditTextPlus box = new EditTextPlus(RuntimeEnvironment.getApplication(), null);
        final List<String> warnings = new ArrayList<>();
        box.setEditInputCallBack(new EditTextPlus.EditInputCallback() {
            @Override
            public void inputMax(String msg) {
                warnings.add(msg);
            }

            @Override
            public void clearEditContent(String label, int position, String msg) {
            }
        });
        // A limit of 5 characters for the box.
        box.setMaxInputCount(5);
        box.addLabel("Fit", 0, null);
        EditText row = (EditText) box.getChildAt(0);

        row.append("abcdefg");
        // Only the first five of the seven appended characters stay, and one warning is given.
        assertEquals("Fit abcde", row.getText().toString());
        assertEquals("abcde", box.getDatas().get("Fit"));
        assertEquals(5, box.getTotalLength());
        assertEquals(1, warnings.size());
    }

    @Test
    public void typingAfterTheLimitWasLoweredKeepsTheOtherRows() {
        EditTextPlus box = new EditTextPlus(RuntimeEnvironment.getApplication(), null);
        box.addLabel("Fit", 0, null);
        box.addLabel("Size", 1, null);
        EditText fit = (EditText) box.getChildAt(0);
        EditText size = (EditText) box.getChildAt(1);
        fit.append("abcdefgh");
        size.append("xy");
        // The limit is lowered after Fit already holds 8 characters.
        box.setMaxInputCount(5);

        // Typing in Size while over the limit must not cut Fit's text.
        size.append("z");
        assertEquals("Fit abcdefgh", fit.getText().toString());
        assertEquals("abcdefgh", box.getDatas().get("Fit"));
    }
}
