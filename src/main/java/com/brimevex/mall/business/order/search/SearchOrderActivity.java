/*
 * Runs the order search screen: a search box with a delete button and a sliding search button,
 * above a container that switches between a history fragment (TAG_MIDDLE) and a result fragment
 * (TAG_RESULT). Text submitted by the button or the keyboard's search action goes through
 * search(). That method saves the keyword to the history store on an IO thread, switches to the
 * result fragment and asks the history fragment to reload. Focusing the box while results show
 * switches back to history. Each fragment is created once, kept in the fragment manager by tag,
 * and shown or hidden rather than replaced; page-report state lives in pageRefTracker and is
 * exposed through the PVContainer methods.
 */
package com.brimevex.mall.business.order.search;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solrato.base.AppActivity;
import com.brimevex.mall.R;
import com.brimevex.mall.entity.dbEntity.SearchOrderRecord;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.DaoUtils;
import com.brimevex.mall.utils.KeyboardHelper;
import com.brimevex.mall.utils.ToastUtils2;
import com.report.PageInfo;
import com.report.PageRefTracker;
import com.report.PageReporter;
import com.report.PVContainer;
import com.report.ReportFragment;
import com.obvelia.base.annonation.UI;
import com.obvelia.base.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/main/order_search")
@UI(R.layout.activity_search_order)
public class SearchOrderActivity extends AppActivity implements PVContainer {
    private static final String TAG = "SearchOrderActivity";
    /**
     * Intent extra key read in onCreate; its value becomes keyword, which getKeyParam reports
     * until the first search replaces it.
     */
    public static final String SEARCH_TEXT = "search_text";

    public static final String TAG_MIDDLE = "TAG_MIDDLE";

    public static final String TAG_RESULT = "TAG_RESULT";

    /**
     * Every tag here is hidden by changeFragment when another is shown; a new tag must be added
     * both here and in instanceFragment's switch.
     */
    private static final String[] TAGS = {
            TAG_MIDDLE,
            TAG_RESULT
    };

    /**
     * Saves a non-empty keyword as a SearchOrderRecord on the IO scheduler and returns at once;
     * null or empty keywords are ignored, and the subscription is not kept, so the write cannot be
     * cancelled.
     */
    public static void addHistorySearchKeyword(final String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            Observable.just(keyword)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            SearchOrderRecord record = new SearchOrderRecord();
                            record.setKeyWord(s);
                            DaoUtils.saveSearchOrderRecord(record);
                            return s;
                        }
                    })
                    .subscribe();
        }
    }

    @BindView(R.id.search_text)
    EditText searchText;
    @BindView(R.id.search_del_btn)
    View searchDelBtn;
    @BindView(R.id.search_btn)
    TextView searchBtn;

    private String keyword;
    /**
     * Holds the current and previous reported page behind getCurrentPage, updateCurrentPage,
     * getPageInfo and getRefPageInfo.
     */
    PageRefTracker pageRefTracker = new PageRefTracker(this);

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        fitsSystemWindows = true;
        super.onCreate(savedInstanceState);

        keyword = getIntent().getStringExtra(SEARCH_TEXT);

        // Starts on the history fragment with an empty ref position id, which also shows the
        // keyboard and keeps the search button visible.
        changeFragment(TAG_MIDDLE, "");
        searchText.requestFocus();
        KeyboardHelper.getInstance().showKeyboard(this, searchText);
        searchText.setHint(CommonModel.getInstance().getCommonEntity().search_order_placeholder);
        initWatcher();
    }

    @Override
    public String getKeyParam() {
        return keyword;
    }

    private ValueAnimator hideAnimator;
    private ValueAnimator showAnimator;


    /**
     * Returns the fragment already registered under tag, or creates one, adds it hidden to the
     * given transaction and binds it to this activity for reporting; an unknown tag gives null. A
     * new fragment is only findable by tag once the caller commits that transaction.
     */
    public Fragment instanceFragment(String tag, FragmentTransaction fragmentTransaction) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            return fragment;
        }

        switch (tag) {
            case TAG_MIDDLE:
                fragment = new SearchOrderMiddleFragment();
                break;
            case TAG_RESULT:
                fragment = new SearchOrderResultFragment();
                break;
            default:
                break;
        }

        if (fragment != null) {
            fragmentTransaction.add(R.id.fragment_container, fragment, tag);
            ((ReportFragment) fragment).bindPVContainer(this);
            // Added hidden so the caller decides what is visible within the same transaction.
            fragmentTransaction.hide(fragment);
        }

        return fragment;
    }

    private Fragment currentFragment;

    /**
     * Shows the fragment for tag and stores refPosId in its arguments under "ref_pos_id". The
     * keyboard and search button are updated even when that fragment is already current.
     */
    private void changeFragment(String tag, String refPosId) {
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = instanceFragment(tag, fragmentTransaction);

        if (fragment == null) {
            return;
        }

        //根据页面切换键盘及搜索按钮的显示
        switch (tag) {
            case TAG_MIDDLE:
                KeyboardHelper.getInstance().showKeyboard(this, searchText);
                break;
            case TAG_RESULT:
                KeyboardHelper.getInstance().hideKeyboard(this, searchText);
                break;
            default:
                break;
        }
        // The search button slides out only on the result page and slides back for every other
        // tag.
        changeSearchBtnVisible(!TAG_RESULT.equals(tag));

        // Already current means it was found by tag, so the transaction holds nothing and is
        // dropped uncommitted; ref_pos_id is not updated in this case.
        if (fragment == currentFragment) {
            return;
        }

        currentFragment = fragment;

        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            // Fragment.setArguments throws IllegalStateException once the fragment's state is
            // saved, so in that case the new bundle is filled but not attached.
            if (!fragment.isStateSaved()) {
                fragment.setArguments(bundle);
            }
        }

        bundle.putString("ref_pos_id", refPosId);

        fragmentTransaction.show(currentFragment);

        // Hides every other known fragment so only currentFragment stays visible.
        for (int i = 0; i < TAGS.length; i++) {
            String t = TAGS[i];
            Fragment f = getSupportFragmentManager().findFragmentByTag(t);
            if (f != null && f != currentFragment) {
                fragmentTransaction.hide(f);
                AppLogger.debug(TAG, "changeFragment:hide " + f);
            }
        }
        // Commits synchronously, so findFragmentByTag sees a newly added fragment as soon as this
        // returns, and still commits after the activity's state has been saved.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * Shared by both animators: 0 means the search button is fully shown, 1 means it is slid out
     * and transparent.
     */
    private float marginRate = 1;

    /**
     * Builds the two animators on the first call only; later calls return at once.
     */
    private void initAnimal() {
        if (hideAnimator != null && showAnimator != null) return;

        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (searchBtn == null) {
                    return;
                }
                marginRate = (float) animation.getAnimatedValue();

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchBtn.getLayoutParams();
                // Example: with a width of 120 px and marginRate 0.25 the right margin is -30 px
                // and alpha 0.75; at 1 the button sits a full width past the edge and is
                // invisible. This relies on layoutParams.width being a pixel size.
                layoutParams.rightMargin = (int) (-marginRate * layoutParams.width);
                searchBtn.requestLayout();
                searchBtn.setAlpha(1 - marginRate);
            }
        };

        // showAnimator drives marginRate from 1 to 0 over 200 ms and hideAnimator from 0 to 1;
        // each starts from its own endpoint, not from the current marginRate.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(updateListener);
        showAnimator = valueAnimator;

        valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(updateListener);
        hideAnimator = valueAnimator;
    }

    /**
     * Cancels the animator for the opposite direction and returns if one in the requested
     * direction is already running. It starts an animation only when marginRate is not already at
     * the target end.
     */
    private void changeSearchBtnVisible(boolean visible) {
        initAnimal();

        if (visible) {
            if (hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
            if (showAnimator.isRunning()) {
                return;
            }
            if (marginRate > 0) {
                showAnimator.start();
                marginRate -= 0.001;
            }

        } else {
            if (showAnimator.isRunning()) {
                showAnimator.cancel();
            }
            if (hideAnimator.isRunning()) {
                return;
            }
            if (marginRate < 1) {
                hideAnimator.start();
                marginRate += 0.001;
            }
        }
    }

    private void initWatcher() {
        // Treats the keyboard's search action as a click on the search button; any other action
        // returns false so default handling applies.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        onSearchBtnClicked();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    @OnTextChanged(value = R.id.search_text, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        searchDelBtn.setVisibility(TextUtils.isEmpty(cs) ? View.GONE : View.VISIBLE);
    }

    @OnFocusChange(R.id.search_text)
    public void SearchEditFocusChange(View view, boolean hasFocus) {
        // Focusing the box while results are visible returns to the history page; search() clears
        // focus after switching, so its own focus change does not switch back.
        if (hasFocus && currentFragment instanceof SearchOrderResultFragment) {
            changeFragment(TAG_MIDDLE, "");
        }
    }

    @OnClick(R.id.search_del_btn)
    public void onDelBtnClick() {
        // Emptying the text also hides the delete button through onTextChanged.
        searchText.setText("");
        searchText.requestFocus();
    }

    @OnClick(R.id.close_btn)
    public void onCloseBtnClicked() {
        finish();
    }

    @OnClick(R.id.search_btn)
    public void onSearchBtnClicked() {
        String text = searchText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            // Empty input only shows a short toast; no search runs.
            ToastUtils2.showShortToast("请输入商品名称/订单号");
            return;
        }
        // "search.input" marks searches typed in the box; history chips pass "search.history.N"
        // instead.
        search(text, "search.input");
    }

    /**
     * Shared entry for searches from the box and from history chips: keyword, box text and history
     * store are updated before switching to results.
     */
    public void search(String keyWord, String refPosId) {
        keyword = keyWord;
        searchText.setText(keyword);
        addHistorySearchKeyword(keyword);
        changeFragment(TAG_RESULT, refPosId);
        searchText.clearFocus();

        // Reloads the hidden history list so it includes newly saved keywords when shown again.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_MIDDLE);
        if (fragment instanceof SearchOrderMiddleFragment) {
            ((SearchOrderMiddleFragment) fragment).loadHistoryData();
        }
    }

    @Override
    public PageReporter getCurrentPage() {
        return pageRefTracker.getCurrentPage();
    }

    @Override
    public void updateCurrentPage(PageReporter page) {
        pageRefTracker.setCurrentPage(page);
    }

    @Override
    public PageInfo getPageInfo() {
        return pageRefTracker.getCurrentPageInfo();
    }

    @Override
    public PageInfo getRefPageInfo() {
        // Prefers the tracker's previous page and falls back to the base class when none was
        // recorded.
        PageInfo pageInfo = pageRefTracker.getLastPageInfo();
        if (pageInfo != null) return pageInfo;
        return super.getRefPageInfo();
    }
}
