// Stand-in for the Easemob chat SDK: the checked error of SDK calls.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
