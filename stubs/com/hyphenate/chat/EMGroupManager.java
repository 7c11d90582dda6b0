// Stand-in for the Easemob chat SDK: group storage. There are no groups without a chat server.
package com.hyphenate.chat;

public class EMGroupManager {

    public void loadAllGroups() {
    }
}
