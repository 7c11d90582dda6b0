/*
 * Swaps a view out of its parent for another view and later puts it back in the same slot with the
 * same layout params. The constructor takes a single snapshot of the parent, index and params. If
 * the original has no parent at that moment, replace returns false.
 */
package com.obvelia.base.status;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

public class ViewReplacer {
    private View originalView;
    private View replacementView;
    private ViewGroup.LayoutParams originalLayoutParams;
    private ViewGroup parentView;
    private int originalIndex;
    private boolean replaced = false;
    Context context;

    /**
     * 替换View
     *
     * @param originalView 原始View
     */
    public ViewReplacer(View originalView) {
        this.context = originalView.getContext();
        this.originalView = originalView;
        saveOriginal();
    }

    private void saveOriginal() {
        this.parentView = (ViewGroup) originalView.getParent();
        if (this.parentView == null) {
            return;
        }
        this.originalLayoutParams = originalView.getLayoutParams();
        // The index is fixed here, so replace and restore both act on this position even if
        // siblings change later.
        this.originalIndex = this.parentView.indexOfChild(originalView);
    }


    /**
     * 替换
     *
     * @param replacementView 替换View
     * @return 成功替换
     */
    public boolean replace(@NonNull View replacementView) {
        this.replacementView = replacementView;
        if (this.parentView == null) {
            return false;
        }
        // The child at the saved index is removed, and the replacement is added at that index with
        // the original's params.
        this.parentView.removeViewAt(originalIndex);
        this.parentView.addView(this.replacementView, originalIndex, originalLayoutParams);
        replaced = true;
        return true;
    }

    public boolean replaceWith(@NonNull View replacementView) {
        return replace(replacementView);
    }

    /**
     * 恢复原来的View
     */
    public void restore() {
        // Restoring only happens after a successful replace. It then removes whatever sits at the
        // saved index and re-adds the original there.
        if (!replaced) {
            return;
        }
        this.parentView.removeViewAt(originalIndex);
        this.parentView.addView(originalView, originalIndex, originalLayoutParams);
    }

}
