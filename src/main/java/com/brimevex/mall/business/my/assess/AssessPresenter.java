/*
 * Computes progress values for the order review screen and pushes them to the attached review
 * activity. It also requests the coin reward available for reviewing a goods item. Every view
 * update first checks isAttachView, so results that arrive after the view detaches are dropped.
 * The two-argument progress method splits a full bar between text and images. The four-argument
 * one divides a given total by each part's share of the content.
 */
package com.brimevex.mall.business.my.assess;

import android.widget.EditText;

import com.solrato.base.mvp.presenter.BasePresenter;
import com.brimevex.mall.activity.AssessActivity;
import com.brimevex.mall.business.my.request.OrderAssessRequest;
import com.brimevex.mall.business.my.response.OrderAssessCoinResponse;
import com.brimevex.mall.http.ResponseCallback;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.utils.LoadingUtils;

public class AssessPresenter extends BasePresenter<AssessActivity> {

    @Override
    public void fetch() {

    }

    @Override
    public void onDestroy() {

    }


    /**
     * 获取当前单个商品里面评论数据的进度
     * @param type 0 为文字部分，1 为图片部分
     * @param length 评论的文字长度
     * @param mImgLength 图片个数
     * @param fixedpercents 总进度
     */
    public int getSingleItemProgress(int type,int length,int mImgLength,int fixedpercents){
        int singleData = 0;
        // datasize is the text length plus the image count. When it is 0, the result stays 0 and
        // the view is not told anything.
        int datasize = length + mImgLength;
        if (datasize > 0) {
            switch (type) {
                case 0://评价部分
                    if(length > 0){
                        // Integer division by the combined size; for example, length 30, 10 images
                        // and fixedpercents 80 give 30*80/40 = 60. A part of size 0 returns 0
                        // without updating the view.
                        singleData = length * fixedpercents / datasize;
                        if (isAttachView()) {
                            getMvpView().getTextProgress(singleData);
                        }
                    }
                    break;
                case 1://上传图片部分
                    if(mImgLength > 0){
                        singleData = mImgLength * fixedpercents / datasize;
                        if (isAttachView()) {
                            getMvpView().getImgProgress(singleData);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return singleData;
    }

    /**
     * 根据文字长度与图片个数分配进度
     * @param length 评论的文字长度
     * @param imageListsize 选择的图片的总个数
     */
    public void getSingleItemProgress(int length, int imageListsize) {
        // Text and images together split 70/30. Text alone gets 100, images alone get 100, and
        // neither gives 0/0. The four branches together cover every input.
        if(length > 0 && imageListsize > 0){//文字长度与图片均不为0的时候
            judgeProgress(70,30);
        }else if(length > 0 && imageListsize <= 0){//文字长度  不为0 图片为0的时候
            judgeProgress(100,0);
        }else if (length <= 0 && imageListsize > 0){//文字长度  0 图片为不0的时候
            judgeProgress(0,100);
        }else if (length <= 0 && imageListsize <= 0){//文字长度  0 图片为0的时候
            judgeProgress(0,0);
        }
    }

    /**
     * 判断文字与大图的进度条应该分别占多少
     */
    private void judgeProgress(int textPercent,int imgPercent) {
        if (isAttachView()) {
            getMvpView().getTextProgress(textPercent);
            getMvpView().getImgProgress(imgPercent);
        }
    }

    // 得到底部评价的内容
    public  String getEditTextContent(EditText et){
        if(et == null)
            return "";
        // An empty field falls back to its trimmed hint, so callers get the hint text instead of
        // an empty string.
        if(et.getText().toString().isEmpty()) {
            return et.getHint().toString().trim();
        }else{
            return et.getText().toString().trim()  ;
        }
    }

    //获取评论赚的可获取的奖励
    public void loadAssessCoinData(String goodsId, String orderId){
        // The request is queued asynchronously, and the method returns before any result arrives.
        RetrofitServiceFactory.createService(OrderAssessRequest.class).getAssessCoin(goodsId, orderId).enqueue(new ResponseCallback<OrderAssessCoinResponse>() {

            @Override
            public void onSuccess(OrderAssessCoinResponse response) {
                // The loading toast is dismissed on both success and failure, even if the view has
                // already detached.
                LoadingUtils.dismissToast();
                if (isAttachView()) {
                    getMvpView().getAssessCoinDataSucceed(response);
                }
            }

            @Override
            public void onFailure(String msg) {
                LoadingUtils.dismissToast();
                if (isAttachView()) {
                    getMvpView().getAssessCoinFailed(msg);
                }
            }
        });
    }

}
