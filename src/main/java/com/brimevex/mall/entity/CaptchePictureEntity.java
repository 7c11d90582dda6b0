package com.brimevex.mall.entity;

/**
 * A picture captcha: the image (base64), its content type and the token to send back.
 */
public class CaptchePictureEntity {

    private String token;
    private String image;
    private String content_type;

    public String getToken() {
        return token;
    }

    public String getImage() {
        return image;
    }

    public String getContent_type() {
        return content_type;
    }
}
