package com.brimevex.mall.view.login;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.SpannableString;

/**
 * What the privacy check row shows: the agreement text (with its links) and whether the user has
 * ticked the box. Bound to the row's layout; changes redraw it.
 */
public class AgreementState extends BaseObservable {

    private SpannableString text;
    private boolean agreed;

    @Bindable
    public SpannableString getText() {
        return text;
    }

    public void setText(SpannableString text) {
        this.text = text;
        notifyChange();
    }

    @Bindable
    public boolean isAgreed() {
        return agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
        notifyChange();
    }
}
