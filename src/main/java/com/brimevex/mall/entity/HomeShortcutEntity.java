package com.brimevex.mall.entity;

/**
 * Home page shortcut entries.
 */
public class HomeShortcutEntity {

    public static class Items {
    }
}
