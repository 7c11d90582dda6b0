// Stand-in for the Easemob helpdesk SDK: a robot menu shown in the chat, read from its JSON.
package com.hyphenate.helpdesk.model;

import org.json.JSONObject;

public class RobotMenuInfo implements Content {
    private final JSONObject json;

    RobotMenuInfo(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getTitle() {
        return json.optString("title");
    }
}
