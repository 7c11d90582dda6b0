/*
 * Response wrapper whose data holds a section title and a list of articles. Each article carries
 * its link, the author's avatar, nick name and member badge, a title, content text and a list of
 * media urls. isRefresh and posid are public fields without accessors, while the rest are
 * read-only through getters.
 */
package com.brimevex.mall.entity;

import com.brimevex.mall.entity.response.BaseResponse;
import java.util.List;

/**
 * Review articles recommended on the goods page.
 */
public class GoodsArticleResponse extends BaseResponse {

    private GoodsArticleItem data;

    public GoodsArticleItem getData() {
        return data;
    }

    public static class GoodsArticleItem {
        /**
         * Defaults to false; nothing in this class sets it.
         */
        public boolean isRefresh;
        private String title;
        private List<GoodsArticle> articles;

        public String getTitle() {
            return title;
        }

        public List<GoodsArticle> getArticles() {
            return articles;
        }

        public static class GoodsArticle {
            public String posid;
            private String link;
            private String avatar;
            private String nick_name;
            private String member_badge;
            private String title;
            private String content;
            /**
             * Each media entry holds only a url; the list stays null unless filled from outside.
             */
            private List<ArticleMedias> medias;

            public String getLink() {
                return link;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getMember_badge() {
                return member_badge;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public List<ArticleMedias> getMedias() {
                return medias;
            }

            public static class ArticleMedias {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
