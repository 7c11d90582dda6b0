// Stand-in for the Easemob chat SDK: base of every message body.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
