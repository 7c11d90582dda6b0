/*
 * Lets a signed-in user confirm their current phone number with an SMS code before moving on to
 * bind a new one. The number arrives as an intent extra, is shown masked, and is sent both when a
 * code is requested and when the typed code is verified. Once verified, BindPhoneActivity opens
 * and this screen finishes. A Timer posts a message each second to the main-thread handler, which
 * counts down and re-enables the send button at zero. A countdown starts after a successful send
 * or when a broadcast with action "UnBindPhoneActivity" arrives carrying what=10000; the receiver
 * and timer are released in onDestroy.
 */
package com.brimevex.mall.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.CaptchePictureEntity;
import com.brimevex.mall.entity.request.PhoneParamEntity;
import com.brimevex.mall.entity.response.SendIdentifyingCodeResponse;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.CaptchePictureModel;
import com.brimevex.mall.model.SendIdentifyingCodeModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.JsonUtils;
import com.report.Report;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@Report(opportunity = 0, pageName = "unbind_mobile")
public class UnBindPhoneActivity extends BaseActivity {

    @BindView(AppResources.id.get_verification_code)
    TextView mGetVerificationCode;
    @BindView(AppResources.id.btn)
    Button mBtn;
    @BindView(AppResources.id.tv_phone)
    TextView mTvPhone;
    @BindView(AppResources.id.et_validate_code)
    EditText mEtValidateCode;

    /**
     * NEW_TASK is added only for non-Activity contexts, because Android needs that flag to start
     * an activity from outside an activity task. The params map is attached under
     * "base_activity_key" only when CollectionUtils reports it non-empty.
     */
    public static void start(Context context, String phoneNum, HashMap<String, String> params) {
        Intent intent = new Intent(context, UnBindPhoneActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("phone_num", phoneNum);
        if (!CollectionUtils.isEmpty(params)) {
            intent.putExtra("base_activity_key", params);
        }
        context.startActivity(intent);
    }

    /**
     * Read once in initPhoneView and reused for both the send request and the verify request.
     */
    private String phoneNum;
    private String validateCode;
    /**
     * Seconds left before the send button is re-enabled; it is reset to 60 each time a countdown
     * starts.
     */
    private int countdownSeconds = 60;
    private Timer countdownTimer;
    private MsgReceiver msgReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_unbind_phone);
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy; it listens only for the
        // "UnBindPhoneActivity" action.
        msgReceiver = new MsgReceiver();
        registerReceiver(msgReceiver, new IntentFilter("UnBindPhoneActivity"));

        initPhoneView();
        initTitleBar();

        mGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getValidationCodeClick(v);
            }
        });
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mEtValidateCode.getText().toString())) {
                    ToastUtils2.showLongToast("验证码不能为空");
                } else {
                    // The trimmed text is stored in validateCode and sent for checking.
                    validateCode = mEtValidateCode.getText().toString().trim();
                    verifyCode(validateCode);
                }
            }
        });
    }

    private void initPhoneView() {
        if (getIntent() != null) {
            phoneNum = getIntent().getStringExtra("phone_num");
            String mosaicPhone = TextFormatter.maskPhoneNumber(phoneNum);
            mTvPhone.setText(TextFormatter.getFormattedStringRes(AppResources.string.unbind_text2, new Object[]{mosaicPhone}));
        }
    }

    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // The picture code was confirmed, so the countdown starts
            if (intent.getIntExtra("what", 0) == 10000) {
                // The task is scheduled with zero delay, so the first tick arrives at once and the
                // label shows 59 right away.
                countdownTimer = new Timer();
                countdownSeconds = 60;
                countdownTimer.schedule(new CountdownTask(), 0, 1000);
            }
        }
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs on the UI
     * thread. That is why the timer posts here instead of touching views itself.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg == null) {
                return;
            }

            // One countdown tick per second
            if (msg.what == 2016032910) {
                // Trace from 60: tick 1 gives 59 and "重新发送(59)"; tick 60 gives 0, restores the
                // original label and cancels the timer.
                countdownSeconds--;
                if (countdownSeconds <= 0) {
                    mGetVerificationCode.setText(TextFormatter.getStringRes(AppResources.string.get_validation_code));
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                } else {
                    mGetVerificationCode.setText(String.format("重新发送(%s)", countdownSeconds));
                }

                // Runs on every tick, so the button stays disabled while the count is above zero.
                refreshCodeButton();
            }
        }
    };

    /**
     * Returns early if the view is not bound. At zero or below it cancels the timer, which is
     * harmless if already cancelled, then restores the main colour, enables the button and resets
     * the label; otherwise it greys the button and disables it.
     */
    private void refreshCodeButton() {
        if (mGetVerificationCode == null) {
            return;
        }

        if (countdownSeconds <= 0) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }

            mGetVerificationCode.setTextColor(UnBindPhoneActivity.this.getResources().getColor(AppResources.color.app_main_color));
            mGetVerificationCode.setEnabled(true);
            mGetVerificationCode.setText(AppResources.string.get_validation_code);
        } else {
            mGetVerificationCode.setTextColor(UnBindPhoneActivity.this.getResources().getColor(AppResources.color.get_verification_code));
            mGetVerificationCode.setEnabled(false);
        }
    }

    public void getValidationCodeClick(View view) {
        // Uses the picture-captcha data held by the shared model, if there is any. An empty entity
        // stands in for it, so the getters called below still have an object to read.
        CaptchePictureEntity mCaptchePictureEntity = CaptchePictureModel.getInstance().getCaptchePictureEntity();
        if (mCaptchePictureEntity == null) {
            mCaptchePictureEntity = new CaptchePictureEntity();
        }

        SendIdentifyingCodeModel.getInstance().sendLoginedVerifyCode(this, new StringResponseListener() {
            @Override
            public void onSuccess(int requestCode, String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }

                SendIdentifyingCodeResponse codMessage = JsonUtils.parseJson(response, SendIdentifyingCodeResponse.class);
                if (codMessage == null) {
                    return;
                }

                if (codMessage.getCode() == 0) {
                    // Stops any earlier countdown first. Otherwise two timers would each post
                    // ticks and the count would drop twice per second.
                    cancelTimer();
                    countdownTimer = new Timer();
                    countdownSeconds = 60;
                    countdownTimer.schedule(new CountdownTask(), 0, 1000);
                } else if (codMessage.getCode() == 400005) {
                    // A picture code is needed before the SMS code is sent
                    ActivityNavigator.openPictureCode(UnBindPhoneActivity.this, phoneNum, true, 1);
                } else {
                    ToastUtils2.showLongToast(codMessage.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Any transport failure shows this fixed message; the throwable is not shown.
                ToastUtils2.showLongToast("发送短信验证码失败：" );
            }
        }, mCaptchePictureEntity.getContent_type(), phoneNum, 1, mCaptchePictureEntity.getToken());
    }

    /**
     * Sends the old number, the typed code and intent=1 for server-side checking. The result
     * arrives through the ResultCallback below.
     */
    private void verifyCode(String code) {
        PhoneParamEntity params = new PhoneParamEntity();
        params.code = code;
        params.intent = 1;
        params.mobile = phoneNum;
        UserInfoModel.getInstance().verifyOldMobileCode(UnBindPhoneActivity.this, new ResultCallback() {
            @Override
            public void onSuccess(int requestCode, Object o) {
                // The result object is cast to String and used as the message shown when
                // requestCode is not 0.
                handleVerifyResult(requestCode, (String) o);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (throwable != null) {
                    ToastUtils2.showLongToast(throwable.getMessage());
                }
            }

            public void handleVerifyResult(int requestCode, String message) {
                 if (requestCode == 0) {
                    // A requestCode of 0 means the code was accepted. The bind screen opens with a
                    // fade, and this activity finishes so Back does not return to it.
                    BindPhoneActivity.start(UnBindPhoneActivity.this);
                    UnBindPhoneActivity.this.overridePendingTransition(AppResources.anim.fade_out, AppResources.anim.fade_in);
                    UnBindPhoneActivity.this.finish();
                }else {
                     ToastUtils2.showLongToast(message);
                 }
            }

        }, params);
    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.drawable.back_selector);
        mTitleBarView.getTitleView().setText(AppResources.string.text_bind_phone);
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        // The right button is hidden, so setting its text colour has no visible effect unless
        // something else shows it.
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.color.white));
    }

    /**
     * Runs on the Timer's background thread and only posts a tick message, leaving all view work
     * to the handler.
     */
    class CountdownTask extends TimerTask {

        @Override
        public void run() {
            Message message = handler.obtainMessage();
            message.what = 2016032910;
            handler.sendMessage(message);
        }
    }

    /**
     * Nulling the field after cancel lets later null checks treat the countdown as stopped.
     */
    private void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling first stops further ticks from reaching the handler after the views are gone;
        // the receiver is unregistered so it is not left registered after destroy.
        cancelTimer();
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
        }
    }

}
