package com.brimevex.mall.entity.response.collect;

import com.brimevex.mall.business.common.model.MarkModel;

/**
 * A mark (label) of a collected goods; the same shape as the goods marks of {@link MarkModel}.
 */
public class MarkEntity extends MarkModel {
}
