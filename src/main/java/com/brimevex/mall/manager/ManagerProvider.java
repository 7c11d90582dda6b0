package com.brimevex.mall.manager;

public class ManagerProvider {
}
