package com.brimevex.mall.entity.response;

/**
 * Answer of an image or video upload: the stored file's url, and for a video the url of its
 * snapshot image.
 */
public class UpImageEntity extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        public String snapshot;

        public String getUrl() {
            return url;
        }
    }
}
