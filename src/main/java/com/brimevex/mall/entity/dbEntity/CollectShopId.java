package com.brimevex.mall.entity.dbEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A store the user follows (its id).
 */
@Entity
public class CollectShopId {

    @Id
    private Long id;

    private String contentId;

    @Generated
    public CollectShopId(Long id, String contentId) {
        this.id = id;
        this.contentId = contentId;
    }

    @Generated
    public CollectShopId() {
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
