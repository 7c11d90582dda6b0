package com.brimevex.mall.download.service;

public class DownloadLauncher {
}
