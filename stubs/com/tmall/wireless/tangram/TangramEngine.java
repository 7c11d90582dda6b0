// Stand-in for Tangram (tmall): turns a JSON array of cards into a RecyclerView list. Each item's "type" picks a
// registered cell; items of "container-waterfall" cards flow in two columns, all others take the full width.
package com.tmall.wireless.tangram;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.CellRender;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Unlike Tangram, which lays cards out with vlayout's VirtualLayoutManager and supports many card
 * types, this stub uses a two-column StaggeredGridLayoutManager and knows only waterfall versus
 * full-width cards.
 */
public class TangramEngine {
    private final Context context;
    private final Map<String, TangramBuilder.CellType> types;
    private final List<String> typeNames;
    private final List<BaseCell> cells = new ArrayList<>();
    private final List<Boolean> fullSpan = new ArrayList<>();
    private SimpleClickSupport clickSupport;
    /** Tangram loads more only for cards that name a load source; the cards here name none. */
    private boolean autoLoadMore;

    TangramEngine(Context context, Map<String, TangramBuilder.CellType> types) {
        this.context = context;
        this.types = types;
        this.typeNames = new ArrayList<>(types.keySet());
    }

    public void addSimpleClickSupport(SimpleClickSupport support) {
        clickSupport = support;
    }

    /** The registered support of that class, or null. */
    public <T> T getService(Class<T> type) {
        // Only the click support can be found here, while Tangram looks up any service registered
        // with the engine.
        return type.isInstance(clickSupport) ? type.cast(clickSupport) : null;
    }

    public void enableAutoLoadMore(boolean enable) {
        // The flag is stored but never read, so load-more never starts in this stub.
        autoLoadMore = enable;
    }

    public void bindView(@NonNull RecyclerView view) {
        view.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        view.setAdapter(adapter);
    }

    public void setData(JSONArray data) {
        cells.clear();
        fullSpan.clear();
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject card = data.optJSONObject(i);
            JSONArray items = card == null ? null : card.optJSONArray("items");
            boolean waterfall = card != null && "container-waterfall".equals(card.optString("type"));
            for (int j = 0; items != null && j < items.length(); j++) {
                JSONObject item = items.optJSONObject(j);
                TangramBuilder.CellType type = item == null ? null : types.get(item.optString("type"));
                if (type == null) {
                    continue;
                }
                try {
                    BaseCell cell = type.cellClass.newInstance();
                    cell.parseWith(item);
                    cell.serviceManager = this;
                    cells.add(cell);
                    fullSpan.add(!waterfall);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("cannot create cell " + type.cellClass, e);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private static void lifeCycle(View view, String name, BaseCell cell) {
        if (view instanceof ITangramViewLifeCycle) {
            ITangramViewLifeCycle lifeCycle = (ITangramViewLifeCycle) view;
            if ("cellInited".equals(name)) {
                lifeCycle.cellInited(cell);
            } else if ("postBindView".equals(name)) {
                lifeCycle.postBindView(cell);
            } else {
                lifeCycle.postUnBindView(cell);
            }
            return;
        }
        for (Method method : view.getClass().getMethods()) {
            if (method.isAnnotationPresent(CellRender.class) && method.getName().equals(name)) {
                try {
                    method.invoke(view, cell);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public int getItemViewType(int position) {
            return typeNames.indexOf(cells.get(position).stringType);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TangramBuilder.CellType type = types.get(typeNames.get(viewType));
            View view;
            try {
                view = type.creator != null ? type.creator.create(context, parent)
                        : type.viewClass.getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot create view " + type.viewClass, e);
            }
            if (view == null) {
                view = new View(context);
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BaseCell cell = cells.get(position);
            View view = holder.itemView;
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (view.getLayoutParams() != null) {
                lp.height = view.getLayoutParams().height;
            }
            lp.setFullSpan(fullSpan.get(position));
            view.setLayoutParams(lp);
            lifeCycle(view, "cellInited", cell);
            cell.bindView(view);
            lifeCycle(view, "postBindView", cell);
            holder.itemView.setTag(cell);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            Object tag = holder.itemView.getTag();
            if (tag instanceof BaseCell) {
                ((BaseCell) tag).unbindView(holder.itemView);
                lifeCycle(holder.itemView, "postUnBindView", (BaseCell) tag);
            }
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }
    };
}
