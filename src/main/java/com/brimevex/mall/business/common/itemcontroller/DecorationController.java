/*
 * Sets the height of a brick's bottom decoration view from the end tag's bottom type, and forces
 * zero for one brick view type.
 */
package com.brimevex.mall.business.common.itemcontroller;

import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.utils.DisplayUtils;

/**
 * 底部装饰
 */
public class DecorationController extends BaseBinder<View, BrickResponse.BrickEndTag> {

    int blockH = DisplayUtils.dpToPxDefault(5.0F);
    int blockLine = DisplayUtils.dpToPxDefault(0.5f);
    @Override
    public void bind(View view, BrickResponse.BrickEndTag endTag) {
        int height =0;
        // Type 1 gives a 0.5dp line and type 2 a 5dp block. Type 0 and any unknown type keep
        // height 0.
        switch (endTag.getBottomType()){
            case 0:
                height =0;
                break;
            case 1:
                height = blockLine;
                break;
            case 2:
                height = blockH;
                break;
        }
        //该类型不显示底部装饰
        if(endTag.brick !=null &&endTag.brick.getViewType()== -1500){
            height = 0;
        }
        // Layout is requested only when the height changes, which spares a layout pass when
        // rebinding the same tag. The view must already have layout params.
        if(view.getLayoutParams().height != height){
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }
}
