/*
 * Shows the template adapter's items as one RecyclerView list and decides, position by position,
 * who draws each one. When the converter turns an item into a V3WindReactViewModel, the
 * WindAdapter creates and binds its view; otherwise the template adapter does. The list is empty
 * until wrapAdapter sets an adapter, and again after wrapAdapter(null). A data observer passes the
 * template adapter's change notices on to the list. Its attach, detach and recycle callbacks are
 * handed back only for its own holders.
 */
package com.brimevex.mall.frgt.v3.wind;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.home.adapter.HomePageAdapter;
import com.solrato.base.adapter.BaseRecycleAdapter.BaseViewHolder;

/**
 * The V3 home list: the template adapter's items, where the dynamic cards are shown by the
 * {@link WindAdapter} and all others by the template adapter. A goods item's id is made from its
 * goods id and place, other items keep the template adapter's ids.
 */
public class IV3WindAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final WindAdapter windAdapter;
    private final WindItemConverter<?> converter;
    private HomePageAdapter adapter;

    /**
     * Both adapters use the same position numbering, so each changed range is forwarded unchanged.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public IV3WindAdapterWrapper(WindAdapter windAdapter, WindItemConverter<?> converter) {
        this.windAdapter = windAdapter;
        this.converter = converter;
    }

    /**
     * The template adapter whose items this list shows; its changes are passed on. Its stable-id
     * mode is taken only while no list observes this wrapper, as it cannot change after that.
     */
    public void wrapAdapter(HomePageAdapter adapter) {
        // Unregistering the previous adapter first keeps its later changes from reaching this
        // list.
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            // RecyclerView rejects setHasStableIds once an observer is registered, so while a list
            // already watches this wrapper the earlier mode stays.
            if (!hasObservers()) {
                setHasStableIds(adapter.hasStableIds());
            }
            adapter.registerAdapterDataObserver(observer);
        }
        // Every position may now show a different item, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    /**
     * Null unless the item at this position converts to a dynamic card. The conversion runs again
     * on each view-type and bind call.
     */
    private V3WindReactViewModel windModelAt(int position) {
        if (adapter == null || converter == null) {
            return null;
        }
        ItemModel item = adapter.getItem(position);
        return item == null ? null : converter.toReactViewModel(item);
    }

    @Override
    public int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (windModelAt(position) != null) {
            return V3WindReactViewModel.VIEW_TYPE;
        }
        // Reached only with an adapter set, since without one the count is zero and no position is
        // asked for.
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        if (adapter == null) {
            return RecyclerView.NO_ID;
        }
        // A goods item's id has its goods id's hash in the high 32 bits and the position in the
        // low 32. For example, a goods id whose hashCode is 97 at position 3 gives (97 << 32) | 3
        // = 416611827715. The same goods at another position gets another id. The mask stops sign
        // extension of the int from overwriting the high bits.
        String goodsId = converter == null ? null : converter.getGoodsId(adapter.getItem(position));
        if (goodsId != null) {
            return ((long) goodsId.hashCode() << 32) | (position & 0xffffffffL);
        }
        return adapter.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the dynamic-card view type is built by the WindAdapter; every other type comes from
        // the template adapter.
        if (viewType == V3WindReactViewModel.VIEW_TYPE) {
            return windAdapter.onCreateViewHolder(parent, viewType);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        V3WindReactViewModel model = windModelAt(position);
        if (model != null) {
            windAdapter.bind(holder, model);
        } else if (holder instanceof BaseViewHolder) {
            adapter.onBindViewHolder((BaseViewHolder) holder, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // WindHolder is never a BaseViewHolder, so only the template adapter's own holders are
        // handed on.
        if (holder instanceof BaseViewHolder && adapter != null) {
            adapter.onViewAttachedToWindow((BaseViewHolder) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof BaseViewHolder && adapter != null) {
            adapter.onViewDetachedFromWindow((BaseViewHolder) holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof BaseViewHolder && adapter != null) {
            adapter.onViewRecycled((BaseViewHolder) holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The template adapter learns of the same RecyclerView the wrapper is attached to.
        if (adapter != null) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (adapter != null) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
