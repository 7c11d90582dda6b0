/*
 * Performs a share of one entity to one platform code and reports the outcome. performShare guards
 * against a lost activity, a missing entity and rapid taps, then runs through BackgroundHelper,
 * whose onProcess starts the share and whose onCancel and onSuccess dismiss the loading toast,
 * push one RxShareResult into the subject, complete it and notify the view. shareWithMedia picks
 * one of four paths (mini program, image only, text only, web page). The three image paths decode
 * on a new thread and hand off on the main thread. Codes 1 and 2 go to MTQQShare, 3 and 5 go to
 * WechatShare with 0, and 4 goes to WechatShare with 1.
 */
package com.brimevex.mall.business.share.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.solrato.base.mvp.presenter.BasePresenter;
import com.brimevex.mall.business.share.IShareView;
import com.brimevex.mall.business.share.ImageDecoder;
import com.brimevex.mall.business.share.MTQQShare;
import com.brimevex.mall.business.share.WechatShare;
import com.brimevex.mall.business.share.entity.RxShareResult;
import com.brimevex.mall.business.share.entity.ShareImageEntity;
import com.brimevex.mall.business.share.entity.ShareWebEntity;
import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.entity.share.MiniProgram;
import com.brimevex.mall.utils.AppConstants;
import com.brimevex.mall.utils.ClickUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.ShareListHelper;
import com.brimevex.mall.utils.ToastUtils2;
import com.report.PageInfo;
import com.obvelia.base.expand.background.BackgroundHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;

/**
 * <p>
 * 描述：分享功能组件
 */

public class SharePresenter extends BasePresenter<IShareView> {
    /**
     * Holds every pending decode subscription so onDestroy can dispose them before their
     * main-thread callbacks run.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void fetch() {

    }

    /**
     * The WeakReference lets the presenter avoid pinning the activity. The early returns push
     * nothing into publishSubject, so a subscriber gets no event for those calls.
     */
    public void performShare(WeakReference<Activity> wk, final ShareEntity mShareEntity, final int platform, final PublishSubject<RxShareResult> publishSubject, int shareType) {
        if (wk.get() == null) {
            return;
        }
        // Reads the referent again into a strong local, because it can be cleared between reads;
        // the callbacks below use this local.
        final Activity mActivity = wk.get();
        if (mActivity == null) {
            return;
        }

        if (mShareEntity == null) {
            return;
        }

        // When ClickUtils reports a fast click inside the 1000 ms window, the request is dropped
        // silently, again with no result emitted.
        if (ClickUtils.isFastClick(1000L)) {
            return;
        }
        // Built once so that onCancel and onSuccess report the same page info that shareWithMedia
        // uses to complete the URLs.
        final PageInfo sharePageInfo = ShareViewHelper.makeSharePageInfo(ShareViewHelper.getShareName(platform, shareType));
        BackgroundHelper.getInstance().run(mActivity, new BackgroundHelper.Callback() {
            @Override
            public void onProcess() {
                if (isAttachView()) {
                    getMvpView().shareStart();
                }
                LoadingUtils.showToast(mActivity, "");
                shareWithMedia(platform, mActivity, mShareEntity, sharePageInfo);
            }

            // Emits a false result and then completes. After onComplete a PublishSubject ignores
            // further onNext calls, so each subject carries at most one result.
            @Override
            public void onCancel() {
                LoadingUtils.dismissToast();
                ToastUtils2.showToast(mActivity, "分享取消", 0, false);
                RxShareResult result = ShareViewHelper.makeRxShareResult(false, sharePageInfo, mShareEntity);
                if (publishSubject != null) {
                    publishSubject.onNext(result);
                    publishSubject.onComplete();
                }
                if (isAttachView()) {
                    getMvpView().shareCanceled();
                }
            }

            @Override
            public void onSuccess() {
                LoadingUtils.dismissToast();
                ToastUtils2.showToast(mActivity, "分享成功", 0, false);
                // Only native shares are reported here. The report uses the caller's entity, not
                // the copy that prepareShareEntity produces later.
                if (mShareEntity != null && mShareEntity.isNativeShare) {
                    ShareViewHelper.reportShareData(mShareEntity, sharePageInfo);
                }
                RxShareResult result = ShareViewHelper.makeRxShareResult(true, sharePageInfo, mShareEntity);
                if (publishSubject != null) {
                    publishSubject.onNext(result);
                    publishSubject.onComplete();
                }
                if (isAttachView()) {
                    getMvpView().shareSuccess();
                }
            }
        });
    }


    /**
     * Branching uses the entity returned by prepareShareEntity; the caller's entity is only its
     * input.
     */
    public void shareWithMedia(final int platform, final Activity mActivity, final ShareEntity mShareParamsEntity,
                               final PageInfo sharePageInfo) {
        if (mShareParamsEntity == null) {
            return;
        }
        if (mActivity == null) {
            return;
        }

        final ShareEntity mShareEntity = ShareListHelper.prepareShareEntity(mShareParamsEntity, mActivity);
        final String desc = mShareEntity.getDesc();
        final String title = mShareEntity.getTitle();
        final String linkUrl = mShareEntity.getLink();
        Disposable disposable;
        // 如果有小程序参数
        if (!TextUtils.isEmpty(mShareEntity.miniprogram_param)
                && (platform == 3
                || platform == 5)) {
            // This path is taken only for platforms 3 and 5 with a non-empty miniprogram_param.
            // Platform 4 with the same param falls through to the other branches.
            MiniProgram program = null;
            try {
                program = JsonUtils.parseJsonSafely(mShareEntity.miniprogram_param, MiniProgram.class);
            } catch (Exception err) {

            }
            // Empty or unparsable mini program JSON ends the share here without a failure toast.
            if (program == null) {
                return;
            }
            // mini program type follows the configured version
            int miniprogramType = 0;
            // Maps configVersion 1 to 1 and 2 to 2; any other value, such as 0 or 3, leaves type
            // 0.
            if (AppConstants.configVersion == 1) {
                miniprogramType = 1;
            } else if (AppConstants.configVersion == 2) {
                miniprogramType = 2;
            }

            // The web page URL and the path are both completed with the same page info.
            program.webpageUrl = ShareViewHelper.getWholeUrl(program.webpageUrl, sharePageInfo);
            program.path = ShareViewHelper.getWholeUrl(program.path, sharePageInfo);
            // The mini program's imgUrl wins over the entity's own image when it is non-empty.
            final ShareImageEntity shareImageEntity = build(mShareEntity, program.imgUrl);
            // Copies into finals, because program is reassigned inside the try and an anonymous
            // class can capture only effectively final locals.
            final MiniProgram miniProgram2 = program;
            final int miniprogramType2 = miniprogramType;
            // Decoding runs on a new thread and the result is handled on the main thread. Any
            // exception thrown by decode or by the consumer goes to the error consumer and
            // onShareFailed.
            disposable = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    emitter.onNext(ImageDecoder.decode(mActivity, shareImageEntity));
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            byte[] thumData = ImageDecoder.compress2Byte(s, 300, 100 * 1024);
                            WechatShare.shareMiniProgram(miniProgram2, thumData, miniprogramType2);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onShareFailed();
                        }
                    });
            compositeDisposable.add(disposable);
        } else// share picture
            if (TextUtils.isEmpty(desc) && TextUtils.isEmpty(title)
                && TextUtils.isEmpty(linkUrl) && mShareEntity.hasImage()) {
            // Taken when desc, title and link are all empty and the entity has an image. For
            // example, an entity with only an imgUrl becomes an image share.
            final ShareImageEntity shareImageEntity = build(mShareEntity);
            disposable = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    emitter.onNext(ImageDecoder.decode(mActivity, shareImageEntity));
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            byte[] thumData = ImageDecoder.compress2Byte(s, 1620, 3 * 1024 * 1024);
                            // The string returned by decode replaces the original source; QQ calls
                            // receive it, while WeChat calls receive only the compressed bytes.
                            shareImageEntity.pathOrUrl = s;
                            shareImage(platform, mActivity, shareImageEntity, thumData);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onShareFailed();
                        }
                    });
            compositeDisposable.add(disposable);

        } else // only text
            if (!TextUtils.isEmpty(desc) && TextUtils.isEmpty(title)
                    && TextUtils.isEmpty(linkUrl) && !mShareEntity.hasImage()) {
                // Needs desc alone: title and link empty and no image. Platforms 1 and 2 only show
                // an unsupported toast.
                shareText(platform, desc);

            } else {// (has) title, (has) desc, (has) image, Media Object
                // Covers every remaining case, such as title only or desc plus image. An empty
                // link after completion ends the share silently.
                String linkUrl2 = ShareViewHelper.getWholeUrl(linkUrl, sharePageInfo);
                if (TextUtils.isEmpty(linkUrl2)) {
                    return;
                }

                final ShareWebEntity shareWebEntity = new ShareWebEntity();
                // An empty desc is replaced by a fixed default line, whereas an empty title is
                // passed on as it is.
                shareWebEntity.description = TextUtils.isEmpty(mShareEntity.getDesc()) ? "快，快，快，就等你了！" : mShareEntity.getDesc();
                shareWebEntity.title = mShareEntity.getTitle();
                shareWebEntity.webpageUrl = linkUrl2;

                final ShareImageEntity shareImageEntity = build(mShareEntity);
                disposable = Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        emitter.onNext(ImageDecoder.decode(mActivity, shareImageEntity));
                    }
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                // Both forms are set, because QQ calls read imagePathOrUrl and
                                // WechatShare receives the whole entity.
                                shareWebEntity.imagePathOrUrl = s;
                                shareWebEntity.thumData = ImageDecoder.compress2Byte(s, 300, 30 * 1024);
                                shareMedia(platform, mActivity, shareWebEntity);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onShareFailed();
                            }
                        });
                compositeDisposable.add(disposable);
            }

    }

    @Override
    public void onDestroy() {
        // clear() disposes the pending decodes and leaves the container reusable, unlike
        // dispose().
        if (compositeDisposable != null && compositeDisposable.size() > 0) {
            compositeDisposable.clear();
        }
    }

    /**
     * Reports through shareCanceled and never touches the subject, so a decode failure emits no
     * RxShareResult.
     */
    private void onShareFailed() {
        LoadingUtils.dismissToast();
        ToastUtils2.showShortToast("分享失败");
        if (isAttachView()) {
            getMvpView().shareCanceled();
        }
    }

    /**
     * The bitmap is copied as it is. imgUrl is preferred and getImgsUrl is used only when imgUrl
     * is empty.
     */
    private ShareImageEntity build(ShareEntity entity) {
        ShareImageEntity entity1 = new ShareImageEntity();
        entity1.bitmap = entity.bitmap;
        entity1.pathOrUrl = !TextUtils.isEmpty(entity.imgUrl) ? entity.imgUrl : entity.getImgsUrl();
        return entity1;
    }

    /**
     * Source order is preferUrl, then imgUrl, then getImgsUrl; the first non-empty one wins.
     */
    private ShareImageEntity build(ShareEntity entity, String preferUrl) {
        ShareImageEntity entity1 = new ShareImageEntity();
        entity1.bitmap = entity.bitmap;
        if (!TextUtils.isEmpty(preferUrl)) {
            entity1.pathOrUrl = preferUrl;
        } else {
            entity1.pathOrUrl = !TextUtils.isEmpty(entity.imgUrl) ? entity.imgUrl : entity.getImgsUrl();
        }
        return entity1;
    }

    /**
     * An unknown platform code reaches the default case and nothing is shared, with no toast.
     */
    private void shareMedia(int platform, Activity mActivity, ShareWebEntity entity) {
        switch (platform) {
            case 1:
                MTQQShare.getInstance().shareQQDefault(mActivity, entity.title, entity.description, entity.webpageUrl, entity.imagePathOrUrl);
                break;
            case 2:
                MTQQShare.getInstance().shareQQZoneDefault(mActivity, entity.title, entity.description, entity.webpageUrl, entity.imagePathOrUrl);
                break;
            case 3:
                WechatShare.shareMedia(0, entity);
                break;
            case 4:
                WechatShare.shareMedia(1, entity);
                break;
            case 5:
                WechatShare.shareMedia(0, entity);
                break;
            default:
                break;
        }
    }

    /**
     * QQ targets get a path or URL string, while WeChat targets get only thumData.
     */
    private void shareImage(int platform, Activity mActivity, ShareImageEntity entity, byte[] thumData) {
        switch (platform) {
            case 1:
                MTQQShare.getInstance().shareQQImage(mActivity, entity.pathOrUrl);
                break;
            case 2:
                MTQQShare.getInstance().shareQQZoneImage(mActivity, entity.pathOrUrl);
                break;
            case 3:
                WechatShare.shareImage(0, thumData);
                break;
            case 4:
                WechatShare.shareImage(1, thumData);
                break;
            case 5:
                WechatShare.shareImage(0, thumData);
                break;
            default:
                break;
        }
    }

    private void shareText(int platform, String desc) {
        switch (platform) {
            case 1:
                ToastUtils2.showShortToast("QQ不支持纯文本分享");
                break;
            case 2:
                ToastUtils2.showShortToast("QQ空间不支持纯文本分享");
                break;
            case 3:
                WechatShare.shareText(desc, 0);
                break;
            case 4:
                WechatShare.shareText(desc, 1);
                break;
            case 5:
                WechatShare.shareText(desc, 0);
                break;
            default:
                break;
        }
    }
}
