package com.brinotia.im.bean;

/**
 * Posted on the event bus when the IM unread count may have changed; subscribers read the count
 * again.
 */
public class UpdateUnreadCount {
}
