package com.brimevex.mall.template;

import com.manager.SwitchConfigManager;

/**
 * How the home templates are turned into list items: on the calling thread (sync) or in the
 * background (async, the default). A remote switch decides.
 */
public class TemplateConfig {

    private static final String SYNC_TRANSFORM_SWITCH = "template_sync_transform";

    private static class Holder {
        private static final TemplateConfig INSTANCE = new TemplateConfig();
    }

    public static TemplateConfig getInstance() {
        return Holder.INSTANCE;
    }

    private TemplateConfig() {
    }

    public boolean isSyncTransform() {
        return SwitchConfigManager.getInstance().isOn(SYNC_TRANSFORM_SWITCH, false);
    }
}
