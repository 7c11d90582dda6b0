package com.brimevex.mall.download.handler;

public class DownloadDelivery {
}
