/*
 * Screen that lets a test build edit the API, hybrid and mobile base URLs kept by
 * EnvironmentManager. On open it closes at once unless the build is a test build; otherwise it
 * styles its panels and prefills the three fields from EnvironmentManager. On submit it requires
 * all three fields, adds a trailing slash and an http scheme where missing, stores the URLs, sets
 * the environment to 2 and clears data and exits. The URLs must be stored before that last call,
 * which ends the session.
 */
package com.brimevex.mall.env;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrato.base.AppActivity;
import com.solrato.base.config.EnvironmentManager;
import com.brimevex.mall.R;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.obvelia.base.annonation.ToolBar;
import com.obvelia.base.annonation.UI;
import com.obvelia.base.mvp.BasePresenter;

@ToolBar(
        needBack = true,
        title = "开发环境域名"
)
@UI(statusBarColor = Color.WHITE, value = R.layout.activity_edit_dev_host)
public class EditDevHostActivity extends AppActivity {

    @BindView(R.id.env_api)
    EditText envApi;
    @BindView(R.id.env_hybrid)
    EditText envHybrid;
    @BindView(R.id.env_mobile)
    EditText envMobile;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.wrap_content)
    LinearLayout wrapContent;

    /**
     * Shortcut that gives all four corners the same radius.
     */
    public Drawable createGradientDrawable(int startColor, int endColor, float radius) {
        return createGradientDrawable(startColor, endColor, radius, radius, radius, radius);
    }

    /**
     * Builds a rectangle shaded diagonally from startColor at top-left to endColor at
     * bottom-right, with each corner's radius set separately.
     */
    public Drawable createGradientDrawable(int startColor, int endColor, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{startColor, endColor});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // each corner takes an x and a y radius
        float[] radius = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        gradientDrawable.setCornerRadii(radius);
        return gradientDrawable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The early return keeps the code below from touching views once the screen is finishing.
        if (!EnvironmentManager.isMtTestBuild()) {
            finish();
            return;
        }

        // The 10 dp radius is turned into pixels because corner radii are set in pixels.
        wrapContent.setBackground(createGradientDrawable(0xff2f5e64,
                0xff0f3e44, DisplayUtils.dpToPxDefault(10.0F)));

        submit.setBackground(createGradientDrawable(0xff2f5e64,
                0xff0f3e44, DisplayUtils.dpToPxDefault(10.0F)));

        // Each field is prefilled from EnvironmentManager, which is passed a dev address for that
        // URL.
        envApi.setText(EnvironmentManager.getApiUrl("http://dev-api.shop.example/"));
        envHybrid.setText(EnvironmentManager.getHybridUrl("http://app-dev.shop.example/"));
        envMobile.setText(EnvironmentManager.getMobileUrl("http://mobile-dev.shop.example/"));
    }

    @OnClick(R.id.submit)
    public void setDevEnv(View view) {
        String api = envApi.getText().toString();
        String hybrid = envHybrid.getText().toString();
        String mobile = envMobile.getText().toString();
        // Every field is required; if any is blank, a toast is shown and nothing is saved.
        if (TextUtils.isEmpty(api) || TextUtils.isEmpty(hybrid) || TextUtils.isEmpty(mobile)) {
            ToastUtils2.showShortToast("请填写环境");
            return;
        }
        // A trailing slash is added when missing, e.g. "dev-api.shop.example" becomes
        // "dev-api.shop.example/".
        if (!api.endsWith("/")) {
            api += "/";
        }
        if (!hybrid.endsWith("/")) {
            hybrid += "/";
        }
        if (!mobile.endsWith("/")) {
            mobile += "/";
        }

        EnvironmentManager
                .setApiUrl(!api.startsWith("http") ? "http://" + api : api);
        EnvironmentManager
                .setHybridUrl(!hybrid.startsWith("http") ? "http://" + hybrid : hybrid);
        EnvironmentManager
                .setMobileUrl(!mobile.startsWith("http") ? "http://" + mobile : mobile);
        // Runs only after all three URLs are stored, since clearDataAndExit ends the session.
        EnvironmentManager.setEnvironment(2);
        EnvironmentManager.clearDataAndExit();
    }

    /**
     * The screen has no presenter, so null is returned.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
