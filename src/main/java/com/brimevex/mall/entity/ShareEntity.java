/*
 * Carries what a share needs: text, link, image sources, tracking keys and the source page. It is
 * serializable, but the in-memory image, bitmap and page reporter are transient. After the object
 * is read back they are null and only the URLs remain.
 */
package com.brimevex.mall.entity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.report.PageReporter;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives it from the class and any field change
 * alters it.
 */
public class ShareEntity implements Serializable {

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    private int shareSource;

    private int shareType;
    private String title;
    private String desc;
    private String link;
    private String imgsUrl;

    private String eventId;
    private String share_key_param;
    private String share_page_name;

    /**
     * The picture to share (a poster or card rendered on the device). Not serialized: it lives
     * only while the share panel is open.
     */
    private transient UMImage shareImage;

    public UMImage getShareImage() {
        return shareImage;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    /**
     * Public fields sit next to the private ones with accessors; imgUrl has both a public field
     * and a getter and setter.
     */
    public boolean isNativeShare;
    public String channel;
    public String imgUrl;
    public transient Bitmap bitmap;
    public transient PageReporter page;

    public String source_page_id;
    public String source_page_name;
    public String toastMsg;

    public String miniprogram_param;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgsUrl() {
        return imgsUrl;
    }

    public void setImgsUrl(String imgsUrl) {
        this.imgsUrl = imgsUrl;
    }

    public int getShareSource() {
        return shareSource;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }


    public void setShareSource(int shareSource) {
        this.shareSource = shareSource;
    }

    public String getShare_key_param() {
        return share_key_param;
    }

    public void setShare_key_param(String share_key_param) {
        this.share_key_param = share_key_param;
    }

    public String getShare_page_name() {
        return share_page_name;
    }

    public void setShare_page_name(String share_page_name) {
        this.share_page_name = share_page_name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * True if any one image source is present: e.g. bitmap null, imgsUrl empty and imgUrl set
     * gives true, and all three missing gives false. After deserialization only the two URLs
     * count, since bitmap is transient; shareImage is not checked.
     */
    public boolean hasImage() {
        return bitmap != null || !TextUtils.isEmpty(imgsUrl) || !TextUtils.isEmpty(imgUrl);
    }

}
