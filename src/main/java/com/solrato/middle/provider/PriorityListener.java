package com.solrato.middle.provider;

/**
 * A store that offers batches of work by priority, and takes a batch back when its work failed.
 */
public interface PriorityListener {

    int getPriority();

    Object getData();

    void onBatch(Object batch);
}
