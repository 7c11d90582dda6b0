package com.brimevex.mall.entity;

/**
 * 登录功能需要的实体类
 */
public class LogOnParametersH5 {
}
