/*
 * Parses IM profiles as data.items, one ItemsBean per IM id with its nick, avatar and user_id.
 * Unlike the other response classes here, the setters on data, items and most item fields also let
 * code build or adjust instances itself.
 */
package com.brimevex.mall.entity.response;

import java.util.List;

/**
 * IM profiles (nick, avatar) of the given IM ids.
 */
public class ImAccountsEntity extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Allows a response to be built in code rather than only by parsing.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {
            /**
             * Pairs each profile with the IM id it belongs to, since the list order alone does not
             * link it to a requested id.
             */
            private String im_id;
            private String nick;
            private String avatar;
            private String user_id;

            public String getIm_id() {
                return im_id;
            }

            public void setIm_id(String im_id) {
                this.im_id = im_id;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            /**
             * user_id has only a getter, so code can read it but cannot set it, unlike the other
             * item fields.
             */
            public String getUser_id() {
                return user_id;
            }
        }
    }
}
