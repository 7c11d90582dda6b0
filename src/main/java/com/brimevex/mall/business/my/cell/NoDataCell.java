/*
 * Placeholder view Tangram shows when a list has no data. Each constructor inflates the
 * empty-state layout into this frame, and cellInited sends clicks on the whole view to the cell
 * and keeps the cell. The bind and unbind hooks do nothing, as the view has no data to fill.
 */
package com.brimevex.mall.business.my.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brimevex.mall.app.AppResources;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * 无数据视图
 */

public class NoDataCell extends FrameLayout implements ITangramViewLifeCycle {

    private BaseCell cell;

    public NoDataCell(Context context) {
        super(context);
        init();
    }

    public NoDataCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoDataCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext() , AppResources.LayoutIds.no_data_list , this);
    }



    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
