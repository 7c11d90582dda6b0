/*
 * Builds a ListDialog from three labels and checks its content layout, its click callback and how
 * setItems rebuilds the rows. The listener receives both the dialog and the tapped label. The test
 * keeps them in one-element arrays because the anonymous listener can only write to effectively
 * final locals.
 */
package com.obvelia.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimevex.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListDialogTest {

    @Test
    public void rowsWithDividersAndTheTappedTextIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        ListDialog dialog = new ListDialog(app, Arrays.asList("Price", "Sales", "Newest"));
        final String[] picked = new String[1];
        final Dialog[] from = new Dialog[1];
        dialog.setOnItemSelectedListener(new ListDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Dialog d, String item) {
                from[0] = d;
                picked[0] = item;
            }
        });

        LinearLayout list = dialog.findViewById(R.id.dialog_content);
        // Three labels give five children: rows at 0, 2 and 4 with a divider between each pair, so
        // child 2 is "Sales".
        assertEquals(5, list.getChildCount());
        list.getChildAt(2).performClick();
        assertEquals("Sales", picked[0]);
        assertSame(dialog, from[0]);

        dialog.setItems(Arrays.asList("Only"));
        // A single item gets no divider, and null clears the layout instead of failing.
        assertEquals(1, list.getChildCount());
        assertEquals("Only", ((TextView) list.getChildAt(0)).getText().toString());
        dialog.setItems(null);
        assertEquals(0, list.getChildCount());
    }
}
