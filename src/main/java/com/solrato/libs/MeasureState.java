package com.solrato.libs;

/**
 * Where the {@link TextViewPlus} layout pass has got to: lines used so far, the width used on the
 * last line and its top, and the rows holding only marks.
 */
class MeasureState {
    int lineCount;
    int lastLineWidth;
    int lastLineTop;
    int imgLineCount;

    void reset() {
        lineCount = 0;
        lastLineWidth = 0;
        lastLineTop = 0;
        imgLineCount = 0;
    }

    @Override
    public String toString() {
        return "lineCount=" + lineCount + " lastLineWidth=" + lastLineWidth
                + " lastLineTop=" + lastLineTop + " imgLineCount=" + imgLineCount;
    }
}
