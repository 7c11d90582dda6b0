package com.solrato.core.ubt.model;

/**
 * A message on the reporting queues. jsonStr is the form it is stored and uploaded in. The
 * report version says where it goes: 2 to the event database and the report server, 3 to the
 * data tracker, 1 to both (see {@link EReportVersion}).
 */
public abstract class AMessageVo {

    /** The message kind: 0 business, 1 event, 2 error, 3 compensation. */
    private final int kind;
    private String jsonStr;

    protected AMessageVo(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    /** True when the message lacks what a report needs. */
    public boolean isDirty() {
        return jsonStr == null;
    }

    @EReportVersion
    public int reportVersion() {
        return EReportVersion.V2;
    }

    public boolean isReportV2() {
        int version = reportVersion();
        return version == EReportVersion.ALL || version == EReportVersion.V2;
    }

    public boolean isReportV3() {
        int version = reportVersion();
        return version == EReportVersion.ALL || version == EReportVersion.V3;
    }
}
