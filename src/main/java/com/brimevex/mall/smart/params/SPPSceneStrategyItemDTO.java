package com.brimevex.mall.smart.params;

import android.support.v4.util.Pair;

import com.github.galnobex.libs.basic.net.base.IBaseDTO;

/**
 * A configured strategy of a scene (page): its type ("view_time": after a stay, "view_back": on
 * leaving, "page_link": after a chain of goods pages), the action name sent back when it fires,
 * its value (seconds, or a page count) and how a hit is answered.
 */
public class SPPSceneStrategyItemDTO implements IBaseDTO {

    private String scene;
    private String type;
    private String action;
    private long value;
    private int respond_type;

    public String getScene() {
        return scene;
    }

    public String getType() {
        return type;
    }

    /**
     * The action name with the strategy it stands for.
     */
    public Pair<String, ASPPStrategyDTO<?>> getCurrentStrategy() {
        ASPPStrategyDTO<?> strategy;
        if ("page_link".equals(type)) {
            strategy = new SPPPageLinkStrategyDTO((int) value, respond_type);
        } else {
            strategy = new SPPWaitStrategyDTO(value * 1000L, respond_type);
        }
        return new Pair<String, ASPPStrategyDTO<?>>(action, strategy);
    }

    @Override
    public String toString() {
        return scene + "." + type + "." + action + "(" + value + ")";
    }
}
