// Stand-in for the Easemob helpdesk SDK: the result of a helpdesk operation.
package com.hyphenate.helpdesk.callback;

public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
