/*
 * Requests the remote common configuration, parses it and, when the response code is 0 and carries
 * data, stores the entity in CommonModel and passes its new_im flag to the IM manager. It then
 * chains a second request for the price instruction text, using the entity's instruction URL. The
 * price text is stored only when it is non-empty, and the failure callbacks of both requests do
 * nothing.
 */
package com.brimevex.mall.business.main.helper;

import android.text.TextUtils;

import com.brinotia.im.BrinotiaIMManager;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.entity.response.CommonResponse;
import com.brimevex.mall.entity.response.PriceInstructionResponse;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.AppLogger;
import com.report.PageReporter;

public class CommonHelper {

    public void loadCommonData(PageReporter page) {
        TimeTracker.getInstance().trackSilently("==> load common data request start");
        CommonModel.getInstance().loadData(page, new StringResponseListener() {
            @Override
            public void onSuccess(int code, String result) {
                AppLogger.debug("配置文件返回值：" + result);
                // An empty body stops here, with no stored change and no price request.
                if (!TextUtils.isEmpty(result)) {

                    CommonResponse commonResponse = null;
                    // Parse errors are caught and logged, which leaves commonResponse null so the
                    // method returns below.
                    try {
                        commonResponse = JsonUtils.parseJsonSafely(result, CommonResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.debug("commonResponse 解析错误");
                    }

                    if (commonResponse == null) {
                        return;
                    }

                    // A non-zero code is dropped silently; only code 0 with non-null data updates
                    // state and starts the price request.
                    if (commonResponse.getCode() == 0) {

                        CommonEntity commonEntity = commonResponse.getData();

                        if (commonEntity != null) {
                            CommonModel.getInstance().setCommonEntity(commonEntity);
                            BrinotiaIMManager.getInstance().setSwitchGuanFangToNewIM(commonEntity.isNew_im());
                            // The price request starts only after the entity is stored, and it
                            // receives the instruction URL directly instead of reading it back
                            // from CommonModel.
                            loadPriceInstructionData(page, commonEntity.getInstruction_url());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    private void loadPriceInstructionData(PageReporter page, String url) {
        CommonModel.getInstance().loadPriceInstructionData(page, new StringResponseListener() {
            @Override
            public void onSuccess(int code, String result) {
                AppLogger.debug("价格说明数据：" + result);
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                PriceInstructionResponse response = JsonUtils.parseJson(result, PriceInstructionResponse.class);

                // A null parse result or a blank price leaves any earlier stored price instruction
                // in place.
                if (response != null && !TextUtils.isEmpty(response.getPrice())) {
                    CommonModel.getInstance().setPriceInstruction(response.getPrice());
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        }, url);
    }
}
