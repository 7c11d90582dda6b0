package com.brimevex.mall.smart.params;

public class SPPConfigDTO {
}
