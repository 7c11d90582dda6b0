/*
 * Carries the outcome of one share dialog: the page and share data involved, and flags for success
 * or for the user tapping cancel.
 */
package com.brimevex.mall.business.share.entity;

import com.brimevex.mall.entity.ShareEntity;
import com.report.PageInfo;

public class RxShareResult {
    public PageInfo sharePageInfo;
    public ShareEntity shareEntity;
    public boolean isSuccessed;
    public boolean isCancelClicked;

    @Override
    public String toString() {
        // isCancelClicked is left out of this text form.
        return "RxShareResult{" +
                "sharePageInfo=" + sharePageInfo +
                ", shareEntity=" + shareEntity +
                ", isSuccessed=" + isSuccessed +
                '}';
    }
}
