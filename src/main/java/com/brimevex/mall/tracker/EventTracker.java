package com.brimevex.mall.tracker;

public class EventTracker {
}
