/*
 * Shows a fixed notice that customer service is offline, with the contact phrase colored by a
 * foreground span. hideHeaders returns true, so this row asks to be shown without the usual
 * message headers.
 */
package com.brinotia.imui.viewholder;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.brinotia.imui.R;
import com.brinotia.innotechchat.data.Msg;

public class OfflineViewHolder extends BaseViewHolder {
  private TextView txtOfflineTip;

  public OfflineViewHolder(@NonNull View itemView) {
    super(itemView);
  }


  @Override
  public void initContentView() {
    txtOfflineTip = findViewFromContentViewById(R.id.txtOfflineTip);
  }

  @Override
  public int getContentView() {
    return R.layout.msg_offline;
  }

  @Override
  public void convert(Msg msg, int position) {
    String textColor = "#FF3969";

    String source = "当前客服不在线，你可以留言或者" + "联系示例官方客服" + "哦";
    int startIndex, endIndex;
    // The span bounds come from the same literal used to build source: the phrase starts at index
    // 15 and has 8 characters, so indexes 15 to 23 are colored.
    startIndex = source.indexOf("联系示例官方客服");
    endIndex = startIndex + +"联系示例官方客服".length();
    SpannableString spannableString = new SpannableString(source);
    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    txtOfflineTip.setText(spannableString);

    txtOfflineTip.setMovementMethod(LinkMovementMethod.getInstance());
    // A transparent highlight color stops touches on the text from painting a selection
    // background.
    txtOfflineTip.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
  }

  @Override
  public boolean hideHeaders() {
    return true;
  }
}
