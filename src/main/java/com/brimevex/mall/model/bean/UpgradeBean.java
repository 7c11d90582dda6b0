/*
 * Pairs an is_latest flag with an UpgradeEntity, each behind a getter and setter. Nothing ties the
 * two together, so latest may be null whatever the flag holds.
 */
package com.brimevex.mall.model.bean;

import com.brimevex.mall.entity.UpgradeEntity;

public class UpgradeBean {

    private boolean is_latest;
    private UpgradeEntity latest;

    /**
     * The getter keeps the field's is_ prefix, which gives the name isIs_latest.
     */
    public boolean isIs_latest() {
        return is_latest;
    }

    public void setIs_latest(boolean is_latest) {
        this.is_latest = is_latest;
    }

    public UpgradeEntity getLatest() {
        return latest;
    }

    public void setLatest(UpgradeEntity latest) {
        this.latest = latest;
    }
}
