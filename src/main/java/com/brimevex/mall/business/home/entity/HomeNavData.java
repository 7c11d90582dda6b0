/*
 * Wraps a list of HomeNavEntity items as one navigation payload.
 */
package com.brimevex.mall.business.home.entity;

import java.util.List;

public class HomeNavData {
    public List<HomeNavEntity> items;
}
