package com.brimevex.mall.entity.dbEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A goods the user collected (its id).
 */
@Entity
public class CollectGoodsId {

    @Id
    private Long id;

    private String contentId;

    @Generated
    public CollectGoodsId(Long id, String contentId) {
        this.id = id;
        this.contentId = contentId;
    }

    @Generated
    public CollectGoodsId() {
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
}
