package com.brimevex.mall.event.user;

public class UserEvents {
}
