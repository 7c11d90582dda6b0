/*
 * Gives an online flag as a boolean, or an error message string.
 */
package com.brinotia.innotechchat.callback;

public interface OnLineCallback {

    void onResult(boolean online);

    void onError(String msg);
}
