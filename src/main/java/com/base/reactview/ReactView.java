package com.base.reactview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.brimevex.mall.app.AppResources;
import com.obvelia.base.view.react.ReactBean;
import com.obvelia.base.view.react.ReactViewUtil;
import com.report.IpvPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Lays out a ReactBean tree. Every child node is built by ReactViewUtil.createView and placed at
 * its x/y with its w/h, all evaluated by ReactViewUtil.calcValue. Expressions may use {w} and {h},
 * the content width and height of this view once it has been measured; values that failed before
 * that are applied again after measuring. A child without a size wraps its content, and this view
 * wraps its children unless its bean or its parent gives it a size.
 */
public class ReactView extends ViewGroup {

    /** ReactViewUtil.calcValue's result for a value it could not compute. */
    private static final int NOVAL = -99999999;

    private static final Map<String, TagProcessor> tagProcessors = new HashMap<>();
    private static ReactClick reactClick;

    private ReactBean bean;
    // True once update() has shown a bean here, i.e. this view is the root of its tree.
    private boolean root;
    private boolean watched;
    private HashMap<String, Integer> variables = new HashMap<>();

    public interface ReactClick {
        void onClick(ReactView reactView, View view, ReactBean ruleBean, String clickEvent);
    }

    public ReactView(Context context) {
        super(context);
    }

    public ReactView(Context context, ReactBean reactBean) {
        super(context);
        update(reactBean);
    }

    public ReactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void addTagProcessor(String tag, TagProcessor processor) {
        synchronized (tagProcessors) {
            tagProcessors.put(tag, processor);
        }
    }

    /**
     * Told about every tap on a node with a click event, in every ReactView.
     */
    public static void setReactClick(ReactClick click) {
        reactClick = click;
    }

    /**
     * The page clicks and exposures are reported for; none unless a subclass keeps one.
     */
    public IpvPage getPage() {
        return null;
    }

    public String getPosid() {
        return null;
    }

    /**
     * Builds the child nodes of bean. Background, padding and click of bean itself are left to
     * whoever created this view (ReactViewUtil.createView for nested groups).
     */
    public void init(ReactBean bean) {
        this.bean = bean;
        buildChildren();
    }

    /**
     * Shows bean as the root of a tree: tags this view with it, builds the children and applies
     * the root's own background, padding and click.
     */
    public void update(ReactBean bean) {
        this.bean = bean;
        this.root = true;
        setTag(AppResources.IdRes2.reactBean, bean);
        if (!watched && this instanceof com.obvelia.base.view.react.ReactView) {
            // Rebuilt by ReactViewUtil.check when the screen metrics change.
            ReactViewUtil.watch((com.obvelia.base.view.react.ReactView) this);
            watched = true;
        }
        buildChildren();
        applyOwnAttributes();
    }

    /**
     * Builds the current bean again, e.g. after the screen unit changed.
     */
    public void reload() {
        buildChildren();
        if (root) {
            applyOwnAttributes();
        }
    }

    /**
     * The first view below this one whose react id is alias, or null.
     */
    public View findViewByAlias(String alias) {
        return findByReactId(this, alias);
    }

    private static View findByReactId(ViewGroup group, String alias) {
        if (alias == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (alias.equals(child.getTag(AppResources.IdRes2.reactId))) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findByReactId((ViewGroup) child, alias);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void applyOwnAttributes() {
        if (bean == null) {
            return;
        }
        ReactViewUtil.initCommonView(bean, this, variables, topReactView().getPage(), topReactView().getPosid());
        attachClick(this, bean);
    }

    private void buildChildren() {
        removeAllViews();
        if (bean == null || bean.items == null) {
            return;
        }
        ReactView top = topReactView();
        for (ReactBean item : bean.items) {
            if (item == null) {
                continue;
            }
            View child = ReactViewUtil.createView(item, getContext(), variables, top.getPage(), top.getPosid());
            TagProcessor processor;
            synchronized (tagProcessors) {
                processor = item.type == null ? null : tagProcessors.get(item.type);
            }
            if (processor != null) {
                child = processor.process(this, item, child);
            }
            if (child == null) {
                continue;
            }
            if (child.getTag(AppResources.IdRes2.reactBean) == null) {
                child.setTag(AppResources.IdRes2.reactBean, item);
            }
            attachClick(child, item);
            addView(child);
        }
    }

    /**
     * Tells the ReactClick about a tap on view without taking the touch, so the view's own click
     * handling still runs.
     */
    private void attachClick(View view, final ReactBean item) {
        if (TextUtils.isEmpty(item.click)) {
            view.setOnTouchListener(null);
            return;
        }
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ReactClick click = reactClick;
                if (click != null && event.getActionMasked() == MotionEvent.ACTION_UP
                        && event.getX() >= 0 && event.getX() <= v.getWidth()
                        && event.getY() >= 0 && event.getY() <= v.getHeight()) {
                    click.onClick(topReactView(), v, item, item.click);
                }
                return false;
            }
        });
    }

    /**
     * The outermost ReactView this one sits in, or this view.
     */
    private ReactView topReactView() {
        ReactView top = this;
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof ReactView) {
                top = (ReactView) parent;
            }
            parent = parent.getParent();
        }
        return top;
    }

    private int calc(String exp) {
        int value = ReactViewUtil.calcValue(exp, variables);
        return value == NOVAL ? 0 : value;
    }

    private int calc(String exp, HashMap<String, Integer> vars) {
        int value = ReactViewUtil.calcValue(exp, vars);
        return value == NOVAL ? 0 : value;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The bean's own size is evaluated against what the parent offers.
        HashMap<String, Integer> outer = new HashMap<>();
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            outer.put("w", widthSize);
        }
        if (heightMode != MeasureSpec.UNSPECIFIED) {
            outer.put("h", heightSize);
        }
        int width = -1;
        int height = -1;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (bean != null && calc(bean.w, outer) > 0) {
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(calc(bean.w, outer), widthSize) : calc(bean.w, outer);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (bean != null && calc(bean.h, outer) > 0) {
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(calc(bean.h, outer), heightSize) : calc(bean.h, outer);
        }

        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        HashMap<String, Integer> inner = new HashMap<>();
        if (width >= 0) {
            inner.put("w", Math.max(width - horizontalPadding, 0));
        }
        if (height >= 0) {
            inner.put("h", Math.max(height - verticalPadding, 0));
        }
        if (!inner.equals(variables)) {
            variables = inner;
            reapplyFailedValues();
        }

        int availableWidth = widthMode == MeasureSpec.UNSPECIFIED ? -1 : Math.max((width >= 0 ? width : widthSize) - horizontalPadding, 0);
        int availableHeight = heightMode == MeasureSpec.UNSPECIFIED ? -1 : Math.max((height >= 0 ? height : heightSize) - verticalPadding, 0);
        int maxRight = 0;
        int maxBottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            ReactBean item = ReactViewUtil.getReactBean(child);
            int childWidthSpec;
            int childHeightSpec;
            if (item != null) {
                lp.leftMargin = calc(item.x);
                lp.topMargin = calc(item.y);
                childWidthSpec = childSpec(calc(item.w), availableWidth, lp.leftMargin);
                childHeightSpec = childSpec(calc(item.h), availableHeight, lp.topMargin);
            } else {
                childWidthSpec = getChildMeasureSpec(widthMeasureSpec, horizontalPadding + lp.leftMargin, lp.width);
                childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding + lp.topMargin, lp.height);
            }
            child.measure(childWidthSpec, childHeightSpec);
            maxRight = Math.max(maxRight, lp.leftMargin + child.getMeasuredWidth());
            maxBottom = Math.max(maxBottom, lp.topMargin + child.getMeasuredHeight());
        }

        if (width < 0) {
            width = maxRight + horizontalPadding;
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        if (height < 0) {
            height = maxBottom + verticalPadding;
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()), Math.max(height, getSuggestedMinimumHeight()));
    }

    /**
     * A positive size is exact; otherwise the child wraps its content within what is left.
     */
    private static int childSpec(int size, int available, int offset) {
        if (size > 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        if (available < 0) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        return MeasureSpec.makeMeasureSpec(Math.max(available - Math.max(offset, 0), 0), MeasureSpec.AT_MOST);
    }

    /**
     * Children whose values could not be computed before (ReactViewUtil marks them with the
     * reactInitAgain tag) get their background, padding and click applied again with the new
     * variables.
     */
    private void reapplyFailedValues() {
        ReactView top = topReactView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ReactBean item = ReactViewUtil.getReactBean(child);
            if (item != null && Boolean.TRUE.equals(child.getTag(AppResources.IdRes2.reactInitAgain))) {
                ReactViewUtil.initCommonView(item, child, variables, top.getPage(), top.getPosid());
                attachClick(child, item);
            }
        }
        if (root && bean != null && Boolean.TRUE.equals(getTag(AppResources.IdRes2.reactInitAgain))) {
            applyOwnAttributes();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
