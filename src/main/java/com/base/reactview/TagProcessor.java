package com.base.reactview;

import android.view.View;

import com.obvelia.base.view.react.ReactBean;

/**
 * Hook registered per node type with {@link ReactView#addTagProcessor}. It gets each child node of
 * that type with the view built for it (null for types the builder does not know) and returns the
 * view to show, or null to leave the node out.
 */
public interface TagProcessor {
    View process(ReactView parent, ReactBean bean, View view);
}
