/*
 * Puts a layer in front of another RecyclerView adapter so that a subclass can supply its own row
 * types, holders and bindings at the wrapped adapter's positions, falling back to the wrapped
 * adapter wherever the subclass declines. The subclass hooks are asked first only while
 * wrapperActive is true. setScrolling turns them off during a scroll and passes the state on to
 * the binder injected into this wrapper. The row count comes only from the wrapped adapter, or is
 * 0 without one, and a zero-size placeholder row stands in when no adapter is set or no holder can
 * be built. Item lookup and reporting go to the wrapped adapter when it implements
 * BaseAdapterInjector.
 */
package com.solrato.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.report.ExposureReporter;
import com.report.PageReporter;
import com.report.ResImp;

public abstract class RecyclerAdapterWrapper extends RecyclerView.Adapter implements BaseAdapterInjector, AdapterBinder {

    private final String tag = RecyclerAdapterWrapper.class.getSimpleName();

    /**
     * Set through setWrappedAdapter; every method that delegates to it checks for null first.
     */
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * True unless setScrolling(true) was the last call; it gates every subclass hook for types,
     * holders and binding.
     */
    private boolean wrapperActive = true;
    /**
     * The binder handed in by inject, which receives each setScrolling call made on this wrapper.
     */
    private AdapterBinder scrollCallback;

    /**
     * If the adapter takes injection, it gets this wrapper as its binder, so when it is itself a
     * RecyclerAdapterWrapper, its setScrolling calls also reach this one.
     */
    public void setWrappedAdapter(RecyclerView.Adapter adapter) {
        this.wrappedAdapter = adapter;
        if (adapter instanceof BaseAdapterInjector) {
            ((BaseAdapterInjector) adapter).inject(this);
        }
    }

    protected abstract RecyclerView.ViewHolder onCreateOwnViewHolder(@NonNull ViewGroup viewGroup, int viewType);

    protected abstract boolean isOwnViewHolder(RecyclerView.ViewHolder onCreateViewHolder);

    protected abstract boolean tryBindOwnViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position);

    protected abstract void onPostBind(@NonNull RecyclerView.ViewHolder holder, final int position);

    /**
     * A pair whose first value is true claims the position for the type in its second value; null
     * or false leaves the position to the wrapped adapter.
     */
    protected abstract Pair<Boolean, Integer> getOwnItemType(final int position);

    protected abstract PageReporter getReportParams();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // This is the type getItemViewType returns when no wrapped adapter is set.
        if (viewType == -1423)
            return createPlaceholderViewHolder(viewGroup.getContext());

        RecyclerView.ViewHolder result = null;
        if (wrapperActive) {
            result = onCreateOwnViewHolder(viewGroup, viewType);
            if (result != null)
                return result;
        }
        if (wrappedAdapter != null) {
            // Uses createViewHolder rather than onCreateViewHolder, so RecyclerView also records
            // the view type on the new holder.
            result = wrappedAdapter.createViewHolder(viewGroup, viewType);
        }
        if (result == null) {
            result = createPlaceholderViewHolder(viewGroup.getContext());
        }
        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // A placeholder holds an empty view, so there is nothing to bind.
        if (viewHolder instanceof PlaceholderViewHolder)
            return;
        if (wrapperActive) {
            // When the subclass binds the holder itself, the call ends here and onPostBind is
            // skipped.
            if (tryBindOwnViewHolder(viewHolder, position)) {
                return;
            }
        }
        if (wrappedAdapter != null) {
            wrappedAdapter.onBindViewHolder(viewHolder, position);
        }
        // Runs after the wrapped adapter's bind, and also when no wrapped adapter is set.
        onPostBind(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // The subclass's own rows take positions inside this count rather than adding to it.
        return wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // While scrolling, only the wrapped adapter's types are used, so a position can change
        // type when scrolling starts or stops.
        if (wrapperActive) {
            Pair<Boolean, Integer> ownType = getOwnItemType(position);
            if (ownType != null && ownType.first) {
                return ownType.second;
            }
        }
        if (wrappedAdapter != null)
            return wrappedAdapter.getItemViewType(position);
        return -1423;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Lifecycle calls reach the wrapped adapter only for holders that isOwnViewHolder accepts.
        if (wrappedAdapter != null && isOwnViewHolder(holder))
            wrappedAdapter.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (wrappedAdapter != null && isOwnViewHolder(holder))
            wrappedAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Holders not passed on are reported as detached, using the subclass's report parameters.
        if (wrappedAdapter != null && isOwnViewHolder(holder))
            wrappedAdapter.onViewDetachedFromWindow(holder);
        else
            ExposureReporter.onViewDetached(holder.itemView, getReportParams());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (wrappedAdapter != null)
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (wrappedAdapter != null)
            wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * 不能重写
     */
    @Override
    public final void inject(AdapterBinder binder) {
        this.scrollCallback = binder;
    }

    @Override
    public Object getItemByPos(int position) {
        if (wrappedAdapter instanceof BaseAdapterInjector) {
            return ((BaseAdapterInjector) wrappedAdapter).getItemByPos(position);
        }
        return null;
    }

    @Override
    public void report(ResImp resImp) {
        if (wrappedAdapter instanceof BaseAdapterInjector) {
            ((BaseAdapterInjector) wrappedAdapter).report(resImp);
        }
    }

    @Override
    public final void setScrolling(boolean scrolling) {
        // Nothing is sent to RecyclerView here, so rows already shown keep their holders until
        // they are rebound.
        this.wrapperActive = !scrolling;
        if (scrollCallback != null) {
            scrollCallback.setScrolling(scrolling);
        }
    }

    private RecyclerView.ViewHolder createPlaceholderViewHolder(Context context) {
        View view = new View(context);
        // Zero width and height, so a placeholder row takes up no space.
        view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        return new PlaceholderViewHolder(view);
    }

    protected void reportView(View view, ResImp resImp) {
        // The report and the exposure binding of the view both happen only when the wrapped
        // adapter takes injection.
        if (wrappedAdapter instanceof BaseAdapterInjector) {
            ((BaseAdapterInjector) wrappedAdapter).report(resImp);
            ExposureReporter.bind(resImp, view);
        }
    }

    private class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        PlaceholderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
