package com.brimevex.mall.entity.webview;

/**
 * A value asked for by a web or RN page: its data type and any extra argument.
 */
public class GetDataEntity {

    private String dataType;
    private Object extra;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
