package com.socks.okhttp.plus.c;

public class c {
}
