package com.brimevex.mall.launch;

public @interface EAdvertisingReportType {
}
