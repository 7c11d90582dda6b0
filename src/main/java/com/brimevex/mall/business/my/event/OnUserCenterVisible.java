package com.brimevex.mall.business.my.event;

/**
 * Posted when the personal center becomes visible again.
 */
public class OnUserCenterVisible {
}
