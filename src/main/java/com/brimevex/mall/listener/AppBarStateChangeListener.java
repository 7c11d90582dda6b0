package com.brimevex.mall.listener;

import android.support.design.widget.AppBarLayout;

/**
 * Description : 按展开、折叠、中间状态回调的{@link android.support.design.widget.AppBarLayout.OnOffsetChangedListener}
 */

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first event at a middle position fires no onStateChanged.
     */
    private State state = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means fully expanded. onStateChanged fires only when the state changes, not on
        // every offset event.
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }

        // Called on every offset event, even when the state is unchanged. Example: offset -150
        // with a range of 300 gives 0.5.
        onOffsetScrolled(state, Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange()));
    }

    /**
     * Called when the {@link AppBarLayout}'s state change.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    /**
     * Called when the {@link AppBarLayout}'s offset changed. By default it goes on to
     * {@link #onOffsetRatioChanged}, the name some listeners implement.
     *
     * @param state  current {@link AppBarLayout}'s state
     * @param offset 0~1
     */
    public void onOffsetScrolled(State state, float offset) {
        onOffsetRatioChanged(state, offset);
    }

    /**
     * Same call as {@link #onOffsetScrolled}; does nothing unless overridden.
     */
    public void onOffsetRatioChanged(State state, float offset) {
    }

}
