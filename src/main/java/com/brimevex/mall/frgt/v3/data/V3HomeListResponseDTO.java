package com.brimevex.mall.frgt.v3.data;

public class V3HomeListResponseDTO {
}
