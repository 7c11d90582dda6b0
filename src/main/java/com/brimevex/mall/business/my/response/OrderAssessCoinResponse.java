package com.brimevex.mall.business.my.response;

import com.solrato.base.binding.Bindable;
import com.solrato.base.response.BaseResponse2;

import java.io.Serializable;

public class OrderAssessCoinResponse extends BaseResponse2{

    public Data data;

    /**
     * As an inner class, Data holds a reference to its OrderAssessCoinResponse, and Java
     * serialization writes that too.
     */
    public class Data implements Serializable {

        public int  coin ; //钻石数
        public String  text ;
        public ImageItem image ;
        public String  share_text ;  //分享文案
        public int  share_coin ; //分享成功钻石数
        public int word; //字数要求
        /**
         * A picture (with its link) shown instead of the coin offer when set.
         */
        public String banner;
        public String banner_link;
    }

    public static class ImageItem implements Bindable {
        public int coin; //晒图钻石
        public String text; //晒图文案
        public int cnt; // 最低张数
    }



}
