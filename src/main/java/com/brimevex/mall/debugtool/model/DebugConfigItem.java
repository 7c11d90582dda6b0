package com.brimevex.mall.debugtool.model;

public class DebugConfigItem {
}
