/*
 * Nickname edit screen. The field is prefilled from the UserInfoActivity.nameKey extra, with the
 * cursor at the end. On the edit button, the text must be non-empty and is then sent to
 * UserInfoModel.updateNickName. The reply is shown as a toast: success, the server's message, or a
 * failure notice. setEnterSwichLayout is called while the page is created, and setExitSwichLayout
 * only after the server replies through onSuccess.
 */
package com.brimevex.mall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.response.BaseResponse;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.utils.ToastUtils2;
import com.report.Report;

@Report(opportunity = 0, pageName = "edit_nick")
public class EditUserNameActivity extends BaseActivity {
    @BindView(AppResources.id.edit_user_name)
    EditText mEditUserName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.edit_user_name);
        setEnterSwichLayout();
        ButterKnife.bind(this);
        initTitleBar();
        fillNickname();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.drawable.back_selector);
        mTitleBarView.getTitleView().setText(AppResources.string.edit_user_name);
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setText(getString(AppResources.string.user_save));
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.color.white));
    }

    protected void fillNickname() {
        // When the extra is missing, the field keeps the layout's default text.
        String userName = getIntent().getStringExtra(UserInfoActivity.nameKey);
        if (userName != null) {
            mEditUserName.setText("" + userName);
            // The cursor goes to the end of the prefilled name; the length matches because the
            // text set is the same characters.
            mEditUserName.setSelection(userName.length());
        }
    }

    /**
     * The result is inverted: true means the nickname is invalid and the click must stop. An empty
     * field shows a toast and returns true.
     */
    private boolean validateNickname() {
        // isEmpty only checks for zero length, so a nickname of a single space passes.
        if (TextUtils.isEmpty(mEditUserName.getText().toString())) {
            ToastUtils2.showToast("昵称不能为空");
            return true;
        } else {
            return false;
        }
    }

    @OnClick(AppResources.id.edit_btn)
    public void clickEdit(View v) {
        if (validateNickname()) {
            return;
        }
        UserInfoModel.getInstance().updateNickName(EditUserNameActivity.this, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, BaseResponse response) {
                handleUpdateResult(statusCode, response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils2.showLongToast("修改失败");
            }

            // Code 0 is treated as success, and any other code shows the server's message. A null
            // response shows nothing but still reaches setExitSwichLayout, which onFailure never
            // calls.
            public void handleUpdateResult(int statusCode, BaseResponse response) {
                if (response != null) {
                    if (response.getCode() == 0) {
                        ToastUtils2.showLongToast("修改成功");
                    } else {
                        ToastUtils2.showLongToast(response.getMessage());
                    }
                }
                setExitSwichLayout();
            }

        }, mEditUserName.getText().toString());
    }
}
