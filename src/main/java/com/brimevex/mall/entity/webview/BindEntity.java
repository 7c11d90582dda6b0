/*
 * Serializable holder whose data pairs an event string with a handler string. Items also
 * implements Serializable, because serializing the outer object reaches it through the data field.
 */
package com.brimevex.mall.entity.webview;

import java.io.Serializable;

public class BindEntity implements Serializable{
    private Items data;

    public Items getData() {
        return data;
    }

    public void setData(Items data) {
        this.data = data;
    }

    public  class Items implements Serializable{
        private String event;
        private String handler;

        public String getEvent() {
            return event;
        }

        public String getHandler() {
            return handler;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public void setHandler(String handler) {
            this.handler = handler;
        }
    }
}
