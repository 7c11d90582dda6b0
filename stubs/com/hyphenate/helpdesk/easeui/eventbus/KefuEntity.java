// Stand-in for the Easemob helpdesk UI: posted when a customer-service entry is tapped.
package com.hyphenate.helpdesk.easeui.eventbus;

public class KefuEntity {
    public String key;
}
