/*
 * Resizes an activity's content view to the visible window area when the soft keyboard opens or
 * closes. A global layout listener on the first child of android.R.id.content reads the visible
 * frame on each layout pass and, only when it changed, sets that child's layout height and
 * requests layout. It must be set up after the content view exists, since getChildAt(0) is used
 * directly.
 */
package com.brimevex.mall.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    private View mChildOfContent;
    /**
     * Last visible bottom edge applied; it starts at 0, so the first pass with a non-zero bottom
     * resizes.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    /**
     * 辅助 Activity
     */
    public static void assistActivity(Activity activity) {
        // The instance is held only by the listener it registers, so callers keep no reference.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            // The root view's height is taken as the full height without a keyboard.
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A loss of over a quarter of the root height counts as the keyboard showing. Example:
            // root 2000, visible bottom 1200, difference 800 > 500. Both branches set the height
            // to the visible bottom (2000 - 800 = 1200).
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘显示，reSize控件
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 键盘收起，
                frameLayoutParams.height = usableHeightNow;
            }
            mChildOfContent.requestLayout();

            // Recording it lets later passes with the same frame skip the resize, so requestLayout
            // does not retrigger it.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom edge, not the height, is used, so area above the visible frame still counts.
        return (r.bottom);
    }
}
