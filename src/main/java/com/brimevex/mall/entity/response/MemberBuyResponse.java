package com.brimevex.mall.entity.response;

import java.util.Map;

/**
 * Answer of a membership purchase or coin exchange.
 */
public class MemberBuyResponse extends BaseResponse {

    public Map<String, Object> data;
}
