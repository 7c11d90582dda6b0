/*
 * Base RecyclerView holder that keeps its item view as a typed content view and passes bind and
 * attach events on to an optional ViewHolderLifeCycle observer. It also carries a page reporter
 * for subclasses and callers.
 */
package com.brimevex.mall.business.mine.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.brimevex.mall.business.mine.MineItem;
import com.report.PageReporter;

public abstract class BaseMineViewHolder<T extends View> extends RecyclerView.ViewHolder {
    private ViewHolderLifeCycle lifeCycle;
    private PageReporter ipvPage;

    public BaseMineViewHolder(@NonNull T itemView) {
        super(itemView);
        // contentView is declared below the constructor but is assigned here, so getContentView
        // returns the item view from the start.
        this.contentView = itemView;
    }

    private T contentView;

    public T getContentView() {
        return contentView;
    }

    public void setLifeCycleObserver(ViewHolderLifeCycle observer) {
        this.lifeCycle = observer;
    }

    /**
     * Each forwarding method does nothing when no observer has been set.
     */
    public final void onCreate() {
        if (lifeCycle != null) {
            lifeCycle.onCreateViewHolder();
        }
    }

    public final void onBind(MineItem info) {
        if (lifeCycle != null) {
            lifeCycle.onBindViewHolder(info);
        }
    }

    /**
     * The positional bind first triggers the one-argument callback, so the observer receives both
     * callbacks for a single bind.
     */
    public final void onBind(MineItem info, int pos) {
        onBind(info);
        if (lifeCycle != null) {
            lifeCycle.onBindViewHolder(info, pos);
        }
    }

    public final void onViewAttachedToWindow() {
        if (lifeCycle != null) {
            lifeCycle.onViewAttachedToWindow();
        }
    }

    public final void onViewDetachedFromWindow() {
        if (lifeCycle != null) {
            lifeCycle.onViewDetachedFromWindow();
        }
    }

    /**
     * Inflates without a parent, so the layout root's layout attributes are ignored until the view
     * is attached.
     */
    protected static View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public PageReporter getIpvPage() {
        return ipvPage;
    }

    public void setIpvPage(PageReporter ipvPage) {
        this.ipvPage = ipvPage;
    }

    /**
     * Defaults to spanning the full row; subclasses may override this.
     */
    public boolean isFullSpan() {
        return true;
    }
}
