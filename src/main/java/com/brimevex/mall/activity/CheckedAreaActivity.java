/*
 * Shows the user's saved addresses in a list loaded through RxCacheManager with a remote-first
 * strategy, and lets each row be deleted, edited or made the default. Taps on a row's child views
 * go to the CheckedAreaModel singleton for delete and set-default requests, or open the
 * edit_address page with request code 1010. Results from that editor come back through
 * onActivityResult, which hands the address to the caller via returnAddress and then either
 * finishes or reloads the list. Intent extras read at start decide whether a row tap returns the
 * row or opens the editor, and selectedId tracks the address the caller holds. The loading dialog
 * and the list subscriptions are shared fields released in onDestroy.
 */
package com.brimevex.mall.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.data.CacheResult;
import com.brinotia.rxcache.data.DataFromType;
import com.brinotia.rxcache.strategy.StrategyType;
import com.solrato.base.utils.NetworkUtils;
import com.brimevex.mall.R;
import com.brimevex.mall.adapter.AreaQuickAdapter;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.my.request.MyCollectRequest;
import com.brimevex.mall.entity.AddrEntity;
import com.brimevex.mall.entity.AddressListEntity;
import com.brimevex.mall.http.ApiClient;
import com.brimevex.mall.listener.RequestCallback;
import com.brimevex.mall.model.CheckedAreaModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ResUtils;
import com.brimevex.mall.utils.ToastUtils;
import com.brimevex.mall.utils.LoadingToast;
import com.brimevex.mall.utils.DialogUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.report.Report;
import com.report.ReportHeaders;
import com.obvelia.base.view.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

@Report(opportunity = 0, pageName = "addresses")
public class CheckedAreaActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.btn_add)
    Button mBtnAdd;

    /**
     * When true, choosing a row or saving in the editor returns the address and closes this page;
     * it comes from the "isClickItemFinish" extra and defaults to false.
     */
    private boolean clickItemFinish;
    /**
     * Id of the address the caller currently holds, from the "selectedId" extra (0 when absent).
     * It is replaced when an edited address comes back and is compared with the id of each deleted
     * address.
     */
    private int selectedId;
    /**
     * Holds at most one loading dialog at a time: the delete flow dismisses any earlier one before
     * it stores a new one, and onDestroy dismisses whatever is left.
     */
    private Dialog loadingDialog;
    /**
     * Collects each list-load subscription from onSubscribe so onDestroy can dispose them all and
     * stop late responses from touching the views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Created with null data and filled by setNewData in loadAddressList; the delete callback
     * removes items straight from its backing list.
     */
    AreaQuickAdapter areaAdapter;
    /**
     * Shared model instance that sends the delete and set-default requests.
     */
    CheckedAreaModel areaModel;
    /**
     * No-address placeholder built in initView, attached when a load returns an empty list or a
     * delete empties the list.
     */
    private View emptyView;

    /**
     * 关闭dialog
     *
     * @param dialog
     */
    public static void dismissDialog(Dialog dialog) {
        // Null-checked and only acts on a dialog that is still showing, so callbacks and onDestroy
        // can call it repeatedly without harm.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A still-showing loading dialog is dismissed with the page, and disposing ends any
        // pending list load so its callbacks do not run on a destroyed activity.
        dismissDialog(loadingDialog);
        disposables.dispose();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_checked_area);
        // The extras are read before initView, so clickItemFinish and selectedId are set before
        // the first load and before any click can arrive.
        readIntent();

        initView();
        initTitleBar();

    }

    private void readIntent() {
        if (getIntent() != null) {
            clickItemFinish = getIntent().getBooleanExtra("isClickItemFinish", false);
            selectedId = getIntent().getIntExtra("selectedId", 0);
        }
    }

    private void initView() {
        // Binding must come before recyclerView is configured later in this method, and it wires
        // the add button's @OnClick handler.
        ButterKnife.bind(this);
        areaModel = CheckedAreaModel.getInstance();
        areaAdapter = new AreaQuickAdapter(null);
        emptyView = View.inflate(this, AppResources.LayoutRes.no_data, null);
        TextView contentText = (TextView) emptyView.findViewById(AppResources.IdRes.contentText);
        ImageView imageView = (ImageView) emptyView.findViewById(AppResources.IdRes.image_view);
        contentText.setText(ResUtils.getString(AppResources.StringRes.text_no_address));
        imageView.setImageResource(AppResources.MipmapRes.icon_no_address);
        // One listener serves the delete, modify and set-default views inside every row and tells
        // them apart by view id.
        areaAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                // A position at or past the end of the current data is ignored, so a tap on a row
                // that is no longer in the list does nothing.
                if (position >= adapter.getData().size()) {
                    return;
                }
                int id = view.getId();
                if (id == AppResources.IdRes.delete) {
                    ReportDataUtils.reportClick("address_delete_btn", "1", null,
                            CheckedAreaActivity.this, null, null);

                    // Deletion asks for confirmation first, and the request is only sent from the
                    // positive button.
                    final Dialog dialog = DialogUtils.createConfirmDialog(CheckedAreaActivity.this, "确定删除地址?");
                    DialogUtils.bindClickListener(dialog, AppResources.IdRes.Positive, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Any earlier loading dialog is dismissed before the field is
                            // overwritten, so no showing dialog loses its only reference.
                            dismissDialog(loadingDialog);
                            loadingDialog = new LoadingDialog(CheckedAreaActivity.this);
                            loadingDialog.show();

                            AddressListEntity.DataBean.AddrsBean bean = (AddressListEntity.DataBean.AddrsBean) adapter.getItem(position);
                            // If the row is gone by the time the user confirms, the loading dialog
                            // closes, a toast is shown and no request is sent.
                            if (bean == null) {
                                dismissDialog(loadingDialog);
                                ToastUtils.show("您删除的地址不存在!");
                                return;
                            }
                            // The id is kept final so the callback can find the row by id rather
                            // than by the position captured at tap time.
                            final int address_id = bean.getAddress_id();
                            areaModel.delete(CheckedAreaActivity.this, new RequestCallback<AddrEntity>() {
                                        @Override
                                        public void onSuccess(int tag, AddrEntity data) {
                                            dismissDialog(loadingDialog);
                                            // Only code 0 counts as success; a null body or any
                                            // other code shows the retry toast and leaves the list
                                            // as it was.
                                            if (data != null && data.getCode() == 0) {
                                                List<AddressListEntity.DataBean.AddrsBean> datas = adapter.getData();
                                                // The item is looked up by its address id, since the
                                                // list may have changed while the request was in
                                                // flight.
                                                AddressListEntity.DataBean.AddrsBean needRemoveBean = null;
                                                if (datas != null) {
                                                    for (AddressListEntity.DataBean.AddrsBean item : datas) {
                                                        if (item != null && item.getAddress_id() == address_id) {
                                                            needRemoveBean = item;
                                                            break;
                                                        }
                                                    }
                                                }
                                                // If no row with that id is left, nothing is removed
                                                // and the adapter is not refreshed.
                                                if (needRemoveBean == null) {
                                                    return;
                                                }
                                                boolean isDeleted = datas.remove(needRemoveBean);
                                                // Once the last row is removed, the empty view is
                                                // attached before the refresh so the placeholder
                                                // appears at once.
                                                if (adapter.getItemCount() == 0) {
                                                    adapter.setEmptyView(emptyView);
                                                }
                                                adapter.notifyDataSetChanged();

                                                // Deleting the address the caller holds sets an
                                                // empty AddrsBean as the result without finishing.
                                                // For example, with selectedId 42, deleting address
                                                // 42 clears the caller's address, while deleting
                                                // address 7 leaves the earlier result unchanged.
                                                if (isDeleted && needRemoveBean != null &&
                                                        needRemoveBean.getAddress_id() == selectedId) {
                                                    //返回空地址
                                                    returnAddress(new AddressListEntity.DataBean.AddrsBean());
                                                }
                                            } else {
                                                ToastUtils.show("操作失败，请重试");
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable e) {
                                            dismissDialog(loadingDialog);
                                            // Both failure paths close the loading dialog and pick
                                            // the toast by whether any network is available.
                                            if (!NetworkUtils.isNetworkAvailable()) {
                                                ToastUtils.show("网络未连接,请连接");
                                            } else {
                                                ToastUtils.show("操作失败，请重试");
                                            }
                                        }
                                    },
                                    address_id + "");
                        }
                    });
                    // The negative button only closes the confirmation; nothing is sent.
                    DialogUtils.bindClickListener(dialog, AppResources.IdRes.Negative, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else if (id == AppResources.IdRes.modify) {
                    ReportDataUtils.reportClick("address_edit_btn", "1", null,
                            CheckedAreaActivity.this, null, null);
                    // Opens the editor in MODIFY mode with the row serialized as JSON; request
                    // code 1010 is the value onActivityResult checks for.
                    Router2.forPath("edit_address")
                            .withParam("INTENT_MODIFY_BEAN", JsonUtils.toJson(adapter.getItem(position)))
                            .withParam("INTENT_MODE_TYPE", "MODIFY")
                            .withParam("requestCode", String.valueOf(1010))
                            .withPageReporter(CheckedAreaActivity.this)
                            .navigateFrom(CheckedAreaActivity.this);

                } else if (id == AppResources.IdRes.setDefault) {
                    ReportDataUtils.reportClick("set_default_address_list", "1", null,
                            CheckedAreaActivity.this, null, null);
                    // With a non-null body the list is reloaded whether or not the code is 0, so
                    // the rows show the server's current default. A null body or a failure leaves
                    // the list unchanged.
                    areaModel.defaultAddr(
                            CheckedAreaActivity.this,
                            new RequestCallback<AddrEntity>() {
                                @Override
                                public void onSuccess(int tag, AddrEntity data) {
                                    if (data == null) {
                                        ToastUtils.show("操作异常");
                                        return;
                                    }
                                    if (data.getCode() == 0) {
                                        ToastUtils.show("成功设置默认地址");
                                    } else {
                                        ToastUtils.show(data.getMessage());
                                    }
                                    loadAddressList();
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    if (!NetworkUtils.isNetworkAvailable()) {
                                        ToastUtils.show("网络未连接,请连接");
                                    } else {
                                        ToastUtils.show("操作异常");
                                    }
                                }
                            },
                            "" + ((AddressListEntity.DataBean.AddrsBean) adapter.getItem(position)).getAddress_id()
                    );
                }
            }
        });
        // Row taps only do something when the "result" extra is true; otherwise no item click
        // listener is installed.
        boolean isClickItem = getIntent().getBooleanExtra("result", false);
        if (isClickItem) {
            areaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // In finish mode the tapped row becomes the result and the page closes;
                    // otherwise the row opens in the editor, the same way the modify button does.
                    if (clickItemFinish) {
                        AddressListEntity.DataBean.AddrsBean bean = (AddressListEntity.DataBean.AddrsBean) adapter.getData().get(position);
                        returnAddress(bean);
                        finish();
                    } else {
                        Router2.forPath("edit_address")
                                .withParam("INTENT_MODIFY_BEAN", JsonUtils.toJson(adapter.getItem(position)))
                                .withParam("INTENT_MODE_TYPE", "MODIFY")
                                .withParam("requestCode", String.valueOf(1010))
                                .withPageReporter(CheckedAreaActivity.this)
                                .navigateFrom(CheckedAreaActivity.this);
                    }
                }
            });
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(CheckedAreaActivity.this));
        recyclerView.setAdapter(areaAdapter);
        // The first load runs only after the adapter is attached, so setNewData has a RecyclerView
        // to draw into.
        loadAddressList();
    }


    /**
     * 返回结果地址
     *
     * @param bean
     */
    private void returnAddress(AddressListEntity.DataBean.AddrsBean bean) {
        // Only sets a RESULT_OK result carrying the address under "Address", and it never
        // finishes. Each call replaces the previous result, and callers call finish themselves
        // when they want to close.
        Intent intent = new Intent();
        intent.putExtra("Address", bean);
        setResult(RESULT_OK, intent);
    }


    /**
     * Called at start, after a set-default response and after the editor returns. The FIRST_REMOTE
     * strategy under the "address_list_cache" key is expected to try the network before the cache,
     * and response.from reports which one answered.
     */
    private void loadAddressList() {
        // The loading toast is dismissed once a response arrives, or in onError.
        LoadingToast.showToast(CheckedAreaActivity.this, "");

        // The request runs on the IO scheduler, and results are delivered on the main thread
        // because they update the adapter and show toasts.
        RxCacheManager.wrapperObservable(
                        ApiClient.createService(MyCollectRequest.class).getAddressList(ReportHeaders.addHeaders(null, this)),
                        "address_list_cache", AddressListEntity.class, StrategyType.FIRST_REMOTE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CacheResult<AddressListEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CacheResult<AddressListEntity> response) {
                        // A missing response or body is treated as an error: the loading toast
                        // closes and a generic toast is shown.
                        if (response == null || response.data == null) {
                            LoadingToast.dismissToast();
                            ToastUtils.show("操作异常");
                            return;
                        }
                        if (response.data.getCode() == 0) {
                            AddressListEntity entity = response.data;
                            // Reports whether this page's data came from the network or from the
                            // cache, based on response.from.
                            if (response.from == DataFromType.Remote) {
                                reportProcessNetResumeFinish(null);
                            } else {
                                reportProcessCacheResumeFinish(null);
                            }
                            if (entity == null) {
                                return;
                            }
                            if (entity.getCode() == 0) {
                                // Only a non-null address list replaces the adapter data. An empty
                                // list shows the placeholder and opens the add form straight away,
                                // so a user with no addresses lands in the add page.
                                if (entity.getData() != null && entity.getData().getAddrs() != null) {
                                    List<AddressListEntity.DataBean.AddrsBean> data = entity.getData().getAddrs();
                                    areaAdapter.setNewData(data);
                                    if (data.size() == 0) {
                                        areaAdapter.setEmptyView(emptyView);
                                        toAddAddressPage(null);
                                    }
                                }
                            } else {
                                // A non-zero code on the entity also sends the user to the add
                                // form.
                                toAddAddressPage(null);
                            }
                            LoadingToast.dismissToast();
                        } else {
                            LoadingToast.dismissToast();
                            ToastUtils.show("操作异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors pick their toast by whether any network is available and always
                        // close the loading toast.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtils.show("网络未连接,请连接");
                        } else {
                            ToastUtils.show("网络连接失败");
                        }
                        LoadingToast.dismissToast();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 1010 is handled; a cancelled edit leaves the list and
        // the result unchanged.
        if (resultCode == RESULT_OK && requestCode == 1010) {
            //编辑后返回
            Serializable serializable = data.getSerializableExtra("Address");
            // A reply without an "Address" extra skips the hand-back and only reloads the list.
            if (serializable != null) {
                AddressListEntity.DataBean.AddrsBean address = (AddressListEntity.DataBean.AddrsBean) serializable;
                // selectedId now points at the edited address, so deleting it later clears the
                // caller's result.
                selectedId = address.getAddress_id();

                //返回地址给上层页面
                returnAddress(address);
                // In finish mode the edited address goes straight back to the caller; otherwise
                // the page stays open and reloads to show the change.
                if (clickItemFinish) {
                    finish();
                    return;
                }
            }
            loadAddressList();
        }
    }

    @OnClick(R.id.btn_add)
    public void toAddAddressPage(View v) {
        // Runs for the add button and also from loadAddressList with a null view, so the add-click
        // report is sent on those automatic calls as well.
        ReportDataUtils.reportClick("address_add_btn", "1", null,
                CheckedAreaActivity.this, null, null);
        Router2.forPath("edit_address")
                .withParam("INTENT_MODE_TYPE", "ADD")
                .withParam("requestCode", String.valueOf(1010))
                .withPageReporter(CheckedAreaActivity.this)
                .navigateFrom(CheckedAreaActivity.this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.DrawableRes.back_selector);
        // The title text is the activity's own title; the right button is hidden even though its
        // color is set.
        mTitleBarView.getTitleView().setText("" + getTitle().toString());
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));
    }

}
