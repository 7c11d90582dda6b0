/*
 * A screen with four buttons for trying out the local record store by hand. onCreate inflates the
 * layout, binds the buttons and sends their clicks to onClick, which branches on the view id. The
 * add button serializes a sample goods item to JSON and saves it as a history record. The query
 * button logs the records that LocalRecordManager returns for the collect type. The title bar
 * shows a back image and the activity's title.
 */
package com.brimevex.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.app.AppResources.ColorIds;
import com.brimevex.mall.app.AppResources.DrawableIds;
import com.brimevex.mall.app.AppResources.LayoutIds;
import com.brimevex.mall.app.AppResources.ViewIds;
import com.brimevex.mall.entity.dbEntity.CollectGoodsId;
import com.brimevex.mall.entity.dbEntity.HistoryGoodsId;
import com.brimevex.mall.entity.response.CollectGoodsListEntity;
import com.brimevex.mall.util.JsonUtils;
import com.brimevex.mall.util.LocalRecordManager;
import com.brimevex.mall.util.Logger;

import java.util.Iterator;
import java.util.Random;

/**
 * 足迹页面测试写入
 */
public class MyFooterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These four fields are filled by ButterKnife.bind in onCreate and are null before it runs.
     */
    @BindView(ViewIds.add)
    Button add;
    @BindView(ViewIds.del)
    Button del;
    @BindView(ViewIds.gai)
    Button modifyButton;
    @BindView(ViewIds.cha)
    Button queryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_my_footer);
        // Binding must come after setContentView so the ids resolve in the inflated layout, and
        // before the setOnClickListener calls, which would otherwise hit null fields.
        ButterKnife.bind(this);
        initTitleBar();

        add.setOnClickListener(this);
        del.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(DrawableIds.back_selector);
        // getTitle() returns the activity's title, so the title bar shows whatever label the
        // activity has.
        mTitleBarView.getTitleView().setText(getTitle().toString());
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        // The right button is hidden just above, so this color only shows if some other code makes
        // it visible again.
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(ColorIds.app_main_color));
    }

    @Override
    public void onClick(View v) {
        // All four buttons share this one listener, so the branch taken depends only on the
        // clicked view's id.
        int id = v.getId();
        if (id == ViewIds.add) {
            // The sample item is filled with fixed name, customs group, sales and thumbnail
            // values, then stored as JSON text inside the record.
            CollectGoodsListEntity.DataBean.ItemsBean historyGoodsEntity = new CollectGoodsListEntity.DataBean.ItemsBean();
            historyGoodsEntity.setGoods_name("我是谁 我在哪");
            historyGoodsEntity.setGroup_customs(2);
            historyGoodsEntity.setSales(12332);
            historyGoodsEntity.setThumb_url("https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1516086376&di=da7de912adfad9dd0ef79c54cd68a374&src=http://image.tianjimedia.com/uploadImages/2015/209/42/6H182F668EP9.jpg");
            // Random is unseeded, so nextInt returns a different number on each tap.
            // Each added record gets its own id string.
            LocalRecordManager.saveRecord(new HistoryGoodsId("" + new Random().nextInt(), JsonUtils.toJson(historyGoodsEntity)));
        } else if (id == ViewIds.del) {
        } else if (id == ViewIds.gai) {
        } else if (id == ViewIds.cha) {
            // The query covers CollectGoodsId records, not the HistoryGoodsId records that add
            // saves. The raw Iterator returns Object, hence the cast to CollectGoodsId, and each
            // record is logged through its toString().
            for (Iterator iterator = LocalRecordManager.queryAllByType(CollectGoodsId.class).iterator(); iterator.hasNext();) {
                CollectGoodsId collectGoodsId = (CollectGoodsId) iterator.next();
                Logger.debug(collectGoodsId.toString());
            }
        }
    }
}
