package com.brimevex.mall.frgt.v3.data;

import com.google.gson.annotations.SerializedName;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.utils.BrickDataProcessor;
import com.brimevex.mall.business.home.fragment.BricksRequestPresenter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One page of the V3 home template: the template it belongs to (sent back with the next page
 * request), the cursor of the next page and the page's bricks, which become the list items.
 */
public class V3HomeListResponseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("template_id")
    private int templateId = -1;
    private String offset;
    private ArrayList<BrickResponse.Brick> bricks;

    public int getTemplateId() {
        return templateId;
    }

    /**
     * The cursor of the next page; "0" when the server sent none.
     */
    public String getOffset() {
        return offset == null ? "0" : offset;
    }

    public List<BrickResponse.Brick> getBricks() {
        return bricks == null ? new ArrayList<BrickResponse.Brick>() : bricks;
    }

    /**
     * The items at once, on the subscribing thread: each brick is a list item of its own (a brand
     * wall is split into its rows).
     */
    public Observable<List<ItemModel>> getSyncData() {
        return Observable.fromCallable(new Callable<List<ItemModel>>() {
            @Override
            public List<ItemModel> call() {
                List<ItemModel> raw = new ArrayList<ItemModel>(getBricks());
                return BrickDataProcessor.handleBrick(new ArrayList<ItemModel>(), raw);
            }
        });
    }

    /**
     * The items once the bricks' settings are read in the background (react bricks each on their
     * own), with combined bricks opened up into their title, entries, coupons and goods.
     */
    public Observable<List<ItemModel>> asyncData() {
        return new BricksRequestPresenter().buildBrickProcess(getBricks(), "net")
                .map(new Function<List<BrickResponse.Brick>, List<ItemModel>>() {
                    @Override
                    public List<ItemModel> apply(List<BrickResponse.Brick> processed) {
                        return BrickDataProcessor.handleBrick(new ArrayList<ItemModel>(), processed, null);
                    }
                });
    }

    @Override
    public String toString() {
        return "V3HomeListResponseDTO{templateId=" + templateId + ", offset='" + offset
                + "', bricks=" + (bricks == null ? 0 : bricks.size()) + '}';
    }
}
