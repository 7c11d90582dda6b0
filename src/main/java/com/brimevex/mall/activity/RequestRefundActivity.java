/*
 * Runs a refund request screen that collects a phone number, a remark text and the pictures held
 * by an image adapter, then sends them for the refund id passed in the starting intent. The submit
 * button is the only click source handled. The amount, type and reason are fixed values set on the
 * entity, not taken from any input.
 */
package com.brimevex.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.adapter.ImageQuickAdapter;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.RequestRefundEntity;
import com.brimevex.mall.entity.response.RequestRefundStateEntity;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.model.RequestRefundModel;
import com.brimevex.mall.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RequestRefundActivity extends BaseActivity implements View.OnClickListener {
    @BindView(2131428429)
    RecyclerView recyclerView;
    ImageQuickAdapter imageAdapter;
    @BindView(2131428323)
    EditText phoneNum;
    @BindView(2131427727)
    EditText editContent;
    @BindView(2131428645)
    Button submit;
    String refundId;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(AppResources.LayoutRes.activity_request_back);
        setEnterSwichLayout();
        ButterKnife.bind(this);
        initTitleBar();
        setupRecyclerView();
        // The activity itself is the listener, and onClick filters the submit button by id.
        submit.setOnClickListener(this);

        // The extra key is the enum constant's name. A missing id becomes an empty string, so the
        // refund call never receives null.
        refundId = getIntent().getStringExtra(ExtraCode.id.name());
        if (refundId == null) {
            refundId = "";
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The list starts with only the empty add slot.
        imageAdapter = new ImageQuickAdapter(Arrays.asList(""));
        recyclerView.setAdapter(imageAdapter);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.DrawableRes.back_selector);
        mTitleBarView.getTitleView().setText(getTitle().toString() + "");
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.submit) {
            final RequestRefundEntity refundEntity = new RequestRefundEntity();
            refundEntity.setMobile_num(phoneNum.getText().toString());
            // These three values are constants, the same for every request.
            refundEntity.setRefund_amount(10);
            refundEntity.setRefund_type(0);
            refundEntity.setRefund_reason(0);
            // The pictures the screen holds; the empty entry is the add-photo button.
            List<String> remarkImgs = new ArrayList<String>(imageAdapter.getData());
            // Removes every empty entry, so only real picture paths are sent.
            remarkImgs.removeAll(Collections.singleton(""));
            refundEntity.setRemark_imgs(remarkImgs);
            refundEntity.setRemark_text(editContent.getText().toString());
            RequestRefundModel.getInstance().refund(new ResultCallback() {
                @Override
                public void onSuccess(int source, Object object) {
                    RequestRefundStateEntity stateEntity = (RequestRefundStateEntity) object;
                    handleRefundResult(source, stateEntity);
                }

                public void handleRefundResult(int source, RequestRefundStateEntity stateEntity) {
                    // Only code 0 gives feedback here. Other codes are silent, and the
                    // screen stays open either way.
                    if (stateEntity.getCode() == 0) {
                        // The success toast shows the entity's toString output.
                        ToastUtils2.showLongToast("" + stateEntity.toString());
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    // A failure shows the error's message. If that message is null, the string
                    // concatenation shows the text "null".
                    ToastUtils2.showLongToast("" + error.getMessage());
                }
            }, refundId, refundEntity);
        }
    }

    /**
     * Each constant's name is used as an intent extra key, as in onCreate.
     */
    public enum ExtraCode {
        id,
    }
}
