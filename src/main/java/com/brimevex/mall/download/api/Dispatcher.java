package com.brimevex.mall.download.api;

/**
 * handler抽象原型
 */
public interface Dispatcher {

}
