package com.brimevex.mall.business.share;

/**
 * 基础--分享接口
 */


public interface IShareView {

    /**
     * 分享开始可以在此显示加载框,防止重复分享使用
     */
    void shareStart();

    /**
     * 分享成功的回调方法
     */
    void shareSuccess();

    /**
     * 取消分享的回调
     */
    void shareCanceled();
}
