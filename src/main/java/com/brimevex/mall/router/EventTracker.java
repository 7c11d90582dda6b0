package com.brimevex.mall.router;

public class EventTracker {
}
