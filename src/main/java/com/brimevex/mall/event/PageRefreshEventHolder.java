/*
 * An empty event type; its class alone identifies the signal.
 */
package com.brimevex.mall.event;

public class PageRefreshEventHolder {

    public static class PageRefreshEvent {

    }

}
