package com.brimevex.mall.entity;

import java.util.ArrayList;

/**
 * Experiments the app takes part in: each item names an experiment and the parameter of the
 * group this device falls in.
 */
public class ABTestEntity {

    public ArrayList<TestItem> items;

    public static class TestItem {
        public String exp_name;
        public String ab_param;
    }
}
