/*
 * Shows a list of address choices inside a RecyclerView and reports the one the user taps. The
 * host calls setDialog, setSelectAddressCallback and setNewData, then places this view in the
 * dialog. Tapping a row calls the callback first and then dismisses the dialog. The close icon
 * only dismisses the dialog. The first row of the list is styled differently from the others.
 */
package com.brimevex.mall.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.AddressListEntity;
import com.brimevex.mall.utils.DisplayUtils;

import java.util.List;

public class AddressRecommendView extends FrameLayout {
    private RecyclerView recyclerView;
    private ImageView closeButton;
    private AddressAdapter adapter;
    private SelectAddressCallback selectCallback;
    private Dialog dialog;

    public AddressRecommendView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // Both minimums are 260dp, converted to whole pixels, so an empty list still gives the
        // dialog a usable size.
        setMinimumHeight(DisplayUtils.dpToPxRounded(260.0F));
        setMinimumWidth(DisplayUtils.dpToPxRounded(260.0F));
        // Inflating with this view as root attaches the layout here, so the findViewById calls
        // below can find the close icon and the list.
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.layout_address_recommend, this);
        closeButton = findViewById(AppResources.IdRes2.imgClose);
        recyclerView = findViewById(AppResources.IdRes2.recyclerView);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is optional and may already be gone, so the view dismisses it only
                // when it is set and still showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        adapter = new AddressAdapter(AppResources.LayoutRes2.item_address_recommend);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setSelectAddressCallback(SelectAddressCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    /**
     * Replaces every row at once. The adapter is created in init, so it exists for any instance
     * built through the constructor.
     */
    public void setNewData(List<AddressListEntity.DataBean.AddrsBean> addrs) {
        if (adapter != null) {
            adapter.setNewData(addrs);
        }
    }

    /**
     * The dialog is kept only so that it can be dismissed. This view never shows it.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    private class AddressAdapter extends BaseQuickAdapter<AddressListEntity.DataBean.AddrsBean, BaseViewHolder> {

        public AddressAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final AddressListEntity.DataBean.AddrsBean item) {
            bindAddress(helper, item);
        }

        protected void bindAddress(BaseViewHolder helper, final AddressListEntity.DataBean.AddrsBean data) {
            // The position comes from indexOf, which uses equals. An item equal to the first
            // element also gets the first-row style.
            int position = getData().indexOf(data);
            ImageView imgIcon = helper.getView(AppResources.IdRes2.imgIcon);
            TextView txtAddressTitle = helper.getView(AppResources.IdRes2.txtAddressTitle);
            TextView txtAddressDetail = helper.getView(AppResources.IdRes2.txtAddressDetail);
            View container = helper.getView(AppResources.IdRes2.container);
            // A new listener is attached on each bind so that a recycled row reports the item it
            // now shows, not the item it held before.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is delivered before the dialog closes, so the callback still
                    // runs while the dialog is showing.
                    if (selectCallback != null) {
                        selectCallback.onAddressSelected(data);
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            // The existing params are changed in place and then set again. Setting them again is
            // what makes the icon lay out at the new size.
            ViewGroup.LayoutParams layoutParams = imgIcon.getLayoutParams();
            // Row 0 gets a red title and a 12x16dp location icon. Every other row gets a dark gray
            // title and a 7x7dp dot.
            if (position == 0) {
                txtAddressTitle.setTextColor(0xFFFF0E48);
                imgIcon.setImageResource(AppResources.DrawableRes3.location_red);
                layoutParams.width = DisplayUtils.dpToPxRounded(12.0F);
                layoutParams.height = DisplayUtils.dpToPxRounded(16.0F);
            } else {
                txtAddressTitle.setTextColor(0xFF333333);
                imgIcon.setImageResource(AppResources.DrawableRes3.location_dot);
                layoutParams.width = DisplayUtils.dpToPxRounded(7.0F);
                layoutParams.height = DisplayUtils.dpToPxRounded(7.0F);
            }
            imgIcon.setLayoutParams(layoutParams);
            String title = data.getTitle();
            String address = data.getAddress();
            txtAddressTitle.setText(title);
            txtAddressDetail.setText(address);
        }
    }

    /**
     * Receives the tapped address. It is called at most once per tap, just before the dialog is
     * dismissed.
     */
    public interface SelectAddressCallback {
        void onAddressSelected(AddressListEntity.DataBean.AddrsBean addrsBean);
    }
}
