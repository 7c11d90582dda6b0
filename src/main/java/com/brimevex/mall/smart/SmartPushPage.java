package com.brimevex.mall.smart;

import com.solrato.base.lifecycle.CustomLifecycleProvider;
import com.report.MTActivityEvent;
import com.report.PageReporter;

/**
 * @描述： 可以绑定生命周期 和支持自定义类型的页面嵌入
 */

public interface SmartPushPage extends CustomLifecycleProvider<MTActivityEvent>, PageReporter {
}
