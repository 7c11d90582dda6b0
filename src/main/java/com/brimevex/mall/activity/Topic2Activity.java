/*
 * Hosts a TopicPageFragment for the subject id passed in the intent, and finishes at once with a
 * toast when that id is empty. The title bar's right image button stays hidden until setShareParam
 * supplies share parameters; a tap then stamps the fragment's PageInfo onto the share entity and
 * opens the link share dialog. An optional EventTracker from the application's service locator is
 * attached, tracks "subject_group" with the coupon id, and is flushed in onDestroy.
 */
package com.brimevex.mall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.model.ShareParamModel;
import com.brimevex.mall.business.share.helper.ShareViewHelper;
import com.brimevex.mall.business.topic.TopicPageFragment;
import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.host.EventTracker;
import com.brimevex.mall.host.ServiceLocator;
import com.brimevex.mall.utils.ToastUtils2;
import com.report.PageInfo;

public class Topic2Activity extends BaseActivity {

    private String subjectId;
    private ShareEntity shareEntity;
    private TopicPageFragment topicFragment;
    private String couponId = null;
    EventTracker floatManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.activity_topic2);
        initTitleBar();
        subjectId = getIntent().getStringExtra("subjectId");
        // The coupon id is optional and reaches the tracker as is, null included.
        couponId = getIntent().getStringExtra("coupon_id");

        // With no subject id no fragment is added and bindFloatManager is skipped, so floatManager
        // stays null for onDestroy.
        if (TextUtils.isEmpty(subjectId)) {
            ToastUtils2.showToast("id为空");
            finish();
        } else {
            // Only the subject id is forwarded to the fragment; the coupon id is not.
            Bundle mBundle = new Bundle();
            mBundle.putString("subjectId", subjectId);

            topicFragment = new TopicPageFragment();
            topicFragment.setArguments(mBundle);

            getSupportFragmentManager().beginTransaction()
                    .add(AppResources.IdRes2.fragment_layout, topicFragment)
                    .commit();
            bindFloatManager();
        }
    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.DrawableRes2.back_selector);
        setTitle("");
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));
    }

    /**
     * Mirrors the title into the custom title bar view as well as the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitleBarView.getTitleView().setText(title);
    }

    /**
     * The listener reads shareEntity at tap time, so a later setShareParam takes effect without
     * rebinding; a tap does nothing while the fragment's PageInfo is null.
     */
    private void refreshShareButton() {
        if (shareEntity != null) {
            mTitleBarView.getIbtnRight().setVisibility(View.VISIBLE);
            mTitleBarView.getIbtnRight().setImageResource(AppResources.DrawableRes2.detail_share_default_selected);
        } else {
            mTitleBarView.getIbtnRight().setVisibility(View.GONE);
        }
        mTitleBarView.getIbtnRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareEntity != null && topicFragment != null) {
                    PageInfo pageInfo = topicFragment.getPageInfo();
                    if(pageInfo != null) {
                        shareEntity.setShare_page_name(pageInfo.pageName);
                        shareEntity.setShare_key_param(pageInfo.keyParam);
                        shareEntity.source_page_name = pageInfo.pageName;
                        shareEntity.source_page_id = pageInfo.pageId;
                        shareEntity.isNativeShare = true;
                        ShareViewHelper.showLinkDialog(topicFragment, Topic2Activity.this, shareEntity, false);
                    }
                }
            }
        });
    }

    /**
     * Each call replaces the share entity; a null result from getShareEntity hides the share
     * button again.
     */
    public void setShareParam(ShareParamModel model) {
        this.shareEntity = ShareViewHelper.getShareEntity(model);
        refreshShareButton();
    }

    private void bindFloatManager() {
        // The application must implement ServiceLocator or this cast fails; a missing service only
        // skips the tracking setup.
        floatManager = (EventTracker) ((ServiceLocator)getApplication()).getService(this, "ACTIVITY_FLOAT_MANAGER");
        if (floatManager == null) {
            return;
        }
        floatManager.attachActivity(this);
        floatManager.attachReporter(this);
        floatManager.track("subject_group", couponId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (floatManager != null) {
            floatManager.flush();
        }
    }
}
