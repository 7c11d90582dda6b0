/*
 * Lets the user attach images and submit a review for the id passed in the "id" extra. A
 * horizontal image list starts with one empty-string entry, and tapping an item's image opens a
 * picker whose result under request code 101 replaces the whole list. The anonymity label keeps
 * its on/off state as a Boolean view tag, flipped on each tap. Submit builds an AssessEntity with
 * fixed ratings of 5, review type 0, a fixed image URL and fixed text, and sends it through
 * AssessModel with assessId. A loading toast stays up until either callback fires.
 */
package com.brimevex.mall.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrotia.imagepicker.SImagePicker;
import com.brimevex.mall.adapter.ImageQuickAdapter;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.request.AssessEntity;
import com.brimevex.mall.entity.response.RewardCoinsResponse;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.model.AssessModel;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.ToastUtils2;

import java.util.ArrayList;

public class DryingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only the constant's name is used, as the intent extra key; callers put the review id under
     * ExtraCode.id.name().
     */
    public enum ExtraCode {
        id
    }

    @BindView(AppResources.id.niming)
    TextView niming;
    @BindView(AppResources.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(AppResources.id.submit)
    Button submit;
    /**
     * Holds image path strings. It starts as [""] and is replaced wholesale by each picker result.
     */
    ImageQuickAdapter imageAdapter;
    /**
     * May be null or empty when the extra is absent; a warning toast is shown then, and submit
     * still passes the value on.
     */
    String assessId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_assess);
        ButterKnife.bind(this);
        initImageList();
        submit.setOnClickListener(this);
        initTitleBar();
        // Must be set before any tap, because onClick unboxes this tag as a Boolean; with no tag,
        // the first tap would throw a NullPointerException.
        niming.setTag(false);
        niming.setOnClickListener(this);
        assessId = getIntent().getStringExtra(ExtraCode.id.name());
        if (TextUtils.isEmpty(assessId)) {
            ToastUtils2.showToast("测试专用 不要点击提交");
        }
    }

    private void initImageList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<String> imageData = new ArrayList<>();
        // Gives the list one entry, so an item exists to receive the image tap that opens the
        // picker.
        imageData.add("");
        imageAdapter = new ImageQuickAdapter(imageData);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Close removes the tapped entry; notifyDataSetChanged then redraws every row, not
                // just the removed one.
                if (view.getId() == AppResources.id.close) {
                    adapter.remove(position);
                    adapter.notifyDataSetChanged();
                } else if (view.getId() == AppResources.id.imageview) {
                    // When shot_sdk is 1, a routed page is opened with the request code and max
                    // count passed as strings. Otherwise the image picker is used with a 9-image
                    // limit, 3 per row, camera on, pick mode 1 and the same shot_sdk value. Both
                    // use request code 101, so onActivityResult handles either path the same way.
                    if (CommonModel.getInstance().getCommonEntity().shot_sdk == 1) {
                        Router2.forPath("alita").withPageReporter(DryingActivity.this)
                                .withParam("requestCode", String.valueOf(101))
                                .withParam("maxCount", String.valueOf(9))
                                .navigateFrom(DryingActivity.this);
                    } else {
                        SImagePicker.from(DryingActivity.this).maxCount(9).rowCount(3).showCamera(true).
                                pickMode(1).shotSdk(CommonModel.getInstance().getCommonEntity().shot_sdk).
                                forResult(101);
                    }
                }
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.drawable.back_selector);
        // Appending "" only forces a String; the title comes from the activity's own label.
        mTitleBarView.getTitleView().setText(getTitle().toString() + "");
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.color.app_main_color));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 101 is handled. The selection replaces all current
        // entries, including the initial empty one and any kept from an earlier pick.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                ArrayList<String> mSelectData = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
                imageAdapter.setNewData(mSelectData);
                data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
            }
        }
    }

    private void setAnonymous(boolean isAnonymous) {
        Drawable drawable;
        if (isAnonymous) {
            drawable = getResources().getDrawable(AppResources.mipmap.ic_choice_check_wode);
        } else {
            drawable = getResources().getDrawable(AppResources.mipmap.ic_choice_uncheck_wode);
        }
        // setCompoundDrawables draws nothing unless bounds are set, so the bounds are sized to the
        // drawable's minimum width and height here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        niming.setCompoundDrawables(drawable, null, null, null);
        // The tag is kept in step with the icon, so the next tap reads the state just shown.
        niming.setTag(isAnonymous);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.id.submit) {
            // Each field is filled with a fixed value; neither the picked images nor the anonymity
            // tag are read here.
            AssessEntity entity = new AssessEntity();
            entity.setDescription_rating(5);
            entity.setService_rating(5);
            entity.setShipping_rating(5);
            entity.setReview_type(0);
            entity.getReview_imgs().add("https://image.baidu.com/search/detail?ct=503316480&z=&tn=baiduimagedetail&ipn=d&word=%E7%BE%8E%E5%A5%B3&step_word=&ie=utf-8&in=&cl=2&lm=-1&st=-1&cs=3622294603,167605486&os=3774624696,285009210&simid=3493551819,294386671&pn=14&rn=1&di=82835165930&ln=3950&fr=&fmq=1514273754904_R&ic=0&s=undefined&se=&sme=&tab=0&width=&height=&face=undefined&is=0,0&istype=2&ist=&jit=&bdtype=0&spn=0&pi=0&gsm=0&objurl=http%3A%2F%2Fwww.pp3.cn%2Fuploads%2F201511%2F2015112509.jpg&rpstart=0&rpnum=0&adpicid=0");
            entity.setReview_text("买家/卖家添加订单评价!!!");


            // Both callbacks dismiss this loading toast, so it never outlives the request.
            LoadingUtils.showToast(this, "提交中");
            AssessModel.getInstance().submit(new ResultCallback<RewardCoinsResponse>() {
                @Override
                public void onSuccess(int statusCode, RewardCoinsResponse response) {
                    showSubmitResult(statusCode, response);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    LoadingUtils.dismissToast();
                }

                public void showSubmitResult(int statusCode, RewardCoinsResponse response) {
                    LoadingUtils.dismissToast();
                    // Concatenating "" turns a null message into the text "null" instead of
                    // passing null to the toast.
                    ToastUtils2.showToast(response.getMessage() + "");
                }


            }, assessId, entity);

        } else if (id == AppResources.id.niming) {
            // Flips the stored Boolean and redraws the icon to match, e.g. false becomes true and
            // shows the checked icon.
            setAnonymous(!(Boolean) niming.getTag());

        }
    }
}
