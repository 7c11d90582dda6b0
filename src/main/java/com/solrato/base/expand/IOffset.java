/*
 * Supplies an offset string; @Keep protects getOffset from code shrinking.
 */
package com.solrato.base.expand;

import android.support.annotation.Keep;

public interface IOffset {

    @Keep
    String getOffset();
}
