package com.brimevex.mall.debugtool.adapter;

public class DebugConfigAdapter {
}
