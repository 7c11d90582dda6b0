package com.brimevex.mall.webview.bean;

public class AkSkResponseDTO {
}
