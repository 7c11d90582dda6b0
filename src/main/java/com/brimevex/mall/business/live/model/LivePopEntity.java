package com.brimevex.mall.business.live.model;

import java.io.Serializable;

/**
 * An entry of a live room's "more" menu (e.g. report, feedback), shown by its name.
 */
public class LivePopEntity implements Serializable {
    public String name;
    public String link;

    public LivePopEntity() {
    }

    public LivePopEntity(String name, String link) {
        this.name = name;
        this.link = link;
    }
}
