/*
 * Response whose data holds a list of ImAdverEntity items; the class adds nothing beyond that
 * field.
 */
package com.brimevex.mall.im.response;

import com.solrato.base.response.BaseResponse;
import com.brimevex.mall.im.model.ImAdverEntity;

import java.io.Serializable;
import java.util.List;

public class ImAdverRespose extends BaseResponse {

    public Data data;

    public class Data implements Serializable {
       public List<ImAdverEntity> items;
    }
}
