package com.brimevex.mall.business.msgcenter.model;

/**
 * Header row of a collapsible group of chat threads.
 */
public class ChatThreadGroupData {

    private boolean open;

    /**
     * True while the group's threads are listed below the header.
     */
    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
