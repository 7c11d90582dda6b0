/*
 * Search title bar that binds a status bar view, left button, query EditText, delete button and
 * search TextView after inflation, and keeps the delete button visible only while the query is
 * non-empty. Text changes and IME editor actions on the query go to at most one listener of each
 * kind. The delete button clears the query itself unless an enclosing view, such as
 * SearchListView, replaces its click listener.
 */
package com.brimevex.mall.business.search.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;

public class SearchTitleBar extends LinearLayout implements ViewProvider {

    /**
     * Called after each edit with the full current text, once the delete button's visibility
     * matches it.
     */
    public static interface TextChangedListener {
        public void afterTextChanged(CharSequence charSequence);
    }

    /**
     * Mirrors TextView.OnEditorActionListener, but its boolean result is not passed back to the
     * EditText.
     */
    public static interface OnEditorActionListener {
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event);
    }

    /**
     * Keeps a single listener despite the name: a new call replaces the previous one, and null
     * stops forwarding.
     */
    public void addTextChangedListener(TextChangedListener listener) {
        this.mTextChangedListener = listener;
    }

    /**
     * Also a single slot; null stops forwarding editor actions.
     */
    public void setOnEditorActionListener(OnEditorActionListener listener) {
        this.mOnEditorActionListener = listener;
    }

    private TextChangedListener mTextChangedListener;
    private OnEditorActionListener mOnEditorActionListener;

    /**
     * These stay null until ButterKnife.bind runs in onFinishInflate.
     */
    @BindView(2131428641)
    View mStatusBarView;

    @BindView(2131428748)
    ImageButton mBtnLeft;

    @BindView(2131427625)
    RelativeLayout mSearchLayout;

    @BindView(2131428509)
    EditText mEtSearch;

    @BindView(2131428484)
    Button mBtnDelete;

    @BindView(2131428512)
    TextView mTvSearch;

    public SearchTitleBar(Context context) {
        super(context);
    }

    public SearchTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Casts the inflated root, so the root of search_titlebar must be a SearchTitleBar.
     */
    public static SearchTitleBar newInstance(ViewGroup parent) {
        return (SearchTitleBar) ViewInflater.inflate(parent, AppResources.LayoutRes2.search_titlebar);
    }

    public static SearchTitleBar newInstance(Context context) {
        return (SearchTitleBar) ViewInflater.inflate(context, AppResources.LayoutRes2.search_titlebar);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before the listeners below, which dereference the bound views.
        ButterKnife.bind(this, this);

        mBtnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing runs the watcher below, which hides this button and reports the empty
                // text to the listener.
                mEtSearch.setText("");
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Visibility is updated before the listener is called, so the listener already
                // sees the button matching the text.
                if (TextUtils.isEmpty(editable.toString())) {
                    mBtnDelete.setVisibility(View.GONE);
                } else {
                    mBtnDelete.setVisibility(View.VISIBLE);
                }
                if (mTextChangedListener != null) {
                    mTextChangedListener.afterTextChanged(editable);
                }
            }
        });
        // Returns false whatever the wrapped listener returns, so the action is never reported as
        // consumed and the EditText's default handling for it still runs.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (mOnEditorActionListener != null) {
                    mOnEditorActionListener.onEditorAction(textView, actionId, keyEvent);
                }
                return false;
            }
        });
    }


    public View getStatusBarView() {
        return mStatusBarView;
    }

    public ImageButton getBtnLeft() {
        return mBtnLeft;
    }

    public RelativeLayout getSearchLayout() {
        return mSearchLayout;
    }

    public EditText getEtSearch() {
        return mEtSearch;
    }

    public Button getBtnDelete() {
        return mBtnDelete;
    }

    public TextView getTvSearch() {
        return mTvSearch;
    }

    @Override
    public SearchTitleBar getView() {
        return this;
    }
}
