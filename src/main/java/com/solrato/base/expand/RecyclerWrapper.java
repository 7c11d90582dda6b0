package com.solrato.base.expand;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * The older name of {@link RecyclerRefreshWrapper}: a refreshable, paged list that replaces the
 * given view.
 */
public abstract class RecyclerWrapper<I extends IOffset, T> extends RecyclerRefreshWrapper<I, T> {

    public RecyclerWrapper(Context context, @NonNull View replaceView) {
        super(context, replaceView);
    }

    /** A page source: the page after offset, count items at most. */
    public interface DataRequester<I> extends RequestSource<I> {
    }
}
