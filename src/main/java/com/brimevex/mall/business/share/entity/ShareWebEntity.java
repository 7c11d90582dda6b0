package com.brimevex.mall.business.share.entity;

/**
 * A link card to share: title, description, the page's url, the card's image (local path or url)
 * and that image compressed as the thumbnail bytes.
 */
public class ShareWebEntity {
    public String title;
    public String description;
    public String webpageUrl;
    public String imagePathOrUrl;
    public byte[] thumData;
}
