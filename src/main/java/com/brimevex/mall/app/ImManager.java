/*
 * Sets up the Hyphenate customer-service chat client and connects the app to its UI layer through
 * one eagerly created instance. init2 stores the context and builds the client options. Only when
 * ChatClient init reports success does it initialize UIProvider and then register a profile
 * provider, a connection listener, a notification provider and a message listener. For each
 * incoming batch, the sender's account is looked up; its nickname is cached in SharedPrefs and
 * passed to the notifier before the messages themselves. Chat screens take nickname and avatar
 * from IMModel's cached account list for received messages and from the current user's profile for
 * sent ones.
 */
package com.brimevex.mall.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.Notifier;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.util.NetUtils;
import com.solrato.base.util.CollectionUtil;
import com.solrato.base.util.SharedPrefs;
import com.brimevex.mall.entity.UserProfile;
import com.brimevex.mall.entity.response.ImAccountsEntity;
import com.brimevex.mall.im.activity.ChatActivity;
import com.brimevex.mall.listener.ResponseListener;
import com.brimevex.mall.model.IMModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.util.Logger;
import com.brimevex.mall.util.StatReporter;

import java.util.Arrays;
import java.util.List;

public class ImManager {
    /**
     * Created when the class loads, so getInstance never returns null and its lock only guards the
     * read of this field.
     */
    private static ImManager instance = new ImManager();
    Notifier notifier;
    Context context;
    UIProvider uiProvider;

    public synchronized static ImManager getInstance() {
        return instance;
    }

    /**
     * 获取Notifier
     */
    public Notifier getNotifier2() {
        // Fetched lazily from the UIProvider singleton and then cached. Within init2 the first
        // call comes from registerNotificationProvider, after uiProvider.init has run.
        if (notifier == null) {
            notifier = UIProvider.getInstance().getNotifier();
        }
        return notifier;
    }

    /**
     * Must run before pushActivity, popActivity or any notification tap. context and uiProvider
     * are assigned here, and uiProvider only when ChatClient init succeeds.
     */
    public void init2(Context context) {
        this.context = context;
        //sdk初始化
        ChatClient.Options options = new ChatClient.Options();
        options.setAppkey("YOUR_APP_KEY");
        options.setTenantId("YOUR_TENANT_ID");
        options.showAgentInputState().showVisitorWaitCount().showMessagePredict();
        //小米离线推送
        options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        options.setConsoleLog(false);
        try {
            // When init returns false nothing below runs, which leaves uiProvider null and
            // registers no listeners. UIProvider is initialized before the profile provider and
            // listeners are attached to it.
            if (ChatClient.getInstance().init(context, options)) {
                uiProvider = UIProvider.getInstance();
                uiProvider.init(context);
                setUserProfileProvider2(context);
                registerConnectionListener();
                registerNotificationProvider();
                registerMessageListener();
            }
        } catch (Throwable hyphenateDomain) {
            hyphenateDomain.printStackTrace();
        }
    }

    private void registerConnectionListener() {
        // Only disconnects matter here: both account-level codes log the local IM session out, and
        // any other code only queries network state.
        ChatClient.getInstance().addConnectionListener(new ChatClient.ConnectionListener() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected(int error) {
                // 207: 帐号已被移除，206: 帐号在其他设备登录
                if (error == 207) {
                    Logger.log("main", "显示帐号已经被移除！");
                    IMModel.getInstance().logout();
                } else if (error == 206) {
                    IMModel.getInstance().logout();
                    Logger.log("main", "显示帐号在其他设备登录！");
                } else {
                    NetUtils.hasNetwork(context);
                }
            }
        });
    }

    /**
     * Each incoming batch is announced only after the account lookup for the sender of its first
     * message finishes, so notifications arrive asynchronously. Both the success and failure paths
     * end in onNewMesg(messages). The batch must be non-empty, since messages.get(0) is read
     * without a check.
     */
    public void registerMessageListener() {
        IMModel.getInstance().addMessageListener(new ChatManager.MessageListener() {
            @Override
            public void onMessage(List<Message> messages) {
                IMModel.getInstance().getUsersInfoList(new ResponseListener() {
                    @Override
                    public void onSuccess(int requestCode, Object object) {
                        handleSuccess(requestCode, (ImAccountsEntity) object);
                    }

                    public void handleSuccess(int requestCode, ImAccountsEntity imAccountsEntity) {
                        // Falls back to a plain notification when the response is null, its code
                        // is nonzero, or it has no first item. Example: for sender "u1", code 0
                        // with items [{nick: "Ann"}] stores "u1" -> "Ann", then notifies ("u1",
                        // "Ann") and then the batch. Code 1 only notifies the batch.
                        if (imAccountsEntity == null || imAccountsEntity.getCode() != 0 || imAccountsEntity.getData() == null || CollectionUtil.isEmpty(imAccountsEntity.getData().getItems()) || imAccountsEntity.getData().getItems().get(0) == null) {
                            getNotifier2().onNewMesg(messages);
                        } else {
                            // The sender's IM id is the SharedPrefs key, so a later lookup for the
                            // same sender overwrites the stored nickname.
                            SharedPrefs.putString(messages.get(0).from(), imAccountsEntity.getData().getItems().get(0).getNick());
                            getNotifier2().onNewMesg(messages.get(0).from(), imAccountsEntity.getData().getItems().get(0).getNick());
                            getNotifier2().onNewMesg(messages);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // The batch is still shown when the lookup fails. The failure text is
                        // reported only when a throwable is supplied.
                        getNotifier2().onNewMesg(messages);
                        if (t != null)
                            StatReporter.reportImFailure(t.getMessage(), "");
                    }
                }, Arrays.asList(messages.get(0).from()));
            }

            @Override
            public void onCmdMessage(List<Message> msgs) {
            }

            @Override
            public void onMessageStatusUpdate() {

            }

            @Override
            public void onMessageSent() {

            }

        });
    }

    public void registerNotificationProvider() {
        getNotifier2().setNotificationInfoProvider(new Notifier.NotificationInfoProvider() {

            @Override
            public String getTitle(Message message) {
                //修改标题,这里使用默认
                return null;
            }

            @Override
            public int getSmallIcon(Message message) {
                //设置小图标，这里为默认
                return 0;
            }

            @Override
            public String getDisplayedText(Message message) {
                // 设置状态栏的消息提示，这里为默认
                return null;
            }

            @Override
            public String getLatestText(Message message, int fromUsersNum, int messageNum) {
                return null;
            }

            // Tapping a notification opens ChatActivity with the sender id as both service number
            // and title, and with the nick hidden. The setKefu flag is true only when the
            // message's user name equals the fixed name. getUserName must not return null, because
            // equals is called on it.
            @Override
            public Intent getLaunchIntent(Message message) {
                //设置点击通知栏跳转事件
                String userName = message.getUserName();

                //会话
                return new IntentBuilder(context).setKefu(userName.equals("testguanfang")).setTargetClass(ChatActivity.class).setServiceIMNumber(message.from())
                        .setTitleName(message.from()).setShowUserNick(false).build();
            }
        });
    }

    /**
     * Scans IMModel's cached account list in order, and the first item whose im_id matches wins.
     * Its avatar and nick are copied into a new profile bean. Returns null when nothing matches,
     * and the caller then shows the raw id and the default avatar.
     */
    private UserProfile.DataBean findUserByImId(String im_id) {
        for (ImAccountsEntity.DataBean.ItemsBean itemsBean : IMModel.getInstance().getInfoLists()) {
            if (itemsBean.getIm_id().equals(im_id)) {
                UserProfile.DataBean userProfileEntity = new UserProfile.DataBean();
                userProfileEntity.setAvatar(itemsBean.getAvatar());
                userProfileEntity.setNickname(itemsBean.getNick());
                return userProfileEntity;
            }
        }
        return null;
    }


    /**
     * 设置昵称和头像
     */
    private void setUserProfileProvider2(Context context) {
        UIProvider.getInstance().setUserProfileProvider(new UIProvider.UserProfileProvider() {
            @Override
            public void setNickAndAvatar(Context context, Message message, ImageView userAvatarView, TextView usernickView) {
                // Received messages take their profile from the cached account list. Sent ones use
                // the signed-in user's profile for the avatar and leave the nickname view
                // unchanged.
                if (message.direct() == Message.Direct.RECEIVE) {
                    UserProfile.DataBean user = findUserByImId(message.from());
                    if (usernickView != null) {
                        // The raw sender id is written first, so the view still shows something
                        // when no cached nickname exists.
                        usernickView.setText(message.from());
                        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
                            usernickView.setText(user.getNickname());
                        }
                    }
                    if (userAvatarView != null) {
                        // A matched user with a non-empty avatar has it loaded; in every other
                        // case the default head image is shown.
                        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                            String avatarUrl = user.getAvatar();
                            if (TextUtils.isEmpty(avatarUrl)) {
                                userAvatarView.setImageResource(AppResources.DrawableIds2.ic_head_default);
                                return;
                            }
                            if (!avatarUrl.startsWith("http")) {
                                avatarUrl = "http:" + avatarUrl;
                            }
                            RequestOptions options = new RequestOptions();
                            options.placeholder (AppResources.DrawableIds2.ic_head_default);
                            // Avatars skip disk caching, so each bind fetches them again. They are
                            // cropped to a circle, with the default head as placeholder.
                            options.diskCacheStrategy(DiskCacheStrategy.NONE);
                            options.circleCrop();
                            Glide.with(context).load(avatarUrl).apply(options).into(userAvatarView);
                        } else {
                            userAvatarView.setImageResource(AppResources.DrawableIds2.ic_head_default);
                        }
                    }
                } else {
                    if (userAvatarView != null) {
                        UserProfile userProfile = UserInfoModel.getInstance().getUserProfile();
                        if (userProfile != null && userProfile.getData() != null) {
                            RequestOptions options = new RequestOptions();
                            options.placeholder (AppResources.DrawableIds2.ic_head_default);
                            options.diskCacheStrategy(DiskCacheStrategy.NONE);
                            options.circleCrop();
                            // The user's own avatar URL goes to Glide as stored, without the
                            // scheme prefixing applied to received messages.
                            Glide.with(context).load(userProfile.getData().getAvatar()).apply(options).into(userAvatarView);
                        } else {
                            userAvatarView.setImageResource(AppResources.DrawableIds2.ic_head_default);
                        }
                    }
                }
            }
        });
    }

    public void pushActivity(Activity activity) {
        // uiProvider is set only by a successful init2, so this method and popActivity need that
        // call to have happened first.
        uiProvider.pushActivity(activity);
    }

    public void popActivity(Activity activity) {
        uiProvider.popActivity(activity);
    }
}
