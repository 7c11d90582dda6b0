// Stand-in for the Easemob helpdesk SDK: extra content carried by a message.
package com.hyphenate.helpdesk.model;

public interface Content {
}
