/*
 * Binds ForgetPasswordActivity's three text fields and two buttons from a source view into the
 * activity's fields, and hooks each button to the activity's click handler. The constructor does
 * all the wiring. unbind undoes it: it clears the fields, detaches the listeners and releases the
 * activity. The two kept views are shared between the two methods so unbind can reach the
 * listeners it set.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks that the bindings are already cleared.
     */
    private ForgetPasswordActivity target;

    /**
     * Held only so unbind can remove the listeners that were attached to these views.
     */
    private View viewGetValidationCode;
    private View viewForgetBtn;

    @UiThread
    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.mForgetUserName = Utils.findRequiredViewAsType(source, AppResources.ViewIds.forget_username, "field 'mForgetUserName'", EditText.class);
        target.mForgetVerificationCode = Utils.findRequiredViewAsType(source, AppResources.ViewIds.forget_verification_code, "field 'mForgetVerificationCode'", EditText.class);
        target.mForgetPassword = Utils.findRequiredViewAsType(source, AppResources.ViewIds.forget_password, "field 'mForgetPassword'", EditText.class);
        // The view is looked up once and reused both as the button field and as the click source;
        // the description string names both for the library's error message if the ID is missing.
        view = Utils.findRequiredView(source, AppResources.ViewIds.forget_get_validation_code, "field 'mForgetGetVerificationCode' and method 'getValidationCodeClick'");
        target.mForgetGetVerificationCode = Utils.castView(view, AppResources.ViewIds.forget_get_validation_code, "field 'mForgetGetVerificationCode'", Button.class);
        viewGetValidationCode = view;
        // The debouncing listener drops rapid repeat clicks before calling getValidationCodeClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getValidationCodeClick(v);
            }
        });
        view = Utils.findRequiredView(source, AppResources.ViewIds.forget_btn, "field 'mForgetRegisterBtn' and method 'forgetOnClick'");
        target.mForgetRegisterBtn = Utils.castView(view, AppResources.ViewIds.forget_btn, "field 'mForgetRegisterBtn'", Button.class);
        viewForgetBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.forgetOnClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPasswordActivity target = this.target;
        // A second unbind call fails here, because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mForgetUserName = null;
        target.mForgetVerificationCode = null;
        target.mForgetPassword = null;
        target.mForgetGetVerificationCode = null;
        target.mForgetRegisterBtn = null;

        // Removing the listeners drops the anonymous classes, which hold a reference to the
        // activity.
        viewGetValidationCode.setOnClickListener(null);
        viewGetValidationCode = null;
        viewForgetBtn.setOnClickListener(null);
        viewForgetBtn = null;
    }
}
