// Stand-in for the Easemob chat SDK: the error codes that a failed chat call reports.
package com.hyphenate;

public class EMError {
    /** A failure that no more specific code describes. */
    public static final int GENERAL_ERROR = 1;
}
