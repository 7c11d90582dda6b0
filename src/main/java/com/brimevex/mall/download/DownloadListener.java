package com.brimevex.mall.download;

public interface DownloadListener {
}
