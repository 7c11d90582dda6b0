/*
 * Hosts a tab indicator inside a frame and mirrors tab data into a sticky-header wrapper held by
 * weak reference. init builds the indicator in code, so no layout inflation is involved. setParent
 * should be called before setTabData or setStickyPosition, because both reach the wrapper only
 * while it is set and still alive. dispatchTouchEvent keeps the parent from stealing clearly
 * horizontal drags, so the indicator can scroll. It hands small or mostly vertical moves back to
 * the parent.
 */
package com.brimevex.mall.business.common.itemview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.libs.indicator.SimpleIndicator;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.view.image.BitmapLoader;
import com.brimevex.mall.view.sticky.StickyTabRecyclerViewWrapper;
import com.report.PageReporter;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeNavView extends FrameLayout implements ViewProvider {
    private static final String TAG = "HomeNavView";

    private SimpleIndicator simpleIndicator;

    /**
     * Touch slop in pixels from the system configuration. Horizontal moves shorter than this do
     * not count as a drag.
     */
    private int moveSlop;
    private PageReporter page;
    private List<SimpleIndicator.Tab> beans;
    /**
     * Weak reference, so this view does not keep the sticky wrapper alive. The wrapper can be
     * collected, and callers then see null.
     */
    private WeakReference<StickyTabRecyclerViewWrapper> stickyWrapperWeakReference;

    public HomeNavView(@NonNull Context context) {
        super(context);
        init();
    }

    public HomeNavView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeNavView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the indicator exists as soon as the view is built.
     */
    private void init() {
        moveSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        simpleIndicator = new SimpleIndicator(getContext());
        simpleIndicator.setBackgroundColor(0xfffafafa);
        simpleIndicator.setImgLoader(BitmapLoader.getInstance());

        LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top padding is 9 dp converted to pixels, while the bottom is a raw 2 pixels.
        simpleIndicator.setPadding(0, DisplayUtils.dpToPxDefault(9.0F), 0, 2);
        addView(simpleIndicator, params);
    }

    public void setPage(PageReporter page) {
        this.page = page;
    }

    public SimpleIndicator getIndicator() {
        return simpleIndicator;
    }

    public void setParent(StickyTabRecyclerViewWrapper wrapper) {
        // Passing the wrapper already held is a no-op. Any other value, including null, replaces
        // the reference.
        if (stickyWrapperWeakReference != null && stickyWrapperWeakReference.get() == wrapper) return;

        stickyWrapperWeakReference = new WeakReference<>(wrapper);
    }

    private StickyTabRecyclerViewWrapper getStickyParent() {
        return stickyWrapperWeakReference != null ? stickyWrapperWeakReference.get() : null;
    }

    /**
     * Tells the live sticky wrapper where the indicator sits. The call is ignored if no wrapper
     * was set or it has been collected.
     */
    public void setStickyPosition(int position) {
        if (stickyWrapperWeakReference != null && stickyWrapperWeakReference.get() != null) {
            stickyWrapperWeakReference.get().setViewPosition(simpleIndicator, position);
        }
    }

    public void setTabData(List<SimpleIndicator.Tab> tabs) {
        // Skips only when the very same non-empty list instance is passed again. A null or empty
        // list is always forwarded, so clearing the tabs works. A list changed in place but passed
        // again is not re-sent.
        if (!CollectionUtils.isEmpty(tabs) && beans == tabs) return;
        beans = tabs;

        if (simpleIndicator != null) {
            simpleIndicator.setIndicatorData(tabs);
        }

        // The same tabs go to the sticky wrapper so its copy of the indicator matches this one.
        if (getStickyParent() != null) {
            getStickyParent().setIndicatorData(tabs);
        }
    }

    private float downX, downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event first claims the gesture. The branches below release it for cancel and for
        // moves that are not a horizontal drag.
        requestDisallowInterceptTouchEvent(true);
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with a slop of 24: dx 30 and dy 20 gives 30 < 40, so the parent gets the
                // touch back. dx 50 and dy 20 passes both tests, so this view keeps the touch.
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Give the touch back to the parent for small or mostly vertical moves
                if (dx < moveSlop || dx < dy * 2) {
                    requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public View getView() {
        return this;
    }
}
