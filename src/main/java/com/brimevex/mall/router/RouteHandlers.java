/*
 * Registers one static handler for each host name of the annotation-based activity router. Each
 * handler receives the query values of the link in a Bundle. Every handler turns that bundle into
 * reporting ref parameters with PageReportHelper.refParamsOf and passes them on under
 * base_activity_key. Some handlers forward to ARouter paths. Others start an activity directly or
 * through a helper of the target screen. Several read an optional requestCode from the bundle and
 * open the screen for a result only when it is positive and the context is an Activity.
 */
package com.brimevex.mall.router;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.mzule.activityrouter.annotation.Router;
import com.brimevex.mall.activity.BindPhoneActivity;
import com.brimevex.mall.activity.BindWeChatActivity;
import com.brimevex.mall.activity.CheckedAreaDialogActivity;
import com.brimevex.mall.activity.UnBindPhoneActivity;
import com.brimevex.mall.activity.VideoPlayerActivity;
import com.brimevex.mall.business.comment.activity.GoodsCommentListActivity;
import com.brimevex.mall.business.search.activity.SearchActivity;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.PermissionHelper;
import com.report.PageReportHelper;

import io.reactivex.functions.Action;

import java.util.HashMap;
import java.util.List;

public class RouteHandlers {

    /**
     * "main" and "index" both land here; every bundle value is forwarded to /main/main together
     * with pageIndex 0.
     */
    @Router(value = {"main", "index"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void openMain(Context context, Bundle bundle) {
        ARouter.getInstance().build("/main/main")
            .with(bundle)
            .withSerializable("base_activity_key", PageReportHelper.refParamsOf(bundle))
            .withInt("pageIndex", 0)
            .navigation();
    }

    @Router(value = {"search_order"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void openOrderSearch(Context context, Bundle bundle) {
        ARouter.getInstance().build("/main/order_search")
            .with(bundle)
            .withSerializable("base_activity_key", PageReportHelper.refParamsOf(bundle))
            .navigation();
    }

    /**
     * key_param is written into the bundle before refParamsOf is called, so the bundle that call
     * reads already holds the comment id under that key.
     */
    @Router(value = {"goods_comment_list"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id", "id"})
    public static void openGoodsComment(Context context, Bundle bundle) {
        bundle.putString("key_param", bundle.getString("id"));
        GoodsCommentListActivity.launchActivity(context, bundle.getString("id"), PageReportHelper.refParamsOf(bundle));
    }

    @Router(value = {"goods_assess"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id", "id", "goods_Id", "append"})
    public static void openGoodsAssess(Context context, Bundle bundle) {
        bundle.putString("key_param", bundle.getString("id"));
        ActivityNavigator.openAssess(context, bundle.getString("id"), bundle.getString("goods_Id"), bundle.getString("append"), PageReportHelper.refParamsOf(bundle));
    }

    /**
     * As in the comment handler, keyword is copied to key_param before the ref parameters are
     * built.
     */
    @Router(value = {"search"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id", "keyword"})
    public static void openSearch(Context context, Bundle bundle) {
        bundle.putString("key_param", bundle.getString("keyword"));
        ActivityNavigator.openSearch(context, bundle.getString("keyword"), PageReportHelper.refParamsOf(bundle));
    }

    @Router(value = {"search_result"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id", "keyword"})
    public static void openSearchResult(Context context, Bundle bundle) {
        bundle.putString("key_param", bundle.getString("keyword"));
        // extra_data is passed through as is and may be null; a missing or empty cat becomes ""
        // rather than null.
        String searchModuleData = bundle.getString("extra_data");
        String referer = TextUtils.isEmpty(bundle.getString("cat")) ? "" : bundle.getString("cat");
        // The literal true is passed through to SearchActivity.launch unchanged.
        SearchActivity.launch(context, bundle.getString("keyword"), true, PageReportHelper.refParamsOf(bundle), referer, searchModuleData);
    }

    @Router(value = {"bind_wechat"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void openBindWechat(Context context, Bundle bundle) { //绑定微信
        BindWeChatActivity.start(context, PageReportHelper.refParamsOf(bundle));
    }

    /**
     * A missing title is passed to BindPhoneActivity as null.
     */
    @Router(value = {"bind_mobile"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id", "title"}) //打开绑定手机号
    public static void openBindMobile(Context context, Bundle bundle) {
        BindPhoneActivity.start(context, bundle.getString("title"), PageReportHelper.refParamsOf(bundle));
    }

    @Router(value = {"unbind_mobile"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id", "mobileNo"}) //打开解绑手机号
    public static void openUnbindMobile(Context context, Bundle bundle) {
        // mobileNo is forwarded unchanged and is null when the link does not carry it.
        UnBindPhoneActivity.start(context, bundle.getString("mobileNo"), PageReportHelper.refParamsOf(bundle));
    }

    @Router(value = {"edit_address"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void openEditAddress(Context context, Bundle bundle) { //编辑收获地址
        // The two INTENT_ values are copied as strings from the link into the dialog activity's
        // extras.
        Intent intent = new Intent(context, CheckedAreaDialogActivity.class);
        intent.putExtra("INTENT_MODIFY_BEAN", bundle.getString("INTENT_MODIFY_BEAN"));
        intent.putExtra("INTENT_MODE_TYPE", bundle.getString("INTENT_MODE_TYPE"));
        intent.putExtra("base_activity_key", PageReportHelper.refParamsOf(bundle));
        int requesCode = -1;
        // A missing value makes Integer.valueOf(null) throw NumberFormatException, which is
        // caught, so the code stays -1 and the dialog is started normally.
        try {
            requesCode = Integer.valueOf(bundle.getString("requestCode"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a positive code counts: "12" opens for result 12, while "0" or "-1" falls back to
        // startActivity.
        if ((context instanceof Activity) && requesCode > 0) {
            ((Activity) context).startActivityForResult(intent, requesCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Only video_path is copied from the link; the requestCode rule matches edit_address.
     */
    @Router(value = {"playvideo"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void openPlayVideo(Context context, Bundle bundle) { //播放视频
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("video_path", bundle.getString("video_path"));
        intent.putExtra("base_activity_key", PageReportHelper.refParamsOf(bundle));

        int requesCode = -1;
        try {
            requesCode = Integer.valueOf(bundle.getString("requestCode"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((context instanceof Activity) && requesCode > 0) {
            ((Activity) context).startActivityForResult(intent, requesCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Router(value = {"record_video"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void openRecordVideo(Context context, Bundle bundle) {//拍摄视频逻辑
        // completion fills the postcard's destination class from ARouter's route table, so the
        // intent can be built by hand instead of through ARouter navigation.
        Postcard postcard = ARouter.getInstance().build("/alitacamera/videoactivity");
        LogisticsCenter.completion(postcard);
        Class destination = postcard.getDestination();
        // When the path has no registered class, nothing opens and no error is shown.
        if (destination == null) return;
        Intent intent = new Intent(context, destination);
        // Unlike the other handlers, every link value is copied into the intent as an extra.
        intent.putExtras(bundle);
        intent.putExtra("base_activity_key", PageReportHelper.refParamsOf(bundle));

        int requesCode = -1;
        try {
            requesCode = Integer.valueOf(bundle.getString("requestCode"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((context instanceof Activity) && requesCode > 0) {
            ((Activity) context).startActivityForResult(intent, requesCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Router(value = {"alita"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void openAlita(Context context, Bundle bundle) { // 拍摄或上传照片
        // The map pairs WRITE_EXTERNAL_STORAGE with the reason text shown by the first permission
        // helper.
        HashMap<String, String> requestPermissionMap = new HashMap<>();
        requestPermissionMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "拍摄并上传照片");
        // Permissions are requested in two stages: the outer helper with the reason map runs this
        // Action, and the Action then runs the builder-style helper, whose result callback opens
        // the camera.
        com.brimevex.mall.permission.PermissionHelper.requestPermissions(context, new Action() {
            @Override
            public void run() throws Exception {
                PermissionHelper.create()
                    .setContext(context)
                    .setOpenSettingsOnDenied(true)
                    .setPermissions(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .setResultCallback(new PermissionHelper.ResultCallback() {
                        @Override
                        public void onResult(List<String> deniedPermissions) {

                            // The camera route is resolved the same way as in openRecordVideo; an
                            // unregistered path opens nothing.
                            Postcard postcard = ARouter.getInstance().build("/alitacamera/alitacameraactivity");
                            LogisticsCenter.completion(postcard);
                            Class destination = postcard.getDestination();
                            if (destination == null) return;
                            Intent intent = new Intent(context, destination);
                            intent.putExtra("base_activity_key", PageReportHelper.refParamsOf(bundle));
                            // -1 means no limit was given. "5" adds the extra maxCount 5, while a
                            // missing or non-numeric value leaves the extra out.
                            int maxCount = -1;
                            try {
                                maxCount = Integer.valueOf(bundle.getString("maxCount"));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if (maxCount != -1) {
                                intent.putExtra("maxCount", maxCount);
                            }
                            int requesCode = -1;
                            try {
                                requesCode = Integer.valueOf(bundle.getString("requestCode"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Same positive-requestCode rule as the other handlers, applied when
                            // the callback runs.
                            if ((context instanceof Activity) && requesCode > 0) {
                                ((Activity) context).startActivityForResult(intent, requesCode);
                            } else {
                                context.startActivity(intent);
                            }
                        }
                    }).setDeniedCallback(new PermissionHelper.ResultCallback() {
                        // Nothing happens in the denied callback, so the screen simply does not
                        // open.
                        @Override
                        public void onResult(List<String> deniedPermissions) {

                        }
                    })
                    .executeFileRequest(new PermissionHelper.ReasonProvider() {
                        @Override
                        public String reasonForPermission() {
                            return "";
                        }
                    }).execute();
            }
        }, requestPermissionMap,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Every bundle value is forwarded to /main/classify, with no requestCode handling.
     */
    @Router(value = {"goods_classify"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void openGoodsClassify(Context context, Bundle bundle) {
        ARouter.getInstance().build("/main/classify")
            .with(bundle)
            .withSerializable("base_activity_key", PageReportHelper.refParamsOf(bundle))
            .navigation();
    }

    /**
     * Uses ARouter's own for-result navigation instead of a hand-built intent; both branches
     * forward the same extras and differ only in whether a result is requested.
     */
    @Router(value = {"alitapreviewcamera"}, stringParams = {"ref_key_param", "ref_page_name", "ref_page_id"})
    public static void openAlitaPreviewCamera(Context context, Bundle bundle) {
        int requestCode = -1;
        try {
            requestCode = Integer.valueOf(bundle.getString("requestCode"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((context instanceof Activity) && requestCode > 0) {
            ARouter.getInstance().build("/alitacamera/camerapreviewactivity")
                .with(bundle)
                .withSerializable("base_activity_key", PageReportHelper.refParamsOf(bundle))
                .navigation((Activity) context, requestCode);
        } else {
            ARouter.getInstance().build("/alitacamera/camerapreviewactivity")
                .with(bundle)
                .withSerializable("base_activity_key", PageReportHelper.refParamsOf(bundle))
                .navigation(context);
        }
    }
}
