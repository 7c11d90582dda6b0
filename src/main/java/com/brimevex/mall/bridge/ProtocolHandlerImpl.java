/*
 * Serves the protocol bridge's app-side calls: it opens the issue page through the router, starts
 * the image picker and reads its result from an Intent, and builds the common request parameters.
 * Those parameters live in one map. The first getCommonParams call creates it with keys that are
 * then fixed, and every call updates it with login, location, elapsed time, feature tags and
 * network.
 */
package com.brimevex.mall.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.norrotia.imagepicker.SImagePicker;
import com.solrato.base.config.EnvironmentManager;
import com.solrato.base.utils.NetworkUtils2;
import com.solrato.protocol.shake.ProtocolHandler;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.helper.DeviceIdHelper;
import com.brimevex.mall.helper.InnoSdkHelper;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.AppVersionUtils;
import com.brimevex.mall.utils.ChannelInfo;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.ServerUrls;
import com.report.PageReporter;
import com.obvelia.location.LocationManager2;
import com.manager.FeatureManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ProtocolHandlerImpl implements ProtocolHandler {

    /**
     * Null until the first getCommonParams call; after that the same map is returned every time,
     * so a caller holding it sees later updates.
     */
    private Map<String, String> headerParams = null;

    @Override
    public void openPublishPage(@NonNull Context activity, int reqCode) {
        String url = ServerUrls.getHelpUrl() + "page/issue";
        // A PageReporter context is handed to the router as well; any other context navigates
        // without one.
        if (activity instanceof PageReporter) {
            Router2.forUrl(url)
                    .withPageReporter((PageReporter) activity)
                    .navigate(activity);
        } else {
            Router2.forUrl(url)
                    .navigate(activity);
        }

    }

    @Override
    public void openImagePicker(@NonNull Context activity, int reqCode, int limit) {
        // The cast requires an Activity and throws ClassCastException otherwise; reqCode goes to
        // forResult, and shot_sdk from the common config is passed to the picker.
        SImagePicker.from((Activity) activity)
                .maxCount(limit)
                .rowCount(3)
                .showCamera(true)
                .pickMode(1)
                .shotSdk(CommonModel.getInstance().getCommonEntity().shot_sdk)
                .forResult(reqCode);
    }


    @NonNull
    @Override
    public List<String> getSelectedImages(Intent intent) {
        // When the extra is absent the immutable empty list is returned, so the result is never
        // null but cannot be added to.
        List<String> selectedImages = intent.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
        if (null == selectedImages) {
            selectedImages = Collections.emptyList();
        }

        return selectedImages;
    }

    @Override
    public Map<String, String> getCommonParams() {
        if (null == headerParams) {
            // These keys are written only here, on the first call, and never refreshed.
            headerParams = new ArrayMap<>();
            headerParams.put("app_source", ChannelInfo.getChannel());
            headerParams.put("app_version", AppVersionUtils.getVersionName());
            headerParams.put("environment", EnvironmentManager.isDevEnvironment() ? "0" : "1");
            headerParams.put("app_version_number", "29601");
            headerParams.put("sdk_tk", DeviceIdHelper.getInstance().getOpenId());
            headerParams.put("oaid", InnoSdkHelper.getInstance().getIdentifier());
            try {
                // getProperty may throw SecurityException, hence the catch; a missing property
                // becomes the text null, e.g. "aarch64-null".
                String deviceArch = System.getProperty("os.arch");
                String version = System.getProperty("os.version");
                headerParams.put("device_system", deviceArch + "-" + version);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Values below are refreshed on every call, but keys are only overwritten, never removed,
        // so uid, location or user_tag keep an older value when their source is now null or empty.
        LoginAndRefreshTokenEntity loginAndRefreshTokenEntity =
                LoginAndRefreshTokenModel.getInstance().getLoginAndRefreshTokenEntity();
        if (null != loginAndRefreshTokenEntity) {
            headerParams.put("uid", loginAndRefreshTokenEntity.getUid_h());
        }

        String locationStr = LocationManager2.getInstance().getLocationKey();
        if (!TextUtils.isEmpty(locationStr)) {
            headerParams.put("location", locationStr);
        }
        // Milliseconds since app start as text: a start of 1000 and a current time of 61000 give
        // "60000".
        headerParams.put("use_time", (System.currentTimeMillis() - EnvironmentManager.getAppStartTime()) + "");

        String fs = FeatureManager.getInstance().getFeatureString();
        if (!TextUtils.isEmpty(fs)) {
            headerParams.put("user_tag", fs);
        }

        Context context = MainApp.getContext();
        if (context != null) {
            headerParams.put("network", NetworkUtils2.getNetworkType(context));
        }
        return headerParams;
    }

    @Override
    public void openUrl(Context activity, String url) {
        // Only an Activity gets the toast; any other context makes this a no-op.
        if (activity instanceof Activity) {
            LoadingUtils.showToast(((Activity) activity), url);
        }
    }

    @Override
    public void clearLocalState() {
        LoadingUtils.dismissToast();
    }
}
