package com.socks.okhttp.plus.c;

public class b_2 {
    public b_2(String dir, String name) {
    }
}
