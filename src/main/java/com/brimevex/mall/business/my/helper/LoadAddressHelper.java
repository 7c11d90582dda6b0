/*
 * Loads the address hierarchy for a three-level picker, from a cached JSON file or the bundled
 * addrs.json asset, and reshapes it into parallel lists. getAddressData runs both steps on an io
 * thread and delivers the result to the caller's observer on the main thread. The address version
 * in the shared common entity decides which source is tried first, and each failing source yields
 * null so the next can be tried.
 */
package com.brimevex.mall.business.my.helper;

import android.content.Context;
import android.text.TextUtils;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.entity.AddressListEntity2;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.utils.AppUtils;
import com.brimevex.mall.utils.FileUtils;
import com.brimevex.mall.utils.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoadAddressHelper {

    /**
     * The seed item only starts the chain. Because RxJava 2 rejects null items, a null from either
     * map step reaches callBack as onError instead of onNext.
     */
    public void getAddressData(Context context,Observer<List<Object>> callBack) {
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, AddressListEntity2>() {
                    @Override
                    public AddressListEntity2 apply(String s) throws Exception {
                        return getAddressListEntity(context);
                    }
                })
                .map(new Function<AddressListEntity2, List<Object>>() {
                    @Override
                    public List<Object> apply(AddressListEntity2 addressListEntity2) throws Exception {
                        return getPickViewData(addressListEntity2);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * 获取省市区的初始化信息
     * 1，如果服务器下发了新的版本，先读取缓存文件，没有则从本地文件中获取。
     * 2，如果服务器没有下发新的版本，则直接从本地文件中获取。
     */
    public AddressListEntity2 getAddressListEntity(Context context) {
        CommonEntity entity = CommonModel.getInstance().getCommonEntity();

        // An update is pending only when a common entity exists and its address version is
        // non-empty and not "3"; a null entity or an empty version uses the bundled asset.
        boolean isUpdate = entity != null && !TextUtils.isEmpty(entity.getAddrs_ver())
                && !entity.getAddrs_ver().equals("3");

        AddressListEntity2 addressListEntity;
        if(!isUpdate){
            addressListEntity = getNativeAddressData(context);
        }else{
            // Fallback order: cached file, then the same cached file through getNetWorkAddressData
            // when the model's address file exists, then the asset. The result is null only if all
            // of them fail.
            addressListEntity = getCacheAddressData(context);
            if(addressListEntity == null){
                addressListEntity =  getNetWorkAddressData(context);
                if(addressListEntity == null){
                    addressListEntity = getNativeAddressData(context);
                }
            }
        }
        return addressListEntity;
    }

    /**
     * Returns null without reading when the model's address file is null or absent; otherwise it
     * reads addrs.json under the model's parent directory, not f itself.
     */
    private AddressListEntity2 getNetWorkAddressData(Context context) {
        AddressListEntity2 addressListEntity2 = null;
        File f = CommonModel.getInstance().getAddrFile();
        if(f != null && f.exists()){
            addressListEntity2 = getCacheAddressData(context);
        }
        return addressListEntity2;
    }

    private AddressListEntity2 getNativeAddressData(Context context) {
        AddressListEntity2 addressListEntity2 = null;
        // A null path makes fileToEntity read the asset; read or parse errors are logged and
        // become null.
        try {
            addressListEntity2 = fileToEntity(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressListEntity2;
    }

    /**
     * 获取缓存的json数据。
     */
    private AddressListEntity2 getCacheAddressData(Context context) {
        AddressListEntity2 addressListEntity2 = null;
        File parentFile = new File(CommonModel.getInstance().getAddrParentFileName(), "addrs.json");
        // Files of 3 * 1024 = 3072 bytes or fewer are skipped, so a missing, empty or short cache
        // yields null.
        if (parentFile.exists() && parentFile.length() > 3 * 1024) {
            try {
                addressListEntity2 = fileToEntity(parentFile.getAbsolutePath(), context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return addressListEntity2;
    }

    /**
     * 读取地址json并解析为实体，path 为空时读取默认的 addrs.json
     */
    private AddressListEntity2 fileToEntity(String path, Context context) throws Exception {
        String addrJson = null;
        if (TextUtils.isEmpty(path)) {
            byte[] byteAddr = FileUtils.readAsset(context, "addrs.json");
            addrJson = new String(byteAddr);
        } else {
            addrJson = AppUtils.readJsonFile(context, path);
        }
        if (TextUtils.isEmpty(addrJson)) {
            return null;
        }
        return !TextUtils.isEmpty(addrJson) ? JsonUtils.parseJson(addrJson, AddressListEntity2.class) : null;
    }

    /**
     * 将地址数据转成选择器需要的省、市、区三级结构
     * @param addressListEntity 地址数据
     */
    private List<Object> getPickViewData(AddressListEntity2 addressListEntity) {
        // Only the first top-level node is used, and its children form the first level; null input
        // or no top-level nodes gives null.
        if (addressListEntity == null || CollectionUtils.isEmpty(addressListEntity.getAddrs())) {
            return null;
        }
        List<Object> itemTitles = new ArrayList<>();
        // The cast requires the children list to be an ArrayList, otherwise ClassCastException is
        // thrown.
        List<AddressListEntity2.AddrsBean.ChildrenBeanXX> childrenBeanXXES =
                (ArrayList<AddressListEntity2.AddrsBean.ChildrenBeanXX>) addressListEntity.getAddrs().get(0).getChildren();
        List<Object> options2Items = new ArrayList<>();
        List<Object> options3Items = new ArrayList<>();
        int count = childrenBeanXXES.size();
        // For first-level item i, options2Items[i] is its child list and options3Items[i][j] is
        // the child list of its j-th child. For example, an item with 3 children whose third child
        // has none gives three lists, the last holding one blank-label placeholder.
        for (int i = 0; i < count; i++) {
            ArrayList<ArrayList<AddressListEntity2.AddrsBean.ChildrenBeanXX.ChildrenBeanX.ChildrenBean>>
                    cityItems = new ArrayList<>();
            int cityCount = childrenBeanXXES.get(i).getChildren().size();
            for (int j = 0; j < cityCount; j++) {
                ArrayList<AddressListEntity2.AddrsBean.ChildrenBeanXX.ChildrenBeanX.ChildrenBean>
                        districChilds = new ArrayList<>();
                // The placeholder keeps options3Items[i][j] non-empty for every second-level item.
                if (CollectionUtils.isEmpty(childrenBeanXXES.get(i).getChildren().get(j).getChildren())) {
                    AddressListEntity2.AddrsBean.ChildrenBeanXX.ChildrenBeanX.ChildrenBean districBean =
                            new AddressListEntity2.AddrsBean.ChildrenBeanXX.ChildrenBeanX.ChildrenBean();
                    districBean.setLabel("");
                    districChilds.add(districBean);
                } else {
                    districChilds.addAll(childrenBeanXXES.get(i).getChildren().get(j).getChildren());
                }
                cityItems.add(districChilds);
            }
            options2Items.add((ArrayList<AddressListEntity2.AddrsBean.ChildrenBeanXX.ChildrenBeanX>) childrenBeanXXES.get(i).getChildren());
            options3Items.add(cityItems);
        }
        // Callers read by position: 0 is the first-level list, 1 the second-level lists, 2 the
        // third-level lists.
        itemTitles.add(childrenBeanXXES);
        itemTitles.add(options2Items);
        itemTitles.add(options3Items);
        return itemTitles;
    }
}
