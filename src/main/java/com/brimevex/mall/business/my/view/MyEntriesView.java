/*
 * Shows feature entry tiles in a four-column grid and folds long lists. More than eight entries
 * are cut to the first seven plus a built expand tile, and the rest wait in foldedEntryList until
 * that tile is tapped. setData chooses between loading a fresh list and folding an already
 * expanded one again, and the adapter's click handler expands the list. Flagged entries show a
 * red-dot badge until tapped, with tapped entries remembered by hash code in a static set. Each
 * bind reports an impression with the page and posId given through setPage and setPosId.
 */
package com.brimevex.mall.business.my.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.my.helper.UserCenterDataHelper;
import com.brimevex.mall.business.my.response.EntryResponse;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;
import com.obvelia.base.view.badge.BadgeHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyEntriesView extends FrameLayout implements ViewProvider {

    /**
     * Marker link that tells the click handler a tile is the expand tile.
     */
    private final String linkMoreTools = "moreTools";
    @BindView(AppResources.IdRes2.rvMyFeatures)
    RecyclerView rvMyFeatures;
    MyFeatureAdapter adapter;
    private PageReporter page;
    private String posId;
    /**
     * Static, so a dismissed red dot stays dismissed for every MyEntriesView in the process, keyed
     * by Entry.hashCode().
     */
    private static HashSet<Integer> isShowRedIconSet = new HashSet();
    /**
     * Entries hidden behind the expand tile; they are appended back to the adapter's list when it
     * is tapped.
     */
    private List<EntryResponse.Entry> foldedEntryList = new ArrayList<>();

    public static MyEntriesView newInstance(ViewGroup parent) {
        return (MyEntriesView) ViewInflater.inflate(parent, AppResources.LayoutRes2.my_entries);
    }

    public static MyEntriesView newInstance(Context context) {
        return (MyEntriesView) ViewInflater.inflate(context, AppResources.LayoutRes2.my_entries);
    }

    public void setPage(PageReporter page) {
        this.page = page;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public MyEntriesView(Context context) {
        super(context);
    }

    public MyEntriesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEntriesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);

        adapter = new MyFeatureAdapter(AppResources.LayoutRes2.my_entry_item, new ArrayList<EntryResponse.Entry>());
        // Four columns, so the folded layout of seven entries plus the expand tile fills exactly
        // two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        rvMyFeatures.setLayoutManager(layoutManager);
        rvMyFeatures.setAdapter(adapter);
    }

    public void setData(List<EntryResponse.Entry> data) {
        // When isEqual reports that the incoming data matches what is shown, an expanded list is
        // folded again in place instead of being replaced. Example: 12 shown entries become
        // entries 0 to 6 plus the expand tile, with 5 moved into foldedEntryList.
        if (CollectionUtils.isEqual(data, adapter.getData())) {
            List<EntryResponse.Entry> displayList = adapter.getData();
            // Eight or fewer shown entries need no folding, so nothing changes.
            if (CollectionUtils.isEmpty(displayList) || displayList.size() <= 8) {
                return;
            }
            List<EntryResponse.Entry> toRemoveList = new ArrayList<>();
            // Copied into its own list because subList is a view of displayList, and removing from
            // displayList while iterating that view would throw ConcurrentModificationException.
            toRemoveList.addAll(displayList.subList(7, displayList.size()));

            foldedEntryList.clear();
            foldedEntryList.addAll(toRemoveList);

            for (EntryResponse.Entry e : toRemoveList) {
                int pos = displayList.indexOf(e);
                if (pos >= 0) {
                    // Each removal is notified with the index found just before it, which keeps
                    // the adapter's positions in step with the list.
                    displayList.remove(e);
                    adapter.notifyItemRemoved(pos);
                } else {
                    continue;
                }
            }
            displayList.add(getEntryMore());
            adapter.notifyItemInserted(displayList.size() - 1);

        } else {
            //data发生变化时。做展开更多处理
            foldedEntryList.clear();
            // Up to eight entries fit the two rows without folding and are shown as given,
            // including an empty or null list.
            if (CollectionUtils.isEmpty(data) || data.size() <= 8) {
                adapter.setNewData(data);
            } else {
                List<EntryResponse.Entry> targetData = new ArrayList<>();
                targetData.addAll(data.subList(0, 7));
                targetData.add(getEntryMore());
                // The adapter is reset only when the folded list differs from what it already
                // shows.
                if (!CollectionUtils.isEqual(adapter.getData(), targetData)) {
                    adapter.setNewData(targetData);
                }
                foldedEntryList.addAll(data.subList(7, data.size()));
            }
        }
    }

    public boolean hasData(){
        // adapter is null until inflation finishes, so this reports false before then.
        return adapter!=null && !CollectionUtils.isEmpty(adapter.getData());
    }


    private EntryResponse.Entry getEntryMore() {
        EntryResponse.Entry more = new EntryResponse.Entry();
        more.link = linkMoreTools;
        more.icon_url = UserCenterDataHelper.convertToUriStr(AppResources.DrawableRes3.icon_my_tools_more);
        more.title = "展开更多";
        return more;
    }

    private class MyFeatureAdapter extends BaseQuickAdapter<EntryResponse.Entry, BaseViewHolder> {

        public MyFeatureAdapter(int layoutResId, @Nullable List<EntryResponse.Entry> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final EntryResponse.Entry item) {
            ImageView ivTitle = helper.getView(AppResources.IdRes2.imageView);
            TextView tvTitle = helper.getView(AppResources.IdRes2.textView);
            ImageLoader.getInstance().display(item.icon_url, ivTitle);

            //显示小红点
            final boolean shouldShowRedIcon = item.isShowRedIcon && getShouldShowRedIcon(item.hashCode());
            if (shouldShowRedIcon) {
                BadgeHelper.forView(ivTitle).setVisible(true);
            } else {
                BadgeHelper.forView(ivTitle).setVisible(false);
            }

            if (page != null) {
                // An impression is reported each time convert binds this tile, so a rebind reports
                // it again.
                page.reportResImp(new ResImp(posId, PageReportHelper.normalizeUri(item.link), ""));
            }
            tvTitle.setText(item.title);
            helper.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(linkMoreTools, item.link)) {
                        List<EntryResponse.Entry> entries = adapter.getData();
                        // Expanding: with 8 shown, removing the expand tile leaves 7, and
                        // appending 5 folded entries gives 12, so the inserted range starts at 12
                        // - 5 = 7 with count 5. foldedEntryList is kept, and a later setData with
                        // equal data folds from the shown list again.
                        int pos = entries.indexOf(item);
                        entries.remove(item);
                        adapter.notifyItemRemoved(pos);
                        entries.addAll(foldedEntryList);
                        adapter.notifyItemRangeInserted(entries.size() - foldedEntryList.size(), foldedEntryList.size());
                    } else {
                        //小红点
                        if (item.isShowRedIcon) {
                            // The hash code is recorded before the flag is cleared, and the item
                            // is redrawn so the badge disappears at once.
                            isShowRedIconSet.add(item.hashCode());
                            item.isShowRedIcon = false;
                            notifyItemChanged(helper.getAdapterPosition());
                        }
                        Router2.forUrl(item.link).
                                withPageReporter(page).
                                withRefPageId(posId).
                                navigate(MyEntriesView.this.getContext());
                    }
                }
            });
        }
    }

    private boolean getShouldShowRedIcon(int hashCode) {
        return !isShowRedIconSet.contains(hashCode);
    }

    @Override
    public View getView() {
        return this;
    }
}
