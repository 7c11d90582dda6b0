/*
 * Binds one push-strategy DTO onto its item views using a dirty-flag bitmask. setStrategy sets bit
 * 0x1 and invalidateAll sets 0x2, and both request a rebind. executeBindings takes and clears the
 * flags under the lock, then recomputes texts and visibilities when either bit is set. The leading
 * icon is shown only when the DTO has an image URL. The action text is shown only when there is
 * button text and no image URL.
 */
package com.brimevex.mall.app.push;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevex.mall.app.AppConstants;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.smart.params.SPPRespondPushStrategyDTO;

public class PushStrategyItemBindingImpl extends PushStrategyItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // These two view ids land in binding slots 6 and 7, which are passed as leadingText and
        // trailingIcon; executeBindings sets no values on either.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResources.IdRes2.textView2, 6);
        sViewsWithIds.put(AppResources.IdRes2.imageView2, 7);
    }

    /**
     * Starts with every bit set, so a binding is pending until the constructor's invalidateAll
     * replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final FrameLayout mRootLayout;

    public PushStrategyItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills eight slots, and slot 0 is the root FrameLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));

    }
    private PushStrategyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 5 leadingIcon, 7 trailingIcon, 6 leadingText, 1 timeText, 2 titleText, 4
        // actionText and 3 subtitleText. A local field count of 0 matches onFieldChange never
        // observing anything.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5], (ImageView) bindings[7], (TextView) bindings[6], (TextView) bindings[1]
            , (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[3]);
        // Clears the tags on the bound views and the root before setRootTag attaches this binding
        // to the root.
        this.leadingIcon.setTag(null);
        this.mRootLayout = (FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.timeText.setTag(null);
        this.titleText.setTag(null);
        this.actionText.setTag(null);
        this.subtitleText.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, which drops a pending 0x1 bit; 0x2 alone still triggers a full
        // rebind.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (AppConstants.DEFAULT_FLAG == variableId) {
            setStrategy((com.brimevex.mall.smart.params.SPPRespondPushStrategyDTO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStrategy(@Nullable com.brimevex.mall.smart.params.SPPRespondPushStrategyDTO Strategy) {
        // Null is allowed and later clears every bound text; the property change is notified under
        // the same DEFAULT_FLAG id.
        this.strategy = Strategy;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(AppConstants.DEFAULT_FLAG);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared inside the lock, so a setStrategy made after this point
        // marks the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SPPRespondPushStrategyDTO strategy = this.strategy;
        java.lang.String actionTextString = null;
        int actionTextVisibility = 0;
        java.lang.String strategyTimeStr;
        java.lang.String strategySubTitle;
        java.lang.String strategyTitle;
        java.lang.String strategyBtnText;
        boolean strategyImgUrlIsEmpty;
        boolean strategyBtnTextIsEmpty;
        int strategyImgUrlIsEmptyViewGONEViewVISIBLE;
        boolean strategyBtnTextIsNotEmpty;

        if ((dirtyFlags & 0x3L) != 0) {
            java.lang.String strategyImgUrl;
            // A null DTO leaves all five fields null, so the icon becomes GONE and the action text
            // is hidden.
            if (strategy != null) {
                strategyTimeStr = strategy.getTimeStr();
                strategySubTitle = strategy.getSubTitle();
                strategyImgUrl = strategy.getImgUrl();
                strategyTitle = strategy.getTitle();
                strategyBtnText = strategy.getBtnText();
            } else {
                strategyBtnText = null;
                strategyTimeStr = null;
                strategySubTitle = null;
                strategyImgUrl = null;
                strategyTitle = null;
            }

            strategyImgUrlIsEmpty = TextUtils.isEmpty(strategyImgUrl);
            strategyBtnTextIsEmpty = TextUtils.isEmpty(strategyBtnText);
            if((dirtyFlags & 0x3L) != 0) {
                if(strategyImgUrlIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(strategyBtnTextIsEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

            // 8 is View.GONE and 0 is View.VISIBLE.
            strategyImgUrlIsEmptyViewGONEViewVISIBLE = ((strategyImgUrlIsEmpty) ? (8) : (0));
            strategyBtnTextIsNotEmpty = !strategyBtnTextIsEmpty;
            if((dirtyFlags & 0x3L) != 0) {
                if(strategyBtnTextIsNotEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        } else {
            strategyBtnText = null;
            strategyTimeStr = null;
            strategySubTitle = null;
            strategyTitle = null;
            strategyImgUrlIsEmptyViewGONEViewVISIBLE = 0;
            strategyImgUrlIsEmpty = false;
            strategyBtnTextIsEmpty = false;
            strategyBtnTextIsNotEmpty = false;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // from here on the flag means: button text present and no image, i.e. the action text is shown
            if (!strategyBtnTextIsNotEmpty) {
                strategyImgUrlIsEmpty = false;
            }
            // With no button text the label falls back to the confirm string, although the view is
            // then hidden.
            actionTextString = ((strategyBtnTextIsEmpty) ? (actionText.getResources().getString(AppResources.StringRes.text_notification_confirm)) : (strategyBtnText));
            if((dirtyFlags & 0x3L) != 0) {
                if(strategyImgUrlIsEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // The default visibility of 0 survives only when button text is present and the image
            // URL is empty; otherwise 8 hides the view.
            if (!strategyImgUrlIsEmpty) {
                actionTextVisibility = 8;
            }
        }
        // Example: an empty imgUrl with btnText "Go" gives a GONE icon and a visible "Go" action.
        // A set imgUrl with btnText "Go" gives a visible icon and a GONE action.
        if ((dirtyFlags & 0x3L) != 0) {
            this.leadingIcon.setVisibility(strategyImgUrlIsEmptyViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, strategyTimeStr);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, strategyTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, actionTextString);
            this.actionText.setVisibility(actionTextVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, strategySubTitle);
        }
    }
}
