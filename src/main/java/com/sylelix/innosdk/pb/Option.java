package com.sylelix.innosdk.pb;

/**
 * Settings of InnoMain.startInno.
 */
public class Option {

    private boolean bReportJSData;

    /**
     * Whether codes found on the clipboard are sent to the server to be resolved to a link.
     */
    public void setbReportJSData(boolean bReportJSData) {
        this.bReportJSData = bReportJSData;
    }

    public boolean isbReportJSData() {
        return bReportJSData;
    }
}
