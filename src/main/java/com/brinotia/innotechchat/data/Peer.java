package com.brinotia.innotechchat.data;

import java.io.Serializable;

/**
 * The other side of a conversation: a user (uid), a shop's service account (csid) or a group.
 */
public class Peer implements Serializable {

    private String uid;
    private String csid;
    private String group_id;

    public Peer() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCsid() {
        return csid;
    }

    public void setCsid(String csid) {
        this.csid = csid;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }
}
