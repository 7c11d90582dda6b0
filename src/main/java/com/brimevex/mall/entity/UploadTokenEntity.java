package com.brimevex.mall.entity;

import java.util.Map;

/**
 * Upload token for a video or file: upload host and form fields.
 */
public class UploadTokenEntity {

    public String host;
    public Map<String, String> form;
}
