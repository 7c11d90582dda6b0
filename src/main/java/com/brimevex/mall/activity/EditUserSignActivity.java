/*
 * Lets the user edit a signature and submit it. onCreate inflates the layout and binds the views,
 * then fills the text field from the intent extra keyed by UserInfoActivity.signKey and sets up
 * the title bar. Tapping the edit button passes the field's current text to
 * UserInfoModel.updateSignature. Its callback shows a toast chosen from the response code and then
 * calls setExitSwichLayout.
 */
package com.brimevex.mall.activity;

import android.os.Bundle;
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

@Report(opportunity = 0, pageName = "edit_user_sign")
public class EditUserSignActivity extends BaseActivity {

    @BindView(R.id.edit_user_sign)
    EditText mEditUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.edit_user_sign);
        // Binding has to follow setContentView, because mEditUserName must point at the inflated
        // view before fillSignature writes to it.
        ButterKnife.bind(this);
        fillSignature();
        initTitleBar();
    }

    protected void fillSignature() {
        String signature = getIntent().getStringExtra(UserInfoActivity.signKey);
        // With no extra, the field keeps whatever text the layout gives it.
        if (signature != null) {
            mEditUserName.setText(signature + "");
            // Moves the cursor to the end of the prefilled text. For example, "hello" puts it at
            // index 5, so typing continues after the existing signature.
            mEditUserName.setSelection(mEditUserName.getText().length());
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.DrawableRes2.back_selector);
        mTitleBarView.getTitleView().setText(getTitle().toString() + "");
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));
    }

    @OnClick(R.id.btn_edit)
    public void clickEdit(View view) {
        // The text is read when the button is tapped and passed as the last argument, so it
        // includes any edits made since the screen opened.
        UserInfoModel.getInstance().updateSignature(this, new ResultCallback() {
            @Override
            public void onSuccess(int tag, Object obj) {
                handleResult(tag, (BaseResponse) obj);
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtils2.showLongToast("修改失败");
            }

            public void handleResult(int tag, BaseResponse result) {
                if (result != null) {
                    // Code 0 counts as success. Any other code shows the message the server
                    // returned instead of a fixed text.
                    if (result.getCode() == 0) {
                        ToastUtils2.showLongToast("修改成功");
                    } else {
                        ToastUtils2.showLongToast(result.getMessage());
                    }
                }
                // Runs for every success callback, including a null response; onFailure only
                // shows a message, so the screen stays open.
                setExitSwichLayout();
            }


        }, mEditUserName.getText().toString());
    }
}
