/*
 * Profile edit screen with an age input and name and sex labels. It sets up a title bar with a
 * back icon and a fixed title, with the right button hidden. Pressing save runs the age check,
 * which reports any problem with a long toast.
 */
package com.brimevex.mall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.ToastUtils2;

public class EditUserActivity extends BaseActivity {

    @BindView(AppResources.id.user_age)
    EditText mUserAge;


    @BindView(AppResources.id.user_name)
    TextView mUserName;
    @BindView(AppResources.id.user_sex)
    TextView mUserSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.edit_user);
        ButterKnife.bind(this);
        initTitleBar();
        initData();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The back icon goes on the left button; the title is a fixed string, not the activity
        // label.
        mTitleBarView.getBtnLeft().setImageResource(AppResources.drawable.back_selector);
        mTitleBarView.getTitleView().setText("用户修改");
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.color.app_main_color));


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    protected void initData() {

    }

    @OnClick(2131429100)
    public void clickUserName(View view) {


    }

    @OnClick(2131429098)
    public void clickUserSex(View view) {

    }

    @OnClick(AppResources.id.save_btn)
    public void clickEdit(View v) {
        checkUserAge();
    }


    /**
     * Empty input shows a toast. Accepted ages are 1 to 200 inclusive. Non-numeric text, or a
     * number beyond int range, shows the out-of-range toast.
     */
    private void checkUserAge() {
        if (TextUtils.isEmpty(mUserAge.getText().toString())) {
            ToastUtils2.showLongToast("年龄为空");
            return;
        }
        int age;
        try {
            // parseInt takes the raw text. Leading or trailing spaces, e.g. " 25", throw and lead
            // to the out-of-range toast, while "-3" parses and is then refused by the range check
            // below.
            age = Integer.parseInt(mUserAge.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils2.showLongToast("年龄不在正常范围");
            return;
        }
        // For example, 0 and 201 are refused, while 1 and 200 pass.
        if (age < 1 || age > 200) {
            ToastUtils2.showLongToast("年龄不在正常范围");
            return;
        }
    }


}
