/*
 * Gson-mapped strategy body whose ads_list is reduced by getCurrentShow to one showable ad or to
 * null.
 */
package com.brimevex.mall.launch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.github.galnobex.libs.basic.net.base.IBaseDTO;
import com.google.gson.annotations.SerializedName;
import com.brimevex.mall.utils.AppLogger;

import java.util.List;

/*
  == description ==
  开屏广告的策略
*/
public class AdvertisingStrategyDTO implements IBaseDTO {

    @SerializedName("ads_list")
    private List<AdvertisingVO> list;

    /**
     * Only the first list entry is considered; it is rejected when it is null, when its resLink is
     * empty or when its countdown is zero or less, so a later entry is never used even if the
     * first fails. Package-private, and reached from AdvertisingLoader through a method reference.
     */
    @Nullable
    AdvertisingVO getCurrentShow() {
        if (list != null && !list.isEmpty()) {
            AdvertisingVO advertisingVO = list.get(0);
            AppLogger.debug("TimeTracker", "==> adver response current is [" + advertisingVO + "]");
            if (advertisingVO == null) {
                return null;
            }
            if (TextUtils.isEmpty(advertisingVO.getResLink())) {
                return null;
            }
            if (advertisingVO.getCountDownTime() <= 0) {
                return null;
            }
            return advertisingVO;
        }
        return null;
    }

    public void setList(List<AdvertisingVO> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
