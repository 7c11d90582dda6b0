package com.brimevex.mall.business.channel.activity;

public class ChannelDetailActivity {
}
