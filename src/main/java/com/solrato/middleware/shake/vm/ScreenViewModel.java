/*
 * Holds the bindable state for the screenshot screen: visible is read through isVisible, and a tap
 * on the image runs the Action given at construction. With no action, a click does nothing. An
 * exception thrown by the action is printed and not passed on, so a failing tap never reaches the
 * view.
 */
package com.solrato.middleware.shake.vm;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

import com.solrato.middleware.shake.BR;

import io.reactivex.functions.Action;

/**
 * The screenshot screen: whether its title and image header show, and what tapping the
 * screenshot does.
 */
public class ScreenViewModel extends BaseObservable {

    private final Context context;
    private final Action onScreenAction;
    private boolean visible = true;

    public ScreenViewModel(Context context, Action onScreenAction) {
        this.context = context;
        this.onScreenAction = onScreenAction;
    }

    @Bindable
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyPropertyChanged(BR.visibility);
    }

    public void onImageClick(View view) {
        if (onScreenAction == null) {
            return;
        }
        try {
            onScreenAction.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
