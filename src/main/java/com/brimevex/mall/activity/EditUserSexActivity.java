/*
 * Gender picker with three rows, coded 0 confidential, 1 male and 2 female. The starting code
 * comes from the "user_sex" extra and is drawn by showSelectedSex. Each row's click stores its
 * code and leaves only that row's checkbox visible and checked. The edit button sends the current
 * code through UserInfoModel.updateGender and shows the outcome as a toast: success, the server's
 * message, or a failure notice.
 */
package com.brimevex.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.response.BaseResponse;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.utils.ToastUtils2;
import com.report.Report;

@Report(opportunity = 0, pageName = "edit_sex")
public class EditUserSexActivity extends BaseActivity {

    @BindView(AppResources.id.confidential_cb)
    CheckBox mConfidentialCB;//保密
    @BindView(AppResources.id.male_cb)
    CheckBox mMaleCB;//男性
    @BindView(AppResources.id.female_cb)
    CheckBox mFemaleCB;//女性

    /**
     * Holds the selected gender code, 0 to 2, and is the value sent on save. It stays 0 unless the
     * extra or a row click changes it.
     */
    private int sex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.edit_user_sex);
        ButterKnife.bind(this);
        setEnterSwichLayout();
        readSexExtra();
        initTitleBar();
        // Must follow readSexExtra, since it draws whatever sex holds at this point.
        showSelectedSex();
    }

    private void readSexExtra() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // A missing extra also yields 0, the confidential code.
        sex = intent.getIntExtra("user_sex", 0);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.drawable.back_selector);

        mTitleBarView.getTitleView().setText(AppResources.string.edit_user_sex);
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setText(getString(AppResources.string.user_save));
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.color.white));


    }

    protected void showSelectedSex() {
        // A code outside 0 to 2 hits the default branch: no box is checked and every visibility
        // keeps its layout value.
        switch (sex) {
            case 0:
                mConfidentialCB.setChecked(true);
                mConfidentialCB.setVisibility(View.VISIBLE);
                mMaleCB.setVisibility(View.GONE);
                mFemaleCB.setVisibility(View.GONE);
                break;
            case 1:
                mMaleCB.setChecked(true);
                mConfidentialCB.setVisibility(View.GONE);
                mMaleCB.setVisibility(View.VISIBLE);
                mFemaleCB.setVisibility(View.GONE);
                break;
            case 2:
                mFemaleCB.setChecked(true);
                mConfidentialCB.setVisibility(View.GONE);
                mMaleCB.setVisibility(View.GONE);
                mFemaleCB.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @OnClick(AppResources.id.confidential_ll)
    public void clickConfidential(View v) {
        sex = 0;
        // The other boxes are hidden rather than unchecked. For example, after opening with 1 and
        // tapping confidential, the male box stays checked but is GONE, so only one checked box is
        // ever visible.
        mConfidentialCB.setChecked(true);
        mConfidentialCB.setVisibility(View.VISIBLE);
        mMaleCB.setVisibility(View.GONE);
        mFemaleCB.setVisibility(View.GONE);
    }

    @OnClick(AppResources.id.male_ll)
    public void clickMale(View v) {
        sex = 1;
        mConfidentialCB.setVisibility(View.GONE);
        mMaleCB.setChecked(true);
        mMaleCB.setVisibility(View.VISIBLE);
        mFemaleCB.setVisibility(View.GONE);
    }

    @OnClick(AppResources.id.female_ll)
    public void clickFemale(View v) {
        sex = 2;
        mConfidentialCB.setVisibility(View.GONE);
        mFemaleCB.setChecked(true);
        mMaleCB.setVisibility(View.GONE);
        mFemaleCB.setVisibility(View.VISIBLE);
    }

    @OnClick(AppResources.id.edit_btn)
    public void clickEdit(View v) {

        // The code is read when the button is clicked, so the last row tapped is what gets sent.
        UserInfoModel.getInstance().updateGender(EditUserSexActivity.this, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, BaseResponse response) {
                handleUpdateResult(statusCode, response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils2.showLongToast("修改失败");
            }

            // Code 0 is treated as success, and other codes show the server's message. A null
            // response skips the toast but still calls setExitSwichLayout; onFailure does not call
            // it.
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

        }, sex);
    }

    @Override
    public String getPageName() {
        return "edit_sex";
    }

}
