/*
 * Chooses between two scene strategy items for a fixed-back scene. The link item wins only when
 * its current strategy is a page-link strategy with a positive result count and SmartPushManager
 * reports at least that many router hits; every other case returns the normal item.
 */
package com.brimevex.mall.smart.params;

import com.github.galnobex.libs.basic.net.base.IBaseDTO;
import com.brimevex.mall.smart.SmartPushManager;
import com.brimevex.mall.utils.AppLogger;

/**
 * 描述：应用场景-固定返回策略
 */

public class SPPSceneFixBackStrategyDTO implements IBaseDTO {

    private SPPSceneStrategyItemDTO normalAction;
    private SPPSceneStrategyItemDTO linkAction;

    public SPPSceneFixBackStrategyDTO(SPPSceneStrategyItemDTO normalAction, SPPSceneStrategyItemDTO linkAction) {
        this.normalAction = normalAction;
        this.linkAction = linkAction;
    }

    public SPPSceneStrategyItemDTO getEffectiveItem() {
        if (null != this.linkAction) {
            // Takes the second element of the current-strategy pair, so linkAction must return a
            // non-null pair.
            ASPPStrategyDTO strategy = this.linkAction.getCurrentStrategy().second;
            if (strategy instanceof SPPPageLinkStrategyDTO) {
                Integer count = ((SPPPageLinkStrategyDTO) strategy).result();
                // Example: a result of 3 picks linkAction only if at least three router hits are
                // recorded; a null or zero result skips the global check.
                if (null != count && count > 0) {
                    // * 这里需要global进行辅助判断
                    boolean valid = SmartPushManager.getInstance().hasRouterCountAtLeast(count);
                    AppLogger.debug("SMART_PUSH_LOG","==> global 有效命中策略项为:[" + valid + "," + linkAction + "," + normalAction + "]");
                    return valid ? this.linkAction : this.normalAction;
                }
                return this.normalAction;
            }
        }
        return this.normalAction;
    }

}
