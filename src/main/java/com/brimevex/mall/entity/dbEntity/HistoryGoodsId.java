package com.brimevex.mall.entity.dbEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A browsed goods: its id, the goods card JSON, the store it belongs to (userId) and when it was last viewed.
 */
@Entity
public class HistoryGoodsId {

    @Id
    private Long id;

    private String contentId;

    private String content;

    private String userId;

    private long createTime;

    @Generated
    public HistoryGoodsId(Long id, String contentId, String content, String userId, long createTime) {
        this.id = id;
        this.contentId = contentId;
        this.content = content;
        this.userId = userId;
        this.createTime = createTime;
    }

    @Generated
    public HistoryGoodsId() {
    }

    public HistoryGoodsId(String contentId, String content) {
        this.contentId = contentId;
        this.content = content;
    }

    public HistoryGoodsId(String contentId, String content, String userId) {
        this.contentId = contentId;
        this.content = content;
        this.userId = userId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContentId() {
        return this.contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
