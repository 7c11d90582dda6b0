/*
 * Response type that adds one public GoodsNoticeEntity payload field to BaseResponse.
 */
package com.brimevex.mall.business.goods.response;

import com.brimevex.mall.business.goods.entity.GoodsNoticeEntity;
import com.brimevex.mall.entity.response.BaseResponse;

public class GoodsNoticeBarResponse extends BaseResponse {

    public GoodsNoticeEntity data;

}
