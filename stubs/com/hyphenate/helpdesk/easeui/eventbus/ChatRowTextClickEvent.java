// Stand-in for the Easemob helpdesk UI: posted when a link in a chat text is tapped.
package com.hyphenate.helpdesk.easeui.eventbus;

public class ChatRowTextClickEvent {
    public String link;
}
