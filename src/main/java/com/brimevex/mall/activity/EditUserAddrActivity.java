/*
 * Address edit screen built on the sign-edit layout. It shows the string passed under
 * UserInfoActivity.signKey as the hint of the edit field, titles the bar from the activity label
 * with the right button hidden, and shows a toast each time the page opens.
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

@Report(opportunity = 0, pageName = "edit_address")
public class EditUserAddrActivity extends BaseActivity {
    @BindView(AppResources.id.edit_user_name)
    EditText mEditUserName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.edit_user_sign);
        ButterKnife.bind(this);
        setHintFromExtra();
        initTitleBar();
        ToastUtils2.showToast("需要服务器反馈地址列表");

    }

    protected void setHintFromExtra() {
        // When the extra is absent, the layout's own hint is left in place.
        String userSign = getIntent().getStringExtra(UserInfoActivity.signKey);
        if (userSign != null) {
            // Concatenating with "" only makes a String; the stored text stays empty, so the value
            // appears as placeholder text.
            mEditUserName.setHint("" + userSign);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.drawable.back_selector);
        mTitleBarView.getTitleView().setText("" + getTitle().toString());
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.color.app_main_color));


    }

    @OnClick(AppResources.id.edit_btn)
    public void clickEdit(View v) {

    }

}
