/*
 * Shows a top-anchored dialog that lays out menu icons in rows of four and runs an item's callback
 * when it is tapped. showMenu finds a FragmentActivity from the given context, copies the items
 * into menuItems and shows the dialog. onResume then sets the status bar colour and builds the
 * rows. Once layout has run, the window height is set to the measured content plus the title's top
 * margin. Tapping an item or the close icon dismisses the dialog.
 */
package com.brimevex.mall.view.title;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.im.dialog.BaseDialogFragment;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.StatusBarUtils;
import com.brimevex.mall.view.title.callback.ClickCallback;
import com.brimevex.mall.view.title.callback.MenuDisplayer;
import com.brimevex.mall.view.title.model.MenuItem2;

import java.util.ArrayList;
import java.util.List;

public class DefaultMenuDialog extends BaseDialogFragment implements MenuDisplayer {
    /**
     * Filled only by showMenu and read by buildMenu on each resume; a dialog resumed with it still
     * empty dismisses itself.
     */
    private List<MenuItem2> menuItems = new ArrayList<>();
    @BindView(R2.id.menu_container)
    LinearLayout menuContainer;
    @BindView(R2.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R2.id.img_close)
    ImageView imgClose;
    @BindView(R2.id.txt_menu_title)
    TextView txtMenuTitle;
    @BindView(R2.id.title_layout)
    LinearLayout titleLayout;
    private Unbinder unbinder;
    private ImmersionBar immersionBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Views must be bound before imgClose is used below; the Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultMenuDialog.this.dismiss();
            }
        });
        return view;
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes2.frgt_menu;
    }

    @Override
    protected int getAnimResource() {
        return AppResources.DialogStyles.TopDialogAnimation;
    }

    @Override
    protected int getGravity() {
        return Gravity.TOP;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created on every resume so applyStatusBarColor has a target; onDestroy destroys the
        // instance held at that point.
        immersionBar = ImmersionBar.with(this);
        applyStatusBarColor();
        // The menu is rebuilt on every resume, which is why buildMenu first clears menuContainer
        // so rows are not added twice.
        buildMenu();
    }

    @Override
    public void showMenu(Context context, List<MenuItem2> menuItems) {
        // Accepts the activity itself, or a MutableContextWrapper whose base context is a
        // FragmentActivity; any other context makes the call do nothing.
        FragmentActivity activity = null;
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }

        if (context instanceof MutableContextWrapper) {
            MutableContextWrapper wrapper = (MutableContextWrapper) context;
            if (wrapper.getBaseContext() instanceof FragmentActivity) {
                activity = (FragmentActivity) wrapper.getBaseContext();
            }
        }

        if (activity == null) {
            return;
        }
        // The items are copied into this dialog's own list, so adding to or removing from the
        // caller's list afterwards does not change the menu.
        this.menuItems.clear();
        this.menuItems.addAll(menuItems);
        show(activity.getSupportFragmentManager(), "");
    }

    private void buildMenu() {
        // An empty or null list dismisses at once, for example when the fragment resumes without
        // showMenu having supplied items.
        if (CollectionUtils.isEmpty(this.menuItems)) {
            this.dismiss();
            return;
        }
        menuContainer.removeAllViews();
        int screenWidth = DisplayUtils.getScreenWidth(this.getContext());
        int menuItemMarginBottom = DisplayUtils.dpToPxDefault(15);
        int menuItemMarginLeft = DisplayUtils.dpToPxDefault(20);
        // Four items and five gaps share the screen width: four left margins plus one spare gap on
        // the right. If the width is 1080 px and 20 dp gives 60 px, itemSize is (1080 - 300) / 4 =
        // 195 and the icon padding is 195 / 4 = 48.
        int itemSize = (screenWidth - menuItemMarginLeft * 5) / 4;
        int itemIconPadding = itemSize / 4;

        LinearLayout lineView = null;
        for (int i = 0; i < this.menuItems.size(); i++) {
            // four items per row
            if (i % 4 == 0) {
                // A new row starts at i = 0, 4, 8 and so on, so lineView is never null when an
                // item is added to it.
                lineView = new LinearLayout(getContext());
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                        new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                params.topMargin = menuItemMarginBottom;
                lineView.setLayoutParams(params);
                menuContainer.addView(lineView);
            }
            MenuItemView itemView = new MenuItemView(getContext());
            itemView.setBitmap(this.menuItems.get(i).icon);
            itemView.setPadding(itemIconPadding, itemIconPadding, itemIconPadding, itemIconPadding);
            ViewGroup.MarginLayoutParams itemLP = new ViewGroup.MarginLayoutParams(
                    new ViewGroup.LayoutParams(itemSize, itemSize));
            itemLP.leftMargin = menuItemMarginLeft;
            itemView.setLayoutParams(itemLP);
            // The callback is captured per item; a null callback still dismisses the dialog on
            // tap.
            final ClickCallback callback = this.menuItems.get(i).clickCallback;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClick();
                    }
                    DefaultMenuDialog.this.dismiss();
                }
            });
            lineView.addView(itemView);
        }

        // Posted so that it runs after layout, once rootLayout has a measured height to size the
        // window with.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                android.view.Window window = getDialog().getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.TOP;
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                // The height is the measured content, plus 15 dp, plus the title's top margin
                // (status bar height + 10 dp). The updateTitleMargin call also applies that margin
                // to titleLayout.
                wlp.height = rootLayout.getMeasuredHeight() + DisplayUtils.dpToPxDefault(15) + updateTitleMargin();
                // A zero dim amount leaves the screen behind the menu undimmed.
                wlp.dimAmount = 0.0f;
                window.setAttributes(wlp);
            }
        });
    }


    /**
     * Pushes the title below the status bar and returns the margin, so the window height can
     * include it.
     */
    private int updateTitleMargin() {
        int topMargin = StatusBarUtils.getStatusBarHeight(getContext()) + DisplayUtils.dpToPxDefault(10);
        ViewGroup.MarginLayoutParams hparams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
        hparams.topMargin = topMargin;
        titleLayout.requestLayout();
        return topMargin;
    }


    private void applyStatusBarColor() {
        if (immersionBar != null) {
            immersionBar.statusBarColorInt(Color.rgb(0x99, 0x99, 0x99)).init();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

}
