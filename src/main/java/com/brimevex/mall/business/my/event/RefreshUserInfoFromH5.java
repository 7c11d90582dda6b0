package com.brimevex.mall.business.my.event;

/**
 * Posted when an H5 page changed the user's info, so the personal center reloads its user row.
 */
public class RefreshUserInfoFromH5 {
}
