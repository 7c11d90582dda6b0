package com.obvelia.base;

/**
 * A page that can load its data and retry after a failed load (the status views' retry button).
 */
public interface MvpView {
    void loadData();

    void loadRetry();
}
