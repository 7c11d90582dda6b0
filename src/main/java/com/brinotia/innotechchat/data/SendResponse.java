/*
 * A response to a send whose result is a SendResult; the constructor sets only the error code and
 * message.
 */
package com.brinotia.innotechchat.data;

public class SendResponse extends BaseResponse<SendResult> {

    public SendResponse(int err, String msg) {
        super(err, msg);
    }
}
