/*
 * Abstract binding for one push-strategy item. It keeps references to seven views of the item
 * layout and a bindable strategy DTO. The subclass implements setStrategy and writes the DTO's
 * fields into the views.
 */
package com.brimevex.mall.app.push;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevex.mall.smart.params.SPPRespondPushStrategyDTO;

public abstract class PushStrategyItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView leadingIcon;

    @NonNull
    public final ImageView trailingIcon;

    @NonNull
    public final TextView leadingText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Read by the subclass when bindings execute; a null value clears the bound texts.
     */
    @Bindable
    protected SPPRespondPushStrategyDTO strategy;

    /**
     * Only stores the view references; the subclass picks each view out of its bindings array.
     */
    protected PushStrategyItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView leadingIcon, ImageView trailingIcon, TextView leadingText, TextView timeText, TextView titleText, TextView actionText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.leadingText = leadingText;
        this.timeText = timeText;
        this.titleText = titleText;
        this.actionText = actionText;
        this.subtitleText = subtitleText;
    }

    public abstract void setStrategy(@Nullable SPPRespondPushStrategyDTO strategy);

    @Nullable
    public SPPRespondPushStrategyDTO getStrategy() {
        return strategy;
    }
}
