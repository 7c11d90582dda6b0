package com.brinotia.imui.viewholder;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Text message (type 0): the content in a text bubble, as the robot's replies are shown.
 */
public class ViewHolderText extends RobotViewHolder {

    public ViewHolderText(@NonNull View itemView) {
        super(itemView);
    }
}
