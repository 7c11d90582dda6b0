package com.brimevex.mall.model.bean;

import java.util.List;

/**
 * Images of the stay dialog, preloaded before it can show.
 */
public class StayResource {

    public List<String> items;
}
