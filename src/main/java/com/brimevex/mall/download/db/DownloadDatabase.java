package com.brimevex.mall.download.db;

public class DownloadDatabase {
}
