package com.brimevex.mall.entity.dbEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * A goods search the user ran (the words); one row per distinct keyword.
 */
@Entity
public class SearchRecord {

    @Id
    private Long id;

    @Unique
    private String keyWord;

    @Generated
    public SearchRecord(Long id, String keyWord) {
        this.id = id;
        this.keyWord = keyWord;
    }

    @Generated
    public SearchRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyWord() {
        return this.keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
