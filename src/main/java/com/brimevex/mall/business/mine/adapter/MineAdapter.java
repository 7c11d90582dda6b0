/*
 * Feeds a RecyclerView from a list of MineItem rows: getItemViewType reads each row's type,
 * onCreateViewHolder pairs a holder with a controller for that type, and onBindViewHolder hands
 * the row and its position to the holder. The adapter forwards create, bind, attach and detach
 * calls to the holder, which has its controller registered as lifecycle observer. The page
 * reporter is copied into each controller when it is created, so it should be set through
 * setIpvPage before the first holders are built.
 */
package com.brimevex.mall.business.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.solrato.base.adapter.MTBaseRecyclerViewAdapter;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.mine.MineItem;
import com.brimevex.mall.business.mine.controller.AdController;
import com.brimevex.mall.business.mine.controller.BaseMineController;
import com.brimevex.mall.business.mine.controller.DefaultController;
import com.brimevex.mall.business.mine.controller.EntryController;
import com.brimevex.mall.business.mine.controller.GoodsController;
import com.brimevex.mall.business.mine.controller.MyCouponController;
import com.brimevex.mall.business.mine.controller.MyFundController;
import com.brimevex.mall.business.mine.controller.NotificationController;
import com.brimevex.mall.business.mine.controller.OrderController;
import com.brimevex.mall.business.mine.controller.ReactViewController;
import com.brimevex.mall.business.mine.controller.RecommendTitleController;
import com.brimevex.mall.business.mine.controller.UserInfoController;
import com.brimevex.mall.business.mine.viewholder.AdHolder;
import com.brimevex.mall.business.mine.viewholder.BaseMineViewHolder;
import com.brimevex.mall.business.mine.viewholder.CangKuHolder;
import com.brimevex.mall.business.mine.viewholder.DefaultHolder;
import com.brimevex.mall.business.mine.viewholder.EntriesHolder;
import com.brimevex.mall.business.mine.viewholder.GoodsHolder;
import com.brimevex.mall.business.mine.viewholder.MyFundHolder;
import com.brimevex.mall.business.mine.viewholder.MyOrderHolder;
import com.brimevex.mall.business.mine.viewholder.NotificationHolder;
import com.brimevex.mall.business.mine.viewholder.ReactViewHolder;
import com.brimevex.mall.business.mine.viewholder.RecommendTitleHolder;
import com.brimevex.mall.business.mine.viewholder.UserInfoHolder;
import com.report.ExposureReporter;
import com.report.IPvPage;
import com.report.ResImp;
import com.obvelia.base.recyclerview.ViewHolderUtils;

import java.util.ArrayList;
import java.util.List;

public class MineAdapter extends MTBaseRecyclerViewAdapter<BaseMineViewHolder> {

    /**
     * Given to every controller built in onCreateViewHolder and to exposure reporting on detach;
     * while it is null, report does nothing.
     */
    private IPvPage ipvPage;
    /**
     * Holders are built from this context, not from the parent ViewGroup passed to
     * onCreateViewHolder.
     */
    private Context context;

    /**
     * Stores the given list as is, and no notify call is made here, so the RecyclerView only
     * redraws once one of its notify methods is called.
     */
    public void setData(List<MineItem> data) {
        this.data = data;
    }

    /**
     * Lazily creates an empty list when none is set, so callers can add rows to the returned list,
     * which is the same list the adapter reads.
     */
    public List<MineItem> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    @Override
    public void report(ResImp resImp) {
        if (ipvPage != null) {
            ipvPage.reportResImp(resImp);
        }

    }

    /**
     * Row list; it may be null until setData or getData runs, and then the adapter reports zero
     * items.
     */
    private List<MineItem> data;

    public MineAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object getItemByPos(int position) {
        // Returns null for a null or empty list and for any position at or past the end.
        if (!CollectionUtils.isEmpty(data) && position < data.size()) {
            return data.get(position);
        } else {
            return null;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseMineViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow();
        // Full span is applied on each attach, so every attach of a holder whose isFullSpan
        // returns true sets it again.
        if (holder.isFullSpan()) {
            ViewHolderUtils.setFullSpan(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseMineViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
        // The detached item view is passed to ExposureReporter together with the current page
        // reporter, which may be null.
        ExposureReporter.onViewDetached(holder.itemView,ipvPage);
    }

    @NonNull
    @Override
    public BaseMineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseMineViewHolder holder = null;
        BaseMineController controller = null;

        // Maps row types to holder and controller pairs: for example, type 3 yields a CangKuHolder
        // driven by MyCouponController, and type 11 a MyFundHolder with MyFundController. Any type
        // without a branch, including the 0 returned for out-of-range positions, falls through to
        // the defaults below.
        if (1 == viewType) {
            holder = UserInfoHolder.getInstance(context);
            controller = new UserInfoController(ipvPage);

        } else if (2 == viewType) {
            holder = MyOrderHolder.getInstance(context);
            controller = new OrderController(ipvPage);

        } else if (3 == viewType) {
            holder = CangKuHolder.getInstance(context);
            controller = new MyCouponController(ipvPage);

        } else if (4 == viewType) {
            holder = EntriesHolder.getInstance(context);
            controller = new EntryController(ipvPage);

        } else if (5 == viewType) {
            holder = GoodsHolder.getInstance(context);
            controller = new GoodsController(ipvPage);

        } else if (6 == viewType) {
            holder = RecommendTitleHolder.getInstance(context);
            controller = new RecommendTitleController(ipvPage);

        } else if (7 == viewType) {
            holder = AdHolder.getInstance(context);
            controller = new AdController(ipvPage);

        } else if (8 == viewType) {
            holder = NotificationHolder.getInstance(context);
            controller = new NotificationController(ipvPage);
        }
        else if (11 == viewType) {
            holder = MyFundHolder.getInstance(context);
            controller = new MyFundController(ipvPage);

        }
        else if(10==viewType){


            holder = ReactViewHolder.getInstance(context);

            controller=new ReactViewController(ipvPage);
        }

        // An unmapped type gets an empty plain View, so this @NonNull method never returns null.
        if (holder == null) {
            holder = new DefaultHolder(new View(context));
        }

        if (controller == null) {
            controller = new DefaultController(ipvPage);
        }
        // The two-way link is made before onCreate, so when onCreate runs both the observer and
        // the controller's view holder are already set.
        holder.setLifeCycleObserver(controller);
        controller.setViewHolder(holder);
        holder.onCreate();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseMineViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, so this lookup needs no bounds
        // check of its own.
        holder.onBind(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(data) ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the end yields type 0, which onCreateViewHolder turns into the default
        // holder and controller.
        if (!CollectionUtils.isEmpty(data) && position < data.size()) {
            return data.get(position).getType();
        } else {
            return 0;
        }
    }

    /**
     * Only controllers created after this call get the new reporter; existing ones keep the one
     * they were given.
     */
    public void setIpvPage(IPvPage mipvPage) {
        this.ipvPage = mipvPage;
    }
}
