// Stand-in for the Easemob helpdesk SDK: creates message contents.
package com.hyphenate.helpdesk.model;

import org.json.JSONObject;

public class ContentFactory {

    /** A new, empty order card; the JSON form is not read. */
    public static OrderInfo createOrderInfo(JSONObject json) {
        return new OrderInfo();
    }

    /** A new robot menu choice; the JSON form is not read. */
    public static RobotMenuIdInfo createRobotMenuIdInfo(JSONObject json) {
        return new RobotMenuIdInfo();
    }

    public static RobotMenuInfo createRobotMenuInfo(JSONObject json) {
        return new RobotMenuInfo(json);
    }
}
