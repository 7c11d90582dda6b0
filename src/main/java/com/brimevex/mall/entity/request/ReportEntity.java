package com.brimevex.mall.entity.request;

public class ReportEntity {
}
