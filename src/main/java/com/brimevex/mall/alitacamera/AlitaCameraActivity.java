/*
 * A full-screen camera screen that lets the user take a photo or pick photos from the album, and
 * returns the chosen file paths to its caller as a string list under "EXTRA_RESULT_SELECTION". A
 * camera source feeds a session that applies a smoothing filter and draws to the preview view.
 * Buttons switch the lens, cycle the flash, close the screen, capture or open the picker, and a
 * tap on the preview focuses there. A capture is written as JPEG to filePath, then the
 * "alitapreviewcamera" route is opened with that path and DISPLAY_PHOTO. The path is returned only
 * when that screen answers RESULT_OK, while album picks (request 101) are passed straight through.
 * Preview runs between onResume and onPause, and the filter and session are freed in onDestroy.
 */
package com.brimevex.mall.alitacamera;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.innoshortvideo.core.InnoAVFilter.InnoEngineFilter;
import com.android.innoshortvideo.core.InnoAVInterface.IInnoCommonSession;
import com.android.innoshortvideo.core.InnoAVKitCore;
import com.android.innoshortvideo.core.InnoAVSource.InnoAVCamera;
import com.android.innoshortvideo.core.InnoAVUtils.InnoAVCameraConfig;
import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.norrotia.imagepicker.SImagePicker;
import com.solrato.storage.StoragePaths;
import com.brimevex.mall.R;
import com.brimevex.mall.activity.BaseActivity;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.view.RoundImageView;
import com.report.Report;
import com.report.PageReporter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import sdk.android.innshortvideo.innimageprocess.filter.engine.EngineFilter;

@Report(pageName = "alita.camera", opportunity = 0)
@Route(path = "/alitacamera/alitacameraactivity")
public class AlitaCameraActivity extends BaseActivity {

    /**
     * Extra key under which the captured file's path is passed to the preview route.
     */
    public static String FILEPATH="filepath";

    /**
     * Request code sent with the preview route and matched in onActivityResult, where 101 is the
     * album picker's code.
     */
    public static int DISPLAY_PHOTO=1010;


    private InnoMediaVideoView innoMediaVideoView;
    private InnoAVCamera camera;
    /**
     * Flash modes cycled by the flashlight button: the first tap gives index 1 (ON), the second 2
     * % 2 = 0 (OFF), and so on.
     */
    private InnoMediaTypeDef.Flash mFlash[]=new InnoMediaTypeDef.Flash[]{InnoMediaTypeDef.Flash.OFF, InnoMediaTypeDef.Flash.ON};
    /**
     * Counts flash taps and is never reset; only its value modulo mFlash.length is used.
     */
    private int flashIndex;
    private InnoEngineFilter engineFilter;
    private IInnoCommonSession session;
    private RoundImageView lastPhoto;
    /**
     * Only the DATA column is read, newest DATE_TAKEN first, so the first row is the latest image.
     */
    private String projection[] = new String[]{MediaStore.Images.Media.DATA};
    private String ORDER_BY = MediaStore.Images.Media.DATE_TAKEN + " DESC";
    /**
     * Fixed once in onCreate, so every capture in this activity overwrites the same file.
     */
    private String filePath;
    /**
     * Album selection limit taken from the "maxCount" extra, 9 when absent.
     */
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            setFullScreen(window);
            // Re-applies full-screen mode whenever system UI visibility changes, such as when the
            // bars reappear.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            setFullScreen(window);
                        }
                    });
        }
        setContentView(R.layout.activity_alita_camera);

        // The name comes from Date.toString, so it contains spaces and colons.
        filePath= StoragePaths.getFilesPath(this)+"/"+new Date(System.currentTimeMillis())+".jpg";
        maxCount=getIntent().getIntExtra("maxCount",9);
        initView();
    }


    private void initView(){
        initCamera();
        // Lens switching is left to the camera object created in initCamera, which must run first.
        findViewById(R.id.overturn).setOnClickListener(view -> camera.switchCamera());

        findViewById(R.id.close).setOnClickListener(view -> finish());

        findViewById(R.id.flashlight).setOnClickListener(view -> {
            flashIndex++;
            camera.flash(mFlash[flashIndex%mFlash.length]);
        });

        // takephoto reports the click, then captures through the session.
        findViewById(R.id.take_photo).setOnClickListener(view->{takephoto();});//收集数据
        lastPhoto=findViewById(R.id.last_photo);
        findViewById(R.id.to_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportDataUtils.reportClick("alita.camera.album", "1", null, AlitaCameraActivity.this, null, null);
                // Opens the picker with 3 columns and no camera tile; its result arrives in
                // onActivityResult under request 101.
                SImagePicker
                        .from(AlitaCameraActivity.this).maxCount(maxCount)
                        .rowCount(3)
                        .showCamera(false)
                        .pickMode(1)
                        .forResult(101);
            }
        });

    }

    /**
     * Order matters here: the camera must exist before the session takes camera.getCamera() as its
     * source, and the filter is initialized before it is added to the session.
     */
    private void initCamera(){
        innoMediaVideoView=findViewById(R.id.camera_view);
        innoMediaVideoView.setViewType(1);
        innoMediaVideoView.setRenderMode(InnoMediaTypeDef.RenderMode.PRESERVE_AR_FILL);
        InnoAVCameraConfig config=new InnoAVCameraConfig();
        config.setAutoFocus(true);
        config.setFrontCamera(false);
        config.setVideoSize(InnoMediaTypeDef.VideoReslution.R_1280_720);
        camera=new InnoAVCamera(this,config);

        session= InnoAVKitCore.createAVSession(this, InnoMediaTypeDef.SessionType.CAMERA_RECORD);

        session.setDataSource(camera.getCamera());
        session.setDataPreview(innoMediaVideoView);

        engineFilter=new InnoEngineFilter();
        engineFilter.initialize();
        engineFilter.setEffectType(EngineFilter.InnoEngineEffectType.InnoEngineEffect_SMOOTH);
        engineFilter.setSmoothDegree(0.5f);
        session.addFilter(engineFilter);

        // A tap passes the view size and touch point to camera.focus, which focuses there.
        innoMediaVideoView.setOnTouchListener((view,event)->{
            camera.focus(innoMediaVideoView.getWidth(), innoMediaVideoView.getHeight(),(int)event.getX(),(int)event.getY());
            // Returning false leaves the touch event unconsumed.
            return false;
        });
    }

    //创建观察者 更新相册图片
    private void refreshLastPhoto(){
        // Queries MediaStore on an io thread and delivers the path on the main thread; an empty
        // string is emitted when there are no rows or the query throws.
        Observable.just("").map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                String filePath = "";
                Cursor c = null;
                try {
                    c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, null, null, ORDER_BY);
                    if (c != null && c.moveToFirst()) {
                        filePath = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed on every path, including after an exception.
                    if (c != null) {
                        c.close();
                    }
                }
                return filePath;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String path) throws Exception {

                // An empty path leaves the thumbnail as it was.
                if (!TextUtils.isEmpty(path)){
                    lastPhoto.setImageURI(Uri.parse(path));
                }
            }
        });
    }


    private void takephoto(){
        //收集数据统计
        ReportDataUtils.reportClick("alita.camera.photograph", "1", null, AlitaCameraActivity.this, null, null);

        // The callback compresses the captured bitmap to JPEG at quality 100 into filePath, with
        // append off so it overwrites, then opens the preview route with the path and
        // DISPLAY_PHOTO as a string. If the file cannot be opened, the exception is only printed
        // and no navigation happens.
        session.takePhoto(bitmap -> {
            try {
                FileOutputStream fos = new FileOutputStream(filePath, false);//传入路径
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);//传入capture得到的bitmap
                Router2.forPath("alitapreviewcamera").withPageReporter((PageReporter) this).withParam(FILEPATH,filePath).withParam("requestCode",String.valueOf(DISPLAY_PHOTO)).navigateFrom(this);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preview runs only while the screen is in the foreground, and the thumbnail is refreshed
        // on each resume so images saved meanwhile show up.
        camera.startPreview();
        refreshLastPhoto();
    }

    @Override
    protected void onPause() {
        super.onPause();
        camera.stopPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The filter is released before the session it was added to is destroyed.
        engineFilter.release();
        session.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves this screen open for another try.
        if (resultCode==RESULT_OK){
            // The preview was accepted, so the caller gets a one-item list holding the captured
            // file's path.
            if (requestCode==DISPLAY_PHOTO){
                Intent intent=new Intent();
                ArrayList<String> list=new ArrayList<>();
                list.add(filePath);
                intent.putStringArrayListExtra("EXTRA_RESULT_SELECTION",list);
                setResult(RESULT_OK,intent);
                finish();
            }else if (requestCode==101){
                Intent intent=new Intent();
                // With null data the screen still returns RESULT_OK, but with no selection list.
                if (data!=null){
                    intent.putStringArrayListExtra("EXTRA_RESULT_SELECTION",data.getStringArrayListExtra("EXTRA_RESULT_SELECTION"));
                }
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }
}
