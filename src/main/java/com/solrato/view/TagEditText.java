package com.solrato.view;

import android.content.Context;
import android.text.Spanned;
import android.widget.EditText;

/**
 * An input that starts with a tag drawn by a {@link DrawableSpan}. The cursor and selection are
 * kept after the tag, so the tag itself can be neither selected nor typed into.
 */
public class TagEditText extends EditText {

    public TagEditText(Context context) {
        super(context);
    }

    private int tagEnd() {
        CharSequence text = getText();
        if (!(text instanceof Spanned)) {
            return 0;
        }
        Spanned spanned = (Spanned) text;
        int end = 0;
        for (DrawableSpan span : spanned.getSpans(0, spanned.length(), DrawableSpan.class)) {
            if (spanned.getSpanStart(span) == 0) {
                end = Math.max(end, spanned.getSpanEnd(span));
            }
        }
        return end;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        int end = tagEnd();
        if (end > 0 && (selStart < end || selEnd < end)) {
            int length = getText() == null ? 0 : getText().length();
            setSelection(Math.min(Math.max(selStart, end), length), Math.min(Math.max(selEnd, end), length));
        }
    }
}
