// Stand-in for the Easemob helpdesk SDK: a robot menu choice sent by the visitor.
package com.hyphenate.helpdesk.model;

public class RobotMenuIdInfo implements Content {
    private String menuId;

    public RobotMenuIdInfo setMenuId(String menuId) {
        this.menuId = menuId;
        return this;
    }
}
