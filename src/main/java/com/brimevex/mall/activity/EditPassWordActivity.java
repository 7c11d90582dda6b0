/*
 * Validates a password change form made of the old, new and confirm fields. The checks run in a
 * fixed order, and the first one that fails shows a long toast and stops the rest: each field must
 * be non-empty, the new password must be 6 to 20 characters, it must differ from the old one, and
 * the confirmation must match it.
 */
package com.brimevex.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.ToastUtils2;
import com.report.Report;

@Report(opportunity = 0, pageName = "change_password")
public class EditPassWordActivity extends BaseActivity {
    @BindView(AppResources.id.old_password)
    EditText mOldPassword;
    @BindView(AppResources.id.new_password)
    EditText mNewPassword;
    @BindView(AppResources.id.ok_new_password)
    EditText mOkNewPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.edit_password);
        ButterKnife.bind(this);
        initData();
    }

    @OnClick(2131428212)
    public void clickOk(View v) {
        // Lengths are counted on the raw text, spaces included, while the equality checks below
        // compare trimmed text. For example, "abc" followed by three spaces has length 6 and
        // passes the range check, but is compared as "abc".
        if (mOldPassword.length() <= 0) {
            ToastUtils2.showLongToast("旧密码不能为空");
            return;
        }

        if (mNewPassword.length() <= 0) {
            ToastUtils2.showLongToast("新密码不能为空");
            return;
        }
        if (mOkNewPassword.length() <= 0) {
            ToastUtils2.showLongToast("确认新密码不能为空");
            return;
        }

        // Both ends are inclusive: a length of 5 is rejected, while 6 and 20 are accepted.
        if (mNewPassword.length() < 6 || mNewPassword.length() > 20) {
            ToastUtils2.showLongToast("新密码不在(6-20为之间)");
            return;
        }
        // Identical old and new passwords are refused even when they differ only in leading or
        // trailing spaces.
        if (mOldPassword.getText().toString().trim().equals(mNewPassword.getText().toString().trim())) {
            ToastUtils2.showLongToast("新旧密码一样");
            return;
        }
        if (!mOkNewPassword.getText().toString().trim().equals(mNewPassword.getText().toString().trim())) {
            ToastUtils2.showLongToast("两次密码不一样");
            return;
        }
    }

    protected void initData() {
    }
}
