package com.brimevex.mall.business.channel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.activity.BaseActivity;
import com.brimevex.mall.business.channel.frgt.ChannelFrgt;
import com.brimevex.mall.business.common.model.ShareParamModel;
import com.brimevex.mall.business.home.entity.HomeNavEntity;
import com.brimevex.mall.business.share.helper.ShareViewHelper;
import com.brimevex.mall.entity.ChannelDetailParam;
import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.view.TitleBarView;
import com.report.PageInfo;

/**
 * One channel on a page of its own: a title bar with back and share, and below it the channel's
 * ChannelFrgt for the "channelDetailParam" extra. The fragment sets the page title (setTitle) and
 * holds the share parameters the share button uses.
 */
public class ChannelDetailActivity extends BaseActivity {

    private ChannelFrgt channelFrgt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());
        initTitleBar();

        ChannelDetailParam param = (ChannelDetailParam) getIntent().getSerializableExtra("channelDetailParam");
        if (param == null || TextUtils.isEmpty(param.getChan_id())) {
            ToastUtils2.showToast("id为空");
            finish();
            return;
        }
        setTitle(param.getName() == null ? "" : param.getName());

        channelFrgt = (ChannelFrgt) getSupportFragmentManager().findFragmentById(AppResources.IdRes2.fragment_layout);
        if (channelFrgt == null) {
            HomeNavEntity channel = new HomeNavEntity();
            channel.setLabel(param.getName());
            channel.setValue(param.getChan_id());
            Bundle args = new Bundle();
            args.putParcelable(ChannelFrgt.CHANNEL_ENTITY, channel);
            args.putString("url", param.getChan_id());
            channelFrgt = new ChannelFrgt();
            channelFrgt.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(AppResources.IdRes2.fragment_layout, channelFrgt)
                    .commit();
        }
    }

    /**
     * The title bar (title_bar) above the fragment's container (fragment_layout).
     */
    private View buildContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBarView titleBar = new TitleBarView(this);
        titleBar.setId(AppResources.IdRes2.title_bar);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(AppResources.IdRes2.fragment_layout);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.DrawableRes2.back_selector);
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getIbtnRight().setImageResource(AppResources.DrawableRes2.detail_share_default_selected);
        mTitleBarView.getIbtnRight().setVisibility(View.VISIBLE);
        mTitleBarView.getIbtnRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /**
     * Mirrors the title (the channel's name, later the one the fragment loads) into the title bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleBarView != null) {
            mTitleBarView.getTitleView().setText(title);
        }
    }

    /**
     * Shares the channel with the parameters the fragment loaded; nothing happens before they
     * arrive.
     */
    private void share() {
        if (channelFrgt == null) {
            return;
        }
        ShareParamModel model = channelFrgt.getShareParamModel();
        ShareEntity shareEntity = ShareViewHelper.getShareEntity(model);
        if (shareEntity == null) {
            ToastUtils2.showToast("分享信息加载中");
            return;
        }
        PageInfo pageInfo = channelFrgt.getPageInfo();
        if (pageInfo != null) {
            shareEntity.setShare_page_name(pageInfo.pageName);
            shareEntity.setShare_key_param(pageInfo.keyParam);
            shareEntity.source_page_name = pageInfo.pageName;
            shareEntity.source_page_id = pageInfo.pageId;
        }
        shareEntity.isNativeShare = true;
        ShareViewHelper.showLinkDialog(channelFrgt, this, shareEntity, false);
    }

    /**
     * An open left sliding view of the channel closes first (exit is false then); the next back
     * closes the page.
     */
    @Override
    public void onBackPressed() {
        if (channelFrgt != null && !channelFrgt.exit()) {
            return;
        }
        super.onBackPressed();
    }
}
