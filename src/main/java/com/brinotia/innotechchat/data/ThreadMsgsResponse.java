/*
 * A response whose result is a ThreadMsgs; the constructor sets only the error code and message.
 */
package com.brinotia.innotechchat.data;

public class ThreadMsgsResponse extends BaseResponse<ThreadMsgs> {

    public ThreadMsgsResponse(int err, String msg) {
        super(err, msg);
    }
}
