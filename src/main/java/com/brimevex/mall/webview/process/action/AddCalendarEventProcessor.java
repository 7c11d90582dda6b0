/*
 * Handles the "addCalendarEvents" bridge action. It parses the JSON "events" list, asks for
 * calendar read and write permission, inserts each entry through CalendarHelper, and sends one
 * code to the page. Control passes through PermissionHelper's action and then a PermissionRequest
 * whose result callback does the inserts. The context, list and result fields carry state from
 * process into those callbacks.
 */
package com.brimevex.mall.webview.process.action;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.entity.calendar.MTCalendarEntity;
import com.brimevex.mall.helper.calendar.CalendarEvent;
import com.brimevex.mall.helper.calendar.CalendarHelper;
import com.brimevex.mall.permission.PermissionHelper;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.PermissionRequest;
import com.brimevex.mall.utils.TimeUtils;
import com.report.PageReportHelper;

import io.reactivex.functions.Action;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCalendarEventProcessor implements ActionProcess {
    private Context context;
    private List<MTCalendarEntity> list;
    /**
     * 0 is reported when at least one event was inserted, and 1 otherwise; result starts at
     * ADD_FAIL.
     */
    private final int ADD_SUCCESS = 0;
    private final int ADD_FAIL = 1;
    private int result = ADD_FAIL;

    @Override
    public void process(final MTWebView mtWebView, Map<String, String> map, final String callback) {
        PageReportHelper.pageFromMap(map);
        // The context is stored in a field because the permission callbacks use it later.
        context = mtWebView.getRealContext();
        if (!(context instanceof Activity)) {
            return;
        }
        String param = map.get("events");
        try {
            // A parse error is printed, and the emptiness check below then decides whether to go
            // on.
            list = JsonUtils.gson.fromJson(param, new TypeToken<List<MTCalendarEntity>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty list ends the call without any page callback.
        if (CollectionUtils.isEmpty(list)) return;
        PermissionHelper.requestPermissions(mtWebView.getRealContext(), new Action() {
            @Override
            public void run() throws Exception {
                // Only the result callback does work; the denied and granted callbacks are empty,
                // and the rationale text is empty.
                PermissionRequest request = PermissionRequest.create()
                        .setContext(context)
                        .selectPermissionMode()
                        .setOpenSettingsOnDenied(true)
                        .setPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                        .setResultCallback(new PermissionRequest.PermissionResultListener() {
                            @Override
                            public void onResult(List<String> grantedPermissions) {
                                CalendarEvent event;
                                for (MTCalendarEntity entity : list) {
                                    event = new CalendarEvent();
                                    // Start and end strings are converted to epoch milliseconds by
                                    // TimeUtils.toMillis.
                                    event.startTime = TimeUtils.toMillis(entity.start);
                                    event.endTime = TimeUtils.toMillis(entity.end);
                                    event.title = entity.title;
                                    event.note = entity.note;
                                    int eventCode = CalendarHelper.insertEvent(context, event);
                                    // Any single successful insert marks the whole batch a
                                    // success; for example, three inserts returning 1, 0 and 1
                                    // report 0.
                                    if (eventCode == ADD_SUCCESS) {
                                        result = eventCode;
                                    }
                                }
                                // Normalises any non-success value to ADD_FAIL, so the page only
                                // ever sees 0 or 1.
                                if (result != ADD_SUCCESS) {
                                    result = ADD_FAIL;
                                }
                                handlerBackCode(mtWebView, callback, result);
                            }
                        })
                        .setDeniedCallback(new PermissionRequest.PermissionResultListener() {
                            @Override
                            public void onResult(List<String> grantedPermissions) {
                            }
                        })
                        .setGrantedCallback(new PermissionRequest.PermissionResultListener() {
                            @Override
                            public void onResult(List<String> grantedPermissions) {

                            }
                        })
                        .setRationale(new PermissionRequest.PermissionRationale() {
                            @Override
                            public String reasonForPermission() {
                                return "";
                            }
                        });
                request.execute();

            }
        }, Collections.<String, String>emptyMap(), Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    /**
     * Sends {"code": code} to the page; errors from doCallback are printed and swallowed.
     */
    private void handlerBackCode(MTWebView mtWebView, String callback, int code) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("code", code);
            mtWebView.doCallback(callback, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        return "addCalendarEvents";
    }
}
