/*
 * Contract for objects that report page views and impressions and expose their current and
 * referring page data.
 */
package com.report;

public interface PageReporter {
    void reportPV(int position);

    PageInfo getPageInfo();

    PageInfo getRefPageInfo();

    String getRefPosId();

    String getRefTData();

    void reportResImp(ResImp resImp);

    void interceptReportResImp(ResImp resImp);

    void bindPVContainer(PVContainer pvContainer);
}
