/*
 * Holds the title bar's bound state: the title text, the button text and whether the button is
 * enabled. Each setter raises its own property change so the bound layout redraws. Button and back
 * clicks call the Consumer and Action given at construction. Either may be null, and then that
 * click does nothing. Exceptions thrown by them are printed and swallowed.
 */
package com.solrato.middleware.shake.vm;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

import com.solrato.middleware.shake.BR;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * The title bar of the shake screens: a title, a back button and an action button. The action
 * button hands the title to onAction; back runs onBack.
 */
public class TitleViewModel extends BaseObservable {

    private final Consumer<String> onAction;
    private final Action onBack;
    private String titleText;
    private String buttonText;
    /**
     * Starts as true, so the button works until setButtonEnabled(false) is called.
     */
    private boolean buttonEnabled = true;

    public TitleViewModel(Consumer<String> onAction, Action onBack) {
        this.onAction = onAction;
        this.onBack = onBack;
    }

    @Bindable
    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        notifyPropertyChanged(BR.titleText);
    }

    @Bindable
    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
        notifyPropertyChanged(BR.buttonText);
    }

    @Bindable
    public boolean isButtonEnabled() {
        return buttonEnabled;
    }

    public void setButtonEnabled(boolean buttonEnabled) {
        this.buttonEnabled = buttonEnabled;
        notifyPropertyChanged(BR.buttonEnabled);
    }

    /**
     * A disabled button ignores clicks even if the view still delivers them. A null title is
     * handed over as "", so onAction never receives null.
     */
    public void onButtonClick(View view) {
        if (!buttonEnabled || onAction == null) {
            return;
        }
        try {
            onAction.accept(titleText == null ? "" : titleText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackClick(View view) {
        if (onBack == null) {
            return;
        }
        try {
            onBack.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
