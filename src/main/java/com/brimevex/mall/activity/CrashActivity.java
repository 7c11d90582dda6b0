/*
 * Shows a screen with an exit button and a restart button. Both paths end by killing the current
 * process. Restart first schedules the app's launch intent with the alarm service, so a fresh
 * process starts half a second after this one dies. Pressing back also exits.
 */
package com.brimevex.mall.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.Button;

import com.brimevex.mall.app.AppResources.LayoutIds;
import com.brimevex.mall.app.AppResources.ViewIds;

public class CrashActivity extends Activity {

    private Button exitButton;
    private Button restartButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before bindViews, because findViewById searches this
        // layout.
        setContentView(LayoutIds.activity_crash);
        // Touches outside the window do not dismiss the screen when it is shown as a dialog.
        setFinishOnTouchOutside(false);
        bindViews();
    }

    private void bindViews() {
        exitButton = findViewById(ViewIds.cash_exit);
        restartButton = findViewById(ViewIds.cash_restart);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitApp();
            }
        });

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartApp();
            }
        });
    }

    private void exitApp() {
        finish();
        // Finishing alone would leave the process alive; killing it ends the whole app.
        Process.killProcess(Process.myPid());
    }

    /**
     * 重启启动页面
     */
    private void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // The relaunch starts in a new task and clears any activities left above the launcher
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces
        // its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The alarm is held by the system, so it survives the kill below. For example, if the wall
        // clock reads T ms now, the launch fires at T+500.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pendingIntent);

        finish();
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes the activity; exitApp then kills the process as well.
        super.onBackPressed();
        exitApp();
    }
}
