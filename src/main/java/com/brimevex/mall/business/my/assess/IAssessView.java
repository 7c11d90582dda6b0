package com.brimevex.mall.business.my.assess;

import com.brimevex.mall.business.my.response.OrderAssessCoinResponse;

/**
 * 提供view接口
 */

public interface IAssessView {

    /**
     * 获取加载数据成功
     * @param data
     */
    void getAssessCoinDataSucceed(OrderAssessCoinResponse data);

    /**
     * 获取加载数据失败
     * @param message
     */
    void getAssessCoinFailed(String message);

    /**
     *  返回评价后文本进度条值
     * */
    void getTextProgress(int value);

    /**
     *  返回评价后图片进度条值
     * */
    void getImgProgress(int value);
}
