package com.brimevex.mall.download;

public class DownloadException {
}
