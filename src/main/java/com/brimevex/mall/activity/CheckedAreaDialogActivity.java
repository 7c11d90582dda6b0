/*
 * Runs a form screen for creating or editing a delivery address: name, phone, a
 * province-city-district region, a detail line, a tag and a default flag. The mode comes from the
 * launching intent. In modify mode the address is parsed from JSON in that intent and shown in the
 * fields, and editingAddress is the one object that the region picker, the location
 * recommendations and submit all write into. Region data loads asynchronously into three parallel
 * lists that the cascading picker reads by index, and the region label stays unclickable until
 * that load completes. Text watchers keep the submit button's enabled state current and toggle
 * suggestion popups fed by the presenter. Submit sends the address through the model singleton
 * and, on a zero result code, hands it back to the caller with RESULT_OK and closes.
 */
package com.brimevex.mall.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.galnobex.libs.basic.net.error.ApiError;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.NetworkUtils2;
import com.solrato.middleware.permission.PermissionRequester;
import com.solrato.protocol.location.LocationVO;
import com.brimevex.mall.adapter.AddressPopAdapter;
import com.brimevex.mall.adapter.AddressTagsAdapter;
import com.brimevex.mall.address.AddressPresenter;
import com.brimevex.mall.address.AddressView;
import com.brimevex.mall.address.entity.AddressExtraEntity;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.my.helper.LoadAddressHelper;
import com.brimevex.mall.entity.AddrEntity;
import com.brimevex.mall.entity.AddressListEntity;
import com.brimevex.mall.entity.AddressListEntity2;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.model.CheckedAreaModel;
import com.brimevex.mall.permission.PermissionHelper;
import com.brimevex.mall.utils.DialogUtils;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.view.AddressRecommendView;
import com.brimevex.mall.view.recyclerview.MTDividerItemDecoration;
import com.report.PageReportHelper;
import com.report.Report;
import com.obvelia.location.LocationManager2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements AddressView so that AddressPresenter can call back into showAddressTags,
 * setNameCustomers and setPhoneCustomers after onCreate asks it to load customers. The page is
 * tagged for reporting under the page name edit_address.
 */
@Report(pageName = "edit_address", opportunity = 0)
public class CheckedAreaDialogActivity extends BaseActivity implements AddressView{

    /**
     * Views are injected by ButterKnife.bind in onCreate, so none of them may be touched before
     * that call.
     */
    @BindView(2131428175)
    EditText etName;
    @BindView(2131428322)
    EditText etPhone;
    @BindView(2131427658)
    EditText etDetail;
    @BindView(2131428645)
    Button btnSubmit;
    @BindView(2131428526)
    TextView txtLocation;
    @BindView(2131427644)
    Switch addressSwitchView;
    @BindView(2131427942)
    ImageView imgDelete;
    @BindView(2131427938)
    ImageView imgContacts;
    @BindView(2131427947)
    ImageView imgLocation;
    @BindView(2131427370)
    RecyclerView addressTagsView;
    @BindView(2131427371)
    LinearLayout addressTagLayout;
    @BindView(2131427729)
    FrameLayout editLayout;


    /**
     * Built lazily on the first tap of the region label and reused for every later tap, so
     * setPicker runs only once.
     */
    private OptionsPickerView pickerView;
    /**
     * Parallel lists indexed as provinces[p], cities[p][c] and districts[p][c][d]. The picker
     * callback and locateAddressIndexes both depend on these positions lining up across all three
     * lists.
     */
    private ArrayList<AddressListEntity2.AddrsBean.ChildrenBeanXX> provinces = new ArrayList<>();
    private ArrayList<ArrayList<AddressListEntity2.AddrsBean.ChildrenBeanXX.ChildrenBeanX>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AddressListEntity2.AddrsBean.ChildrenBeanXX.ChildrenBeanX.ChildrenBean>>> districts = new ArrayList<>();
    /**
     * Positions of the current address inside the three lists, passed to setSelectOptions so the
     * picker opens on the current region. Each index stays 0 when no matching id is found.
     */
    private int provinceIndex;
    private int districtIndex;
    private int cityIndex;
    /**
     * Defaults to add mode and is overwritten only when the launching intent carries a mode
     * string.
     */
    private String mode = MODE_ADD;
    /**
     * Intent keys: the caller puts a mode string under the first key and, for modify mode, the
     * address as a JSON string under the second.
     */
    static final String INTENT_MODE_TYPE = "INTENT_MODE_TYPE";
    static final String INTENT_MODIFY_BEAN = "INTENT_MODIFY_BEAN";
    static final String MODE_ADD = "ADD";
    private static final String MODE_MODIFY = "MODIFY";

    /**
     * Mirrors the default switch. It is copied into editingAddress only at submit time, not on
     * every toggle.
     */
    private boolean isDefault;
    /**
     * Single mutable target for all edits. It stays null if the mode string is neither add nor
     * modify, or if the modify JSON fails to parse, and then applyRegion, updateSubmitEnabled and
     * submit all stop early.
     */
    AddressListEntity.DataBean.AddrsBean editingAddress = null;

    /**
     * Kept so that onDestroy can dispose the region-data subscription and drop the observer
     * reference.
     */
    private Observer addressObserver;
    private Disposable loadDisposable;
    private String space = " ";
    /**
     * Posts the delayed keyboard request. Its pending callbacks are removed in onDestroy so that
     * showKeyboard never runs after the screen is gone.
     */
    Handler handler = new Handler();
    /**
     * Suggestion lists supplied by the presenter. They stay null until setPhoneCustomers or
     * setNameCustomers is called, and each popup helper returns early while its list is empty.
     */
    private List<AddressExtraEntity.CustomerInfo> phoneCustomerList;
    private List<AddressExtraEntity.CustomerInfo> nameCustomerList;
    AddressTagsAdapter tagsAdapter;
    /**
     * Selected tag label. It becomes an empty string when the adapter reports no selection, and is
     * written into the address only on submit.
     */
    private String tag;
    /**
     * Created lazily by showCustomerPopup and stored by updatePhonePopup and updateNamePopup,
     * which is why the click handlers check these fields for null before reopening.
     */
    private PopupWindow phoneTipPopup;
    private PopupWindow nameTipPopup;
    private AddressPopAdapter consigneeAdapter;
    private AddressRecommendView addressListPopup;
    private InputMethodManager inputMethodManager;
    private AddressPresenter presenter;
    private Dialog dialog;

    /**
     * The order of steps matters here. The layout is set before bind, and bind runs before
     * initListeners touches views. The presenter is attached before loadCustomers so that its
     * callbacks have a view. initTitleBar runs before initListeners because initListeners then
     * replaces the generic title with the mode-specific one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.dialog_checked_edit_area);
        ButterKnife.bind(this);
        presenter = new AddressPresenter();
        presenter.attachView(this);
        initTitleBar();
        initListeners();
        loadAddressData();
        presenter.loadCustomers(PageReportHelper.addHeaders(null, this));
    }

    public void initListeners() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        txtLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showRegionPicker(CheckedAreaDialogActivity.this);
            }
        });

        // The region label stays disabled until the address data observer completes, so the picker
        // cannot open with empty lists. If the load errors, the label stays disabled.
        txtLocation.setClickable(false);

        Intent intent = getIntent();
        // The presence check goes through getSerializableExtra, which works because a String extra
        // is Serializable. If the extra is absent, the mode stays at add.
        if (intent.getSerializableExtra(INTENT_MODE_TYPE) != null) {
            mode = intent.getStringExtra(INTENT_MODE_TYPE);
        }

        etName.setFocusable(true);
        etName.addTextChangedListener(nameWatcher);
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes do nothing until name suggestions have arrived. Otherwise
                // updateNamePopup decides whether to show or hide the popup.
                if (CollectionUtils.isEmpty(nameCustomerList)) return;
                updateNamePopup();
            }
        });
        etName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an already-focused field does not fire a focus change, so this handler
                // reopens the suggestions when the field is empty. It needs a popup created
                // earlier by updateNamePopup.
                if (nameTipPopup != null && !nameTipPopup.isShowing()) {
                    if (etName.getText().toString().length() == 0) {
                        showNamePopup();
                    }
                }
            }
        });

        etPhone.addTextChangedListener(phoneWatcher);
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (CollectionUtils.isEmpty(phoneCustomerList)) return;
                updatePhonePopup();
            }
        });
        etPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reopen-on-tap rule as for the name field: it only applies once a phone
                // popup exists, is hidden, and the field is empty.
                if (phoneTipPopup != null && !phoneTipPopup.isShowing()) {
                    if (etPhone.getText().toString().length() == 0) {
                        showPhonePopup();
                    }
                }
            }
        });
        // Detail edits share nameWatcher, so every keystroke here also re-runs
        // updateSubmitEnabled, which is what lets the button enable once the detail is filled.
        etDetail.addTextChangedListener(nameWatcher);

        // An unknown mode string matches neither case and leaves editingAddress null.
        switch (mode) {
            case MODE_ADD: {
                editingAddress = new AddressListEntity.DataBean.AddrsBean();
                mTitleBarView.getTitleView().setText("新建收货地址");
            }
            break;
            case MODE_MODIFY: {
                mTitleBarView.getTitleView().setText("修改收货地址");
                // A null parse result breaks out of the switch with every field left empty.
                editingAddress = JsonUtils.parseJsonSafely(intent.getStringExtra(INTENT_MODIFY_BEAN), AddressListEntity.DataBean.AddrsBean.class);
                if (editingAddress == null) break;
                etName.setText(editingAddress.getName());
                etName.setSelection(etName.getText().length());
                etPhone.setText(editingAddress.getMobile());
                // The region label is built as "province city district", joined with the
                // single-space separator, and is the same format the picker and recommendation
                // callbacks write.
                txtLocation.setText(editingAddress.getProvince() + space + editingAddress.getCity() + space + editingAddress.getDistrict());
                etDetail.setText(editingAddress.getAddress());
                // setChecked runs before the switch listener is registered further down, so
                // prefilling the switch neither reports a click nor relies on the listener to set
                // isDefault.
                addressSwitchView.setChecked(editingAddress.isIs_default());
                isDefault = editingAddress.isIs_default();
                // Copied so that showAddressTags can preselect this tag when the presenter
                // delivers the tag list.
                tag = editingAddress.tag;
            }
            break;
        }

        // Sets the button state once after any prefill. A modify-mode address that has a province
        // id and all three texts starts enabled.
        updateSubmitEnabled();

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the name makes the field empty, which is the condition
                // showKeyboardDelayed needs before it schedules the keyboard.
                etName.setText("");
                etName.setFocusable(true);
                showKeyboardDelayed(etName);
            }
        });

        imgContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickContact();
                ReportDataUtils.reportClick("get_contacts", "1", null, CheckedAreaDialogActivity.this, null, null);
            }
        });

        imgLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locate();
                ReportDataUtils.reportClick("get_location", "1", null, CheckedAreaDialogActivity.this, null, null);
            }
        });

        // Only tracks the state here. The value reaches editingAddress in submit.
        addressSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ReportDataUtils.reportClick("set_default_address_edit", "1", null, CheckedAreaDialogActivity.this, null, null);
                isDefault = isChecked;
            }
        });
        // Tapping the surrounding layout dismisses both suggestion popups, since they are not
        // focusable and so are not closed by focus moving away.
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneTipPopup != null) phoneTipPopup.dismiss();
                if (nameTipPopup != null) nameTipPopup.dismiss();
            }
        });

        // In modify mode a prefilled name makes this a no-op, so the keyboard only pops up
        // automatically for an empty form.
        showKeyboardDelayed(etName);
    }

    /**
     * The select callback receives one position per level and reads labels and ids from the
     * parallel lists at provinces[o1], cities[o1][o2] and districts[o1][o2][o3]. It then writes
     * the label and hands both labels and ids to applyRegion.
     */
    private void showRegionPicker(Context context) {
        // 弹出选择器
        if (pickerView == null) {
            //条件选择器初始化
            pickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String text = provinces.get(options1).getLabel() + space + cities.get(options1).get(options2) + space + districts.get(options1).get(options2).get(options3);
                    txtLocation.setText(text);
                    applyRegion(provinces.get(options1).getLabel(), cities.get(options1).get(options2).getLabel(),
                            districts.get(options1).get(options2).get(options3).getLabel(),
                            provinces.get(options1).getValue(), cities.get(options1).get(options2).getValue(),
                            districts.get(options1).get(options2).get(options3).getValue());
                }
            })
                    .a("城市选择")
                    .b(Color.BLACK)
                    .c(Color.BLACK)
                    .a(20)
                    .a(false)
                    .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
            //三级联动效果
            pickerView.setPicker(provinces, cities, districts);
        }
        // Each open starts at the indexes computed by locateAddressIndexes, so the wheel shows the
        // current region rather than the first entry.
        if (pickerView != null) {
            pickerView.setSelectOptions(provinceIndex, cityIndex, districtIndex);
            pickerView.e();
        }
    }

    /**
     * Maps the address ids to list positions by linear search. For example, with province values
     * [11, 12, 13] and province_id 13, provinceIndex becomes 2, and the city and district searches
     * then run only inside cities[2] and districts[2][cityIndex].
     */
    private void locateAddressIndexes() {
        if (editingAddress == null) return;

        // Resetting first keeps stale indexes from an earlier region from surviving when a new id
        // has no match.
        provinceIndex = districtIndex = cityIndex = 0;
        Iterator<AddressListEntity2.AddrsBean.ChildrenBeanXX> it = provinces.iterator();
        int i = 0;
        if (CollectionUtils.isEmpty(provinces)) return;
        while (it.hasNext()) {
            AddressListEntity2.AddrsBean.ChildrenBeanXX info = it.next();
            if (info == null) continue;
            if (editingAddress.getProvince_id() == info.getValue()) {
                provinceIndex = i;
                break;
            }
            i++;
        }

        // These size checks stop get from throwing when the city or district lists are shorter
        // than the province index, for example when only provinces have loaded.
        if (CollectionUtils.isEmpty(cities)) return;
        if (cities.size() <= provinceIndex) return;
        List<AddressListEntity2.AddrsBean.ChildrenBeanXX.ChildrenBeanX> cityList = cities.get(provinceIndex);
        if (CollectionUtils.isEmpty(cityList)) return;
        i = 0;
        for (AddressListEntity2.AddrsBean.ChildrenBeanXX.ChildrenBeanX bean : cityList) {
            if (CollectionUtils.isEmpty(cityList)) continue;
            if (editingAddress.getCity_id() == bean.getValue()) {
                cityIndex = i;
                break;
            }
            i++;
        }

        if (CollectionUtils.isEmpty(districts)) return;
        if (districts.size() <= provinceIndex) return;
        List<ArrayList<AddressListEntity2.AddrsBean.ChildrenBeanXX.ChildrenBeanX.ChildrenBean>> districtList = districts.get(provinceIndex);
        if (CollectionUtils.isEmpty(districtList) || districtList.size() <= cityIndex) return;
        List<AddressListEntity2.AddrsBean.ChildrenBeanXX.ChildrenBeanX.ChildrenBean> districtList2 = districts.get(provinceIndex).get(cityIndex);
        if (CollectionUtils.isEmpty(districtList2)) return;
        i = 0;
        for (AddressListEntity2.AddrsBean.ChildrenBeanXX.ChildrenBeanX.ChildrenBean bean : districtList2) {
            if (bean == null) continue;
            if (editingAddress.getDistrict_id() == bean.getValue()) {
                districtIndex = i;
                break;
            }
            i++;
        }
    }

    /**
     * Stores both display labels and numeric ids on the address. It then recomputes the picker
     * indexes so the next open starts on this region, and refreshes the button, because a non-zero
     * province_id is one of the submit conditions.
     */
    private void applyRegion(String provinceStr, String cityStr, String districtStr,
                             int provinceId, int cityId, int districtId) {
        if (editingAddress == null) return;
        editingAddress.setProvince(provinceStr);
        editingAddress.setCity(cityStr);
        editingAddress.setDistrict(districtStr);
        editingAddress.setProvince_id(provinceId);
        editingAddress.setCity_id(cityId);
        editingAddress.setDistrict_id(districtId);

        locateAddressIndexes();
        updateSubmitEnabled();
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    public void exitVersionUpdate(View view) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the region-data callbacks from touching views after destruction. Nulling
        // the fields releases the observer, which captures this activity.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        loadDisposable = null;
        addressObserver = null;
        presenter.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    // Returns true while a required field is still missing.
    private boolean updateSubmitEnabled() {
        // Checks run in a fixed order: region, name, phone, detail. The first missing field
        // disables the button and returns true. For example, an address whose province_id is still
        // 0 returns true even when all three texts are filled. The delete icon tracks only the
        // name text, and INVISIBLE keeps its layout space.
        boolean enabled = false;
        if (!TextUtils.isEmpty(etName.getText())) {
            imgDelete.setVisibility(View.VISIBLE);
        } else {
            imgDelete.setVisibility(View.INVISIBLE);
        }
        if (editingAddress == null || editingAddress.getProvince_id() == 0) {
            enabled = false;
            btnSubmit.setEnabled(enabled);
            return true;
        }
        if (TextUtils.isEmpty(etName.getText().toString())) {
            enabled = false;
            btnSubmit.setEnabled(enabled);
            return true;
        }
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            enabled = false;
            btnSubmit.setEnabled(enabled);
            return true;
        }
        if (TextUtils.isEmpty(etDetail.getText().toString())) {
            enabled = false;
            btnSubmit.setEnabled(enabled);
            return true;
        }
        enabled = true;
        btnSubmit.setEnabled(enabled);
        return false;
    }

    private void hideKeyboard() {
        // etName's window token is used only to identify this window, so this hides the keyboard
        // whichever field holds focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Rejects emoji in the detail text before anything else. It then shows the loading toast and
     * builds the address from the trimmed fields. Spaces are stripped from the phone, so "123 456"
     * is sent as "123456". Add mode re-runs the required-field check, while modify mode sends
     * without it.
     */
    private void submit() {
        if (editingAddress == null) return;

        if (TextFormatter.containsEmoji(etDetail.getText().toString())) {
            ToastUtils2.showShortToast("详细地址含有非法字符，请重新编辑");
            return;
        }

        LoadingUtils.showToast(this, "提交中");
        hideKeyboard();

        switch (mode) {

            case MODE_ADD: {
                if (updateSubmitEnabled()) return;
                editingAddress.setAddress(etDetail.getText().toString().trim());
                editingAddress.setName(etName.getText().toString().trim());
                editingAddress.setMobile(etPhone.getText().toString().trim().replaceAll(" ", ""));
                editingAddress.tag = tag;
                editingAddress.setIs_default(isDefault);
                addAddress(editingAddress);
                ReportDataUtils.reportClick("save_add_address", "1", null, this, null, null);
            }
            break;
            case MODE_MODIFY: {
                editingAddress.setAddress(etDetail.getText().toString().trim());
                editingAddress.setName(etName.getText().toString().trim());
                editingAddress.setMobile(etPhone.getText().toString().trim().replaceAll(" ", ""));
                editingAddress.tag = tag;
                editingAddress.setIs_default(isDefault);
                modifyAddress(editingAddress);
                ReportDataUtils.reportClick("save_edit_address", "1", null, this, null, null);
            }
            break;
        }

    }

    /**
     * The callback treats a result as success only when the entity is non-null, its code is 0 and
     * it carries data. In that case it copies the new address id into the address, returns it to
     * the caller and finishes. A non-zero code shows the server message, and an exception while
     * handling falls back to the generic failure toast.
     */
    private void addAddress(final AddressListEntity.DataBean.AddrsBean address) {
        if (address == null) return;
        CheckedAreaModel.getInstance().addAddr(this, new ResultCallback() {
            @Override
            public void onSuccess(int code, Object model) {
                AddrEntity entity = (AddrEntity) model;
                handleAddResult(code, entity);
            }

            @Override
            public void onFailure(Throwable e) {
                showError(e, "添加失败，请重试");
            }

            private void handleAddResult(int code, AddrEntity entity) {
                LoadingUtils.dismissToast();

                try {
                    if (entity == null || entity.getCode() != 0) {
                        if (entity != null) {
                            ToastUtils2.showShortToast(entity.getMessage());
                        }
                        return;
                    }

                    if (entity.getData() != null) {
                        address.setAddress_id(entity.getData().getAddress_id());
                        returnResult();
                        ToastUtils2.showShortToast("添加成功");
                        finish();
                    }
                } catch (Exception e) {
                    showError(e, "添加失败，请重试");
                }
            }
        }, address);
    }

    /**
     * Always dismisses the loading toast, then picks the message: a network-connection toast when
     * no network is available, otherwise the caller's text.
     */
    private void showError(Throwable e, String toastText) {
        LoadingUtils.dismissToast();
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils2.showShortToast("网络连接异常");
        } else {
            ToastUtils2.showShortToast(toastText);
        }
    }

    /**
     * Hands the edited address back under the "Address" key with RESULT_OK. It runs only after the
     * server reported code 0.
     */
    private void returnResult() {
        Intent it = new Intent();
        it.putExtra("Address", editingAddress);
        setResult(RESULT_OK, it);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.drawable.back_selector);
        // Sets the activity title as a placeholder. initListeners later replaces it with the add
        // or modify title.
        mTitleBarView.getTitleView().setText(getTitle().toString());
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.color.app_main_color));
    }

    /**
     * The address id is sent as a decimal string alongside the full object. A null result or a
     * non-zero code keeps the screen open with an error toast.
     */
    private void modifyAddress(final AddressListEntity.DataBean.AddrsBean address) {
        if (address == null) return;
        CheckedAreaModel.getInstance().modifyAddr(this, new ResultCallback() {
            @Override
            public void onSuccess(int code, Object model) {
                AddrEntity modifyResult = (AddrEntity) model;
                handleModifyResult(code, modifyResult);
            }

            @Override
            public void onFailure(Throwable e) {
                showError(e, "编辑失败，请重试");
            }

            private void handleModifyResult(int code, AddrEntity modifyResult) {
                LoadingUtils.dismissToast();
                if (modifyResult == null) {
                    ToastUtils2.showShortToast("编辑失败，请重试");
                    return;
                }
                if (modifyResult.getCode() == 0) {
                    returnResult();
                    ToastUtils2.showShortToast("编辑成功");
                    finish();
                } else {
                    ToastUtils2.showShortToast(modifyResult.getMessage());
                }
            }
        }, "" + address.getAddress_id(), address);
    }

    /**
     * Shows an empty loading toast while the helper delivers region data to the observer.
     * onSubscribe stores the disposable so onDestroy can cancel the load.
     */
    private void loadAddressData() {
        LoadingUtils.showToast(this, "");
        LoadAddressHelper helper = new LoadAddressHelper();
        addressObserver = new Observer<List<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
                loadDisposable = d;
            }

            @Override
            public void onNext(List<Object> lists) {
                handleAddresses(lists);
            }

            @Override
            public void onError(Throwable e) {
                LoadingUtils.dismissToast();
                ToastUtils2.showToast(AppResources.string.address_load_fail);
            }

            @Override
            public void onComplete() {
                LoadingUtils.dismissToast();
                // The view can be null if the callback arrives after teardown, hence the check
                // before re-enabling the label.
                if (txtLocation != null) {
                    txtLocation.setClickable(true);
                }
            }

            private void handleAddresses(List<Object> arrayLists) {
                // Only a list of exactly three entries is used: provinces, cities per province,
                // and districts per city per province. Anything else leaves the current lists
                // untouched.
                if (CollectionUtils.isEmpty(arrayLists) || arrayLists.size() != 3) {
                    return;
                }

                // The lists are cleared and refilled in place instead of reassigned, so references
                // held elsewhere keep pointing at the same list objects.
                provinces.clear();
                cities.clear();
                districts.clear();
                provinces.addAll((ArrayList<AddressListEntity2.AddrsBean.ChildrenBeanXX>) arrayLists.get(0));
                cities.addAll((ArrayList<ArrayList<AddressListEntity2.AddrsBean.ChildrenBeanXX.ChildrenBeanX>>) arrayLists.get(1));
                districts.addAll((ArrayList<ArrayList<ArrayList<AddressListEntity2.AddrsBean.ChildrenBeanXX.ChildrenBeanX.ChildrenBean>>>) arrayLists.get(2));
                // The indexes can only be found once the lists exist, so this reruns the lookup
                // for an address that was prefilled in modify mode.
                locateAddressIndexes();
            }
        };
        helper.getAddressData(this, addressObserver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 110 matches the one passed to startActivityForResult in pickContact. A
        // cancelled pick does not reach readContact.
        if (110 == requestCode && resultCode == RESULT_OK) {
            readContact(data);
        }
    }

    /**
     * Asks for READ_CONTACTS through PermissionHelper, which is given a supplier that builds the
     * requester with guide-to-settings enabled. The granted callback launches the system picker
     * restricted to phone entries.
     */
    private void pickContact() {
        PermissionHelper.requestPermissions(this, () -> PermissionRequester.Builder.create().setGuideToSettings(true).setPermissions(new String[]{Manifest.permission.READ_CONTACTS}).build()
                .request(CheckedAreaDialogActivity.this, new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> data) throws Exception {
                        Intent contactIntent = new Intent(Intent.ACTION_PICK);
                        contactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        CheckedAreaDialogActivity.this.startActivityForResult(contactIntent, 110);
                    }
                }, new Function<Void, String>() {
                    @Override
                    public String apply(Void data) throws Exception {
                        return "";
                    }
                }), Manifest.permission.READ_CONTACTS);
    }

    /**
     * Reads the name and number of the first row. It drops a leading +86, then removes dashes and
     * spaces, so "+86 123-4567" becomes "1234567". When the contact's display name equals the
     * cleaned number, the name is blanked instead of copying digits into it. The cursor is closed
     * whether or not a row was read.
     */
    private void readContact(Intent data) {
        if (data == null) return;
        Uri uri = data.getData();
        String[] contact = new String[2];
        contact[0] = ContactsContract.CommonDataKinds.Phone.NUMBER;
        contact[1] = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
        Cursor cursor = getContentResolver().query(uri, contact, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int numIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            String name = cursor.getString(nameIndex);
            String number = cursor.getString(numIndex);

            if (!TextUtils.isEmpty(number) && number.startsWith("+86")) {
                number = number.replace("+86", "");
            }

            if (!TextUtils.isEmpty(number)) {
                number = number.replace("-", "").replace(" ", "");
            }

            if (!TextUtils.isEmpty(number) && TextUtils.equals(name, number)) {
                name = "";
            }

            etName.setText(name);
            etPhone.setText(number);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * The success consumer passes longitude and latitude to fetchRecommendAddresses, which
     * dismisses the loading toast itself. The action callback and the error consumer also dismiss
     * it, and the error path shows a location-failure toast.
     */
    private void locate() {
        LoadingUtils.showToast(this, "");

        LocationManager2.getInstance().requestLocation(this,
                new Consumer<LocationVO>() {
                    @Override
                    public void accept(LocationVO location) throws Exception {
                        fetchRecommendAddresses(location.getLongitude(), location.getLatitude());
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        LoadingUtils.dismissToast();
                    }
                }, new Consumer<ApiError>() {
                    @Override
                    public void accept(ApiError apiError) throws Exception {
                        LoadingUtils.dismissToast();
                        ToastUtils2.showShortToast("定位失败");
                    }
                }, "");
    }

    /**
     * Returns silently when there are no addresses. The recommendation view and its dialog are
     * created once and reused, with only the data replaced on each call.
     */
    private void showAddressPopup(AddressListEntity addressList) {
        if (addressList == null || addressList.getData() == null
                || CollectionUtils.isEmpty(addressList.getData().getAddrs())) {
            return;
        }
        if (addressListPopup == null) {
            addressListPopup = new AddressRecommendView(this);
            addressListPopup.setSelectAddressCallback(new AddressRecommendView.SelectAddressCallback() {
                @Override
                public void onAddressSelected(AddressListEntity.DataBean.AddrsBean address) {
                    if (address == null) return;
                    txtLocation.setText(address.getProvince() + space + address.getCity() + space + address.getDistrict());
                    // The detail text is the address followed directly by the title, with no
                    // separator between them.
                    etDetail.setText(address.getAddress() + address.getTitle());
                    // Routing the choice through applyRegion updates the ids, the picker indexes
                    // and the submit button in one place.
                    applyRegion(address.getProvince(), address.getCity(),
                            address.getDistrict(), address.getProvince_id(), address.getCity_id(), address.getDistrict_id());
                }
            });
        }
        addressListPopup.setNewData(addressList.getData().getAddrs());
        if (dialog == null) {
            dialog = DialogUtils.createDialogWithView(this, addressListPopup);
        }
        addressListPopup.setDialog(dialog);
        dialog.show();
    }

    /**
     * The request runs on the io scheduler and results are observed on the main thread, because
     * the callbacks touch views. Both callbacks dismiss the loading toast. A non-zero code or an
     * empty address list shows only a non-empty server message.
     */
    private void fetchRecommendAddresses(double longitude, double latitude) {
        HashMap<String, String> headers = new HashMap<>();
        CheckedAreaModel.getInstance().getRecommendAddressList(PageReportHelper.addHeaders(headers, this), longitude, latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AddressListEntity>() {
                    @Override
                    public void accept(AddressListEntity entity) {
                        LoadingUtils.dismissToast();
                        if (entity == null || entity.getCode() != 0 || entity.getData().getAddrs() == null
                                || entity.getData().getAddrs().size() <= 0) {
                            if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                                ToastUtils2.showShortToast(entity.getMessage());
                            }
                            return;
                        }
                        showAddressPopup(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LoadingUtils.dismissToast();
                    }
                });
    }

    /**
     * Returns null when there are no customers, and returns the popup it was given, or a new one,
     * otherwise. Callers must store the result to reuse the popup. Data is loaded into the adapter
     * only when the popup is first created.
     */
    private PopupWindow showCustomerPopup(View targetView, PopupWindow popupWindow, List<AddressExtraEntity.CustomerInfo> customers) {
        if (CollectionUtils.isEmpty(customers)) return null;

        if (popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(AppResources.layout.popwindow_consignee_info_layout, null);
            RecyclerView mRecyclerView = (RecyclerView) view.findViewById(AppResources.id.consignee_info_rv);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            consigneeAdapter = new AddressPopAdapter(AppResources.layout.item_address_customer_info);
            consigneeAdapter.setReporter(this);
            mRecyclerView.setAdapter(consigneeAdapter);

            // Draws a 1dp divider between rows, inset 13dp from each side.
            MTDividerItemDecoration divider = new MTDividerItemDecoration(LinearLayoutManager.VERTICAL, DisplayUtils.dpToPxRounded(1.0f), getResources().getColor(AppResources.color.c_F4F4F4));
            divider.setMarginStart(DisplayUtils.dpToPxRounded(13.0f));
            divider.setMarginEnd(DisplayUtils.dpToPxRounded(13.0f));
            mRecyclerView.addItemDecoration(divider);

            if (!CollectionUtils.isEmpty(customers)) {
                consigneeAdapter.setNewData(customers);
            }

            popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            popupWindow.setContentView(view);
            // A non-focusable popup leaves focus and the keyboard in the EditText, so the user can
            // keep typing while the suggestions are visible.
            popupWindow.setFocusable(false);

            // Copied into a local variable so the click listener can capture it and dismiss this
            // same popup.
            PopupWindow popup = popupWindow;
            consigneeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Always fills the phone. The name is filled only when the suggestion has one,
                    // and the report records name plus mobile, or mobile alone, accordingly.
                    popup.dismiss();
                    AddressExtraEntity.CustomerInfo info = (AddressExtraEntity.CustomerInfo) adapter.getItem(position);
                    etPhone.setText(info.mobile);
                    if (!TextUtils.isEmpty(info.name)) {
                        etName.setText(info.name);
                        etName.setSelection(info.name.length());
                        ReportDataUtils.reportClick("name_bubble", "1", info.name + info.mobile, CheckedAreaDialogActivity.this, null, null);
                    } else {
                        ReportDataUtils.reportClick("phone_number_bubble", "1", info.mobile, CheckedAreaDialogActivity.this, null, null);
                        if (!TextUtils.isEmpty(info.mobile)) {
                            etPhone.setSelection(info.mobile.length());
                        }
                    }
                }
            });
        }

        if (!popupWindow.isShowing()) {
            // The negative 18dp vertical offset moves the popup upward from the field's bottom
            // edge.
            popupWindow.showAsDropDown(targetView, 0, -DisplayUtils.dpToPxDefault(18.0f), Gravity.START);
        }

        return popupWindow;
    }

    private PopupWindow showPhonePopup() {
        return showCustomerPopup(etPhone, phoneTipPopup, phoneCustomerList);
    }

    private PopupWindow showNamePopup() {
        return showCustomerPopup(etName, nameTipPopup, nameCustomerList);
    }

    /**
     * A non-empty tag list rebuilds the adapter and layout and shows the tag row. An empty or null
     * list hides the row.
     */
    @Override
    public void showAddressTags(List<String> tags) {
        if (!CollectionUtils.isEmpty(tags)) {
            addressTagLayout.setVisibility(View.VISIBLE);
            tagsAdapter = new AddressTagsAdapter(AppResources.layout.item_address_tag, tags, -1);
            tagsAdapter.setReporter(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            addressTagsView.setLayoutManager(layoutManager);
            addressTagsView.setAdapter(tagsAdapter);
            tagsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ReportDataUtils.reportClick("address_tag", "1", (String) adapter.getItem(position), CheckedAreaDialogActivity.this, null, null);
                    tagsAdapter.selectTag(position);
                    if (tagsAdapter.getSelectedPosition() != -1) {
                        // Stores the label at the adapter's selected position. If the adapter
                        // reports no selection (-1), the tag is cleared to an empty string.
                        tag = tagsAdapter.getItem(tagsAdapter.getSelectedPosition());
                    } else {
                        tag = "";
                    }
                }
            });

            if (editingAddress != null && !TextUtils.isEmpty(editingAddress.tag) && !CollectionUtils.isEmpty(tags)) {
                // indexOf returns -1 when the saved tag is not in the delivered list, and that -1
                // is passed on to selectTag.
                int index = tags.indexOf(editingAddress.tag);
                tagsAdapter.selectTag(index);
            }
        } else {
            addressTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the list and, if it is non-empty, immediately shows or hides the name popup for the
     * current focus and text.
     */
    @Override
    public void setNameCustomers(List<AddressExtraEntity.CustomerInfo> customers) {
        nameCustomerList = customers;
        if (CollectionUtils.isEmpty(nameCustomerList)) return;
        updateNamePopup();
    }

    /**
     * The popup is shown only while the name field is focused and empty. Any typed character
     * dismisses it, and clearing the field brings it back.
     */
    private void updateNamePopup() {
        if (etName != null && etName.hasFocus() && etName.getText().toString().length() == 0) {
            nameTipPopup = showNamePopup();
        } else {
            if (nameTipPopup != null) {
                nameTipPopup.dismiss();
            }
        }
    }

    private void updatePhonePopup() {
        if (etPhone != null && etPhone.hasFocus() && etPhone.getText().toString().length() == 0) {
            phoneTipPopup = showPhonePopup();
        } else {
            if (phoneTipPopup != null) {
                phoneTipPopup.dismiss();
            }
        }
    }

    /**
     * Only stores the list. The phone popup appears on the next focus change, text change or tap
     * of an empty phone field.
     */
    @Override
    public void setPhoneCustomers(List<AddressExtraEntity.CustomerInfo> customers) {
        phoneCustomerList = customers;
    }

    /**
     * Acts only on an empty field. The 100 ms delay gives the view time to be ready before
     * requesting the keyboard.
     */
    private void showKeyboardDelayed(final EditText editText) {
        if (editText == null ||
                (editText != null && editText.getText().toString().length() > 0)) return;
        if (handler == null) {
            handler = new Handler(getMainLooper());
        }
        handler.postDelayed(() -> showKeyboard(editText), 100);
    }

    private void showKeyboard(EditText editText) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        // SHOW_IMPLICIT asks for the keyboard as a soft request rather than a forced one.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Assigned as field initializers, so both watchers already exist when initListeners attaches
     * them, even though they are declared at the end of the class. onTextChanged refreshes the
     * button, and afterTextChanged updates the popup once the edit is applied.
     */
    TextWatcher phoneWatcher =
            new TextWatcher() {
                @Override
                public void beforeTextChanged(
                        CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateSubmitEnabled();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updatePhonePopup();
                }
            };

    /**
     * Shared by the name and detail fields. Either field's changes refresh the submit button and
     * re-run the name popup check.
     */
    TextWatcher nameWatcher =
            new TextWatcher() {
                @Override
                public void beforeTextChanged(
                        CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateSubmitEnabled();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateNamePopup();
                }
            };
}
