package com.brimevex.mall.util;

import com.brimevex.mall.entity.PaymentEntity;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters of the older request models and H5 links.
 */
public class UrlParamEncoder {

    /**
     * The object's JSON fields as text parameters.
     */
    public static HashMap<String, String> serialize(Object params) {
        return JsonUtils.toMap(params);
    }

    /**
     * "?k=v&..." with URL-encoded values.
     */
    public static String encode(Map<String, String> params) {
        return RequestParams.toQueryString(params);
    }

    public static HashMap<String, String> orderParams(PaymentEntity paymentEntity) {
        return serialize(paymentEntity);
    }

    public static HashMap<String, String> registerParams(String mobile, String password, String code, String inviteCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", code);
        if (inviteCode != null) {
            params.put("r_code", inviteCode);
        }
        return params;
    }

    /**
     * The paging query of the list endpoints, without a leading "?": page size, offset and
     * option, e.g. (20, "40", 1) gives "size=20&offset=40&opt=1"; see
     * {@link com.brimevex.mall.utils.RequestParams#buildPageQuery}.
     */
    public static String pageQuery(int size, String offset, int opt) {
        return com.brimevex.mall.utils.RequestParams.buildPageQuery(size, offset, opt);
    }
}
