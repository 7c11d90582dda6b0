/*
 * Runs the search screen: a query field on top, and four fragments (middle/history, suggestions,
 * results, history editing) stacked in one container, switched by changeFragment so only one is
 * shown. Text the user types returns the screen to the middle page and feeds a debounced subject,
 * which asks the server for suggestions; a non-empty reply shows the suggestion fragment.
 * Submitting through the button, the keyboard search key or an EventBus MessageWrap goes to
 * search. That either opens a link matched in mapRules, or saves the word to history and shows
 * results. On the result page the query appears as closable tags, kept in step between
 * searchTagWordList and spannableStringBuilder. The activity also serves as the PVContainer for
 * its fragments, handing page info to a PageTracker.
 */
package com.brimevex.mall.business.search.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.business.search.fragment.SearchDeleteHistoryFragment;
import com.brimevex.mall.business.search.fragment.SearchMiddleFragment;
import com.brimevex.mall.business.search.fragment.SearchResultFragment;
import com.brimevex.mall.business.search.fragment.SearchSuggestFragment;
import com.brimevex.mall.business.search.model.SearchActivityWordsEntity;
import com.brimevex.mall.business.search.request.SearchRequest;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.entity.MessageWrap;
import com.brimevex.mall.entity.SuggestWordEntity;
import com.brimevex.mall.entity.dbEntity.SearchRecord;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.helper.PageTracker;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.pool.PoolManager;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.ChannelInfo;
import com.brimevex.mall.utils.KeyboardHelper;
import com.brimevex.mall.utils.DaoUtils;
import com.brimevex.mall.utils.AppLogger;
import com.report.MTActivityEvent;
import com.report.PageInfo;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ReportFragment;
import com.report.ResImp;
import com.report.PVContainer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.obvelia.base.BaseActivity;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity implements View.OnLayoutChangeListener, PVContainer {
    private static final String TAG = "SearchActivity";
    @BindView(R2.id.search_btn)
     TextView searchBtn;
    @BindView(R2.id.search_text)
     EditText searchText;
    @BindView(R2.id.search_delete_btn)
     View searchDelBtn;
    @BindView(R2.id.search_tag_layout)
     HorizontalScrollView searchTagLayout;
    @BindView(R2.id.search_tag_text)
     TextView searchTagText;
    @BindView(R2.id.search_title)
    LinearLayout search_title;
    /**
     * Intent extra keys written by launch and read in onCreate; CAT and EXTRA_DATA are reused as
     * argument keys for the result fragment.
     */
    public static final String EXTRA_DATA = "extra_data";
    public static final String SEARCH_TEXT = "search_text";
    public static final String SHOW_RESULT = "show_result";
    public static final String CAT = "cat";
    /**
     * Static, so every instance shares it; when non-empty, onResume shows it as the field hint,
     * and onSearchBtnClicked searches the hint when the field is empty.
     */
    public static String recommend_hint = "";
    public static final String TAG_MIDDLE = "TAG_MIDDLE";
    public static final String TAG_SUGGEST = "TAG_SUGGEST";
    public static final String TAG_RESULT = "TAG_RESULT";
    public static final String TAG_DELETE = "TAG_DELETE";
    /**
     * Tags passed to the FragmentManager; changeFragment walks this array to hide every fragment
     * except the current one.
     */
    private static final String[] tags = new String[]{TAG_MIDDLE, TAG_SUGGEST, TAG_RESULT, TAG_DELETE};

    /**
     * Current query: set by search, cleared by the delete button and by removeTag, restored into
     * the field on focus, and used as the first tag on the result page.
     */
    private String keyword;
    /**
     * One-shot value: changeFragment gives it to the result fragment's arguments the first time
     * results are shown, then clears it; extraData follows the same rule.
     */
    private String cat;
    /**
     * Held so a newer suggestion request can dispose of the one still in flight.
     */
    private Disposable requestDisposable;
    /**
     * Fragment now shown; null until the first changeFragment call in onCreate.
     */
    private Fragment currentFragment;
    private SearchRequest request;
    private String extraData;
    private final int offset = 25;
    /**
     * Maps a search word to a link; filled by setMapRule and checked by search before any results
     * are shown.
     */
    private HashMap<String, String> mapRules = new HashMap<>();
    /**
     * Receives only text the user typed; initWatcher debounces it before requesting suggestions.
     */
    private PublishSubject<CharSequence> mSubject = PublishSubject.create();
    /**
     * Words shown as tags on the result page, in display order; spannableStringBuilder holds one
     * span group per word, separated by "\b".
     */
    private ArrayList<String> searchTagWordList = new ArrayList<>();
    private SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    /**
     * Raw coordinates of the last ACTION_DOWN, recorded only while the keyboard is open; touchMinY
     * is the bottom edge of the title bar on screen.
     */
    float x = 0;
    float touchDownY = 0;
    private float touchMinY;
    private ValueAnimator showAnimator, hideAnimator;//向右推出和收回动画
    /**
     * Search button position: 0 means fully shown (margin 0, alpha 1), 1 means slid out to the
     * right and transparent; it starts hidden-state at 1 until the first animation runs.
     */
    private float marginRate = 1;
    /**
     * Set to false only during setSearchTextNotNotify, so onTextChanged does not treat
     * programmatic text as typing.
     */
    boolean inputFromUser = true;
    /**
     * Comma-joined list of the distinct successive queries, used as the page key; it is non-empty
     * once any search has run, which is the condition onResume checks.
     */
    private StringBuilder keywordsBuilder = new StringBuilder();
    /**
     * Start of the current visible stretch; onPause turns it into overlayTime, which is reported
     * and later passed to the wait case.
     */
    private long resumeTime;
    private long overlayTime = 0;
    /**
     * Makes sure bindLeavePage is called only once per activity, on the first search that shows
     * results.
     */
    private boolean bindLeave = false;
    float offset_x;
    float offset_y;
    /**
     * 跳转到搜索页面，带入搜索关键词
     * @param context
     * @param text
     */
    public static void launch(Context context, String text, HashMap<String, String> eventMap) {
        // Shows the middle page with the text prefilled, with no category and no extra data.
        launch(context, text, false, eventMap,"","");
    }

    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. The event map
     * and extra data are added only when non-empty; text, showResult and cat are always put, even
     * when null.
     */
    public static void launch(Context context, String text, boolean showResult, HashMap<String, String> eventMap,String cat,String extra_data) {
        Intent intent = new Intent(context, SearchActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!CollectionUtils.isEmpty(eventMap)) {
            intent.putExtra("base_activity_key", eventMap);
        }
        if (!TextUtils.isEmpty(extra_data)) {
            intent.putExtra(EXTRA_DATA, extra_data);
        }
        intent.putExtra(SEARCH_TEXT, text);
        intent.putExtra(SHOW_RESULT, showResult);
        intent.putExtra(CAT,cat);

        context.startActivity(intent);
    }

    /**
     * Holds the page reporter; the PVContainer methods delegate to it, and addSearchWord points it
     * at the result fragment.
     */
    PageTracker helper = new PageTracker(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout and base-class display flags are assigned ahead of super.onCreate, so keep them
        // above that call; overridePendingTransition(0, 0) removes the entry animation.
        setMContentView(AppResources.layout.activity_search);
        butterKnifeBind = true;
        statusColor = -1;
        immersion = true;
        immersionDark = true;
        fitsSystemWindows = true;
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        keyword = getIntent().getStringExtra(SEARCH_TEXT);
        extraData = getIntent().getStringExtra(EXTRA_DATA);
        boolean showResult = getIntent().getBooleanExtra(SHOW_RESULT, false);
        cat = getIntent().getStringExtra(CAT);
        // With showResult and a keyword, the result page opens at once, and the keyword becomes
        // its first tag. The middle fragment is then added hidden in its own transaction, so it
        // already exists when the user goes back to it. Otherwise the middle page opens with focus
        // and the keyboard.
        if (showResult && !TextUtils.isEmpty(keyword)) {
            AppLogger.debug(TAG, "onCreate:showResult ");
            setSearchTextNotNotify(keyword);
            changeFragment(TAG_RESULT, "");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            instanceFragment(TAG_MIDDLE, transaction);
            transaction.commitNowAllowingStateLoss();
        } else {
            changeFragment(TAG_MIDDLE, "");
            searchText.requestFocus();
            KeyboardHelper.getInstance().showKeyboard(this, searchText);
        }
        initWatcher();
        EventBusHelper.register(this);
        // LinkMovementMethod lets the ClickableSpans on tags receive taps; without it, the close
        // action on a tag would never fire.
        searchTagText.setMovementMethod(LinkMovementMethod.getInstance());
        searchTagText.setLongClickable(false);
        //以下是首页tab的预缓存
        PoolManager.getInstance().preload();
        // Starting point for the first stay time that onPause reports.
        resumeTime = System.currentTimeMillis();
        com.brimevex.mall.smart.SmartPushManager.getInstance().resetPageChain(true);
    }
    //计算搜索栏的高度，用于判断触摸事件是否在其中
    private void calculateTitleHeight() {
        // touchMinY = screen y of the title's top edge plus its layout-param height. For example,
        // top 60 and height 120 give 180. This holds only when the layout params carry an exact
        // pixel height, not a wrap or match constant.
        int[] location = new int[2];
        this.search_title.getLocationOnScreen(location);
        this.touchMinY = location[1] + this.search_title.getLayoutParams().height;
    }

    @Override

    public boolean dispatchTouchEvent(MotionEvent event) {
        // Tracks touches only while the keyboard is open; every event still reaches super, so
        // normal touch handling is unchanged.
        if (KeyboardHelper.getInstance().isKeyboardShown(this, searchText)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = event.getRawX();
                    touchDownY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE://滑动时收起键盘
                    if (touchDownY < touchMinY) {// 如果触摸时在标题栏范围内，则不进行任何操作
                        break;
                    }
                    // 计算横向和纵向的偏移量，如果偏移量大于固定值则收起键盘，否则不做处理
                    // 这么做的原因是防止因轻微的抖动而收起键盘
                    offset_x = Math.abs(event.getRawX() - x);
                    offset_y = Math.abs(event.getRawY() - touchDownY);

                    // Example: down at (100, 500), then a move to (110, 530) gives offset_y 30 >
                    // 25, so the keyboard closes. A move to (110, 510) moves at most 10 on each
                    // axis and leaves it open.
                    if (offset_x > 25 || offset_y > 25) {
                        KeyboardHelper.getInstance().hideKeyboardWithFlags(this, searchText, 0);
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The impression with posId "search.input_recommend" is reported on every resume while a
        // recommended hint exists.
        if (!TextUtils.isEmpty(recommend_hint)) { //推荐词
            if (searchText != null) {
                searchText.setHint(recommend_hint);
                ResImp imp = new ResImp();
                imp.posId = "search.input_recommend";
                imp.resId = recommend_hint;
                reportResImp(imp);
            }
        }
        // 计算搜索栏的高度
        calculateTitleHeight();
        // Only after at least one search: the wait case restarts and the stay timer resets, so
        // each visible stretch is timed on its own.
        if (keywordsBuilder.length() != 0) {
            startPageWaitCase();
            resumeTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Elapsed time since resumeTime, sent with the leave report and reused by the next
        // startPageWaitCase.
        overlayTime = System.currentTimeMillis() - resumeTime;
        ReportDataUtils.reportPageLeave(this, overlayTime, buildCustomProcessInfo());
    }

    @Override
    public String getKeyParam() {
        return keyword;
    }

    public String getExtraData() {
        return extraData;
    }

    /**
     * An existing fragment with the tag is reused. A new one is bound to this container, then
     * added hidden to the caller's transaction, which the caller must commit. An unknown tag
     * returns null. The cast assumes all four fragment types are ReportFragment.
     */
    public Fragment instanceFragment(String tag, FragmentTransaction transaction) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            return fragment;
        }
        switch (tag) {
            case TAG_MIDDLE:
                fragment = new SearchMiddleFragment();
                break;
            case TAG_SUGGEST:
                fragment = new SearchSuggestFragment();
                break;
            case TAG_RESULT:
                fragment = new SearchResultFragment();
                break;
            case TAG_DELETE:
                fragment = new SearchDeleteHistoryFragment();
                break;
        }
        if (fragment != null) {
            ((ReportFragment) fragment).bindPVContainer(this);
            transaction.add(AppResources.id.fragment_container, fragment, tag);
            transaction.hide(fragment);
        }
        return fragment;
    }

    private void changeFragment(String tag, String pos_id) {
        AppLogger.debug(TAG, "changeFragment: " + tag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final Fragment fragment = instanceFragment(tag, transaction);
        if (fragment == null) {
            return;
        }
        // Per-page setup: suggestion and middle pages hide the tag bar, drop all tags and restore
        // dark text. The delete page hides the keyboard and loads history. The result page hides
        // the keyboard and the delete button and shows the tags; if there are none yet, the
        // current keyword becomes the only tag.
        switch (tag) {
            case TAG_SUGGEST:
                searchTagLayout.setVisibility(View.GONE);
                searchTagWordList.clear();
                searchText.setTextColor(0xFF333333);
                break;
            case TAG_MIDDLE:
                searchTagLayout.setVisibility(View.GONE);
                searchTagWordList.clear();
                searchText.setTextColor(0xFF333333);
                KeyboardHelper.getInstance().showKeyboard(this, searchText);
                break;
            case TAG_DELETE:
                searchText.clearFocus();
                KeyboardHelper.getInstance().hideKeyboard(this, searchText);
                if (fragment instanceof SearchDeleteHistoryFragment) {
                    ((SearchDeleteHistoryFragment) fragment).loadHistoryWord();
                }
                break;
            case TAG_RESULT:
                KeyboardHelper.getInstance().hideKeyboard(this, searchText);
                searchDelBtn.setVisibility(View.GONE);
                searchTagLayout.setVisibility(View.VISIBLE);
                if (searchTagWordList.size() == 0 && !TextUtils.isEmpty(keyword)) {
                    searchTagWordList.add(keyword);
                    spannableStringBuilder = getTabSpannable(keyword);
                }
                searchTagText.setText(spannableStringBuilder);
                searchText.setTextColor(0xFFF4F4F4);
                break;
        }
        boolean isResult = fragment instanceof SearchResultFragment;
        // Reference fields from a MessageWrap apply only while results are shown, so any other
        // page clears them and getRefPageInfo falls back to the tracker.
        if (!isResult) {//是结果页的话，不修改
            resetPageInfoFromH5();
        }

        changeSearchBtnVisible(!TAG_RESULT.equals(tag));
        // setArguments throws once a fragment's state is saved, so in that case the new bundle is
        // filled but never attached.
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            if(!fragment.isStateSaved()){
                fragment.setArguments(bundle);
            }
        }
        bundle.putString("ref_pos_id", pos_id);
        // cat and extraData reach the result fragment only once; clearing them stops later result
        // switches from repeating them.
        if (!TextUtils.isEmpty(cat) && isResult) {
            bundle.putString(CAT, cat);
            cat = "";
        }
        if (!TextUtils.isEmpty(extraData) && isResult) {
            bundle.putString(EXTRA_DATA, extraData);
            extraData = "";
        }
        // Showing the page that is already current only reloads results; the transaction is
        // dropped without a commit.
        if (fragment == currentFragment) {
            if (Objects.equals(tag, TAG_RESULT)) {
                ((SearchResultFragment) fragment).loadData();
            }
            return;
        }
        if (isResult) {
            ((SearchResultFragment) fragment).setRefreshWhenVisible(true);
        }
        currentFragment = fragment;
        transaction.show(currentFragment);
        // Every other known fragment is hidden, so exactly one is visible after the commit.
        for (int i = 0; i < tags.length; i++) {
            Fragment f = getSupportFragmentManager().findFragmentByTag(tags[i]);
            if (f != null && f != currentFragment) {
                transaction.hide(f);
                AppLogger.debug(TAG, "changeFragment:hide " + f);
            }
        }
        // commitNowAllowingStateLoss runs synchronously and does not throw after state is saved,
        // so the fragment is attached before loadHistoryData is called below.
        transaction.commitNowAllowingStateLoss();
        // History on the middle page is reloaded on every switch to it, so searches made meanwhile
        // show up.
        if (currentFragment instanceof SearchMiddleFragment) {//刷新中间页
            ((SearchMiddleFragment) currentFragment).loadHistoryData();
        }
    }


    public void openSearchWordEdit() {
        changeFragment(TAG_DELETE, "");
    }

    public void openSearchMiddleFragment() {
        changeFragment(TAG_MIDDLE, "");
    }

    /**
     * Builds both animators once. They share one listener that turns marginRate into a negative
     * right margin and a fade. For example, width 120 at rate 0.5 gives margin -60 and alpha 0.5.
     * showAnimator runs 1→0 and hideAnimator runs 0→1, over 200 ms each.
     */
    private void initAnimal() {
        if (hideAnimator != null && showAnimator != null) {
            return;
        }
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (searchBtn == null) {
                    return;
                }
                marginRate = (float) animation.getAnimatedValue();
                AppLogger.debug("SearchActivity", "onAnimationUpdate: marginRate" + marginRate);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchBtn.getLayoutParams();
                layoutParams.rightMargin = (int) (-marginRate * layoutParams.width);
                searchBtn.requestLayout();
                searchBtn.setAlpha(1 - marginRate);
            }
        };
        showAnimator = ValueAnimator.ofFloat(1f, 0f);
        showAnimator.setDuration(200);
        showAnimator.addUpdateListener(updateListener);

        hideAnimator = ValueAnimator.ofFloat(0f, 1f);
        hideAnimator.setDuration(200);
        hideAnimator.addUpdateListener(updateListener);

    }

    /**
     * The opposite animator is cancelled first. A request matching a running animator is ignored,
     * and an animator starts only when marginRate is not already at its end value.
     */
    private void changeSearchBtnVisible(boolean show) {
        initAnimal();
        if (show) {
            if (hideAnimator.isRunning()) {//Visiable时，取消invisible动画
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
            if (showAnimator.isRunning()) {//隐藏时，取消显示动画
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

    /**
     * The service is created once and reused. A request still in flight is disposed so only the
     * newest input's reply is handled. This runs off the main thread, from the debounced subject;
     * UI work happens only in the observer on the main thread, and stops at DESTROY.
     */
    private void requestSuggest(String input) {
        if (request == null) {
            request = RetrofitServiceFactory.createService(SearchRequest.class);
        }
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        request.getSearchHint(PageReportHelper.addHeaders(null, this), input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Response<SuggestWordEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        requestDisposable = d;

                    }

                    @Override
                    public void onNext(Response<SuggestWordEntity> response) {
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        // A reply that arrives after the user has already searched is dropped, so
                        // it cannot cover the results.
                        if (currentFragment instanceof SearchResultFragment) {
                            return;
                        }
                        SuggestWordEntity data = response.getData();
                        // No hits return to the middle page. Hits show the suggestion page only if
                        // the field still has text, and the fragment receives both the data and
                        // the input it answers.
                        if (data == null || CollectionUtils.isEmpty(data.hits)) {
                            changeFragment(TAG_MIDDLE, "");
                        } else {
                            ReportDataUtils.reportSearchSuggest(input, data.hits.size(), getPageId());
                            if (!TextUtils.isEmpty(searchText.getText())) {
                                changeFragment(TAG_SUGGEST, "");
                                if (currentFragment instanceof SearchSuggestFragment) {
                                    ((SearchSuggestFragment) currentFragment).update(data, input);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Any request failure falls back to the middle page.
                        changeFragment(TAG_MIDDLE, "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void initWatcher() {
        CommonEntity commonEntity = CommonModel.getInstance().getCommonEntity();
        // Wait time comes from the common config, or 500 ms when none is loaded. For example,
        // typing "s", "sh", "sho" less than 500 ms apart requests only "sho", 500 ms after the
        // last key.
        long await = commonEntity != null ? commonEntity.suggest_await_ms : 500;
        mSubject.debounce(await, TimeUnit.MILLISECONDS) //防抖，默认500ms
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence text) throws Exception {
                        String input = text.toString();
                        requestSuggest(input);

                    }
                })
                .subscribe();

        // The keyboard's search action runs the same path as the search button; returning true
        // consumes the action.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() { //键盘搜索键监听
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchBtnClicked();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * This works because setText calls onTextChanged synchronously, while the flag is still false.
     */
    private void setSearchTextNotNotify(CharSequence text) {
        inputFromUser = false;
        Log.d(TAG, "setSearchTextNotNotify:-- " + text);
        searchText.setText(text);
        inputFromUser = true;
        Log.d(TAG, "setSearchTextNotNotify: " + text);
    }

    @OnTextChanged(value = R2.id.search_text, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        AppLogger.debug(TAG, "onTextChanged: s:" + s + " start:" + start + " before:" + before + " count:" + count);
        // On the result page the delete button stays hidden, as changeFragment set it.
        if (!(currentFragment instanceof SearchResultFragment)) {
            searchDelBtn.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
        // Any user edit leaves the current page for the middle page. Only non-empty text is queued
        // for suggestions, so clearing the field just shows the middle page.
        if (inputFromUser) {
            changeFragment(TAG_MIDDLE, "");
            if (!TextUtils.isEmpty(s)) {
                mSubject.onNext(s);
            }
        }
    }

    //tag发生变化
    @OnTextChanged(value = R2.id.search_tag_text, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTagChanged(CharSequence s, int start, int before, int count) {
        // Only growing text needs the scroll. For example, before 0 and count 5 adds a one-shot
        // layout listener, and onLayoutChange then scrolls the tag bar to its right end.
        if (before < count) {//内容增加才需要滚动到最右边
            searchTagText.addOnLayoutChangeListener(this);
        }
    }

    @OnClick(R2.id.search_delete_btn)
    public void onDelBtnClick() {
        // Clearing the text goes through onTextChanged back to the middle page; clearing keyword
        // stops the focus handler from putting the old query back.
        searchText.setText("");
        keyword = "";
        searchText.requestFocus();
    }

    @OnFocusChange(R2.id.search_text)
    public void searchEditFocusChange(View v, boolean focus) {
        AppLogger.debug(TAG, "SearchEditFocusChange: focus:" + focus);
        // On gaining focus the field shows the current query. That setText counts as user input,
        // so it also opens the middle page and requests suggestions for the keyword.
        if (focus) {
            searchText.setText(keyword);
            searchDelBtn.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick(R2.id.close_btn)
    public void onCloseBtnClicked() {
        // Mirrors onCreate, which reset the page chain with true; closing resets it with false.
        finish();
        onCustomerEvent(MTActivityEvent.BACK);
        com.brimevex.mall.smart.SmartPushManager.getInstance().resetPageChain(false);
    }

    @OnClick(R2.id.search_btn)
    public void onSearchBtnClicked() {
        String input = searchText.getText().toString();
        // This exact input shows channel and feature info in a toast instead of searching.
        switch (input) {
            case "SOLRATO::CHANNEL":
                ToastUtils2.show("CHANNEL:" +
                        ChannelInfo.getChannel() + "  Feature:" + com.manager.FeatureManager.getInstance().getFeatureString());
                return;
            default:
                break;
        }
        boolean emptyInput = false;
        // An empty field searches the hint and reports the "search.input_recommend" position
        // instead of "search.input".
        if (TextUtils.isEmpty(input)) {
            emptyInput = true;
            input = searchText.getHint().toString();
        }
        // A hint equal to the default placeholder string is treated as no input.
        if (TextUtils.isEmpty(input) || input.equals(getString(AppResources.string.search_titlebar_ev_hide))) {
            ToastUtils2.show("请输入搜索关键字");
            return;
        }
        search(input, emptyInput ? "search.input_recommend" : "search.input");
    }

    /**
     * 业务台首位词设置
     * @param wordsList
     */
    public void setMapRule(List<SearchActivityWordsEntity> wordsList) {
    	AppLogger.debug(TAG,"setMapRule: "+wordsList);
        // Rules are rebuilt on every call, and null leaves them empty; for a repeated word, the
        // later link wins.
        mapRules.clear();
        if(wordsList == null){
        	return;
        }
        for(SearchActivityWordsEntity entity:wordsList){
            mapRules.put(entity.word,entity.link);
        }
    }

    /**
     * 根据搜索词，返回其对应的商品id
     * @return
     */
    public String getGoodsIdBy(String word){
        // An empty word or an empty rule map gives "", as does a word with no link or a link that
        // does not resolve to the "goods?id=" form.
        if(TextUtils.isEmpty(word) || CollectionUtils.isEmpty(mapRules)){
            return "";
        }
        String link = mapRules.get(word);
        if(TextUtils.isEmpty(link)){
            return "";
        }
        // Example: the link "goods?id=123" returns "123". Other links are resolved through
        // normalizeUri first.
        if(link.startsWith("goods?id=")){
            return link.replace("goods?id=","");
        }
        String result = PageReportHelper.normalizeUri(link);
        if (!TextUtils.isEmpty(result) && result.startsWith("goods?id=")) {
            return result.replace("goods?id=","");
        }
        return "";
    }

    private void startPageWaitCase() {
        // Starts the "search_page" case ending at STOP, carrying the last measured stay time.
        spController.startCase(this, "search_page", MTActivityEvent.STOP, this, false, overlayTime);
    }

    /**
     * Leaves search the way it was entered, without an animation.
     */
    public void setExitSwichLayout() {
        finish();
        overridePendingTransition(0, 0);
    }

    public void search(String text, String pos_Id) {
        // Only a changed query extends the page key, and the first one also starts the wait case.
        // For example, "shoe", then "shoe" again, then "shoe red" leaves "shoe,shoe red".
        if (keyword == null || !keyword.equals(text)) {
            if (keywordsBuilder.length() != 0) {
                keywordsBuilder.append(",");
            } else {
                startPageWaitCase();
            }
            keywordsBuilder.append(text);
            updatePageKey(keywordsBuilder.toString());
        }
        // A word found in mapRules opens its link instead of results: it is reported as
        // intercepted, not saved to history, and the result page is not shown. keyword still
        // changes.
        String link = mapRules.get(text);

        keyword = text;
        PageInfo pageInfo = getPageInfo();
        if (pageInfo != null) {
            pageInfo.keyParam = text;
        }
        if (!TextUtils.isEmpty(link)) {
            ReportDataUtils.reportSearchIntercept(text, link, pos_Id, getPageId());
            Router2.forUrl(link).withPageInfo(pageInfo).withRefPageId(pos_Id).openUri();
        } else {
            // The text is set silently so no suggestion request starts. clearFocus does not refill
            // the field, because the focus handler acts only on gaining focus.
            setSearchTextNotNotify(text);
            addHistorySearchKeyword(text);
            changeFragment(TAG_RESULT, pos_Id);
            searchText.clearFocus();//使搜索框失去焦点
            if (!bindLeave) {
                spController.bindLeavePage(this, "search_result");
                bindLeave = true;
            }
        }
    }


    /**
     * Static so other classes can record history; the record is saved on an io thread, and empty
     * text is skipped.
     */
    public static void addHistorySearchKeyword(String text) {
        if (!TextUtils.isEmpty(text)) {
            Observable.just(text)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String text) throws Exception {
                            SearchRecord record = new SearchRecord();
                            record.setKeyWord(text);
                            DaoUtils.saveSearchRecord(record);
                            return text;
                        }
                    })
                    .subscribe();
        }
    }

    /**
     * Reference page data copied from a MessageWrap; getRefPageInfo uses it only while results are
     * shown, and resetPageInfoFromH5 clears it.
     */
    private String ref_page_id;
    private String ref_page_name;
    private String ref_key_params;

    @Override
    public PageReporter getCurrentPage() {
        return helper.getTracker();
    }

    @Override
    public void updateCurrentPage(PageReporter page) {
        helper.updateTracker(page, false);
    }

    @Override
    public PageInfo getPageInfo() {
        return helper.getPageInfo();
    }

    @Override
    public PageInfo getRefPageInfo() {
        // Lookup order: reference fields from a MessageWrap while results are shown, then the
        // tracker's reference page, then the base class.
        if (!TextUtils.isEmpty(ref_page_id) && currentFragment instanceof SearchResultFragment) {
            PageInfo info = new PageInfo();
            info.pageId = ref_page_id;
            info.pageName = ref_page_name;
            info.keyParam = ref_key_params;
            return info;
        }
        PageInfo info = helper.getRefPageInfo();
        if (info != null) {
            return info;
        }
        return super.getRefPageInfo();
    }

    private SpannableStringBuilder getTabSpannable(String text) {
        SpannableStringBuilder spn = new SpannableStringBuilder();
        spn.clear();
        spn.append(text);
        // The close icon and the click handler both span the whole word, so a tap anywhere on a
        // tag removes it.
        spn.setSpan(new com.brimevex.mall.view.tag.CloseIconSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spn.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                removeTag(text);
            }
        }, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spn;
    }

    private void removeTag(String text) {
        // Only the first equal word is removed when a word appears twice.
        searchTagWordList.remove(text);
        // The query before removal is recorded as the reference key param, then keyword is cleared
        // so search sees the new query as changed.
        if (getRefPageInfo() != null) {
            getRefPageInfo().keyParam = keyword;
            ref_key_params = keyword;
        }
        keyword = "";
        spannableStringBuilder.clear();
        StringBuilder sb = new StringBuilder();
        int length = searchTagWordList.size();
        // The query joins the remaining tags with spaces, and the display joins their spans with
        // "\b". For example, removing "b" from [a, b, c] searches "a c" and shows a\bc.
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                if (i > 0) {
                    sb.append(" ");
                    spannableStringBuilder.append("\b");
                }
                sb.append(searchTagWordList.get(i));
                spannableStringBuilder.append(getTabSpannable(searchTagWordList.get(i)));
            }
            String newKeyword = sb.toString();
            search(newKeyword, "search.input");
        } else {//搜索框没字，则回到提示页
            // Clearing the field triggers onTextChanged, which returns to the middle page.
            searchText.setText("");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addSearchWord(MessageWrap wrap) {
        if(TextUtils.isEmpty(wrap.message)){
            return;
        }
        // While results are shown, the tracker is pointed at the result fragment before the new
        // search.
        if (currentFragment instanceof SearchResultFragment) {
            helper.updateTracker((PageReporter) currentFragment, true);
        }
        extraData = wrap.extra_data;
        ref_key_params = wrap.ref_key_params;
        ref_page_name = wrap.ref_page_name;
        ref_page_id = wrap.ref_page_id;
        searchTagWordList.add(wrap.message);
        // The word is added to the existing query. For example, keyword "shoe" and message "red"
        // search "shoe red" and add a "red" tag after "\b".
        String newKeyword = keyword + " " + wrap.message;
        spannableStringBuilder.append("\b");
        spannableStringBuilder.append(getTabSpannable(wrap.message));
        search(newKeyword, wrap.ref_pos_id);
    }

    private void resetPageInfoFromH5() {
        ref_key_params = "";
        ref_page_id = "";
        ref_page_name = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pool that onCreate preloaded.
        EventBus.getDefault().unregister(this);
        PoolManager.getInstance().release();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // One-shot: the tag bar scrolls to its right end so the newest tag is visible, then the
        // listener removes itself so later layouts do not scroll again.
        searchTagLayout.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
        searchTagText.removeOnLayoutChangeListener(this);
    }
}
