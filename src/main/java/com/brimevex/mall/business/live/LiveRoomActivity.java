package com.brimevex.mall.business.live;

public class LiveRoomActivity {
}
