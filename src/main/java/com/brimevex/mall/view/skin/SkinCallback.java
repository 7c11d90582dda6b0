package com.brimevex.mall.view.skin;

import java.util.List;

/**
 * Receives the skinned runs of a freshly built list (possibly none).
 */
public interface SkinCallback {
    void apply(List<SkinRange> ranges);
}
