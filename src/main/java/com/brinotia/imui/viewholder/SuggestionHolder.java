/*
 * Renders a plain suggestion card from the JSON content of a Msg: the suggestion text and, when
 * the images array is non-empty, a three-column grid of those images; otherwise the grid is
 * hidden. An exception during the bind is printed and the remaining steps are skipped.
 */
package com.brinotia.imui.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinotia.imui.R;
import com.brinotia.imui.adapter.GridItemDecoration;
import com.brinotia.imui.adapter.SuggestionImgAdapter;
import com.brinotia.innotechchat.data.Msg;
import com.brimevex.mall.utils.DisplayUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestionHolder extends BaseViewHolder {

    TextView txtSuggestion;
    RecyclerView imgList;
    /**
     * Held per holder so the same instance can be removed before it is added again on each bind,
     * which keeps spacing from building up on recycled rows.
     */
    private GridItemDecoration decoration = new GridItemDecoration(DisplayUtils.dpToPxDefault(12.0F));

    public SuggestionHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initContentView() {
        this.txtSuggestion = (TextView) findViewFromContentViewById(R.id.txtSuggestion);
        this.imgList = (RecyclerView) findViewFromContentViewById(R.id.imgList);
    }

    @Override
    public int getContentView() {
        return R.layout.msg_suggest_report;
    }

    @Override
    public void convert(Msg msg, int position) {
        try {
            final JSONObject json = new JSONObject(msg.getContent());
            final String suggestion = json.optString("suggestion");
            txtSuggestion.setText(suggestion);

            final JSONArray images = json.optJSONArray("images");
            // A missing images key and an empty array both take the hiding branch, so a recycled
            // row does not keep showing the previous message's grid.
            if (images != null && images.length() > 0) {

                //展示图片列表
                imgList.setVisibility(View.VISIBLE);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(imgList.getContext(), 3);
                imgList.setLayoutManager(gridLayoutManager);

                SuggestionImgAdapter adapter = new SuggestionImgAdapter();
                imgList.removeItemDecoration(decoration);
                imgList.addItemDecoration(decoration);
                imgList.setAdapter(adapter);
                adapter.setImgUrls(images);

            } else {
                //不展示图片列表
                imgList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
