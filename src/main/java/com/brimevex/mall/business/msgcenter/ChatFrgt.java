package com.brimevex.mall.business.msgcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.im.bean.IMLoginStateChangedEvent;
import com.solrato.base.utils.NetWorkStateObserver;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.view.TitleBarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The Messages tab: the conversation list of {@link com.brimevex.mall.frgt.ChatFrgt}, reloaded
 * when the account, the network or the IM login changes.
 */
public class ChatFrgt extends com.brimevex.mall.frgt.ChatFrgt {

    /**
     * Views of the message-centre layout bound by this package's ChatFrgt_ViewBinding. The list
     * itself is bound by the parent class's binding.
     */
    View replaceView;
    TitleBarView mTitleBarView;
    RelativeLayout mNotifyLayout;
    ImageView mImgClose;
    View backTop;
    TextView mTvGoOpenNotify;
    View statusErrorLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogout(LoginActivity.LoginEvents.AuthEvent event) {
        reload();
    }

    @Subscribe
    public void onLogin(LoginActivity.LoginEvents.LoginSuccessEvent event) {
        reload();
    }

    @Subscribe
    public void onNetStateChanged(NetWorkStateObserver.NetworkChangeEvent event) {
        if (event != null && event.connected) {
            reload();
        }
    }

    @Subscribe
    public void onIMLoginStateChanged(IMLoginStateChangedEvent event) {
        reload();
    }

    /**
     * Events may arrive on any thread; the list is reloaded on the main thread, and only while the
     * fragment's view exists.
     */
    private void reload() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getView() != null) {
                    loadConversations();
                }
            }
        });
    }
}
