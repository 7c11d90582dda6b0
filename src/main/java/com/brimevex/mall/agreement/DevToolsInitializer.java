/*
 * Installs developer tools at startup. InnoTool plugins are set up only on test builds, and the
 * debug kit is installed whenever an Application context is passed. The kit's web door sends URLs
 * through Router2. The InnoTool hooks place overlay views inside ReactView containers and look up
 * the data item behind a list row for inspection.
 */
package com.brimevex.mall.agreement;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didichuxing.doraemonkit.DoraemonKit;
import com.sylelix.tool.InnoTool;
import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.config.EnvironmentManager;
import com.brimevex.mall.R;
import com.brimevex.mall.router.Router2;
import com.obvelia.base.view.react.ReactBean;
import com.obvelia.base.view.react.ReactView;

import java.util.List;

class DevToolsInitializer {
    public static void init(Context context) {
        installDevTools(context);
    }

    private static void installDevTools(Context context) {
        if (EnvironmentManager.isMtTestBuild()) {
            initInnoPlugins();
        }

        // Installation needs the Application, so any other Context skips the kit, its main-icon
        // setting and its web door callback.
        if (context instanceof Application) {
            DoraemonKit.install(((Application) context), null, "YOUR_DOKIT_PRODUCT_ID");
            DoraemonKit.setAwaysShowMainIcon(false);
            DoraemonKit.setWebDoorCallback((ctx, url) -> openWebDoor(ctx, url));
        }
    }

    private static void openWebDoor(Context context, String url) {
        Router2.forUrl(url).openUri();
    }

    private static void initInnoPlugins() {
        InnoTool.setShowTag(EnvironmentManager.isShowTag());
        EnvironmentManager.setH5Debug(EnvironmentManager.isH5Debug());
        // Returns true only after adding the overlay to a ReactView itself, tagged with a
        // ReactBean of 80 by 80 at the origin; false leaves placement to InnoTool.
        InnoTool.setAddViewInterceptor((View view, View reactView, ViewGroup.MarginLayoutParams params, InnoTool.AddViewOptions options) -> {
            if (view instanceof ReactView) {
                ReactBean bean = new ReactBean();
                bean.w = "80";
                bean.h = "80";
                bean.x = "0";
                bean.y = "0";
                reactView.setTag(R.id.reactBean, bean);
                ((ReactView) view).addView(reactView);

                return true;
            }
            return false;
        });
        // Maps an adapter position to its data item, skipping one slot when a header view is set.
        // With a header, position 3 reads getData().get(2), and position 0 gets a header message.
        // A position past the end gets a text message and still returns true; other adapter types
        // and any exception return false.
        InnoTool.setDataResolver((adapter, position, item) -> {
            if (adapter instanceof BaseRecycleAdapter) {
                try {
                    int index = position;
                    int headerViewOffset = ((BaseRecycleAdapter) adapter).getHeaderView()
                            != null ? 1 : 0;
                    index -= headerViewOffset;
                    if (index < 0) {
                        item.data = "Header 无法获取Data 结构";
                    } else {
                        List dataList = ((BaseRecycleAdapter) adapter).getData();
                        if (dataList != null && dataList.size() > index) {
                            item.data = dataList.get(index);
                        } else {
                            item.data = " 数据获取越界.......";
                        }
                    }
                    return true;
                } catch (Exception e) {
                    //ignore
                }
            }
            return false;
        });
    }


}
