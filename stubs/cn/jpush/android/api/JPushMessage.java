// Stand-in for the JPush SDK: the result of an alias, tag or mobile-number operation.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Nothing in this stub sets these fields, so every getter gives 0, false or null, whereas messages
 * the SDK delivers carry the operation's real result.
 */
public class JPushMessage {
    private int errorCode;
    private int sequence;
    private String alias;
    private Set<String> tags;
    private String checkTag;
    private boolean tagCheckStateResult;
    private String mobileNumber;

    public int getErrorCode() {
        return errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getCheckTag() {
        return checkTag;
    }

    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    @Override
    public String toString() {
        return "JPushMessage{errorCode=" + errorCode + ", sequence=" + sequence + ", alias=" + alias
                + ", tags=" + tags + ", checkTag=" + checkTag + ", mobileNumber=" + mobileNumber + "}";
    }
}
