/*
 * Describes group orders for one product: a count, the goods id and a list of groups, each with a
 * deadline, size, role, an initiator and its followers. All types are serializable data holders
 * with pass-through accessors. The nested classes are non-static, so serializing one also writes
 * its enclosing instance, and an item written alone brings its outer entity along.
 */
package com.brimevex.mall.entity;

import java.io.Serializable;
import java.util.List;

public class GroupOrdersEntity implements Serializable {

    /**
     * total is stored as given and is not checked against the size of groups.
     */
    private int total;
    private String goods_id;
    /**
     * May be null; the getter returns the stored list itself, not a copy.
     */
    private List<GroupOrdersItem> groups;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public List<GroupOrdersItem> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupOrdersItem> groups) {
        this.groups = groups;
    }

    /**
     * Inner, not static: constructing one needs a GroupOrdersEntity instance, and it keeps a
     * hidden reference to it; the group order event carries a single item.
     */
    public class GroupOrdersItem implements Serializable {

        /**
         * Fixed, so serialized items stay readable after compatible changes to this class;
         * Followers declares none, so its id is derived from its shape.
         */
        public static final long serialVersionUID = 1L;

        /**
         * A long; the unit and time base are not set by this class.
         */
        private long deadline;
        private String group_order_id;
        private int group_size; //拼团人数
        /**
         * Kept as a raw int; no values are defined here.
         */
        private int group_role;
        /**
         * followers and master are separate; this class does not put the master into the followers
         * list.
         */
        private List<Followers> followers;
        private Master master;

        /**
         * Getters and setters here and in the nested types store and return values unchanged.
         */
        public long getDeadline() {
            return deadline;
        }

        public void setDeadline(long deadline) {
            this.deadline = deadline;
        }

        public String getGroup_order_id() {
            return group_order_id;
        }

        public void setGroup_order_id(String group_order_id) {
            this.group_order_id = group_order_id;
        }

        public int getGroup_size() {
            return group_size;
        }

        public void setGroup_size(int group_size) {
            this.group_size = group_size;
        }

        public List<Followers> getFollowers() {
            return followers;
        }

        public void setFollowers(List<Followers> followers) {
            this.followers = followers;
        }

        public Master getMaster() {
            return master;
        }

        public void setMaster(Master master) {
            this.master = master;
        }

        public int getGroup_role() {
            return group_role;
        }

        public void setGroup_role(int group_role) {
            this.group_role = group_role;
        }

        /**
         * Same fields as Followers, but the two are distinct types, so a Master cannot be put into
         * the followers list.
         */
        public class Master implements Serializable {

            public static final long serialVersionUID = 1L;

            private String user_name;
            private String avatar;
            private long attend_time; //参团时间
            private String text_message; //文本留言
            private String voice_message;//语音留言
            /**
             * A plain int with no unit fixed here.
             */
            private int voice_duration; //语音留言时长

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public long getAttend_time() {
                return attend_time;
            }

            public void setAttend_time(long attend_time) {
                this.attend_time = attend_time;
            }

            public String getText_message() {
                return text_message;
            }

            public void setText_message(String text_message) {
                this.text_message = text_message;
            }

            public String getVoice_message() {
                return voice_message;
            }

            public void setVoice_message(String voice_message) {
                this.voice_message = voice_message;
            }

            public int getVoice_duration() {
                return voice_duration;
            }

            public void setVoice_duration(int voice_duration) {
                this.voice_duration = voice_duration;
            }
        }

        /**
         * Declares no serialVersionUID, so the JVM computes one from the class; adding or changing
         * members alters it and breaks reading of data written before.
         */
        public class Followers implements Serializable {

            private String user_name;
            private String avatar;
            private long attend_time; //参团时间
            private String text_message; //文本留言
            private String voice_message;//语音留言
            private int voice_duration; //语音留言时长

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public long getAttend_time() {
                return attend_time;
            }

            public void setAttend_time(long attend_time) {
                this.attend_time = attend_time;
            }

            public String getText_message() {
                return text_message;
            }

            public void setText_message(String text_message) {
                this.text_message = text_message;
            }

            public String getVoice_message() {
                return voice_message;
            }

            public void setVoice_message(String voice_message) {
                this.voice_message = voice_message;
            }

            public int getVoice_duration() {
                return voice_duration;
            }

            public void setVoice_duration(int voice_duration) {
                this.voice_duration = voice_duration;
            }
        }
    }

}
