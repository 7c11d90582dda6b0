/*
 * Draws a chatbot's chat message as a white bubble with an arrow, holding the message text. The
 * inherited contentView and context come from BaseViewHolder: getContentView names the layout,
 * initContentView binds msgContentTv onto contentView, and convert fills the bubble for each
 * message.
 */
package com.brinotia.imui.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinotia.imui.R;
import com.brinotia.imui.R2;
import com.brinotia.innotechchat.data.Msg;

public class RobotViewHolder extends BaseViewHolder {
    @BindView(R2.id.msg_content_tv)
    TextView     msgContentTv;

    public RobotViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initContentView() {
        ButterKnife.bind(this, contentView);
    }

    @Override
    public int getContentView() {
        return R.layout.msg_robot;
    }

    @Override
    public void convert(Msg item, int position) {
        contentView.setBackground(context.getResources().getDrawable(R.drawable.bg_bubble_white_with_arrow));
        String content = item.getContent();
        msgContentTv.setText(content);
    }

}
