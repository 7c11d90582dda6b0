package com.brimevex.mall.net;

public class ErrorReporter {
}
