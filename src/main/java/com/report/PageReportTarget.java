/*
 * Marker type: a RouterService that declares no members of its own.
 */
package com.report;

import com.github.galnobex.libs.basic.router.RouterService;

public interface PageReportTarget extends RouterService {
}
