/*
 * Extends BaseResponse with a CaptchePictureEntity payload. getData returns the stored reference,
 * or null until setData runs.
 */
package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.CaptchePictureEntity;

public class CaptchePictureResponse extends BaseResponse {


    /**
     * {"captcha_id": "0553298D9FED534882D72F796AFAB9B5", "captcha_url": "catpcha.jpg"}
     */

    private CaptchePictureEntity data;


    public CaptchePictureEntity getData() {
        return data;
    }

    public void setData(CaptchePictureEntity data) {
        this.data = data;
    }

}
