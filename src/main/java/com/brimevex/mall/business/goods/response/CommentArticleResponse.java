package com.brimevex.mall.business.goods.response;

import com.brimevex.mall.entity.response.BaseResponse;

import java.util.List;

/**
 * Review articles about a goods: each article with its pictures.
 */
public class CommentArticleResponse extends BaseResponse {

    public Items data;

    public static class Items {
        public String title;
        public List<Article> articles;

        /**
         * One article, shown as a row of the goods page.
         */
        public static class Article {
            public String link;
            public String title;
            public List<Medias> medias;

            public static class Medias {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
