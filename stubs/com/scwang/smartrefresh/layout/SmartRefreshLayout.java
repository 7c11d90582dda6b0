// Stand-in for SmartRefreshLayout: a layout that holds a content view with a header above it (and an optional
// footer below); pulling the content down past the header (or up past the footer) starts a refresh (load-more),
// calls the listeners and tells the header its state until finishRefresh/finishLoadMore closes it again.
// The callers use the library's real method names and two sets of shrunk names; each name is kept here.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, com.scwang.smartrefresh.layout.a.j {

    private interface Callback {
        void call(SmartRefreshLayout layout);
    }

    private View content;
    private RefreshInternal header;
    private RefreshInternal footer;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private int headerHeight = com.scwang.smartrefresh.layout.g.DensityUtil.dp2px(100);
    private final int footerHeight = com.scwang.smartrefresh.layout.g.DensityUtil.dp2px(60);
    private int spinner;
    private ValueAnimator animator;
    private Callback refreshListener;
    private Callback loadMoreListener;
    private SimpleMultiPurposeListener multiListener;
    /** The library's look-and-feel switches (bounce, pure scroll, content translation, ...), kept but not drawn. */
    private final boolean[] options = new boolean[26];
    private int headerBackgroundColor;
    private int footerBackgroundColor;
    private boolean headerNeedTouch;
    private boolean footerNeedTouch;
    private final Paint backgroundPaint = new Paint();
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    // ---- children ----

    /** Children from XML: a RefreshHeader/RefreshFooter is taken as is; with three children the first and last
     * plain views are wrapped as header and footer, the other one is the content. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (count == 3 && i == 0 && header == null) {
                header = new com.scwang.smartrefresh.layout.d.RefreshHeaderWrapper(child);
            } else if (count == 3 && i == 2 && footer == null) {
                footer = new com.scwang.smartrefresh.layout.d.RefreshFooterWrapper(child);
            } else if (content == null) {
                content = child;
            }
        }
        initInternal(header, headerHeight);
        initInternal(footer, footerHeight);
        enableLoadMore |= footer != null;
    }

    private void initInternal(RefreshInternal internal, int height) {
        if (internal != null) {
            internal.onInitialized(kernel, height, height * 2);
        }
    }

    private SmartRefreshLayout setHeader(RefreshInternal newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        addView(newHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initInternal(newHeader, headerHeight);
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        return setHeader(header);
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        addView(newFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initInternal(newFooter, footerHeight);
        enableLoadMore = true;
        return this;
    }

    public SmartRefreshLayout setRefreshContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }

    // setRefreshHeader under its shrunk name
    @Override public SmartRefreshLayout b(RefreshHeader header) { return setHeader(header); }

    // ---- listeners (real names, then shrunk ones) ----

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener == null ? null : listener::onRefresh;
        return this;
    }

    /** setOnLoadMoreListener */
    public SmartRefreshLayout a(com.solrato.base.expand.OnLoadMoreListener listener) {
        loadMoreListener = listener == null ? null : listener::onLoadMore;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return a(listener);
    }

    @Override public SmartRefreshLayout b(OnRefreshLoadMoreListener listener) { return setOnRefreshLoadMoreListener(listener); }

    /** setOnMultiPurposeListener */
    public SmartRefreshLayout a(SimpleMultiPurposeListener listener) {
        multiListener = listener;
        return this;
    }

    // ---- switches ----

    /** setEnableRefresh */
    public SmartRefreshLayout b(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /** setEnableLoadMore */
    public SmartRefreshLayout a(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** setEnableLoadMore */
    @Override public SmartRefreshLayout n(boolean enabled) { return a(enabled); }

    private SmartRefreshLayout option(char name, boolean enabled) {
        options[name - 'a'] = enabled;
        return this;
    }

    /**
     * These switches only store a flag in options that no code here reads, so unlike the library's
     * setters they change neither dragging, translation, scrolling nor drawing.
     */
    public SmartRefreshLayout c(boolean enabled) { return option('c', enabled); }
    public SmartRefreshLayout d(boolean enabled) { return option('d', enabled); }
    public SmartRefreshLayout e(boolean enabled) { return option('e', enabled); }
    @Override public SmartRefreshLayout f(boolean enabled) { return option('f', enabled); }
    public SmartRefreshLayout g(boolean enabled) { return option('g', enabled); }
    public SmartRefreshLayout h(boolean enabled) { return option('h', enabled); }
    @Override public SmartRefreshLayout i(boolean enabled) { return option('i', enabled); }
    @Override public SmartRefreshLayout j(boolean enabled) { return option('j', enabled); }
    @Override public SmartRefreshLayout k(boolean enabled) { return option('k', enabled); }
    @Override public SmartRefreshLayout l(boolean enabled) { return option('l', enabled); }
    @Override public SmartRefreshLayout m(boolean enabled) { return option('m', enabled); }
    public SmartRefreshLayout o(boolean enabled) { return option('o', enabled); }

    /** Header height in dp: how far the content is pulled before a refresh starts. */
    @Override
    public SmartRefreshLayout f(int heightDp) {
        headerHeight = com.scwang.smartrefresh.layout.g.DensityUtil.dp2px(heightDp);
        initInternal(header, headerHeight);
        requestLayout();
        return this;
    }

    // ---- state ----

    public RefreshState getState() {
        return state;
    }

    /** isRefreshing */
    @Override public boolean i() { return state == RefreshState.Refreshing; }
    /** isLoading */
    public boolean j() { return state == RefreshState.Loading; }
    /** isLoading */
    @Override public boolean k() { return j(); }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        for (RefreshInternal internal : new RefreshInternal[]{header, footer}) {
            if (internal != null) {
                internal.onStateChanged(this, old, newState);
            }
        }
        if (multiListener != null) {
            multiListener.onStateChanged(this, old, newState);
        }
    }

    // ---- refresh and load-more ----

    public boolean autoRefresh(int delayed, final int duration, final float dragRate) {
        if (state != RefreshState.None || !enableRefresh || header == null) {
            return false;
        }
        setState(RefreshState.PullDownToRefresh);
        Runnable start = () -> {
            if (state == RefreshState.PullDownToRefresh) {
                setState(RefreshState.ReleaseToRefresh);
                animateSpinner((int) (headerHeight * Math.max(dragRate, 1f)), duration, this::startRefresh);
            }
        };
        if (delayed > 0) {
            postDelayed(start, delayed);
        } else {
            start.run();
        }
        return true;
    }

    /** autoRefresh(delayed, duration, dragRate) */
    @Override public boolean a(int delayed, int duration, float dragRate) { return autoRefresh(delayed, duration, dragRate); }
    /** autoRefresh(delayed) */
    @Override public SmartRefreshLayout e(int delayed) { autoRefresh(delayed, 250, 1f); return this; }
    /** autoRefresh(delayed) */
    public boolean g(int delayed) { return autoRefresh(delayed, 250, 1f); }
    /** autoRefresh() */
    @Override public SmartRefreshLayout n() { autoRefresh(0, 250, 1f); return this; }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.onReleased(this, headerHeight, headerHeight * 2);
            header.onStartAnimator(this, headerHeight, headerHeight * 2);
        }
        if (refreshListener != null) {
            refreshListener.call(this);
        }
        if (multiListener != null) {
            multiListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        if (footer != null) {
            footer.onReleased(this, footerHeight, footerHeight * 2);
            footer.onStartAnimator(this, footerHeight, footerHeight * 2);
        }
        // Only the load-more listener is called here; the library also passes onLoadMore to the
        // multi-purpose listener.
        if (loadMoreListener != null) {
            loadMoreListener.call(this);
        }
    }

    /** finishRefresh(success): the header shows its result for the time it asks, then closes. */
    @Override
    public SmartRefreshLayout p(final boolean success) {
        post(() -> finish(RefreshState.Refreshing, RefreshState.RefreshFinish, header, success));
        return this;
    }

    /** finishLoadMore(success) */
    public SmartRefreshLayout q(final boolean success) {
        post(() -> finish(RefreshState.Loading, RefreshState.LoadFinish, footer, success));
        return this;
    }

    private void finish(RefreshState running, RefreshState finishing, RefreshInternal internal, boolean success) {
        if (state != running) {
            return;
        }
        setState(finishing);
        int delay = internal == null ? 0 : internal.onFinish(this, success);
        if (delay != Integer.MAX_VALUE) {
            postDelayed(() -> animateSpinner(0, 250, () -> setState(RefreshState.None)), Math.max(delay, 0));
        }
    }

    /** finishRefresh() */
    public SmartRefreshLayout g() { return p(true); }
    /** finishRefresh() */
    @Override public SmartRefreshLayout m() { return p(true); }
    /** finishLoadMore() */
    public SmartRefreshLayout h() { return q(true); }
    /** finishLoadMore() */
    @Override public SmartRefreshLayout l() { return q(true); }

    // ---- moving ----

    private void animateSpinner(int target, int duration, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> moveSpinner((Integer) animation.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    /** Moves content, header and footer by value px and tells them (and the multi-purpose listeners) how far. */
    private void moveSpinner(int value, boolean isDragging) {
        spinner = value;
        if (content != null) {
            content.setTranslationY(value);
        }
        if (header != null) {
            header.getView().setTranslationY(Math.max(value, 0));
            if (value >= 0) {
                float percent = value * 1f / headerHeight;
                RefreshHeader refreshHeader = header instanceof RefreshHeader ? (RefreshHeader) header : null;
                if (isDragging) {
                    header.onPulling(percent, value, headerHeight, headerHeight * 2);
                    if (multiListener != null) {
                        multiListener.onHeaderPulling(refreshHeader, percent, value, headerHeight, headerHeight * 2);
                    }
                } else {
                    header.onReleasing(percent, value, headerHeight, headerHeight * 2);
                    if (multiListener != null) {
                        multiListener.onHeaderReleasing(refreshHeader, percent, value, headerHeight, headerHeight * 2);
                    }
                }
            }
        }
        if (footer != null) {
            footer.getView().setTranslationY(Math.min(value, 0));
            if (value <= 0) {
                float percent = -value * 1f / footerHeight;
                // Footer moves go only to the footer itself; the library also reports them to the
                // multi-purpose listener.
                if (isDragging) {
                    footer.onPulling(percent, -value, footerHeight, footerHeight * 2);
                } else {
                    footer.onReleasing(percent, -value, footerHeight, footerHeight * 2);
                }
            }
        }
        invalidate();
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == RefreshState.None && content != null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && enableRefresh && header != null && !canScroll(content, -1)) {
                dragging = true;
                setState(RefreshState.PullDownToRefresh);
            } else if (dy < -touchSlop && enableLoadMore && footer != null && !canScroll(content, 1)) {
                dragging = true;
                setState(RefreshState.PullUpToLoad);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        // The pull is the finger distance halved and then capped at twice the header or footer
        // height, a straight line where the library damps the pull along a curve.
        float dy = (event.getY() - downY) / 2;
        boolean pullingDown = state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pullingDown) {
                    moveSpinner((int) Math.max(0, Math.min(dy, headerHeight * 2)), true);
                    setState(spinner >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    moveSpinner((int) Math.min(0, Math.max(dy, -footerHeight * 2)), true);
                    setState(-spinner >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    animateSpinner(headerHeight, 250, this::startRefresh);
                } else if (state == RefreshState.ReleaseToLoad) {
                    animateSpinner(-footerHeight, 250, this::startLoadMore);
                } else {
                    setState(pullingDown ? RefreshState.PullDownCanceled : RefreshState.PullUpCanceled);
                    animateSpinner(0, 250, () -> setState(RefreshState.None));
                }
                return true;
            default:
                return true;
        }
    }

    // ---- kernel: what a header or footer may ask for ----

    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshKernel a(int backgroundColor) {
            headerBackgroundColor = backgroundColor;
            invalidate();
            return this;
        }

        @Override
        public RefreshKernel b(int backgroundColor) {
            footerBackgroundColor = backgroundColor;
            invalidate();
            return this;
        }

        @Override
        public RefreshKernel c() {
            requestLayout();
            return this;
        }

        @Override
        public RefreshKernel d() {
            requestLayout();
            return this;
        }

        @Override
        public RefreshKernel a(boolean request) {
            headerNeedTouch = request;
            return this;
        }

        @Override
        public RefreshKernel b(boolean request) {
            footerNeedTouch = request;
            return this;
        }
    };

    /** While refreshing (loading), touches on the header (footer) go to it when it asked for them. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        RefreshInternal target = state == RefreshState.Refreshing && headerNeedTouch ? header
                : state == RefreshState.Loading && footerNeedTouch ? footer : null;
        if (target != null) {
            View v = target.getView();
            float y = ev.getY() - v.getTranslationY();
            if (y > v.getTop() && y < v.getBottom()) {
                return v.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Paints the background colour a header (footer) asked for behind the pulled-open area. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (spinner > 0 && headerBackgroundColor != 0) {
            backgroundPaint.setColor(headerBackgroundColor);
            canvas.drawRect(0, 0, getWidth(), spinner, backgroundPaint);
        } else if (spinner < 0 && footerBackgroundColor != 0) {
            backgroundPaint.setColor(footerBackgroundColor);
            canvas.drawRect(0, getHeight() + spinner, getWidth(), getHeight(), backgroundPaint);
        }
        super.dispatchDraw(canvas);
    }

    // ---- measuring and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentHeight = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            contentHeight = content.getMeasuredHeight();
        }
        for (RefreshInternal internal : new RefreshInternal[]{header, footer}) {
            if (internal != null) {
                View view = internal.getView();
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(internal == header ? headerHeight : footerHeight, MeasureSpec.AT_MOST);
                view.measure(getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.MATCH_PARENT), heightSpec);
            }
        }
        setMeasuredDimension(resolveSize(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null) {
            View view = header.getView();
            int h = view.getMeasuredHeight();
            if (header.getSpinnerStyle() == SpinnerStyle.Scale && h < headerHeight) {
                h = headerHeight;
            }
            view.layout(left, top - h, left + view.getMeasuredWidth(), top);
        }
        if (footer != null) {
            View view = footer.getView();
            int bottom = getMeasuredHeight() - getPaddingBottom();
            view.layout(left, bottom, left + view.getMeasuredWidth(), bottom + view.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        /** background colour the layout paints behind this header or footer */
        public int backgroundColor;
        public SpinnerStyle spinnerStyle;

        public LayoutParams(Context context, AttributeSet attrs) {
            // Unlike the library, this constructor reads none of the layout's XML attributes, so
            // backgroundColor and spinnerStyle keep 0 and null; no code here reads them either,
            // and background colours come only through the kernel.
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
