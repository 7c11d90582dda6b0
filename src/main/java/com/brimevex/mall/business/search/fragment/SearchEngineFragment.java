/*
 * Hosts the search screen's title bar and swaps child fragments (search home, suggestions, result
 * list) into one container in response to typing, the keyboard search key and the back button.
 * Typed text is debounced and routed by handleInput according to which child is showing, and from
 * the search home it fetches hints from the network that, once they arrive, bring up the
 * suggestion child. Every child is built from the shared mArgs bundle, so the keyword, hint list
 * and referring page info written there before gotoFragment reach the next child. Submitting a
 * keyword records it locally and shows the result list.
 */
package com.brimevex.mall.business.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.solrato.base.rx.ResponseObserver;
import com.solrato.base.util.CollectionUtil;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.base.fragment.BaseFragment;
import com.brimevex.mall.business.search.activity.SearchActivity;
import com.brimevex.mall.business.search.request.SearchRequest;
import com.brimevex.mall.business.search.response.SearchHotHintResponse;
import com.brimevex.mall.business.search.view.SearchTitleBar;
import com.brimevex.mall.entity.dbEntity.SearchRecord;
import com.brimevex.mall.net.ServiceCreator;
import com.brimevex.mall.util.ChannelHelper;
import com.brimevex.mall.util.KeyboardHelper;
import com.brimevex.mall.util.LocalRecordManager;
import com.brimevex.mall.util.ThrottleUtils;
import com.brimevex.mall.util.ToastUtils;
import com.report.PageInfo;
import com.report.ReportPage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@ReportPage(pageName = "search", pageTypes = 0)
public class SearchEngineFragment extends BaseFragment {

    /**
     * Bundle key under which the latest non-empty hint list is stored for the suggestion child.
     */
    public final static String HINT_DATA = "hint_data";
    /**
     * Bundle key for the keyword currently typed or submitted, read by whichever child is built
     * next.
     */
    public final static String KEYWORD = "keyword";

    /**
     * Read from the SHOW_RESULT argument; together with a non-empty preset hint it makes
     * onInflated open the result list at once.
     */
    private boolean showResult = false;
    /**
     * Keyword last submitted or handed in by setLocalData, gotoSearchFragment or onNoSearchData;
     * showSearchTitleBar writes it back into the edit text.
     */
    private String mKeyWord;
    private Bundle mArgs;
    /**
     * Preset hint from the arguments, used as the keyword whenever the edit text is empty.
     */
    private String mHintKeyword;
    /**
     * Latest debounced input, or the hint when the input is empty and a hint exists; never null
     * once set because it comes from toString.
     */
    private String mDelayKeyWord;
    /**
     * Set in onAttach and cleared in onDetach; gotoFragment does nothing while it is null.
     */
    private Context mContext;
    private boolean isLoadHintData = true;//判断是否要加载下级搜索建议页面
    private PageInfo refPageInfo;
    /**
     * Subscription of the most recent hint request, disposed in onDestroy.
     */
    private Disposable mDisposable;
    /**
     * Debounced text-change subscription, tied to the view and disposed in onDestroyView.
     */
    private Disposable mTextChangeDisposable;

    @BindView(AppResources.ViewIds.search_titlebar_layout)
    SearchTitleBar mSearchTitleBar;

    @Override
    protected int getLayoutResId() {
        return AppResources.LayoutIds.fragment_search_engine;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    protected void onInflated(View view, Bundle savedInstanceState) {
        // The arguments bundle itself is kept, so later writes to mArgs also change
        // getArguments(); an empty bundle spares null checks everywhere else.
        if (getArguments() != null) {
            mArgs = getArguments();
        } else {
            mArgs = new Bundle();
        }
        refPageInfo = getRefPageInfo();
        KeyboardHelper.getInstance().showKeyboard(getContext(), mSearchTitleBar.getEtSearch());
        mSearchTitleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that ThrottleUtils reports as repeats within 350 ms are dropped.
                if (ThrottleUtils.isRapidRepeat(350L)) {
                    return;
                }
                if (getActivity() != null) {
                    KeyboardHelper.getInstance().hideKeyboard(getContext(), mSearchTitleBar.getEtSearch());
                    // Back from suggestions or results returns to the search home; from the home,
                    // an empty container or anything else, the activity's exit layout is used.
                    Fragment currentFragment = getCurrentFragment();
                    if (currentFragment instanceof SearchEngineFragment) {
                        ((SearchActivity) getActivity()).setExitSwichLayout();
                    } else if (currentFragment instanceof SearchFragment) {
                        ((SearchActivity) getActivity()).setExitSwichLayout();
                    } else if (currentFragment instanceof SearchSuggestFragment) {
                        gotoFragment(SearchFragment.class);
                    } else if (currentFragment instanceof SearchListFragment) {
                        gotoFragment(SearchFragment.class);
                    } else {
                        ((SearchActivity) getActivity()).setExitSwichLayout();
                    }
                }
            }
        });
        mHintKeyword = mArgs.getString(SearchActivity.SEARCH_TEXT);
        showResult = mArgs.getBoolean(SearchActivity.SHOW_RESULT);
        if (!TextUtils.isEmpty(mHintKeyword)) {
            mSearchTitleBar.getEtSearch().setHint(mHintKeyword);
        }

        // RxTextView emits the current text on subscribe, so this also fires about 500 ms after
        // inflation without any typing; the debounce timer runs off the main thread, hence
        // observeOn before touching views.
        mTextChangeDisposable = RxTextView.textChanges(mSearchTitleBar.getEtSearch()).debounce(500, TimeUnit.MILLISECONDS) // default Scheduler is Computation
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) {

                        mDelayKeyWord = charSequence.toString();
                        // Example: empty input with hint "shoes" gives mDelayKeyWord "shoes", so
                        // handleInput takes its non-empty branch.
                        if (TextUtils.isEmpty(mDelayKeyWord) && !TextUtils.isEmpty(mHintKeyword)) {
                            mDelayKeyWord = mHintKeyword;
                        }
                        // Any new input clears a pending setLocalData keyword, so the next submit
                        // reads the edit text again.
                        isLoadHintData = true;
                        handleInput();
                    }
                });

        mSearchTitleBar.getEtSearch().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is consumed; other actions return false so the editor
                // handles them normally.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    gotoSearchListFragment();
                    return true;
                }
                return false;
            }
        });

        // A preset hint plus SHOW_RESULT opens results immediately, with the hint as the keyword.
        if (!TextUtils.isEmpty(mHintKeyword) && showResult) {
            gotoSearchListFragment();
        }
    }

    @OnClick(AppResources.ViewIds.search_tv)
    public void clickSearch(View v) {
        // The toast appears only when both hint and input are empty; otherwise
        // gotoSearchListFragment falls back to the hint.
        if (TextUtils.isEmpty(mHintKeyword) && TextUtils.isEmpty(mSearchTitleBar.getEtSearch().getText().toString())) {
            ToastUtils.showToast(AppResources.StringIds.search_titlebar_ev_hide);
        } else {
            gotoSearchListFragment();
        }

    }

    public void gotoSearchListFragment() {
        String keyword = mSearchTitleBar.getEtSearch().getText().toString();
        // After setLocalData(key, false) that key is used once, whatever the edit text holds, and
        // the flag goes back to true. Example: setLocalData("tea", false) with "cup" typed
        // searches "tea". Otherwise the typed text is used, or the hint when it is empty.
        if (!TextUtils.isEmpty(mKeyWord) && !isLoadHintData) {
            isLoadHintData = true;
        } else {
            mKeyWord = TextUtils.isEmpty(keyword) ? mHintKeyword : keyword;
        }
        // A switch on a null String throws NullPointerException, so null is mapped to "", which
        // takes the default branch.
        switch (mKeyWord == null ? "" : mKeyWord) {
            case "SOLRATO::CHANNEL":
                // special keyword shows the build's channel and tag
                ToastUtils.showToast("CHANNEL:" + ChannelHelper.getChannel() + "  TAG:" + ChannelHelper.getTag());
                break;
            default:
                // Written into the shared bundle before gotoFragment so the new result list is
                // created with this keyword.
                mArgs.putString(KEYWORD, mKeyWord);
                insertOrReplace(mKeyWord);
                gotoFragment(SearchListFragment.class);
                KeyboardHelper.getInstance().hideKeyboard(MainApp.getContext(), mSearchTitleBar.getEtSearch());
                break;
        }
    }

    /**
     * Non-empty input refreshes the suggestion child in place, requests hints from the home,
     * leaves the result list alone unless its own title bar layout is hidden, and otherwise shows
     * the home. Empty input refreshes or shows the home.
     */
    private void handleInput() {

        Fragment currentFragment = getCurrentFragment();
        if (mDelayKeyWord.length() > 0) {
            mArgs.putString(KEYWORD, mDelayKeyWord);
            if (currentFragment instanceof SearchSuggestFragment) {
                ((SearchSuggestFragment) currentFragment).refreshData(mDelayKeyWord);
            } else if (currentFragment instanceof SearchFragment) {
                requestHintData();
            } else if (currentFragment instanceof SearchListFragment) {
                if (!((SearchListFragment) currentFragment).getTitleBarLayoutVisiable()) {
                    gotoFragment(SearchFragment.class);
                }
            } else {
                gotoFragment(SearchFragment.class);
            }
        } else {
            if (currentFragment instanceof SearchFragment) {
                ((SearchFragment) currentFragment).refreshData();
            } else {
                gotoFragment(SearchFragment.class);
            }
        }
    }

    /**
     * Runs the hint request on the io scheduler and delivers the result on the main thread, where
     * views and fragments are changed.
     */
    private void requestHintData() {
        ServiceCreator.createService(SearchRequest.class).getSearchHint(mDelayKeyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<SearchHotHintResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onSuccess(SearchHotHintResponse response) {
                        // The response can arrive after this fragment was removed; fragment
                        // transactions would then fail, so it is ignored.
                        if (!isAdded()) {
                            return;
                        }
                        if (response.data != null && !CollectionUtil.isEmpty(response.data.hints)) {
                            mArgs.putStringArrayList(HINT_DATA, response.data.hints);
                            // Hints are always stored, but the suggestion child is shown only when
                            // the result list is not in front and the title bar is visible.
                            if (!(getCurrentFragment() instanceof SearchListFragment)) {
                                if (mSearchTitleBar != null) {
                                    if (mSearchTitleBar.getView().getVisibility() == View.VISIBLE) {
                                        gotoFragment(SearchSuggestFragment.class);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }


    /**
     * Every child gets the same mArgs bundle, refreshed with refPageInfo; a hidden title bar is
     * shown again first.
     */
    public void gotoFragment(Class<? extends Fragment> fragmentClass) {
        if (mContext == null) {
            return;
        }
        mArgs.putParcelable("ref_page_info", refPageInfo);
        if (mSearchTitleBar != null && mSearchTitleBar.getView().getVisibility() == View.GONE) {
            showSearchTitleBar();
        }
        replaceFragment(Fragment.instantiate(mContext, fragmentClass.getName(), mArgs));
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        if (!isAdded()) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(AppResources.ViewIds.fragment_container, fragment);
        // The back stack entry is named after the fragment class, which popAllFragmentsTopOf
        // relies on. commitAllowingStateLoss avoids an exception when this runs after state is
        // saved, for example from an async response, but the change may be lost on restore.
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    public Fragment getCurrentFragment() {
        if (!isAdded()) {
            return null;
        }
        // Returns the child now in the container, or null when none is there or this fragment is
        // not added.
        return getChildFragmentManager().findFragmentById(AppResources.ViewIds.fragment_container);
    }

    public void popAllFragmentsTopOf(Class<? extends Fragment> fragmentClass) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Flag 0 pops every entry above the most recent one with this class name, leaving it on
        // top; nothing is popped if the name is absent.
        fragmentManager.popBackStackImmediate(fragmentClass.getName(), 0);
    }

    /**
     * Updates the keyword, title bar and history but does not change the child fragment.
     */
    public void gotoSearchFragment(String keyWord, PageInfo refPageInfo) {
        if (refPageInfo != null) {
            this.refPageInfo = refPageInfo;
        }
        mKeyWord = keyWord;
        showSearchTitleBar();
        insertOrReplace(mKeyWord);
    }

    public void onNoSearchData(String keyWord) {
        mKeyWord = keyWord;
        gotoFragment(SearchFragment.class);
    }

    /**
     * Null or empty keys are never recorded.
     */
    private synchronized void insertOrReplace(String key) {
        if (!TextUtils.isEmpty(key)) {
            SearchRecord searchRecord = new SearchRecord();
            searchRecord.setKeyWord(key);
            LocalRecordManager.saveSearchRecord(searchRecord);
        }
    }


    /**
     * With isLoadHintData true the text is set into the edit text, which goes through the
     * debounced watcher; with false the edit text stays as is and the next submit uses mKey.
     */
    public void setLocalData(String mKey, boolean isLoadHintData) {
        this.isLoadHintData = isLoadHintData;
        mKeyWord = mKey;
        if (!TextUtils.isEmpty(mKeyWord) && mSearchTitleBar != null) {
            if (isLoadHintData) {
                mSearchTitleBar.getEtSearch().setText(mKeyWord);
                mSearchTitleBar.getEtSearch().setSelection(mKeyWord.length());
            }
            insertOrReplace(mKeyWord);
        }
    }

    public void showSearchTitleBar() {
        if (mSearchTitleBar != null) {
            mSearchTitleBar.getView().setVisibility(View.VISIBLE);
            // A null mKeyWord clears the field; the cursor is moved to the end only when there is
            // text.
            mSearchTitleBar.getEtSearch().setText(mKeyWord);
            if (!TextUtils.isEmpty(mKeyWord)) {
                mSearchTitleBar.getEtSearch().setSelection(mKeyWord.length());
            }
        }
    }

    public void hideSearchTitleBar() {
        if (mSearchTitleBar != null) {
            mSearchTitleBar.getView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        if (mTextChangeDisposable != null) {
            mTextChangeDisposable.dispose();
            mTextChangeDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recent hint request is cancelled here.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * Back on the result list while its tag panel is visible hides the panel and returns true; in
     * every other case false lets the caller handle the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getCurrentFragment() instanceof SearchListFragment) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (((SearchListFragment) getCurrentFragment()).getTagParentVisiable()) {
                    ((SearchListFragment) getCurrentFragment()).setmClassifyTagRviewGone();
                    return true;
                }
            }
        }
        return false;
    }
}
