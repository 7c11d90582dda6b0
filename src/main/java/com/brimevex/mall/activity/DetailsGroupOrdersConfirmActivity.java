/*
 * Shows a confirmation page for joining a group order passed in the intent extra
 * "group_orders_item". onCreate reads that order, builds a member list with one slot per group
 * place, and then binds the list to a horizontal RecyclerView and fills in the remaining-places
 * text, the countdown and the join label. The three setup calls must run in that order, because
 * each one reads what the previous one set. The confirm button closes the page and, 350 ms later,
 * either posts the order to GroupOrdersStore or opens the group page, depending on the order's
 * role.
 */
package com.brimevex.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.brimevex.mall.adapter.DetailsGroupOrdersConfirmAdapter;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.event.post.GroupOrdersStore;
import com.brimevex.mall.entity.GroupOrdersEntity;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ClickUtils;
import com.brimevex.mall.utils.PageUrls;
import com.brimevex.mall.utils.TimeUtils;
import com.report.Report;

import java.util.ArrayList;
import java.util.List;

@Report(opportunity = 0, pageName = "group")
public class DetailsGroupOrdersConfirmActivity extends BaseActivity {
    @BindView(2131428430)
    RecyclerView mRecyclerView;
    private DetailsGroupOrdersConfirmAdapter adapter;
    /**
     * One entry per place in the group: the master first, then the followers in order, then a
     * plain Object for each place still open. Its size equals getGroup_size().
     */
    private List<Object> groupMembers;
    /**
     * Null when the activity starts without an intent or without the extra. Every use below checks
     * for null first, except the delayed runnable, which is only posted after such a check.
     */
    private GroupOrdersEntity.GroupOrdersItem groupOrder;
    @BindView(AppResources.id.details_item_fight_groups_time_tv)
    CountdownView details_item_fight_groups_time_tv;//剩余时间
    @BindView(AppResources.id.details_item_user_name_tv)
    TextView details_item_user_name_tv;
    @BindView(AppResources.id.participate)
    TextView participate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.details_group_orders_confirm);
        ButterKnife.bind(this);
        // The order must load first, because fillGroupMembers and initViews both read groupOrder.
        loadGroupOrder();
        fillGroupMembers();
        initViews();
    }

    private void loadGroupOrder() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        groupOrder = (GroupOrdersEntity.GroupOrdersItem) intent.getSerializableExtra("group_orders_item");
    }

    public void initViews() {
        adapter = new DetailsGroupOrdersConfirmAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The list is handed to the adapter even when groupOrder is null; in that case it is empty
        // and no slots appear.
        adapter.setItems(groupMembers);
        mRecyclerView.setAdapter(adapter);
        if (groupOrder == null) {
            return;
        }
        // Open places equal the group size minus the followers minus one for the master. For
        // example, size 5 with 2 followers gives 5 - 2 - 1 = 2.
        String remain_count = "仅剩<font color='#EF7575'>" + (groupOrder.getGroup_size() - groupOrder.getFollowers().size() - 1) + "人</font>名额,";
        details_item_user_name_tv.setText(Html.fromHtml(remain_count));

        // The deadline is in seconds, so it is multiplied by 1000 and the server time is
        // subtracted to get the milliseconds left. A deadline 90 s past server time gives 90000.
        long time = groupOrder.getDeadline() * 1000L - TimeUtils.getServerTime();
        details_item_fight_groups_time_tv.start(time);
        // The first flag depends on whether the remaining time exceeds one day; the other four are
        // fixed to true.
        details_item_fight_groups_time_tv.customTimeShow(TimeUtils.isOverOneDay(time), true, true, true, true);
        participate.setText("参与" + groupOrder.getMaster().getUser_name() + "拼单");
    }

    private void fillGroupMembers() {
        if (groupMembers == null) {
            groupMembers = new ArrayList<>();
        }
        groupMembers.clear();
        if (groupOrder == null) {
            return;
        }
        //构建满团所需的所有成员
        for (int i = 0; i < groupOrder.getGroup_size(); i++) {
            if (i == 0) {
                groupMembers.add(groupOrder.getMaster());
            } else if (i <= groupOrder.getFollowers().size()) {
                groupMembers.add(groupOrder.getFollowers().get(i - 1));
            } else {
                groupMembers.add(new Object());
            }
        }
    }

    /**
     * Taps that come within 350 ms of the previous one are ignored; otherwise the page simply
     * closes.
     */
    @OnClick(2131427646)
    public void clickDel(View view) {
        if (ClickUtils.isFastDoubleClick(350L)) {
            return;
        } else finish();

    }

    @OnClick(2131428212)
    public void clickOk(View view) {
        if (groupOrder != null && !ClickUtils.isFastDoubleClick(350L)) {
            // The page starts finishing before the runnable is posted. The Handler is built on the
            // UI thread, so the runnable runs there 350 ms later and still uses this activity as
            // the navigation source.
            finish();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Role 0 hands the order to GroupOrdersStore, and roles 1 and 2 open the group
                    // page with the order id. Any other role does nothing after the page closes.
                    if (groupOrder.getGroup_role() == 0) {
                        GroupOrdersStore.getInstance().postGroupOrder(groupOrder);
                    } else if (groupOrder.getGroup_role() == 1 || groupOrder.getGroup_role() == 2) {
                        Router2.forUrl(PageUrls.groupUrl())
                                .withParam("group_order_id", groupOrder.getGroup_order_id())
                                .withPageReporter(DetailsGroupOrdersConfirmActivity.this)
                                .navigateFrom(DetailsGroupOrdersConfirmActivity.this);
                    }
                }
            }, 350L);
        }
    }
}
