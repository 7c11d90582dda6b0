package com.brimevex.mall.business.assessgoods;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brimevex.mall.business.assessgoods.entity.LabelsEntity;
import com.brimevex.mall.business.assessgoods.entity.RewardCoinEntity;
import com.brimevex.mall.business.my.response.OrderAssessCoinResponse;
import com.brimevex.mall.business.my.response.ShareParmasResponse;
import com.brimevex.mall.entity.request.AssessEntity;
import com.brimevex.mall.entity.response.OrderDetailResponse;
import com.brimevex.mall.entity.response.TokenReviewEntity;
import com.brimevex.mall.entity.response.UpImageEntity;
import com.brimevex.mall.model.net.MtApi;
import com.brimevex.mall.utils.MediaUtils;
import com.obvelia.base.net.ResponseObserver;

import java.io.File;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AssessGoodsPresenter extends AssessGoodsContract.Presenter {

    public AssessGoodsPresenter(Context context, @NonNull AssessGoodsContract.View view) {
        super(context, view);
    }

    @Override
    void getLabelInfo(final String goodId) {
        subscribe(MtApi.service().getLabelsData(getPageDataHeader(), goodId), new ResponseObserver<LabelsEntity>() {
            @Override
            public void onDataNext(LabelsEntity baseResponse) {
                super.onDataNext(baseResponse);
                if (getView() == null) {
                    return;
                }
                if (baseResponse != null) {
                    getView().showContent();
                    getView().showLabelInfo(baseResponse);
                }
                getView().requestFinish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    getView().requestFinish();
                }
            }
        }, null);

    }

    /**
     * 发送评价
     *
     * @param content
     * @param data
     */
    @Override
    void commitAssess(final String content, final AssessEntity data) {
        subscribe(MtApi.service().commitAssessData(getPageDataHeader(), content, data), new ResponseObserver<RewardCoinEntity>() {
            @Override
            public void onDataNext(RewardCoinEntity baseResponse) {
                super.onDataNext(baseResponse);
                if (getView() == null) {
                    return;
                }
                getView().requestFinish();
                if (baseResponse != null) {
                    getView().showAssessCommitResult(baseResponse);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() == null) {
                    return;
                } else {
                    getView().showAssessCommitFailed(e);
                    getView().requestFinish();
                }
            }
        }, null);
    }

    @Override
    void getOrderInfo(final String order_id) {
        subscribe(MtApi.service().getOrderInfoData(getPageDataHeader(), order_id), new ResponseObserver<OrderDetailResponse.DataBean>() {
            @Override
            public void onDataNext(OrderDetailResponse.DataBean baseResponse) {
                super.onDataNext(baseResponse);
                if (getView() == null) {
                    return;
                }
                if (baseResponse != null) {
                    getView().showContent();
                    getView().showOrderInfo(baseResponse);
                }
                getView().requestFinish();
                getView().requestOrderInfoFinish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    getView().requestFinish();
                    getView().requestOrderInfoFinish();
                }
            }
        }, null);
    }

    @Override
    void getAssessCoinData(final String order_id, final String item_id) {
        subscribe(MtApi.service().getAssessCoinData(getPageDataHeader(), order_id, item_id), new ResponseObserver<OrderAssessCoinResponse.Data>() {
            @Override
            public void onDataNext(OrderAssessCoinResponse.Data baseResponse) {
                super.onDataNext(baseResponse);
                if (getView() == null) {
                    return;
                }
                getView().requestFinish();
                if (baseResponse != null) {
                    if (!TextUtils.isEmpty(baseResponse.banner)) {
                        getView().showBanner(baseResponse.banner,baseResponse.banner_link);
                    } else {
                        getView().showAssessCoinData(baseResponse);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() == null) {
                    return;
                }
                getView().requestFinish();
            }
        }, null);
    }

    @Override
    void getShareParmasData(final String order_id, final String img, String content) {
        if (content.length() > 50)
            content = content.substring(0, 50) + "...";
        subscribe(MtApi.service().getShareParmasData(getPageDataHeader(), order_id, img, content), new ResponseObserver<ShareParmasResponse.Data>() {
            @Override
            public void onDataNext(ShareParmasResponse.Data baseResponse) {
                super.onDataNext(baseResponse);
                if (getView() == null) {
                    return;
                }
                if (baseResponse != null) {
                    getView().showShareParmasData(baseResponse);
                }
                getView().requestFinish();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() == null) {
                    return;
                } else {
                    getView().showShareParmasFailed(e);
                    getView().requestFinish();
                }
            }
        }, null);
    }

    @Override
    void getTokenData(final String name, final String size_name) {
        subscribe(MtApi.service().getTokenData(getPageDataHeader(), size_name, name), new ResponseObserver<TokenReviewEntity.DataBean>() {
            @Override
            public void onDataNext(TokenReviewEntity.DataBean baseResponse) {
                super.onDataNext(baseResponse);
                if (getView() == null) {
                    return;
                }
                getView().requestFinish();
                if (baseResponse != null) {
                    getView().showTokenData(baseResponse);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    getView().requestFinish();
                }
            }
        }, null);
    }

    public void uploadImage(final String imgPath, final TokenReviewEntity.DataBean.ListBean data, final boolean isNext) {
        final SparseBooleanArray booleanArray = new SparseBooleanArray();
        booleanArray.put(0, false);
        MultipartBody.Builder mbuBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String type = MediaUtils.getMimeType(imgPath);
        RequestBody body = RequestBody.create(MediaType.parse(type), new File(imgPath));
        final Gson gson = new Gson();
        final JsonElement jsonTree = gson.toJsonTree(data.getForm());
        JsonObject rootJsonObject = jsonTree.getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> entrySet = rootJsonObject.entrySet();
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            mbuBuilder.addFormDataPart(entry.getKey(), entry.getValue().getAsString());

        }
        mbuBuilder.addFormDataPart("file", URLEncoder.encode(new File(imgPath).getName()), body);
        String host = "https://" + data.getHost();
        subscribe(MtApi.service().uploadImage(getPageDataHeader(), host, mbuBuilder.build().parts()), new ResponseObserver<UpImageEntity.DataBean>() {
            @Override
            public void onDataNext(UpImageEntity.DataBean upImageResponse) {
                super.onDataNext(upImageResponse);
                if (getView() == null) {
                    return;
                } else {
                    getView().uploadImageSuccesed(upImageResponse.getUrl(), imgPath, data, isNext);
                    booleanArray.put(0, true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() == null) {
                    return;
                } else {
                    getView().requestFinish();
                    getView().uploadImageFailed(e, imgPath, data, isNext);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null || booleanArray == null || booleanArray.size() <= 0) {
                    return;
                }
                getView().judgeStopRequest(booleanArray);
                booleanArray.clear();
            }
        }, null);
    }

    public String getEditTextContent(EditText editText) {
        if (editText == null) {
            return "";
        }
        return editText.getText().toString().isEmpty() ? editText.getHint().toString().trim() : editText.getText().toString().trim();
    }

    @Override
    String formatLabelInfo(LinkedHashMap<String, String> labels) {
        if (labels.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String defaultContent = null;
        for (Iterator<Map.Entry<String, String>> it = labels.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, String> entry = it.next();
            if ("default_tag".equals(entry.getKey())) {
                defaultContent = entry.getValue();
            } else {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    sb.append('\u0002');
                    sb.append(entry.getKey());
                    sb.append(": ");
                    sb.append('\u0003');
                    sb.append(entry.getValue().trim());
                    sb.append("\n");
                }
            }

        }
        if (!TextUtils.isEmpty(defaultContent)) {
            sb.append(defaultContent.trim());
        } else {
            if (sb.length() > 0) {
                final int index = sb.lastIndexOf("\n");
                if (index != -1) {
                    sb.deleteCharAt(index);
                }
            }
        }
        return sb.toString();

    }
}
