/*
 * Supplies the view that BaseBinder.bindBaseView casts and binds.
 */
package com.solrato.base.binder;

import android.view.View;

public interface ViewProvider {
    View getView();
}
