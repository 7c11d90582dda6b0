package com.obvelia.base.recyclerview;

/**
 * <pre>
 *     desc   : 封装一个通用 Adapter
 * </pre>
 */

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

}
