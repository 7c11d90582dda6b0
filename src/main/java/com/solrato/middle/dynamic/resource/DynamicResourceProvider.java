package com.solrato.middle.dynamic.resource;

import android.support.annotation.Nullable;

import com.github.galnobex.libs.basic.router.RouterService;
import com.solrato.middle.dynamic.resource.dto.LocalResource;

/**
 * 动态资源路由接口定义
 *
 * 通过指定资源索引获取资源对象，索引使用{@link ESourceType}指定。
 */

public interface DynamicResourceProvider extends RouterService {

    /**
     * 设置是否更新资源。
     */
    void setUpdateEnabled(boolean updateEnabled);

    /**
     * 刷新资源。
     */
    void refresh();

    /**
     * 获取指定类型的资源。
     */
    @Nullable
    LocalResource getResource(@ESourceType String sourceType, String desc);

}
