/*
 * Collects the device identifiers (OAID, AAID, VAID) and uploads them once the device-id request
 * has ended. run starts the identifier request and the device-id request side by side, and a
 * replayed gate observable fires when the device id arrives or fails. When identifiers come back,
 * the OAID is cached, pushed to InnoMain if it is ready, and uploaded, waiting on the gate if no
 * device id is cached yet. When the upload ends it clears the gate, so later identifier callbacks
 * do nothing until run executes again.
 */
package com.brimevex.mall.helper;

import android.content.Context;
import android.text.TextUtils;

import com.github.galnobex.libs.basic.net.dto.ABaseResponseDTO;
import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.sylelix.innosdk.pb.InnoMain;
import com.norvarel.open.model.IdentifierModel;
import com.brimevex.mall.tracker.TimeTracker;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

class OaidUploadTask implements Runnable {
    private final Context context;

    /**
     * Set by run and cleared when an upload ends; while it is null, requestIdUpload does nothing.
     */
    ConnectableObservable<String> oaidObservable = null;
    /**
     * Filled by the device-id callback; read to choose between uploading at once and waiting, and
     * again inside the zip check.
     */
    private String cachedDeviceId = "";
    /**
     * Last non-empty OAID, kept for InnoSdkHelper.setReady to push when readiness comes after the
     * identifiers.
     */
    private String cachedOaid = "";
    private static long uploadVersion = 1008614L;


    OaidUploadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (context == null) {
            return;
        }
        // replay() emits nothing until connect, and subscribers that come after connect still
        // receive the value. Observable.just captures cachedDeviceId at this moment, so the gate
        // carries the run-time value, not the id delivered later; only its timing matters.
        final ConnectableObservable<String> gate = Observable.just(cachedDeviceId).replay();
        oaidObservable = gate;
        try {
            // An exception from starting the identifier request is swallowed so that the device-id
            // request below still runs.
            com.norvarel.open.a.IdentifierReader.getInstance().requestIdentifiers(context, new com.norvarel.open.b.IdentifierRequest.Callback() {
                @Override
                public void onIdentifiers(String oaid, String aaid, String vaid) {
                    if (!TextUtils.isEmpty(oaid)) {
                        TimeTracker.getInstance().trackSilently("AppIdHelper:app id oaid result:[" + oaid + "," + aaid + "," + vaid + "]");
                        cachedOaid = oaid;
                        // If InnoMain is not ready yet, the cached OAID is pushed later by
                        // setReady.
                        if (InnoSdkHelper.getInstance().isReady()) {
                            TimeTracker.getInstance().trackSilently("AppIdHelper:app id oaid 补偿when sdk ready:[" + oaid + "," + aaid + "," + vaid + "]");
                            reportOaidToSdk(oaid);
                        }
                        requestIdUpload(com.norvarel.open.a.IdentifierReader.getInstance().getIdentifiers());

                    } else {
                        TimeTracker.getInstance().trackSilently("AppIdHelper:app id oaid request loading is null");
                    }
                }

                @Override
                public void onError(long cost) {
                    TimeTracker.getInstance().trackSilently("AppIdHelper:app id oaid error:[" + cost + "]");
                }
            });
        } catch (Exception e) {
        }

        // Both outcomes connect the gate, so an upload waiting on it is released either way; on
        // error the id is left empty.
        DeviceIdHelper.getInstance().requestDeviceId(new DeviceIdHelper.DeviceIdCallback() {
            @Override
            public void onDeviceId(String deviceId) {
                TimeTracker.getInstance().trackSilently("AppIdHelper:app id device result:[" + deviceId + "]");
                cachedDeviceId = deviceId;
                // connect pushes the captured value into the replay buffer, which a zip receives
                // whether it subscribed before or after.
                gate.connect();
            }

            @Override
            public void onError(Throwable error) {
                TimeTracker.getInstance().trackSilently("AppIdHelper:app id device error:[" + error.getMessage() + "]");
                cachedDeviceId = "";
                gate.connect();
            }
        });
        TimeTracker.getInstance().trackSilently("AppIdHelper:app id request done");
    }

    /**
     * Does nothing until a non-empty OAID has been received.
     */
    public void uploadCachedOaid() {
        reportOaidToSdk(cachedOaid);
    }


    private void reportOaidToSdk(String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            return;
        }
        // Passes the OAID to InnoMain as a map tagged with the action "oaid".
        Map<String, Object> ext = new HashMap<>();
        ext.put("action", "oaid");
        ext.put("oaid", oaid);
        InnoMain.changeValueMap(ext);

        TimeTracker.getInstance().trackSilently("AppIdHelper:反作弊sdk oaid 补偿:[" + oaid + "]");

    }


    private void requestIdUpload(final IdentifierModel event) {
        if (oaidObservable == null) {
            return;
        }
        TimeTracker.getInstance().trackSilently("AppIdHelper:app id do Request:[" + event.oaid + "," + event.aaid + "," + event.vaid + "," + cachedDeviceId + "]");

        // 没有 deviceId 时，等待 deviceId 请求结束后再上传
        Observable<IdentifierModel> validObservable;
        // With a device id cached, the upload goes at once; otherwise zip pairs the event with the
        // gate's single value, holding the upload until the device-id request ends.
        if (TextUtils.isEmpty(cachedDeviceId)) {
            validObservable = Observable.zip(Observable.just(event), oaidObservable, new BiFunction<IdentifierModel, String, IdentifierModel>() {
                @Override
                public IdentifierModel apply(IdentifierModel o, String o2) throws Exception {
                    return checkModel(o, o2);
                }

                public IdentifierModel checkModel(IdentifierModel event, String id) throws Exception {
                    // Checks the field rather than the emitted id, because the gate carries the
                    // value captured when run started.
                    if (event != null && !TextUtils.isEmpty(cachedDeviceId)) {
                        return event;
                    }
                    return null;
                }
            });
        } else {
            validObservable = Observable.just(event);
        }

        // The chain pushes the OAID to InnoMain when an open id is known, sends the upload through
        // flatMap, and subscribes on the io scheduler so any wait on the gate stays off the
        // callback thread.
        validObservable
                .map(new Function<IdentifierModel, IdentifierModel>() {
                    @Override
                    public IdentifierModel apply(IdentifierModel o) throws Exception {
                        return reportOaid(o);
                    }

                    public IdentifierModel reportOaid(IdentifierModel event) throws Exception {
                        String openId = DeviceIdHelper.getInstance().getOpenId();
                        if (!TextUtils.isEmpty(openId)) {
                            reportOaidToSdk(event.oaid);
                        }
                        return event;
                    }
                })
                .flatMap((Function<IdentifierModel, ObservableSource<ABaseResponseDTO>>) o -> toUpload(o))
                .subscribeOn(Schedulers.io())
                .subscribe(new ARequestObserver() {
                    @Override
                    protected void handleData(Object data) {
                        handleResult((ABaseResponseDTO) data);
                    }

                    protected void handleResult(ABaseResponseDTO resp) {
                        // Clearing the gate makes later identifier callbacks skip the upload until
                        // run sets a new gate.
                        oaidObservable = null;
                        if (resp != null) {
                            if (resp.getCode() == 0) {
                                TimeTracker.getInstance().trackSilently("AppIdHelper:app Id upload success");
                            } else {
                                TimeTracker.getInstance().trackSilently("AppIdHelper" + resp.message());
                            }
                        } else {
                            TimeTracker.getInstance().trackSilently("AppIdHelper:app Id resp is NULL");
                        }
                    }

                    @Override
                    protected void handleError(String reason, int code) {
                        super.handleError(reason, code);
                        // Errors clear the gate the same way, so a failed upload is not retried
                        // until run executes again.
                        oaidObservable = null;
                        TimeTracker.getInstance().trackSilently("AppIdHelper:app Id upload failed reason->" + reason);
                    }
                });
    }

    /**
     * Builds the IdSupplierApi service through NetApi and subscribes the request on the io
     * scheduler.
     */
    private Observable<ABaseResponseDTO> toUpload(IdentifierModel identifierModel) throws Exception {
        return com.github.galnobex.libs.basic.net.NetApi.get(IdSupplierApi.class).uploadIdentifiers(identifierModel).subscribeOn(Schedulers.io());
    }

    interface IdSupplierApi {
        @POST(value = "/v1/device/id_supplier")
        Observable<ABaseResponseDTO> uploadIdentifiers(@Body IdentifierModel identifiers);
    }
}
