/*
 * A tab title that switches between two colors as a pager scroll moves. The switch happens where
 * the scroll fraction crosses changePercent, which defaults to 0.5. When iconEnabled is set, the
 * same crossing also toggles a left icon together with bold, larger text. The settled callbacks
 * fix the final color whatever the fraction was.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.ViewTarget;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.DisplayUtils;

public class SlidingTextView extends ScaleTitleView {
    private Drawable leftDrawable;
    /**
     * The threshold is compared against the enter and leave fractions passed to onEnter and
     * onLeave.
     */
    private float changePercent = 0.5f;
    private boolean iconEnabled = false;
    private boolean haveSkin = false;

    public SlidingTextView(Context context) {
        super(context);
    }

    private ViewTarget<SlidingTextView, Drawable> target;

    public ViewTarget<SlidingTextView, Drawable> getTarget() {
        return target;
    }

    public void setHaveSkin(boolean haveSkin) {
        this.haveSkin = haveSkin;
    }

    public void setLeftDrawable(Drawable leftDrawable) {
        this.leftDrawable = leftDrawable;
    }

    /**
     * For example, with a threshold of 0.5, an enterPercent of 0.3 gives selectedColor and 0.6
     * gives normalColor.
     */
    @Override
    public void onEnter(int enterIndex, int leavingIndex, float enterPercent, boolean slideLeft) {
        AppLogger.debug("onLeave---------leavePercent:" + enterPercent);
        if (enterPercent >= changePercent) {
            setTextColor(normalColor);
            if (iconEnabled) {
                setShowLeftIcon(false);
            }
        } else {
            setTextColor(selectedColor);
            if (iconEnabled) {
                setShowLeftIcon(true);
            }
        }
    }

    /**
     * The colors are swapped compared with onEnter: a leavePercent of 0.6 at a threshold of 0.5
     * gives selectedColor.
     */
    @Override
    public void onLeave(int leavingIndex, int enterIndex, float leavePercent, boolean slideLeft) {
        AppLogger.debug("onEnter+++++++++++++++enterPercent:" + leavePercent);
        if (leavePercent >= changePercent) {
            setTextColor(selectedColor);
            if (iconEnabled) {
                setShowLeftIcon(true);
            }
        } else {
            setTextColor(normalColor);
            if (iconEnabled) {
                setShowLeftIcon(false);
            }
        }
    }

    @Override
    public void onLeaveSettled(int leavingIndex, int enterIndex) {
        setTextColor(selectedColor);
    }

    @Override
    public void onEnterSettled(int leavingIndex, int enterIndex) {
        setTextColor(normalColor);
    }

    /**
     * The skin drawable is used only when haveSkin is set and a drawable was supplied; otherwise
     * the bundled icon is used. Bounds must be set explicitly because setCompoundDrawables does
     * not set them. Turning the icon on sets size 17 and bold; turning it off sets size 15 and
     * normal.
     */
    private void setShowLeftIcon(boolean state) {
        if (state) {
            Resources res = getResources();
            Drawable leftDraw = (!haveSkin || leftDrawable == null) ? res.getDrawable(AppResources.DrawableRes3.ic_bear) : leftDrawable;
            leftDraw.setBounds(0, 0, leftDraw.getMinimumWidth(), leftDraw.getMinimumHeight());
            setCompoundDrawables(leftDraw, null, null, null);
            setCompoundDrawablePadding(DisplayUtils.dpToPxRounded(3.0F));
            setTextSize(17);
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            setCompoundDrawables(null, null, null, null);
            setCompoundDrawablePadding(0);
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            setTextSize(15);
        }
    }

    public float getChangePercent() {
        return changePercent;
    }

    /**
     * Takes effect on the next onEnter or onLeave. Views already settled keep their current color.
     */
    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }
}
