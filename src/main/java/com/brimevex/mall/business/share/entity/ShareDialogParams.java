/*
 * Serializable set of options handed to the share dialog and the poster screen: what to share, the
 * server share data, which poster icons to show, whether the dialog should close and whether coin
 * data is requested. ShareManager.sharePoster puts the whole object into an Intent Bundle, so
 * every non-transient field type has to be serializable for that to succeed. Fields are public and
 * also have accessors; both reach the same storage.
 */
package com.brimevex.mall.business.share.entity;

import com.brimevex.mall.business.my.response.ShareParmasResponse;
import com.brimevex.mall.entity.ShareEntity;
import com.report.PageReporter;

import java.io.Serializable;

/**
 * Description  :分享弹窗参数
 */
public class ShareDialogParams implements Serializable {
    /**
     * 分享实体
     */
    public ShareEntity shareEntity;
    /**
     * 分享数据
     */
    public ShareParmasResponse shareParmasResponse;

    /**
     * 是否显示生成分享图片的图标，默认不显示
     */
    public boolean isShowMakePoster;

    /**
     * 是否显示保存图片的图标，默认不显示
     */
    public boolean isShowSavePoster;
    /**
     * 是否需要弹窗消失
     */
    public boolean needDismiss = true;

    /**
     * 是否需要 请求积分数据
     */
    public boolean isRequestCoin;

    /**
     * Order details carried with the share; null unless a caller sets it, and there is no accessor
     * for it.
     */
    public OrderInfo orderInfo;


    /**
     * Nested, so it must implement Serializable itself to travel inside the outer object's Bundle
     * extra.
     */
    public static class OrderInfo implements Serializable {
        public String id;
        public int reward_coin;
        /**
         * 分享得的积分
         */
        public int share_reward_coin;
    }

    public String keyTime;
    public PageReporter page;

    public ShareEntity getShareEntity() {
        return shareEntity;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    public ShareParmasResponse getShareParmasResponse() {
        return shareParmasResponse;
    }

    public void setShareParmasResponse(ShareParmasResponse shareParmasResponse) {
        this.shareParmasResponse = shareParmasResponse;
    }

    public boolean isShowMakePoster() {
        return isShowMakePoster;
    }

    public void setShowMakePoster(boolean showMakePoster) {
        isShowMakePoster = showMakePoster;
    }

    public boolean isShowSavePoster() {
        return isShowSavePoster;
    }

    public void setShowSavePoster(boolean showSavePoster) {
        isShowSavePoster = showSavePoster;
    }

    public boolean isNeedDismiss() {
        return needDismiss;
    }

    /**
     * Defaults to true; a caller has to clear it explicitly to keep the dialog open.
     */
    public void setNeedDismiss(boolean needDismiss) {
        this.needDismiss = needDismiss;
    }
}
