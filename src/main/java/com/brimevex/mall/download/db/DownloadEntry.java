package com.brimevex.mall.download.db;

// 数据格式
public class DownloadEntry {

}
