package com.brimevex.mall.smart.params;

import android.text.TextUtils;

import com.github.galnobex.libs.basic.net.base.IBaseDTO;

import java.util.List;

/**
 * The smart push configuration: the scenes (page names) it applies to, their strategies, and the
 * goods page chain strategy.
 */
public class SPPConfigDTO implements IBaseDTO {

    private String scenes;
    private List<SPPSceneStrategyItemDTO> items;
    private SPPSceneStrategyItemDTO link_strategy;

    /**
     * The scene names, comma separated.
     */
    public String getScenes() {
        return scenes;
    }

    public SPPSceneStrategyItemDTO getLinkStrategy() {
        return link_strategy;
    }

    /**
     * The strategy of the given type for the scene; null when there is none.
     */
    public SPPSceneStrategyItemDTO getItem(String scene, String type) {
        if (items == null || TextUtils.isEmpty(scene)) {
            return null;
        }
        for (SPPSceneStrategyItemDTO item : items) {
            if (item != null && scene.equals(item.getScene()) && TextUtils.equals(type, item.getType())) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "scenes=" + scenes + " items=" + items + " link=" + link_strategy;
    }
}
