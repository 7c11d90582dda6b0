/*
 * Collects a phone number, a verification code and a new password for a password reset. initViews
 * starts the code button disabled and attaches phoneNumberWatcher, which enables the button only
 * when the phone field holds at least 11 characters. countdownHandler handles countdown ticks by
 * decrementing remainingSeconds and relabelling the button. refreshCountdown keeps the button
 * disabled until the count reaches zero, then restores it based on the phone length. The submit
 * button checks the fields in a fixed order, and onDestroy cancels countDownTimer.
 */
package com.brimevex.mall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.ToastUtils2;

import java.util.Timer;

public class ForgetPasswordActivity extends BaseActivity {


    @BindView(R.id.forget_register_btn)
    Button mForgetRegisterBtn;
    @BindView(R.id.forget_get_validation_code)
    Button mForgetGetVerificationCode;
    @BindView(R.id.forget_username)
    EditText mForgetUserName;
    @BindView(R.id.forget_password)
    EditText mForgetPassword;
    @BindView(R.id.forget_verification_code)
    EditText mForgetVerificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.forget_password);
        ButterKnife.bind(this);
        initViews();
    }

    private TextWatcher phoneNumberWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit to the phone field stops an existing timer, so a countdown does not keep
            // ticking after the number changes.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The check counts characters, not digits. A 10-character entry disables the button
            // and an 11-character entry enables it.
            if (s.length() < 11) {
                mForgetGetVerificationCode.setBackgroundResource(AppResources.DrawableRes2.btn_cancel_selector);
                mForgetGetVerificationCode.setTextColor(getResources().getColor(AppResources.ColorRes.setting_bg_color));
                mForgetGetVerificationCode.setEnabled(false);
            } else {
                mForgetGetVerificationCode.setBackgroundResource(AppResources.DrawableRes2.app_btn_selector);
                mForgetGetVerificationCode.setTextColor(getResources().getColor(AppResources.ColorRes.white));
                mForgetGetVerificationCode.setEnabled(true);
            }
            // The label is reset in both branches, which replaces any countdown text left on the
            // button.
            mForgetGetVerificationCode.setText(AppResources.StringRes2.get_validation_code);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    protected void initViews() {
        mForgetUserName.addTextChangedListener(phoneNumberWatcher);
        // Sets the same look as the watcher's short-input branch. The field starts empty and the
        // watcher only runs on changes, so this first state must be set here.
        mForgetGetVerificationCode.setEnabled(false);
        mForgetGetVerificationCode.setTextColor(getResources().getColor(AppResources.ColorRes.setting_bg_color));
        mForgetGetVerificationCode.setBackgroundResource(AppResources.DrawableRes2.btn_cancel_selector);

    }


    @OnClick(R.id.forget_get_validation_code)
    public void getValidationCodeClick(View view) {

    }

    Timer countDownTimer = null;
    private int remainingSeconds = 60;

    private void refreshCountdown() {
        // A tick that arrives while either view reference is null changes nothing.
        if (mForgetGetVerificationCode == null || mForgetUserName == null) {
            return;
        }
        // Zero ends the countdown. Starting from 60, this branch is reached on the sixtieth tick.
        if (remainingSeconds <= 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // With a short phone number the button stays disabled. This branch does not reset the
            // label, so the last countdown text stays on it.
            if (mForgetUserName.getText().length() < 11) {
                mForgetGetVerificationCode.setBackgroundResource(AppResources.DrawableRes2.btn_cancel_selector);
                mForgetGetVerificationCode.setTextColor(getResources().getColor(AppResources.ColorRes.setting_bg_color));
                mForgetGetVerificationCode.setEnabled(false);
            } else {
                mForgetGetVerificationCode.setBackgroundResource(AppResources.DrawableRes2.app_btn_selector);
                mForgetGetVerificationCode.setTextColor(getResources().getColor(AppResources.ColorRes.white));
                mForgetGetVerificationCode.setEnabled(true);
                mForgetGetVerificationCode.setText(AppResources.StringRes2.get_validation_code);
            }
        } else {
            // While seconds remain, the button stays disabled so another code cannot be requested.
            mForgetGetVerificationCode.setBackgroundResource(AppResources.DrawableRes2.btn_cancel_selector);
            mForgetGetVerificationCode.setTextColor(getResources().getColor(AppResources.ColorRes.setting_bg_color));
            mForgetGetVerificationCode.setEnabled(false);
        }
    }

    /**
     * A Handler built with no arguments is tied to the thread that creates the activity. That is
     * the main thread, so handleMessage may update views directly.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            // countdown tick
            if (msg.what == 2016032910) {
                remainingSeconds--;
                mForgetGetVerificationCode.setText(String.format("重新发送(%s)", remainingSeconds));
                refreshCountdown();
            }
        }
    };


    @OnClick(R.id.forget_register_btn)
    public void forgetOnClick(View view) {
        // Checks run in order: phone, code and password must be non-empty, then the password must
        // be 6 to 20 characters inclusive. For example, 5 characters is rejected and 20 is
        // accepted. Each failure shows one toast and returns.
        if (mForgetUserName.length() <= 0) {
            ToastUtils2.showLongToast("手机号不能为空");
            return;
        } else if (mForgetVerificationCode.length() <= 0) {
            ToastUtils2.showLongToast("验证码不能为空");
            return;

        } else if (mForgetPassword.length() <= 0) {
            ToastUtils2.showLongToast("新密码不能为空");
            return;

        } else if (mForgetPassword.length() < 6 || mForgetPassword.length() > 20) {
            ToastUtils2.showLongToast("新密码在(6-20为之间)");
            return;
        }
    }

    /**
     * Nulling the reference after cancelling makes a second call do nothing.
     */
    private void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer here so it does not outlive the activity and its views.
        stopCountdown();
    }
}
