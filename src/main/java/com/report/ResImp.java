/*
 * One exposure record holding a position, resource and tdata plus an optional tag map; put and
 * putExtraPage return the same object so calls can be chained.
 */
package com.report;

import android.text.TextUtils;

import com.github.galnobex.libs.basic.net.base.IBaseDTO;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 曝光数据：位置、资源、tdata 及附加标签
 */
public class ResImp implements IBaseDTO {


    public String posId;

    public String resId;

    public String tdata;

    /**
     * Null until the first valid put and created with room for 4 entries.
     */
    public HashMap<String, String> tagMap;

    public ResImp(String posId, String resId, String tdata) {
        this.posId = posId;
        this.resId = resId;
        this.tdata = tdata;
    }

    /**
     * Leaves every field null.
     */
    public ResImp() {

    }

    /**
     * An empty key or value is skipped, so null page fields passed by putExtraPage add no tags.
     */
    public ResImp put(String key, String data) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) {
            return this;
        }
        if (tagMap == null) {
            tagMap = new HashMap<>(4);
        }
        tagMap.put(key, data);
        return this;
    }

    /**
     * Tags the impression with another page it belongs to (extra_page_name, extra_page_id,
     * extra_key_param); a null page adds nothing.
     */
    public ResImp putExtraPage(PageInfo page) {
        if (page != null) {
            put("extra_page_name", page.pageName);
            put("extra_page_id", page.pageId);
            put("extra_key_param", page.keyParam);
        }
        return this;
    }

    /**
     * Does nothing when no tag has been added yet.
     */
    public void remove(String key) {
        if (tagMap == null) {
            return;
        }
        tagMap.remove(key);
    }


    @NotNull
    @Override
    public String toString() {
        return "ResImp{" +
                "posId='" + posId + '\'' +
                ", resId='" + resId + '\'' +
                ", tdata='" + tdata + '\'' +
                ", tagMap='" + tagMap + '\'' +
                '}';
    }
}
