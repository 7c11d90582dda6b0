/*
 * Adapts any View to the RefreshInternal interface. If the view already implements
 * RefreshInternal, every callback is passed straight to it. Otherwise the callbacks are no-ops and
 * neutral values are returned. Only the spinner style is worked out for a plain view, from its
 * layout params. The header and footer wrappers extend this class and reuse the view field to
 * decide between these two paths.
 */
package com.scwang.smartrefresh.layout.d;

import android.annotation.SuppressLint;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

@SuppressLint("RestrictedApi")
public class RefreshInternalWrapper implements RefreshInternal {

    /**
     * Package-private so RefreshFooterWrapper and RefreshHeaderWrapper can check and cast it.
     */
    View	view;
    /**
     * Caches the style resolved for a plain view; it is never set when the view implements
     * RefreshInternal.
     */
    private SpinnerStyle spinnerStyle;

    RefreshInternalWrapper(View view) {
        this.view = view;
    }

    @Override
    @NonNull
    public View getView() {
        return view;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if(view instanceof RefreshInternal) {
            return ((RefreshInternal) view).onFinish(layout, success);
        }
        // A plain view reports 0 from onFinish.
        return 0;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int ... colors) {
        if(view instanceof RefreshInternal) {
            ((RefreshInternal) view).setPrimaryColors(colors);
        }
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // A RefreshInternal view decides its own style on every call, and nothing is cached for
        // it.
        if(view instanceof RefreshInternal) {
            return ((RefreshInternal) view).getSpinnerStyle();
        } else if (spinnerStyle != null){
            return spinnerStyle;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // An explicit spinnerStyle in SmartRefreshLayout.LayoutParams wins and is cached; if it is
        // null, the height rules below decide.
        if (lp instanceof SmartRefreshLayout.LayoutParams)
            if ((spinnerStyle = ((SmartRefreshLayout.LayoutParams) lp).spinnerStyle) != null)
                return spinnerStyle;
        // A height of 0 or MATCH_PARENT means Scale. For example, lp.height == -1 (MATCH_PARENT)
        // gives Scale, while a fixed height of 120 falls through to Translate.
        if (lp != null&&(lp.height==0||lp.height==ViewGroup.LayoutParams.MATCH_PARENT))
            return spinnerStyle = SpinnerStyle.Scale;
        // Null layout params or any other height gives Translate, which is also cached.
        return spinnerStyle = SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        if(view instanceof RefreshInternal) {
            ((RefreshInternal) view).onInitialized(kernel,height,maxDragHeight);
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // A plain view never supports horizontal drag.
        return view instanceof RefreshInternal && ((RefreshInternal) view).isSupportHorizontalDrag();
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        if(view instanceof RefreshInternal) {
            ((RefreshInternal) view).onHorizontalDrag(percentX,offsetX,offsetMax);
        }
    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {
        if(view instanceof RefreshInternal) {
            ((RefreshInternal) view).onPulling(percent,offset,height,maxDragHeight);
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {
        if(view instanceof RefreshInternal) {
            ((RefreshInternal) view).onReleasing(percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
        if(view instanceof RefreshInternal) {
            ((RefreshInternal) view).onReleased(layout, height, maxDragHeight);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        if(view instanceof RefreshInternal) {
            ((RefreshInternal) view).onStartAnimator(layout,height,maxDragHeight);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if(view instanceof RefreshInternal) {
            ((RefreshInternal) view).onStateChanged(layout,oldState,newState);
        }
    }
}
