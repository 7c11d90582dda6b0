/*
 * Shows the signed-in user's profile and sends each row to an editor screen, a picker or a binding
 * flow. On creation it fills the rows from the profile cached in UserInfoModel, then reloads that
 * profile from the server. It reloads again when an editor returns with request code 108 or a bind
 * broadcast arrives. The avatar flow runs through a permission request, ClipImagePop, the camera
 * or gallery, ClipImageActivity, and finally a token fetch and upload, linked by request codes
 * 100, 101 and 102. The region picker reads three index-aligned lists that LoadAddressHelper fills
 * asynchronously, and its row stays unclickable until that load completes.
 */
package com.brimevex.mall.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.solrato.base.model.PersonModel;
import com.solrato.base.event.EventCenter;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.my.helper.LoadAddressHelper;
import com.brimevex.mall.entity.AddressListEntity2;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.entity.UserProfile;
import com.brimevex.mall.entity.response.BaseResponse;
import com.brimevex.mall.entity.response.TokenAvatarEntity;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.listener.ViewClickListener;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ClickUtils;
import com.brimevex.mall.utils.FileUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.PermissionHelper;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.StoragePaths;
import com.brimevex.mall.view.RoundImageView;
import com.brimevex.mall.view.pop.ClipImagePop;
import com.report.Report;
import com.report.PageReportHelper;
import com.obvelia.location.CameraHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every profile row and for the sync label, and dispatches those
 * clicks in onClick.
 */
@Report(opportunity = 0, pageName = "person_info")
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(2131428551)
    TextView sex;
    @BindView(2131427410)
    RoundImageView avatar;
    @BindView(2131428194)
    TextView nickname;
    @BindView(2131427369)
    TextView addr;
    @BindView(2131428991)
    TextView phone;
    @BindView(2131427443)
    TextView birth;
    @BindView(2131428587)
    TextView sign;
    /**
     * Taps on this label reach the non-ViewGroup branch of onClick, which only shows a toast.
     */
    @BindView(2131428661)
    TextView sync;
    //绑定微信账号
    @BindView(2131428946)
    TextView mTvBindNO;

    public static String tokenKey = "INTENT_TOKEN";
    /**
     * Extra key under which the nickname row's current text is passed to EditUserNameActivity.
     */
    public static String nameKey = "INTENT_NAME";
    public static String addrKey = "INTENT_ADDR";
    public static String sexKey = "INTENT_SEX";
    public static String birthdayKey = "INTENT_BIRTHDAY";
    /**
     * Extra key under which the signature row's current text is passed to EditUserSignActivity.
     */
    public static String signKey = "INTENT_SIGN";

    /**
     * Image-source popup. It reports the user's camera or gallery choice through messageHandler,
     * and both back paths dismiss it before they leave the screen.
     */
    private ClipImagePop clipImagePop;

    /**
     * Registered in onCreate and unregistered in onDestroy. It reloads the profile when a bind
     * broadcast arrives.
     */
    private MsgReceiver msgReceiver;

    /**
     * Built once in initBirthPicker and shown from the birthday row.
     */
    private TimePickerView birthPicker;
    /**
     * Target file of the latest camera capture. It is kept so the request-code-100 result can crop
     * it, and it stays null until a camera permission is granted.
     */
    private File cameraImageFile;

    /**
     * Set to 1 just before the popup is shown, then forwarded to ClipImageActivity as the "type"
     * extra.
     */
    private int imageSource;
    /**
     * Latest profile, taken from the cache and then from the network. Every use checks it and its
     * data for null, because either source can leave them null.
     */
    private UserProfile userProfile;

    /**
     * Subscription from the address load. onDestroy disposes it so the observer stops touching
     * views after the screen is gone.
     */
    private Disposable addressDisposable;
    //省
    private ArrayList<AddressListEntity2.AddrsBean.ChildrenBeanXX> provinces = new ArrayList<>();
    //市
    private ArrayList<ArrayList<AddressListEntity2.AddrsBean.ChildrenBeanXX.ChildrenBeanX>> cities = new ArrayList<>();
    //区
    private ArrayList<ArrayList<ArrayList<AddressListEntity2.AddrsBean.ChildrenBeanXX.ChildrenBeanX.ChildrenBean>>> districts = new ArrayList<>();
    /**
     * Stored as a field so onDestroy can clear it. LoadAddressHelper receives this same instance.
     */
    private Observer addressObserver;
    /**
     * Created on the first granted camera request and reused for later captures.
     */
    private CameraHelper cameraHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.activity_mine_info);
        // Listens for broadcasts from the two bind screens so a finished binding refreshes the
        // rows.
        msgReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BindPhoneActivity");
        intentFilter.addAction("BindWeChatActivity");
        registerReceiver(msgReceiver, intentFilter);
        // Must run before initTitleBar and initListeners, because both read the bound views and
        // their parent rows.
        ButterKnife.bind(this);
        initTitleBar();
        initListeners();
        //数据加载完才可以点击
        ((ViewGroup) addr.getParent()).setClickable(false);
        // Starts the async region load. Its onComplete re-enables the row that was disabled just
        // above.
        loadAddressData();
        initBirthPicker();


        // The cached profile fills the rows at once, so the screen is not blank while
        // loadUserInfo2 fetches a fresh copy.
        userProfile = UserInfoModel.getInstance().getUserProfile();
        if (userProfile != null) {
            fillProfile(userProfile);
        }
        loadUserInfo2();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 104 is the camera request and 103 the gallery request. Only the first grant result is
        // checked, so an empty results array, as in a cancelled request, does nothing.
        if (requestCode == 104) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        } else if (requestCode == 103) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //相册
                openGallery();
            }
        }
    }


    /**
     * Fetches the profile from the server. A null result, a nonzero code or a failure leaves the
     * screen and the stored profile unchanged.
     */
    private void loadUserInfo2() {
        UserInfoModel.getInstance().loadUserInfo(this, new ResultCallback() {
            @Override
            public void onSuccess(int requestCode, Object result) {
                onLoaded(requestCode, (UserProfile) result);
            }

            public void onLoaded(int requestCode, UserProfile userProfile) {
                if (userProfile == null) {
                    return;
                }
                // Only code 0 is accepted. The profile is stored before fillProfile so later
                // clicks read the new values, and the refresh event lets "event_my" listeners
                // reload too.
                if (userProfile.getCode() == 0) {
                    UserInfoActivity.this.userProfile = userProfile;
                    postInfoRefresh();
                    fillProfile(userProfile);
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    /**
     * Posts a PersonModel of type event_user_info_refresh on the event_my channel. It is called
     * after a profile reload and after a successful avatar upload.
     */
    private void postInfoRefresh() {
        PersonModel personModel = new PersonModel();
        personModel.type = "event_user_info_refresh";
        EventCenter.getInstance().post("event_my", personModel);
    }

    /**
     * Clicks go on each TextView's parent row so the whole row is tappable. onClick then
     * identifies the row by the id of its second child.
     */
    private void initListeners() {
        ((View) nickname.getParent()).setOnClickListener(this);
        ((View) sex.getParent()).setOnClickListener(this);
        ((View) addr.getParent()).setOnClickListener(this);
        ((View) phone.getParent()).setOnClickListener(this);
        ((View) birth.getParent()).setOnClickListener(this);
        ((View) sign.getParent()).setOnClickListener(this);
        findViewById(AppResources.IdRes.bind_layout).setOnClickListener(this);
        clipImagePop = findViewById(AppResources.IdRes.clip_image_pop);
        // messageHandler is set by a field initializer, so it already exists when onCreate reaches
        // this call.
        clipImagePop.setHandler(messageHandler);
        sync.setOnClickListener(this);
    }

    /**
     * Writes every row from the profile. A null profile or null data leaves all rows as they were.
     */
    private void fillProfile(UserProfile userProfile) {
        if (userProfile == null) {
            return;
        }
        if (userProfile.getData() == null) {
            return;
        }
        // A readonly profile loses the nickname row's right arrow, which matches onClick and
        // clickAvatar ignoring taps in that state.
        if (userProfile.getData().readonly) {
            nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            nickname.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(AppResources.DrawableRes3.ic_arrow_right), null);
        }
        nickname.setText(userProfile.getData().getNickname());
        // Gender values 1 and 2 each get their own label. Any other value, 0 included, gets the
        // third label.
        switch (userProfile.getData().getGender()) {
            case 1:
                sex.setText("男");
                break;
            case 2:
                sex.setText("女");
                break;
            default:
                sex.setText("未知");
                break;
        }

        sign.setText(userProfile.getData().getSignature());
        // A null, empty or "0001"-containing birthday shows the not-filled label instead of the
        // raw value.
        if (userProfile.getData().getBirthday() != null &&
                !userProfile.getData().getBirthday().contains("0001") &&
                !userProfile.getData().getBirthday().isEmpty()) {
            birth.setText("" + userProfile.getData().getBirthday());
        } else {
            birth.setText("未填写");
        }

        ImageLoader.getInstance().displayAvatar(userProfile.getData().getAvatar(), avatar);
        // With no common config or no reward_point, binding is treated as unrewarded with 0 coins.
        boolean isBindPhone = false;
        int coins = 0;
        CommonEntity commonEntity = CommonModel.getInstance().getCommonEntity();
        if (commonEntity != null && commonEntity.getReward_point() != null) {
            isBindPhone = commonEntity.getReward_point().isBind();
            coins = commonEntity.getReward_point().getBind_coins();
        }
        // With no mobile, the row shows an HTML prompt. For example, a true bind flag with 20
        // coins picks the formatted resource filled with 20, while 0 coins picks the no-coins
        // text.
        if (TextUtils.isEmpty(userProfile.getData().getMobile())) {
            Spanned spannedString;
            String textHtml;
            if (isBindPhone && coins > 0) {
                textHtml = TextFormatter.getFormattedStringRes(AppResources.StringRes2.mineinfo_bind_phone, coins);
            } else {
                textHtml = TextFormatter.getStringRes(AppResources.StringRes2.mineinfo_bind_phone_no_coins);
            }

            // Html.fromHtml with a flags argument exists only from API 24 (N), so older devices
            // use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spannedString = Html.fromHtml(textHtml, Html.FROM_HTML_MODE_LEGACY);
            } else {
                spannedString = Html.fromHtml(textHtml);
            }
            phone.setText(spannedString);
        } else {
            // A bound number is shown through TextFormatter.maskPhoneNumber rather than in full.
            phone.setText(TextFormatter.maskPhoneNumber(userProfile.getData().getMobile()));
        }
        // The WeChat row uses the same reward rule and the same reward_point flag and coins as the
        // phone row.
        if (userProfile.getData().isWechat()) {
            mTvBindNO.setText(TextFormatter.getStringRes(AppResources.StringRes2.binded_wechat));
        } else {
            Spanned spannedString;
            String textHtml;
            if (isBindPhone && coins > 0) {
                textHtml = TextFormatter.getFormattedStringRes(AppResources.StringRes2.mineinfo_bind_weixin, coins);
            } else {
                textHtml = TextFormatter.getStringRes(AppResources.StringRes2.mineinfo_bind_weixin_no_coins);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spannedString = Html.fromHtml(textHtml, Html.FROM_HTML_MODE_LEGACY);
            } else {
                spannedString = Html.fromHtml(textHtml);
            }
            mTvBindNO.setText(spannedString);
        }


        String province = userProfile.getData().getProvince();
        String city = userProfile.getData().getCity();
        String city_id = userProfile.getData().getDistrict();

        // The region is written only when province and city are both non-empty. Otherwise the row
        // keeps its earlier text. For example, P, C and D give "P-C-D".
        if ((!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city))) {
            addr.setText(String.format("%s-%s-%s", province, city, city_id));
        }
    }

    /**
     * The picker covers 1 January 1950 to the moment it is built, because Calendar months start at
     * 0. It opens on that same moment.
     */
    private void initBirthPicker() {
        //控制时间范围
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1950, 0, 1);

        // A selection sends the date as yyyy-MM-dd. The row text changes only in the callback, so
        // a failed update leaves the old birthday shown.
        birthPicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(final Date date, View v) {
                UserInfoModel.getInstance().updateBirthday(UserInfoActivity.this,
                        new ResultCallback() {
                            @Override
                            public void onSuccess(int requestCode, Object result) {
                                onBirthdayUpdated(requestCode, (BaseResponse) result);
                            }

                            public void onBirthdayUpdated(int requestCode, BaseResponse baseResponse) {
                                // Only request code 0 counts as success. For example, picking 5
                                // March 1990 sends and then displays "1990-03-05".
                                if (requestCode == 0) {
                                    birth.setText("" + formatDate(date));
                                }
                            }

                            @Override
                            public void onFailure(Throwable error) {

                            }
                        }, formatDate(date));
            }
        })
                //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .a(false)
                .b(Color.DKGRAY)
                .a(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .c(0x00FFFFFF)
                .setDecorView((ViewGroup) null)
                .build();

    }

    /**
     * Builds a new SimpleDateFormat on each call, since instances are not thread-safe. It uses the
     * device's default time zone.
     */
    private String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.DrawableRes2.back_selector);
        mTitleBarView.getTitleView().setText("" + getTitle().toString());
        // The right button is hidden, and its click handler below is empty.
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));
        mTitleBarView.setBtnListener(new ViewClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Presses caught by ClickUtils.isFastClick(350) are dropped. Otherwise back first
                // closes the image popup and exits only when the popup is not showing.
                if (!ClickUtils.isFastClick(350)) {
                    if (clipImagePop != null && clipImagePop.isShowing()) {
                        clipImagePop.dismiss();
                    } else {
                        setExitSwichLayout();
                    }
                }
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        //动态埋点
        HashMap<String, String> options = PageReportHelper.toResMap(this, null);

        // Profile rows arrive here as ViewGroups and are told apart by the id of child index 1, so
        // every row layout must keep its identifying view at that index.
        if (v instanceof ViewGroup) {
            ViewGroup vGroup = (ViewGroup) v;
            int id = vGroup.getChildAt(1).getId();
            if (id == AppResources.IdRes.nickNameTextView) {
                //资料只读时不能修改昵称
                if (userProfile != null && userProfile.getData() != null && userProfile.getData().readonly) {
                    return;
                }
                // Editors are started with 108. onActivityResult reloads the whole profile for
                // that code instead of reading a returned value.
                Intent intent = new Intent(this, EditUserNameActivity.class);
                intent.putExtra(nameKey, "" + ((TextView) vGroup.getChildAt(1)).getText().toString());
                intent.putExtra("base_activity_key", options);
                startActivityForResult(intent, 108);
            } else if (id == AppResources.IdRes.sexTextView) {
                // The gender editor needs the stored gender, so the row does nothing until a
                // profile exists.
                if (userProfile == null || userProfile.getData() == null) {
                    return;
                }
                Intent intent = new Intent(this, EditUserSexActivity.class);
                intent.putExtra("user_sex", userProfile.getData().getGender());
                intent.putExtra("base_activity_key", options);
                startActivityForResult(intent, 108);
            } else if (id == AppResources.IdRes.addrTextView) {
                // This row is clickable only after the address load completes; onCreate disables
                // it and onComplete enables it.
                showAddressPicker(this);
            } else if (id == AppResources.IdRes.birthTextView) {
                if (birthPicker != null) {
                    birthPicker.a(v);
                }
            } else if (id == AppResources.IdRes.signTextView) {
                Intent intent = new Intent(this, EditUserSignActivity.class);
                intent.putExtra(signKey, "" + ((TextView) vGroup.getChildAt(1)).getText().toString());
                intent.putExtra("base_activity_key", options);
                startActivityForResult(intent, 108);
            } else if (id == AppResources.IdRes.tv_phone) { //手机账号
                if (userProfile == null || userProfile.getData() == null) {
                    return;
                }
                UserProfile.DataBean data = userProfile.getData();
                // Without a mobile the bind screen opens; with one, the unbind screen opens and
                // receives the number.
                if (TextUtils.isEmpty(data.getMobile())) {
                    Router2.forPath("bind_mobile").withPageReporter(UserInfoActivity.this)
                            .withParam("title", TextFormatter.getStringRes(AppResources.StringRes2.text_binding_phone))
                            .navigateFrom(UserInfoActivity.this);
                } else {
                    Router2.forPath("unbind_mobile").withPageReporter(UserInfoActivity.this)
                            .withParam("mobileNo", data.getMobile())
                            .navigateFrom(UserInfoActivity.this);
                }
            } else if (id == AppResources.IdRes.tv_bind_no) {//绑定微信账号
                bindWechat();
            }

        } else {
            if (v.getId() == AppResources.IdRes.sync) {
                ToastUtils2.showToast("同步微信?");
            }
        }
    }

    /**
     * 绑定微信账号
     */
    private void bindWechat() {
        // Does nothing without a profile. An account already bound to WeChat only gets a toast.
        if (userProfile != null && userProfile.getData() != null) {
            if (userProfile.getData().isWechat()) {
                ToastUtils2.showLongToast("已经绑定微信账号了");
            } else {
                Router2.forPath("bind_wechat").withPageReporter(UserInfoActivity.this).navigateFrom(UserInfoActivity.this);
            }
        }
    }

    @OnClick(2131427414)
    public void clickAvatar(View v) {
        //资料只读时屏蔽
        if (userProfile != null && userProfile.getData() != null && userProfile.getData().readonly) {
            return;
        }
        // Only the storage permission gets a reason label. The map goes to the outer request
        // helper together with all three permissions.
        Map<String, String> reason = new HashMap<>();
        reason.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "拍摄并上传头像");
        // Two helpers are involved. The fully qualified permission helper runs this Action after
        // its request, and the Action then runs the imported PermissionHelper builder for the
        // camera and both storage permissions.
        com.brimevex.mall.permission.PermissionHelper.requestPermissions(this, new Action() {
            @Override
            public void run() throws Exception {

                PermissionHelper.create().setContext(UserInfoActivity.this)
                        .selectPermissionMode().setOpenSettingsOnDenied(true)
                        .setPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                        .setResultCallback(new PermissionHelper.PermissionResultCallback() {
                            @Override
                            public void onResult(List<String> permissions) {
                                // On grant, source type 1 is recorded and the popup is shown. Its
                                // camera or gallery choice comes back through messageHandler.
                                imageSource = 1;
                                if (clipImagePop != null) {
                                    clipImagePop.show();
                                }
                            }
                        }).setDeniedCallback(new PermissionHelper.PermissionResultCallback() {
                    @Override
                    public void onResult(List<String> permissions) {

                    }
                }).executeFileRequest(new PermissionHelper.ReasonProvider() {
                    @Override
                    public String reasonForPermission() {
                        return "";
                    }
                }).execute();
            }
        }, reason, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Opens the system image picker wrapped in a chooser. The pick returns with request code 101
     * and goes on to cropping.
     */
    private void openGallery() {
        AppLogger.debug("dev", "*****************打开图库********************");
        //激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), 101);
    }

    private void openCamera() {
        AppLogger.debug("dev", "*****************打开相机********************");
        // Same two-helper chain as clickAvatar, but for the camera permission alone and with an
        // empty reason map.
        com.brimevex.mall.permission.PermissionHelper.requestPermissions(this, new Action() {
            @Override
            public void run() throws Exception {
                PermissionHelper.create().setContext(UserInfoActivity.this)
                        .selectPermissionMode().setOpenSettingsOnDenied(true)
                        .setPermissions(new String[]{Manifest.permission.CAMERA})
                        .setResultCallback(new PermissionHelper.PermissionResultCallback() {
                            @Override
                            public void onResult(List<String> permissions) {
                                // Creates a new file per capture, named by the current
                                // milliseconds, in the image folder under
                                // StoragePaths.secondaryBaseUrl that FileUtils.ensureDir prepares.
                                cameraImageFile = new File(FileUtils.ensureDir(StoragePaths.secondaryBaseUrl + "/image/"), System.currentTimeMillis() + ".jpg");
                                if (cameraHelper == null) {
                                    cameraHelper = new CameraHelper(UserInfoActivity.this);
                                }
                                // The 100 passed here is the request code that onActivityResult
                                // matches for the camera.
                                cameraHelper.capture(cameraImageFile, 100);
                            }
                        }).setDeniedCallback(new PermissionHelper.PermissionResultCallback() {
                    @Override
                    public void onResult(List<String> permissions) {

                    }
                }).executeFileRequest(new PermissionHelper.ReasonProvider() {
                    @Override
                    public String reasonForPermission() {
                        return "";
                    }
                }).execute();
            }
        }, Collections.emptyMap(), Manifest.permission.CAMERA);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Codes 100 (camera) and 101 (gallery) both feed startClipImage. 102 is the cropped image
        // to upload, and 108 is the return from any profile editor.
        switch (requestCode) {
            case 102:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // A null cropped-image URI ends the flow with no preview and no upload.
                    if(uri == null)
                        return;
                    String pathPhoto = FileUtils.getPathFromUri(getApplicationContext(), uri);
                    Bitmap bitmap = BitmapFactory.decodeFile(pathPhoto);
                    // The bitmap is shown at once as a preview. If the token request fails, the
                    // server avatar is restored below.
                    avatar.setImageBitmap(bitmap);
                    // The upload takes two calls: tokenAvatar fetches an entity that holds the
                    // upload host, then uploadImage sends the file to that host along with the
                    // entity.
                    UserInfoModel.getInstance().tokenAvatar(UserInfoActivity.this, new ResultCallback() {
                        @Override
                        public void onSuccess(int requestCode, Object result) {
                            onTokenAvatarResult(requestCode, (TokenAvatarEntity) result);
                        }

                        public void onTokenAvatarResult(int requestCode, TokenAvatarEntity tokenAvatarEntity) {
                            if (tokenAvatarEntity != null && tokenAvatarEntity.getData() != null) {
                                String host = tokenAvatarEntity.getData().getHost();
                                // An empty host aborts with the failure toast and a log line, and
                                // nothing is uploaded.
                                if (!TextUtils.isEmpty(host)) {
                                    UserInfoModel.getInstance().uploadImage(UserInfoActivity.this, new ResultCallback() {
                                        @Override
                                        public void onSuccess(int requestCode, Object result) {
                                            onUploaded(requestCode, (TokenAvatarEntity) result);
                                        }

                                        public void onUploaded(int requestCode, TokenAvatarEntity tokenAvatarEntity) {
                                            // A successful upload only posts the refresh event;
                                            // the local preview stays on screen.
                                            postInfoRefresh();
                                        }

                                        @Override
                                        public void onFailure(Throwable error) {
                                            error.printStackTrace();
                                            ToastUtils2.showShortToast("头像上传失败，请重试");
                                        }
                                    }, host, tokenAvatarEntity, new File(pathPhoto));
                                } else {
                                    ToastUtils2.showShortToast("头像上传失败，请重试");
                                    Log.e("UserInfoActivity", "上传头像，host 为空");
                                }
                            } else {
                                ToastUtils2.showShortToast("头像上传失败，请重试");
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            error.printStackTrace();
                            ToastUtils2.showShortToast("头像上传失败，请重试");
                            if (userProfile != null && userProfile.getData() != null) {
                                ImageLoader.getInstance().displayAvatar(userProfile.getData().getAvatar(), avatar);
                            }
                        }
                    });
                }
                break;
            case 101: //图库数据返回
                if (resultCode == RESULT_OK) {
                    startClipImage(data.getData());
                }
                break;
            case 100: //相机数据返回
                if (resultCode == RESULT_OK) {
                    if (cameraImageFile != null) {
                        // The camera result ignores the returned intent and crops the file created
                        // in openCamera instead.
                        Uri photoUri = Uri.fromFile(cameraImageFile);
                        startClipImage(photoUri);
                    }
                }
                break;
            case 108:
                loadUserInfo2();
                break;
        }

    }

    /**
     * Sends the image to ClipImageActivity with imageSource as the "type" extra, and the crop
     * returns as 102. A null URI does nothing.
     */
    public void startClipImage(Uri imageUri) {
        if (imageUri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", imageSource);
        intent.setData(imageUri);
        startActivityForResult(intent, 102);
    }

    /**
     * The three lists are index-aligned: cities.get(i) holds the cities of provinces.get(i), and
     * districts.get(i).get(j) holds the districts of that city. For example, options (2, 0, 3)
     * take province 2, its first city and that city's fourth district.
     */
    private void showAddressPicker(Context context) {
        OptionsPickerView optionPicker = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                //返回的分别是三个级别的选中位置
                String tx = provinces.get(options1).getLabel() + "-"
                        + cities.get(options1).get(options2) + "-"
                        + districts.get(options1).get(options2).get(options3);
                addr.setText("" + tx);
                // Saves the three value fields with a null callback, so the text set above stays
                // whether or not the save succeeds.
                UserInfoModel.getInstance().updateLocation(UserInfoActivity.this, null,
                        provinces.get(options1).getValue(),
                        cities.get(options1).get(options2).getValue(),
                        districts.get(options1).get(options2).get(options3).getValue());
            }
        })
                .a("城市选择")//标题
                .b(Color.BLACK)
                .c(Color.BLACK)
                .a(20)
                .build();

        optionPicker.a(provinces, cities, districts);//三级选择器
        optionPicker.e();
    }

    /**
     * A loading indicator is shown first. Either onError or onComplete dismisses it.
     */
    private void loadAddressData() {
        LoadingUtils.showToast(this, "");
        LoadAddressHelper loadAddressHelper = new LoadAddressHelper();
        addressObserver = new Observer<List<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addressDisposable = d;
            }

            @Override
            public void onNext(List<Object> objects) {
                updateAddressData(objects);
            }

            public void updateAddressData(List<Object> objects) {
                // Only a non-empty result with exactly three entries replaces the data, in
                // province, city, district order. The three lists are cleared together so they
                // stay aligned.
                if (!CollectionUtils.isEmpty(objects) && objects.size() == 3) {
                    provinces.clear();
                    cities.clear();
                    districts.clear();
                    provinces.addAll((ArrayList<AddressListEntity2.AddrsBean.ChildrenBeanXX>) objects.get(0));
                    cities.addAll((ArrayList<ArrayList<AddressListEntity2.AddrsBean.ChildrenBeanXX.ChildrenBeanX>>) objects.get(1));
                    districts.addAll((ArrayList<ArrayList<ArrayList<AddressListEntity2.AddrsBean.ChildrenBeanXX.ChildrenBeanX.ChildrenBean>>>) objects.get(2));
                }
            }

            @Override
            public void onError(Throwable e) {
                // After an error the region row stays unclickable, because only onComplete enables
                // it.
                LoadingUtils.dismissToast();
                ToastUtils2.showToastRes(AppResources.StringRes2.address_load_fail);
            }

            @Override
            public void onComplete() {
                LoadingUtils.dismissToast();
                if (addr.getParent() != null) {
                    //数据加载完才可以点击
                    ((ViewGroup) addr.getParent()).setClickable(true);
                }
            }
        };
        loadAddressHelper.getAddressData(this, addressObserver);
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the activity. Message 101 hides the region row, and the popup's two messages open
     * the camera or the gallery.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 101:
                    ((ViewGroup) addr.getParent()).setVisibility(View.GONE);
                    break;
                case ClipImagePop.MSG_CAMERA://调用相机
                    openCamera();
                    break;
                case ClipImagePop.MSG_GALLERY://调用图库
                    openGallery();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fast repeated presses fall through to super. Otherwise back dismisses the popup if it is
        // showing, or finishes, and consumes the event.
        if (!ClickUtils.isFastClick(350)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (clipImagePop != null && clipImagePop.isShowing()) {
                    clipImagePop.dismiss();
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
        }
        // Stops the address load if it is still running, so its callbacks no longer touch the
        // destroyed views.
        if (addressDisposable != null && !addressDisposable.isDisposed()) {
            addressDisposable.dispose();
        }
        addressDisposable = null;
        addressObserver = null;
    }

    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Reads the int extra "what", which is 0 when absent. Values 10013 and 10017 both
            // reload the profile, and any other value is ignored.
            int msgType = intent.getIntExtra("what", 0);
            switch (msgType) {
                case 10013:
                    loadUserInfo2();
                    break;
                case 10017:
                    loadUserInfo2();
                    break;
            }
        }
    }
}
