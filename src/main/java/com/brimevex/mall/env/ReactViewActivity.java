/*
 * A debug screen that fetches a template by the id typed into a text field and renders it as a
 * ReactView inside a scroll view. A refresh click validates the input and starts a request on the
 * io scheduler. The response is delivered on the main thread, where the parsed template replaces
 * what the scroll view showed. The single disposable field tracks the request in flight: a new
 * request cancels the previous one, and onDestroy cancels any that is still running.
 */
package com.brimevex.mall.env;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solrato.base.AppActivity;
import com.brimevex.mall.R;
import com.brimevex.mall.model.net.MtApi;
import com.brimevex.mall.utils.ToastUtils2;
import com.obvelia.base.annonation.ToolBar;
import com.obvelia.base.annonation.UI;
import com.obvelia.base.mvp.BasePresenter;
import com.obvelia.base.net.Response;
import com.obvelia.base.view.react.ReactBean;
import com.obvelia.base.view.react.ReactDataUtil;
import com.obvelia.base.view.react.ReactView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

@UI(value = R.layout.activity_react_view, statusBarColor = Color.WHITE)
@ToolBar(title = "动态模版查看界面", needBack = true)
@Route(path = "/main/react")
public class ReactViewActivity extends AppActivity {

    @BindView(R.id.react_et)
    EditText reactEt;
    @BindView(R.id.refresh_btn)
    Button refreshBtn;
    @BindView(R.id.scrollview)
    ScrollView scrollview;

    private Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills reactEt, refreshBtn and scrollview and wires the refresh click, before
        // requestFocus below uses reactEt.
        ButterKnife.bind(this);
        reactEt.requestFocus();
    }

    @OnClick(R.id.refresh_btn)
    public void onClcikRequest(){
        // Trimmed, so an id made only of spaces counts as empty and no request is sent.
        String id = reactEt.getText().toString().trim();
        if(TextUtils.isEmpty(id)){
            ToastUtils2.showShortToast("请输入模版id");
            return;
        }
        loadReactData(id);
    }

    /**
     * The response payload: content is the template source handed to ReactDataUtil, and params is
     * the raw map passed along with it.
     */
    public static class ReactData {
        public String content;
        public Map params;
    }

    private void loadReactData(String id) {
        // Cancelling the earlier request keeps a slow older response from rendering over a newer
        // one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The request runs on the io scheduler and results are observed on the main thread,
        // because renderReactData changes the view tree.
        disposable = MtApi.service().getReactData(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<ReactData>>() {
                               @Override
                               public void accept(Response<ReactData> response) throws Exception {
                                   renderReactData(response.getData());
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Request failures, and exceptions thrown while rendering in the
                                // success consumer, end here and only show their message. The
                                // current view stays as it was.
                                ToastUtils2.showShortToast(throwable.getMessage());
                            }
                        });

    }

    private void renderReactData(ReactData data) {
        if (data == null) {
            ToastUtils2.showShortToast("返回数据为空，可能id不对");
            return;
        }
        // Empty content leaves the current template in place. ScrollView accepts a single child,
        // so the old view is removed before the new one is added.
        if (!TextUtils.isEmpty(data.content)) {
            scrollview.removeAllViews();
            ReactBean reactBean = ReactDataUtil.parseReactBean(data.content, data.params);
            ReactView reactView = new ReactView(this);
            reactView.update(reactBean);
            scrollview.addView(reactView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending response from reaching renderReactData after the views are
        // gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen has no presenter.
        return null;
    }
}
