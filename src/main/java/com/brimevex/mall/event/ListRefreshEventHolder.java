/*
 * An empty event type; subscribers react to its class alone.
 */
package com.brimevex.mall.event;

public class ListRefreshEventHolder {

    public static class ListRefreshEvent {

    }

}
