/*
 * Holds mission-related notification data: two NotifyBean slots, a string map for a popup together
 * with its path, and a hint text, all behind plain getters and setters. NotifyBean describes a
 * single bubble. None of the accessors validate or default anything, so any field may be null or
 * zero when it was never set.
 */
package com.brimevex.mall.model.bean;

import java.util.Map;

public class MissionBean {

    private String popup_path;

    /**
     * my_notify and mission_notify share the NotifyBean shape, and either one may be null.
     */
    private NotifyBean my_notify;
    private NotifyBean mission_notify;
    /**
     * The getter returns the same map instance that was given to setPopup, so callers share that
     * map and can change it.
     */
    private Map<String, String> popup;
    private String my_hint;

    public NotifyBean getMission_notify() {
        return mission_notify;
    }

    public void setMission_notify(NotifyBean mission_notify) {
        this.mission_notify = mission_notify;
    }

    public String getMy_hint() {
        return my_hint;
    }

    public void setMy_hint(String my_hint) {
        this.my_hint = my_hint;
    }

    public NotifyBean getMy_notify() {
        return my_notify;
    }

    public void setMy_notify(NotifyBean my_notify) {
        this.my_notify = my_notify;
    }

    public Map<String, String> getPopup() {
        return popup;
    }

    public void setPopup(Map<String, String> popup) {
        this.popup = popup;
    }

    public String getPopup_path() {
        return popup_path;
    }

    public void setPopup_path(String popup_path) {
        this.popup_path = popup_path;
    }

    /**
     * It is static, so it can be created without an outer MissionBean.
     */
    public static class NotifyBean {
        private String bubble;
        private String link;
        /**
         * This is an int rather than a boolean. getOn returns the raw value, so callers decide
         * which values count as on.
         */
        private int on;
        /**
         * id, last_s and type have getters but no setters here, so this API cannot assign them.
         */
        private String id;
        private int last_s;
        private int type;
        /**
         * Java serialization skips this transient field, so it is null after deserializing until
         * setPosid is called again.
         */
        private transient String posid;

        public String getBubble() {
            return bubble;
        }

        public void setBubble(String bubble) {
            this.bubble = bubble;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getOn() {
            return on;
        }

        public void setOn(int on) {
            this.on = on;
        }

        public String getId() {
            return id;
        }

        /** Seconds the bubble stays before it hides itself; 0 or less keeps it until tapped. */
        public int getLast_s() {
            return last_s;
        }

        /** 1 when the link opens a page (redirected through the web tab). */
        public int getType() {
            return type;
        }

        /** Report position of the bubble; set on the client, not sent by the server. */
        public String getPosid() {
            return posid;
        }

        public void setPosid(String posid) {
            this.posid = posid;
        }
    }
}
