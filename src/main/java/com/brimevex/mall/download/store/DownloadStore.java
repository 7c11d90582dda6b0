package com.brimevex.mall.download.store;

public class DownloadStore {
}
