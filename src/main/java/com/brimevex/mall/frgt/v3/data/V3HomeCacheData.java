package com.brimevex.mall.frgt.v3.data;

import com.report.PageInfo;

import java.io.Serializable;

/**
 * What the V3 home keeps of its first page to show at the next start: the server's answer and the
 * page it was reported under.
 */
public class V3HomeCacheData implements Serializable {

    private static final long serialVersionUID = 1L;

    private PageInfo pageInfo;
    private V3HomeListResponseDTO response;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public V3HomeListResponseDTO getResponse() {
        return response;
    }

    public void setResponse(V3HomeListResponseDTO response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "V3HomeCacheData{pageInfo=" + pageInfo + ", response=" + response + '}';
    }
}
