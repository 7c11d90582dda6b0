/*
 * Shows a picture captcha over the current screen and, once the user has typed the code, asks the
 * server to send an SMS verification code. The code sent depends on intent extras: a mobile
 * number, a login flag, an int type and an optional source page used for reporting. Each captcha
 * load stores its entity in the CaptchePictureModel singleton, and the send step reads that
 * entity's token, so a load must come before a send. A successful send broadcasts a "what" = 10000
 * intent and closes the screen with an exit animation. A 400005 reply loads a new picture, clears
 * the input and shows the server message, and any other code shows it as a toast.
 */
package com.brimevex.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrato.animation.AnimationFactory;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.CaptchePictureEntity;
import com.brimevex.mall.entity.response.CaptchePictureResponse;
import com.brimevex.mall.entity.response.SendIdentifyingCodeResponse;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.CaptchePictureModel;
import com.brimevex.mall.model.SendIdentifyingCodeModel;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.FileEncodeUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.KeyboardHelper;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.view.PictureCodeInputView;
import com.report.PageReportHelper;
import com.report.PageReporter;

public class PictureCodeActivity extends FragmentActivity {
    private String mobile;
    /**
     * Chosen from the "is_login" extra, this selects which of the two send methods runs when input
     * is complete.
     */
    private boolean isLogin = false; // 判断是否是登陆状态
    @BindView(AppResources.id.tv_error)
    TextView mErrorTv;
    @BindView(AppResources.id.iv_picture_code)
    ImageView mPictureCodeIv;
    @BindView(AppResources.id.iv_picture_code_refresh)
    ImageView mPictureCodeRefresh;

    @BindView(AppResources.id.view_picture_code)
    PictureCodeInputView mPictureCodeView;

    /**
     * Read from the "intent" extra and passed only to the logged-in send request.
     */
    private int intentType;
    /**
     * May be null; every report call checks it first, and it is also passed to each model request.
     */
    private PageReporter sourcePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.picture_code);
        // Animates the first child of the content root, so it must come after setContentView has
        // put the layout there.
        startEnterAnimation();
        ButterKnife.bind(this);
        // Must come before loadCaptchePicture, which passes sourcePage to the model.
        readIntent();
        initInputView();
        loadCaptchePicture();
    }

    private void readIntent(){
        Intent intent = getIntent();
        // With no intent the fields keep their defaults: mobile and sourcePage null, isLogin false
        // and intentType 0.
        if(intent == null){
            return;
        }
        mobile = intent.getStringExtra("user_mobile");
        isLogin = intent.getBooleanExtra("is_login", false);
        intentType = intent.getIntExtra("intent", 0);
        sourcePage = PageReportHelper.pageFromBundle(intent.getBundleExtra("source_page"));
    }

    private void initInputView(){
        // The error line stays hidden until a send returns 400005.
        mErrorTv.setVisibility(View.GONE);
        mPictureCodeView.setInputCompleteListener(new PictureCodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                // Runs once the input view reports that the code has been fully entered, so no
                // separate submit button is needed.
                if (isLogin) {
                    sendLoggedInVerifyCode();
                } else {
                    sendVerifyCode();
                }
            }

            @Override
            public void onInputChange() {
            }

            @Override
            public void onInputClear() {
            }

            @Override
            public void onInputStart() {
            }
        });

        KeyboardHelper.getInstance().bind(this, mPictureCodeView.getEt());
    }

    /**
     * 加载图片验证码
     */
    private void loadCaptchePicture(){
        // The server reply is a JSON string; it is parsed here rather than in the model.
        CaptchePictureModel.getInstance().loadDatas(sourcePage, new StringResponseListener() {
            @Override
            public void onSuccess(int id, String result) {
                AppLogger.debug("solrato", "图片流：" + result);
                if(!TextUtils.isEmpty(result)){
                    CaptchePictureResponse datas = JsonUtils.parseJson(result, CaptchePictureResponse.class);
                    // The picture is shown and stored only when the reply parsed, has code 0,
                    // holds data and the image view is still bound; any other reply leaves the
                    // current picture and stored entity unchanged.
                    if(datas != null && datas.getCode() == 0 && mPictureCodeIv != null && datas.getData()!= null){
                        // Stored first, so the next send uses the token of the picture now on
                        // screen.
                        CaptchePictureModel.getInstance().setCaptchePictureEntity(datas.getData());
                        mPictureCodeIv.setImageBitmap(FileEncodeUtils.toBitmap(datas.getData().getImage()));
                        if(sourcePage != null){
                            // The report carries the image payload as its extra and is skipped
                            // when there is no source page.
                            ReportDataUtils.builder().withPageContext(sourcePage).withAction("image_verifacation").setExtra(datas.getData().getImage()).send();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                ToastUtils2.showLongToast("创建订单返回失败：");
            }
        });
    }

    /**
     * 发送没登陆验证码
     */
    private void sendVerifyCode(){
        // If no captcha has been loaded yet, a new empty entity supplies the token instead of a
        // null entity.
        CaptchePictureEntity imageEntity = CaptchePictureModel.getInstance().getCaptchePictureEntity();
        if(imageEntity == null){
            imageEntity = new CaptchePictureEntity();
        }

        // Its last three arguments are the typed code, the mobile number and the captcha token, in
        // that order.
        SendIdentifyingCodeModel.getInstance().laodDatas(sourcePage, new StringResponseListener() {

            @Override
            public void onSuccess(int id, String result) {
                AppLogger.debug("solrato", "发送短信验证码字符串：" + result);
                if(!TextUtils.isEmpty(result)){
                    SendIdentifyingCodeResponse data = JsonUtils.parseJson(result, SendIdentifyingCodeResponse.class);
                    if(data != null){
                        if(data.getCode() == 0) {
                            Intent intent = new Intent("LoginPhoneActivity");
                            intent.putExtra("what", 10000);
                            // Notifies receivers registered for the "LoginPhoneActivity" action
                            // before this screen closes.
                            sendBroadcast(intent);
                            startExitAnimation();
                            if(sourcePage != null){
                                // Only this send path reports a success event; the logged-in path
                                // does not.
                                ReportDataUtils.builder().withPageContext(sourcePage).withAction("image_verifacation.success").send();
                            }
                        }else if(data.getCode() == 400005){
                            // Getting 400005 fetches a new picture and wipes the typed code, so
                            // the user retries against the new image; the server message is shown
                            // inline, not as a toast.
                            loadCaptchePicture();
                            if(mPictureCodeView != null){
                                mPictureCodeView.clear();
                            }
                            if(mErrorTv != null){
                                mErrorTv.setVisibility(View.VISIBLE);
                                mErrorTv.setText(data.getMessage());
                            }
                        }else{
                            ToastUtils2.showLongToast(data.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                ToastUtils2.showLongToast("发送短信验证码失败：");
            }
        }, mPictureCodeView.getTextContent(), mobile, imageEntity.getToken());
    }

    /**
     * 发送登陆验证码
     */
    private void sendLoggedInVerifyCode(){
        CaptchePictureEntity imageEntity = CaptchePictureModel.getInstance().getCaptchePictureEntity();
        if(imageEntity == null){
            // Same fallback as in sendVerifyCode, so getToken is never called on null.
            imageEntity = new CaptchePictureEntity();
        }
        SendIdentifyingCodeModel.getInstance().sendLoginedVerifyCode(sourcePage, new StringResponseListener() {

            @Override
            public void onSuccess(int id, String result) {
                AppLogger.debug("solrato", "发送短信验证码字符串：" + result);
                if(!TextUtils.isEmpty(result)){
                    SendIdentifyingCodeResponse data = JsonUtils.parseJson(result, SendIdentifyingCodeResponse.class);
                    if(data != null){
                        if(data.getCode() == 0) {
                            // Three intents go out, for the "LoginPhoneActivity",
                            // "UnBindPhoneActivity" and "BindPhoneActivity" actions, so a receiver
                            // on any of those screens can react.
                            Intent intent = new Intent("LoginPhoneActivity");
                            intent.putExtra("what", 10000);
                            sendBroadcast(intent);
                            Intent intentUn = new Intent("UnBindPhoneActivity");
                            intentUn.putExtra("what", 10000);
                            sendBroadcast(intentUn);
                            Intent intentBind = new Intent("BindPhoneActivity");
                            intentBind.putExtra("what", 10000);
                            sendBroadcast(intentBind);
                            startExitAnimation();
                        }else if(data.getCode() == 400005){
                            loadCaptchePicture();
                            if(mPictureCodeView != null){
                                mPictureCodeView.clear();
                            }
                            if(mErrorTv != null){
                                mErrorTv.setVisibility(View.VISIBLE);
                                mErrorTv.setText(data.getMessage());
                            }
                        }else{
                            ToastUtils2.showLongToast(data.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                ToastUtils2.showLongToast("发送短信验证码失败：");
            }
        }, mPictureCodeView.getTextContent(), mobile, intentType, imageEntity.getToken());
    }

    @OnClick(AppResources.id.title_del)
    public void clickDel(View view){
        // Closing goes through the exit animation, which calls finish only when the animation
        // ends.
        startExitAnimation();
    }

    @OnClick(AppResources.id.iv_picture_code_refresh)
    public void clickRefresh(View view){
        // Unlike the 400005 path, a manual refresh hides the error but leaves the typed code in
        // place.
        loadCaptchePicture();
        if(mErrorTv != null){
            mErrorTv.setVisibility(View.GONE);
        }
    }

    public void startEnterAnimation(){
        ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0).setAnimation(AnimationFactory.createEnterAnimation());
        ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0).startAnimation(AnimationFactory.createEnterAnimation());
    }

    public void startExitAnimation(){
        Animation animation = AnimationFactory.createExitAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // finish is delayed to the end of the animation, so the exit animation plays
                // before the activity closes.
                PictureCodeActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0).setAnimation(animation);
        ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0).startAnimation(animation);
    }
}
